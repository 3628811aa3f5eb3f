/*
 * Hosts the app's two stacked screens, a configuration area and a live player, and moves between
 * them by sliding the player container vertically while the menu bar's center button animates out
 * of the way. Lifecycle callbacks start and stop global device work, and onResume inspects the
 * launching intent to either handle an alarm push or offer an app update. Pushes arrive through
 * the launching intent, a broadcast receiver and activity results, and all reach
 * newPushAlarmDialog or goToSeeAlarmLive, which marks alarmed channels from a channel bitmask
 * before switching to the player. Callback delegates registered on the global UI handler react to
 * recordings, new versions, setup-wizard prompts and device-exception reports. The mIsTopActivity
 * flag, set in onResume and cleared whenever another activity is started, gates which prompts may
 * appear.
 */
package com.android.bc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCModalDialog;
import com.android.bc.component.BaseCancelProgressbar;
import com.android.bc.component.BaseConfigFragment;
import com.android.bc.component.BaseProgressBar;
import com.android.bc.component.MenuBar;
import com.android.bc.component.NormalDialogControl;
import com.android.bc.component.PasswordDialogControl;
import com.android.bc.component.ProgressBar;
import com.android.bc.component.ResetLoginInfoDialogControl;
import com.android.bc.deviceconfig.BatteryDeviceHelp.BatteryVoltageUnusualActivity;
import com.android.bc.deviceconfig.DeviceAddFragment;
import com.android.bc.deviceconfig.DeviceLoginFragment;
import com.android.bc.deviceconfig.SwannWifiSetUpWizard.SetupWizardActivity;
import com.android.bc.deviceconfig.WhetherConfigWifiFragment;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.passwordmanager.LocalPasswordControl;
import com.android.bc.player.BCPlayerFragment;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.Utility;
import com.android.bc.util.VersionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    /**
     * Request code that onActivityResult pairs with a TO_FRAGMENT extra to open the add-device,
     * Wi-Fi choice or login page in the config area.
     */
    public static final int         FROM_DEVICE_LIST_FRAGMENT                   = 100;
    public static final String      MSG_KEY_OLD_TOKEN                           = "MSG_KEY_OLD_TOKEN";
    public static final String      MSG_KEY_NEW_TOKEN                           = "MSG_KEY_NEW_TOKEN";
    /**
     * Request code used when this activity launches the setup wizard or the battery-voltage page;
     * onActivityResult does not branch on it.
     */
    public static final int         DEFAULT_ACTIVITY_REQUEST_CODE               = 0x01;
    /**
     * Result code a returning activity sets to have the returned intent treated as an alarm push
     * and opened in alarm live view.
     */
    public static final int         GO_TO_SEE_PUSH_RESULT_CODE                  = 101;

    private static final String     TAG                                         = "MainActivity";

    private RelativeLayout          mMainContainer;
    private RelativeLayout          mConfigContaier;
    private RelativeLayout          mPlayerContainer;

    private MenuBar                 mMenuBar;

    private BaseConfigFragment      mBaseConfigFragment;
    private BCPlayerFragment        mPlayerFragment;

    private BaseProgressBar         mBaseProgressBar;
    public BaseCancelProgressbar    mCancelProgressbar;

    private NormalDialogControl     mNormalDailogControl;

    public ProgressBar              mDescriptionProgressBar;
    private PasswordDialogControl   mPasswordDialogControl;
    private ResetLoginInfoDialogControl mResetLoginInfoDialogControl;
    private LocalPasswordControl mLocalPasswordControl;
    private int                     mCurrentBottomHeight;
    private int                     mCurrentLandscapeBottomHeight;

    /**
     * Starts as NONE and becomes CONFIG or PLAYER in initFragments; after that it changes only
     * through setViewMode at the end of a slide animation.
     */
    private VIEW_MODE               mViewMode = VIEW_MODE.NONE;

    /**
     * Once true, later onResume calls skip the update prompt in detectIsShowPushOrUpdate, while
     * push intents are still handled there.
     */
    private boolean                 mIsUpdateAlreadyChecked = false;
    /**
     * True from onResume until the next startActivity or startActivityForResult; the alarm
     * receiver and the wizard callback do nothing while it is false.
     */
    private boolean                 mIsTopActivity;

    /**
     * Config-mode fragment that was on top when the player slid in; setViewMode restores it when
     * returning to config.
     */
    private BCFragment              mTopFragmentInConfigMode;

    private Handler                 mUIHandler;
    /**
     * Listeners called in insertion order just before the activity switches to alarm live view.
     */
    private List<GoToAlarmLiveListener> mGoToAlarmLiveListenerList;

    /**
     * In-layout modal used for the forced update prompt; any push hides it, and while it shows the
     * device-exception dialog is held back.
     */
    private BCModalDialog           mForceUpdateDialog;
    private ICallbackDelegate       mRecordCallbackDelegate;
    private ICallbackDelegate mDeviceBatteryUnusualDelegate;

    private HomeKeyEventBroadCastReceiver mHomeKeyReceiver;

    private AlarmPushReceiver mAlarmPushReceiver;

    /**
     * Kept so that a second AP-mode callback does not stack another wizard prompt while one is
     * still showing.
     */
    private Dialog                  mSetupWizardDialog;

    /**
     * Set only for generic alarm pushes; the device-exception delegate checks it so its dialog
     * does not open over an alarm dialog.
     */
    private AlertDialog mPushDialog;

    /**
     * findViews must run first because initFragments posts to mUIHandler and hides
     * mPlayerContainer, and setListeners attaches to mMenuBar, all of which are created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        findViews();
        initFragments();
        setListeners();
        registerAlarmReciver();

        resetStatusBarColor();

    }

    /**
     * Each return to the foreground marks this activity as top, tells the SDK the app is in the
     * foreground, restarts device auto-open, auto-search and battery polling, and then re-checks
     * the current intent for a push or update.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mIsTopActivity = true;
        GlobalApplication.getInstance().setIsAppInBackgroundToSDK(false);
        GlobalApplication.getInstance().startDevicesAutoOpen();
        GlobalApplication.getInstance().startDevicesAutoSearch();
        GlobalApplication.getInstance().getBatteryDevicesBatteryInfo();
        GlobalApplication.getInstance().registerNetworkBroadcast();

        detectIsShowPushOrUpdate();
    }

    /**
     * Two independent checks run on the returned extras: the TO_FRAGMENT name selects a config
     * page when the request came from the device list, and a player target with a Device extra
     * opens that device's preview whatever the request code. Separately, result code 101 sends the
     * returned intent through the alarm-live path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String gotoFragment = bundle.getString("TO_FRAGMENT");
                if (requestCode == FROM_DEVICE_LIST_FRAGMENT && gotoFragment != null) {
                    if (gotoFragment.equals(DeviceAddFragment.class.getName())) {
                        // A new Device becomes the edit target before the add page opens, and the
                        // menu bar is hidden while that page is shown.
                        GlobalAppManager.getInstance().setEditDevice(new Device());
                        mBaseConfigFragment.gotoDeviceAddFragment();
                        hideMenuBar();
                    } else if (gotoFragment.equals(WhetherConfigWifiFragment.class.getName())) {
                        gotoWhetherConfigWifiFragment();
                    } else if (gotoFragment.equals(DeviceLoginFragment.class.getName())) {
                        gotoDeviceLoginFragment();
                    }
                }

                // instanceof both checks the extra's type and rejects a missing value, so the cast
                // below cannot fail.
                if (BCPlayerFragment.class.getName().equals(gotoFragment) && bundle.get(Device.class.getName()) instanceof Device) {
                    Device device = (Device) bundle.get(Device.class.getName());
                    gotoPreviewFragmentForDevice(device);
                }
            }
        }

        if (resultCode == GO_TO_SEE_PUSH_RESULT_CODE) {
            goToSeeAlarmLive(data);
        }
    }

    /**
     * Battery devices are closed on every pause; onResume calls startDevicesAutoOpen again when
     * the activity returns.
     */
    @Override
    protected void onPause() {
        super.onPause();

        GlobalAppManager.getInstance().closeAllBatteryDevices();
    }

    /**
     * Unregisters both receivers and removes the AP-mode, new-version and device-exception
     * delegates from the global UI handler's map before the superclass tears down.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG,"base destroy");

        unregisterReceiver(mHomeKeyReceiver);
        unRegisterAlarmReciver();
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_AP_MODE_INFO);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_NEW_VERSION_STATE_CHANGE);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mDeviceBatteryUnusualDelegate);
        super.onDestroy();
    }

    /**
     * Landscape switches the window to fullscreen and records the orientation globally; portrait
     * reverses both. Each branch clears the opposite flag first so the two flags are never set
     * together.
     */
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);

        if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GlobalApplication.getInstance().setIsLandscape(true);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            GlobalApplication.getInstance().setIsLandscape(false);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Besides looking up views, this creates the dialog controllers, the main-thread Handler, the
     * menu bar, the progress bar and the listener list, and registers the home-key receiver for
     * system-dialog-close broadcasts; onDestroy unregisters that receiver.
     */
    protected void findViews() {
        mGoToAlarmLiveListenerList = new ArrayList<>();

        mPasswordDialogControl = new PasswordDialogControl(this);
        mResetLoginInfoDialogControl = new ResetLoginInfoDialogControl(this);
        mNormalDailogControl = new NormalDialogControl(this);
        mLocalPasswordControl = new LocalPasswordControl(this);

        mUIHandler = new Handler();

        mForceUpdateDialog = (BCModalDialog) findViewById(R.id.force_update_dialog);
        mMainContainer = (RelativeLayout) findViewById(R.id.main_activity_container);
        mConfigContaier = (RelativeLayout) findViewById(R.id.main_config_container);
        mPlayerContainer = (RelativeLayout) findViewById(R.id.main_player_container);

        mMenuBar = new MenuBar(this);

        mBaseProgressBar = new BaseProgressBar(this);

        mHomeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        mDescriptionProgressBar = (ProgressBar)findViewById(R.id.description_bar);

        registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void resetStatusBarColor() {
    }

    @Override
    protected void onStart() {
        super.onStart();

        checkBatteryWhenGoForeground();
    }

    /**
     * Compares the foreground state stored by the previous check with the current one, so the
     * branch runs only on a background-to-foreground transition.
     */
    private void checkBatteryWhenGoForeground() {
        boolean lastStateIsForeground = GlobalApplication.getInstance().getLastCheckForegroundResult();
        boolean isAppForeground = GlobalApplication.getInstance().checkIsAppForeground(this);
        if (isAppForeground && !lastStateIsForeground) {
            ArrayList<Device> deviceList = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();

            Log.d(TAG, "(run) ---mDeviceIsLowBattery GetDeviceBatteryRunnable ");
        }
    }

    public void registerNetworkReceiver() {

    }

    /**
     * Both the config and player fragments are added at once to their stacked containers, and the
     * initial view mode comes from the global go-to-player flag. When starting in config mode, the
     * player container is hidden and the config fragment's default top fragment is made current
     * 200 ms later through mUIHandler, after onCreate has returned.
     */
    protected void initFragments() {
        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {
            mViewMode = (GlobalApplication.getInstance().getIsGoToPlayer()) ? VIEW_MODE.PLAYER : VIEW_MODE.CONFIG;

            mBaseConfigFragment = new BaseConfigFragment();
            mPlayerFragment = new BCPlayerFragment();

            BCFragment.addFragmentToContainer(getSupportFragmentManager(), R.id.main_config_container, mBaseConfigFragment);
            BCFragment.addFragmentToContainer(getSupportFragmentManager(), R.id.main_player_container, mPlayerFragment);

            if (!GlobalApplication.getInstance().getIsGoToPlayer()) {
                mPlayerContainer.setVisibility(View.INVISIBLE);
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentVisibleFragment(mBaseConfigFragment.getDefaultTopFragment());
                    }
                }, 200);
            }
        }
    }

    /**
     * A non-empty ALMTYPE extra means the intent carries a push: any update modal is hidden, then
     * a plain alarm received while reading the bulletin jumps straight to live view, while other
     * pushes get a dialog. Without a push, the update prompt is considered once per activity
     * instance: forced updates show the in-layout modal linking to Google Play, others use
     * VersionChecker's optional dialog. Clearing the intent afterwards keeps the next onResume
     * from handling the same push again; any exception is only logged.
     */
    private void detectIsShowPushOrUpdate() {
        try {
            Intent intent = getIntent();

            if (intent != null) {

                Boolean isHasNewPushToNotify=false;

                isHasNewPushToNotify = !TextUtils.isEmpty(intent.getStringExtra("ALMTYPE"));

                Log.e(TAG,"detectIsShowPushOrUpdate"+isHasNewPushToNotify);

                // Both flags read as false when the extra is absent, so a bare push intent always
                // goes to the dialog path and an update is optional by default.
                boolean isGetAlarmPushWhenReadingBulletin = intent.getBooleanExtra("IS_GET_ALARM_PUSH_WHEN_READING_BULLETIN", false);
                boolean isForceUpdate = intent.getBooleanExtra("IS_SHOULD_FORCE_UPDATE", false);

                if (isHasNewPushToNotify) {
                    if (mForceUpdateDialog != null) {
                        if (mForceUpdateDialog.isShowing()) {
                            mForceUpdateDialog.hideDialog();
                        }
                    }

                    String ALMTYPE  = intent.getStringExtra("ALMTYPE");
                    // CM and LP pushes count as non-alarm here, so they never take the
                    // direct-to-live shortcut; for example ALMTYPE CM with the bulletin flag set
                    // still goes to newPushAlarmDialog.
                    boolean isAlarmType = ALMTYPE != null;
                    if (ALMTYPE != null){
                        if ("CM".equals(ALMTYPE) || "LP".equals(ALMTYPE)){
                            isAlarmType = false;
                        }
                    }
                    if (isGetAlarmPushWhenReadingBulletin && isAlarmType){
                        goPreviewByPushIntent(intent);
                    }else {
                        newPushAlarmDialog(intent);

                    }
                } else {
                    if (mIsUpdateAlreadyChecked) {
                        Log.d(TAG, "(detectIsShowPushOrUpdate) --- mIsUpdateAlreadyChecked == true");
                        return;
                    }
                    if (ProductRelatedInfo.IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE) {

                        boolean isHasNewVersion = GlobalApplication.getInstance().getIsHasNewVersionInSettings();
                        Log.d(TAG, "(detectIsShowPushOrUpdate) ---  isHasNewVersion = " + isHasNewVersion);
                        if (isHasNewVersion) {
                            if (isForceUpdate) {
                                Log.d(TAG, "show ForceUpdate --- ");
                                if (!mForceUpdateDialog.isShown()) {
                                    mForceUpdateDialog.setTitle(R.string.update_app_dialog_title);
                                    mForceUpdateDialog.setMessage(R.string.update_app_dialog_message);
                                    mForceUpdateDialog.setPositiveText(R.string.update_app_dialog_ok);

                                    mForceUpdateDialog.showDialog();
                                    mForceUpdateDialog.setOnPositiveClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            VersionChecker.goToGooglePlay(MainActivity.this);
                                        }
                                    });
                                }
                            } else {
                                Log.d(TAG, "(detectIsShowPushOrUpdate) --- showWhetherUpdateAppDialog");
                                VersionChecker.showWhetherUpdateAppDialog(this);
                            }
                        }
                    }
                }
            }

            // Set after the first run whatever the intent held, so later resumes skip the update
            // prompt here; the new-version delegate in setListeners handles later version changes
            // when bulletins are unsupported.
            mIsUpdateAlreadyChecked = true;

            setIntent(null);
        } catch (Exception e) {
            Log.e(TAG, "Intent is null!");
        }
    }

    /**
     * Requires UID, ALMTYPE, ALMNAME and DEVNAME plus a device matching the push UID before
     * handing the intent to goToSeeAlarmLive; if any is missing the push is dropped without a
     * message.
     */
    private void goPreviewByPushIntent(Intent intent) {
        if (intent == null) {
            Log.e(TAG,"(goPreviewByPushIntent) --- intent is null");
            return;
        }
        String UID  = intent.getStringExtra("UID");
        String sound  = intent.getStringExtra("sound");
        String ALMTYPE  = intent.getStringExtra("ALMTYPE");
        String ALMCHN  = intent.getStringExtra("ALMCHN");
        String alarmName = intent.getStringExtra("ALMNAME");
        String devName = intent.getStringExtra("DEVNAME");

        int almChn = 0;
        try {
            almChn = Integer.parseInt(ALMCHN);
        }catch (Exception E){

        }
        if (UID == null || ALMTYPE == null || alarmName == null || devName == null) {

            return;
        }

        Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);
        if (device != null) {
            goToSeeAlarmLive(intent);
        }
    }

    /**
     * Both config-mode queries need the view mode to be CONFIG and then ask the config fragment
     * which section is active.
     */
    public Boolean getIsInDeviceConfigFragmet() {
        return VIEW_MODE.CONFIG == getViewMode() && BaseConfigFragment.CONFIG_MODE.DEVICE == mBaseConfigFragment.getConfigMode();
    }

    public Boolean getIsInSystemConfigFragmet() {
        return VIEW_MODE.CONFIG == getViewMode() && BaseConfigFragment.CONFIG_MODE.SYSTEM == mBaseConfigFragment.getConfigMode();
    }

    public boolean getIsInPlayerMode() {
        return VIEW_MODE.PLAYER == getViewMode();
    }

    /**
     * The broadcast action name comes from the app client. On Android 13 and later the receiver is
     * registered as not exported, so only this app's broadcasts reach it; earlier versions instead
     * require the sender to hold the C2D_MESSAGE permission.
     */
    private void registerAlarmReciver(){
        mAlarmPushReceiver = new AlarmPushReceiver();

        String broadcastName = GlobalApplication.getInstance().getAppClient().getBroadcastName();
        IntentFilter alarmFilter = new IntentFilter(broadcastName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mAlarmPushReceiver, alarmFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mAlarmPushReceiver, alarmFilter, Manifest.permission.C2D_MESSAGE, null);
        }
    }
    private void unRegisterAlarmReciver(){
        unregisterReceiver(mAlarmPushReceiver);
    }
    /**
     * On first use the hidden player container is made visible and parked just below the main
     * container. The slide starts only when the container is at or below that bottom edge, so a
     * call while it is already up does nothing. Example: with a main height of 1920, the player
     * moves from y 1920 to 0 while the center button rises above the top edge, both over 300 ms,
     * and the view mode becomes PLAYER when the button animation ends.
     */
    private void gotoPlayerFragment() {
        if (View.INVISIBLE == mPlayerContainer.getVisibility()) {
            mPlayerContainer.setVisibility(View.VISIBLE);
            mPlayerContainer.setY(mMainContainer.getHeight());
        }

        if (!(mPlayerContainer.getY() < mMainContainer.getHeight())) {
            // The player fragment is warned before the slide; both fragments get
            // onActivityViewModeChanged from setViewMode once the button animation finishes.
            mPlayerFragment.onActivityViewModeWillChanged(VIEW_MODE.PLAYER);

            RelativeLayout centerButtonLayout = mMenuBar.getMenuCenterLayout();
            AnimatorSet bouncer = new AnimatorSet();

            ObjectAnimator undreBarTranslation = ObjectAnimator.ofFloat(centerButtonLayout, "y", centerButtonLayout.getY(),  0 - centerButtonLayout.getHeight());
            undreBarTranslation.setDuration(300);
            undreBarTranslation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setViewMode(VIEW_MODE.PLAYER);
                }
            });

            ObjectAnimator playerTranslation = ObjectAnimator.ofFloat(mPlayerContainer, "y", mPlayerContainer.getY(), 0);
            playerTranslation.setDuration(300);
            bouncer.playTogether(undreBarTranslation, playerTranslation);
            bouncer.start();
        }
    }

    /**
     * Reverse of gotoPlayerFragment: it runs only when the player sits at y 0 or above, slides it
     * down by its own height and brings the center button back to the bottom, switching to CONFIG
     * when the button animation ends. On Lollipop and later the status bar turns gray first.
     */
    public void gotoConfigFragment() {
        if (!(mPlayerContainer.getY() > 0)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.GRAY);
            }
            RelativeLayout centerButtonLayout = mMenuBar.getMenuCenterLayout();
            AnimatorSet bouncer = new AnimatorSet();

            ObjectAnimator undreBarTranslation = ObjectAnimator.ofFloat(centerButtonLayout, "y", 0,  mPlayerContainer.getHeight() - centerButtonLayout.getHeight());
            undreBarTranslation.setDuration(300);
            undreBarTranslation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setViewMode(VIEW_MODE.CONFIG);
                }
            });

            ObjectAnimator playerTranslation = ObjectAnimator.ofFloat(mPlayerContainer, "y", 0, mPlayerContainer.getHeight());
            playerTranslation.setDuration(300);
            bouncer.playTogether(undreBarTranslation, playerTranslation);
            bouncer.start();
        }
    }

    /**
     * Switches to preview mode 0, selects every channel of the given device and saves the
     * selection before handing the device to the player; a null device just opens the player with
     * its current selection.
     */
    public void gotoPreviewFragmentForDevice(Device device) {
        GlobalApplication.getInstance().setPreviewPlayerMode(0);

        if (device != null) {

            for (Channel channel : device.getChannelList()) {
                channel.setIsSelected(1);
            }
            GlobalAppManager.getInstance().updateDBAllChannels();

            mPlayerFragment.setNeedPreviewDevice(device);
        }

        gotoPreviewFragment();
    }

    /**
     * Acts only in CONFIG mode, so a call during NONE or while already in the player is ignored.
     */
    public void gotoPreviewFragment() {
        if (VIEW_MODE.CONFIG == getViewMode()) {
            gotoPlayerFragment();
        }
    }

    /**
     * Playback is requested from the player fragment at once, even while the slide is still
     * running or when the activity was already in player mode.
     */
    public void gotoPlaybackFragment() {
        if (VIEW_MODE.CONFIG == getViewMode()) {
            gotoPlayerFragment();
        }

        mPlayerFragment.gotoPlayback();
    }

    public void gotoWhetherConfigWifiFragment() {
        mBaseConfigFragment.gotoWhetherConfigWifiFragment();
        hideMenuBar();
    }

    public void gotoDeviceLoginFragment() {
        mBaseConfigFragment.gotoDeviceLoginFragment();
        hideMenuBar();
    }

    /**
     * Wires the menu bar buttons and registers the callback delegates on the global UI handler,
     * each keyed by command. It also shows the optional update dialog at once if a new version is
     * already known and bulletins are unsupported; with bulletins, detectIsShowPushOrUpdate
     * handles updates instead.
     */
    public void setListeners() {

        mMenuBar.getMenuCenterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Channel> selChannels = null;

                // Preview mode 1 is the alarm-live selection set by goToSeeAlarmLive; any other
                // value uses the normal preview selection.
                if (GlobalApplication.getInstance().getPreviewPlayerMode() == 1) {
                    selChannels = GlobalAppManager.getInstance().getAlarmSelChannels();
                } else {
                    selChannels = GlobalAppManager.getInstance().getPreviewSelChannels();
                }

                // With nothing selected the button falls back to every selectable channel,
                // selecting and saving them and returning to preview mode 0. If no channel exists
                // at all, a dialog says so, and its OK button still opens the player.
                if (selChannels.size() == 0) {
                    List<Channel> avilableChannels = GlobalAppManager.getInstance().getAllSelectableChannels();
                    if (avilableChannels.size() == 0) {
                        String noChannelString = getResources().getString(R.string.config_views_no_available_devices_dialog_message);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                        builder.setTitle(R.string.config_views_no_available_devices_dialog_title);
                        builder.setMessage(noChannelString);
                        builder.setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoPlayerFragment();
                            }
                        });
                        builder.setNegativeButton(R.string.common_dialog_cancel_button, null);

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    } else {
                        GlobalApplication.getInstance().setPreviewPlayerMode(0);

                        for (Channel channel : avilableChannels) {
                            channel.setIsSelected(1);
                        }
                        GlobalAppManager.getInstance().updateDBAllChannels();
                    }
                }

                gotoPlayerFragment();
            }
        });

        // Left and right buttons highlight themselves and switch the config area to its device or
        // system section.
        mMenuBar.getMenuLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mMenuBar.setMenuSel(MenuBar.MENU_LEFT);

                mBaseConfigFragment.gotoDeviceConfigFragment();
            }
        });

        mMenuBar.getMenuRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mMenuBar.setMenuSel(MenuBar.MENU_RIGHT);

                mBaseConfigFragment.gotoSystemConfigFragment();
            }
        });

        // Record results arrive as a file path; the toast shows the success message, then on a
        // second line the save-path label followed by that path.
        mRecordCallbackDelegate = new ICallbackDelegate() {
            @Override
            public void successCallback(Object parameter, int ext) {
                if (parameter instanceof String) {
                    String file = (String)parameter;

                    String toastString = getResources().getString(R.string.live_page_record_save_succeeded);
                    toastString = toastString + "\n";
                    toastString += getResources().getString(R.string.remote_playback_download_dialog_downloaded_save_path_android);
                    toastString += file;
                    Toast.makeText(MainActivity.this, toastString, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failCallback(Object parameter, int ext) {
            }

            @Override
            public void timeoutCallback(Object parameter, int ext) {
            }
        };
        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_RECORD_INFO, mRecordCallbackDelegate);
        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_GET_AP_MODE_INFO, mWizardCallbackListener);

        if (GlobalApplication.getInstance().getIsHasNewVersionInSettings() && !ProductRelatedInfo.IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE) {
            VersionChecker.showWhetherUpdateAppDialog(this);
        }

        // Re-evaluates the same condition as above each time the SDK reports a change in
        // new-version state.
        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_NEW_VERSION_STATE_CHANGE,
                new ICallbackDelegate() {
                    @Override
                    public void successCallback(Object parameter, int ext) {
                        if (GlobalApplication.getInstance().getIsHasNewVersionInSettings()
                                && !ProductRelatedInfo.IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE) {
                            VersionChecker.showWhetherUpdateAppDialog(MainActivity.this);
                        }
                    }

                    @Override
                    public void failCallback(Object parameter, int ext) {
                    }

                    @Override
                    public void timeoutCallback(Object parameter, int ext) {
                    }
                });

        // Handles device-exception reports for a Device parameter. A dialog appears only when the
        // device asks to be reported, has not been shown yet, is still in the global device list,
        // has ability data or opened successfully, and neither the update modal nor an alarm push
        // dialog is showing.
        mDeviceBatteryUnusualDelegate = new ICallbackDelegate() {
            @Override
            public void successCallback(Object parameter, int ext) {
                if (parameter instanceof Device) {
                    final Device device = (Device) parameter;
                    List<Device> deviceList = GlobalAppManager.getInstance().getDeviceList();
                    if (deviceList == null) {
                        Log.e(TAG, "(successCallback) --- deviceList is null");
                        return;
                    }

                    boolean reportDeviceException = device.isReportDeviceException();
                    boolean deviceExceptionAlreadyShown = device.isDeviceExceptionAlreadyShown();

                    if (!reportDeviceException || deviceExceptionAlreadyShown) {
                        Log.d(TAG, "(successCallback) --- reportDeviceException = " + reportDeviceException + ";   deviceExceptionAlreadyShown = " + deviceExceptionAlreadyShown);
                        return;
                    }

                    if (deviceList.contains(device)
                            && (device.isHasAbilityData()
                            || BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState())
                            && (mForceUpdateDialog == null || !mForceUpdateDialog.isShowing())
                            && (mPushDialog == null || !mPushDialog.isShowing()))
                     {
                         // Marked as shown before the dialog opens, so later reports for the same
                         // device stop at the check above.
                         device.setIsDeviceExceptionAlreadyShown(true);

                         AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                         View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.battery_unusual_dialog_layout, null);
                         final AlertDialog batteryVoltageUnusualDialog = builder.setView(dialogView).create();

                         batteryVoltageUnusualDialog.show();
                         batteryVoltageUnusualDialog.setCanceledOnTouchOutside(false);
                         // The message format receives the device name; the go button opens the
                         // battery-voltage page and then dismisses the dialog.
                         String contentString = String.format(Utility.getResString(R.string.devices_battery_unusal_dialog_message), device.getDeviceName());
                         TextView unusualText = (TextView) dialogView.findViewById(R.id.unusual_text);
                         unusualText.setText(contentString);
                         dialogView.findViewById(R.id.go_button).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 Intent setupWizardActivityIntent = new Intent(MainActivity.this, BatteryVoltageUnusualActivity.class);
                                 startActivityForResult(setupWizardActivityIntent, DEFAULT_ACTIVITY_REQUEST_CODE);
                                 batteryVoltageUnusualDialog.dismiss();
                             }
                         });
                     }
                }
            }

            @Override
            public void failCallback(Object parameter, int ext) {

            }

            @Override
            public void timeoutCallback(Object parameter, int ext) {

            }
        };

        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_REPORT_DEVICE_EXCEPTION,
                mDeviceBatteryUnusualDelegate);
    }

    /**
     * Handles AP-mode info reports: when this activity is on top and no wizard prompt is already
     * visible, it asks whether to run the setup wizard for the reported device. Confirming
     * prepares the device's remote managers, stores a clone as the edit device and starts the
     * wizard activity, which also clears mIsTopActivity through the startActivityForResult
     * override.
     */
    ICallbackDelegate               mWizardCallbackListener           = new ICallbackDelegate() {

        @Override
        public void successCallback(Object parameter, int ext) {
            if (parameter == null){
                Log.e(TAG,"(successCallback) --- obj is null");
            }else if (parameter instanceof Device){

                if (!mIsTopActivity){
                    return;
                }
                if (mSetupWizardDialog != null && mSetupWizardDialog.isShowing()){
                    return;
                }
                final Device device = (Device) parameter;

                String message = String.format(Utility.getResString(R.string.setup_wizard_dialog_message), device.getDBDeviceInfo().getDeviceName());
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.setup_wizard_dialog_titile)
                        .setMessage(message)
                        .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                device.initRemoteManagerOfDeviceAndChannels();
                                GlobalAppManager.getInstance().setEditDevice((Device) device.clone());
                                Intent setupWizardActivityIntent = new Intent(MainActivity.this, SetupWizardActivity.class);
                                startActivityForResult(setupWizardActivityIntent, DEFAULT_ACTIVITY_REQUEST_CODE);

                                Log.d(TAG,"(onClick) --- mIsTopActivity = "+mIsTopActivity);
                            }
                        });
                mSetupWizardDialog = builder.create();
                mSetupWizardDialog.setCanceledOnTouchOutside(false);
                mSetupWizardDialog.show();
            }
        }

        @Override
        public void failCallback(Object parameter, int ext) {

        }

        @Override
        public void timeoutCallback(Object parameter, int ext) {

        }
    };

    public VIEW_MODE getViewMode() {
        return mViewMode;
    }

    /**
     * Saves the current config top fragment when leaving config for the player, and on the way
     * back restores it, using the config fragment's default top fragment if none was saved.
     * Transitions from NONE skip both branches. The new mode is stored before both fragments are
     * notified, so they read the updated getViewMode.
     */
    private void setViewMode(VIEW_MODE viewMode) {

        if (mViewMode == VIEW_MODE.CONFIG && viewMode == VIEW_MODE.PLAYER) {
            mTopFragmentInConfigMode = mCurrentTopFragment;
        } else if (viewMode == VIEW_MODE.CONFIG && mViewMode == VIEW_MODE.PLAYER) {
            if (mTopFragmentInConfigMode == null) {
                mTopFragmentInConfigMode = mBaseConfigFragment.getDefaultTopFragment();
            }
            setCurrentVisibleFragment(mTopFragmentInConfigMode);
        }

        mViewMode = viewMode;
        mPlayerFragment.onActivityViewModeChanged(viewMode);
        mBaseConfigFragment.onActivityViewModeChanged(viewMode);

        resetStatusBarColor();
    }

    /**
     * Both visibility helpers tolerate being called before findViews has created the menu bar.
     */
    public void showMenuBar() {
        if (mMenuBar != null) {
            mMenuBar.setMenuVisible(View.VISIBLE);
        }
    }

    public void hideMenuBar() {
        if (mMenuBar != null) {
            mMenuBar.setMenuVisible(View.INVISIBLE);
        }
    }

    public RelativeLayout getMainContainer() {
        return mMainContainer;
    }

    public PasswordDialogControl getPasswordDialogControl() {
        return mPasswordDialogControl;
    }

    public LocalPasswordControl getLocalPasswordControl() {
        return mLocalPasswordControl;
    }

    public ResetLoginInfoDialogControl getResetLoginInfoDialogControl() {
        return mResetLoginInfoDialogControl;
    }

    public BaseProgressBar getBaseProgressBar() {
        return mBaseProgressBar;
    }

    public ProgressBar getDescriptionProgressBar() {
        return mDescriptionProgressBar;
    }

    /**
     * NONE lasts only until initFragments picks CONFIG or PLAYER.
     */
    public enum VIEW_MODE {
        NONE,
        CONFIG,
        PLAYER
    }
    /**
     * Shows one of three dialogs for a push intent, chosen by ALMTYPE, and hides any visible
     * update modal afterwards. Nothing appears if the activity is finishing, if UID, ALMTYPE,
     * ALMNAME or DEVNAME is missing, or if no device matches the push UID. CM shows an update
     * prompt to admin users only; LP shows a low-battery notice with the device name; any other
     * type shows an alarm dialog whose OK opens alarm live view.
     */
    public void newPushAlarmDialog(Intent intent) {
        Log.e(TAG,"newPushAlarmDialog");
        if (isFinishing()) {
            Log.e(TAG, "(newPushAlarmDialog) --- MainActivity.this.isFinishing()");
            return;
        }

        String UID  = intent.getStringExtra("UID");
        String sound  = intent.getStringExtra("sound");
        String ALMTYPE  = intent.getStringExtra("ALMTYPE");
        String ALMCHN  = intent.getStringExtra("ALMCHN");
        String alarmName = intent.getStringExtra("ALMNAME");
        String devName = intent.getStringExtra("DEVNAME");

        int almChn = 0;
        try {
             almChn = Integer.parseInt(ALMCHN);
        }catch (Exception E){

        }

        if (UID==null||ALMTYPE == null || alarmName == null || devName == null){

            return;
        }
        Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);
        if (device == null) {
            return;
        }

        int okButtonStringId;
        if (ALMTYPE.equals("CM")){
            String title = getResources().getString(R.string.update_push_dialog_title);
            String message = alarmName;
            okButtonStringId =  R.string.common_dialog_apply_button;
            if (!device.getHasAdminPermission()) {
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okButtonStringId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The open request is made first and the update is posted to the
                            // device thread, where it runs only if the device state reports an
                            // open success at that moment.
                            device.openDeviceInDeviceHandler();
                            device.postRunnableInDeviceThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                                        device.remoteOnlineUpdateJni();
                                    }
                                }
                            });
                        }
                    }).setNegativeButton(R.string.common_dialog_cancel_button, null).show().getWindow().setWindowAnimations(R.style.PopuAnimation);

        }
        else if ("LP".equals(ALMTYPE)) {
            String title = Utility.getResString(R.string.low_battery_push_dialog_title);
            String message = String.format(Utility.getResString(R.string.low_battery_push_dialog_message), devName);
            okButtonStringId =  R.string.common_dialog_ok_button;
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okButtonStringId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show().getWindow().setWindowAnimations(R.style.PopuAnimation);
        }
        else {
            String title = getResources().getString(R.string.alarm_push_dialog_title);
            String message = getResources().getString(R.string.alarm_push_dialog_message);
            message = String.format(message, alarmName, devName);
            okButtonStringId =  R.string.common_dialog_ok_button;
            mPushDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okButtonStringId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToSeeAlarmLive(intent);
                        }
                    }).setNegativeButton(R.string.common_dialog_cancel_button, null).show();
            mPushDialog.getWindow().setWindowAnimations(R.style.PopuAnimation);
        }

        if (mForceUpdateDialog != null) {
            if (mForceUpdateDialog.isShowing()) {
                mForceUpdateDialog.hideDialog();
            }
        }
    }

    /**
     * Proceeds only when refreshAlarmLoginInfo marked at least one alarmed channel. It then
     * switches to preview mode 1, lets listeners prepare, and either slides to the player or, if
     * the player is already shown, asks it to show the alarm channels.
     */
    private void goToSeeAlarmLive(Intent intent) {
        Boolean ret = refreshAlarmLoginInfo(intent);
        if (ret) {
            GlobalApplication.getInstance().setPreviewPlayerMode(1);
            for (int i = 0; i < mGoToAlarmLiveListenerList.size(); i++)
            {
                mGoToAlarmLiveListenerList.get(i).onWillGoToAlarmLive();
            }

            if (VIEW_MODE.CONFIG == mViewMode) {
                gotoPreviewFragment();
            }
            else
            {
                mPlayerFragment.onSeeAlarmLive();
            }
        }
    }

    /**
     * Reads ALMCHN as a bitmask of alarmed channels on the device matching UID, clears every alarm
     * selection, marks the channels whose bits are set and saves them. A missing or non-numeric
     * ALMCHN parses to 0 and, like any value of 0 or below, returns false. Example: ALMCHN 5 is
     * binary 101, so channels 0 and 2 are marked, provided the device has at least three channels.
     */
    public Boolean refreshAlarmLoginInfo(Intent intent) {

        String UID  = intent.getStringExtra("UID");
        String sound  = intent.getStringExtra("sound");
        String ALMTYPE  = intent.getStringExtra("ALMTYPE");
        String ALMCHN  = intent.getStringExtra("ALMCHN");
        String alarmName = intent.getStringExtra("ALMNAME");
        String devName = intent.getStringExtra("DEVNAME");

        Log.e(TAG,"UID"+UID+"sound"+sound+"ALMCHN"+ALMCHN+"ALMNAME"+alarmName+"DEVNAME"+devName);

        int almChannelBits = 0;
        try {
            almChannelBits = Integer.parseInt(ALMCHN);
        }catch (Exception E){

            E.printStackTrace();
        }

        if (almChannelBits <= 0) {
            return false;
        }

        if (UID == null || UID.equals("")) {
            Log.e(TAG,"(refreshAlarmLoginInfo) --- UID is null");
            return false;
        }

        Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);
        if (device == null) {
            Log.e(TAG, "(refreshAlarmLoginInfo) --- not found UID device");
            return false;
        }

        ArrayList<Device> devices = new ArrayList<Device>();
        devices.add(device);
        List<Channel> channels = device.getChannelList();
        if (channels == null) {
            Log.e(TAG, "(refreshAlarmLoginInfo) --- channels is null");
            return false;
        }

        // Alarm selections on every device are cleared first, so only this push's channels stay
        // marked.
        GlobalAppManager.getInstance().setAllChannelsAlarmNotSel();

        // each set bit of ALMCHN marks an alarmed channel
        for (int i = 0; i < device.getChannelCount() && i < 32; i++) {
            int channelMask = 1 << i;
            // A non-positive AND means bit i is clear; bit 31 cannot be set here because
            // almChannelBits is positive at this point.
            if ((channelMask & almChannelBits) <= 0) {
                continue;
            }
            int channelIndex = i;
            // Stops at the first set bit past the end of the channel list, since later bits point
            // even further beyond it.
            if (channelIndex < 0 || channelIndex >= channels.size() || channelIndex >= 32) {
                break;
            }
            Channel channel = device.getChannelList().get(channelIndex);
            if (channel != null) {
                channel.setIsAlarmSelected(1);
            }
        }
        GlobalAppManager.getInstance().updateDBAllChannels();

        // Checked across all devices after saving, so false also results when every set bit points
        // past this device's channels or at null entries.
        if (GlobalAppManager.getInstance().getAlarmSelChannels().size() == 0) {
            return false;
        }

        Log.e(TAG, "alarm channels " + GlobalAppManager.getInstance().getAlarmSelChannels().size());

        return true;
    }

    /**
     * Both start overrides clear mIsTopActivity, so pushes and wizard prompts are not shown here
     * while a started activity is in front; onResume sets the flag again.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        mIsTopActivity = false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        mIsTopActivity = false;
    }

    /**
     * Adding the same listener twice is ignored, so each listener is called once per alarm-live
     * switch.
     */
    public void addGoToAlarmLiveListener(GoToAlarmLiveListener goToAlarmLiveListener) {
        if (!mGoToAlarmLiveListenerList.contains(goToAlarmLiveListener)) {
            mGoToAlarmLiveListenerList.add(goToAlarmLiveListener);
        }
    }

    public void removeGoToAlarmLiveListener(GoToAlarmLiveListener goToAlarmLiveListener) {
        if (mGoToAlarmLiveListenerList.contains(goToAlarmLiveListener)) {
            mGoToAlarmLiveListenerList.remove(goToAlarmLiveListener);
        }
    }

    public interface GoToAlarmLiveListener {
        void onWillGoToAlarmLive();
    }

    /**
     * Back goes first to the current top fragment, which may consume it. Otherwise the first press
     * shows an exit hint and sets a flag that a timer clears after 2000 ms, and a second press
     * inside that window finishes the activity and exits the application. Other keys are passed to
     * the superclass key-down handler.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mCurrentTopFragment != null && mCurrentTopFragment.onBackPressed()) {
                return true;
            }

                if (!mBackKeyPressed) {
                    Toast.makeText(this, R.string.exit_dialog_tip, Toast.LENGTH_SHORT).show();
                    mBackKeyPressed = true;

                    Timer exitTimer = new Timer();
                    exitTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mBackKeyPressed = false;
                        }
                    }, 2000);
                } else {
                    finish();
                    GlobalApplication.getInstance().exit();
                }

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Listens for system-dialog-close broadcasts and reads their reason extra, comparing it with
     * the home-key value.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                    }
                }
            }

        }
    }

    /**
     * Responds only to the app client's broadcast action and only while this activity is on top;
     * the broadcast intent goes to newPushAlarmDialog in the same way as a launching intent, so it
     * must carry the same UID, ALMTYPE, ALMNAME and DEVNAME extras.
     */
    public class AlarmPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e(TAG,"get brocast");
            String actionString = intent.getAction();
            if (actionString != null)
            {
                if (actionString.equals(GlobalApplication.getInstance().getAppClient().getBroadcastName()))
                {
                    if (mIsTopActivity == true)
                    {
                        newPushAlarmDialog(intent);
                    }
                }
            }
        }
    }
}
