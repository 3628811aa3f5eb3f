/*
 * Shows the create or change password screen for the selected device, backed by
 * ChangePasswordAdapter, and submits the new password. The fragment creates the adapter with an
 * empty RemoteChangePasswordData, then on submit reads back what the watchers stored, checks the
 * old password, the match and the 6 to 31 length range, and shows a progress bar. The device call
 * runs on the device's own handler; after it is accepted, mChangePasswordListener is registered
 * with the global UI handler under the force-password command to receive the outcome, and it is
 * removed again on destroy. Leaving with any field filled asks first whether to save.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.devicemanager.RemoteChangePasswordData;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.util.Utility;

/**
 * remote device change password page
 */
public class ChangePasswordFragment extends BaseRemoteLoadFragment {
    private static final String TAG = "ChangePasswordFragment";

    private ChangePasswordAdapter mChangePasswordAdapter;
    private ListView mListView;
    private Button mChangePWButton;
    private TextView mChangePWHint;

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.change_password_content;
    }

    @Override
    protected void findContainerChildViews() {
        mListView = (ListView)getView().findViewById(R.id.change_password_listview);
        mChangePasswordAdapter = new ChangePasswordAdapter(getContext());

        // Starts with all three passwords empty and masking on; the adapter's watchers fill these
        // in as the user types.
        RemoteChangePasswordData passwordData = new RemoteChangePasswordData("", "", "", false);
        mChangePasswordAdapter.setPasswordData(passwordData);
        // Lets the adapter switch the list's descendant focusability so the edit texts in its rows
        // can hold focus.
        mChangePasswordAdapter.setRemoteBaseDelegate(new RequestFocusAfterDescendantsImplement());

        mChangePWButton = (Button)getView().findViewById(R.id.change_password_button);
        mChangePWHint = (TextView)getView().findViewById(R.id.change_password_hint);
        mListView.setAdapter(mChangePasswordAdapter);
        mListView.setDivider(null);

        // if Device is default password, show "Create new password"
        if (null != mSelGlobalDevice && mSelGlobalDevice.getDefaultPassword().equals(mSelGlobalDevice.getPassword())) {
            mChangePWButton.setText(R.string.remote_config_create_password_page_create_button);
            mChangePWHint.setText(R.string.remote_config_create_password_page_create_tip);
        } else {
            mChangePWButton.setText(R.string.remote_config_modify_password_page_modify_button);
            mChangePWHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTitleTextRes() {
        int titleTextRes;

        // The title uses the edited copy's password but the selected device's default value.
        if (mEditDevice != null && mSelGlobalDevice.getDefaultPassword().equals(mEditDevice.getPassword())) {
            titleTextRes = R.string.remote_config_create_password_page_title;
        } else {
            titleTextRes = R.string.remote_config_modify_password_page_title;
        }

        return titleTextRes;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        setLoadMode(1);
    }

    @Override
    protected void onTitleRightButtonClick() {
    }

    @Override
    protected void refreshDataAndItems() {
        mChangePasswordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mChangePasswordListener);
    }

    @Override
    public void backToLastFragment() {
        RemoteChangePasswordData remoteChangePasswordData = mChangePasswordAdapter.getPasswordData();
        if (null == remoteChangePasswordData) {
            Log.e(TAG, "(backToLastFragment) --- remoteChangePasswordData is null");
        } else {
            // True when any of the three fields holds text, which is when leaving could lose
            // input.
            boolean changePswEmpty = !TextUtils.isEmpty(remoteChangePasswordData.getOldPassword())
                    || !TextUtils.isEmpty(remoteChangePasswordData.getNewPassword())
                    || !TextUtils.isEmpty(remoteChangePasswordData.getConfirmPassword());

            if (changePswEmpty) {
                mSafeInfoDialog = new AlertDialog.Builder(getContext())
                        .setTitle(getTitleTextRes())
                        .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                        .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing yes runs the normal submit path, with its validation,
                                // instead of leaving the page.
                                changePasswordAction();
                            }
                        })
                        .setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideSoftInput();
                                ChangePasswordFragment.super.backToLastFragment();
                            }
                        })
                        .create();
                mSafeInfoDialog.show();
            } else {
                hideSoftInput();
                super.backToLastFragment();;
            }
        }

    }

    /**
     * Passed to the adapter as its delegate; switches whether the list or its child views get
     * focus first.
     */
    public class RequestFocusAfterDescendantsImplement implements RemoteBaseAdapter.RemoteBaseDelegate {
        @Override
        public void requestFocusAfterDescendants() {
            if (null == mListView) {
                Log.e(TAG, "(requestFocusAfterDescendants) --- is null");
            } else {
                mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        @Override
        public void requestFocusBeforeDescendants() {
            if (null == mListView) {
                Log.e(TAG, "(requestFocusAfterDescendants) --- is null");
            } else {
                mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }
    }


    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        super.setListener();

        mChangePWButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordAction();
            }
        });
    }

    /**
     * Validation runs in a fixed order and stops at the first failure, showing one toast: the old
     * password (checked only when the device is not on its default password), then new versus
     * confirm, then length. For example, a matching new and confirm of "abc12" has 5 characters
     * and gets the at-least-6 message.
     */
    private void changePasswordAction() {
        // for not keep soft pan on Display in here
        hideSoftInput();

        if (null == mSelGlobalDevice) {
            Log.e(TAG, "(modifyPassword) --- is null");
        } else {
            RemoteChangePasswordData remoteChangePasswordData = mChangePasswordAdapter.getPasswordData();

            // These values are non-null here because the data starts as empty strings and the
            // watchers only store toString results.
            String oldPassword = remoteChangePasswordData.getOldPassword();
            String newPassword = remoteChangePasswordData.getNewPassword();
            String confirmPassword = remoteChangePasswordData.getConfirmPassword();

            if (!mSelGlobalDevice.getDefaultPassword().equals(mSelGlobalDevice.getPassword()) && !oldPassword.equals(mSelGlobalDevice.getPassword())) {
                Toast.makeText(getContext(), R.string.remote_config_modify_password_page_old_password_error, Toast.LENGTH_SHORT).show();
            } else if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(getContext(), R.string.remote_config_modify_password_page_password_same_error, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() < 6) {
                Toast.makeText(getContext(), R.string.device_password_dialog_err_at_least_6, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() > 31) {
                Toast.makeText(getContext(), R.string.device_password_dialog_err_no_more_than_31, Toast.LENGTH_SHORT).show();
            } else {
                if (mSelGlobalDevice.getDefaultPassword().equals(mSelGlobalDevice.getPassword())) {
                    mDescriptionProgressBar.setProgressBarDesText(R.string.remote_config_create_password_page_creating_password);
                } else {
                    mDescriptionProgressBar.setProgressBarDesText(R.string.remote_config_modify_password_page_modifying_password);
                }
                mDescriptionProgressBar.setVisibility(View.VISIBLE);

                // The command value is the key the result listener is registered under after the
                // request is accepted.
                modifyDevicePassword(BC_CMD_E.E_BC_CMD_FORCE_PASSWORD, newPassword);
            }
        }
    }

    /**
     * The failure text is chosen before posting, on the calling thread; the post then opens the
     * device, sends the new password on the device handler and only waits for a callback when the
     * call returns 0.
     */
    private void modifyDevicePassword(final BC_CMD_E errorCode, final String newPassword) {
        if (null == mSelGlobalDevice) {
            Log.e(TAG, "(initChannelViews) --- null == editDevice || null == glDevice");
        } else {
            final String failToastString;

            if (mSelGlobalDevice.getDefaultPassword().equals(mSelGlobalDevice.getPassword())) {
                failToastString = Utility.getResString(R.string.remote_config_create_password_page_create_password_failed);
            } else {
                failToastString = Utility.getResString(R.string.remote_config_modify_password_page_modifying_password_failed);
            }

            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean openRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                    if (openRet) {
                        int ret = mSelGlobalDevice.remoteModifyDevicePassword(newPassword);
                        if (ret != 0) {
                            // A non-zero return is reported straight away, so no listener is
                            // registered for this attempt.
                            showFailAndHideProgress(failToastString);
                        } else {
                            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(errorCode, mChangePasswordListener);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome for the force-password command; callbacks for any device other than the
     * selected one are ignored.
     */
    ICallbackDelegate mChangePasswordListener = new ICallbackDelegate() {
        @Override
        public void successCallback(Object de, int returnValue) {
            if (de != mSelGlobalDevice) {
                return;
            }

            if (null == mSelGlobalDevice) {
                Log.e(TAG, "(initChannelViews) --- null == editDevice || null == glDevice");
            } else {
                // On success the device is closed and its id is stored so the device list can
                // scroll to it after returning.
                mSelGlobalDevice.closeDeviceInDeviceHandler();
                mDescriptionProgressBar.hideImmediately();

                GlobalApplication.getInstance().setDeviceIDToLocateInListView(mSelGlobalDevice.getDeviceId());

                backToMoreFragment(2);
            }
        }

        @Override
        public void failCallback(Object de, int returnValue) {
            if (de != mSelGlobalDevice) {
                return;
            }

            mDescriptionProgressBar.hideImmediately();

            if (null == mSelGlobalDevice) {
                Log.e(TAG, "(initChannelViews) --- null == editDevice || null == glDevice");
            } else {
                String failToastString;
                if (mSelGlobalDevice.getDefaultPassword().equals(mSelGlobalDevice.getPassword())) {
                    failToastString = Utility.getResString(R.string.remote_config_create_password_page_create_password_failed);
                } else {
                    failToastString = Utility.getResString(R.string.remote_config_modify_password_page_modifying_password_failed);
                }

                Toast.makeText(getContext(), failToastString, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void timeoutCallback(Object de, int returnValue) {
            // A timeout is handled exactly like success: the device is closed and the page leaves.
            successCallback(de, returnValue);
        }
    };

}
