/*
 * Lets the user type the device password and log in with it. The work is posted to the device's
 * handler, which closes the device, sets the new password, saves the device to the database and
 * SDK, reopens it and reads its state. The state is posted back through mUIHandler. On success the
 * wizard moves to the reset-password step when isDeviceUsernamePasswordDefault is true, and
 * otherwise to the done step. A failure shows a message and keeps the user on this page.
 */
package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.SwannWifiSetUpWizardIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;

/**
 * Wizard step three: log in to the device, now on the home Wi-Fi, with the password the user types.
 */
public class StepThreeLoginFragment extends BCFragment {

    private static final String TAG = "StepThreeLoginFragment";

    private BCClearEditView mPasswordEditText;
    private ImageView mPasswordEye;
    private Button mLoginButton;
    /**
     * This field is read once in findViews, so loginClick only logs and returns if no current
     * device existed at that time.
     */
    private Device mSelGlobalDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_login_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    private void findViews() {
        ((SwannWifiSetUpWizardIndicator) getView().findViewById(R.id.login_indicator_layout)).showStep(3);
        ((TextView) getView().findViewById(R.id.login_tip)).setText(R.string.setup_wizard_login_page_tip);
        mPasswordEditText = (BCClearEditView) getView().findViewById(R.id.login_password);
        // Input is capped at 31 characters, and longer typed or pasted text is cut to fit.
        mPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        mPasswordEye = (ImageView) getView().findViewById(R.id.login_show_password_image);
        mLoginButton = (Button) getView().findViewById(R.id.login_next_button);
        mSelGlobalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
    }

    private void setListener() {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClick();
            }
        });

        mPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eye's selected state decides the mode: selected shows the password as plain
                // text and unselected masks it.
                mPasswordEye.setSelected(!mPasswordEye.isSelected());
                if (mPasswordEye.isSelected()) {
                    mPasswordEditText.setTransformationMethod(null);
                } else {
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
            }
        });
    }

    private void loginClick() {
        // This returns before the button is disabled or the progress bar is shown, so the page
        // stays usable on this path.
        if (mSelGlobalDevice == null) {
            Log.e(TAG, "(loginClick) --- mSelGlobalDevice is null");
            return;
        }

        final String password = mPasswordEditText.getText().toString();
        hideSoftInput();
        // The button stays disabled until the result is posted back, which blocks a second login
        // while one is in progress.
        mLoginButton.setEnabled(false);
        mDescriptionProgressBar.showWithContent(R.string.devices_page_logining_device);

        // Closing, updating and reopening the device are posted to the device's handler, and only
        // the final device state is carried back.
        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // The order matters: the password changes while the device is closed and is saved
                // before openDevice. The state read afterwards is therefore the result of opening
                // with the typed password.
                mSelGlobalDevice.closeDevice();
                mSelGlobalDevice.setPassword(password);
                GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(mSelGlobalDevice);
                mSelGlobalDevice.openDevice();
                final BC_DEVICE_STATE_E deviceState = mSelGlobalDevice.getDeviceState();

                // View and fragment changes happen only inside this posted runnable, and the
                // button is re-enabled whatever the outcome.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoginButton.setEnabled(true);
                        // There are three outcomes: a successful open moves on, a password error
                        // gets its own message, and any other state gets the generic login-failed
                        // message.
                        if (deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                            mDescriptionProgressBar.hideImmediately();
                            goToSubFragment(mSelGlobalDevice.isDeviceUsernamePasswordDefault()
                                    ? new StepThreeResetPasswordFragment() : new StepFourDoneFragment());
                        } else if (deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_PASSWORD_ERROR) {
                            showFailAndHideProgress(R.string.devices_page_device_status_username_psw_error);
                        } else {
                            showFailAndHideProgress(R.string.devices_page_device_status_login_failed);
                        }
                    }
                });
            }
        });
    }
}
