/*
 * Confirmation page reached after Wi-Fi setup, where the user either confirms that the device is
 * online or opens troubleshooting tips. Confirming adds the device being edited to
 * GlobalAppManager if it is not yet known and clears the Wi-Fi SSID and password held in
 * GlobalApplication. It then either returns to the bottom fragment or moves on to
 * DeviceLoginFragment. The help button opens WifiTestHelpFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.deviceconfig.DeviceLoginFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;

public class WifiTestFragment extends BCFragment {


    private static final String TAG = "WifiTestFragment";

    private BCNavigationBar mWifiTestNavigationBar;

    private Button mWifiTestHelpText;

    private Button mBackButton;

    private Button mTestSucceed;

    private AutoFitImageView mCenterImage;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_test_layout, container, false);
    }

    @Override
    public void onCreate(Bundle mBundle){
        super.onCreate(mBundle);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();

    }
    @Override
    public boolean onBackPressed(){
        hideSoftInput();
        backToLastFragment();
        return super.onBackPressed();
    }

    private void findViews(){
        mWifiTestNavigationBar=(BCNavigationBar)getView().findViewById(R.id.wifi_test_navigation_bar);
        mBackButton=mWifiTestNavigationBar.getLeftButton();
        // Hides the right navigation button, leaving only back.
        mWifiTestNavigationBar.getRightButton().setVisibility(View.GONE);
        mWifiTestNavigationBar.setTitle(R.string.smart_config_wifi_test_page_title);
        mWifiTestHelpText=(Button) getView().findViewById(R.id.wifi_test_help_hint);
        mTestSucceed=(Button) getView().findViewById(R.id.wifi_test_next_button);
        mCenterImage=(AutoFitImageView) getView().findViewById(R.id.wifi_test_tutor_image);
        mCenterImage.setImageResourceAutoFit((R.drawable.wifi_test_center_image));
    }

    private void setListener(){
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        mTestSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device comes from GlobalAppManager's edit slot; without one the click only
                // logs.
                Device editDevice=GlobalAppManager.getInstance().getEditDevice();
                if(editDevice==null){
                    Log.e(TAG,"(onClick) --- editDevice is null");
                }else{
                    // Existence is checked before adding, so the branch below depends on whether
                    // the device was already known, not on the add.
                    boolean isDeviceExist=GlobalAppManager.getInstance().isDeviceExist(editDevice);
                    if(!isDeviceExist){
                        GlobalAppManager.getInstance().addDeviceToDbAndDeviceManager(editDevice,false);
                    }
                    // Looks the device up again by UID, so the later calls act on the manager's
                    // instance for that UID.
                    Device glDevice=GlobalAppManager.getInstance().getDeviceByUID(editDevice.getDeviceUid());
                    if(glDevice==null){
                        Log.e(TAG,"(onClick) --- glDevice is null");
                    }else{
                        // Clears the stored Wi-Fi credentials, so WifiSettingsFragment starts
                        // blank on its next onResume.
                        String  glSSID= "";
                        String glPassword="";
                        GlobalApplication.getInstance().setWifiSettingSSID(glSSID);
                        GlobalApplication.getInstance().setWifiSettingSSIDPassword(glPassword);
                        hideSoftInput();
                        // A device that was already known is opened with login type 1 if it is not
                        // open yet, and the stack returns to the bottom fragment. A newly added
                        // device goes on to the login page instead.
                        if(isDeviceExist){
                            if(!glDevice.isDeviceOpen()){
                                glDevice.setLoginType(1);
                                glDevice.openDeviceInDeviceHandler();
                            }

                            backToBottomFragment();

                        }else{
                            DeviceLoginFragment deviceLoginFragment=new DeviceLoginFragment();
                            goToSubFragment(deviceLoginFragment);

                        }

                    }

                }
            }

        });

        // Opens the troubleshooting page on top of this one.
        mWifiTestHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiTestHelpFragment wifiTestHelpFragment=new WifiTestHelpFragment();
                goToSubFragment(wifiTestHelpFragment);
            }
        });


    }

}
