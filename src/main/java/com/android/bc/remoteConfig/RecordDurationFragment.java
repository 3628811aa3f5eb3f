/*
 * Lets the user pick the recording pack duration for the device being edited from three fixed
 * choices, 30, 45 and 60, shown through the shared position selection page. iniData builds the
 * labels and marks the current duration. A row click writes the chosen value to the device's
 * record settings and leaves the page.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.DeviceRemoteManager;

import java.util.ArrayList;

public class RecordDurationFragment extends RemotePositionSelBaseFragment implements RemotePositionSelPage.IPositionPageDelegate
{
    private final static String TAG = "RecordDurationFragment";
    private ArrayList<Integer> mItemTypes;
    private Device editDevice;

    @Override
    public void initViews()
    {
        super.initViews();
        mPage.setDelegate(this);
    }

    @Override
    public void iniData()
    {
        editDevice = getEditDevice();
        if (null == editDevice)
        {
            Log.e(TAG, "(findViews) --- editDevice is null");
            return;
        }

        if (null == mStringList)
        {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }

        mPage.getNavigationBar().setTitle(R.string.recording_pack_duration_page_title);

        // The label list is emptied before the record check below. If that check fails, the list
        // stays empty and the page is not refreshed.
        mStringList.clear();
        mItemTypes = new ArrayList<>();
        mItemTypes.add(0, 30);
        mItemTypes.add(1, 45);
        mItemTypes.add(2, 60);

        if (null == editDevice.getDeviceRemoteManager() ||
                null == editDevice.getDeviceRemoteManager().getRecord())
        {
            Log.e(TAG,
                    "(iniData) --- editDevice.getDeviceRemoteManager() or null == editDevice.getDeviceRemoteManager().getRecord()");
            return;
        }

        // Labels line up with mItemTypes by index, so a stored duration of 45 selects index 1. A
        // stored value that matches none of the choices leaves mSelIndex unchanged.
        for (int i = 0; i < mItemTypes.size(); i++)
        {
            mStringList.add(i, DeviceRemoteManager.getRecordDurString(mItemTypes.get(i)));
            if (editDevice.getDeviceRemoteManager().getRecord().getRecordDur() == mItemTypes.get(i).intValue())
            {
                mSelIndex = i;
            }
        }

        mPage.refreshListData(mStringList, mSelIndex);
    }

    @Override
    public void leftClick()
    {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed()
    {
        backToLastFragment();
        return super.onBackPressed();
    }

    @Override
    public void listItemClick(View view, int position)
    {
        // The position indexes mItemTypes, so position 2 stores 60. This needs iniData to have
        // built the list and found the device's record settings.
        mPage.refreshSel(position);

        editDevice.getDeviceRemoteManager().getRecord().setRecordDur(mItemTypes.get(position));

        // Leaves the page right after saving, going back through onBackPressed.
        leftClick();
    }
}
