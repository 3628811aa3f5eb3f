/*
 * Shows the PIR settings help page, which has a tip and two underlined link rows; one row opens
 * the battery wizard's sensitivity step and the other opens the PIR schedule page, each as a
 * sub-fragment. findViews looks up and styles every view before setListener attaches clicks to
 * them, and the listeners use those fields, so that order is required. The navigation bar's left
 * button reuses onBackPressed, which returns to the previous fragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LeftSpotLayout;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepFourFragment;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class ArgusPIRSettingsFragment extends BCFragment {
    private BCNavigationBar mBCNavigationBar;

    LeftSpotLayout mSensitivityLink;

    LeftSpotLayout mScheduleLink;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.argus_pir_settings_layout, container, false);
        return fragment;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListener();
    }

    private void findViews(View view) {
        TextView tip = view.findViewById(R.id.argus_battery_help_set_pir_reasonably_page_tip);
        // The resource string takes two format arguments, filled in order with a fixed label
        // string and the product name.
        tip.setText(String.format(Utility.getResString(R.string.argus_battery_help_set_pir_reasonably_page_tip),
                "Acme Vision",
                ProductRelatedInfo.ARGUS_PRODUCT_NAME));

        mSensitivityLink = view.findViewById(R.id.battery_pir);
        mScheduleLink = view.findViewById(R.id.battery_schedule);
        mBCNavigationBar = view.findViewById(R.id.battery_help_navigation_bar);
        // Hide the right button
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);
        // Both links share one color state list, and each click handler marks its link text
        // selected, so the selector can show a different color for the clicked link.
        ColorStateList color = getResources().getColorStateList(R.color.battery_help_blue_text_color_selector);
        // Both rows get the same dot, color, underline and text size of 16, so change them
        // together to keep the links matching.
        mSensitivityLink.setDotBackground(R.drawable.link_left_dot);
        mSensitivityLink.setTextColor(color);
        mSensitivityLink.setTextUnderline();
        mSensitivityLink.setTextSize(16);
        mScheduleLink.setDotBackground(R.drawable.link_left_dot);
        mScheduleLink.setTextColor(color);
        mScheduleLink.setTextUnderline();
        mScheduleLink.setTextSize(16);

        mSensitivityLink.setTextContent(R.string.argus_battery_help_set_pir_reasonably_page_set_sensitivity_link);
        mScheduleLink.setTextContent(R.string.argus_battery_help_set_pir_reasonably_page_set_schedule_link);
    }

    private void setListener() {
        mBCNavigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSensitivityLink.getText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link text is marked selected before the sensitivity step is pushed as a
                // sub-page.
                mSensitivityLink.getText().setSelected(true);
                BCFragment fragment = new ArgusStepFourFragment();
                goToSubFragment(fragment);
            }
        });

        mScheduleLink.getText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScheduleLink.getText().setSelected(true);
                BCFragment fragment = new ArgusPIRScheduleFragment();
                goToSubFragment(fragment);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Pops back to the previous fragment first, then returns whatever the base class decides
        // for the back event.
        backToLastFragment();
        return super.onBackPressed();
    }
}
