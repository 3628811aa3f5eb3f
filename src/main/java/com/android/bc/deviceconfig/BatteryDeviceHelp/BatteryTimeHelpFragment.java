/*
 * Shows a static help page. findViews sets the navigator title and the tip text and hides the
 * right button, then setListener wires the left button to onBackPressed, which pops back to the
 * previous fragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;

/**
 * Battery help page: what the daily working minutes of the battery calendar mean.
 */

public class BatteryTimeHelpFragment extends BCFragment {

    private BCNavigationBar mNavigator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.battery_time_help_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListener();
    }

    private void findViews(View view) {
        // findViews must run before setListener, because setListener dereferences mNavigator.
        mNavigator = (BCNavigationBar) view.findViewById(R.id.battery_help_navigation_bar);
        mNavigator.setTitle(R.string.battery_time_help_page_title);
        mNavigator.getRightButton().setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.battery_time_help_tip)).setText(R.string.battery_time_help_page_tip);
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
        // Pops to the previous fragment, then returns the base class result.
        backToLastFragment();
        return super.onBackPressed();
    }
}
