/*
 * Shows a two-step help page, with each step's heading marked inside its text. The navigation
 * bar's left button and the back key both return to the previous fragment. onViewCreated calls
 * findViews before setListener because setListener uses the navigation bar that findViews looks
 * up; reversing the order would hit a null field.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.util.Utility;

/**
 * Battery help page second level.
 */

public class ArgusPIRScheduleFragment extends BCFragment {

    private BCNavigationBar mNavigator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework attaches the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.argus_pir_schedule_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListener();
    }

    private void setListener() {
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void findViews (View view) {
        // Each step's text is its heading string followed by its content string.
        // boldPartOfTextView receives the builder, the whole text and the heading to mark.
        String wholeText1 = Utility.getResString(R.string.battery_schedule_help_page_setp_1) +
                Utility.getResString(R.string.battery_schedule_help_page_setp_1_content);
        SpannableStringBuilder wholeStyle1 = new SpannableStringBuilder(wholeText1);
        Utility.boldPartOfTextView(wholeStyle1, wholeText1,
                Utility.getResString(R.string.battery_schedule_help_page_setp_1));
        ((TextView) view.findViewById(R.id.step_one_text)).setText(wholeStyle1);

        String wholeText2 = Utility.getResString(R.string.battery_schedule_help_page_setp_2) +
                Utility.getResString(R.string.battery_schedule_help_page_setp_2_content);
        SpannableStringBuilder wholeStyle2 = new SpannableStringBuilder(wholeText2);
        Utility.boldPartOfTextView(wholeStyle2, wholeText2,
                Utility.getResString(R.string.battery_schedule_help_page_setp_2));
        ((TextView) view.findViewById(R.id.step_two_text)).setText(wholeStyle2);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.battery_help_navigation_bar);
        // Only the left button is used on this page, so the right button is hidden.
        mNavigator.getRightButton().setVisibility(View.GONE);

    }

    @Override
    public boolean onBackPressed() {
        // The page goes back first, then returns whatever the base class reports.
        backToLastFragment();
        return super.onBackPressed();
    }
}
