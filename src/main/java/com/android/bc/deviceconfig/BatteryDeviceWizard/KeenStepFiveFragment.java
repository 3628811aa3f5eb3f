/*
 * Fills the fifth step of the battery setup wizard. It inflates the step layout, shows an
 * auto-fitted battery image and formats a tip string with a manufacturer name. It sends both the
 * navigation bar's left button and the back key to backToLastFragment. The bar is shown, without
 * its right button, only when mIsAddedAsTopFragment is set, and is hidden otherwise.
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

public class KeenStepFiveFragment extends BCFragment {
    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is attached by the fragment manager.
        return inflater.inflate(R.layout.keen_battery_wizard_step_five, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AutoFitImageView keenStepFiveBattery = (AutoFitImageView) view.findViewById(R.id.battery_entry_image);
        keenStepFiveBattery.setImageResourceAutoFit(R.drawable.battery_page_entry);

        TextView keenStepFiveCalculate = (TextView) view.findViewById(R.id.keen_step_five_calculate);
        String manufacturer = "Acme Optics";
        String calculateContentText = Utility
                .getResString(R.string.keen_device_battery_setup_wizard_calculate_battery_page_context_tip);
        // The template gets exactly one argument, so it may hold at most one plain placeholder; a
        // second one would make String.format throw MissingFormatArgumentException.
        calculateContentText = String.format(calculateContentText, manufacturer);
        keenStepFiveCalculate.setText(calculateContentText);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_five_navigator);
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

        // In this step the superclass call comes after all views are set up, whereas the fourth
        // and first steps call it first.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();

        return super.onBackPressed();
    }
}
