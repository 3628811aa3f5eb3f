/*
 * Lets the user pick one of three camera modes for the edited channel from a single-choice list.
 * mItemTypes maps each list position to the camera mode value written into the channel's
 * CameraModeInfo, and mStringList holds the matching labels. A pick updates the channel's mode,
 * asks the DisplayFragment found by its class-name tag to refresh, and returns to the previous
 * page.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraModeInfo;

import java.util.ArrayList;

public class OSDCameraModeSelFragment extends RemotePositionSelBaseFragment
        implements RemotePositionSelPage.IPositionPageDelegate {
    private static final String TAG = "OSDCameraModeSelFragment";

    private ArrayList<Integer> mItemTypes;
    private Device editDevice;


    @Override
    public void initViews() {
        super.initViews();
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        mSelChannel = getEditChannel();
        if (null == mSelChannel) {
            Log.e(TAG, "(iniData) ---mSelChannel is null");
            return;
        }
        editDevice = getEditDevice();
        if (null == editDevice) {
            Log.e(TAG, "(findViews) --- editDevice is null");
            return;
        }
        // mStringList is inherited from the base class. If it is missing, setup stops here and
        // nothing is listed.
        if (null == mStringList) {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }

        mPage.getNavigationBar().setTitle(R.string.osd_camera_mode_page_titile);

        mStringList.clear();

        mItemTypes = new ArrayList<>();
        mItemTypes.add(0, 0);
        mItemTypes.add(1, 1);
        mItemTypes.add(2, 2);

        mStringList.add(0,
                getResources()
                        .getString(R.string.display_page_camera_mode_item_camera_mode_auto));
        mStringList.add(1,
                getResources()
                        .getString(R.string.display_page_camera_mode_item_camera_mode_tvi));
        mStringList.add(2,
                getResources()
                        .getString(R.string.display_page_camera_mode_item_camera_mode_ath));

        // Positions and mode values are the same here (0, 1, 2), so a mode of 2 selects row 2. A
        // mode that is not in the list makes indexOf return -1.
        mSelIndex = mItemTypes.indexOf(
                mSelChannel.getChannelRemoteManager().getCameraModeInfo().getCameraMode());
        mPage.refreshListData(mStringList, mSelIndex);
    }

    @Override
    public void leftClick() {
        backToFormalFragment(false);
    }

    @Override
    public void listItemClick(View v, int position) {
        mPage.refreshSel(position);

        CameraModeInfo modeObj = mSelChannel.getChannelRemoteManager().getCameraModeInfo();
        // Picking the mode that is already set skips both the update and the DisplayFragment
        // refresh, but still goes back.
        if (mItemTypes.get(position) != modeObj.getCameraMode()) {
            mSelChannel.getChannelRemoteManager().getCameraModeInfo()
                    .setCameraMode(mItemTypes.get(position));
            DisplayFragment fragment = (DisplayFragment) getFragmentManager().findFragmentByTag(
                    DisplayFragment.class.getName());

            if (null != fragment) {
                fragment.setCameraModeData();
            }
        }

        leftClick();
    }
}
