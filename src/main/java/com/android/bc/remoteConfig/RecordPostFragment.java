/*
 * Lets the user pick a post-record value from a fixed list and writes the choice into the edit
 * device's record before returning to the recording page. iniData fills mItemTypes with raw values
 * (15, 30, 60 for IPC devices; 60, 120, 300, 600 otherwise), builds the matching display strings
 * at the same indexes and preselects the stored value, while listItemClick maps the clicked index
 * back through mItemTypes.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.DeviceRemoteManager;

import java.util.ArrayList;

public class RecordPostFragment extends RemotePositionSelBaseFragment implements RemotePositionSelPage.IPositionPageDelegate{
    private static final String TAG = "RecordPostFragment";

    private Device editDevice;
    /**
     * Index-aligned with mStringList: the entry at index i is the raw value written to the record
     * when row i is chosen.
     */
    private ArrayList<Integer> mItemTypes; // save the true value of  mStringList

    @Override
    public void initViews() {
        super.initViews();
        // Registers this fragment so the page's left click and item clicks arrive at leftClick and
        // listItemClick.
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        editDevice = getEditDevice();
        if (editDevice == null) {
            Log.e("RecordPostFragment", "(findViews) --- editDevice is null");
            return;
        }

        if (mStringList == null) {
            Log.e("RecordPostFragment", "(iniData) --- is null");
            return;
        }
        mPage.getNavigationBar().setTitle(R.string.recording_post_record_page_title);
        // Cleared before refilling so that re-entering the page does not append a second copy of
        // the options.
        mStringList.clear();
        mItemTypes = new ArrayList<>();

        if(editDevice.getIsIPCDevice()) {
            mItemTypes.add(0,15);
            mItemTypes.add(1,30);
            mItemTypes.add(2,60);
        }
        else {
            mItemTypes.add(0,60);
            mItemTypes.add(1,120);
            mItemTypes.add(2,300);
            mItemTypes.add(3,600);
        }

        // Without a record no strings are added and refreshListData is not called, so the list
        // stays empty.
        if (editDevice.getDeviceRemoteManager() == null || null == editDevice.getDeviceRemoteManager().getRecord()) {
            Log.e("RecordPostFragment", "(iniData) --- editDevice.getDeviceRemoteManager() or null == editDevice.getDeviceRemoteManager().getRecord()");
            return;
        }

        for (int index = 0; index < mItemTypes.size(); index++) {
            mStringList.add(index, DeviceRemoteManager.getPostRecordString(getContext(),mItemTypes.get(index)));
             // Preselects the row whose raw value equals the stored one; for example, a non-IPC
             // record holding 300 selects index 2. When no value matches, mSelIndex keeps its
             // earlier value.
             if (editDevice.getDeviceRemoteManager().getRecord().getPostRecord() == mItemTypes.get(index)) {
                 mSelIndex = index;
             }
        }
        mPage.refreshListData(mStringList,mSelIndex);
    }

    @Override
    public void leftClick() {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        return super.onBackPressed();
    }

    @Override
    public void listItemClick(View v, int index) {
        mPage.refreshSel(index);
        // Only the edit record changes here; RecordPageFragment sends it to the device when the
        // user saves.
        editDevice.getDeviceRemoteManager().getRecord().setPostRecord(mItemTypes.get(index));
        leftClick();
    }
}
