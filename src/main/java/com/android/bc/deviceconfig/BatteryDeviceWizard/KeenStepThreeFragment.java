/*
 * Shows the third page of the battery wizard: six auto-fit images, six LeftSpotLayout text rows, a
 * formatted install tip and a navigation bar. onCreateView inflates the layout, then onViewCreated
 * passes it to findViews, which does all the lookup and binding in one pass. The bar is shown only
 * when the inherited mIsAddedAsTopFragment flag is set. Its left button and the system back key
 * both go through backToLastFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LeftSpotLayout;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class KeenStepThreeFragment extends BCFragment {

    /**
     * These rows are package-private and stay null until findViews runs from onViewCreated.
     */
    LeftSpotLayout mNotFacingPeoplePassingText;
    LeftSpotLayout mNotFacingBrightText;
    LeftSpotLayout mNotFacingMovingVehiclesText;
    LeftSpotLayout mAwayFromOutletsText;
    LeftSpotLayout mNotFacingMirrorText;
    LeftSpotLayout mAwayFromWirelessText;

    private TextView mInstallationTip;

    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would give the view two parents.
        return inflater
                .inflate(R.layout.keen_battery_wizard_step_three, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews needs this inflated view, and every lookup in it assumes the layout from
        // onCreateView.
        findViews(view);
    }

    private void findViews(View view) {
        // Each cast assumes the id exists in the inflated layout with this type. A missing id
        // makes findViewById return null and the next call throw NullPointerException, and a wrong
        // type throws ClassCastException.
        AutoFitImageView disablePirView = (AutoFitImageView) view.findViewById(R.id.disable_pir_tutor);
        disablePirView.setImageResourceAutoFit(R.drawable.disable_pir_tutor);

        AutoFitImageView notFacingBrightView = (AutoFitImageView) view.findViewById(R.id.keen_not_facing_brightness);
        notFacingBrightView.setImageResourceAutoFit(R.drawable.keen_not_facing_brightness);

        AutoFitImageView notFacingVehicles = (AutoFitImageView) view.findViewById(R.id.keen_not_facing_frequent_movement);
        notFacingVehicles.setImageResourceAutoFit(R.drawable.keen_not_facing_frequent_movement);

        AutoFitImageView awayFromOutletsView = (AutoFitImageView) view.findViewById(R.id.keen_away_from_outlets);
        awayFromOutletsView.setImageResourceAutoFit(R.drawable.keen_away_from_outlets);

        AutoFitImageView notFacingMirrorView = (AutoFitImageView) view.findViewById(R.id.keen_not_facing_mirror);
        notFacingMirrorView.setImageResourceAutoFit(R.drawable.keen_not_facing_mirror);

        AutoFitImageView awayFromWirelessView = (AutoFitImageView) view.findViewById(R.id.keen_away_from_wireless);
        awayFromWirelessView.setImageResourceAutoFit(R.drawable.keen_away_from_wireless);

        mNotFacingPeoplePassingText = (LeftSpotLayout) view.findViewById(R.id.not_facing_people_passing);
        mNotFacingBrightText = (LeftSpotLayout) view.findViewById(R.id.not_facing_bright_text);
        mNotFacingMovingVehiclesText = (LeftSpotLayout) view.findViewById(R.id.not_facing_moving_vehicles);
        mAwayFromOutletsText = (LeftSpotLayout) view.findViewById(R.id.away_from_outlets_text);
        mNotFacingMirrorText = (LeftSpotLayout) view.findViewById(R.id.not_facing_mirror_text);
        mAwayFromWirelessText = (LeftSpotLayout) view.findViewById(R.id.away_from_wireless);
        mInstallationTip = (TextView) view.findViewById(R.id.keen_wizard_three_install_tip);

        // The resource string takes two arguments in order: the fixed literal, then
        // KEEN_PRODUCT_NAME. If it has fewer placeholders, String.format ignores the extra
        // arguments; if it has more, it throws MissingFormatArgumentException.
        String installationTipString = String.format(Utility.getResString(R.string.keen_device_battery_setup_wizard_installation_page_install_tip),
                "Brightvale Cams", ProductRelatedInfo.KEEN_PRODUCT_NAME);
        mInstallationTip.setText(installationTipString);
        mNotFacingPeoplePassingText.setTextContent(R.string.keen_device_battery_setup_wizard_installation_page_disable_pir_tip);
        mNotFacingBrightText.setTextContent(R.string.keen_device_battery_setup_wizard_installation_page_bright_light_tip);
        mNotFacingMovingVehiclesText.setTextContent(R.string.keen_device_battery_setup_wizard_installation_page_frequently_moving_tip);
        mAwayFromOutletsText.setTextContent(R.string.keen_device_battery_setup_wizard_installation_page_outlets_tip);
        mNotFacingMirrorText.setTextContent(R.string.keen_device_battery_setup_wizard_installation_page_mirror_tip);
        mAwayFromWirelessText.setTextContent(R.string.keen_device_battery_setup_wizard_installation_page_wireless_interference_tip);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_three_navigator);
        // Gives the left button the same backward step that onBackPressed takes for the system
        // back key.
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeenStepThreeFragment.this.backToLastFragment();
            }
        });

        // The flag is read only once, while the view is built, so changing it later does not
        // update the bar.
        if (mIsAddedAsTopFragment) {
            mNavigator.setVisibility(View.VISIBLE);
            // Opened as top fragment: show the navigation bar but hide the right button.
            mNavigator.getRightButton().setVisibility(View.GONE);
        } else {
            // Not opened as top fragment, so hide the navigation bar.
            mNavigator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The fragment steps back first and then returns whatever the base implementation reports,
        // so the caller gets that result after the step has already been taken.
        backToLastFragment();
        return super.onBackPressed();
    }
}
