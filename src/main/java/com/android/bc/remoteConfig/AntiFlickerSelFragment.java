/*
 * Lets the user pick the camera's anti-flicker mode from a four-entry list and stores the choice
 * in the edited channel's ISP settings. initViews registers this fragment as the page delegate so
 * that back and item clicks reach it. iniData fills the list from string resources and highlights
 * the current mode. listItemClick writes a changed mode into the shared CameraISPData, asks the
 * display fragment to apply it, then goes back.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;

public class AntiFlickerSelFragment
        extends RemotePositionSelBaseFragment
        implements RemotePositionSelPage.IPositionPageDelegate{

    private static final String TAG = "AntiFlickerSelFragment";

    /**
     * After the subclass OnCreateView method executes,
     * initialize the related View component, for example: initViews()
     */
    @Override
    public void initViews()
    {
        super.initViews();

        // Registers this fragment to receive the page's back-button and list-click callbacks.
        mPage.setDelegate(this);
    }

    /**
     * Specify the data to display in the list view, and if the display item is selected.
     */
    @Override
    public void iniData(){

        mSelChannel = getEditChannel();
        // Each check below returns early and leaves the list and its selection unchanged.
        if (null == mSelChannel)
        {
            Log.e(TAG,"(StreamTypeSelFragment) --- is null");
            return;
        }

        if (null == mStringList){
            Log.e(TAG,"(iniData) --- is null");
            return;
        }

        mPage.getNavigationBar().setTitle(R.string.image_config_page_anti_flicker_title);

        if (null == mSelChannel.getChannelRemoteManager()){
            Log.e(TAG,"(iniData) --- mSelChannel.getChannelRemoteManager() is null");
            return;
        }
        CameraISPData cameraISPData = mSelChannel.getChannelRemoteManager().getCameraISPData();
        if (null == cameraISPData){
            Log.e(TAG,"(iniData) --- cameraISPData is null");
            return;
        }

        //init the mStringList data
        mStringList.clear();
        // The row order must match the stored anti-flicker value, because that value is used
        // directly as the selected index: 0 outdoor, 1 50 Hz, 2 60 Hz, 3 off. A stored value of 2
        // highlights the 60 Hz row.
        mStringList.add(getResources().getString(R.string.image_config_page_anti_flicker_outdoor));
        mStringList.add(getResources().getString(R.string.image_config_page_anti_flicker_50hz));
        mStringList.add(getResources().getString(R.string.image_config_page_anti_flicker_60hz));
        mStringList.add(getResources().getString(R.string.image_config_page_anti_flicker_off));

        mSelIndex = cameraISPData.getAntiFlick();
        mPage.refreshListData(mStringList,mSelIndex);

    }

    /**
     * Implement the interface: IPositionPageDelegate click the back to the upper level directory
     */
    @Override
    public void leftClick() {
        backToFormalFragment(false);
    }

    /**
     * @param view the view of the clicked list item
     * @param position the index of the clicked list item
     */
    @Override
    public void listItemClick(View view, int position) {
        // The highlight moves before any checks, so it changes even when the method returns early
        // below.
        mPage.refreshSel(position);
        mSelChannel = getEditChannel();
        Channel glChannel = GlobalAppManager.getInstance().getChannelByChannel(mSelChannel);
        if (null == mSelChannel || null == glChannel){
            Log.e(TAG,"(listItemClick) ---null == mSelChannel || null == glChannel");
            return;
        }

        CameraISPData cameraISPData = mSelChannel.getChannelRemoteManager().getCameraISPData();
        if (null == cameraISPData){
            Log.e(TAG,"(iniData) --- cameraISPData is null");
            return;
        }

        // Only a changed mode is written and passed on; clicking the current mode just goes back.
        if (position != cameraISPData.getAntiFlick())
        {
            cameraISPData.setAntiFlick(position);

            // The display fragment is found by its class-name tag; if it is absent, the new value
            // stays only in CameraISPData.
            DisplayFragment displayFragment =
                    (DisplayFragment) getFragmentManager()
                            .findFragmentByTag(DisplayFragment.class.getName());

            if (null != displayFragment)
            {
                displayFragment.setIspData();
            }
        }

        leftClick();
    }
}
