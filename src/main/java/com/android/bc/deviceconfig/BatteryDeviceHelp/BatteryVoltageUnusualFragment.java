/*
 * Shows the abnormal battery voltage help page, with three images and two cause rows, and leaves
 * it in one of two ways depending on its host. Inside BatteryVoltageUnusualActivity the back
 * action finishes that activity, and in any other host it pops back to the previous fragment.
 * findViews fills every view before setListener wires the left button to onBackPressed.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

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

/**
 * Battery help page shown when a battery device reports an abnormal voltage:
 * the usual causes and how to fix them.
 */

public class BatteryVoltageUnusualFragment extends BCFragment {

    private BCNavigationBar mNavigator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.battery_voltage_unusual_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListener();
    }

    /**
     * Every image goes through setImageResourceAutoFit, and the two LeftSpotLayout rows hold the
     * loose-battery and the mixed rechargeable and non-rechargeable texts.
     */
    private void findViews(View view) {
        mNavigator = (BCNavigationBar) view.findViewById(R.id.battery_help_navigation_bar);
        mNavigator.setTitle(R.string.battery_help_battery_unusual_page_title);
        mNavigator.getRightButton().setVisibility(View.GONE);

        ((AutoFitImageView) view.findViewById(R.id.battery_voltage_unusual_image))
                .setImageResourceAutoFit(R.drawable.battery_voltage_unusual);
        ((TextView) view.findViewById(R.id.battery_voltage_unusual_tip)).setText(R.string.battery_help_battery_unusual_page_tip);
        ((AutoFitImageView) view.findViewById(R.id.batteries_loose))
                .setImageResourceAutoFit(R.drawable.batteries_loose);
        ((AutoFitImageView) view.findViewById(R.id.rechargeable_and_non_rechargeable))
                .setImageResourceAutoFit(R.drawable.rechargeable_and_non_rechargeable);

        ((LeftSpotLayout) view.findViewById(R.id.battery_install_unstably))
                .setTextContent(R.string.battery_help_battery_unusual_page_battery_loose_problem);
        ((LeftSpotLayout) view.findViewById(R.id.both_chargeable_and_non_chargeable))
                .setTextContent(R.string.battery_help_battery_unusual_page_non_rechareable_problem);
    }

    private void setListener() {
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // The standalone activity adds only this fragment, so leaving the page there means
        // finishing the activity rather than popping a fragment.
        if (getActivity() instanceof BatteryVoltageUnusualActivity) {
            getActivity().finish();
        } else {
            backToLastFragment();
        }
        // Both paths still return the base class result.
        return super.onBackPressed();
    }
}
