package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.os.Bundle;

import com.android.bc.BaseActivity;
import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.ProgressBar;

/**
 * Hosts the Wi-Fi setup wizard of a device found in AP mode: choose Wi-Fi, connect,
 * switch Wi-Fi, log in, done. Step one (joining the device's hotspot) happens before it starts.
 */
public class SetupWizardActivity extends BaseActivity
{
    private ProgressBar mDescriptionProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_wizard_activity);

        mDescriptionProgressBar = (ProgressBar) findViewById(R.id.setup_wizard_description_bar);

        BCFragment.addFragmentToContainer(getSupportFragmentManager(), R.id.setup_wizard_container,
                new StepTwoChooseWifiFragment());
    }

    public ProgressBar getDescriptionProgressBar()
    {
        return mDescriptionProgressBar;
    }
}
