/*
 * Shows a splash screen with a logo, then after two seconds either asks for the local password or
 * moves on to an optional server bulletin before opening MainActivity. The bulletin path starts an
 * HTTP request on a Timer thread, and a main-thread runnable reads the parsed result three seconds
 * later. If nothing has arrived by then, it goes straight on. State such as mWelcomeBean,
 * mIsShouldForceUpdate and mIsFinished is shared between the main thread, the OkHttp callback
 * thread and the Timer thread. mIsFinished stops late callbacks from acting on a closed screen.
 * Alarm push broadcasts received meanwhile either skip ahead to MainActivity or, while a bulletin
 * is visible, raise a dialog.
 */
package com.android.bc.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.Manifest;
import com.android.bc.R;
import com.android.bc.component.LoginPasswordModalDialog;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.info.ServerAddress;
import com.android.bc.passwordmanager.LocalPasswordManager;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;
import com.android.bc.util.VersionChecker;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class WelcomeActivity extends Activity {

    /**
     * Log tag used by every log call in this activity.
     */
    public String TAG = "WelcomeActivity";
    private LoginPasswordModalDialog mLoginPasswordModalDialog;
    private Handler mHandler;
    // Component for show logo picture
    private ImageView mLogoView;
    // Logo image resource
    private Bitmap mWelcomeLogo;

    /**
     * Set only after the bulletin HTML is loaded and made visible; AlarmPushReceiver uses it to
     * choose between showing a dialog and leaving the splash.
     */
    private boolean mIsBulletinShown = false;

    private AlarmPushReceiver mAlarmPushReceiver;

    private View mWebContentView;
    private Button mWebSkipButton;
    private Thread mWebThread;

    /**
     * Created in checkBulletinAndForceUpdate so the request is started off the main thread;
     * startLoadingActivity cancels it and sets it back to null.
     */
    private Timer mWebTimer;
    private TimerTask mWebTimerTask;

    /**
     * Set by finish and onDestroy; the delayed runnables, the HTTP callbacks and
     * startLoadingActivity check it so nothing acts after the screen closes.
     */
    private boolean mIsFinished = false;

    /**
     * True once the correct local password was entered; the push receiver only skips ahead when no
     * password is set or this is true.
     */
    private boolean mLoginPasswordUnlock = false;


    // ------bulletin-----------------
    private WebView mWebView;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call mGetForceUpdateCall;
    /**
     * Written on the OkHttp callback thread and read by the delayed main-thread runnable; it stays
     * null if the response fails or is late.
     */
    private BoardAndForceUpdateBean mWelcomeBean;
    /**
     * Forwarded to MainActivity under IS_SHOULD_FORCE_UPDATE when the product supports bulletins;
     * true only when the response's update field equals 1.
     */
    private boolean mIsShouldForceUpdate = false;
    public static final String IS_SHOULD_FORCE_UPDATE = "IS_SHOULD_FORCE_UPDATE";
    public static final String IS_GET_ALARM_PUSH_WHEN_READING_BULLETIN = "IS_GET_ALARM_PUSH_WHEN_READING_BULLETIN";

    // The display value definition
    public static final int DISPLAY_NEVER = 0;
    /**
     * Compared with the bulletin's display field; any value other than DISPLAY_NEVER and
     * DISPLAY_ALWAYS is handled as show-once.
     */
    public static final int DISPLAY_ONCE = 1;
    public static final int DISPLAY_ALWAYS = 2;

    @Override
    protected void onCreate(Bundle mBundle) {
        // Initialization action bar preference
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(mBundle);
        setContentView(R.layout.welcome_layout);
        // Set the view with the associated resource
        findViews();
        // Set the listener of components
        setListener();

        // Registered here and unregistered in onDestroy, so pushes arriving during the splash
        // delay reach AlarmPushReceiver.
        registerBroadcastReceiver();
        new VersionChecker(getApplicationContext(), 10 * 1000).execute();

        // mHandler is created in findViews, so findViews must run before this call; the 2000 ms
        // delay keeps the logo on screen first.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Boolean isSetLocalPassword = GlobalApplication.getInstance().getLocalPasswordManager()
                        .getIsSetPassword();
                if (isSetLocalPassword == true) {
                    // The OK listener set in setListener continues with the same push-or-bulletin
                    // choice once the password matches.
                    getPasswordDialog().showDialog();
                } else {
                    // No password set, to determine whether show bulletin or not
                    if (getIsEnterFromPushNotify()) {
                        // start loading directly if start from notification
                        startLoadingActivity();
                    } else {
                        checkBulletinAndForceUpdate();
                    }
                }
            }
        }, 2000);

    }

    /**
     * On API 33 and later the receiver is registered as not exported; on older versions senders
     * must hold the app's C2D_MESSAGE permission. Both match the action name given by the app
     * client.
     */
    private void registerBroadcastReceiver() {
        mAlarmPushReceiver = new AlarmPushReceiver();
        String broadcastName = GlobalApplication.getInstance().getAppClient().getBroadcastName();
        IntentFilter alarmFilter = new IntentFilter(broadcastName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mAlarmPushReceiver, alarmFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mAlarmPushReceiver, alarmFilter, Manifest.permission.C2D_MESSAGE, null);
        }
    }

    private void unRegisterAlarmReceiver() {
        unregisterReceiver(mAlarmPushReceiver);
    }

    // Definition and assignment of components
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void findViews() {
        // Created on the main thread, so every runnable posted to it, including those from
        // background threads, runs on the UI thread.
        mHandler = new Handler();

        mLoginPasswordModalDialog = (LoginPasswordModalDialog) findViewById(R.id.welcome_password_dialog);
        mLogoView = (ImageView) findViewById(R.id.welcome_logo_view);

        mWebContentView = findViewById(R.id.welcome_web_content);
        mWebView = (WebView) findViewById(R.id.welcome_web_view);
        mWebSkipButton = (Button) findViewById(R.id.welcome_web_view_skip_btn);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // Use the best way of rendering pages
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Load default local logo picture
        try {
            // If decoding throws, a toast is shown and the rest of this method is skipped; a null
            // result only logs and leaves the view without an image.
            mWelcomeLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.bnkjs);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this, "logo create error", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mWelcomeLogo == null) {
            Log.e(TAG, "(onCreate) --- logo is null");
        } else {
            // Set the logo picture for the component
            mLogoView.setImageBitmap(mWelcomeLogo);
        }
    }

    // Set listener of components
    public void setListener() {
        // Hashes the typed text with Utility.getMD5 and compares it with the stored local
        // password. On a match it hides the keyboard and dialog and marks the screen unlocked. On
        // a mismatch it only changes the description text and the dialog stays open.
        mLoginPasswordModalDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalPasswordManager localPasswordManager = GlobalApplication.getInstance()
                        .getLocalPasswordManager();

                String loginPassword = mLoginPasswordModalDialog.getInputEditText1().getText().toString();
                String encodePassword = Utility.getMD5(loginPassword);
                // An empty hash is only logged; the comparison below still runs and will not match
                // a non-empty stored password.
                if ("".equals(encodePassword)) {
                    Log.e(TAG, "LoginLocalPasswordDialogDelegate encode md5 is error");
                }
                String localPassword = localPasswordManager.getLocalPassword();
                TextView descriptionView = mLoginPasswordModalDialog.getDescriptTextView();
                if (encodePassword.equals(localPassword)) {

                    // The keyboard can only be hidden using the window token of a focused view, so
                    // both are checked first.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager manager = ((InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(
                                WelcomeActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    mLoginPasswordModalDialog.hideDialog();
                    mLoginPasswordUnlock = true;
                    if (getIsEnterFromPushNotify()) {
                        // start loading directly if start from notification
                        startLoadingActivity();
                    } else {
                        checkBulletinAndForceUpdate();
                    }

                } else {
                    descriptionView.setText(R.string.welcome_page_password_protected_dialog_incorrect_password);
                }
            }
        });

        // Saves the bulletin id so a show-once bulletin is not displayed again. For example,
        // skipping id 7 stores 7, and the next launch finds 7 in checkBulletinAndForceUpdate and
        // moves on. DISPLAY_ALWAYS bulletins never look at the stored id.
        mWebSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip this bulletin for next time
                if (mWelcomeBean != null && mWelcomeBean.getData() != null) {
                    Utility.setShareFileData(WelcomeActivity.this,
                            "SHARE_FILE_KEY_BULLETIN_SHOW_ONCE_DISPLAY_ID",
                            mWelcomeBean.getData().getId());
                }
                startLoadingActivity();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes this screen and then asks the application to exit, so back does not return to any
        // earlier screen.
        finish();
        GlobalApplication.getInstance().exit();
    }

    /**
     * A launch counts as coming from a push when the intent carries a non-empty ALMTYPE extra; any
     * exception yields false.
     */
    private boolean getIsEnterFromPushNotify() {
        boolean isEnterFromPush = false;
        try {
            Intent intent = getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ALMTYPE"))) {
                isEnterFromPush = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnterFromPush;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 matches the one passed to PermissionUtils in startLoadingActivity; the
        // app proceeds whatever the grant results are.
        if (2 == requestCode) {
            realStartLoadingActivity();
        }
    }

    /**
     * Copies every extra of the current intent, which the push receiver may have replaced through
     * setIntent, so MainActivity gets the alarm data. This screen then finishes.
     */
    private void realStartLoadingActivity() {
        Intent loginIntent = new Intent();
        Intent intent = getIntent();
        if (ProductRelatedInfo.IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE) {
            loginIntent.putExtra(IS_SHOULD_FORCE_UPDATE, mIsShouldForceUpdate);
        }
        if (intent != null && intent.getExtras() != null) {
            loginIntent.putExtras(intent.getExtras());
        }
        loginIntent.setClass(WelcomeActivity.this, MainActivity.class);
        WelcomeActivity.this.startActivity(loginIntent);
        WelcomeActivity.this.finish();
    }

    // Set the intent jump to the home page
    public void startLoadingActivity() {
        // Posted to the handler because callers include the Timer thread. Cancelling the timer
        // here stops a request that has not yet started.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mWebTimer != null) {
                    mWebTimer.cancel();
                    mWebTimer = null;
                }

                if (!mIsFinished) {
                    // If permissions are missing they are requested, and
                    // onRequestPermissionsResult finishes the hand-off instead.
                    boolean alreadyHas = PermissionUtils
                            .checkAndRequestPermission(WelcomeActivity.this, 2);
                    if (alreadyHas) {
                        realStartLoadingActivity();
                    }
                }
            }
        });

    }

    public LoginPasswordModalDialog getPasswordDialog() {
        return mLoginPasswordModalDialog;
    }


    @Override
    protected void onDestroy() {
        // Detaches the bitmap from the view before the activity goes away.
        mLogoView.setImageBitmap(null);
        mIsFinished = true;

        unRegisterAlarmReceiver();

        // Cancelling the pending request means its callbacks are not expected to update fields
        // after destruction; any exception from cancel is ignored.
        try {
            if (mGetForceUpdateCall != null) {
                mGetForceUpdateCall.cancel();
            }
        } catch (Exception e) {
        }

        super.onDestroy();
    }
    
    @Override
    public void finish() {
        // Set before super.finish so runnables already posted see the flag at once.
        mIsFinished = true;
        
        super.finish();
    }

    // -----------bulletin-------------------

    private void checkBulletinAndForceUpdate() {
        if (!ProductRelatedInfo.IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE) {
            startLoadingActivity();
        } else {

            Log.d(TAG, "(checkBulletinAndForceUpdate) --- start");
            // Gives the request 3000 ms. The Timer task below starts immediately, so this runnable
            // sees mWelcomeBean only if the response was parsed within that time; otherwise it
            // moves on.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {

                        if (!mIsFinished) {
                            if (mWelcomeBean == null) {
                                Log.d(TAG, "(showWelcomeWebView) ---  mWelcomeBean error");
                                startLoadingActivity();
                            } else {
                                BoardAndForceUpdateBean.Data bulletinData = mWelcomeBean.getData();
                                if (bulletinData == null) {
                                    Log.d(TAG, "(showWelcomeWebView) ---  respondData error");
                                    startLoadingActivity();
                                } else {
                                    int displayType = bulletinData.getDisplay();

                                    // Three outcomes: never shows nothing, always shows every
                                    // time, and any other value shows only while the stored id
                                    // differs from this bulletin's id.
                                    if (displayType == DISPLAY_NEVER) {
                                        // Do not show never
                                        startLoadingActivity();
                                        return;
                                    } else if (displayType != DISPLAY_ALWAYS) {
                                        // -100 is returned when no id has been saved yet.
                                        Integer displayId = (Integer) Utility.getShareFileData(
                                                WelcomeActivity.this,
                                                "SHARE_FILE_KEY_BULLETIN_SHOW_ONCE_DISPLAY_ID", -100);
                                        if (displayId == bulletinData.getId()) {
                                            // already displayed, no need show
                                            startLoadingActivity();
                                            return;
                                        }
                                    }

                                    Log.d(TAG, "(run) --- timeout:" + bulletinData.getTimeout() + " display: "
                                            + bulletinData.getDisplay() + " content: " + bulletinData.getContent());

                                    // The HTML string is rendered directly with no base URL; the
                                    // timeout field is only logged here, so the screen leaves
                                    // through the skip button or a push action.
                                    mWebView.loadDataWithBaseURL(null, bulletinData.getContent(), "text/html", "utf-8", null);

                                    mWebContentView.setVisibility(View.VISIBLE);
                                    mIsBulletinShown = true;
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // Any failure while preparing the bulletin falls back to opening the main
                        // screen.
                        if (!mIsFinished) {
                            startLoadingActivity();
                        }
                    }

                }
            }, 3000);


            // The task is built only when no timer exists; it is scheduled with zero delay on the
            // timer's own thread.
            if (mWebTimer == null) {
                mWebTimer = new Timer();

                mWebTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            String serverAddress = GlobalApplication.getInstance().getAppClient()
                                    .getHTTPPushServerIp();
                            // Without a push server address the screen moves on right away instead
                            // of waiting for the delayed runnable.
                            if (serverAddress == null) {
                                Log.e(TAG, "(HTTPRemovePushTokenFromServer) --- error server address");
                                startLoadingActivity();
                            } else {
                                getBoardAndForceAppUpdate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
            }
            mWebTimer.schedule(mWebTimerTask, 0);
        }

    }

    private void getBoardAndForceAppUpdate() {
        String isHasBatteryDevice;
        // Sent to the server as isbat=1 or isbat=0.
        if (GlobalAppManager.getInstance().getIsHasBatteryDevice()) {
            isHasBatteryDevice = "1";
        } else {
            isHasBatteryDevice = "0";
        }

        // Current package version (the last separator up)
        String currentVersion;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            int endIndex = currentVersion.lastIndexOf(".");
            if (endIndex < 0) {
                Log.e(TAG, "(getIsShouldForceAppUpdate) --- currentVersion.lastIndexOf illegal");
                return;
            } else {
                currentVersion = currentVersion.substring(0, endIndex);
            }

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        // The query carries the platform, the screen class from getScreenSize, the battery flag,
        // the current language and the shortened app version.
        String url = ServerAddress.getBulletinUrl() +
                "?type=android" +
                "&reso=" + getScreenSize().getValue() +
                "&isbat=" + isHasBatteryDevice +
                "&lang=" + Utility.getCurrentLanguage(this) +
                "&appver=" + currentVersion;

        Log.d(TAG, "(getIsShouldForceAppUpdate) --- url = " + url);

        Request request = new Request.Builder()
                .url(url)
                .build();
        mGetForceUpdateCall = GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request);
        // Both callbacks run on an OkHttp thread and only set fields; the main-thread runnable in
        // checkBulletinAndForceUpdate acts on them.
        mGetForceUpdateCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "(onFailure)  --- " + call.toString());

                if (!mIsFinished) {
                    // On failure mWelcomeBean is left unchanged, so the delayed runnable finds it
                    // null and continues to MainActivity.
                    mIsShouldForceUpdate = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the mIsFinished check, so the response is always
                // consumed.
                String responseString = response.body().string();
                Log.d(TAG, "(onResponse) ---  success" + responseString);

                try {
                    if (mIsFinished) {
                        Log.e(TAG, "(onResponse) --- already mIsFinished");
                    } else {
                        Gson gson = new Gson();
                        // Parse errors are caught below. If the data part is null, mWelcomeBean is
                        // still assigned before getUpdate throws, and the runnable then takes its
                        // null-data path.
                        mWelcomeBean = gson.fromJson(responseString, BoardAndForceUpdateBean.class);
                        mIsShouldForceUpdate = mWelcomeBean.getData().getUpdate() == 1;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles only broadcasts whose action equals the app client's broadcast name, and does its
     * work on the main thread through mHandler.
     */
    public class AlarmPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Start loading activity after receive push notification
            Log.e(TAG, "get brocast");
            String actionString = intent.getAction();
            if (actionString != null) {
                String alarmString = GlobalApplication.getInstance().getAppClient()
                        .getBroadcastName();
                if (actionString.equals(alarmString)) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a bulletin on screen, the user decides through a dialog.
                            // Otherwise the push intent replaces the activity's intent, and the
                            // screen leaves only when no password is set or it is already
                            // unlocked. A locked screen keeps the intent, so after a correct
                            // password getIsEnterFromPushNotify sees ALMTYPE and skips the
                            // bulletin.
                            if (mIsBulletinShown) {
                                showPushAlarmDialog(intent);
                            } else {
                                setIntent(intent);
                                boolean isSetLoginPassword = GlobalApplication.getInstance()
                                        .getLocalPasswordManager()
                                        .getIsSetPassword();
                                if (!isSetLoginPassword
                                        || (isSetLoginPassword && mLoginPasswordUnlock)) {
                                    startLoadingActivity();
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Reads the alarm extras and returns without any dialog if UID, ALMTYPE, ALMNAME or DEVNAME is
     * missing, or if no device matches the UID. A CM alarm also returns when the device lacks
     * admin permission.
     */
    public void showPushAlarmDialog(final Intent intent) {
        Log.e(TAG, "newPushAlarmDialog");
        String UID = intent.getStringExtra("UID");
        intent.getStringExtra("sound");
        String ALMTYPE = intent.getStringExtra("ALMTYPE");
        String ALMCHN = intent.getStringExtra("ALMCHN");
        try {
            Integer.parseInt(ALMCHN);
        } catch (Exception e) {

        }
        String alarmName = intent.getStringExtra("ALMNAME");
        String devName = intent.getStringExtra("DEVNAME");

        if (UID == null || ALMTYPE == null || alarmName == null || devName == null) {
            // alarm message error
            return;
        }

        final String almTypeString = ALMTYPE;

        String title;
        String message;
        int okButtonStringId;
        // A CM push uses the update title, the alarm name alone as the message and an apply
        // button. Every other type formats the alarm name and device name into the alarm message.
        if (ALMTYPE.equals("CM")) {
            title = getResources().getString(R.string.update_push_dialog_title);
            message = alarmName;
            okButtonStringId = R.string.common_dialog_apply_button;
        } else {
            title = getResources().getString(R.string.alarm_push_dialog_title);
            String temp = getResources().getString(R.string.alarm_push_dialog_message);
            message = String.format(temp, alarmName, devName);
            okButtonStringId = R.string.common_dialog_ok_button;
        }

        final Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);
        if (device == null) {

            return;
        } else {
            if (almTypeString.equals("CM") && !device.getHasAdminPermission()) {
                return;
            }

        }

        new AlertDialog.Builder(WelcomeActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonStringId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (almTypeString.equals("CM")) {

                            // Opens the device first. The posted check then runs the remote update
                            // only if the device state is open-succeeded when it executes. This
                            // branch leaves the welcome screen as it is.
                            device.openDeviceInDeviceHandler();

                            device.postRunnableInDeviceThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                                        device.remoteOnlineUpdateJni();
                                    }
                                }
                            });

                        } else {
                            // Marks the intent as received while reading a bulletin and makes it
                            // the activity's intent, so realStartLoadingActivity forwards all push
                            // extras to MainActivity.
                            intent.putExtra(IS_GET_ALARM_PUSH_WHEN_READING_BULLETIN, true);
                            WelcomeActivity.this.setIntent(intent);
                            startLoadingActivity();
                        }
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_button, null)
                .show().getWindow().setWindowAnimations(R.style.PopuAnimation);
    }



    /**
     * Classifies the screen by its longer and shorter sides. For example, 1080x2340 has a longer
     * side of 2340, at least 2048, so it is RES_2K. 1080x1920 falls below 2048 with a shorter side
     * of 1080, so it is RES_1080P. 720x1280 falls through to RES_720P.
     */
    private SCREEN_RESOLUTION_E getScreenSize() {
        int width = GlobalApplication.getInstance().getScreenWidth(this);
        int height = GlobalApplication.getInstance().getScreenHeight(this);

        int biggerOne = Math.max(width, height);
        int smallerOne = Math.min(width, height);


        SCREEN_RESOLUTION_E screenResolutionE;
        if (biggerOne >= 4096) {
            screenResolutionE = SCREEN_RESOLUTION_E.RES_4K;
        } else if (biggerOne >= 2048) {
            screenResolutionE = SCREEN_RESOLUTION_E.RES_2K;
        } else if (smallerOne >= 1080) {
            screenResolutionE = SCREEN_RESOLUTION_E.RES_1080P;
        } else {
            screenResolutionE = SCREEN_RESOLUTION_E.RES_720P;
        }

        return screenResolutionE;
    }

}
