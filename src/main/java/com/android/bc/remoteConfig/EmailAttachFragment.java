/*
 * Lets the user pick an email attachment option for the device being edited. A list of labels and
 * a parallel list of type codes are built from what the device's email settings report as
 * supported. The current setting is matched to a row and preselected, and a tap writes the chosen
 * code back into the same email settings object before leaving the page. "Picture only" is stored
 * as attach type 1 with picture attach type 0, so both reading and writing translate between list
 * code 3 and that pair.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class EmailAttachFragment extends RemotePositionSelBaseFragment implements RemotePositionSelPage.IPositionPageDelegate {
    private static final String TAG = "EmailAttachFragment";

    private Device editDevice;
    /**
     * Parallel to mStringList: entry i is the type code for row i, so with text and video support
     * the codes run 0, 3, 1, 2.
     */
    private ArrayList<Integer> mItemTypes;

    @Override
    public void initViews() {
        super.initViews();
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        editDevice = getEditDevice();
        if (null == editDevice) {
            Log.e(TAG, "(findViews) --- editDevice is null");
            return;
        } else if (null == mStringList) {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }
        mPage.getNavigationBar().setTitle(R.string.email_attachment_page_title);
        mStringList.clear();
        // item types: 0 no attachment, 1 picture and text, 2 video, 3 picture only
        mItemTypes = new ArrayList<Integer>();
        // Each optional row is added at the next index, so rows appear in the order they are
        // added.
        int index = 0;
        mStringList.add(index, getResources().getString(R.string.email_attach_page_no_attach_item));
        mItemTypes.add(index, 0);
        EmailInfo emailInfo = editDevice.getDeviceRemoteManager() == null ? null : editDevice.getDeviceRemoteManager().getEmailInfo();
        if (emailInfo != null && emailInfo.getIsSupportTextType()) {
            ++index;
            mStringList.add(index, Utility.getResString(R.string.email_attach_page_attach_picture_item));
            mItemTypes.add(index, 3);
        }

        ++index;
        mStringList.add(index, Utility.getResString(R.string.email_attach_page_attach_picture_and_text_item));
        mItemTypes.add(index, 1);


        if (emailInfo != null && emailInfo.isSupportVideoAttachment()) {
            ++index;
            mStringList.add(index, getResources().getString(R.string.email_attach_page_attach_video_item));
            mItemTypes.add(index, 2);
        }
        if (editDevice.getDeviceRemoteManager() != null && null != editDevice.getDeviceRemoteManager().getEmailInfo()) {
            // Row 1 is the default when no code matches; it is picture-only when text type is
            // supported, otherwise picture-and-text.
            mSelIndex = 1;
            for (int i = 0; i < mItemTypes.size(); i++) {
                int attachType = editDevice.getDeviceRemoteManager().getEmailInfo().getAttachType();
                // A stored pair of 1/0 reads back as code 3; if that row is absent, nothing
                // matches and the default row 1 (picture-and-text) stays selected.
                if (attachType == 1 && editDevice.getDeviceRemoteManager().getEmailInfo().getPictureAttachType() == 0) {
                    attachType = 3;
                }
                if (attachType == mItemTypes.get(i)) {
                    mSelIndex = i;
                }
            }
            mPage.refreshListData(mStringList, mSelIndex);
        } else {
            Log.e(TAG, "(iniData) --- editDevice.getDeviceRemoteManager() or null == editDevice.getDeviceRemoteManager().getEmailInfo()");
        }
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        return super.onBackPressed();
    }

    @Override
    public void leftClick() {
        onBackPressed();
    }

    @Override
    public void listItemClick(View v, int position) {
        mPage.refreshSel(position);
        // Codes 3 and 1 both store attach type 1 and differ only in picture attach type; codes 0
        // and 2 are stored as they are.
        if (mItemTypes.get(position) == 3) {
            editDevice.getDeviceRemoteManager().getEmailInfo().setAttachType(1);
            editDevice.getDeviceRemoteManager().getEmailInfo().setPictureAttachType(0);
        } else if (mItemTypes.get(position) == 1) {
            editDevice.getDeviceRemoteManager().getEmailInfo().setAttachType(1);
            editDevice.getDeviceRemoteManager().getEmailInfo().setPictureAttachType(1);
        } else {
            editDevice.getDeviceRemoteManager().getEmailInfo().setAttachType(mItemTypes.get(position));
        }
        // Goes through leftClick, which calls onBackPressed and returns to the previous fragment.
        leftClick();
    }
}
