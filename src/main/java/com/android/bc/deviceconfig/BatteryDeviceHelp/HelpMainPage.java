/*
 * Builds the first-level battery help page: a title naming the product, plus seven underlined link
 * rows that open help pages or setup-wizard steps. findViews reads the edit device from
 * GlobalAppManager, formats the title from the device's UID type and styles the rows. setListener
 * then attaches click handlers that use that same mDevice, so onViewCreated must call the two in
 * that order. A "CARD" UID type selects the Argus variant of each target and "QR" the Keen
 * variant. The extend-battery row opens ExtendBatteryFragment, which re-reads the device and
 * branches on its own. Back presses return through backToLastFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.content.res.ColorStateList;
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
import com.android.bc.component.LeftSpotLayout;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepFiveFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepFourFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepThreeFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepTwoFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepFiveFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepFourFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepThreeFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepTwoFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

/**
 * Battery help page first level.
 */

public class HelpMainPage extends BCFragment {

    private static final String TAG = "HelpMainPage";

    /**
     * Link rows assigned in findViews; setListener attaches click handlers to them, mostly on each
     * row's text view.
     */
    LeftSpotLayout mBatteryTheoryAndScene;
    LeftSpotLayout mProlongBatteryLive;
    LeftSpotLayout mSpecsAndNotice;
    LeftSpotLayout mInstallation;
    LeftSpotLayout mPIRTip;
    LeftSpotLayout mPowerConsumptionTip;
    LeftSpotLayout mScheduleTip;

    private BCNavigationBar mBCNavigationBar;
    /**
     * Page heading whose text is formatted from a string resource and the product name matching
     * the device type.
     */
    private TextView mTitle;
    /**
     * Device being edited; it is read once per view creation and later read again by every click
     * handler to pick Argus or Keen screens.
     */
    private Device mDevice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container.
        View rootView = inflater.inflate(R.layout.battery_help_main_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first: setListener dereferences mDevice and the row fields it fills.
        findViews(view);
        setListener();
    }

    private void findViews(View view) {
        // The same device source is used by ExtendBatteryFragment, so both pages branch on the
        // same UID type.
        mDevice = GlobalAppManager.getInstance().getEditDevice();

        mBatteryTheoryAndScene = (LeftSpotLayout) view.findViewById(R.id.battery_theory_and_scene);
        mProlongBatteryLive = (LeftSpotLayout) view.findViewById(R.id.prolong_battery_life);
        mSpecsAndNotice = (LeftSpotLayout) view.findViewById(R.id.battery_specs_notice);
        mInstallation = (LeftSpotLayout) view.findViewById(R.id.battery_install);
        mPIRTip = (LeftSpotLayout) view.findViewById(R.id.battery_pir);
        mPowerConsumptionTip = (LeftSpotLayout) view.findViewById(R.id.battery_consumption);
        mScheduleTip = (LeftSpotLayout) view.findViewById(R.id.battery_schedule);

        mBCNavigationBar = (BCNavigationBar) view.findViewById(R.id.battery_help_navigation_bar);
        // Only the left (back) button is used on this page, so the right one is removed from
        // layout with GONE.
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);

        mTitle = (TextView) view.findViewById(R.id.battery_help_main_title);

        // With no device, the title keeps whatever the layout sets. With a device of neither UID
        // type, wholeText stays empty and the title is cleared.
        if (mDevice != null) {
            String wholeText = "";
            if ("CARD".equals(mDevice.getUidType())) {
                // String.format fills the resource's placeholders in argument order: the location
                // first, then ARGUS_PRODUCT_NAME.
                String location = "Willow Grove";
                wholeText = String.format(Utility.getResString(R.string.argus_device_battery_setup_wizard_instructions_page_titile),
                        location, ProductRelatedInfo.ARGUS_PRODUCT_NAME);
            } else if ("QR".equals(mDevice.getUidType())) {
                // Mirrors the CARD branch with the Keen title resource and KEEN_PRODUCT_NAME, in
                // the same argument order.
                String location = "Willow Grove";
                wholeText = String.format(Utility.getResString(R.string.keen_device_battery_setup_wizard_instructions_page_titile),
                        location, ProductRelatedInfo.KEEN_PRODUCT_NAME);
            }


            mTitle.setText(wholeText);
        }

        // Set theme
        ColorStateList batteryTextColorStateList = getResources().getColorStateList(
                R.color.battery_help_blue_text_color_selector);
        // Every row gets the same dot, shared color state list, underline and size 16, so they
        // read as a uniform list of links.
        mBatteryTheoryAndScene.setDotBackground(R.drawable.link_left_dot);
        mBatteryTheoryAndScene.setTextColor(batteryTextColorStateList);
        mBatteryTheoryAndScene.setTextUnderline();
        mBatteryTheoryAndScene.setTextSize(16);

        mProlongBatteryLive.setDotBackground(R.drawable.link_left_dot);
        mProlongBatteryLive.setTextColor(batteryTextColorStateList);
        mProlongBatteryLive.setTextUnderline();
        mProlongBatteryLive.setTextSize(16);

