/*
 * Runs the third step of a device setup wizard: it collects a camera name and a new password typed
 * twice, checks them, then changes the device password remotely and saves the new login. The next
 * button calls changePasswordClick, which validates on the UI thread and then posts work to the
 * device's handler to open the device and send the change. A zero return registers a
 * force-password delegate on the app's UI handler, and the final outcome arrives through that
 * delegate. On success the device object takes the new password and name, is closed and saved on
 * its handler, and the wizard moves to step four; failures bring the buttons back as a retry.
 */
package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.SwannWifiSetUpWizardIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.Utility;

public class StepThreeResetPasswordFragment extends BCFragment {

    private static final String TAG = "StepThreeResetPasswordFragment";

    private Button mNextButton;
    private SwannWifiSetUpWizardIndicator mSetUpWizardComponent;
    /**
     * Set once in findViews from the global manager's current device; the callbacks compare their
     * source to it by identity to ignore results from other devices.
     */
    private Device mSelGlobalDevice;
    /**
     * Input filters set in findViews cap the name at 16 characters and both passwords at 31.
     */
    private BCClearEditView mNewPasswordEditText, mConfirmPasswordEditText, mNameCameraEditText;
    /**
     * Looked up by the same view id as mPasswordEye; only mPasswordEye gets a click listener.
     */
    private ImageView mShowPasswordImage;
    private RelativeLayout mLoadingLayout;
    private Button mSkipButton;
    private ImageView mPasswordEye;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View swannWifiSetUpWizardWarningFragment = inflater.inflate(R.layout.wizard_change_password_layout, container, false);
        return swannWifiSetUpWizardWarningFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before setListener, since the listeners are set on the fields
        // findViews assigns.
        findViews();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the force-password delegate this fragment may have added, so it gets no
        // results after destruction.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_FORCE_PASSWORD);
    }

    private void setListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordClick();
            }
        });

        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping goes straight to step four and leaves the device's password and name
                // unchanged.
                StepFourDoneFragment stepFourDoneFragment = new StepFourDoneFragment();
                goToSubFragment(stepFourDoneFragment);
            }
        });

        mPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the eye's selected state: selected shows both passwords as plain text
                // (null transformation), unselected masks them again.
                mPasswordEye.setSelected(!mPasswordEye.isSelected());
                if (mPasswordEye.isSelected()){
                    mConfirmPasswordEditText.setTransformationMethod(null);
                    mNewPasswordEditText.setTransformationMethod(null);
                } else{
                    mConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                mConfirmPasswordEditText.setSelection(mConfirmPasswordEditText.getText().length());//Make cursor position to the end.
                mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());//Make cursor position to the end.

            }
        });
    }

    private void findViews() {
        mNextButton = (Button) getView().findViewById(R.id.change_password_next_button);
        mSetUpWizardComponent = (SwannWifiSetUpWizardIndicator)getView().findViewById(R.id.change_password_indicator_layout);
        // Marks step 3 as current in the wizard indicator.
        mSetUpWizardComponent.showStep(3);
        mNewPasswordEditText = (BCClearEditView) getView().findViewById(R.id.new_password);
        mConfirmPasswordEditText = (BCClearEditView) getView().findViewById(R.id.confirm_password);
        mNameCameraEditText = (BCClearEditView) getView().findViewById(R.id.name_your_camera);
        mNameCameraEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 31 is the same upper bound that changePasswordClick checks.
        mNewPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        mConfirmPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        mShowPasswordImage = (ImageView) getView().findViewById(R.id.show_password_image);
        // Captured once; if it is null, the next button only logs and shows nothing to the user.
        mSelGlobalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        mSkipButton = (Button) getView().findViewById(R.id.skip_button);
        mPasswordEye = (ImageView) getView().findViewById(R.id.show_password_image);
    }

    private void changePasswordClick() {
        if (mSelGlobalDevice == null) {
            Log.e(TAG, "(changePasswordClick) --- mSelGlobalDevice == glDevice");
        } else {
            final String newPassword = mNewPasswordEditText.getText().toString();
            String confirmPassword = mConfirmPasswordEditText.getText().toString();
            // Only the name is trimmed, so a name of all spaces counts as blank; spaces in
            // passwords count toward their length.
            final String name = mNameCameraEditText.getText().toString().trim();

            // Only the first failing check shows a toast, in this order: blank name, mismatch,
            // under 6, over 31. For example, name "Cam" with both passwords "abc12" passes the
            // match check, then fails on length 5 < 6.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.setup_wizard_create_password_page_name_camera_not_blank, Toast.LENGTH_SHORT).show();
            } else if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(getContext(), R.string.remote_config_modify_password_page_password_same_error, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() < 6) {
                Toast.makeText(getContext(), R.string.device_password_dialog_err_at_least_6, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() > 31) {
                Toast.makeText(getContext(), R.string.device_password_dialog_err_no_more_than_31, Toast.LENGTH_SHORT).show();
            } else {
                // Both buttons are hidden while the request runs, so it can't be sent twice;
                // showFailButtons brings them back.
                mSkipButton.setVisibility(View.GONE);
                mNextButton.setVisibility(View.GONE);
                mDescriptionProgressBar.showWithContent(R.string.remote_config_create_password_page_creating_password);

                // Opening the device and sending the change run on the device's handler, not the
                // UI thread; UI changes from here go through showFailButtons, which posts to
                // mUIHandler.
                mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSelGlobalDevice.openDevice();
                        // The password change is tried only if the open succeeded; otherwise the
                        // login-failed message is shown.
                        if (mSelGlobalDevice.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                            int ret = mSelGlobalDevice.remoteModifyDevicePassword(newPassword);
                            // A nonzero return fails at once; zero leads to waiting for the
                            // outcome through the delegate below.
                            if (ret != 0) {
                                // Show ToastFailed and dismiss
                                showFailAndHideProgress(R.string.remote_config_create_password_page_create_password_failed);
                                showFailButtons();
                            } else {
                                // Registered only after the request returns zero; it is keyed by
                                // the force-password command and later removed in onDestroy.
                                GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_FORCE_PASSWORD, new ICallbackDelegate() {
                                    @Override
                                    public void successCallback(Object source, int arg2) {
                                        if (source == mSelGlobalDevice) {
                                            if (null == mSelGlobalDevice) {
                                                Log.e(TAG, "(initChannelViews) --- null == editDevice || null == glDevice");
                                            } else {
                                                // Records this device's id so the device list can
                                                // locate it.
                                                GlobalApplication.getInstance().setDeviceIDToLocateInListView(mSelGlobalDevice.getDeviceId());
                                                mDescriptionProgressBar.hideImmediately();
                                                // Password and trimmed name are set on the shared
                                                // Device before the posted close-and-save, so the
                                                // save uses the new values.
                                                mSelGlobalDevice.setPassword(newPassword);
                                                mSelGlobalDevice.setDeviceName(name);
                                                mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // close the device before modifying its login info
                                                        mSelGlobalDevice.closeDevice();
                                                        GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(mSelGlobalDevice);
                                                    }
                                                });
                                                // The wizard advances right after posting, without
                                                // waiting for the save to finish.
                                                StepFourDoneFragment stepFourDoneFragment = new StepFourDoneFragment();
                                                goToSubFragment(stepFourDoneFragment);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failCallback(Object source, int arg2) {
                                        if (source == mSelGlobalDevice) {
                                            // Passes the message as resolved text, while the other
                                            // failure paths pass the resource id.
                                            showFailAndHideProgress(Utility.getResString(R.string.remote_config_create_password_page_create_password_failed));
                                            showFailButtons();
                                        }
                                    }

                                    // A timeout is handled the same way as success.
                                    @Override
                                    public void timeoutCallback(Object source, int arg2) {
                                        // So the new password and name are saved locally, and the
                                        // wizard advances, even when no reply arrives.
                                        successCallback(source, arg2);
                                    }
                                });
                            }
                        } else {
                            // Reached when openDevice did not leave the device in the
                            // open-succeeded state.
                            showFailAndHideProgress(R.string.devices_page_device_status_login_failed);
                            showFailButtons();
                        }
                    }
                });
            }
        }
    }

    private void showFailButtons() {
        // Posted to mUIHandler because callers run on the device handler or in callbacks. The
        // relabeled next button calls changePasswordClick again with the current field values.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mNextButton.setText(R.string.setup_wizard_retry);
                mSkipButton.setVisibility(View.VISIBLE);
                mNextButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
