/*
 * Screen for adding a device, or editing an existing one, by UID or by IP address and port,
 * together with name, username and password. Each field's text watcher writes its text into the
 * global edit device held by GlobalAppManager, and a clone of that device taken while the views
 * are set up is the baseline for spotting unsaved edits on back. Saving validates the edit device
 * and normalises its UID, name and port. It then either registers a new device, first querying its
 * UID type on the device thread when it uses UID login, or copies the fields onto the stored
 * device and rewrites it on that device's thread. Views must be found before listeners are
 * attached, because setListener uses the fields that findViews fills.
 */
package com.android.bc.deviceconfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.Zxing.CaptureActivity;
import com.android.bc.Zxing.camera.CameraManager;
import com.android.bc.api.BC_P2P_TYPE_E;
import com.android.bc.api.BC_SONG_P2P_TYPE_E;
import com.android.bc.api.JniAPI;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.EditItemSettingLayout;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.util.Utility;

/**
 * Fragment whose form works on GlobalAppManager's edit device; the first argument of
 * saveDeviceInfo chooses between add handling and updating an already stored device.
 */
public class DeviceAddFragment extends BCFragment
{
    private static final String TAG = "DeviceEditBaseFragment";
    /**
     * Fragment-side login type values kept in mLoginType; refreshViewWithLoginType maps them onto
     * the Device's own values, IP_LOGIN_TYPE to 0 and UID_LOGIN_TYPE to 1, so the two numbering
     * schemes must not be mixed.
     */
    public static final int UID_LOGIN_TYPE = 2;
    public static final int IP_LOGIN_TYPE = 1;

    protected MainActivity mActivity;
    protected BCNavigationBar mNavigationBar;
    protected EditItemSettingLayout mDeviceNameLayout;
    protected EditItemSettingLayout mLoginTypeLayout;
    protected EditItemSettingLayout mUIDLayout;
    protected EditItemSettingLayout mIpLayout;
    protected EditItemSettingLayout mPortLayout;
    protected EditItemSettingLayout mUsernameLayout;
    protected EditItemSettingLayout mPasswordLayout;

    protected Button mBackButton;
    protected Button mSaveButton;

    protected AutoFitImageView mTitleImage;
    protected TextView mDeviceInfoText;

    /**
     * Maximum number of characters the password box accepts, applied as a LengthFilter in
     * findViews.
     */
    public static final int DEVICE_PASSWORD_LENGTH = 31;

    private BCClearEditView mDeviceNameEdit;
    private BCClearEditView mIpEdit;
    private BCClearEditView mPortEdit;
    private BCClearEditView mUsernameEdit;
    private BCClearEditView mPasswordEdit;
    protected ImageView mPasswordEye;
    private BCClearEditView mUIDEdit;

    /**
     * Clone of the edit device taken in findViews and replaced after an edit is saved;
     * isDeviceInfoChange compares the live edit device against it to decide whether leaving needs
     * a save prompt.
     */
    protected Device mEditDeviceUnchanged;
    /**
     * Latest login type chooser, kept so the alarm-live listener can close it if it is still
     * showing.
     */
    private Dialog mLoginTypeDialog;
    /**
     * Current fragment login type, IP_LOGIN_TYPE or UID_LOGIN_TYPE, read by checkIsInfoEnough to
     * pick which fields are required.
     */
    private int mLoginType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only inflates the layout; the views inside it are looked up later in findViews through
        // getView().
        return inflater.inflate(R.layout.add_device_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first: it sets mActivity and every view field, and it fills the edit
        // boxes before setListener attaches the text watchers, so that first filling does not
        // write back into the edit device.
        findViews(true);
        setListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The alarm-live listener is registered only while the fragment is visible, across both
        // hide/show and pause/resume, so a login type chooser is closed only when this page is on
        // screen.
        if(hidden)
        {
            mActivity.removeGoToAlarmLiveListener(mGoToAlarmLiveListener);
        }
        else
        {
            mActivity.addGoToAlarmLiveListener(mGoToAlarmLiveListener);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mActivity.hideMenuBar();
        mActivity.addGoToAlarmLiveListener(mGoToAlarmLiveListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.removeGoToAlarmLiveListener(mGoToAlarmLiveListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed()
    {
        // While the progress overlay is showing, a save or UID query is in flight, so back is
        // consumed and ignored.
        if(mDescriptionProgressBar != null && mDescriptionProgressBar.getVisibility() == View.VISIBLE)
        {
            //loadingView 不可见的情况下才继续执行
            return true;
        }

        // The keyboard is hidden before any dialog so it does not stay over the prompt.
        hideSoftInput();
        boolean isDeviceInfoChange = isDeviceInfoChange();
        // Unsaved edits prompt the user: yes saves in add mode and leaves, no just pops this
        // fragment; with no edits the page returns to the scanner through backToCaptureActivity.
        // Returning true in every case tells the caller back was handled here.
        if(isDeviceInfoChange)
        {
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.add_device_page_exit_dialog_title)
                    .setMessage(R.string.add_device_page_exit_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    saveDeviceInfo(true, true);
                                }
                            })
                    .setNegativeButton(R.string.common_dialog_no_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    backToLastFragment();
                                }
                            })
                    .create().show();
        }
        else
        {
            backToCaptureActivity();
        }