        mSpecsAndNotice.setDotBackground(R.drawable.link_left_dot);
        mSpecsAndNotice.setTextColor(batteryTextColorStateList);
        mSpecsAndNotice.setTextUnderline();
        mSpecsAndNotice.setTextSize(16);

        mInstallation.setDotBackground(R.drawable.link_left_dot);
        mInstallation.setTextColor(batteryTextColorStateList);
        mInstallation.setTextUnderline();
        mInstallation.setTextSize(16);

        mPIRTip.setDotBackground(R.drawable.link_left_dot);
        mPIRTip.setTextColor(batteryTextColorStateList);
        mPIRTip.setTextUnderline();
        mPIRTip.setTextSize(16);

        mPowerConsumptionTip.setDotBackground(R.drawable.link_left_dot);
        mPowerConsumptionTip.setTextColor(batteryTextColorStateList);
        mPowerConsumptionTip.setTextUnderline();
        mPowerConsumptionTip.setTextSize(16);

        mScheduleTip.setDotBackground(R.drawable.link_left_dot);
        mScheduleTip.setTextColor(batteryTextColorStateList);
        mScheduleTip.setTextUnderline();
        mScheduleTip.setTextSize(16);

        // Set some of the text.
        mBatteryTheoryAndScene.setTextContent(R.string.battery_faq_help_page_battery_principle);
        // Text is set after styling; the order among these setTextContent calls does not matter
        // because each targets a different row.
        mProlongBatteryLive.setTextContent(R.string.battery_faq_help_page_extend_battery_life_help);
        mSpecsAndNotice.setTextContent(R.string.battery_faq_help_page_battery_specifications);
        mInstallation.setTextContent(R.string.battery_faq_help_page_battery_install);
        mPIRTip.setTextContent(R.string.battery_faq_help_page_battery_sensitivity);
        mScheduleTip.setTextContent(R.string.battery_faq_help_page_battery_schedule);
        mPowerConsumptionTip.setTextContent(R.string.battery_faq_help_page_battery_consumption);

    }
    private void setListener() {
        // A null device means no handlers are attached, including the navigation bar's back
        // button.
        if (mDevice == null) {
            Log.e(TAG, "(setListener) ---mDevice is null");
        } else {
            mBCNavigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mBatteryTheoryAndScene.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "CARD" opens the Argus principles page and "QR" the Keen one. Other UID
                    // types only mark the text selected, and comparing on the literal keeps a null
                    // UID type from throwing.
                    mBatteryTheoryAndScene.getText().setSelected(true);
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusPrinciplesAndSceneFragment fragment = new ArgusPrinciplesAndSceneFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                    KeenPrinciplesAndSceneFragment fragment = new KeenPrinciplesAndSceneFragment();
                    goToSubFragment(fragment);
                    }
                }
            });
            mProlongBatteryLive.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProlongBatteryLive.getText().setSelected(true);
                    // Opens the extend-battery page regardless of device type; that fragment does
                    // its own CARD/QR branching.
                    ExtendBatteryFragment fragment = new ExtendBatteryFragment();
                    goToSubFragment(fragment);
                }
            });
            mSpecsAndNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Specs and notice lead to wizard step two, the same screen as
                    // ExtendBatteryFragment's battery-selection row.
                    mSpecsAndNotice.getText().setSelected(true);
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
                    // Installation leads to wizard step three, matching the installation row in
                    // ExtendBatteryFragment.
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
                    // Here the sensitivity row opens wizard step four, whereas
                    // ExtendBatteryFragment's PIR row opens the PIR settings fragments.
                    mPIRTip.getText().setSelected(true);
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusStepFourFragment fragment = new ArgusStepFourFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                        KeenStepFourFragment fragment = new KeenStepFourFragment();
                        goToSubFragment(fragment);
                    }
                }
            });
            mScheduleTip.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The schedule row opens the PIR schedule fragment for each device type rather
                    // than a wizard step.
                    mScheduleTip.getText().setSelected(true);
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusPIRScheduleFragment fragment = new ArgusPIRScheduleFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                        KeenPIRScheduleFragment fragment = new KeenPIRScheduleFragment();
                        goToSubFragment(fragment);
                    }
                }
            });
            mPowerConsumptionTip.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Power consumption leads to wizard step five of the matching device family;
                    // other UID types do not navigate.
                    mPowerConsumptionTip.getText().setSelected(true);
                    if ("CARD".equals(mDevice.getUidType())) {
                        ArgusStepFiveFragment fragment = new ArgusStepFiveFragment();
                        goToSubFragment(fragment);
                    } else if ("QR".equals(mDevice.getUidType())) {
                        KeenStepFiveFragment fragment = new KeenStepFiveFragment();
                        goToSubFragment(fragment);
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the previous fragment first, then gives back the base class's result.
        backToLastFragment();
        return super.onBackPressed();
    }
}
