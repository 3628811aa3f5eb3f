/*
 * Builds the app's system settings screen: a three-tab (or, when mIsAlwaysSafeMode is set,
 * two-tab) page whose tab controls switch between a settings, a help and a terms container.
 * onActivityCreated runs findViews, which looks up every view and then calls initViews to fill
 * labels and initial states, and only afterwards runs setListener, because every listener uses
 * those fields. Toggle rows read and write flags held by GlobalApplication, help and storage rows
 * open sub-fragments through goToSubFragment, and a nested delegate checks and stores the local
 * password as an MD5 hash. A new-version callback is registered with the UI handler in setListener
 * and removed by the same command key in onDestroy.
 */
package com.android.bc.sysconfig;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BaseConfigFragment;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.passwordmanager.LocalPasswordControl;
import com.android.bc.passwordmanager.LocalPasswordManager;
import com.android.bc.remoteConfig.RemoteItemLayout;
import com.android.bc.util.Utility;
import com.android.bc.util.VersionChecker;

public class SystemConfigFragment extends BCFragment implements OnClickListener {
    /**
     * Log tag shared by this fragment and its inner classes.
     */
    private static String TAG = "SysConfigFragment";

    /**
     * Settings, help and terms rows; all are null until findViews runs, so no method that touches
     * them may be called before onActivityCreated.
     */
    private RemoteItemLayout mWifiLayout;
    private RemoteItemLayout mDataLayout;
    private RemoteItemLayout mLocalPasswordLayout;
    private RemoteItemLayout mAutoAddDeviceLayout;
    private RemoteItemLayout mAppUpgradeLayout;
    private RemoteItemLayout mStorageItemLayout;
    private RemoteItemLayout mTermsLayout;
    private RemoteItemLayout mPolicyLayout;
    /**
     * The first help row always opens help; what the second and third rows show and open depends
     * on mIsAlwaysSafeMode, in both initViews and setListener.
     */
    private RemoteItemLayout mHelpTabFirstItemLayout;
    private RemoteItemLayout mHelpTabSecondItemLayout;
    private RemoteItemLayout mHelpTabThirdItemLayout;

    /**
     * Navigation bar; both of its buttons are hidden in findViews, leaving only the title in use.
     */
    private RelativeLayout mNavigationLayout;
    private RelativeLayout mTwoTabModeLayout;
    private LinearLayout mThreeTabModeLayout;
    private Button mLeftButton;
    private Button mRightButton;
    private TextView mTitle;
    private TextView mVersionName;
    private AutoFitImageView mVersionIcon;
    private TextView mAppName;
    /**
     * Settings and help tab controls point into whichever tab strip findViews made visible, so
     * onClick must recognise the ids from both strips.
     */
    private TextView mSettingsControl;
    private TextView mHelpControl;
    private TextView mTermsControl;
    private TextView mTermsDivider;
    /**
     * Tab bodies; each tab handler makes exactly one of these three visible.
     */
    private LinearLayout mSettingsContainer;
    private LinearLayout mHelpContainer;
    private LinearLayout mTermsContainer;

    /**
     * Set once in findViews by comparing the app name with a fixed string; it picks the tab strip,
     * the help row labels and targets, the version header and whether the terms tab can be hidden.
     */
    private boolean mIsAlwaysSafeMode;