        return true;
    }

    protected void findViews(boolean isChangeSaveButton)
    {
        // Sets mActivity, which getEditPlaceHolder and the dialogs rely on, so this must come
        // before the hint setup below.
        mActivity = (MainActivity) getActivity();

        mNavigationBar = (BCNavigationBar)getView().findViewById(R.id.add_device_navigation_layout);
        mNavigationBar.setTitle(R.string.add_device_page_title);

        mBackButton = mNavigationBar.getLeftButton();
        mSaveButton = mNavigationBar.getRightButton();
        // When asked, the right navigation button is restyled as a transparent 60 by 50 dp text
        // button labelled done.
        if(isChangeSaveButton)
        {
            mSaveButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            mSaveButton.setText(R.string.common_dialog_done_button);
            mSaveButton.setTextColor(getResources().getColor(R.color.right_top_button_text_color_selector));
            mSaveButton.setTextSize(16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) Utility.dip2px(60),
                    (int) Utility.dip2px(50));
            mSaveButton.setLayoutParams(layoutParams);
        }

        mUIHandler = new Handler();

        mTitleImage = (AutoFitImageView)getView().findViewById(R.id.device_title_image);
        mTitleImage.setImageResourceAutoFit(R.drawable.device_add_logo);
        mDeviceInfoText = (TextView)getView().findViewById(R.id.device_info_text);

        mDeviceNameLayout = (EditItemSettingLayout)getView().findViewById(R.id.device_name_layout);
        // The name, username and password rows start hidden; their boxes still get values and
        // watchers, and checkIsInfoEnough still requires a non-empty name and username.
        mDeviceNameLayout.setVisibility(View.GONE);
        mDeviceNameEdit = mDeviceNameLayout.getEditText();
        mDeviceNameLayout.getLeftButton().setImageResource(R.drawable.ipc_device_name_selector);

        mLoginTypeLayout = (EditItemSettingLayout)getView().findViewById(R.id.login_type_layout);
        mLoginTypeLayout.getLeftButton().setImageResource(R.drawable.login_type_selector);
        mLoginTypeLayout.getRightButton().setVisibility(View.VISIBLE);
        mLoginTypeLayout.getRightButton().setImageResource(R.drawable.wifi_search_selector);
        // The login type box is a read-only display with no focus and no clear icon, so tapping it
        // opens the chooser instead of the keyboard.
        mLoginTypeLayout.getEditText().setFocusable(false);
        mLoginTypeLayout.getEditText().setFocusableInTouchMode(false);
        mLoginTypeLayout.getEditText().setIsShowClearDrawable(false);

        mUIDLayout = (EditItemSettingLayout)getView().findViewById(R.id.uid_layout);
        mUIDLayout.getLeftButton().setImageResource(R.drawable.uid_selector);
        mUIDEdit = mUIDLayout.getEditText();
        mIpLayout = (EditItemSettingLayout)getView().findViewById(R.id.ip_layout);
        mIpLayout.getLeftButton().setImageResource(R.drawable.device_ip_selector);
        mIpEdit = mIpLayout.getEditText();
        mPortLayout = (EditItemSettingLayout)getView().findViewById(R.id.port_layout);
        mPortLayout.getLeftButton().setImageResource(R.drawable.device_port_selector);
        mPortEdit = mPortLayout.getEditText();
        mUsernameLayout = (EditItemSettingLayout)getView().findViewById(R.id.user_name_layout);
        mUsernameLayout.getLeftButton().setImageResource(R.drawable.username_selector);
        mUsernameEdit = mUsernameLayout.getEditText();
        mUsernameLayout.setVisibility(View.GONE);
        mPasswordLayout = (EditItemSettingLayout)getView().findViewById(R.id.device_password_layout);
        mPasswordLayout.getLeftButton().setImageResource(R.drawable.password_selector);
        mPasswordEye = mPasswordLayout.getRightButton();
        mPasswordEdit = mPasswordLayout.getEditText();
        mPasswordEye.setVisibility(View.VISIBLE);
        mPasswordEye.setImageResource(R.drawable.password_eye_selector);
        mPasswordLayout.setVisibility(View.GONE);

        // Length limits: name 16, host 128, port 5 characters with a numeric keyboard, username
        // 16, UID 128, password DEVICE_PASSWORD_LENGTH.
        mDeviceNameEdit.setHint(getEditPlaceHolder(R.string.device_edit_page_device_name_tag));
        mDeviceNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        mIpEdit.setHint(getEditPlaceHolder(R.string.device_edit_page_host_tag));
        mIpEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128)});
        mPortEdit.setHint(getEditPlaceHolder(R.string.device_edit_page_port_tag));
        mPortEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        mPortEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mUsernameEdit.setHint(getEditPlaceHolder(R.string.device_edit_page_user_name_tag));
        mUsernameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mUIDEdit.setHint(getEditPlaceHolder(R.string.device_edit_page_uid_tag));
        mUIDEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128)});
        mPasswordEdit.setTypeface(Typeface.SANS_SERIF);
        mPasswordEdit.setHint(getEditPlaceHolder(R.string.device_edit_page_password_tag));
        mPasswordEye.setSelected(true);
        mPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEVICE_PASSWORD_LENGTH)});
        // The password starts masked with the eye deselected.
        setPasswordExplicit(false);
        mPasswordEdit.setWidth((int)Utility.dip2px(100));

        // UID mode is forced before the snapshot, so the snapshot's login type already matches the
        // mode the page opens in and merely opening the page does not count as a change.
        refreshViewWithLoginType(UID_LOGIN_TYPE);
        // A clone rather than a reference: the watchers change the edit device itself, so a shared
        // reference would always compare equal.
        mEditDeviceUnchanged = (Device)GlobalAppManager.getInstance().getEditDevice().clone();
        // The boxes are filled after the snapshot; no watcher is attached yet at this point, so
        // none fires.
        refreshEditContent();
    }

    //用编辑中设备的信息填充各输入框
    public void refreshEditContent()
    {
        // If called after setListener has run, each setText here also fires the matching watcher,
        // which writes the same value back into the edit device.
        Device device =  GlobalAppManager.getInstance().getEditDevice();
        mDeviceNameEdit.setText(device.getDeviceName());
        mIpEdit.setText(device.getDeviceIp());
        mPortEdit.setText(device.getDevicePort());
        mUsernameEdit.setText(device.getUserName());
        mPasswordEdit.setText(device.getPassword());
        mUIDEdit.setText(device.getDeviceUid());
    }


    protected void setListener(){
        // The back button goes through onBackPressed, so the same progress guard and change check
        // apply.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });
        mSaveButton.setOnClickListener(new RightButtonClick());
        mDeviceNameEdit.addTextChangedListener(new DeviceNameEditTextChange());
        mUIDEdit.addTextChangedListener(new UidEditTextChange());
        mIpEdit.addTextChangedListener(new IpAddressEditTextChange());
        mPortEdit.addTextChangedListener(new IpPortEditTextChange());
        mUsernameEdit.addTextChangedListener(new UserNameEditTextChange());
        mPasswordEdit.addTextChangedListener(new PasswordEditTextChange());
        // The listener is attached to both the row and its non-focusable edit box, so a tap on
        // either part opens the chooser.
        mLoginTypeLayout.setOnClickListener(new LoginTypeClickClass());
        mLoginTypeLayout.getEditText().setOnClickListener(new LoginTypeClickClass());
        mPasswordEye.setOnClickListener(new PasswordEyeClickClass());
    }

    //********************* 监听器 ***********************

    public class RightButtonClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            // The done button saves in add mode and leaves the page when the save goes ahead.
            saveDeviceInfo(true, true);
        }
    }

    public class DeviceNameEditTextChange implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Each keystroke is written into the global edit device, keeping it in step with the
            // form; saving and change detection read that device rather than the views.
            Device device = GlobalAppManager.getInstance().getEditDevice();
            device.setDeviceName(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public class UidEditTextChange implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Device device = GlobalAppManager.getInstance().getEditDevice();
            // The UID is mirrored as typed; trimming happens only in saveDeviceInfo.
            device.setDeviceUid(mUIDEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public class IpAddressEditTextChange implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Device device = GlobalAppManager.getInstance().getEditDevice();
            device.setDeviceIp(mIpEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public class IpPortEditTextChange implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Device device =  GlobalAppManager.getInstance().getEditDevice();
            // The port is stored as the raw typed string; extracting the number and checking its
            // range wait until saveDeviceInfo.
            device.setDevicePort(mPortEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public class UserNameEditTextChange implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Device device =  GlobalAppManager.getInstance().getEditDevice();
            device.setUserName(mUsernameEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public class PasswordEditTextChange implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String tempPassword = mPasswordEdit.getText().toString();
            Device device = GlobalAppManager.getInstance().getEditDevice();
            device.setPassword(tempPassword);
            // When the password is cleared, the eye button is made visible.
            if (TextUtils.isEmpty(tempPassword))
                mPasswordEye.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public class LoginTypeClickClass implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {

            // Each tap builds a new dialog and replaces mLoginTypeDialog, so the alarm-live
            // listener can only close the latest one.
            hideSoftInput();
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.login_type_view, null);
            mLoginTypeDialog = dialog.setView(contentView).create();
            mLoginTypeDialog.show();
            mLoginTypeDialog.setCanceledOnTouchOutside(true);
            contentView.findViewById(R.id.ip_login_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a mode updates row visibility, the label, mLoginType and the edit
                    // device's login type together.
                    refreshViewWithLoginType(IP_LOGIN_TYPE);
                    mLoginTypeDialog.dismiss();
                }
            });
            contentView.findViewById(R.id.uid_login_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshViewWithLoginType(UID_LOGIN_TYPE);
                    mLoginTypeDialog.dismiss();
                }
            });
        }
    }

    public class PasswordEyeClickClass implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            // A selected eye means the password is shown, so a tap switches to the other state.
            if(mPasswordEye.isSelected())
            {
                setPasswordExplicit(false);
            }
            else
            {
                setPasswordExplicit(true);
            }
        }
    }
    //***********************end***********************************

    private MainActivity.GoToAlarmLiveListener mGoToAlarmLiveListener = new MainActivity.GoToAlarmLiveListener()
    {
        @Override
        public void onWillGoToAlarmLive()
        {
            // Before the app moves to alarm live view, an open login type chooser is closed so it
            // does not stay over the new screen.
            if(mLoginTypeDialog != null && mLoginTypeDialog.isShowing())
            {
                mLoginTypeDialog.dismiss();
            }
        }
    };

    //********************方法***********************
    private boolean checkIsInfoEnough() {
        // Checks the fields in a fixed order and reports only the first problem, by toast or
        // dialog; it returns true only when the fields for the current mLoginType are complete,
        // and a null edit device is just logged and gives false.
        Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        if (editDevice == null) {
            Log.e(TAG, "(isInfoEnough) --- is null");
        } else if (TextUtils.isEmpty(editDevice.getDeviceName())) {
            Toast.makeText(getContext(), R.string.device_edit_page_device_name_is_null, Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(editDevice.getUserName().trim())){
            Toast.makeText(getContext(), "Username cannot be blank.", Toast.LENGTH_SHORT).show();
        } else {
            // IP mode needs both host and port to be non-empty.
            if (mLoginType == IP_LOGIN_TYPE) {
                if (TextUtils.isEmpty(editDevice.getDeviceIp())) {
                    Toast.makeText(getContext(), R.string.add_device_page_ip_not_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editDevice.getDevicePort())) {
                    Toast.makeText(getContext(), R.string.add_device_page_port_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
            } else {
                // UID mode accepts an empty UID when a host is filled in; a non-empty UID must
                // pass Device.isValidUid, else an invalid-device dialog is shown that outside taps
                // cannot close.
                if (TextUtils.isEmpty(editDevice.getDeviceUid())) {
                    if (TextUtils.isEmpty(editDevice.getDeviceIp())) {
                        Toast.makeText(getContext(), R.string.add_device_page_uid_not_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        return true;
                    }
                } else {
                    if (Device.isValidUid(editDevice.getDeviceUid())) {
                        return true;
                    } else {
                        Dialog alertDialog = new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.config_views_no_available_devices_dialog_title)
                                .setMessage(R.string.device_edit_page_get_device_invalid)
                                .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }
        }

        return false;
    }

    private void setPasswordExplicit(boolean explicit)
    {
        // A null transformation shows the text plainly; the password transformation masks it.
        if(explicit)
        {
            mPasswordEdit.setTransformationMethod(null);
            mPasswordEye.setSelected(true);
        }
        else
        {
            mPasswordEye.setSelected(false);
            mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is put at the end of the text after the switch, so typing carries on at the
        // end.
        mPasswordEdit.setSelection(mPasswordEdit.getText().length());
    }

    protected void refreshViewWithLoginType(int loginType)
    {
        // The edit device may be null here; the views and mLoginType are still updated and only
        // the device's login type is skipped.
        Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        mLoginType = loginType;
        if(loginType == IP_LOGIN_TYPE)
        {
            mUIDLayout.setVisibility(View.GONE);
            mIpLayout.setVisibility(View.VISIBLE);
            mIpEdit.setSelection(mIpEdit.length());
            mPortLayout.setVisibility(View.VISIBLE);
            mPortEdit.setSelection(mPortEdit.length());

            // A value other than the two constants still sets mLoginType but leaves the views and
            // the device as they were.
            mLoginTypeLayout.getEditText().setText(R.string.device_connect_mode_page_host_item);
            if( editDevice != null )
                editDevice.setLoginType(0);

        }
        else if(loginType == UID_LOGIN_TYPE)
        {
            mUIDLayout.setVisibility(View.VISIBLE);
            mUIDEdit.setSelection(mUIDEdit.length());

            mIpLayout.setVisibility(View.GONE);
            mPortLayout.setVisibility(View.GONE);
            mLoginTypeLayout.getEditText().setText(R.string.device_connect_mode_page_p2p_item);
            if( editDevice != null )
                editDevice.setLoginType(1);
        }
    }

    //校验并保存设备信息，添加页面中按设备是否已存在分别处理
    protected boolean saveDeviceInfo(boolean isInAddDevicePage, boolean isExitAfterSaving)
    {
        // Returns false when nothing was saved: no edit device, failed checks, or no matching
        // stored device. True means a save or add was started, which may still finish later or
        // stop in the UID query.
        final Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        hideSoftInput();

        if(editDevice == null)
        {
            return false;
        }

        boolean isInfoEnough = checkIsInfoEnough();
        if(!isInfoEnough)
        {
            return false;
        }

        // The UID is trimmed in place, for example " AB12 " becomes "AB12", before it is used for
        // the duplicate lookup below.
        if(editDevice.getDeviceUid() != null)
        {
            String uid = editDevice.getDeviceUid().trim();
            editDevice.setDeviceUid(uid);
        }
        // An empty name falls back to "My Device" and the box is updated to show it; with the
        // watcher attached, that setText writes the same value back.
        if (editDevice.getDeviceName().equals("")) {
            editDevice.setDeviceName("My Device");
            mDeviceNameEdit.setText(editDevice.getDeviceName());
        }

        // The port is passed to Utility.numberIntercept with "9000" as first argument and the
        // result stored; a parsed value outside 0 to 65535, for example 70000, becomes "9000",
        // while a parse failure leaves portInt at 9000 so the stored text is kept.
        String port = editDevice.getDevicePort();
        if(port != null && !TextUtils.isEmpty(port))
        {
            String filterPort = Utility.numberIntercept("9000", port);//提取端口号
            editDevice.setDevicePort(filterPort);
            if(filterPort != null && !TextUtils.isEmpty(filterPort))
            {
                int portInt = 9000;
                try {
                    portInt = Integer.parseInt(filterPort);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(portInt < 0 || portInt >= 65536)//取值范围为 0-65535，超出用默认值
                {
                    editDevice.setDevicePort("9000");
                }
            }
        }

        if(isInAddDevicePage)
        {
            // For an existing host the user is told, and the stored device is looked up by UID; if
            // none matches, false is returned, otherwise its ID is recorded for the device list to
            // locate.
            if(GlobalAppManager.getInstance().isDeviceHostExist(editDevice))
            {
                Toast.makeText(getContext(), R.string.device_edit_page_device_exist, Toast.LENGTH_SHORT).show();

                Device glDevice = GlobalAppManager.getInstance().getDeviceByUID(editDevice.getDeviceUid());
                if (glDevice == null)
                    return false;

                GlobalApplication.getInstance().setExistDeviceIDToLocateInListView(glDevice.getDeviceId());

                // A QR-capable stored device switches to UID login, is opened and becomes the edit
                // device before the Wi-Fi config question; any other is opened if closed and the
                // page goes back.
                if (glDevice.isSupportQRCode())
                {
                    glDevice.setLoginType(1);
                    glDevice.openDeviceInDeviceHandler();
                    GlobalAppManager.getInstance().setEditDevice(glDevice);

                    mActivity.gotoWhetherConfigWifiFragment();
                }
                else
                {
                    if(!glDevice.isDeviceOpen()) glDevice.openDeviceInDeviceHandler();
                    backToLastFragment();
                }
            }
            else
            {
                // New device: UID login (Device type 1) waits for the UID type query before
                // adding; IP login clears the UID, adds the device to the DB and manager, opens it
                // and moves to the login page.
                if (editDevice.getLoginType() == 1) {
                    handleQueryDeviceUidType(editDevice);
                } else {
                    editDevice.setDeviceUid("");
                    GlobalAppManager.getInstance().addDeviceToDbAndDeviceManager(editDevice, true);
                    editDevice.openDeviceInDeviceHandler();
                    DeviceLoginFragment fragment = new DeviceLoginFragment();
                    goToSubFragment(fragment);
                }
            }
            return true;
        }
        else
        {
            // The login change must be measured before the fields are copied onto the stored
            // device below, because isLoginInfoChange compares against that same stored device.
            boolean isLoginInfoChange = isLoginInfoChange();
            Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
            if(glDevice == null)
            {
                Log.e(TAG, "(saveDeviceInfo) --- glDevice is null");
                return false;
            }
            else
            {

                // Only IP, port, name, username and password are copied; the UID and login type
                // are not.
                glDevice.setDeviceIp(editDevice.getDeviceIp());
                glDevice.setDevicePort(editDevice.getDevicePort());
                glDevice.setDeviceName(editDevice.getDeviceName());
                glDevice.setUserName(editDevice.getUserName());
                glDevice.setPassword(editDevice.getPassword());

                // resetDeviceOnLoginInfoChanged runs only for login changes, so a rename alone
                // skips it.
                if(isLoginInfoChange)
                {
                    glDevice.resetDeviceOnLoginInfoChanged();
                }

                mDescriptionProgressBar.showWithContent(Utility.getResString(R.string.device_edit_page_device_saving));
                // The DB and SDK update runs on the device's own thread, and UI work is posted
                // back through mUIHandler.
                glDevice.postRunnableInDeviceThread(new Runnable() {
                    @Override
                    public void run() {

                        // The handle is read before and after the update; when it differs, the
                        // device is opened again at the end of this runnable.
                        int deviceHandleBeforeModified = glDevice.getDeviceHandle();
                        GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(glDevice);//更新登录信息
                        int deviceHandleAfterModified = glDevice.getDeviceHandle();

                        // The snapshot is refreshed so that pressing back after this save finds no
                        // change.
                        mEditDeviceUnchanged = (Device)glDevice.clone();//这次修改已经保存过了，需要同步一下信息，为重进本页面时判断是否需要提示保存
                        // The progress overlay is hidden after 1500 ms, and the page is left only
                        // when isExitAfterSaving is true.
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDescriptionProgressBar.hideAfterMinimumTime();
                                if(isExitAfterSaving)
                                {
                                    backToLastFragment();
                                }
                            }
                        }, 1500);

                        if (deviceHandleBeforeModified != deviceHandleAfterModified)
                            glDevice.openDevice();//重新开启
                    }
                });
                return true;
            }
        }

    }


    //UID类型查询
    private void handleQueryDeviceUidType(final Device device)
    {
        // Shows progress, classifies the UID on the calling thread through JniAPI, then does the
        // rest on the device's handler thread and finishes on the UI thread through mUIHandler.
        mDescriptionProgressBar.showWithContent(Utility.getResString(R.string.device_edit_page_device_saving));
        int uidTypeValue = JniAPI.nativeGetDeviceUIDType(device.getDeviceUid());
        final BC_P2P_TYPE_E uidType = BC_P2P_TYPE_E.getEnumByValue(uidTypeValue);

        device.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // SONG UIDs need info from nativeGetSongDeviceInfo, which fills the device; a
                // non-zero result or an UNKNOW song type hides progress, shows a failure dialog
                // and stops, so the device is not added.
                if (BC_P2P_TYPE_E.SONG == uidType)
                {
                    int ret = JniAPI.nativeGetSongDeviceInfo(device.getDeviceUid(), device);
                    if (ret != 0 || (ret == 0 && BC_SONG_P2P_TYPE_E.UNKNOW == device.getSongP2PType())) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDescriptionProgressBar.hideAfterMinimumTime();
                                Dialog alertDialog = new AlertDialog.Builder(mActivity)
                                        .setTitle(R.string.config_views_no_available_devices_dialog_title)
                                        .setMessage(R.string.device_edit_page_get_device_state_failed)
                                        .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        }).create();
                                alertDialog.show();
                            }
                        });
                        return;
                    }

                    // Song P2P type maps to UID type: KEEN to "QR", BATTERY_CARD to "CARD",
                    // anything else to "UID_TYPE_OTHER"; non-SONG UIDs also get "UID_TYPE_OTHER".
                    if(BC_SONG_P2P_TYPE_E.BC_SONG_P2P_TYPE_KEEN == device.getSongP2PType())
                    {
                        device.setUIDType("QR");
                    }
                    else if(BC_SONG_P2P_TYPE_E.BC_SONG_P2P_TYPE_BATTERY_CARD == device.getSongP2PType())
                    {
                        device.setUIDType("CARD");
                    }
                    else {
                        device.setUIDType("UID_TYPE_OTHER");
                    }
                }
                else
                {
                    // 未定义的其它类型
                    device.setUIDType("UID_TYPE_OTHER");
                }

                // The password is set to the device's default before continuing.
                device.setPassword(device.getDefaultPassword());
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining steps run in the callback after the overlay is hidden.
                        mDescriptionProgressBar.hideAfterMinimumTime(new Runnable() {
                            @Override
                            public void run() {

                                // Login type 2 clears the host and sets port "9000"; after that
                                // the type is forced to UID login (1).
                                if(device.getLoginType() == 2)
                                {
                                    device.setDeviceIp("");
                                    device.setDevicePort("9000");
                                }
                                device.setLoginType(1);

                                // QR-capable devices go to the Wi-Fi config question without being
                                // added here; others are added, with the second argument false for
                                // battery devices and true otherwise, and the login page opens.
                                if(device.isSupportQRCode())
                                {
                                    mActivity.gotoWhetherConfigWifiFragment();
                                }
                                else
                                {
                                    GlobalAppManager.getInstance().addDeviceToDbAndDeviceManager(device, device.isBatteryDevice() ? false : true);

                                    DeviceLoginFragment fragment = new DeviceLoginFragment();
                                    goToSubFragment(fragment);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    protected void backToCaptureActivity()
    {
        // With a camera, the scanner activity starts with request code 100 and this fragment is
        // popped 500 ms later; without one, the superclass back is used at once.
        if(CameraManager.get().getIsHasCamera())
        {
            Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
            mActivity.startActivityForResult(openCameraIntent, 100);
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToLastFragment();
                }
            },500);
        }
        else
        {
            super.backToLastFragment();
        }
    }

    /**
     * Compares the live edit device with the snapshot and returns false when either is missing. A
     * differing login type counts as a change; for IP login (0) host and port are compared, for
     * UID login (1) the UID ignoring case, so "abc" matches "ABC"; then username, password and
     * name.
     */
    public Boolean isDeviceInfoChange()
    {
        Boolean isChange = false;
        Device editingDevice = GlobalAppManager.getInstance().getEditDevice();
        if(editingDevice == null || mEditDeviceUnchanged == null)
            return isChange;

        if(editingDevice.getLoginType() != mEditDeviceUnchanged.getLoginType())
        {
            return true;
        }

        if(editingDevice.getLoginType() == 0)
        {
            if(!mEditDeviceUnchanged.getDeviceIp().equals(editingDevice.getDeviceIp())) return true;
            if(!mEditDeviceUnchanged.getDevicePort().equals(editingDevice.getDevicePort())) return true;
        }
        else if(1 == editingDevice.getLoginType())
        {
            if(!mEditDeviceUnchanged.getDeviceUid().equalsIgnoreCase(editingDevice.getDeviceUid())) return true;
        }
        if(!mEditDeviceUnchanged.getUserName().equals(editingDevice.getUserName()))
        {
            isChange = true;
        }
        else if(!mEditDeviceUnchanged.getPassword().equals(editingDevice.getPassword()))
        {
            isChange = true;
        }
        else if(!mEditDeviceUnchanged.getDeviceName().equals(editingDevice.getDeviceName()))
        {
            isChange = true;
        }

        return isChange;
    }

    /**
     * Compares against the stored device with the same ID, not the snapshot; a missing edit or
     * stored device counts as changed. The checks match isDeviceInfoChange except for the name, so
     * a rename alone is not a login change.
     */
    public Boolean isLoginInfoChange()
    {
        Boolean isChange = false;
        Device editingDevice = GlobalAppManager.getInstance().getEditDevice();
        if(editingDevice == null)
            return true;

        Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editingDevice.getDeviceId());
        if(device == null) return true;

        if(editingDevice.getLoginType() != device.getLoginType())
        {
            return true;
        }
        if(editingDevice.getLoginType() == 0)
        {
            if(!device.getDeviceIp().equals(editingDevice.getDeviceIp())) return true;
            if(!device.getDevicePort().equals(editingDevice.getDevicePort())) return true;
        }
        else if(1 == editingDevice.getLoginType())
        {
            if(!device.getDeviceUid().equalsIgnoreCase(editingDevice.getDeviceUid())) return true;
        }
        if(!device.getUserName().equals(editingDevice.getUserName()))
        {
            isChange = true;
        }
        else if(!device.getPassword().equals(editingDevice.getPassword()))
        {
            isChange = true;
        }
        return isChange;
    }

    /**
     * Joins the placeholder prefix, a space and the lowercased label; for example a prefix "Please
     * enter" and label "Port" give "Please enter port".
     */
    public String getEditPlaceHolder(int resId)
    {
        String startString = mActivity.getResources().getString(R.string.device_edit_page_please_input_placeholder);
        String keyString = mActivity.getResources().getString(resId).toLowerCase();
        String placeHolder = startString + " " + keyString;

        return placeHolder;
    }


}
