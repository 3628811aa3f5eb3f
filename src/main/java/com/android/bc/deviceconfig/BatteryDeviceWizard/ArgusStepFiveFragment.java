/*
 * Shows the last battery wizard page. It inflates the step-five layout, loads an auto-fitted entry
 * image, and fills a tip by formatting a nickname into a string resource. Its navigation bar's
 * left button and the system back key both return to the previous fragment.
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

public class ArgusStepFiveFragment extends BCFragment {
    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.argus_battery_wizard_step_five, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AutoFitImageView imageView = (AutoFitImageView) view.findViewById(R.id.battery_entry_image);
        imageView.setImageResourceAutoFit(R.drawable.battery_page_entry);
        String nickName = "Acme Vision";
        TextView createTextView = (TextView) view.findViewById(R.id.argus_step_five_calculate);
        // The string resource is used as a format pattern with the nickname as its only argument,
        // so a pattern holding more specifiers would make String.format throw at runtime.
        String createContextString =  String.format(Utility.getResString(R.string.argus_device_battery_setup_wizard_calculate_battery_page_context_tip),
                nickName);
        createTextView.setText(createContextString);

        mNavigator = (BCNavigationBar) view.findViewById(R.id.step_five_navigator);
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });
        // mIsAddedAsTopFragment is inherited from BCFragment. Only when it is true is the bar
        // shown, and its right button is hidden so only the back action remains.
        if (mIsAddedAsTopFragment) {
            mNavigator.setVisibility(View.VISIBLE);
            mNavigator.getRightButton().setVisibility(View.GONE);

        } else {
            mNavigator.setVisibility(View.GONE);
        }
        // The base class hook runs here after the page is set up, while the other wizard steps
        // call it before their own setup.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        // The return to the previous fragment is requested first. The base class then supplies the
        // value that tells the caller whether the key was handled.
        return super.onBackPressed();
    }
}
