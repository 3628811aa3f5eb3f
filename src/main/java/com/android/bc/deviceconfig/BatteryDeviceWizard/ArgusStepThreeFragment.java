/*
 * Shows the installation-advice page of the battery wizard. onViewCreated hands off to findViews,
 * which loads six auto-fitted tip images, binds six LeftSpotLayout text rows, and sets each row's
 * text from a string resource. It also formats a nickname and product name into the install tip.
 * The navigation bar and back key return to the previous fragment, and the bar is visible only
 * when the fragment was added as the top fragment.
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

public class ArgusStepThreeFragment extends BCFragment {

    /**
     * These six rows are assigned in findViews and each receives its text there. They are left
     * without a private modifier, unlike the other two fields.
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
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.argus_battery_wizard_step_three, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All lookups and text setting happen in findViews, so they require the inflated
        // step-three layout to contain every referenced id.
        findViews(view);
    }

    /**
     * Each image and each text row is looked up by its own id and then filled. If an id is absent
     * from the layout, findViewById returns null and the following call fails with a
     * NullPointerException.
     */
    private void findViews(View view) {
        AutoFitImageView autoFitImageView = (AutoFitImageView) view.findViewById(R.id.disable_pir_tutor);
        autoFitImageView.setImageResourceAutoFit(R.drawable.disable_pir_tutor);

        // The same local variable is reused for each image because each one only needs its
        // resource set once and is not kept.
        autoFitImageView = (AutoFitImageView) view.findViewById(R.id.not_facing_brightness);
        autoFitImageView.setImageResourceAutoFit(R.drawable.not_facing_brightness);

        autoFitImageView = (AutoFitImageView) view.findViewById(R.id.not_facing_frequent_movement);
        autoFitImageView.setImageResourceAutoFit(R.drawable.not_facing_frequent_movement);

        autoFitImageView = (AutoFitImageView) view.findViewById(R.id.away_from_outlets);
        autoFitImageView.setImageResourceAutoFit(R.drawable.away_from_outlets);

        autoFitImageView = (AutoFitImageView) view.findViewById(R.id.not_facing_mirror);
        autoFitImageView.setImageResourceAutoFit(R.drawable.not_facing_mirror);

        autoFitImageView = (AutoFitImageView) view.findViewById(R.id.away_from_wireless);
        autoFitImageView.setImageResourceAutoFit(R.drawable.away_from_wireless);

        // The casts assume these ids are LeftSpotLayout views in the layout. A different view type
        // would throw ClassCastException here.
        mNotFacingPeoplePassingText = (LeftSpotLayout) view.findViewById(R.id.not_facing_people_passing);
        mNotFacingBrightText = (LeftSpotLayout) view.findViewById(R.id.not_facing_bright_text);
        mNotFacingMovingVehiclesText = (LeftSpotLayout) view.findViewById(R.id.not_facing_moving_vehicles);
        mAwayFromOutletsText = (LeftSpotLayout) view.findViewById(R.id.away_from_outlets_text);
        mNotFacingMirrorText = (LeftSpotLayout) view.findViewById(R.id.not_facing_mirror_text);
        mAwayFromWirelessText = (LeftSpotLayout) view.findViewById(R.id.away_from_wireless_text);

        mInstallationTip = (TextView) view.findViewById(R.id.argus_install_tip);
        String nickName = "Acme Vision";
        // The install tip pattern takes the nickname first and the product name second.
        String installTip = String.format(Utility.getResString(R.string.argus_device_battery_setup_wizard_installation_page_install_tip),
                nickName,
                ProductRelatedInfo.ARGUS_PRODUCT_NAME);
        mInstallationTip.setText(installTip);
        // The rows are filled with string resource ids, not strings, so LeftSpotLayout resolves
        // the text itself. Each row pairs with the image loaded above for the same topic.
        mNotFacingPeoplePassingText.setTextContent(R.string.argus_device_battery_setup_wizard_installation_page_disable_pir_tip);
        mNotFacingBrightText.setTextContent(R.string.argus_device_battery_setup_wizard_installation_page_bright_light_tip);
        mNotFacingMovingVehiclesText.setTextContent(R.string.argus_device_battery_setup_wizard_installation_page_frequently_moving_tip);
        mAwayFromOutletsText.setTextContent(R.string.argus_device_battery_setup_wizard_installation_page_outlets_tip);
        mNotFacingMirrorText.setTextContent(R.string.argus_device_battery_setup_wizard_installation_page_mirror_tip);
        mAwayFromWirelessText.setTextContent(R.string.argus_device_battery_setup_wizard_installation_page_wireless_interference_tip);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_three_navigator);
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });
        // This matches the other wizard steps. In the top case the bar shows only its left back
        // button, and otherwise the bar is hidden.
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
        // The return to the previous fragment is requested before the base class result is
        // returned.
        return super.onBackPressed();
    }
}
