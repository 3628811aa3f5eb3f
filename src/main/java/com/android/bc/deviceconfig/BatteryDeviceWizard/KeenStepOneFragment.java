/*
 * Builds the first, introductory step of the battery setup wizard from the device that
 * GlobalAppManager currently holds. The device's live-view battery life in days is formatted into
 * the work tip, and a manufacturer and product name go into the title. The navigation bar then
 * sends its left button and the back key to backToLastFragment. It is shown, without its right
 * button, only when mIsAddedAsTopFragment is set.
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

public class KeenStepOneFragment extends BCFragment {
    private static final String TAG = "KeenStepOneFragment";

    private BCNavigationBar mNavigator;
    private TextView mBatteryDeviceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keen_battery_wizard_step_one, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBatteryDeviceText = (TextView) view.findViewById(R.id.battery_device_work_tip);
        Device glDevice = GlobalAppManager.getInstance().getCurrentGlDevice();

        // With no current device the method returns here. The tip and title then keep their layout
        // text, the left button gets no listener, and the navigator's visibility stays as
        // inflated.
        if (glDevice == null) {
            Log.e(TAG, "(onViewCreated) --- glDevice is null");
            return;
        }
        int batteryLifeInDays = glDevice.regainBatteryLifeForLive();
        String workTipText = Utility
                .getResString(R.string.keen_device_battery_setup_wizard_instructions_page_content);
        String manufacturer = "Acme Optics";
        String deviceName = ProductRelatedInfo.KEEN_PRODUCT_NAME;
        // The template receives five arguments in this order: manufacturer, product name, battery
        // days, then manufacturer and product name again. Its placeholders must match that order
        // and those types, for example a %d at the third position for the day count; a mismatch
        // makes String.format throw.
        String content = String.format(workTipText, manufacturer, deviceName, Integer.valueOf(batteryLifeInDays),
                manufacturer, deviceName);
        mBatteryDeviceText.setText(content);

        String stepOneTitle = Utility
                .getResString(R.string.keen_device_battery_setup_wizard_instructions_page_titile);
        String intoManufacturer = "Acme Optics";
        String intoDeviceName = ProductRelatedInfo.KEEN_PRODUCT_NAME;
        // Only two arguments are passed here, so the title template may use at most two plain
        // placeholders.
        stepOneTitle = String.format(stepOneTitle, intoManufacturer, intoDeviceName);
        TextView keenStepOneTvLayout = (TextView) view.findViewById(R.id.keen_intro_step_one_title);
        keenStepOneTvLayout.setText(stepOneTitle);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_one_navigator);
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });

        if (mIsAddedAsTopFragment) {
            mNavigator.setVisibility(View.VISIBLE);
            mNavigator.getRightButton().setVisibility(View.GONE);
        } else {
            mNavigator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();

        return super.onBackPressed();
    }
}
