/*
 * Shows the reset help page: an image that depends on the device, two text steps and a confirm
 * button, all looked up after the layout is inflated. onActivityCreated runs findViews and then
 * setListener, which relies on the buttons that findViews stores. The navigation bar's left button
 * and the confirm button both lead back to the previous fragment. The left button goes through
 * onBackPressed, while the confirm button calls backToLastFragment directly.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LeftSpotLayout;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

public class ResetHelpFragment extends BCFragment
{
    private static final String TAG = "ResetHelpFragment";

    protected BCNavigationBar mNavigationBar;
    protected AutoFitImageView mHelpImage;
    private Button mLeftButton;
    private Button mConfirmButton;
    private LeftSpotLayout mStepOne;
    private LeftSpotLayout mStepTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reset_help_layout, container, false);
    }

    @Override
    public void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    @Override
    public boolean onBackPressed()
    {
        // Navigates back first, then reports whatever the base class's onBackPressed returns.
        backToLastFragment();

        return super.onBackPressed();
    }

    private void findViews() {
        mNavigationBar = (BCNavigationBar)getView().findViewById(R.id.help_navigation);
        // Only the left navigation button is used; the right one is hidden.
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.setTitle(R.string.smart_config_reset_help_page_title);
        mLeftButton = mNavigationBar.getLeftButton();

        // -------------Image & button-----------------
        mHelpImage = (AutoFitImageView)getView().findViewById(R.id.help_animation);
        Device currentDevice = GlobalAppManager.getInstance().getEditDevice();
        // A null edit device, or any UID type other than exactly "CARD", selects the
        // wifi_help_reset image.
        if(currentDevice != null && "CARD".equals(currentDevice.getUidType())){
            mHelpImage.setImageResourceAutoFit(R.drawable.card_battery_device_reset);
        }else{
            mHelpImage.setImageResourceAutoFit(R.drawable.wifi_help_reset);
        }
        mConfirmButton = (Button)getView().findViewById(R.id.reset_help_confirm_button);

        //------------ Step 1-----------------------

         mStepOne = (LeftSpotLayout)getView().findViewById(R.id.reset_help_step_one);
        // Each step is a LeftSpotLayout that is given its text resource and a text size value of
        // 16.
        mStepOne.setTextContent(R.string.smart_config_reset_help_new_tip);
        mStepOne.setTextSize(16);

        //-----------Step 2-------------------------

         mStepTwo = (LeftSpotLayout)getView().findViewById(R.id.reset_help_step_two);
        mStepTwo.setTextContent(R.string.smart_config_reset_help_change_wifi_tip);
        mStepTwo.setTextSize(16);

    }

    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through onBackPressed so that this button matches the system back key.
                onBackPressed();
            }

        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left button, this skips onBackPressed and calls only
                // backToLastFragment, so the base class's onBackPressed is not run.
                backToLastFragment();
            }
        });
    }

}
