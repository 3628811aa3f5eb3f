/*
 * Logs a newly edited device in, first with the username "admin" and the device's own default
 * password, then with credentials the user types if that first attempt is rejected. Each attempt
 * sets credentials on the shared edit device from GlobalAppManager. It then posts the close,
 * database-and-SDK modify and open steps to the device's handler, and posts each outcome back
 * through mUIHandler, where every view change in this class is made. showUIMode switches among a
 * progress layout, a failure layout with retry and later buttons, and a username/password form. On
 * success the flow goes to password creation if the device still has default credentials, to a
 * battery wizard for battery devices, or else to the device preview.
 */
package com.android.bc.deviceconfig;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.EditItemSettingLayout;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusBatteryWizardFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenBatteryWizardFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.Utility;

public class DeviceLoginFragment extends BCFragment {
    /**
     * Values accepted by showUIMode; any other value leaves every layout's visibility unchanged.
     */
    final public static int LOGGING_MODE          = 0;
    final public static int LOGIN_FAILED_MODE     = 1;
    final public static int LOGIN_NOT_ONLINE_MODE = 2;
    final public static int LOGIN_PASSWORD_ERROR_MODE = 3;

    // top navigation bar
    private BCNavigationBar mNavigationBar;
    private EditItemSettingLayout mUsernameLayout;
    private EditItemSettingLayout mPasswordLayout;

    private Button mLoginButton;
    private Button mRightButton;
    private ImageView mTitleImage;
    private BCClearEditView mUsernameEdit;
    private BCClearEditView mPasswordEdit;
    private ImageView mPasswordEye;
    private TextView mLaterButton;

    private ViewGroup mLoggingModeLayout;
    private ViewGroup mLoginFailedModeLayout;
    private ViewGroup mLoginPasswordErrorModeLayout;
    private TextView mDefaultLoginFailedText;
    private Button mDefaultLoginRetryButton;
    private Button mDefaultLoginLaterButton;

    /**
     * These mirror the two text fields. The text watchers keep them in sync, and
     * LoginClickListener reads them at click time.
     */
    private String mEditPasswordString;
    private String mEditUserNameString;

    private String TAG = "DeviceLoginFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.login_device_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run first, because setListener and showUIMode both use the fields it
        // assigns; getView() is available here since onCreateView has already returned the layout.
        findViews();
        setListener();

        // The progress layout stays visible while the background modify and open steps run.
        showUIMode(LOGGING_MODE);

