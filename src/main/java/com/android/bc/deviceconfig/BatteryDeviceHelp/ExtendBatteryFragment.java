/*
 * Shows the second-level battery help page, with three underlined link rows covering battery
 * choice, installation and PIR settings. Each row opens a screen chosen by the edit device's UID
 * type. onViewCreated calls findViews and then setListener. The device is read from
 * GlobalAppManager once per view creation. A "CARD" UID type leads to the Argus screens and "QR"
 * to the Keen screens. Back navigation from the navigation bar's left button goes through
 * onBackPressed to backToLastFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LeftSpotLayout;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepThreeFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepTwoFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepThreeFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepTwoFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

/**
 * Battery help page second level.
 */

public class ExtendBatteryFragment extends BCFragment {

    private static final String TAG = "ExtendBatteryFragment";

    /**
     * Link rows assigned in findViews; each row's text view, from getText(), is the click target
     * set up in setListener.
     */
    LeftSpotLayout mChooseAndInstallBattery;
    LeftSpotLayout mInstallation;
    LeftSpotLayout mPIRTip;

    private BCNavigationBar mBCNavigationBar;
    /**
     * Device being edited, read from GlobalAppManager in findViews; when it is null, setListener
     * attaches no click handlers at all.
     */
    private Device mDevice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.extend_battery_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setListener reads mDevice and the row fields that findViews assigns, so
        // reversing the calls would leave them null.
        findViews(view);
        setListener();
    }

    private void findViews(View view) {
        mDevice = GlobalAppManager.getInstance().getEditDevice();

        mChooseAndInstallBattery = (LeftSpotLayout) view.findViewById(R.id.choose_and_install_battery);
        mInstallation = (LeftSpotLayout) view.findViewById(R.id.battery_install);
        mPIRTip = (LeftSpotLayout) view.findViewById(R.id.battery_pir);

        mBCNavigationBar = (BCNavigationBar) view.findViewById(R.id.battery_help_navigation_bar);
        // This page uses only the left (back) button, so the right one is hidden with GONE and
        // takes no layout space.
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);

        // Set theme
        ColorStateList batteryTextColorStateList = getResources().getColorStateList(R.color.battery_help_blue_text_color_selector);
        // One ColorStateList instance is shared by all three rows, so their text color follows
        // view state such as the selection set in the click handlers.
        mChooseAndInstallBattery.setDotBackground(R.drawable.link_left_dot);
        mChooseAndInstallBattery.setTextColor(batteryTextColorStateList);
        mChooseAndInstallBattery.setTextUnderline();
        mChooseAndInstallBattery.setTextSize(16);

        mInstallation.setDotBackground(R.drawable.link_left_dot);
        mInstallation.setTextColor(batteryTextColorStateList);
        mInstallation.setTextUnderline();
        mInstallation.setTextSize(16);

        mPIRTip.setDotBackground(R.drawable.link_left_dot);
        mPIRTip.setTextColor(batteryTextColorStateList);
        mPIRTip.setTextUnderline();
        mPIRTip.setTextSize(16);

        // Set some of the text.
        mChooseAndInstallBattery.setTextContent(R.string.battery_extend_battery_help_page_select_battery);
        mInstallation.setTextContent(R.string.battery_extend_battery_help_page_install_battery);
        mPIRTip.setTextContent(R.string.battery_extend_battery_help_page_set_pir);

    }

    private void setListener() {
        // With no edit device, not even the navigation bar's back button gets a handler.
        if (mDevice == null) {
            Log.e(TAG, "(setListener) ---mDevice is null");
        } else {
            mBCNavigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mChooseAndInstallBattery.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is set before navigating, and nothing in this class clears it
                    // again.
                    mChooseAndInstallBattery.getText().setSelected(true);
                    // "CARD" opens Argus step two and "QR" opens Keen step two. Any other UID type
                    // only marks the text selected and stays here; comparing against the literal
                    // keeps a null UID type from throwing.
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusStepTwoFragment fragment = new ArgusStepTwoFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                        KeenStepTwoFragment fragment = new KeenStepTwoFragment();
                        goToSubFragment(fragment);
                    }
                }
            });
            mInstallation.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same branching as the row above, but it leads to step three of each wizard.
                    mInstallation.getText().setSelected(true);
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusStepThreeFragment fragment = new ArgusStepThreeFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                        KeenStepThreeFragment fragment = new KeenStepThreeFragment();
                        goToSubFragment(fragment);
                    }
                }
            });
            mPIRTip.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The PIR row opens the PIR settings fragments rather than a wizard step;
                    // other UID types again do not navigate.
                    mPIRTip.getText().setSelected(true);
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusPIRSettingsFragment fragment = new ArgusPIRSettingsFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                        KeenPIRSettingsFragment fragment = new KeenPIRSettingsFragment();
                        goToSubFragment(fragment);
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the previous fragment first, then hands back the base class's result.
        backToLastFragment();
        return super.onBackPressed();
    }
}
