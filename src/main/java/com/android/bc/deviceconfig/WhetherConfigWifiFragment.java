/*
 * Fragment screen that offers two choices: one item opens a ResetDeviceFragment, and the other
 * skips ahead. Views and listeners are bound in onActivityCreated, after onCreateView has inflated
 * the layout, because findViews reads getView(). Both findViews and the skip handler work on the
 * edit device held by GlobalAppManager. findViews asks that device for battery info. The skip
 * handler returns to the bottom fragment when the device is already known; otherwise it adds the
 * device and opens DeviceLoginFragment.
 */
package com.android.bc.deviceconfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.deviceconfig.BatteryDeviceWifiSetup.ResetDeviceFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

/**
 * WhetherConfigWifiFragment is used for choosing whether
 * reset camera to config WIFI.
 */
public class WhetherConfigWifiFragment extends BCFragment {
    private final static String TAG = "WhetherConfigWifiFragment";
    private BCNavigationBar mNavigationBar;

    private LinearLayout mStartConfigWifiItem;
    private LinearLayout mSkipItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.whether_config_wifi_layout,container,false);
    }

    @Override
    public void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because setListener attaches listeners to the two item fields
        // it sets.
        findViews();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void findViews() {
        mNavigationBar = (BCNavigationBar) getView().findViewById(R.id.whether_config_wifi_navigation_bar);
        // With both navigation buttons hidden, the two items are the only way to move on from this
        // screen.
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.getLeftButton().setVisibility(View.GONE);

        mStartConfigWifiItem = (LinearLayout) getView().findViewById(R.id.set_up_camera_mode);
        mSkipItem = (LinearLayout) getView().findViewById(R.id.access_camera_mode);

        // Set the bitmaps the auto fit way
        AutoFitImageView setUpCameraButton = (AutoFitImageView) getView().findViewById(R.id.set_up_camera_button);
        setUpCameraButton.setImageResourceAutoFit(R.drawable.choose_set_up_camera);

        AutoFitImageView accessCameraButton = (AutoFitImageView) getView().findViewById(R.id.choose_access_camera_button);
        accessCameraButton.setImageResourceAutoFit(R.drawable.choose_access_camera);

        Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        // The item fields are already set at this point, so a missing edit device only skips the
        // battery request, and setListener still attaches.
        if (editDevice == null){
            Log.e("Device", "editDevice is null");
            return;
        }

        // The call's result is not used here.
        editDevice.getBatteryDeviceBatteryInfoServer();
    }

    private void setListener(){
        mStartConfigWifiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetDeviceFragment resetDeviceFragment = new ResetDeviceFragment();
                goToSubFragment(resetDeviceFragment);
            }
        });

        mSkipItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                boolean isDeviceExist;

                Device editDevice = GlobalAppManager.getInstance().getEditDevice();
                // With no edit device the click does nothing beyond logging.
                if (editDevice == null) {
                    Log.e(TAG, "(onClick) --- editDevice is null");
                    return;
                }

                isDeviceExist = GlobalAppManager.getInstance().isDeviceExist(editDevice);
                // A device that is already known is not added again; the screen just returns to
                // the bottom fragment.
                if (isDeviceExist){
                    backToBottomFragment();
                }else {
                    // The device is registered before DeviceLoginFragment opens.
                    GlobalAppManager.getInstance().addDeviceToDbAndDeviceManager(editDevice, false);
                    DeviceLoginFragment deviceLoginFragment = new DeviceLoginFragment();
                    goToSubFragment(deviceLoginFragment);
                }
            }
        });
    }
}