    /**
     * Set in findViews; onHiddenChanged checks it for null because nothing assigns it before then.
     */
    private MainActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.sysconfig_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here, after onCreateView, because getView() only returns the
        // inflated layout once that has run; findViews must come before setListener, whose
        // listeners dereference the fields it sets.
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment hides the activity's menu bar and showing it brings the bar back.
        if (hidden == true) {
            if (mActivity != null) {
                mActivity.hideMenuBar();
            }
        } else {
            if (mActivity != null) {
                mActivity.showMenuBar();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false in every case; this fragment does no back handling of its own.
        return false;
    }

    private void findViews() {
        // Calling equals on the literal keeps this false rather than throwing when getAppName()
        // returns null.
        mIsAlwaysSafeMode = "AlwaysSafe".equals(GlobalApplication.getInstance().getAppName());

        mActivity = (MainActivity) getActivity();
        mHelpTabFirstItemLayout = (RemoteItemLayout) getView().findViewById(R.id.help_first_item_layout);
        mHelpTabSecondItemLayout = (RemoteItemLayout) getView().findViewById(R.id.help_second_item_layout);
        mHelpTabThirdItemLayout = (RemoteItemLayout) getView().findViewById(R.id.help_third_item_layout);
        mWifiLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_wifi_set);
        mDataLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_date_set);
        mLocalPasswordLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_local_password_set);
        mAutoAddDeviceLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_auto_add_set);
        mAppUpgradeLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_app_version);
        mStorageItemLayout = (RemoteItemLayout) getView().findViewById(R.id.storage_item);
        // The upgrade row is filled as soon as it is found, from the stored flag; the same method
        // is later reused by the new-version callback.
        refreshAppUpgradeState(GlobalApplication.getInstance().getIsHasNewVersionInSettings());
        mTermsLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_terms_layout);
        mPolicyLayout = (RemoteItemLayout) getView().findViewById(R.id.sysconfig_policy_layout);

        mNavigationLayout = (RelativeLayout) getView().findViewById(R.id.sysconfig_navigationbar);
        mLeftButton = (Button) mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = (TextView) mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = (Button) mNavigationLayout.findViewById(R.id.base_right_button);
        mRightButton.setVisibility(View.INVISIBLE);
        mLeftButton.setVisibility(View.INVISIBLE);

        mVersionIcon = (AutoFitImageView) getView().findViewById(R.id.config_version_icon);
        mVersionIcon.setImageResourceAutoFit(R.drawable.banner);
        mAppName = (TextView) getView().findViewById(R.id.config_version_app_name);
        mVersionName = (TextView) getView().findViewById(R.id.config_version_name);

        mTwoTabModeLayout = (RelativeLayout)getView().findViewById(R.id.two_tab_mode_layout);
        mThreeTabModeLayout = (LinearLayout)getView().findViewById(R.id.three_tab_mode_layout);
        // Only one tab strip is shown, and the settings and help controls are taken from that
        // strip, so both fields refer to views that are visible.
        if (mIsAlwaysSafeMode) {
            mTwoTabModeLayout.setVisibility(View.VISIBLE);
            mThreeTabModeLayout.setVisibility(View.GONE);

            mSettingsControl = (TextView) getView().findViewById(R.id.two_tab_mode_settings);
            mHelpControl = (TextView) getView().findViewById(R.id.two_tab_mode_help);
        } else {
            mTwoTabModeLayout.setVisibility(View.GONE);
            mThreeTabModeLayout.setVisibility(View.VISIBLE);

            mSettingsControl = (TextView) getView().findViewById(R.id.sysconfig_settings_control);
            mHelpControl = (TextView) getView().findViewById(R.id.sysconfig_help_control);
        }

        // The terms control and its divider are looked up by one id whatever the mode.
        mTermsControl = (TextView) getView().findViewById(R.id.sysconfig_terms_control);
        mTermsDivider = (TextView) getView().findViewById(R.id.sysconfig_terms_divider);
        mSettingsContainer = (LinearLayout) getView().findViewById(R.id.sysconfig_settings_container);
        mHelpContainer = (LinearLayout) getView().findViewById(R.id.sysconfig_help_container);
        mTermsContainer = (LinearLayout) getView().findViewById(R.id.sysconfig_terms_container);

        // initViews depends on every field assigned above, including mActivity and the mode flag.
        initViews();
    }

    public void initViews() {
        // Starts empty so that, if the package lookup fails, the header shows a blank version
        // instead of stopping setup.
        String versionName = "";
        try {
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mTitle.setText(R.string.help_config_page_title_2);

        String appString = Utility.getResString(R.string.app_name);
        // The terms tab and its divider are removed only in three-tab mode and only when neither
        // URL is set; for example, with only TERMS_URL set the tab stays and shows just the terms
        // row.
        if (TextUtils.isEmpty(ProductRelatedInfo.POLICY_URL) && TextUtils.isEmpty(ProductRelatedInfo.TERMS_URL) && !mIsAlwaysSafeMode) {
            mTermsControl.setVisibility(View.GONE);
            mTermsDivider.setVisibility(View.GONE);
        }

        if (mIsAlwaysSafeMode) {
            // The version name is GONE and frees its space, while the app name is INVISIBLE and
            // still keeps its place in the layout.
            mVersionName.setVisibility(View.GONE);
            mAppName.setVisibility(View.INVISIBLE);
        } else {
            mVersionName.setText(versionName);
            mAppName.setText(appString);
        }

        mWifiLayout.setDiverMode(0);
        mDataLayout.setDiverMode(2);
        mLocalPasswordLayout.setDiverMode(3);

        // Each check row starts from its stored flag, the same value its click listener later
        // reads and flips, so button and flag start equal.
        mWifiLayout.setCheckModeWithParams(R.drawable.sys_config_wifi, Utility.getResString(R.string.help_config_page_wifi_data_config_item_label), Utility.getResString(R.string.help_config_page_item_description), GlobalApplication.getInstance().getWifiSet());
        mDataLayout.setCheckModeWithParams(R.drawable.sys_config_data, Utility.getResString(R.string.help_config_page_phone_data_config_item_label), Utility.getResString(R.string.help_config_page_item_description), GlobalApplication.getInstance().getDateSet());

        mLocalPasswordLayout.setCheckModeWithParams(R.drawable.sys_config_protect, Utility.getResString(R.string.help_config_page_password_protection_item), Utility.getResString(R.string.help_config_page_password_protection_item_description), GlobalApplication.getInstance().getLocalPasswordManager().getIsSetPassword());

        mAutoAddDeviceLayout.setCheckModeWithParams(R.drawable.sys_config_auto_add, Utility.getResString(R.string.help_config_page_add_devices_item_label), Utility.getResString(R.string.help_config_page_add_devices_item_description), GlobalApplication.getInstance().getIsDevicesAutoAdd());
        // Widths of 280 dp and 260 dp are converted to pixels and written straight into the
        // existing layout params before the screen is first laid out.
        mAutoAddDeviceLayout.getTextView().getLayoutParams().width = (int)Utility.dip2px(280);
        mAutoAddDeviceLayout.getCenterTipText().getLayoutParams().width = (int)Utility.dip2px(260);

        // The storage row has no description or value text; clicking it opens the storage fragment
        // set in setListener.
        mStorageItemLayout.setHasSubModeWithParams(R.drawable.storage_item_icon, Utility.getResString(R.string.help_config_page_storage_item), null, null);

        mHelpTabFirstItemLayout.setDiverMode(0);
        mHelpTabSecondItemLayout.setDiverMode(1);
        mHelpTabThirdItemLayout.setDiverMode(2);

        // Only the label of the first help row depends on the mode; its click always opens the
        // help fragment.
        String helpItemContent;
        if (mIsAlwaysSafeMode) {
            helpItemContent = Utility.getResString((R.string.settings_help_support_centre_item_label));
        } else {
            helpItemContent = Utility.getResString((R.string.help_config_page_help_item));
        }
        mHelpTabFirstItemLayout.setHasSubModeWithParams(R.drawable.sys_config_help, helpItemContent, null, "");
        // With mIsAlwaysSafeMode the second row is diagnosis and the third is app info; otherwise
        // the second is about and the third is diagnosis, matching the targets chosen in
        // setListener.
        if (mIsAlwaysSafeMode) {
            mHelpTabSecondItemLayout.setHasSubModeWithParams(R.drawable.sys_config_diagnosis, getResources().getString(R.string.settings_help_system_status_item_label), null, "");
            mHelpTabThirdItemLayout.setHasSubModeWithParams(R.drawable.sys_config_about, getResources().getString(R.string.settings_help_app_info_item_label), null, "");
        } else {
            mHelpTabSecondItemLayout.setHasSubModeWithParams(R.drawable.sys_config_about, getResources().getString(R.string.help_config_page_about_item), null, "");
            mHelpTabThirdItemLayout.setHasSubModeWithParams(R.drawable.sys_config_diagnosis, getResources().getString(R.string.help_config_page_network_diagnosis_item), null, "");
        }

        // Four cases: both URLs set shows both rows (modes 0 and 2), one URL set shows only that
        // row with mode 3 and hides the other, none set hides both.
        boolean isTermsVisible = !TextUtils.isEmpty(ProductRelatedInfo.TERMS_URL);
        boolean isPolicyVisible = !TextUtils.isEmpty(ProductRelatedInfo.POLICY_URL);
        if (isTermsVisible && isPolicyVisible) {
            mTermsLayout.setDiverMode(0);
            mPolicyLayout.setDiverMode(2);

            mTermsLayout.setHasSubModeWithParams(R.drawable.sys_config_terms, getResources().getString(R.string.help_config_page_terms_item_label), null, "");
            mPolicyLayout.setHasSubModeWithParams(R.drawable.sys_config_policy, getResources().getString(R.string.help_config_page_privacy_policy_item_label), null, "");
        } else if (isPolicyVisible) {
            mTermsLayout.setVisibility(View.GONE);
            mPolicyLayout.setDiverMode(3);

            mPolicyLayout.setHasSubModeWithParams(R.drawable.sys_config_policy, getResources().getString(R.string.help_config_page_privacy_policy_item_label), null, "");
        } else if (isTermsVisible) {
            mTermsLayout.setDiverMode(3);

            mTermsLayout.setHasSubModeWithParams(R.drawable.sys_config_terms, getResources().getString(R.string.help_config_page_terms_item_label), null, "");
            mPolicyLayout.setVisibility(View.GONE);
        } else {
            mTermsLayout.setVisibility(View.GONE);
            mPolicyLayout.setVisibility(View.GONE);
        }

        // Settings starts as the selected tab: it gets the highlight colour and the others the
        // neutral one, the same pair the tab handlers swap.
        mSettingsControl.setTextColor(Color.parseColor("#14b7f5"));
        mHelpControl.setTextColor(Color.parseColor("#4c4c4c"));
        mTermsControl.setTextColor(Color.parseColor("#4c4c4c"));

        // These listeners cover whichever strip's settings and help views were found, plus the
        // terms control.
        mSettingsControl.setOnClickListener(this);
        mHelpControl.setOnClickListener(this);
        mTermsControl.setOnClickListener(this);
    }

    /**
     * Entering the CONFIG view mode closes every battery device through the global manager.
     */
    public void onActivityViewModeChanged(MainActivity.VIEW_MODE mode) {
        if (mode == MainActivity.VIEW_MODE.CONFIG) {
            GlobalAppManager.getInstance().closeAllBatteryDevices();
        }
    }

    /**
     * Same effect as onActivityViewModeChanged, triggered when the base config mode becomes
     * SYSTEM.
     */
    public void onBaseConfigModeChanged(BaseConfigFragment.CONFIG_MODE mode) {
        if (mode == BaseConfigFragment.CONFIG_MODE.SYSTEM) {
            GlobalAppManager.getInstance().closeAllBatteryDevices();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids from both tab strips route to the same settings and help handlers, so either strip
        // gives the same behaviour.
        switch (v.getId()) {
            case R.id.sysconfig_settings_control:
                onSettingsTabClick();
                break;
            case R.id.sysconfig_help_control:
                onHelpTabClick();
                break;
            case R.id.sysconfig_terms_control:
                // Same pattern as the two handlers below: highlight the chosen tab, mute the
                // others, and show only the terms container.
                mSettingsControl.setTextColor(Color.parseColor("#4c4c4c"));
                mHelpControl.setTextColor(Color.parseColor("#4c4c4c"));
                mTermsControl.setTextColor(Color.parseColor("#14b7f5"));

                mSettingsContainer.setVisibility(View.GONE);
                mHelpContainer.setVisibility(View.GONE);
                mTermsContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.two_tab_mode_settings:
                onSettingsTabClick();
                break;
            case R.id.two_tab_mode_help:
                onHelpTabClick();
                break;
            default:
                break;
        }
    }

    /**
     * Selects the settings tab: recolours all three controls and leaves only the settings
     * container visible.
     */
    private void onSettingsTabClick() {
        mHelpControl.setTextColor(Color.parseColor("#4c4c4c"));
        mTermsControl.setTextColor(Color.parseColor("#4c4c4c"));
        mSettingsControl.setTextColor(Color.parseColor("#14b7f5"));

        mHelpContainer.setVisibility(View.GONE);
        mTermsContainer.setVisibility(View.GONE);
        mSettingsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the help tab, the same way onSettingsTabClick selects settings.
     */
    private void onHelpTabClick() {
        mSettingsControl.setTextColor(Color.parseColor("#4c4c4c"));
        mTermsControl.setTextColor(Color.parseColor("#4c4c4c"));
        mHelpControl.setTextColor(Color.parseColor("#14b7f5"));

        mSettingsContainer.setVisibility(View.GONE);
        mTermsContainer.setVisibility(View.GONE);
        mHelpContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Each toggle listener decides by the stored flag, not by the button, then sets the button and
     * the flag to the opposite value together so both stay equal.
     */
    private void setListener() {
        mWifiLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (GlobalApplication.getInstance().getWifiSet()) {
                    mWifiLayout.getCheckButton().setSelected(false);
                    GlobalApplication.getInstance().setWifiSet(false);
                } else {
                    mWifiLayout.getCheckButton().setSelected(true);
                    GlobalApplication.getInstance().setWifiSet(true);
                }
            }
        });

        mDataLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (GlobalApplication.getInstance().getDateSet()) {
                    mDataLayout.getCheckButton().setSelected(false);
                    GlobalApplication.getInstance().setDateSet(false);
                } else {
                    mDataLayout.getCheckButton().setSelected(true);
                    GlobalApplication.getInstance().setDateSet(true);
                }
            }
        });

        mLocalPasswordLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Returns early when Utility.isFastClick() is true, dropping the tap before any
                // dialog is touched.
                if (Utility.isFastClick())
                    return;

                LocalPasswordControl localPasswordControl = mActivity.getLocalPasswordControl();
                // The delegate is set again on every tap, so this fragment's okClick and
                // cancelClick handle whatever dialog opens next.
                localPasswordControl.setPasswordDialogDelegate(new MainLocalPasswordDelegate());

                // Mode 1 asks to remove the password, mode 0 asks for a new one
                boolean isSetPassword = GlobalApplication.getInstance().getLocalPasswordManager().getIsSetPassword();
                if (isSetPassword) {
                    localPasswordControl.showDialogByMode(1);
                } else {
                    localPasswordControl.showDialogByMode(0);
                }

            }
        });

        mAutoAddDeviceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (GlobalApplication.getInstance().getIsDevicesAutoAdd()) {
                    mAutoAddDeviceLayout.getCheckButton().setSelected(false);
                    GlobalApplication.getInstance().setIsDevicesAutoAdd(false);
                } else {
                    mAutoAddDeviceLayout.getCheckButton().setSelected(true);
                    GlobalApplication.getInstance().setIsDevicesAutoAdd(true);
                }
            }
        });

        // Third help row: app info when mIsAlwaysSafeMode is set, diagnosis otherwise.
        mHelpTabThirdItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsAlwaysSafeMode) {
                    AppInfoFragment appInfoFragment = new AppInfoFragment();
                    goToSubFragment(appInfoFragment);
                } else {
                    gotoDiagnoseFragment();
                }
            }

        });

        // Second help row: diagnosis when mIsAlwaysSafeMode is set, about otherwise.
        mHelpTabSecondItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsAlwaysSafeMode) {
                    gotoDiagnoseFragment();
                } else {
                    gotoAboutFragment();
                }
            }

        });

        mHelpTabFirstItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoHelpFragment();
            }
        });
        mTermsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoTermsFragment();
            }
        });

        mPolicyLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoPolicyFragment();
            }
        });

        // Keyed by the command id; the success callback ignores its arguments and rereads the
        // stored new-version flag. Fail and timeout callbacks do nothing.
        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_NEW_VERSION_STATE_CHANGE, new ICallbackDelegate() {

            @Override
            public void successCallback(Object arg0, int arg1) {
                refreshAppUpgradeState(GlobalApplication.getInstance().getIsHasNewVersionInSettings());
            }

            @Override
            public void failCallback(Object arg0, int arg1) {
                
            }

            @Override
            public void timeoutCallback(Object arg0, int arg1) {
                
            }
            
        });

        // Opens a new storage fragment on each tap.
        mStorageItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StorageFragment storageFragment = new StorageFragment();
                goToSubFragment(storageFragment);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the callback by the same key it was registered with in setListener, before the
        // fragment is torn down.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_NEW_VERSION_STATE_CHANGE);
        super.onDestroy();
    }

    // Shows the update item with a red dot and click action when a new version exists
    private void refreshAppUpgradeState(Boolean isHasNewVersion) {
        // Both branches set the same icon and label; only the description, the click listener and
        // the red dot differ. Passing null clears the upgrade listener left from an earlier call.
        if (isHasNewVersion) {
            mAppUpgradeLayout.setCustomImageModeWithParams(R.drawable.loca_settings_update, Utility.getResString(R.string.help_config_page_update_item_label), Utility.getResString(R.string.help_config_page_update_has_new_version_item_description), 0);
            mAppUpgradeLayout.setOnClickListener(new UpgradeOnClick());
            mAppUpgradeLayout.setLeftImageRedDot(true);
        } else {
            mAppUpgradeLayout.setCustomImageModeWithParams(R.drawable.loca_settings_update, Utility.getResString(R.string.help_config_page_update_item_label), Utility.getResString(R.string.help_config_page_update_newest_version_item_description), 0);
            mAppUpgradeLayout.setOnClickListener(null);
            mAppUpgradeLayout.setLeftImageRedDot(false);
        }
    }

    /**
     * Handles the dialog's buttons according to its mode: 1 removes a password, 0 sets a new one;
     * the handlers do nothing for any other mode.
     */
    private class MainLocalPasswordDelegate implements LocalPasswordControl.LocalPasswordDialogDelegate {

        @Override
        public void okClick(View v) {
            LocalPasswordControl localPasswordControl = mActivity.getLocalPasswordControl();
            TextView descriptionView = localPasswordControl.getDescriptTextView();
            LocalPasswordManager localPasswordManager = GlobalApplication.getInstance().getLocalPasswordManager();
            // The stored value is the MD5 hash written in mode 0, so input is hashed before it is
            // compared.
            String localPassword = localPasswordManager.getLocalPassword();
            ImageView passwordCheckBox = mLocalPasswordLayout.getCheckButton();
            // Mode 1: remove password dialog
            if (1 == localPasswordControl.getMode()) {
                String closePassword = localPasswordControl.getInputEditText1().getText().toString();
                String encodePassword = Utility.getMD5(closePassword);
                // An empty hash is only logged; the check below still runs with it.
                if ("".equals(encodePassword)) {
                    Log.e(TAG, "LoginLocalPasswordDialogDelegate encode md5 is error");
                }
                // A match clears the stored hash and flag, unticks the row and closes the dialog;
                // a mismatch keeps the dialog open and shows an error line.
                if (encodePassword.equals(localPassword)) {
                    localPasswordManager.setLocalPassword("");
                    localPasswordManager.setIsSetLocalPassword(false);
                    passwordCheckBox.setSelected(false);
                    localPasswordControl.hideDialog();
                } else {
                    descriptionView.setText(R.string.help_config_page_remove_password_dialog_incorrect_password);
                }

            // Mode 0: new password dialog
            } else if (localPasswordControl.getMode() == 0) {
                String newPassword = localPasswordControl.getInputEditText1().getText().toString();
                String confirmPassword = localPasswordControl.getInputEditText2().getText().toString();
                // Length is checked before the two entries are compared: "123" with "123" gets the
                // length error, while "1234" with "1235" gets the mismatch error.
                if (4 > newPassword.length()) {
                    descriptionView.setText(R.string.help_config_page_new_password_dialog_password_length_err);
                } else if (newPassword.equals(confirmPassword)) {
                    String encodePassword = Utility.getMD5(newPassword);
                    if ("".equals(encodePassword)) {
                        Log.e(TAG, "LoginLocalPasswordDialogDelegate encode md5 is error");
                    }
                    // Only the hash is stored, and the row's check box is ticked to match the new
                    // flag.
                    localPasswordManager.setLocalPassword(encodePassword);
                    localPasswordManager.setIsSetLocalPassword(true);
                    passwordCheckBox.setSelected(true);
                    localPasswordControl.hideDialog();
                } else {
                    descriptionView.setText(R.string.help_config_page_new_password_dialog_not_same_err);
                }
            }
        }

        @Override
        public void cancelClick(View v) {
            LocalPasswordControl localPasswordControl = mActivity.getLocalPasswordControl();
            // Both known modes simply close the dialog; any other mode leaves it open.
            if (1 == localPasswordControl.getMode()) {
                localPasswordControl.hideDialog();
            } else if (localPasswordControl.getMode() == 0) {
                localPasswordControl.hideDialog();
            }
        }

    }

    /**
     * Each goto method builds a new fragment on every call and passes it to the inherited
     * goToSubFragment.
     */
    public void gotoDiagnoseFragment() {
        DiagnoseFragment diagnoseFragment = new DiagnoseFragment();
        goToSubFragment(diagnoseFragment);
    }

    public void gotoHelpFragment() {
        SysConfigHelpFragment sysConfigHelpFragment = new SysConfigHelpFragment();
        goToSubFragment(sysConfigHelpFragment);
    }

    public void gotoAboutFragment() {
        SysConfigAboutFragment sysConfigAboutFragment = new SysConfigAboutFragment();
        goToSubFragment(sysConfigAboutFragment);
    }

    public void gotoTermsFragment() {
        SysConfigTermsFragment sysConfigTermsFragment = new SysConfigTermsFragment();
        goToSubFragment(sysConfigTermsFragment);
    }

    public void gotoPolicyFragment() {
        SysConfigPolicyFragment sysConfigPolicyFragment = new SysConfigPolicyFragment();
        goToSubFragment(sysConfigPolicyFragment);
    }

    /**
     * Attached only while a new version is flagged, but it reads the flag again when tapped and
     * just logs if it is now false.
     */
    private class UpgradeOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            boolean isHasNewVersion = GlobalApplication.getInstance().getIsHasNewVersionInSettings();
            if (isHasNewVersion == false) {
                Log.e(TAG, "(onClick) --- do not have NewVersion");
            } else {
                VersionChecker.showUpgradeDialog(mActivity);
            }
        }
    }

}
