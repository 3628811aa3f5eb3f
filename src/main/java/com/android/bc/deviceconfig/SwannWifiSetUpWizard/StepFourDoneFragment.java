/*
 * Shows the wizard's last step and returns control to whoever started the wizard. The step
 * indicator is set from which earlier steps exist in the fragment manager, and the tip has its
 * "done" label bolded. Pressing Done sets RESULT_OK on the activity, with an intent that points to
 * the player when a current device exists, then finishes the activity.
 */
package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.SwannWifiSetUpWizardIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.player.BCPlayerFragment;
import com.android.bc.util.Utility;

/**
 * Last wizard step: the device is set up; Done closes the wizard and asks MainActivity for its live view.
 */
public class StepFourDoneFragment extends BCFragment {

    private Button mDoneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_done_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    private void findViews() {
        SwannWifiSetUpWizardIndicator indicator = (SwannWifiSetUpWizardIndicator) getView().findViewById(R.id.done_indicator_layout);
        // Step three stays in the indicator only if the login or reset-password fragment is found
        // under its class-name tag; when neither tag is found, that step is hidden before step
        // four is shown.
        if (null == getFragmentManager().findFragmentByTag(StepThreeLoginFragment.class.getName())
                && null == getFragmentManager().findFragmentByTag(StepThreeResetPasswordFragment.class.getName())) {
            indicator.hideStepThree();
        }
        indicator.showStep(4);

        mDoneButton = (Button) getView().findViewById(R.id.done_button);

        // The "done" label is inserted into the tip and then bolded at its position in the
        // formatted text, so the tip resource needs a format slot for that label.
        String tip = String.format(Utility.getResString(R.string.setup_wizard_done_page_tip),
                Utility.getResString(R.string.setup_wizard_done));
        SpannableStringBuilder tipStyled = new SpannableStringBuilder(tip);
        Utility.boldPartOfTextView(tipStyled, tip, Utility.getResString(R.string.setup_wizard_done));
        ((TextView) getView().findViewById(R.id.done_tip)).setText(tipStyled);
    }

    private void setListener() {
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Device device = GlobalAppManager.getInstance().getCurrentGlDevice();
                // With no current device the intent carries no extras, so the caller only sees
                // RESULT_OK. Otherwise it names the player fragment under TO_FRAGMENT and carries
                // the device under Device's class name.
                if (null != device) {
                    intent.putExtra("TO_FRAGMENT", BCPlayerFragment.class.getName());
                    intent.putExtra(Device.class.getName(), device);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }
}
