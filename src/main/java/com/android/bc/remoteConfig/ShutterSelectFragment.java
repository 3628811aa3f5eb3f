/*
 * Lets the user pick the shutter adjust setting of the channel being edited from a
 * position-selection page. iniData fills the shared string list with one label per option index
 * and marks the option whose index equals eShutterAjust in the channel's CameraISPData. A list
 * click writes the clicked position back into that same field and leaves the page. initViews must
 * run first so that the page reports clicks to this fragment.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;

public class ShutterSelectFragment extends RemotePositionSelBaseFragment implements RemotePositionSelPage.IPositionPageDelegate {
    
    private static final String TAG ="ShutterSelectFragment";
    
    @Override
    public void initViews(){
        super.initViews();
        // Routes the page's list clicks and its navigation-bar left click to listItemClick and
        // leftClick here.
        mPage.setDelegate(this);
    }
    
    @Override
    public void iniData() {
        Channel channel = getEditChannel();
        if (channel == null) {
            Log.e(TAG, "(findViews) --- editChannel is null");
            return;
        }
        CameraISPData mCameraISPData =
                channel.getChannelRemoteManager().getCameraISPData();
        if (mCameraISPData == null) {
            Log.e(TAG, "(iniData) --- cameraISPData is null");
            return;
        }
        
        if (mStringList == null) {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }
        mPage.getNavigationBar().setTitle(R.string.display_advanced_page_exposure_item_shutter_label);
        mStringList.clear();
        
        // one entry per shutter adjust option
        for (int i = 0;
                i < 19;
                ++i) {
            mStringList.add(CameraISPData.getShutterAdjustString(i));
        }
        
        mSelIndex = mCameraISPData.eShutterAjust;
        
        mPage.refreshListData(mStringList, mSelIndex);
    }
    
    @Override
    public void leftClick() {
        onBackPressed();
    }
    
    @Override
    public boolean onBackPressed() {
        // Returns to the previous fragment before the base class handles the press.
        backToLastFragment();
        return super.onBackPressed();
    }
    
    @Override
    public void listItemClick(View v, int position) {
        // The selection mark is updated before the channel checks, so the list shows the new
        // choice even when there is no data to write it to.
        mPage.refreshSel(position);
        Channel channel = getEditChannel();
        if (channel == null) {
            Log.e(TAG, "(findViews) --- editChannel is null");
            return;
        }
        CameraISPData mCameraISPData =
                channel.getChannelRemoteManager().getCameraISPData();
        if (mCameraISPData == null) {
            Log.e(TAG, "(iniData) --- cameraISPData is null");
            return;
        }
        // Stores the clicked position into the channel's CameraISPData, then leaves through the
        // same path as the back button.
        mCameraISPData.eShutterAjust = position;
        leftClick();
        
    }
}
