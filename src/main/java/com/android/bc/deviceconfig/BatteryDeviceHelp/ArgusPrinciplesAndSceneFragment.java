/*
 * Shows the battery principle help page. Its tip combines a fixed label, the product name and the
 * live-view battery life that the current device reports. The navigator's left button returns to
 * the previous fragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class ArgusPrinciplesAndSceneFragment extends BCFragment {
    private static final String TAG = "ArgusPrinciplesAndSceneFragment";

    private BCNavigationBar mNavigator;

    private TextView mBatteryDeviceText;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.argus_help_use_scene_layout, container, false);
        return fragment;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBatteryDeviceText = view.findViewById(R.id.battery_device_work_tip);

        // With no current device the method logs and returns early, so on that path the title, the
        // navigator's visibility and the left-button listener below are not set.
        Device glDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        if(glDevice == null){
            Log.e(TAG, "(onViewCreated) --- glDevice is null");
            return;
        }
        int batteryLife = glDevice.regainBatteryLifeForLive();

        // Five format arguments go in a fixed order: the label, the product name, the battery life
        // as an int, then the label and product name again. The resource string must consume them
        // in that order.
        String workTipText = String.format(Utility.getResString(R.string.argus_battery_principle_help_page_tip),
                "Acme Vision",
                ProductRelatedInfo.ARGUS_PRODUCT_NAME,
                batteryLife,
                "Acme Vision",
                ProductRelatedInfo.ARGUS_PRODUCT_NAME);

        mBatteryDeviceText.setText(workTipText);
        TextView title = view.findViewById(R.id.battery_use_scene_title);
        title.setText(R.string.battery_principle_help_page_title);

        mNavigator = view.findViewById(R.id.battery_use_scene_navigator);
        // The left button calls backToLastFragment directly rather than onBackPressed, so it skips
        // the base-class back handling.
        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });
        mNavigator.setVisibility(View.VISIBLE);
        // Hide the right btn
        mNavigator.getRightButton().setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        return super.onBackPressed();
    }
}
