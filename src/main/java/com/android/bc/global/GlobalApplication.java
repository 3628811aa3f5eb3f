/*
 * The application object. onCreate stores the static instance, builds the UI handler, app client,
 * password manager and network receiver, reloads three persisted flags, registers the activity
 * counter, and sets up image loading, notifications, sound and the global device manager. Other
 * code reaches it through getInstance for folder paths, screen sizes, a stable 32-character serial
 * number, foreground state, wake lock and network broadcast control, and app-wide flags. Only the
 * auto-add, Wi-Fi-set and data-set flags are written to shared file data; the other flags live in
 * memory and reset with the process.
 */
package com.android.bc.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.android.bc.api.BC_CMD_E;
import com.android.bc.devicemanager.Device;
import com.android.bc.info.AppClient;
import com.android.bc.passwordmanager.LocalPasswordManager;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * The application: holds the app-wide helpers, folders, flags and foreground state.
 */
public class GlobalApplication extends Application {
    private static final String TAG = "GlobalApplication";

    private static final String SHARE_KEY_SERIAL_NUMBER = "SHARE_KEY_SERIAL_NUMBER";
    private static final String SHARE_KEY_DEVICES_AUTO_ADD = "SHARE_KEY_DEVICES_AUTO_ADD";
    private static final String SHARE_KEY_WIFI_SET = "SHARE_KEY_WIFI_SET";
    private static final String SHARE_KEY_DATE_SET = "SHARE_KEY_DATE_SET";

    private static final String CAPTURE_FOLDER_NAME = "capture/";
    private static final String DOWNLOAD_FOLDER_NAME = "download/";
    private static final String DOWNLOAD_TEMP_FOLDER_NAME = "downloadTemp/";
    private static final String SNAP_CACHE_FOLDER_NAME = "snapCache/";
    private static final String PLAYBACK_CACHE_FILE_NAME = "playbackCache";

    /**
     * Null until onCreate runs, and getInstance returns it without a check.
     */
    private static GlobalApplication mInstance;

    private UIHandler mUIHandler;
    private AppClient mAppClient;
    private LocalPasswordManager mLocalPasswordManager;
    private OkHttpClient mOkHttpClient;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * Guards registerNetworkBroadcast and unRegisterNetworkBroadcast so repeated calls do nothing,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean mIsNetworkReceiverRegistered = false;
    private SoundPlayManager mSoundPlayManager;
    private PowerManager.WakeLock mWakeLock;

    private Calendar mApplicationStartTime;
    /**
     * ForegroundCounter adds one on each activity start and subtracts one on each stop, so a value
     * above zero means some activity is started.
     */
    private int mStartedActivityCount = 0;
    private boolean mLastCheckForegroundResult = false;
    private boolean mIsAppInBackground = false;
    private int mGoToBackgroundTimes = 0;

    private int mDeviceIDToLocateInListView = -1;
    private int mExistDeviceIDToLocateInListView = -1;
    private boolean mIsDevicesAutoAdd = true;
    private boolean mIsHasNewVersionInSettings = false;
    private boolean mIsWifiSet = false;
    private boolean mIsDateSet = false;
    private String mWifiSettingSSID = "";
    private String mWifiSettingSSIDPassword = "";
    private int mPreviewPlayerMode = 0;
    private boolean mIsLandscape = false;

    public static GlobalApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Recorded once per process, when the application is created.
        mApplicationStartTime = Calendar.getInstance();

        mUIHandler = new UIHandler();
        mAppClient = new AppClient(this);
        mLocalPasswordManager = new LocalPasswordManager(this);
        mNetworkChangeReceiver = new NetworkChangeReceiver();

        // The last argument is the value used when the key was never stored, so a fresh install
        // starts with auto-add on and both start-up player flags off.
        mIsDevicesAutoAdd = (Boolean) Utility.getShareFileData(this, SHARE_KEY_DEVICES_AUTO_ADD, true);
        mIsWifiSet = (Boolean) Utility.getShareFileData(this, SHARE_KEY_WIFI_SET, false);
        mIsDateSet = (Boolean) Utility.getShareFileData(this, SHARE_KEY_DATE_SET, false);

        // This is registered in onCreate, before any activity starts, so the counter sees every
        // start and stop.
        registerActivityLifecycleCallbacks(new ForegroundCounter());

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        NotificationHelper.adaptNotification(this);
        mSoundPlayManager = new SoundPlayManager(this);

