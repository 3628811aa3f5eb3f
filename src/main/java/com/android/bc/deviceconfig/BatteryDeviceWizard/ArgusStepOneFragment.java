/*
 * Shows the first battery wizard page, explaining how long the battery lasts. It reads the current
 * device from the global app manager, asks it for a battery-life figure, and formats that figure
 * with the nickname and product name into the body text and title. The navigation bar and back key
 * both lead to the previous fragment, but the bar is configured only when a current device exists.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class ArgusStepOneFragment extends BCFragment {

    private static final String TAG = "ArgusStepOneFragment";

    private TextView mBatteryDeviceText;
    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.argus_battery_wizard_step_one, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBatteryDeviceText = (TextView) view.findViewById(R.id.battery_device_work_tip);
        Device glDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        // With no current device, only an error is logged. The texts keep their layout defaults
        // and mNavigator stays null because the bar is never looked up.
        if(glDevice == null) {
            Log.e(TAG, "(onViewCreated) --- glDevice is null");
        } else {
            // The returned int is placed into the text as the third format argument, for example
            // 30 giving a body text that quotes 30 days.
            int forwardDaysOfBattery = glDevice.regainBatteryLifeForLive();
            String nickName = "Acme Vision";
            // The arguments are positional: nickname, product name, battery-life days, then
            // nickname and product name again. The resource pattern's specifiers must match this
            // order and these types, with an integer specifier in the third slot.
            String forwardDaysText = String.format(Utility.getResString(R.string.argus_device_battery_setup_wizard_instructions_page_content),
                    nickName,
                    ProductRelatedInfo.ARGUS_PRODUCT_NAME,
                    forwardDaysOfBattery,
                    nickName,
                    ProductRelatedInfo.ARGUS_PRODUCT_NAME);
            mBatteryDeviceText.setText(forwardDaysText);

            // The title pattern takes two arguments, nickname then product name, in that order.
            String introTitleString =  String.format(Utility.getResString(R.string.argus_device_battery_setup_wizard_instructions_page_titile),
                    nickName,
                    ProductRelatedInfo.ARGUS_PRODUCT_NAME);

            TextView introTextView = (TextView) view.findViewById(R.id.argus_intro_step_one_title);
            introTextView.setText(introTitleString);

            mNavigator = (BCNavigationBar) view.findViewById(R.id.step_one_navigator);
            mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToLastFragment();
                }
            });
            // This navigator setup sits inside the device branch, so it is skipped entirely when
            // glDevice is null.
            if (mIsAddedAsTopFragment) {
                mNavigator.setVisibility(View.VISIBLE);
                mNavigator.getRightButton().setVisibility(View.GONE);

            } else {
                mNavigator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        // Back navigation is triggered even when the device branch was skipped, because this
        // method does not depend on mNavigator.
        return super.onBackPressed();
    }
}
