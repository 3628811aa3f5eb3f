/*
 * Shows the wizard page about the motion sensor. It inflates the step-four layout, formats a
 * nickname into the sensor tip text, and loads an auto-fitted sensitivity chart. The navigation
 * bar sends left-button taps and the back key to the previous fragment, and the bar shows only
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
import com.android.bc.util.Utility;

public class ArgusStepFourFragment extends BCFragment {

    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.argus_battery_wizard_step_four, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView pirSensorText = (TextView) view.findViewById(R.id.argus_pir_tip);
        String nickName = "Acme Vision";
        // The nickname is the only format argument, so the resource pattern must reference at most
        // one value.
        String pirTipText = String.format(Utility.getResString(R.string.argus_device_battery_setup_wizard_pir_sensor_page_sensor_tip),
                nickName);
        pirSensorText.setText(pirTipText);

        // The navigator is looked up here but only wired below, after the chart image is loaded.
        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_four_navigator);

        AutoFitImageView autoFitImageView = (AutoFitImageView) view.findViewById(R.id.battery_sensitivity_chart);
        autoFitImageView.setImageResourceAutoFit(R.drawable.battery_sensitivity_chart);

        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });
        // When the page is embedded rather than on top, the whole bar is hidden, so the back key
        // through onBackPressed is the only way back.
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
        // backToLastFragment runs before the base class result is returned, so navigation happens
        // whatever that result is.
        return super.onBackPressed();
    }
}
