/*
 * Shows the step-two page after the wifi has been set, with the indicator at step two, a tip with
 * the Next label in bold, and a centred image. Next opens the login step while the current device
 * still has default credentials, and the done step otherwise. The indicator hides step three in
 * the case where Next skips the login step.
 */
package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.SwannWifiSetUpWizardIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.util.Utility;

public class StepTwoSwitchWifiFragment extends BCFragment{
    private SwannWifiSetUpWizardIndicator mSetUpWizardComponent;
    private Button mNextButton;
    private TextView mTip;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.wizard_switch_wifi_layout, container, false /* attachToRoot */);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here rather than in onCreateView because getView() returns the
        // inflated layout only after onCreateView has returned.
        super.onActivityCreated (savedInstanceState);

        findViews();
        setListener();
    }

    private void setListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device device = GlobalAppManager.getInstance().getCurrentGlDevice();
                // A null device, like one with changed credentials, goes straight to the done
                // step.
                if (null != device && device.isDeviceUsernamePasswordDefault()) {
                    StepThreeLoginFragment stepThreeLoginFragment = new StepThreeLoginFragment();
                    goToSubFragment(stepThreeLoginFragment);
                }
                else {
                    StepFourDoneFragment stepFourDoneFragment = new StepFourDoneFragment();
                    goToSubFragment(stepFourDoneFragment);
                }
            }
        });
    }

    private void findViews() {
        mSetUpWizardComponent = (SwannWifiSetUpWizardIndicator)getView().findViewById(R.id.step_two_switch_wifi_indicator);
        mSetUpWizardComponent.showStep(2);
        Device selDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        // A null device keeps step three shown in the indicator.
        if (null != selDevice && !selDevice.isDeviceUsernamePasswordDefault()) {
            mSetUpWizardComponent.hideStepThree();
        }
        mNextButton = (Button) getView().findViewById(R.id.switch_wifi_next_button);
        mTip = (TextView) getView().findViewById(R.id.switch_wifi_tip);

        // The Next label fills the tip's placeholder and is then bolded inside the finished text.
        String tip = String.format(
                Utility.getResString(R.string.setup_wizard_wifi_settings_connect_success_page_tip),
                Utility.getResString(R.string.setup_wizard_complete_next));
        SpannableStringBuilder tipStyled = new SpannableStringBuilder(tip);
        Utility.boldPartOfTextView(tipStyled, tip, Utility.getResString(R.string.setup_wizard_complete_next));
        mTip.setText(tipStyled);

        AutoFitImageView imageView = (AutoFitImageView)getView().findViewById(R.id.switch_wifi_center_image);
        imageView.setImageResourceAutoFit(R.drawable.wifi_test_center_image);
    }
}
