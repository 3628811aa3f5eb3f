/*
 * Collects a camera name and a new password on one setup page, checks them, and asks the current
 * device to change its password, then reports the outcome to a single
 * OnCreatePasswordResultListener. A tap on next or retry validates the fields on the UI thread,
 * shows the progress bar, and posts the device work to the device's own handler, which opens the
 * device if needed and sends the change. A nonzero result, or a failed open, is posted back
 * through mUIHandler to hide the progress bar and show the later and retry buttons. A zero result
 * only registers mSetupCreatePasswordListener for the force-password command; that delegate stores
 * the name and password once the device replies, and it is removed on later, on success and in
 * onDestroy.
 */
package com.android.bc.deviceconfig.DeviceSetupWizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;

public class SetupCreatePasswordFragment extends BCFragment
{
    private static final String TAG = "SetupCreatePasswordFragment";

    private Button mLaterButton;
    private Button mNextButton;
    private Button mRetryButton;

    private BCClearEditView mNameCameraEditText;
    private BCClearEditView mNewPasswordEditText;
    private BCClearEditView mConfirmPasswordEditText;
    private ImageView mPasswordEye;

    private OnCreatePasswordResultListener mOnCreatePasswordResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.setup_create_password_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Lookups run here rather than in onCreateView because findViews reads getView(), which is
        // set only after onCreateView has returned.
        findViews();
        setListener();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    private void findViews()
    {
        mNameCameraEditText = (BCClearEditView) getView().findViewById(R.id.name_your_camera);
        // Names are capped at 16 characters as typed; the click check trims surrounding spaces, so
        // a name of only spaces counts as empty.
        mNameCameraEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});

        mNewPasswordEditText = (BCClearEditView) getView().findViewById(R.id.new_password);
        mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Both password fields cap input at 31 characters and start masked.
        mNewPasswordEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});

        mConfirmPasswordEditText = (BCClearEditView) getView().findViewById(R.id.confirm_password);
        mConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPasswordEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});

        mPasswordEye = (ImageView) getView().findViewById(R.id.show_password_image);

        mLaterButton = (Button) getView().findViewById(R.id.create_password_later_button);
        mNextButton = (Button) getView().findViewById(R.id.create_password_next_button);
        mRetryButton = (Button) getView().findViewById(R.id.create_password_retry_button);
    }

    private void setListener()
    {
        // Next and retry run the same validation and send path, so a retry resends the fields as
        // they are at that moment.
        mNextButton.setOnClickListener(new CreatePasswordClickListener());
        mRetryButton.setOnClickListener(new CreatePasswordClickListener());
        mLaterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mOnCreatePasswordResultListener != null)
                {
                    // The delegate is dropped before onLater so that a force-password reply
                    // arriving after the user skips does not run successCallback; with no listener
                    // set the tap does nothing and the delegate stays registered.
                    GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mSetupCreatePasswordListener);
                    mOnCreatePasswordResultListener.onLater();
                }
            }
        });


        mPasswordEye.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selected state of the eye image serves as the show-password flag: selected
                // means both fields show plain text, unselected means both are masked.
                mPasswordEye.setSelected(!mPasswordEye.isSelected());
                if(mPasswordEye.isSelected())
                {
                    mConfirmPasswordEditText.setTransformationMethod(null);
                    mNewPasswordEditText.setTransformationMethod(null);
                }
                else
                {
                    mConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // After the transformation changes, both cursors are put back at the end of their
                // text.
                mConfirmPasswordEditText.setSelection(mConfirmPasswordEditText.getText().length());
                mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());
            }
        });
    }

    /**
     * Shown after any failure; next becomes INVISIBLE rather than GONE, so it keeps its space in
     * the layout while retry takes its place.
     */
    private void showModifyFailedButtons()
    {
        mLaterButton.setVisibility(View.VISIBLE);
        mNextButton.setVisibility(View.INVISIBLE);
        mRetryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks through which the host learns how the page ended: onSuccess after the device
     * accepted the password and the device record was saved, onLater when the user skips the step.
     */
    interface OnCreatePasswordResultListener
    {
        void onSuccess();

        void onFailed();

        void onLater();
    }

    /**
     * Holds one listener; a later call replaces the earlier one, and with none set the later and
     * success paths never reach the host.
     */
    public void setOnCreatePasswordResultListener(OnCreatePasswordResultListener onCreatePasswordResultListener)
    {
        this.mOnCreatePasswordResultListener = onCreatePasswordResultListener;
    }

    public class CreatePasswordClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Passwords are compared untrimmed while the name is trimmed, so spaces count as
            // password characters.
            final String newPassword = mNewPasswordEditText.getText().toString();
            String confirmPassword = mConfirmPasswordEditText.getText().toString();
            String cameraName = mNameCameraEditText.getText().toString().trim();

            // Checks run in this order and stop at the first failure, each showing one toast; for
            // example, matching passwords "abc12" pass the equality check but then fail the length
            // check, since 5 < 6.
            if (TextUtils.isEmpty(cameraName))
            {
                // Don't allow the name to be empty.
                Toast.makeText(getContext(), R.string.setup_wizard_create_password_page_name_camera_not_blank, Toast.LENGTH_SHORT).show();
            }
            else if(!newPassword.equals(confirmPassword))
            {
                // Check if new password and the confirm password are the same.
                Toast.makeText(getContext(), R.string.remote_config_modify_password_page_password_same_error, Toast.LENGTH_SHORT).show();
            }
            else if(newPassword.length() < 6)
            {
                // Check if the new password length is less than 6.
                Toast.makeText(getContext(), R.string.device_password_dialog_err_at_least_6, Toast.LENGTH_SHORT).show();
            }
            else if(newPassword.length() > 31)
            {
                // Check if the new password length is more than 31.
                Toast.makeText(getContext(), R.string.device_password_dialog_err_no_more_than_31, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The new password is valid, so modify the password.
                final Device globalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
                // Without a current device nothing is shown and the progress bar is never started.
                if(globalDevice == null)
                {
                    Log.e(TAG, "(onClick) --- globalDevice is null");
                    return;
                }
                // Once shown, the progress bar is hidden only by one of the failure paths below or
                // by the delegate callbacks.
                mDescriptionProgressBar.showWithContent(R.string.remote_config_create_password_page_creating_password);

                // Opening the device and sending the change run on the device's handler, off the
                // UI thread; every UI update from there is posted back through mUIHandler.
                globalDevice.getDeviceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An already open device is reused; otherwise it is opened first, and any
                        // state other than open-succeeded is reported as a login failure.
                        if (! globalDevice.isDeviceOpen()) {
                            globalDevice.openDevice();

                            if (globalDevice.getDeviceState() != BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), R.string.devices_page_device_status_login_failed, Toast.LENGTH_SHORT).show();
                                                showModifyFailedButtons();
                                            }
                                        });
                                    }
                                });
                                return ;
                            }
                        }

                        // A return of 0 only means the request was sent; the final result arrives
                        // through the force-password delegate.
                        int ret = globalDevice.remoteModifyDevicePassword(newPassword);
                        if (ret != 0) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), R.string.remote_config_create_password_page_create_password_failed, Toast.LENGTH_SHORT).show();
                                            showModifyFailedButtons();
                                        }
                                    });
                                }
                            });
                        }
                        else {
                            // Registered only after a send that returned 0, so the delegate hears
                            // the reply for E_BC_CMD_FORCE_PASSWORD.
                            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_FORCE_PASSWORD, mSetupCreatePasswordListener);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles the device's reply to the password change; success, failure and timeout each end by
     * hiding the progress bar.
     */
    ICallbackDelegate mSetupCreatePasswordListener = new ICallbackDelegate()
    {
        @Override
        public void successCallback(Object arg, int msgId)
        {
            Device globalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
            if(globalDevice == null)
            {
                Log.e(TAG, "(successCallback) --- globalDevice is null");
                return;
            }
            // The name and password are read from the fields again when the reply arrives, stored
            // on the device object, and saved through modifyDeviceInDBAndSDK before the host is
            // told.
            final String newPassword = mNewPasswordEditText.getText().toString();
            String name = mNameCameraEditText.getText().toString().trim();

            globalDevice.setPassword(newPassword);
            globalDevice.setDeviceName(name);

            GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(globalDevice);

            mDescriptionProgressBar.hideAfterMinimumTime(new Runnable()
            {
                @Override
                public void run()
                {
                    // The delegate is removed only when a listener is set, just before onSuccess
                    // moves the host on.
                    if(mOnCreatePasswordResultListener != null)
                    {
                        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mSetupCreatePasswordListener);
                        mOnCreatePasswordResultListener.onSuccess();
                    }
                }
            });
        }

        @Override
        public void failCallback(Object arg, int msgId)
        {
            // A failure reply leaves the delegate registered and shows retry, so a later send goes
            // back through the same delegate.
            mDescriptionProgressBar.hideAfterMinimumTime(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(getActivity(), R.string.remote_config_create_password_page_create_password_failed, Toast.LENGTH_SHORT).show();
                    showModifyFailedButtons();
                }
            });
        }

        @Override
        public void timeoutCallback(Object arg, int msgId)
        {
            // A timeout is handled exactly as a success, so the new name and password are stored
            // even without a confirmed reply.
            successCallback(arg, msgId);
        }
    };


    @Override
    public void onDestroy()
    {
        // Unregistered here so a reply arriving after the fragment is destroyed does not reach its
        // views or listener.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mSetupCreatePasswordListener);
        super.onDestroy();
    }
}
