/*
 * Reuses the device-add screen to edit the device held by the global app manager. findViews builds
 * the parent's views, shows the name field and retitles the page, then refreshView picks an edit
 * mode from whether the device has a UID, an IP, both or neither, and shows or hides layouts to
 * match. The save button and a changed-data back press both end in saveDeviceInfo(false, true). An
 * unchanged back press returns straight to the previous fragment.
 */
package com.android.bc.deviceconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

public class DeviceEditFragment extends DeviceAddFragment {
    /**
     * refreshView sets exactly one of these four modes into mEditPageMode on every call.
     */
    final static public int HAS_NEITHER_MODE = 0;
    final static public int HAS_UID_IP_MODE = 1;
    final static public int ONLY_HAS_UID_MODE = 2;
    final static public int ONLY_HAS_IP_MODE = 3;

    public int mEditPageMode;


    @Override
    protected void findViews(boolean isChangeSaveButton) {
        // Always passes false instead of isChangeSaveButton, so the parent never applies its
        // save-button change on this page, whatever the caller asks for.
        super.findViews(false);

        mDeviceNameLayout.setVisibility(View.VISIBLE);

        mNavigationBar.setTitle(R.string.device_edit_page_title);

        // Must follow super.findViews, because refreshView uses the layouts and views the parent
        // has just looked up.
        refreshView();
    }

    @Override
    protected void setListener() {
        super.setListener();

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs after super.setListener, so this listener replaces whatever save listener the
        // parent attached.
        mSaveButton.setOnClickListener(new EditRightButtonClick());
    }

    public class EditRightButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            saveDeviceInfo(false, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        // The check runs after hiding the keyboard. Yes on the dialog saves, and No drops the
        // edits and goes back.
        boolean isDeviceInfoChange = isDeviceInfoChange();
        if (isDeviceInfoChange) {
            // show exit dialog
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.edit_device_page_exit_dialog_title)
                    .setMessage(R.string.edit_device_page_exit_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveDeviceInfo(false, true);
                                }
                            }).setNegativeButton(R.string.common_dialog_no_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backToLastFragment();
                        }
                    }).create().show();

        } else {
            backToLastFragment();
        }

        // Returns true on both paths, so the back press counts as handled even while the dialog is
        // still open.
        return true;
    }

    // Refresh view from edit device data.
    private void refreshView() {
        // The edit device must already be set on the global manager, because it is read here
        // without a null check.
        Device editDevice = GlobalAppManager.getInstance().getEditDevice();

        String uid = editDevice.getDeviceUid();
        String ip = editDevice.getDeviceIp();
        String port = editDevice.getDevicePort();
        boolean isIPCDevice = editDevice.getIsIPCDevice();

        if (isIPCDevice) {
            mTitleImage.setImageResourceAutoFit(R.drawable.edit_ipc_icon);
            mDeviceNameLayout.getLeftButton().setImageResource(R.drawable.ipc_device_name_selector);
        } else {
            mTitleImage.setImageResourceAutoFit(R.drawable.edit_nvr_icon);
            mDeviceNameLayout.getLeftButton().setImageResource(R.drawable.nvr_device_name_selector);
        }

        // Both values set gives HAS_UID_IP_MODE. If only one is set, an IP is tested before a UID:
        // an empty UID with a non-empty IP gives ONLY_HAS_IP_MODE.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ip)) {
            mEditPageMode = HAS_UID_IP_MODE;
        } else if (!TextUtils.isEmpty(ip)) {
            mEditPageMode = ONLY_HAS_IP_MODE;
        } else if (!TextUtils.isEmpty(uid)) {
            mEditPageMode = ONLY_HAS_UID_MODE;
        } else {
            mEditPageMode = HAS_NEITHER_MODE;
        }

        // In HAS_NEITHER_MODE every layout is left exactly as the parent configured it.
        if (mEditPageMode != HAS_NEITHER_MODE) {
            mUIDLayout.setVisibility(View.GONE);
            mLoginTypeLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.VISIBLE);
            mUsernameLayout.setVisibility(View.VISIBLE);

            String titleContent = "";
            switch (mEditPageMode) {
                case HAS_UID_IP_MODE:
                    mDeviceInfoText.setVisibility(View.VISIBLE);
                    // For example, uid "U", ip "I" and port "80" produce the two-line text "U"
                    // then "I:80".
                    titleContent = uid + "\n" + ip + ":" + port;
                    mDeviceInfoText.setText(titleContent);

                    mIpLayout.setVisibility(View.GONE);
                    mPortLayout.setVisibility(View.GONE);
                    break;
                case ONLY_HAS_UID_MODE:
                    mDeviceInfoText.setVisibility(View.VISIBLE);
                    titleContent = uid;
                    mDeviceInfoText.setText(titleContent);
                    break;
                case ONLY_HAS_IP_MODE:
                    // Only the IP-only mode calls refreshViewWithLoginType(1). It then stores a
                    // clone of the device in mEditDeviceUnchanged and clears the info text.
                    refreshViewWithLoginType(1);

                    mEditDeviceUnchanged = (Device) editDevice.clone();

                    mDeviceInfoText.setText(null);
                    break;
                default:
                    break;
            }

            // The password eye is shown only when the password field's text is non-null and empty.
            // Any typed text hides it.
            if (mPasswordLayout.getEditText().getText() != null
                    && TextUtils.isEmpty(mPasswordLayout.getEditText().getText().toString())) {
                mPasswordEye.setVisibility(View.VISIBLE);
            } else {
                mPasswordEye.setVisibility(View.GONE);
            }
        }
    }
}
