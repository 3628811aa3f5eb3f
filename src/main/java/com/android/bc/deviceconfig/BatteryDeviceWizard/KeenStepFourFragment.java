/*
 * Shows the fourth step of the battery setup wizard, an auto-fitted battery sensitivity chart, and
 * sends both the navigation bar's left button and the back key to backToLastFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;

public class KeenStepFourFragment extends BCFragment {
    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keen_battery_wizard_step_four, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_four_navigator);
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });

        AutoFitImageView batterySensitivityChart = (AutoFitImageView) view.findViewById(R.id.battery_sensitivity_chart);
        batterySensitivityChart.setImageResourceAutoFit(R.drawable.battery_sensitivity_chart);

        // As a top fragment the step uses its own navigation bar with only the left button;
        // otherwise the whole bar is hidden, so the left-button listener set above cannot be
        // reached by touch.
        if (mIsAddedAsTopFragment) {
            mNavigator.setVisibility(View.VISIBLE);
            mNavigator.getRightButton().setVisibility(View.GONE);
        } else {
            mNavigator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Goes back one step and then still returns the superclass result, so BCFragment decides
        // whether the press counts as handled.
        backToLastFragment();

        return super.onBackPressed();
    }
}
