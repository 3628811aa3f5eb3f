/*
 * Hosts the abnormal-voltage help page as a standalone screen: it sets its layout and adds a new
 * BatteryVoltageUnusualFragment to the container in that layout.
 */
package com.android.bc.deviceconfig.BatteryDeviceHelp;

import android.os.Bundle;

import com.android.bc.BaseActivity;
import com.android.bc.R;
import com.android.bc.component.BCFragment;

/**
 * Shows BatteryVoltageUnusualFragment on its own, from the "battery voltage abnormal" dialog of MainActivity.
 */
public class BatteryVoltageUnusualActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_voltage_unusual_activity);

        BCFragment.addFragmentToContainer(getSupportFragmentManager(), R.id.battery_voltage_unusual_container,
                new BatteryVoltageUnusualFragment());
    }
}
