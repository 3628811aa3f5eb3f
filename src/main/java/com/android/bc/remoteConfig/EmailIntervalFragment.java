/*
 * Shows a single-choice page for the email interval. iniData builds a fixed list of five values,
 * labels each one with DeviceRemoteManager.getEmailIntervalString, and preselects the entry
 * matching the edit device's current interval. Tapping a row writes that value into the edit
 * device's EmailInfo and goes back, and the email page redraws when it becomes visible again.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.DeviceRemoteManager;

import java.util.ArrayList;

public class EmailIntervalFragment extends RemotePositionSelBaseFragment implements RemotePositionSelPage.IPositionPageDelegate {

    private static final String TAG = "EmailIntervalFragment";

    
    /**
     * Holds the interval values in the same order as mStringList, so a list position indexes both.
     */
    private ArrayList<Integer> mItemTypes ;
    private Device editDevice;


    @Override
    public void initViews() {
        super.initViews();
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        editDevice = getEditDevice();
        if (editDevice == null) {
            Log.e(TAG, "(findViews) --- editDevice is null");
            return;
        }
        if (null == mStringList) {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }
        mPage.getNavigationBar().setTitle(R.string.email_interval_page_title);
        mStringList.clear();
        // selectable email interval values
        mItemTypes = new ArrayList<>();
        mItemTypes.add(0, 3);
        mItemTypes.add(1, 6);
        mItemTypes.add(2, 30);
        mItemTypes.add(3, 60);
        mItemTypes.add(4, 180);


        if (null != editDevice.getDeviceRemoteManager() && null != editDevice.getDeviceRemoteManager().getEmailInfo()) {
            mSelIndex = 0;
            for (int i = 0; i < mItemTypes.size(); i++) {
                mStringList.add(i, DeviceRemoteManager.getEmailIntervalString(mItemTypes.get(i)));
                // For example, an interval of 30 selects index 2; a value that is not in the list
                // leaves the selection at index 0.
                if (editDevice.getDeviceRemoteManager().getEmailInfo().getInterval() == mItemTypes.get(i)) {
                    mSelIndex = i;
                }
            }
            mPage.refreshListData(mStringList, mSelIndex);
        } else {
            Log.e(TAG, "(iniData) --- editDevice.getDeviceRemoteManager() or null == editDevice.getDeviceRemoteManager().getEmailInfo()");
        }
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
    public void listItemClick(View view, int position) {
        mPage.refreshSel(position);
        // Writes the value straight into the edit copy, so it counts as a change only until the
        // email page saves or discards it.
        editDevice.getDeviceRemoteManager().getEmailInfo().setInterval(mItemTypes.get(position));
        leftClick();
    }

}
