/*
 * Screen that gives a newly added device a name and a password, then moves on to a battery setup
 * wizard or the device preview. Create checks the inputs on the UI thread, then opens the device
 * if needed and sends the password change on the device's handler. The result arrives later as a
 * force-password command delivered to mCreatePasswordListener through the application UI handler's
 * delegate map. On success or timeout, the name and password are saved and navigation follows; on
 * failure, a toast appears and the later button is shown. The later button skips the password and
 * navigates according to whether the device is already open.
 */
package com.android.bc.deviceconfig;

import android.graphics.Paint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusBatteryWizardFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenBatteryWizardFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;

public class DeviceCreatePasswordFragment extends BCFragment {
    private static final String TAG = "DeviceCreatePasswordFragment";

    private BCNavigationBar mNavigationBar;
    private Button mRightButton;
    private BCClearEditView mNameCameraEditText;
    private BCClearEditView mNewPasswordEditText;
    private BCClearEditView mConfirmPasswordEditText;
    private ImageView mPasswordEye;
    private Button mCreatePasswordButton;
    private TextView mLaterButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_password_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here, not in onCreateView, because findViews reads them through
        // getView(), which needs the created view.
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the addDelegateToMap call made after the password request is accepted.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mCreatePasswordListener);
    }

    private void findViews(){
        mNavigationBar = (BCNavigationBar) getView().findViewById(R.id.create_password_navigation_layout);
        // Both navigation bar buttons are hidden, and the create and later buttons below drive
        // navigation instead.
        mNavigationBar.getLeftButton().setVisibility(View.GONE);
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mRightButton = mNavigationBar.getRightButton();
        mNavigationBar.setTitle(R.string.remote_config_create_password_page_title);

        mNameCameraEditText = (BCClearEditView)getView().findViewById(R.id.name_your_camera);
        // The name is capped at 16 characters and both passwords at 31, the same upper bound the
        // create handler checks.
        mNameCameraEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        mNewPasswordEditText = (BCClearEditView) getView().findViewById(R.id.new_password);
        mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mNewPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});

        mConfirmPasswordEditText = (BCClearEditView) getView().findViewById(R.id.confirm_password);
        mConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});

        mPasswordEye = (ImageView)getView().findViewById(R.id.show_password_image);
        mCreatePasswordButton = (Button) getView().findViewById(R.id.create_password_button);

        mLaterButton = (TextView) getView().findViewById(R.id.create_password_later);
        mLaterButton.setText(R.string.common_later);
        // setFlags replaces any flags already on the paint with underline plus anti-aliasing, so
        // the text reads like a link.
        mLaterButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    }

    private void setListener(){
        mCreatePasswordButton.setOnClickListener(new CreatePasswordClickListener());
        mLaterButton.setOnClickListener(new RightButtonClickListener());
        mPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eye's selected state records whether passwords are visible. Selected removes
                // the masking from both fields, and unselected restores it. Afterwards both
                // cursors are placed at the end of their text.
                mPasswordEye.setSelected(!mPasswordEye.isSelected());
                if (mPasswordEye.isSelected()) {
                    mConfirmPasswordEditText.setTransformationMethod(null);
                    mNewPasswordEditText.setTransformationMethod(null);
                } else {
                    mConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mConfirmPasswordEditText.setSelection(mConfirmPasswordEditText.getText().length());
                mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());
            }
        });
    }

    /**
     * Skips password creation. For battery devices, the UID type picks the wizard: "CARD" opens
     * ArgusBatteryWizardFragment, "QR" opens KeenBatteryWizardFragment, and any other type does
     * nothing. Both wizards are told to go to preview if the device is already open, or to show
     * the add-success toast if it is not.
     */
    public class RightButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideSoftInput();
            Device editDevice = GlobalAppManager.getInstance().getEditDevice();
            if (editDevice.isBatteryDevice()) {
                if ("CARD".equals(editDevice.getUidType())) {
                    ArgusBatteryWizardFragment argusBatteryWizardFragment = new ArgusBatteryWizardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", editDevice.isDeviceOpen());
                    bundle.putBoolean("IS_TOAST_ADD_SUCCESS_KEY", !editDevice.isDeviceOpen());
                    argusBatteryWizardFragment.setArguments(bundle);
                    goToSubFragment(argusBatteryWizardFragment, argusBatteryWizardFragment.getClass().getName());
                } else if ("QR".equals(editDevice.getUidType())) {
                    KeenBatteryWizardFragment keenBatteryWizardFragment = new KeenBatteryWizardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", editDevice.isDeviceOpen());
                    bundle.putBoolean("IS_TOAST_ADD_SUCCESS_KEY", !editDevice.isDeviceOpen());
                    keenBatteryWizardFragment.setArguments(bundle);
                    goToSubFragment(keenBatteryWizardFragment, keenBatteryWizardFragment.getClass().getName());
                }
            } else {
                // Non-battery devices go to preview when open. When closed, they only get a
                // success toast and a return to the bottom fragment.
                if (editDevice.isDeviceOpen()) {
                    // The stack returns to the bottom fragment first, and then the hosting
                    // MainActivity is asked to show this device's preview.
                    backToBottomFragment();
                    ((MainActivity)getContext()).gotoPreviewFragmentForDevice(editDevice);
                } else {
                    Toast.makeText(getContext(), R.string.add_device_page_add_device_success, Toast.LENGTH_SHORT).show();
                    backToBottomFragment();
                }
            }
        }
    }

    private void showLaterButton() {
        mLaterButton.setVisibility(View.VISIBLE);
    }

    /**
     * The checks run in order and only the first failure is toasted: blank trimmed name,
     * mismatched fields, fewer than 6 characters, more than 31. For example, "abc" in both fields
     * fails the length check, while "abcdef" and "abcdeg" fail on the mismatch first. The name is
     * trimmed but the passwords are not, so spaces in a password count.
     */
    public class CreatePasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final String newPassword = mNewPasswordEditText.getText().toString();
            String confirmPassword = mConfirmPasswordEditText.getText().toString();
            String cameraName = mNameCameraEditText.getText().toString().trim();

            if (TextUtils.isEmpty(cameraName)) {
                Toast.makeText(getContext(), R.string.setup_wizard_create_password_page_name_camera_not_blank, Toast.LENGTH_SHORT).show();
            } else if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(getContext(), R.string.remote_config_modify_password_page_password_same_error, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() < 6) {
                Toast.makeText(getContext(), R.string.device_password_dialog_err_at_least_6, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() > 31) {
                Toast.makeText(getContext(), R.string.device_password_dialog_err_no_more_than_31, Toast.LENGTH_SHORT).show();
            } else {
                final Device editDevice = GlobalAppManager.getInstance().getEditDevice();
                // Progress is shown before the work leaves the UI thread. Each failure path below
                // and failCallback hide it again through hideAfterMinimumTime.
                mDescriptionProgressBar.showWithContent(R.string.remote_config_create_password_page_creating_password);
                // Opening the device and sending the password run on the device's own handler, and
                // openDevice's result is checked as soon as it returns. UI updates are posted back
                // through mUIHandler.
                editDevice.getDeviceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!editDevice.isDeviceOpen()) {
                            editDevice.openDevice();
                            // Only the state right after openDevice returns is checked. Any state
                            // other than open-succeeded stops before the password call and shows
                            // the failure toast and the later button.
                            if (editDevice.getDeviceState() != BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), R.string.remote_config_create_password_page_create_password_failed, Toast.LENGTH_SHORT).show();
                                                showLaterButton();
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                        }

                        // A return of zero means the code waits for the E_BC_CMD_FORCE_PASSWORD
                        // result through mCreatePasswordListener. Any other value is treated as
                        // failure at once, without registering the listener.
                        int ret = editDevice.remoteModifyDevicePassword(newPassword);
                        if (ret != 0) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), R.string.remote_config_create_password_page_create_password_failed, Toast.LENGTH_SHORT).show();
                                            showLaterButton();
                                        }
                                    });
                                }
                            });
                        } else {
                            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_FORCE_PASSWORD, mCreatePasswordListener);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles the force-password result. It is registered from the device handler only after the
     * request has been accepted.
     */
    ICallbackDelegate mCreatePasswordListener = new ICallbackDelegate() {
        @Override
        public void successCallback(Object msg, int msgCode) {
            // The edit device is fetched again. If it has been cleared, the callback logs and
            // returns without hiding the progress display.
            final Device editDevice = GlobalAppManager.getInstance().getEditDevice();
            if (editDevice == null) {
                Log.e(TAG, "(successCallback) --- editDevice is null");
                return;
            }

            // Make the device locate to its position in the device list view.
            GlobalApplication.getInstance().setDeviceIDToLocateInListView(editDevice.getDeviceId());

            // Save new password to SDK and local DB.
            final String newPassword = mNewPasswordEditText.getText().toString();
            // The values are reread from the text fields at callback time rather than taken from
            // the values checked on click.
            final String cameraName = mNameCameraEditText.getText().toString().trim();
            editDevice.setPassword(newPassword);
            editDevice.setDeviceName(cameraName);
            GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(editDevice);

            // Navigation waits until the progress display has been up for its minimum time. Unlike
            // the later button, battery wizards always get IS_GO_TO_PREVIEW_KEY true and no toast
            // flag, because reaching this point required an open device. An unknown UID type
            // leaves the screen as it is.
            mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                @Override
                public void run() {
                    if (editDevice.isBatteryDevice()) {
                        if ("CARD".equals(editDevice.getUidType())) {
                            ArgusBatteryWizardFragment argusBatteryWizardFragment = new ArgusBatteryWizardFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", true);
                            argusBatteryWizardFragment.setArguments(bundle);
                            goToSubFragment(argusBatteryWizardFragment, argusBatteryWizardFragment.getClass().getName());
                        } else if ("QR".equals(editDevice.getUidType())) {
                            KeenBatteryWizardFragment keenBatteryWizardFragment = new KeenBatteryWizardFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", true);
                            keenBatteryWizardFragment.setArguments(bundle);
                            goToSubFragment(keenBatteryWizardFragment, keenBatteryWizardFragment.getClass().getName());
                        }
                    } else {
                        backToBottomFragment();
                        ((MainActivity)getActivity()).gotoPreviewFragmentForDevice(editDevice);
                    }
                }
            });
        }

        // The user stays on this screen: the failure toast appears and the later button is
        // revealed, so setup can continue without a password.
        @Override
        public void failCallback(Object msg, int msgCode) {
            mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.remote_config_create_password_page_create_password_failed, Toast.LENGTH_SHORT).show();
                    showLaterButton();
                }
            });
        }

        // A timeout is handled exactly like success: the typed password and name are saved and
        // navigation proceeds.
        @Override
        public void timeoutCallback(Object msg, int msgCode) {
            successCallback(msg, msgCode);
        }
    };
}