        Device newDevice = GlobalAppManager.getInstance().getEditDevice();
        // The first attempt always uses "admin" and the device's default password, overwriting any
        // credentials already on the edit device.
        newDevice.setUserName("admin");
        String defaultPassword = newDevice.getDefaultPassword();
        newDevice.setPassword(defaultPassword);
        newDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // Close the device before modifying its login info.
                newDevice.closeDevice();
                // A false result shows the failure layout and skips the open attempt entirely, so
                // the device is never opened with unsaved credentials.
                Boolean isSuccess = GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(newDevice);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isSuccess) {
                            Log.e(TAG, "modify failed");
                            showUIMode(LOGIN_FAILED_MODE);
                        } else {
                            // The open attempt starts only after the new credentials are stored,
                            // because tryToLoginWithDefaultInfo opens with whatever the edit
                            // device holds.
                            tryToLoginWithDefaultInfo();
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up every view, applies hints, icons and length limits, and seeds the form. It has no
     * listeners to trigger yet, because setListener runs afterwards.
     */
    private void findViews() {
        mNavigationBar = (BCNavigationBar) getView().findViewById(R.id.login_device_navigation_layout);
        // Both navigation bar buttons are hidden, so the bar offers no back or right action on
        // this page.
        mNavigationBar.getLeftButton().setVisibility(View.GONE);
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mRightButton = mNavigationBar.getRightButton();

        mNavigationBar.setTitle(R.string.device_login_page_title);
        mTitleImage = (ImageView)getView().findViewById(R.id.login_device_title_image);

        mUsernameLayout = (EditItemSettingLayout)getView().findViewById(R.id.login_device_user_name_layout);
        mUsernameLayout.getLeftButton().setImageResource(R.drawable.username_selector);
        mUsernameEdit = mUsernameLayout.getEditText();
        mUsernameEdit.setHint(R.string.device_login_dialog_username_placeholder);
        // Limits the username to 16 characters and, further down, the password to 31. Input past
        // the limit is dropped by the filter.
        mUsernameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        mPasswordLayout = (EditItemSettingLayout)getView().findViewById(R.id.login_device_password_layout);
        mPasswordLayout.getLeftButton().setImageResource(R.drawable.password_selector);
        mPasswordEdit = mPasswordLayout.getEditText();
        mPasswordEdit.setTypeface(Typeface.SANS_SERIF);
        mPasswordEdit.setHint(R.string.device_login_dialog_password_placeholder);
        mPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        mPasswordEdit.setWidth((int)Utility.dip2px(100));
        mPasswordEye = mPasswordLayout.getRightButton();
        mPasswordEye.setVisibility(View.VISIBLE);
        mPasswordEye.setImageResource(R.drawable.password_eye_selector);
        // The selected state set here is immediately reset by setPasswordExplicit(false). The net
        // start is a masked password with the eye unselected.
        mPasswordEye.setSelected(true);
        setPasswordExplicit(false);

        mLoginButton = (Button) getView().findViewById(R.id.login_device_login_button);
        mLaterButton = (TextView) getView().findViewById(R.id.login_device_later);

        mLoggingModeLayout      = (ViewGroup)getView().findViewById(R.id.logging_mode_layout);
        mLoginFailedModeLayout  = (ViewGroup)getView().findViewById(R.id.logging_failed_layout);
        mLoginPasswordErrorModeLayout = (ViewGroup)getView().findViewById(R.id.enter_login_info_layout);
        mDefaultLoginRetryButton  = (Button) getView().findViewById(R.id.login_retry_button);
        mDefaultLoginLaterButton = (Button) getView().findViewById(R.id.login_later_button);
        mDefaultLoginFailedText =(TextView) getView().findViewById(R.id.login_fail_reason_text);

        // The seeded strings match what the form shows: an empty password and "admin". The
        // watchers are not attached yet, so setText below would not update these fields by itself.
        mEditPasswordString = "";
        mEditUserNameString = "admin";           //Add admin in default

        mUsernameEdit.setText(mEditUserNameString);
    }

    /**
     * Opens the edit device with the credentials it currently holds. It is called after the
     * default credentials are stored and again from the retry button, so each retry repeats the
     * same open.
     */
    private void tryToLoginWithDefaultInfo() {
        showUIMode(LOGGING_MODE);

        final Device newDevice = GlobalAppManager.getInstance().getEditDevice();
        newDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // openDevice runs on the device handler and the state is read right after it. That
                // state selects one of four UI outcomes, each posted back through mUIHandler.
                newDevice.openDevice();
                BC_DEVICE_STATE_E deviceState = newDevice.getDeviceState();
                if(deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The default-credential check comes before the battery check. For
                            // example, a battery device still using its default password goes to
                            // password creation, not to the wizard.
                            Boolean isDefaultPassword = newDevice.isDeviceUsernamePasswordDefault();
                            if(isDefaultPassword) {
                                DeviceCreatePasswordFragment fragment = new DeviceCreatePasswordFragment();
                                goToSubFragment(fragment);
                                return;
                            }

                            if(newDevice.isBatteryDevice()) {
                                // A "CARD" UID opens the Argus wizard and a "QR" UID opens the
                                // Keen wizard, both with IS_GO_TO_PREVIEW_KEY true. A battery
                                // device with any other UID type triggers no navigation and the
                                // page stays as it is.
                                if("CARD".equals(newDevice.getUidType())) {
                                    ArgusBatteryWizardFragment batteryWizardFragment = new ArgusBatteryWizardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", true);
                                    batteryWizardFragment.setArguments(bundle);
                                    goToSubFragment(batteryWizardFragment, batteryWizardFragment.getClass().getName());
                                } else if("QR".equals(newDevice.getUidType())) {
                                    KeenBatteryWizardFragment batteryWizardFragment = new KeenBatteryWizardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", true);
                                    batteryWizardFragment.setArguments(bundle);
                                    goToSubFragment(batteryWizardFragment, batteryWizardFragment.getClass().getName());
                                }
                            } else {
                                // The fragment stack is unwound first, then the preview is opened
                                // through the hosting activity. That activity must be a
                                // MainActivity, or the cast throws.
                                backToBottomFragment();

                                ((MainActivity)getActivity()).gotoPreviewFragmentForDevice(newDevice);
                            }
                        }
                    });

                } else if(deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_NOT_ONLINE) {
                    // Not-online reuses the failure layout and only changes its message text.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUIMode(LOGIN_NOT_ONLINE_MODE);
                        }
                    });

                } else if(deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_PASSWORD_ERROR) {
                    // Only a password error leads to the manual entry form. Every other failed
                    // state offers retry and later instead.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The default username/password is wrong, so let the user
                            // enter the correct username/password.
                            showUIMode(LOGIN_PASSWORD_ERROR_MODE);
                        }
                    });

                } else {
                    // Any remaining state, including ones not named above, is shown as a generic
                    // connect failure.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUIMode(LOGIN_FAILED_MODE);
                        }
                    });
                }
            }
        });
    }

    /**
     * LOGIN_FAILED_MODE and LOGIN_NOT_ONLINE_MODE share mLoginFailedModeLayout and differ only in
     * the reason text. Each mode sets all three layouts, so switching modes never leaves two of
     * them visible.
     */
    private void showUIMode(int loggingMode) {
        if(loggingMode == LOGGING_MODE) {
            mLoggingModeLayout.setVisibility(View.VISIBLE);
            mLoginFailedModeLayout.setVisibility(View.GONE);
            mLoginPasswordErrorModeLayout.setVisibility(View.GONE);
        } else if(loggingMode == LOGIN_FAILED_MODE) {
            mLoggingModeLayout.setVisibility(View.GONE);
            mLoginFailedModeLayout.setVisibility(View.VISIBLE);
            mLoginPasswordErrorModeLayout.setVisibility(View.GONE);
            mDefaultLoginFailedText.setText(R.string.device_login_page_connect_failed);
        } else if(loggingMode == LOGIN_NOT_ONLINE_MODE) {
            mLoggingModeLayout.setVisibility(View.GONE);
            mLoginFailedModeLayout.setVisibility(View.VISIBLE);
            mLoginPasswordErrorModeLayout.setVisibility(View.GONE);
            mDefaultLoginFailedText.setText(R.string.device_login_page_connect_not_online);
        } else if(loggingMode == LOGIN_PASSWORD_ERROR_MODE) {
            mLoggingModeLayout.setVisibility(View.GONE);
            mLoginFailedModeLayout.setVisibility(View.GONE);
            mLoginPasswordErrorModeLayout.setVisibility(View.VISIBLE);
            // Replaces the paint flags with underline plus anti-alias, so the later text looks
            // like a link on the entry form.
            mLaterButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    private void setListener() {
        mUsernameEdit.addTextChangedListener(new UserNameEditTextChange());
        mPasswordEdit.addTextChangedListener(new PasswordEditTextChange());
        mPasswordEye.setOnClickListener(new PasswordEyeClickClass());
        mLoginButton.setOnClickListener(new LoginClickListener());

        // One LaterButtonClickListener instance serves both the form's later text and the failure
        // layout's later button, because both take the same action.
        LaterButtonClickListener laterButtonClickListener = new LaterButtonClickListener();
        mLaterButton.setOnClickListener(laterButtonClickListener);
        mDefaultLoginLaterButton.setOnClickListener(laterButtonClickListener);

        mDefaultLoginRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns only the open step. The credentials stored earlier are not written
                // again.
                tryToLoginWithDefaultInfo();
            }
        });
    }

    // default is password show false.
    private void setPasswordExplicit(boolean explicit) {
        // The eye's selected state tracks visibility: a null transformation shows plain text and
        // selects the eye, while PasswordTransformationMethod masks the text and deselects it.
        // PasswordEyeClickClass relies on this pairing to decide which way to toggle.
        if (explicit) {
            mPasswordEdit.setTransformationMethod(null);
            mPasswordEye.setSelected(true);
        } else {
            mPasswordEye.setSelected(false);
            mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Moves the cursor to the end of the current text after the display mode changes.
        mPasswordEdit.setSelection(mPasswordEdit.getText().length());
    }

    public class UserNameEditTextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the view rather than s. Both hold the same content, so the field always equals
            // the full current username.
            mEditUserNameString = mUsernameEdit.getText().toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class PasswordEditTextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEditPasswordString = mPasswordEdit.getText().toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    public class PasswordEyeClickClass implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Selected means the password is currently shown, so a click hides it, and an
            // unselected eye reveals it.
            if (mPasswordEye.isSelected()) {
                setPasswordExplicit(false);
            } else {
                setPasswordExplicit(true);
            }
        }
    }

    public class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Only a blank check is done, and it trims first. For example, "   " is rejected with
            // a toast, while " bob " passes and is stored untrimmed, spaces included.
            if (mEditUserNameString == null || TextUtils.isEmpty(mEditUserNameString.trim())) {
                Toast.makeText(getContext(), "Username cannot be blank.", Toast.LENGTH_SHORT).show();
            } else {
                // The progress bar stays up until either hideImmediately on a modify failure or
                // hideAfterMinimumTime after the open attempt.
                mDescriptionProgressBar.showWithContent(R.string.devices_page_logining_device);
                final Device editDevice = GlobalAppManager.getInstance().getEditDevice();
                // The typed credentials replace those on the shared edit device before anything is
                // stored. An empty password is accepted.
                editDevice.setUserName(mEditUserNameString);
                editDevice.setPassword(mEditPasswordString);
                editDevice.getDeviceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Close the device before modifying its login info.
                        editDevice.closeDevice();
                        // Mirrors the default path: close, then store the credentials in the
                        // database and SDK, then hop to mUIHandler to check the result.
                        final Boolean isSuccess = GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(editDevice);
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                // A modify failure only hides the bar and logs. The form stays filled in so the
                // user can press login again.
                if(!isSuccess) {
                    mDescriptionProgressBar.hideImmediately();
                    Log.e(TAG, "modify failed");
                } else {
                    // The open step is posted back to the device handler from the UI side, so it
                    // starts only after the stored credentials are confirmed.
                    editDevice.getDeviceHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            editDevice.openDevice();
                            BC_DEVICE_STATE_E deviceState = editDevice.getDeviceState();
                            if(deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Navigation runs inside hideAfterMinimumTime's callback,
                                        // so the progress bar is fully dismissed before the next
                                        // fragment is shown.
                                        mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Uses the same decision order as
                                                // tryToLoginWithDefaultInfo: default credentials
                                                // first, then battery UID type, then preview.
                                                Boolean isDefaultPassword = editDevice.isDeviceUsernamePasswordDefault();
                                                if(isDefaultPassword) {
                                                    DeviceCreatePasswordFragment fragment = new DeviceCreatePasswordFragment();
                                                    goToSubFragment(fragment);
                                                    return;
                                                }

                                                if(editDevice.isBatteryDevice()) {
                                                    if("CARD".equals(editDevice.getUidType())) {
                                                        ArgusBatteryWizardFragment batteryWizardFragment = new ArgusBatteryWizardFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", true);
                                                        batteryWizardFragment.setArguments(bundle);
                                                        goToSubFragment(batteryWizardFragment, batteryWizardFragment.getClass().getName());
                                                    } else if("QR".equals(editDevice.getUidType())) {
                                                        KeenBatteryWizardFragment batteryWizardFragment = new KeenBatteryWizardFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", true);
                                                        batteryWizardFragment.setArguments(bundle);
                                                        goToSubFragment(batteryWizardFragment, batteryWizardFragment.getClass().getName());
                                                    }
                                                } else {
                                                    backToBottomFragment();
                                                    ((MainActivity)getActivity()).gotoPreviewFragmentForDevice(editDevice);
                                                }
                                            }
                                        });
                                    }
                                });

                            } else if(deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_PASSWORD_ERROR) {
                                // A wrong username or password shows a toast and leaves the entry
                                // form in place for another try. Unlike the default path, the
                                // failure layout is not shown.
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(GlobalApplication.getInstance().getApplicationContext(),
                                                        R.string.devices_page_device_status_username_psw_error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });

                            } else {
                                // Any other state, including not-online, gets a generic
                                // login-failed toast here.
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(GlobalApplication.getInstance().getApplicationContext(),
                                                        R.string.devices_page_device_status_login_failed, Toast.LENGTH_SHORT).show();

                                            }
                                        });

                                    }
                                });
                            }
                        }
                    });
                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Skips login and finishes adding the device. The device is kept with whatever credentials
     * were last stored.
     */
    public class LaterButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Hides the keyboard first, because this can be clicked while a form field has focus.
            hideSoftInput();

            Device newDevice = GlobalAppManager.getInstance().getEditDevice();

            if(newDevice.isBatteryDevice()) {
                if("CARD".equals(newDevice.getUidType())) {
                    ArgusBatteryWizardFragment batteryWizardFragment = new ArgusBatteryWizardFragment();
                    Bundle bundle = new Bundle();
                    // Unlike a successful login, the wizard is told not to open the preview and to
                    // show an add-success toast instead.
                    bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", false);
                    bundle.putBoolean("IS_TOAST_ADD_SUCCESS_KEY", true);
                    batteryWizardFragment.setArguments(bundle);
                    goToSubFragment(batteryWizardFragment, batteryWizardFragment.getClass().getName());
                } else if("QR".equals(newDevice.getUidType())) {
                    KeenBatteryWizardFragment batteryWizardFragment = new KeenBatteryWizardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_GO_TO_PREVIEW_KEY", false);
                    bundle.putBoolean("IS_TOAST_ADD_SUCCESS_KEY", true);
                    batteryWizardFragment.setArguments(bundle);
                    goToSubFragment(batteryWizardFragment, batteryWizardFragment.getClass().getName());
                }

            } else {
                // A non-battery device gets the add-success toast and returns to the bottom
                // fragment without opening a preview.
                Toast.makeText(GlobalApplication.getInstance().getApplicationContext(),
                        R.string.add_device_page_add_device_success, Toast.LENGTH_SHORT).show();

                backToBottomFragment();
            }
        }
    }
}