        // This runs last because it needs the database name from mAppClient, which is created
        // above.
        GlobalAppManager.getInstance().init(this, mAppClient.getDBName());
    }

    public UIHandler getUIHandler() {
        return mUIHandler;
    }

    public AppClient getAppClient() {
        return mAppClient;
    }

    public LocalPasswordManager getLocalPasswordManager() {
        return mLocalPasswordManager;
    }

    /**
     * The client is built lazily on first use, and the method is synchronized so concurrent first
     * calls still share one client.
     */
    public synchronized OkHttpClient getGlobalOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public BC_NET_TYPE getNetworkType() {
        return Utility.getNetworkType(this);
    }

    public String getAppSdcardPath() {
        return mAppClient.getAndroidDataAppPath();
    }

    /**
     * The capture, download and snap-cache folders are created if missing on every call, while the
     * download-temp path and the playback cache file are returned without creating anything. Paths
     * are joined by plain concatenation, so the base path must end with a separator, giving base +
     * "capture/".
     */
    public String getAppUserCaptureFolder() {
        return getExistFolder(getAppSdcardPath() + CAPTURE_FOLDER_NAME);
    }

    public String getDownloadFolder() {
        return getExistFolder(getAppSdcardPath() + DOWNLOAD_FOLDER_NAME);
    }

    public String getDownloadTempPath() {
        return getAppSdcardPath() + DOWNLOAD_TEMP_FOLDER_NAME;
    }

    public String getSnapCachePath() {
        return getExistFolder(getAppSdcardPath() + SNAP_CACHE_FOLDER_NAME);
    }

    public String getPlaybackCacheFile() {
        return getAppSdcardPath() + PLAYBACK_CACHE_FILE_NAME;
    }

    /** The SDK writes local records into getAppUserCaptureFolder(); there is no path to hand it. */
    public boolean setRecordPathSDK() {
        return getIsHaveSdCard(this);
    }

    public boolean getIsHaveSdCard(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, which yields false.
        // Otherwise the folder must already exist or be created successfully.
        File filesDir = context.getExternalFilesDir(null);
        return filesDir != null && (filesDir.exists() || filesDir.mkdirs());
    }

    private String getExistFolder(String path) {
        Utility.ensureDirectoryExist(path);
        return path;
    }

    public String getAppName() {
        return AppClient.getAppName();
    }

    public String get32SerialNumber() {
        // A stored value is reused only when it has exactly 32 characters. Otherwise, for example
        // when the default "" (length 0) comes back, a random UUID has its four hyphens removed,
        // going from 36 to 32 characters, and the result is saved for later calls.
        String serialNumber = (String) Utility.getShareFileData(this, SHARE_KEY_SERIAL_NUMBER, "");
        if (serialNumber == null || serialNumber.length() != 32) {
            serialNumber = UUID.randomUUID().toString().replace("-", "");
            Utility.setShareFileData(this, SHARE_KEY_SERIAL_NUMBER, serialNumber);
        }
        return serialNumber;
    }

    public Calendar getApplicationStartTime() {
        return mApplicationStartTime;
    }

    public int getScreenWidth() {
        // These two read the application's resource display metrics, while the Activity overloads
        // below query the activity's default display instead.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public boolean getIsSupportGsf() {
        try {
            // Flags 0 asks only for basic package info, and NameNotFoundException means the
            // package is not installed.
            getPackageManager().getPackageInfo("com.google.android.gsf", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only onActivityStarted and onActivityStopped do anything; the other callbacks are empty.
     */
    private class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Whether one of the app's activities is still started (visible). */
    public boolean checkIsAppForeground(Activity activity) {
        // Moving between two of the app's activities keeps the count above zero: the new activity
        // starts, making the count 2, before the old one stops, bringing it to 1. The result is
        // cached for getLastCheckForegroundResult, which does not recompute it.
        mLastCheckForegroundResult = mStartedActivityCount > 0;
        return mLastCheckForegroundResult;
    }

    public boolean getLastCheckForegroundResult() {
        return mLastCheckForegroundResult;
    }

    public boolean isAppInBackground() {
        return mIsAppInBackground;
    }

    public void setIsAppInBackgroundToSDK(boolean isAppInBackground) {
        // Only stores the flag in this object.
        mIsAppInBackground = isAppInBackground;
    }

    public int getGoToBackgroundTimes() {
        return mGoToBackgroundTimes;
    }

    public void setGoToBackgroundTimes(int goToBackgroundTimes) {
        mGoToBackgroundTimes = goToBackgroundTimes;
    }

    public void startDevicesAutoSearch() {
        GlobalAppManager.getInstance().startDeviceAutoSearch();
    }

    public void stopDevicesAutoSearch() {
        GlobalAppManager.getInstance().stopDeviceAutoSearch();
    }

    public void startDevicesAutoOpen() {
        GlobalAppManager.getInstance().startDeviceAutoOpen();
    }

    public void stopDevicesAutoOpen(boolean isClearAllAlarmSubscribe) {
        GlobalAppManager.getInstance().stopDeviceAutoOpen(isClearAllAlarmSubscribe);
    }

    public void getBatteryDevicesBatteryInfo() {
        // Asks every device currently in the global device list for its battery info.
        for (Device device : GlobalAppManager.getInstance().getDeviceList()) {
            device.getBatteryDeviceBatteryInfoServer();
        }
    }

    public void registerNetworkBroadcast() {
        if (mIsNetworkReceiverRegistered) {
            return;
        }
        registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mIsNetworkReceiverRegistered = true;
    }

    public void unRegisterNetworkBroadcast() {
        if (!mIsNetworkReceiverRegistered) {
            return;
        }
        unregisterReceiver(mNetworkChangeReceiver);
        mIsNetworkReceiverRegistered = false;
    }

    public void addNetworkObserver(NetworkChangeReceiver.NetworkObserver observer) {
        // Observers are handed to the same receiver object that register and unregister use, so
        // adding one does not depend on the broadcast being registered.
        mNetworkChangeReceiver.addNetworkObserver(observer);
    }

    public void removeNetworkObserver(NetworkChangeReceiver.NetworkObserver observer) {
        mNetworkChangeReceiver.removeNetworkObserver(observer);
    }

    public int getDeviceIDToLocateInListView() {
        return mDeviceIDToLocateInListView;
    }

    public void setDeviceIDToLocateInListView(int deviceID) {
        mDeviceIDToLocateInListView = deviceID;
    }

    public int getExistDeviceIDToLocateInListView() {
        return mExistDeviceIDToLocateInListView;
    }

    public void setExistDeviceIDToLocateInListView(int deviceID) {
        mExistDeviceIDToLocateInListView = deviceID;
    }

    /** Open the live view at start-up when the user allowed it on the current network type. */
    public boolean getIsGoToPlayer() {
        // For example, on 3G/4G mIsDateSet decides, and any type other than Wi-Fi or 3G/4G gives
        // false.
        BC_NET_TYPE netType = getNetworkType();
        if (BC_NET_TYPE.BCSDK_NET_TYPE_WIFI == netType) {
            return mIsWifiSet;
        } else if (BC_NET_TYPE.BCSDK_NET_TYPE_3G4G == netType) {
            return mIsDateSet;
        }
        return false;
    }

    public boolean getIsDevicesAutoAdd() {
        return mIsDevicesAutoAdd;
    }

    public void setIsDevicesAutoAdd(boolean isDevicesAutoAdd) {
        // The persisted setters update the field and the shared file together, so onCreate reloads
        // the same value after a restart.
        mIsDevicesAutoAdd = isDevicesAutoAdd;
        Utility.setShareFileData(this, SHARE_KEY_DEVICES_AUTO_ADD, isDevicesAutoAdd);
    }

    public boolean getIsHasNewVersionInSettings() {
        return mIsHasNewVersionInSettings;
    }

    public void setIsShowHasNewVersionInSettings(boolean isHasNewVersion) {
        mIsHasNewVersionInSettings = isHasNewVersion;
        // Posts the command value through the UI handler so whoever handles that message can
        // refresh. This flag itself is not persisted.
        mUIHandler.postMessage(BC_CMD_E.E_BC_CMD_NEW_VERSION_STATE_CHANGE.getValue());
    }

    public boolean getWifiSet() {
        return mIsWifiSet;
    }

    public void setWifiSet(boolean isWifiSet) {
        mIsWifiSet = isWifiSet;
        Utility.setShareFileData(this, SHARE_KEY_WIFI_SET, isWifiSet);
    }

    public boolean getDateSet() {
        return mIsDateSet;
    }

    public void setDateSet(boolean isDateSet) {
        mIsDateSet = isDateSet;
        Utility.setShareFileData(this, SHARE_KEY_DATE_SET, isDateSet);
    }

    public String getWifiSettingSSID() {
        return mWifiSettingSSID;
    }

    public void setWifiSettingSSID(String ssid) {
        // The Wi-Fi SSID and password are held in memory only and are lost when the process ends.
        mWifiSettingSSID = ssid;
    }

    public String getWifiSettingSSIDPassword() {
        return mWifiSettingSSIDPassword;
    }

    public void setWifiSettingSSIDPassword(String password) {
        mWifiSettingSSIDPassword = password;
    }

    public int getPreviewPlayerMode() {
        return mPreviewPlayerMode;
    }

    public void setPreviewPlayerMode(int previewPlayerMode) {
        mPreviewPlayerMode = previewPlayerMode;
    }

    public void setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    @SuppressWarnings("deprecation")
    public void acquireWakeLock() {
        // The lock is created once and set not reference-counted, so any number of acquire calls
        // is undone by a single release. SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full
        // brightness, and ON_AFTER_RELEASE lets it stay on a little longer after release.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, TAG);
            mWakeLock.setReferenceCounted(false);
        }
        // The lock is acquired without a timeout, so it is held until releaseWakeLock or exit
        // runs.
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {
        // mWakeLock is null before the first acquire, and release runs only while the lock is
        // held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    public void captureSound() {
        mSoundPlayManager.playCaptureSound();
    }

    /** The last activity is finishing: stop the background work started for the UI. */
    public void exit() {
        // Alarm subscriptions are cleared as auto-open stops. The broadcast and wake-lock steps
        // check their own state, so they do nothing if already undone.
        stopDevicesAutoOpen(true);
        stopDevicesAutoSearch();
        unRegisterNetworkBroadcast();
        releaseWakeLock();
    }
}
