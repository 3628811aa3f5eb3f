/*
 * Models one camera or recorder that the native SDK knows by an integer handle. It holds the
 * device's persisted DBDeviceInfo record, its channel list, capability flags, and the results of
 * remote configuration queries. Requests go out through JniAPI with the handle. Replies come back
 * into the callback methods named in the static block; these fill DeviceRemoteManager or other
 * fields, then post the command and response code to the app's UI handler. Open, close and
 * follow-up requests are queued on one HandlerThread per device, and the channel list is guarded
 * by a read-write lock. Push registration over HTTP and UDP, battery statistics over HTTP,
 * downloads, talk and playback seek are also driven from here.
 */
package com.android.bc.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.BC_SONG_P2P_TYPE_E;
import com.android.bc.api.JniAPI;
import com.android.bc.api.JniApiUtility;
import com.android.bc.api.JniRetData;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.info.ServerAddress;
import com.android.bc.pushmanager.PushManager;
import com.android.bc.sdkdata.device.BCUser;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.device.BC_RSP_CODE;
import com.android.bc.sdkdata.device.DeviceAbilityInfo;
import com.android.bc.sdkdata.download.DownloadProgress;
import com.android.bc.sdkdata.remoteConfig.BatteryInfo.BatteryAnalysisBean;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.sdkdata.remoteConfig.Network.NetworkStateInfo;
import com.android.bc.sdkdata.remoteConfig.Push.PushCloseBean;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeInfo;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeStatusInfo;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile;
import com.android.bc.sdkdata.remoteConfig.record.Record;
import com.android.bc.sdkdata.remoteConfig.system.SystemInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCUdid;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiSignalInfo;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.sdkdata.talk.TalkAbility;
import com.android.bc.util.Utility;
import com.bc.greendao.DBDeviceInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Device
 * <p>
 * This class is used to store all the info of device.
 */
public class Device implements Parcelable, Cloneable {

    public static final String BATTERY_TEST_URL_BEGIN_STRING = "http://203.0.113.10:8088/v1.0/devices/";
    public static final String BATTERY_URL_BEGIN_STRING = "https://api.vendor.example/v1.0/devices/";
    public static final String COMMAND_DATA_DEVICE_ID_KEY = "COMMAND_DATA_DEVICE_ID_KEY";
    public static final String COMMAND_DATA_DEVICE_KEY = "COMMAND_DATA_DEVICE_KEY";
    public static final int DEFAULT_DEVICE_ID_TO_LOCATE_IN_LISTVIEW = -1;
    public static final String DEFAULT_DEVICE_PORT = "9000";
    public static final String DEFAULT_DEVICE_USER_NAME = "admin";
    public static final String DEVICE_COMMAND_KEY = "DEVICE_COMMAND_KEY";
    public static final String DEVICE_HANDLER_THREAD_NAME = "DeviceHandlerThread";
    public static final int DEVICE_NO_ARM = 0;
    /**
     * RF arm modes. mRFMode starts at 3 (disarm). rfSensorCallback stores 3 when the sensor is
     * disabled; otherwise it stores the sensor value the device reports, so 0, 1 and 2 select arm,
     * home and sleep.
     */
    public static final int DEVICE_RF_MODE_ARM = 0;
    public static final int DEVICE_RF_MODE_DISARM = 3;
    public static final int DEVICE_RF_MODE_HOME = 1;
    public static final int DEVICE_RF_MODE_SLEEP = 2;
    public static final int DEVICE_SUPPORT_PUSH_NOT_RF = 2;
    public static final int DEVICE_SUPPORT_RF = 1;
    public static final String EDIT_DEVICE_ID_KEY = "EDIT_DEVICE_ID_KEY";
    public static final int GET_DATA_RESULT_EXIST_IN_JNI_DEVICE_EXTENSION = 10;
    /**
     * Handle value meaning no SDK-side object. setDeviceHandle and setChannelCount compare against
     * the literal -1 rather than this constant, so the two must stay equal.
     */
    public static final int INVALID_DEVICE_HANDLE = -1;
    /**
     * Equals the id of the placeholder DBDeviceInfo built below, so a Device that never received a
     * real record reports this id from getDeviceId.
     */
    public static final int INVALID_DEVICE_ID = -101;
    /**
     * Login types. getDeviceLoginTypeFromSDK returns -1 (unknown) when the native query fails, and
     * setDBDeviceInfo fills a missing login type with 1 (UID).
     */
    public static final int LOGIN_TYPE_IP = 0;
    public static final int LOGIN_TYPE_UID = 1;
    public static final int LOGIN_TYPE_UNKNOW = -1;
    public static final int PASSWORD_LENGTH = 31;
    /**
     * Values of mPlaybackHddState written by getHddCfgCallback: 1 when the device reports no disk,
     * 2 when every disk needs formatting, and 0 otherwise.
     */
    public static final int PLAYBACK_DEFAULT_HDD_STATE = 0;
    public static final int PLAYBACK_HDD_NEED_FORMAT_STATE = 2;
    public static final int PLAYBACK_NO_HDD_STATE = 1;
    public static final String RECORD_FILE_DAY_CHANGE_KEY = "RECORD_FILE_DAY_CHANGE_KEY";
    public static final String RECORD_FILE_DAY_CHANGE_VALUE = "RECORD_FILE_DAY_CHANGE_VALUE";
    public static final String SNAP_TEMP_PREFIX = "temp";
    protected static final String TAG = "Device";
    /**
     * Matches the 3000 ms receive timeout used per attempt in UDPRemovePushFromServer.
     */
    public static final long UDP_SEND_TIMEOUT = 3000L;
    /**
     * UID type strings accepted by setUIDType. A type of QR or CARD alone makes isBatteryDevice
     * and isSupportQRCode return true. A UID starting with the TEST header switches the battery
     * statistics request to the test URL.
     */
    public static final String UID_CARD = "CARD";
    public static final String UID_QR = "QR";
    public static final String UID_TEST_HEADER = "TEST";
    public static final String UID_TYPE_OTHER = "UID_TYPE_OTHER";
    /**
     * Used when login info changes and when a loaded record has no type, so unknown devices are
     * treated as the IPC type until abilityCallback stores the real one.
     */
    public static final String DEFAULT_DEVICE_TYPE = BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_IPC.getName();

    /**
     * Codes stored in the record's token refresh field; setDBDeviceInfo fills a missing value with
     * -2 (no refresh).
     */
    public static final int REFRESH_TOKEN_RSP_FAILED = -1;
    public static final int REFRESH_TOKEN_RSP_NO_REFRESH = -2;
    public static final int REFRESH_TOKEN_RSP_SUCCEED = 0;

    public static final Creator<Device> CREATOR;

    /**
     * Filled from the battery statistics HTTP response on the OkHttp callback thread.
     * isLowBattery, isShowTooMuchAlarm and regainBatteryLifeForLive read it and treat null as no
     * data.
     */
    private BatteryAnalysisBean mBatteryAnalysisBean;
    /**
     * Created lazily by getDeviceHandler or postRunnableInDeviceThread. quitDeviceThread nulls the
     * handler so that the next request starts a fresh thread.
     */
    private Handler mDeviceHandler;
    private HandlerThread mDeviceHandlerThread;
    /**
     * Built on the first login callback and registered once with the UI handler for
     * E_BC_CMD_LOGIN; later login callbacks reuse it.
     */
    private ICallbackDelegate mDeviceLoginCallback;
    private DeviceRemoteManager mDeviceRemoteManager;
    /**
     * Null until the first download-cut progress report arrives; downloadCutProgressCallback then
     * reuses the same object for every later report.
     */
    private DownloadProgress mDownloadProgress;
    // if OnlineUpgradeStatusInfo == null , it means no upgrade information
    private OnlineUpgradeStatusInfo mOnlineUpgradeStatusInfo;
    private PushCloseBean mPushCloseBean;
    /**
     * Placeholder record used until setDBDeviceInfo installs a real one. Its id is -101
     * (INVALID_DEVICE_ID), its port is 9000 and its user is admin. The argument order is fixed by
     * the DBDeviceInfo constructor, so edits must follow that signature position by position.
     */
    private DBDeviceInfo mDBDeviceInfo = new DBDeviceInfo(Long.valueOf(-101L), getDefaultDeviceName(), "", "9000", "",
            "", "admin", "12345", Integer.valueOf(0), Integer.valueOf(1), Boolean.valueOf(false), Integer.valueOf(0),
            Integer.valueOf(0), "", Integer.valueOf(-1), "", "UID_TYPE_OTHER", Integer.valueOf(-2),
            Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Integer.valueOf(-1),
            Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false),
            Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false),
            Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), "", Boolean.valueOf(false),
            Boolean.valueOf(false), Long.valueOf(0L), Boolean.valueOf(false), Boolean.valueOf(false),
            Integer.valueOf(500), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false),
            Boolean.valueOf(true), "", "");
    /**
     * Notifies registered DeviceObservers when the talk state, login state or ability data
     * changes.
     */
    private DeviceObservable mObservable = new DeviceObservable(this);
    /**
     * Updated only by deviceStateCallback on connection-state changes: online flag plus the time
     * of the last successful open.
     */
    private DeviceOnlineInfo mOnlineInfo = new DeviceOnlineInfo();
    //Indicate that this device cannot support Back or Forward of playback.
    private Boolean mCanNotSupportPlaybackSeek = false;
    /**
     * Starts at 3 (disarm) until rfSensorCallback reports the device's mode.
     */
    private int mRFMode = 3;
    private ReceiveInfo mReceiveInfo = new ReceiveInfo();
    /**
     * Refreshed from SDK queries in abilityCallback, which then copies most fields into
     * mDBDeviceInfo so they persist.
     */
    private DeviceAbilityInfo mDeviceAbilityInfo = new DeviceAbilityInfo();
    //TALK
    private TalkAbility mTalkAbilityInfo = new TalkAbility();
    /**
     * List position equals channel id, because setChannelCount creates Channel(this, i) at index i
     * and removes from the end. Traversals take the read lock; resizing takes the write lock.
     */
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ReentrantReadWriteLock mListChannelsLock = new ReentrantReadWriteLock();
    /**
     * Time the current playback refers to; seekPlayBack replaces it after a successful seek, or
     * unconditionally when the device cannot seek.
     */
    private Calendar mCurPlaybackOpenTime = Calendar.getInstance();
    // snapshot path
    private String mDeviceLastFramePath = "";
    private String mTempDeviceLastFramePath = "";
    private int mPagerPosition = 0;
    //SDK
    private int mDeviceHandle = -1;//for sdk
    /**
     * Appended by deviceGetUserInfoItemCallback, one user per callback, in arrival order.
     */
    private ArrayList<BCUser> mUserList = new ArrayList<>();
    /**
     * Keyed by channel index. getRecordFileDayInfo removes a channel's entry before each request,
     * and getRecordFileDaysCallback creates or updates it when the reply arrives.
     */
    private HashMap<Integer, ChannelRecordFileDayInfo> mRecordFileDayInfo = new HashMap<>();
    private boolean mIsHasNewFirmware = false;
    /**
     * Filled field by field by deviceRfGetCallback; clone copies it deeply.
     */
    private RFDetector mRFDetector = new RFDetector();
    /**
     * Serializes talkOpen, talkSend and talkClose against each other, and guards the lazy creation
     * of the device handler in getDeviceHandler.
     */
    private Object mLockObject = new Object();
    private String mApDeviceSSID = "";
    /**
     * Set from songDeviceInfoCallback; stays UNKNOW until that callback runs.
     */
    private BC_SONG_P2P_TYPE_E mSongP2PType = BC_SONG_P2P_TYPE_E.UNKNOW;
    //电池设备是否上报异常
    private boolean mIsReportDeviceException = false;
    /**
     * Only changed through its setter, so its value persists until the caller resets it.
     */
    private boolean mIsDeviceExceptionAlreadyShown = false;
    /**
     * See the PLAYBACK_*_HDD_STATE constants; recomputed on every HDD config callback.
     */
    private int mPlaybackHddState = 0;//SD卡状态，主要用于查看录像时
    /**
     * At most one pending timeout Runnable per command value. addCMDTimeoutCallback replaces an
     * older one, and removeCMDTimeoutCallback, called from setConfigCallback, cancels it when the
     * real reply arrives.
     */
    private HashMap<Integer, Runnable> mCMDTimeoutCallbackMap = new HashMap<>();

    // Registers, per SDK command, the static method the native layer calls back by name.
    static {
        // Several commands share one method. Connection state, logout, camera state and encode
        // profile all go to deviceStateCallback, which branches on cmd; the encode-profile command
        // reaches its final branch, which only logs. Most set and control commands go to
        // setConfigCallback. Renaming any method named here breaks its registration.
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE, Device.class, "deviceStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_LOGIN, Device.class, "deviceLoginCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_LOGOUT, Device.class, "deviceStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_RECONNECT, Device.class, "deviceReconnectCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_CAMERA_STATE, Device.class, "deviceStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_ENC_PROFILE, Device.class, "deviceStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_ABILITY, Device.class, "abilityCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_ALARM_REPORT, Device.class, "deviceAlarmReportCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_VERSION, Device.class, "systemCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_IFRAME_PREVIEW, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_IFRAME_REPLAY, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_ADVRECORD, Device.class, "getRecordConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_ADVRECORD, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_AUTOREBOOT_CFG, Device.class, "getAutoRebootCfgCallBack");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_EMAIL, Device.class, "getEmailConfigCallBack");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_EMAIL, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_EMAILTEST, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_SYS, Device.class, "generalStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_SYS, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_DST, Device.class, "dstStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_DST, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_HDD_CFG, Device.class, "getHddCfgCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_INIT_HDD, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_AP_MODE_INFO, Device.class, "getApModeInfoCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_REPORT_DEVICE_EXCEPTION, Device.class, "reportDeviceExceptionCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_PTOP_CFG, Device.class, "getP2PCfgCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_RFSENSOR, Device.class, "rfSensorCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, Device.class, "getWifiInfoCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO_UID_LIST_CALLBACK, Device.class, "wifiUdidListCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_WIFI_INFO, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_WIFI_TEST, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_WIFI_SIGNAL, Device.class, "getWifiSignalCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_ONLINE_UPDATE, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_LOCAL, Device.class, "networkStateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_RF_CFG, Device.class, "deviceRfGetCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_RF_CFG, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_AUTO_UPDATE, Device.class, "autoUpdateCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_AUTO_UPDATE, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_ONLINE_NEW_FIRMWARE, Device.class, "hasNewFirmwareCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, Device.class, "upgradeStatusCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_RFSENSOR, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_RESTORE, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_RECFILEDATE, Device.class, "getRecordFileDaysCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_USERCFG, Device.class, "deviceGetUserInfoItemCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_FORCE_PASSWORD, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_REBOOT, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_START_ALARM_REPORT, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_STOP_ALARM_REPORT, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_PUSH_ADD, Device.class, "pushOpenCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_TALK_OPEN, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_TALK_CLOSE, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_TALK_ABILITY, Device.class, "talkAbilityCallBack");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_RF_ALARM_STATUS, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_LOGIN_INFO_CHANGE, Device.class, "loginInfoChangeCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT, Device.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT_PROGRESS, Device.class, "downloadCutProgressCallback");

        // A parcel carries only the device id. Unparceling does not build a new Device; it looks
        // the id up in GlobalAppManager and returns whatever instance that lookup holds.
        CREATOR = new Creator<Device>() {
            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }

            @Override
            public Device createFromParcel(Parcel source) {
                int deviceId = source.readInt();
                return GlobalAppManager.getInstance().getDeviceByDeviceID(deviceId);
            }
        };
    }

    @Override
    public Object clone() {
        Device deviceClone = null;
        try {
            deviceClone = (Device) super.clone();

            if (deviceClone == null) {
                Log.e(TAG, "(clone) --- deviceClone is null");
                return deviceClone;
            }

            if (mDBDeviceInfo == null) {
                Log.e(TAG, "(clone) --- mDBDeviceInfo is null");
                return deviceClone;
            }

            // Going through setDBDeviceInfo also fills null fields of the copied record and calls
            // setDeviceId, which recomputes the clone's snapshot paths from the same id.
            deviceClone.setDBDeviceInfo(((DBDeviceInfo) mDBDeviceInfo.clone()));

            if (getRFDetector() != null) {
                deviceClone.setRFDetector((RFDetector) getRFDetector().clone());
            }

            if (getOnlineUpgradeStatusInfo() != null) {
                deviceClone.setOnlineUpgradeStatusInfo((OnlineUpgradeStatusInfo) getOnlineUpgradeStatusInfo().clone());
            }

            if (mDeviceRemoteManager != null) {
                deviceClone.setDeviceRemoteManager((DeviceRemoteManager) mDeviceRemoteManager.clone());
            }

            if (mDeviceAbilityInfo == null) {
                Log.e(TAG, "(clone) --- mDeviceAbilityInfo is null");
                return deviceClone;
            }
            deviceClone.setDeviceAbilityInfo((DeviceAbilityInfo) mDeviceAbilityInfo.clone());
            if (mTalkAbilityInfo != null) {
                deviceClone.setTalkAbilityInfo((TalkAbility) mTalkAbilityInfo.clone());
            }

            // The channel copies are made under the original's read lock so a concurrent
            // setChannelCount cannot resize the list mid-copy; the clone receives the new list
            // without taking any lock.
            ArrayList<Channel> tmpChannelList = new ArrayList<>();
            int i;
            mListChannelsLock.readLock().lock();
            for (i = 0; i < mChannels.size(); ++i) {
                tmpChannelList.add((Channel) mChannels.get(i).clone());
            }
            mListChannelsLock.readLock().unlock();
            deviceClone.setChannelList(tmpChannelList);

            // Users are copied one by one with BCUser.clone; the list itself is iterated without a
            // lock.
            ArrayList<BCUser> users = new ArrayList<>();
            for (i = 0; i < mUserList.size(); ++i) {
                users.add((BCUser) mUserList.get(i).clone());
            }
            deviceClone.setUserList(users);

            // Returning here means neither the playback time nor the record-day map below is
            // deep-copied.
            if (mCurPlaybackOpenTime == null) {
                Log.e(TAG, "(clone) --- mCurPlaybackOpenCalendar is null");
                return deviceClone;
            }
            deviceClone.setCurPlaybackOpenTime((Calendar) mCurPlaybackOpenTime.clone());

            // Both keys and ChannelRecordFileDayInfo values are copied, so later callbacks that
            // modify the original's entries do not affect the clone.
            if (mRecordFileDayInfo != null) {
                HashMap<Integer, ChannelRecordFileDayInfo> channelRecordFileDayInfoListClone
                        = new HashMap<Integer, ChannelRecordFileDayInfo>();
                Iterator<Map.Entry<Integer, ChannelRecordFileDayInfo>>
                        iterator = mRecordFileDayInfo.entrySet().iterator();
                while ((iterator.hasNext())) {
                    Map.Entry<Integer, ChannelRecordFileDayInfo> entry = iterator.next();
                    Integer key = entry.getKey();
                    ChannelRecordFileDayInfo val = entry.getValue();
                    ChannelRecordFileDayInfo cloneValue = (ChannelRecordFileDayInfo) val.clone();
                    channelRecordFileDayInfoListClone.put(key, cloneValue);
                }
                deviceClone.setRecordFileDayInfo(channelRecordFileDayInfoListClone);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceClone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(getDeviceId());
    }

    public void addObserver(DeviceObserver device) {
        mObservable.addObserver(device);
    }

    public void deleteObserver(DeviceObserver device) {
        mObservable.deleteObserver(device);
    }

    public void deleteObservers() {
        mObservable.deleteObservers();
    }

    /**
     * Looper.quit drops messages still queued on the device thread. Nulling the handler makes
     * getDeviceHandler start a new HandlerThread on its next use.
     */
    public void quitDeviceThread() {
        if(mDeviceHandlerThread != null) {
            mDeviceHandlerThread.getLooper().quit();
            mDeviceHandler = null;
        }
    }

    /**
     * True only when the device is an IPC, the product forces changing unsafe passwords, the user
     * name is admin ignoring case, and the stored password equals the default ignoring case.
     */
    public Boolean getIsUnsafePassword() {
        // Only for IPC now
        if (!getIsIPCDevice()) {
            return false;
        }
        if (!ProductRelatedInfo.IS_FORCE_CHANGE_UNSAFE_PASSWORD) {
            return false;
        }
        if (!"admin".equalsIgnoreCase(getUserName())) {
            return false;
        }
        String defaultPassword = getDefaultPassword();
        return defaultPassword.equalsIgnoreCase(getPassword());
    }

    /**
     * Battery devices, including those with UID type QR or CARD, get an empty default; every other
     * device gets the fixed non-empty default.
     */
    public String getDefaultPassword() {
        String defaultPassword;
        if (isBatteryDevice()) {
            defaultPassword = "";
        }else {
            defaultPassword = "12345";
        }
        return defaultPassword;
    }

    public static String getDefaultDeviceName() {
        // Read from string resources, so the placeholder record's name follows the app language at
        // the time of construction.
        String string = Utility.getResString(R.string.common_default_device_name);
        return string;
    }

    //The path of the snapshot of a certain device
    private void refreshLastFramePath() {
        // Builds the paths by plain concatenation with no separator added. With id 7 they become
        // the snap cache path followed by 7, and the same path followed by temp7.
        setDeviceLastFramePath(GlobalApplication.getInstance().getSnapCachePath() + getDeviceId());
        setTempDeviceLastFramePath(GlobalApplication.getInstance().getSnapCachePath() + "temp" + getDeviceId());
    }

    public void resetDeviceOnLoginInfoChanged() {
        // Drops every channel and resets the type to IPC. The channels are rebuilt from the SDK
        // count on the next successful open, in deviceStateCallback or in the login success
        // delegate.
        setChannelCount(0);
        setDeviceType(DEFAULT_DEVICE_TYPE);
        GlobalAppManager.getInstance().updateDeviceInDB(this);
    }

    public void releaseDeviceRemoteExtensionInfoJni() {
        // Asks the SDK to free the remote extension data it holds for this handle.
        JniAPI.nativeReleaseRemoteExtensionInfo(getDeviceHandle());
    }

    //Clean up all remote requests in the device object
    public void clearRemoteManagerOfDeviceAndChannels() {
        // Drops all pending remote-config state for the device and each channel. Only channel
        // fields change, not the list, so the read lock is enough.
        this.setDeviceRemoteManager(null);
        mListChannelsLock.readLock().lock();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            channel.setChannelRemoteManager(null);
        }
        mListChannelsLock.readLock().unlock();
    }

    //Create new remote managers for the device and all its channels
    public void initRemoteManagerOfDeviceAndChannels() {
        // Each channel gets its own fresh ChannelRemoteManager, so config callbacks that arrive
        // afterwards fill empty objects.
        this.setDeviceRemoteManager(new DeviceRemoteManager());
        mListChannelsLock.readLock().lock();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            channel.setChannelRemoteManager(new ChannelRemoteManager());
        }
        mListChannelsLock.readLock().unlock();
    }

    public Boolean getIsAvailable() {
        // A device counts as available only once it has at least one channel.
        return getChannelCount() > 0;
    }

    public ArrayList<Channel> getChannelList() {
        // Returns a snapshot copy, so callers may iterate it without the lock and it does not
        // change when the count changes; the Channel objects themselves are shared.
        ArrayList<Channel> channels = new ArrayList<>();
        mListChannelsLock.readLock().lock();
        channels.addAll(mChannels);
        mListChannelsLock.readLock().unlock();
        return channels;
    }

    private void setChannelList(ArrayList<Channel> channels) {
        // Replaces the list reference without taking the lock; only clone calls it, on a copy no
        // other thread has seen yet.
        this.mChannels = channels;
    }

    public int getChannelCount() {
        mListChannelsLock.readLock().lock();
        int count = mChannels.size();
        mListChannelsLock.readLock().unlock();
        return count;
    }

    public void setChannelCount(int channelCount) {
        // Grows by appending Channel(this, i) for each missing index and registering it with the
        // SDK when a handle exists; shrinks by removing from the end. From 1 to 4, indices 1, 2
        // and 3 are added; from 4 to 2, index 3 then index 2 is removed. The stored count in the
        // record is updated after the lock is released.
        mListChannelsLock.writeLock().lock();
        //Greater than the number of channels
        int oldChannelCount = mChannels.size();
        for (int i = oldChannelCount; i < channelCount; i++) {
            Channel channel = new Channel(this, i);
            mChannels.add(channel);

            // Save new ChannelObj to sdk
            if (-1 != mDeviceHandle) {
                JniAPI.nativeSetChannelObj(mDeviceHandle, channel.getChannelId(), channel);
            }
        }

        // Less than the number of channels
        while (mChannels.size() > channelCount) {
            mChannels.remove(mChannels.size() - 1);
        }

        mListChannelsLock.writeLock().unlock();
        mDBDeviceInfo.setChannelCount(channelCount);
        return;
    }

    public Channel getChannelAtIndex(int index) {
        Channel channel = null;
        int size = getChannelCount();
        // The size is read under its own lock acquisition before the element read; an index
        // outside 0 up to size minus 1 is logged and yields null.
        if (!Utility.isInList(index, size)) {
            Log.e("Device", "(getChannelAtPosition) --- out of index, index : " + index);
        }else {
            mListChannelsLock.readLock().lock();
            channel = mChannels.get(index);
            mListChannelsLock.readLock().unlock();
        }
        return channel;
    }

    public ArrayList<Channel> getSelectedChannels() {
        ArrayList<Channel> channels = new ArrayList<>();
        mListChannelsLock.readLock().lock();
        Iterator<Channel> iterator = mChannels.iterator();
        while (iterator.hasNext()) {
            Channel tmpChannel = iterator.next();
            // A channel is selected only when getIsSelected returns exactly 1; null entries are
            // skipped.
            if (tmpChannel != null && tmpChannel.getIsSelected() == 1) {
                channels.add(tmpChannel);
            }
        }
        mListChannelsLock.readLock().unlock();
        return channels;
    }

    public int getSelectedChannelCount() {
        ArrayList<Channel> channels = getSelectedChannels();
        int count;
        if (channels == null) {
            count = 0;
        }else {
            count = channels.size();
        }
        return count;
    }

    public Boolean openDevice() {
        // Blocking open; returns true only for native code 0. It passes false as the second
        // argument, unlike openDeviceInDeviceHandler.
        int ret = JniAPI.nativeDeviceForceOpen(getDeviceHandle(), false);
        return ret == 0;
    }

    public void openDeviceInDeviceHandler() {
        // The force-open is issued on the calling thread when the device is neither open nor
        // opening. The posted Runnable then polls every 100 ms up to 200 times, about 20 seconds,
        // so tasks queued behind it on the device thread start only after the open settles or the
        // wait ends.
        BC_DEVICE_STATE_E state = getDeviceState();
        if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED != state && BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING != state) {
            JniAPI.nativeDeviceForceOpen(getDeviceHandle(), true);
        }
        this.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                //Wait at most 200 * 100 ms while the device is opening
                int i = 200;
                while ((BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING == getDeviceState()) && (i-- > 0)) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void close() {
        this.closeDeviceAsync();
    }

    public Boolean closeDevice() {
        // Stops live view and playback on every channel under the read lock before the SDK close,
        // so no channel keeps streaming on a closed device.
        Log.d("Device", "(closeDevice) --- ");
        mListChannelsLock.readLock().lock();
        Iterator<Channel> iterator = mChannels.iterator();
        while (iterator.hasNext()) {
            Channel channel = iterator.next();
            channel.stopLive();
            channel.closePlayBack();
        }
        mListChannelsLock.readLock().unlock();
        int ret = JniAPI.nativeDeviceForceClose(getDeviceHandle());
        return ret == 0;
    }

    public void closeDeviceInDeviceHandler() {
        this.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                closeDevice();
            }
        });
    }

    public BC_DEVICE_STATE_E getDeviceState() {
        JniRetData jniRet = new JniRetData();
        BC_DEVICE_STATE_E resultEnum;
        // A negative native result is reported as OPEN_FAILED, so callers cannot tell a query
        // failure from a real failed open.
        int ret = JniAPI.nativeGetDeviceState(getDeviceHandle(), jniRet);
        if (ret < 0) {
            Log.e("Device", "(getDeviceState) --- nativeGetDeviceState failed");
            resultEnum = BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_FAILED;
        }else {
            resultEnum = BC_DEVICE_STATE_E.getEnumByValue(jniRet.intValue());
        }
        return resultEnum;
    }

    public int getDeviceLoginTypeFromSDK() {
        JniRetData jniRet = new JniRetData();
        // Falls back to -1, the same value as LOGIN_TYPE_UNKNOW, when the query fails.
        int ret = JniAPI.nativeGetDeviceLoginType(getDeviceHandle(), jniRet);
        int resultLoginType;
        if (ret < 0) {
            Log.e("Device", "(getDeviceLoginTypeFromSDK) --- nativeGetDeviceLoginType failed");
            resultLoginType = -1;
        }else {
            resultLoginType = jniRet.intValue();
        }

        return resultLoginType;
    }

    public String getDeviceUIDFromSDK() {
        JniRetData jniRet = new JniRetData();
        // Empty string on failure; the same fallback is used by getDeviceIPFromSDK.
        int ret = JniAPI.nativeGetDeviceUID(getDeviceHandle(), jniRet);
        String resultUid;
        if (ret < 0) {
            Log.e("Device", "(getDeviceUIDFromSDK) --- nativeGetDeviceLoginType failed");
            resultUid = "";
        }else {
            resultUid = jniRet.stringValue();
        }

        return resultUid;
    }

    public String getDeviceIPFromSDK() {
        JniRetData jniRet = new JniRetData();
        int ret = JniAPI.nativeGetDeviceIP(getDeviceHandle(), jniRet);
        String resultUid;
        if (ret < 0) {
            Log.e("Device", "(getDeviceIPFromSDK) --- nativeGetDeviceLoginType failed");
            resultUid = "";
        }else {
            resultUid = jniRet.stringValue();
        }

        return resultUid;
    }

    public DeviceOnlineInfo getOnlineInfo() {
        return mOnlineInfo;
    }

    public Boolean getIsWifiDevice() {
        return getDBDeviceInfo().getIsSupportWifi();
    }

    public Boolean getIsIPCDevice() {
        // A stored channel count of 1 makes the device an IPC regardless of the isIpc flag;
        // otherwise the stored flag decides. The count comes from the record, not the live channel
        // list.
        return (1 == getDBDeviceInfo().getChannelCount()) ? Boolean.valueOf(true) : getDBDeviceInfo().getIsIpc();
    }

    public boolean getIsSupportPush() {
        return mDBDeviceInfo.getIsSupportPush();
    }

    public int getRfVersion() {
        return mDBDeviceInfo.getRfVersion();
    }

    public boolean isSupportLed() {
        boolean isSupport = false;
        // True as soon as any channel's ability data reports LED control.
        mListChannelsLock.readLock().lock();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            if (channel.getChannelAbilityInfo().isSupportLedControl()) {
                isSupport = true;
                break;
            }
        }
        mListChannelsLock.readLock().unlock();
        return isSupport;
    }

    public Boolean isSupportTalk() {
        // These isSupport getters read flags cached in the record by abilityCallback, so they stay
        // at their defaults until ability data has arrived once. setDBDeviceInfo replaces null
        // flags with false, so no null Boolean reaches the caller from a loaded record.
        Boolean isSupport = false;
        if (mDBDeviceInfo == null) {
            Log.e("Device", "(isSupportTalk) --- mDBDeviceInfo is null");
        }else {
            isSupport = mDBDeviceInfo.getIsSupportTalk();
        }

        return isSupport;
    }

    public boolean isHasAbilityData() {
        boolean isHasAbilityData = false;
        if (mDBDeviceInfo == null) {
            Log.e("Device", "(isSupportTalk) --- mDBDeviceInfo is null");
        }else {
            isHasAbilityData = mDBDeviceInfo.getIsHasAbilityData();
        }

        return isHasAbilityData;
    }

    public void setHasAbilityData(boolean isHasAbilityData) {
        // abilityCallback sets this to true before asking channels for their own ability data.
        mDBDeviceInfo.setIsHasAbilityData(isHasAbilityData);
    }

    public Boolean isSupportEmailTask() {
        Boolean isSupportEmailTask = false;
        if (mDBDeviceInfo == null) {
            Log.e("Device", "(isSupportTalk) --- mDBDeviceInfo is null");
        }else {
            isSupportEmailTask = mDBDeviceInfo.getIsSupportEmailTask();
        }

        return isSupportEmailTask;
    }

    public Boolean isSupportPushTask() {
        Boolean result = false;
        if (mDBDeviceInfo == null) {
            Log.e("Device", "(isSupportTalk) --- mDBDeviceInfo is null");
        }else {
            result = mDBDeviceInfo.getIsSupportPushTask();
        }

        return result;
    }

    public Boolean isSupportAudioTask() {
        Boolean result = false;
        if (mDBDeviceInfo == null) {
            Log.e("Device", "(isSupportTalk) --- mDBDeviceInfo is null");
        }else {
            result = mDBDeviceInfo.getIsSupportAudioTask();
        }

        return result;
    }

    public Boolean isSupportClipUpgrade() {
        // Only IPC_3816M hardware supports clip upgrade
        Boolean result = false;
        String deviceHardwareVerString = mDBDeviceInfo.getHardwareVerString();
        if (deviceHardwareVerString == null || deviceHardwareVerString.isEmpty()) {
            result = false;
        }else if (deviceHardwareVerString.equals("IPC_3816M")) {
            result = true;
        }
        return result;
    }

    public int getDeviceChannelCountFromSDK() {
        JniRetData jniRetData = new JniRetData();
        // Returns -1 on failure. Callers resize the channel list only for values above 0, so a
        // failure never clears the channels.
        int ret = JniAPI.nativeGetDeviceChannelCount(getDeviceHandle(), jniRetData);
        int resultCount = 0;
        if (ret < 0) {
            Log.e("Device", "(getDeviceChannelCountFromSDK) --- failed");
            resultCount = -1;
        } else {
            resultCount = jniRetData.intValue();
        }
        return resultCount;
    }

    public int getDeviceNormFromSDK() {
        JniRetData jniRetData = new JniRetData();
        // Returns -1 when the SDK query fails.
        int ret = JniAPI.nativeGetDeviceNorm(getDeviceHandle(), jniRetData);
        int resultNorm = 0;
        if (ret < 0) {
            Log.e("Device", "(getDeviceNormFromSDK) --- failed");
            resultNorm = -1;
        } else {
            resultNorm = jniRetData.intValue();
        }
        return resultNorm;
    }

    private Boolean getIsHasAdminPermissionFromSDK() {
        // Each FromSDK query fills a JniRetData out-parameter and treats a negative native result
        // as failure. Boolean queries then give false and integer queries -1, so a failed lookup
        // looks like "not supported" rather than an error.
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetHasAdminPermission(getDeviceHandle(), jniRetData);
        Boolean resultHasAdminPermission = false;
        if (ret < 0) {
            Log.e("Device", "(getIsHasAdminPermissionFromSDK) --- failed");
            resultHasAdminPermission = false;
        } else {
            resultHasAdminPermission = jniRetData.boolValue();
        }
        return resultHasAdminPermission;
    }

    private Boolean getIsDeviceSupportRFFromSDK() {
        JniRetData jniRetData = new JniRetData();
        // abilityCallback stores this result both in the ability info and in the record's RF flag.
        int ret = JniAPI.nativeGetSupportRF(getDeviceHandle(), jniRetData);
        Boolean resultSupportRF = false;
        if (ret < 0) {
            Log.e("Device", "(getIsDeviceSupportRFFromSDK) --- failed");
            resultSupportRF = false;
        } else {
            resultSupportRF = jniRetData.boolValue();
        }
        return resultSupportRF;
    }

    private int getDeviceRFVersionFromSDK() {
        JniRetData jniRetData = new JniRetData();
        // A failed query gives -1, which matches the record's default RF version, so the
        // RF-dependent requests in abilityCallback do not fire for it.
        int ret = JniAPI.nativeGetRFVersion(getDeviceHandle(), jniRetData);
        int resultRFVersion = 0;
        if (ret < 0) {
            Log.e("Device", "(getDeviceRFVersionFromSDK) --- failed");
            resultRFVersion = -1;
        } else {
            resultRFVersion = jniRetData.intValue();
        }
        return resultRFVersion;
    }

    private int getDevicePushTypeFromSDK() {
        JniRetData jniRetData = new JniRetData();
        // A failed query gives -1, which abilityCallback copies into the record's push type.
        int ret = JniAPI.nativeGetDevicePushType(getDeviceHandle(), jniRetData);
        int resultPushType = 0;
        if (ret < 0) {
            Log.e("Device", "(getDevicePushTypeFromSDK) --- failed");
            resultPushType = -1;
        } else {
            resultPushType = jniRetData.intValue();
        }
        return resultPushType;
    }

    private Boolean getIsDeviceSupportPushFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportPush(getDeviceHandle(), jniRetData);
        Boolean resultSupportPush = false;
        if (ret < 0) {
            Log.e("Device", "(getIsDeviceSupportPushFromSDK) --- failed");
            resultSupportPush = false;
        } else {
            resultSupportPush = jniRetData.boolValue();
        }
        return resultSupportPush;
    }

    private Boolean getIsDeviceSupportReplayFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportReplay(getDeviceHandle(), jniRetData);
        Boolean resultSupportReplay = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportReplayFromSDK) --- failed");
            resultSupportReplay = false;
        } else {
            resultSupportReplay = jniRetData.boolValue();
        }
        return resultSupportReplay;
    }

    private Boolean getIsDeviceSupportReplaySubStreamFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportReplaySubStream(getDeviceHandle(), jniRetData);
        Boolean resultIsSupportReplaySubStream = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportReplaySubStreamFromSDK) --- failed");
            resultIsSupportReplaySubStream = false;
        } else {
            resultIsSupportReplaySubStream = jniRetData.boolValue();
        }
        return resultIsSupportReplaySubStream;

    }

    private Boolean isDeviceSupportWifiCfgFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportWiFiCfg(getDeviceHandle(), jniRetData);
        Boolean resultSupportWiFiCfg = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportWifiFromSDK) --- failed");
            resultSupportWiFiCfg = false;
        } else {
            resultSupportWiFiCfg = jniRetData.boolValue();
        }
        return resultSupportWiFiCfg;
    }

    public Boolean isDeviceSupportWiFiTestFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportWiFiTest(getDeviceHandle(), jniRetData);
        Boolean resultSupportSupportWiFiTest = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportWiFiTestFromSDK) --- failed");
            resultSupportSupportWiFiTest = false;
        } else {
            resultSupportSupportWiFiTest = jniRetData.boolValue();
        }
        return resultSupportSupportWiFiTest;
    }

    public Boolean isDeviceSupportFTPFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportFTP(getDeviceHandle(), jniRetData);
        Boolean resultSupportFTP = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportFTPFromSDK) --- failed");
            resultSupportFTP = false;
        } else {
            resultSupportFTP = jniRetData.boolValue();
        }
        return resultSupportFTP;
    }

    public Boolean isDeviceSupportFTPTestFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportFTPTest(getDeviceHandle(), jniRetData);
        Boolean resultSupportFTPTest = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportFTPTestFromSDK) --- failed");
            resultSupportFTPTest = false;
        } else {
            resultSupportFTPTest = jniRetData.boolValue();
        }
        return resultSupportFTPTest;
    }

    public Boolean isDeviceSupportRTSPFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportRTSP(getDeviceHandle(), jniRetData);
        Boolean resultSupportRTSP = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportRTSPFromSDK) --- failed");
            resultSupportRTSP = false;
        } else {
            resultSupportRTSP = jniRetData.boolValue();
        }
        return resultSupportRTSP;
    }

    public Boolean isDeviceSupportRTMPFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportRTMP(getDeviceHandle(), jniRetData);
        Boolean resultSupportRTMP = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportRTMPFromSDK) --- failed");
            resultSupportRTMP = false;
        } else {
            resultSupportRTMP = jniRetData.boolValue();
        }
        return resultSupportRTMP;
    }

    public Boolean isDeviceSupportONVIFFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportONVIF(getDeviceHandle(), jniRetData);
        Boolean resultSupportONVIF = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportONVIFFromSDK) --- failed");
            resultSupportONVIF = false;
        } else {
            resultSupportONVIF = jniRetData.boolValue();
        }
        return resultSupportONVIF;
    }

    public Boolean isDeviceSupportP2PFromSDK() {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetSupportP2P(getDeviceHandle(), jniRetData);
        Boolean resultSupportP2P = false;
        if (ret < 0) {
            Log.e("Device", "(isDeviceSupportP2PFromSDK) --- failed");
            resultSupportP2P = false;
        } else {
            resultSupportP2P = jniRetData.boolValue();
        }
        return resultSupportP2P;
    }

    public Boolean isDeviceSupportReplaySeekFromSDK() {
        JniRetData jniRetData = new JniRetData();
        // Same pattern as the other queries, but a failure is not logged.
        int ret = JniAPI.nativeGetSupportSeek(getDeviceHandle(), jniRetData);
        Boolean result;
        if (ret < 0) {
            result = false;
        }else{
            result = jniRetData.boolValue();
        }
        return result;
    }

	public Boolean isDeviceSupportIFramePreviewFromSDK() {
		Boolean isSuppport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportIFramePreview(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportIFramePreview) --- failed");
			isSuppport = false;
		} else {
			isSuppport = str.boolValue();
		}
		return isSuppport;
	}

	public Boolean isDeviceSupportIFrameReplayFromSDK() {
		Boolean isSuppport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportIFrameReplay(getDeviceHandle(),str);
		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportIFrameReplay) --- failed");
			isSuppport = false;
		} else {
			isSuppport = str.boolValue();
		}
		return isSuppport;
	}

	public Boolean isDeviceSupportHDDFromSDK() {
		Boolean isSupport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportHDD(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportHDD) --- failed");
			isSupport = false;
		} else {
			isSupport = str.boolValue();
		}
		return isSupport;
	}

    private Boolean isDeviceSupportSDCardFromSDK() {
        Boolean isSupport;
        JniRetData str = new JniRetData();
        int ret = JniAPI.nativeGetSupportSDCard(getDeviceHandle(), str);

        if(ret < 0) {
            Log.e("Device", "(isDeviceSupportSDCardFromSDK) --- failed");
            isSupport = false;
        } else {
            isSupport = str.boolValue();
        }
        return isSupport;
    }

	public int getDeviceTypeFromSDK() {
		int deviceType;
		JniRetData str = new JniRetData();
		// On failure this falls back to the IPC type's value, so abilityCallback then stores the
		// IPC type name in the record.
		int ret = JniAPI.nativeGetDeviceType(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(getDeviceDeviceTypeFromSDK) --- failed");
			deviceType = BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_IPC.getValue();
		} else {
			deviceType = str.intValue();
		}
		return deviceType;
	}

	private Boolean getIsDeviceSupportTalkFromSDK() {

		Boolean isSupportTalk;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportTalk(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(getIsDeviceSupportTalkFromSDK) --- failed");
			isSupportTalk = false;
		} else {
			isSupportTalk = str.boolValue();
		}

		return isSupportTalk;
	}

	public Boolean getIsDeviceSupportTimeFormatFromSDK() {

		Boolean isSupport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportTimeFormat(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(getIsDeviceSupportTalkFromSDK) --- failed");
			isSupport = false;
		} else {
			isSupport = str.boolValue();
		}

		return isSupport;
	}

	private boolean getIsDeviceSupportAutoUpdateFromSDK() {
		boolean isSupport;
		JniRetData jniRetData = new JniRetData();
		int ret = JniAPI.nativeGetSupportAutoUpdate(getDeviceHandle(), jniRetData);
		if(ret < 0) {
			Log.e("Device", "(getIsDeviceSupportAutoUpdateFromSDK) --- failed");
			isSupport = false;
		} else {
			isSupport = jniRetData.boolValue();
		}

		return isSupport;
	}

	private boolean getIsSupportEmailTaskFromSDK() {
		// These four queries return a native boolean directly; no error code is available, so a
		// failure cannot be told apart from false.
		return JniAPI.nativeGetSupportEmailTask(getDeviceHandle());
	}

	private boolean getIsSupportAudioTaskFromSDK() {
		return JniAPI.nativeGetSupportAudioTask(getDeviceHandle());
	}

	private boolean getIsSupportPushTaskFromSDK() {
		return JniAPI.nativeGetSupportPushTask(getDeviceHandle());
	}

	public boolean getIsSupportTimingRecordFromSDK() {
		return JniAPI.nativeGetSupportTimingRecord(getDeviceHandle());
	}

	/**
	 * Calls the same native query as getIsDeviceSupportTimeFormatFromSDK; only the log text
	 * differs.
	 */
	public Boolean getIsSupportTimeFormatFromSDK() {
		Boolean isSupport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportTimeFormat(getDeviceHandle(), str);

		if(ret < 0) {
			Log.e("Device", "(getIsSupportTimeFormatFromSDK) --- failed");
			isSupport = false;
		} else {
			isSupport = str.boolValue();
		}
		return isSupport;
	}

	public Boolean isDeviceSupportOutputFromSDK() {
		Boolean isSuppport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportOutput(getDeviceHandle(), str);

		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportOutputFromSDK) --- failed");
			isSuppport = false;
		} else {
			isSuppport = str.boolValue();
		}
		return isSuppport;
	}

	public Boolean isDeviceSupportVideoLostFromSDK() {
		Boolean isSuppport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportVideoLost(getDeviceHandle(), str);

		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportVideoLostFromSDK) --- failed");
			isSuppport = false;
		} else {
			isSuppport = str.boolValue();
		}
		return isSuppport;
	}

	public Boolean isDeviceSupportPTZSettingFromSDK() {
		Boolean isSupport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportPTZSetting(getDeviceHandle(), str);

		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportPTZSettingFromSDK) --- failed");
			isSupport = false;
		} else {
			isSupport = str.boolValue();
		}
		return isSupport;
	}

	public Boolean isDeviceSupportExceptionFromSDK() {
		Boolean isSupport;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetSupportException(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(isDeviceSupportException) --- failed");
			isSupport = false;
		} else {
			isSupport = str.boolValue();
		}
		return isSupport;
	}

	public Boolean getIsWifiIPCFromSDK() {
		Boolean isWifiIpc;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetIsWifiIPC(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(isWifiIPC) --- failed");
			isWifiIpc = false;
		} else {
			isWifiIpc = str.boolValue();
		}
		return isWifiIpc;
	}

	public Boolean getIsIPCFromSDK() {
		Boolean isIPC;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetIsIPC(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(getIsIPCFromSDK) --- failed");
			isIPC = false;
		} else {
			isIPC = str.boolValue();
		}

		return isIPC;
	}

	public Boolean getIsNVRFromSDK() {
		Boolean isNVR;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetIsNVR(getDeviceHandle(), str);
		if(ret < 0) {
			Log.e("Device", "(getIsNVRFromSDK) --- failed");
			isNVR = false;
		} else {
			isNVR = str.boolValue();
		}
		return isNVR;
	}

	public int getPTZModeFromSDK() {
		int ptzMode;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetPTZMode(getDeviceHandle(), str);

		if(ret < 0) {
			Log.e("Device", "(getPTZModeFromSDK) --- failed");
			ptzMode = -1;
		} else {
			ptzMode = str.intValue();
		}
		return ptzMode;
	}

	public int getAlarmInPortCountFromSDK() {
		int alarmInPortCount;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetAlarmInPortCount(getDeviceHandle(), str);

		if(ret < 0) {
			Log.e("Device", "(getAlarmInPortCountFromSDK) --- failed");
			alarmInPortCount = -1;
		} else {
			alarmInPortCount = str.intValue();
		}
		return alarmInPortCount;
	}

	public int getAlarmOutPortCountFromSDK() {
		int alarmOutPortCount;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetAlarmOutPortCount(getDeviceHandle(), str);

		if (ret < 0) {
			Log.e("Device", "(getAlarmOutPortCountFromSDK) --- failed");
			alarmOutPortCount = -1;
		} else {
			alarmOutPortCount = str.intValue();
		}
		return alarmOutPortCount;
	}

	public int getDdnsVersionFromSDK() {
		int ddnsVersion;
		JniRetData str = new JniRetData();
		int ret = JniAPI.nativeGetDdnsVersion(getDeviceHandle(), str);

		if (ret < 0) {
			Log.e("Device", "(getAlarmOutPortCountFromSDK) --- failed");
		    ddnsVersion = -1;
		} else {
			ddnsVersion = str.intValue();
		}
		return ddnsVersion;
	}

	public int getRfNumbersFromSDK() {
		// Returns the native value unchanged and logs it; no failure code is separated out.
		int rfNum = JniAPI.nativeGetRfNumbers(getDeviceHandle());
		Log.d("Device", "(getRfNumbersFromSDK) ---rfNum = " + rfNum);
		return rfNum;
	}

	public int getAlarmInPortCount( ) {
		int alarmInPortNum;
		JniRetData str = new JniRetData();
		// Unlike getAlarmInPortCountFromSDK, a failed query yields 0 instead of -1, so the result
		// can be used directly as a count.
		int ret = JniAPI.nativeGetAlarmInPortCount(getDeviceHandle(), str);

		if (ret < 0) {
			alarmInPortNum = 0;
		} else {
			alarmInPortNum = str.intValue();
		}

		return alarmInPortNum;
	}

	public boolean getIsSupportEmailNickName( ) {
		return JniAPI.nativeGetSupportEmailNickName(getDeviceHandle());
	}

	public int remoteGetRecordInfoFromSDK() {
		// Like the other remote* and *Jni request methods below, this returns only the native
		// call's immediate code; any data in the reply reaches the object later through one of the
		// callbacks registered in the static block.
		int jniRet = JniAPI.nativeRemoteGetRecordGenCfg(getDeviceHandle());
		return jniRet;
	}

	public int remoteSetRecordGenConfigSDK(boolean overWrite, int packageTime, int postRecordTime, boolean preRecord) {
		return JniAPI.nativeRemoteSetRecordGenCfg(getDeviceHandle(), overWrite, packageTime, postRecordTime, preRecord);
	}

	public boolean remoteGetAutoRebootCfg( ) {
		return false;
	}

	public int remoteGetEmailCfgJni( ) {
		int jniRet = JniAPI.nativeRemoteGetMailCfg(getDeviceHandle());
		return jniRet;
	}

	public int remoteSetEmailCfgJni(boolean isSSL, String SMTPServer, int SMTPPort, String sendAddr, String password, String recAddr1, String recAddr2, String recAddr3, int attachType, int interval, boolean isTest, int pictureType, String senderNickname) {
		// Arguments pass straight through in the order the native signature expects; reordering
		// them here silently swaps fields on the device.
		return JniAPI.nativeSetDeviceEmailInfos(getDeviceHandle(), isSSL, SMTPServer, SMTPPort, sendAddr, password, recAddr1, recAddr2,
				recAddr3, attachType, interval, isTest, pictureType, senderNickname);
	}

	public int remoteGetSystemInfoJni( ) {
		int jniRet = JniAPI.nativeRemoteGetSysGeneralCfg(getDeviceHandle());
		return jniRet;
	}

	public int remoteGetSystemVersionJni( ) {
		int jniRet = JniAPI.nativeRemoteGetVersionInfo(getDeviceHandle());
		return jniRet;
	}

	public int remoteGetWifiInfoJni() {
		int jniRet = JniAPI.nativeGetDeviceWifiInfo(getDeviceHandle());
		return jniRet;
	}

	public int remoteGetWifiSignalJni() {
		int jniRet = JniAPI.nativeGetWifiSignal(getDeviceHandle());
		return jniRet;
	}

	public int remoteSetWifiInfoJni(String ssid, String passwd) {
		int jniRet = JniAPI.nativeSetDeviceWifiInfo(getDeviceHandle(), ssid, passwd);
		return jniRet;
	}

	public int remoteTestWifiInfoJni(String ssid, String passwd) {
		// Asks the device to try the given Wi-Fi credentials; the result arrives through the
		// callback registered for E_BC_CMD_WIFI_TEST, which is setConfigCallback.
		int jniRet = JniAPI.nativeSetDeviceTest(getDeviceHandle(), ssid, passwd);
		return jniRet;
	}

	public int remoteGetHddJni( ) {
		return JniAPI.nativeRemoteGetHDDCfg(getDeviceHandle());
	}

	public int remoteInitHddJni(int [] initHdds, int selSize) {
		// selSize tells the native side how many entries of initHdds to use.
		int jniRet = JniAPI.nativeInitHdd(getDeviceHandle(), initHdds, selSize);
		return jniRet;
	}

	public int remoteRebootDeviceJni() {
		int jniRet = JniAPI.nativeRemoteReboot(getDeviceHandle());
		return jniRet;
	}

	public int remoteRestoreDeviceJni() {
		int jniRet = JniAPI.nativeFactoryDefault(getDeviceHandle());
		return jniRet;
	}

	public int remoteGetNetworkInfoJni() {
		return JniAPI.nativeGetNetworkCfg(getDeviceHandle());
	}

	public int remoteGetRfAlarmCfgJni(int rfID) {
		return JniAPI.nativeGetRfAlarmCfg(getDeviceHandle(), rfID);
	}

	public int remoteSetRfAlarmCfgJni(boolean isCopyTo, int rfId, boolean enable, int invalid, boolean isAudioWarning, boolean isPushOpen, boolean isSendEmail, boolean isRecord, int [] timeTable, int sensitivityMode) {
		return JniAPI.nativeSetRfAlarmCfg(getDeviceHandle(), isCopyTo, rfId, enable, invalid, isAudioWarning, isPushOpen, isSendEmail, isRecord, timeTable, sensitivityMode);
	}

	public int remoteSetRfAlarmStatusJni(int rfID, boolean isEnable) {
		return JniAPI.nativeSetRfAlarmStatus(getDeviceHandle(), rfID, isEnable);
	}

	public int remoteGetRFSensorJni() {
		// Also used by getArmTypeInDeviceThread after abilityCallback, for non-IPC devices with RF
		// version 1 to 3.
		return JniAPI.nativeGetArmType(getDeviceHandle());
	}

	public int remoteSetOutArmJni() {
		// The four arm setters pick a mode on the device; the device's mode is read back with
		// remoteGetRFSensorJni.
		return JniAPI.nativeSetOutArm(getDeviceHandle());
	}

	public int remoteSetHomeArmJni() {
		return JniAPI.nativeSetHomeArm(getDeviceHandle());
	}

	public int remoteSetSleepArmJni() {
		return JniAPI.nativeSetSleepArm(getDeviceHandle());
	}

	public int remoteSetDisarmJni() {
		return JniAPI.nativeSetDisarm(getDeviceHandle());
	}

	public int remoteGetOnlineNewFwInfoJni() {
		return JniAPI.nativeGetOnlineNewFwInfo(getDeviceHandle());
	}

	public int remoteGetAutoUpdateStateJni() {
		return JniAPI.nativeGetAutoUpdateState(getDeviceHandle());
	}

	public int remoteSetAutoUpdateStateJni(boolean isEnable) {
		return JniAPI.nativeSetAutoUpdateState(getDeviceHandle(), isEnable);
	}

	public int remoteGetOnlineUpdateStatusJni() {
		return JniAPI.nativeGetOnlineUpdateStatus(getDeviceHandle());
	}

	public int remoteOnlineUpdateJni() {
		return JniAPI.nativeOnlineUpdate(getDeviceHandle());
	}

	public int getGeneralConfigJni() {
		// Uses a different native call from remoteGetSystemInfoJni although both concern the
		// general system config.
		return JniAPI.nativeGetSysGeneralCfg(getDeviceHandle());
	}

	public int setGeneralConfigJni(int standard, int timezone, int dateFormat, int timeFormat, int iYear, int iMonth, int iDay, int iHour, int iMin, int iSecond, String deviceName)
	{
		return JniAPI.nativeSetSysGeneralCfg(getDeviceHandle(), standard, timezone, dateFormat, timeFormat, iYear, iMonth, iDay, iHour, iMin, iSecond, deviceName);
	}

	public int getGeneralDSTJni()
	{
		return JniAPI.nativeGetDst(getDeviceHandle());
	}

	public int setGeneralDSTConfigJni(int dstEnable, int dstOffset, int dstStartMonth, int dstStartIndex, int dstStartWeekday, int dstStartHour, int dstStartMinute, int dstStartSecond,
											 int dstEndMonth, int dstEndIndex, int dstEndWeekday, int dstEndHour, int dstEndMinute, int dstEndSecond)
	{
		return JniAPI.nativeRemoteSetDst(getDeviceHandle(), dstEnable, dstOffset, dstStartMonth, dstStartIndex, dstStartWeekday, dstStartHour, dstStartMinute, dstStartSecond,
				dstEndMonth, dstEndIndex, dstEndWeekday, dstEndHour, dstEndMinute, dstEndSecond);
	}


	public int remoteModifyDevicePassword(String strNewPassword){
		// Changes the password for the stored user name on the device only; the password kept in
		// the record is not updated here.
		return JniAPI.nativeForceUserPassword(getDeviceHandle(), getUserName(), strNewPassword);
	}

	public void setDeviceAutoOpenSDK(boolean isAutoLogin) {
		// Uses the raw handle field and only logs the result, so failures are not reported to the
		// caller.
		int ret = JniAPI.nativeSetDeviceNeedAutoOpen(mDeviceHandle, isAutoLogin);
		Log.d("Device", "(setDeviceAutoOpenSDK) --- ret = " + ret + "; mDeviceHandle = " + mDeviceHandle);
	}

    public void getBatteryDeviceBatteryInfoServer()
    {
        // Only battery devices query the statistics service; for others the method does nothing.
        if(isBatteryDevice()){
            Calendar startTime, endTime;

            endTime = Calendar.getInstance();
            startTime = Calendar.getInstance();
            // The window runs from midnight 27 days ago to 23:59:59 today, 28 calendar days in
            // total; for example, on day 28 of a month the start is day 1 at 00:00:00.
            startTime.add(Calendar.DAY_OF_YEAR, -27);

            startTime.set(startTime.get(Calendar.YEAR),startTime.get(Calendar.MONTH),startTime.get(Calendar.DAY_OF_MONTH),0, 0, 0);
            endTime.set(endTime.get(Calendar.YEAR),endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH),23, 59, 59);

            Log.d("Device", "(getBatteryDeviceBatteryInfoServer) --- startTime = " + startTime.getTimeInMillis());
            // Both ends are converted from milliseconds to whole seconds and joined as begin-end,
            // for example 1000-2000.
            String currenTimeString = endTime.getTimeInMillis() / 1000 + "";
            String beginTimeString = startTime.getTimeInMillis() / 1000 + "";

            String timeString = beginTimeString + "-" + currenTimeString;
            Log.d("Device", "(getBatteryDeviceBatteryInfoServer) --- beginTimeString" + beginTimeString + "; currentTimeString :" + currenTimeString + " timeString : " + timeString);
            String url = ServerAddress.getBatteryUrl();

            // Without a UID no request is made and no UI message is posted.
            String uid = getDeviceUid();
            if(uid == null) {
                Log.e("Device", "(getBatteryDeviceBatteryInfoServer) --- uid is null");
                return;
            }
            try {
                uid = uid.toUpperCase();
            }catch (Exception e){}
            // The UID is upper-cased first, so a lower-case test prefix also selects the test URL.
            if(uid.startsWith("TEST")) {
                url = ServerAddress.getBatteryTestUrl();
            }

            url += uid + "/events/statistics?date=" + timeString;
            Log.d("Device", "(getBatteryDeviceBatteryInfoServer) --- url = " + url);


            Request request1 = new Request.Builder()
                    .url(url)
                    .build();
            // The request runs asynchronously on OkHttp's threads; both callbacks below run there,
            // not on the UI thread, and report back through the UI handler.
            GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("Device", "(onFailure) --- " + call.toString());
                    // A failure is reported with the same command value as success but with
                    // response code -19, so listeners must check the code.
                    GlobalApplication.getInstance().getUIHandler().postMessage(Device.this, BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS.getValue(), -19);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the try block, so a read failure leaves through the
                    // throws clause and posts nothing.
                    String responseJson = response.body().string();
                    Log.d("Device", "(onResponse) --- success" + responseJson);
                    try {

                        Gson gson = new Gson();
                         mBatteryAnalysisBean = gson.fromJson(responseJson, BatteryAnalysisBean.class);

                        // Battery state 1 sets the exception flag and 0 clears it; any other value
                        // leaves it unchanged. The exception message is posted only when the
                        // battery section exists.
                        if (null != mBatteryAnalysisBean && null != mBatteryAnalysisBean.getData() && null != mBatteryAnalysisBean.getData().getBattery()) {
                            //state	number	是	1：代表设备在异常，0：代表设备正常
                            int deviceState = mBatteryAnalysisBean.getData().getBattery().getState();
                            if(deviceState == 1){
                                mIsReportDeviceException = true;
                            }else if(deviceState == 0){
                                mIsReportDeviceException = false;
                            }
                            GlobalApplication.getInstance().getUIHandler().postMessage(Device.this, BC_CMD_E.E_BC_CMD_REPORT_DEVICE_EXCEPTION.getValue(), 0);
                        }

                        // Runs even when the response lacks battery data; regainBatteryLifeForLive
                        // then falls back to its UID-type defaults before the record is persisted
                        // and success is posted with code 0.
                        regainBatteryLifeForLive();
                        //更新对应设备的电量情况
                        GlobalAppManager.getInstance().updateDeviceInDB(Device.this);

                        GlobalApplication.getInstance().getUIHandler().postMessage(Device.this, BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS.getValue(), 0);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }
    }

    /**
     * 拖动播放的seek时间点（回放的时间点调整）
     * @param seekBcCalendar    想要拖动的时间点
     */
    public Boolean seekPlayBack(Calendar seekBcCalendar)
    {
        // A null time is rejected. When the device cannot seek, only the stored time changes and
        // true is returned without any native call.
        Boolean result = false;
        if(seekBcCalendar == null)
            return result;

        if(getCanNotSupportPlaybackSeek())
        {
            //不支持seek
            setCurPlaybackOpenTime(seekBcCalendar);
            result = true;
            return result;
        }

        // Calendar months are 0-based, so 1 is added: January, stored as 0, goes out as 1.
        int ret = JniAPI.nativePlaybackSeek(getDeviceHandle()
                ,seekBcCalendar.get(Calendar.YEAR)
                ,seekBcCalendar.get(Calendar.MONTH) + 1
                ,seekBcCalendar.get(Calendar.DAY_OF_MONTH)
                ,seekBcCalendar.get(Calendar.HOUR_OF_DAY)
                ,seekBcCalendar.get(Calendar.MINUTE)
                ,seekBcCalendar.get(Calendar.SECOND));

        // Any non-negative native result counts as success, and only then is the stored playback
        // time replaced.
        if(ret >= 0)
        {
            setCurPlaybackOpenTime(seekBcCalendar);
            Log.i("Device","seekPlayBack success!");
        }
        else
        {
            Log.e("Device","seekPlayBack failed!");
        }

        result = ret >= 0;

        return result;
    }
    /**
     * 获取某个通道在某个范围之内有录像文件
     * @param channleIndex 通道号
     * @param startTime  开始时间
     * @param endTime  结束时间
     * @return 是否能正确获取
     */
    public Boolean getRecordFileDayInfo(int channleIndex,Calendar startTime,Calendar endTime)
    {
        Boolean result = false;

        if(startTime == null || endTime == null) {
            Log.e("Device", "(getRecordFileDayInfo) ---startTime or endTime is null");
            return result;
        }

        Channel channel = getChannelAtIndex(channleIndex);
        if(channel == null) {
            Log.e("Device", "(getRecordFileDayInfo) --- channel is null");
            return result;
        }

        // The cached entry for this channel is dropped before the request, so
        // getRecordFileDaysCallback creates a fresh one with the new range.
        if(null != mRecordFileDayInfo.get(channleIndex)){
            mRecordFileDayInfo.remove(channleIndex);
        }

        int startYear =     startTime.get(Calendar.YEAR);
        int startMonth =    startTime.get(Calendar.MONTH) + 1;
        int startDay =      startTime.get(Calendar.DAY_OF_MONTH);

        int endYear =       endTime.get(Calendar.YEAR);
        int endMonth =      endTime.get(Calendar.MONTH) + 1;
        int endDay =        endTime.get(Calendar.DAY_OF_MONTH);

        // Whole days are requested: the start day from 00:00:00 and the end day up to 23:59:59.
        int ret = JniAPI.nativeRemoteGetRecFileDaysByChannel(getDeviceHandle(),
                channleIndex,
                startYear,
                startMonth,
                startDay,
                0,
                0,
                0,
                endYear,
                endMonth,
                endDay,
                23,
                59,
                59);
        if(ret != 0)
            Log.e("Device","(getRecordFileDayInfo) --- nativeRemoteGetRecFileDaysByChannel fail ...");

        // Unlike seekPlayBack, only exactly 0 counts as success here; true means the request was
        // accepted, not that data arrived.
        result = ret == 0;

        return result;
    }

    /**getTalkStateFromSDK
     * 获取当前sdk通话状态
     */
    public BC_TALK_STATE_E getTalkStateFromSDK()
    {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetAudioTalkState(getDeviceHandle(),jniRetData);
        // Any native failure is reported as NOTREADY.
        if(ret < 0)
            return BC_TALK_STATE_E.NOTREADY;
        else
            return BC_TALK_STATE_E.getEnumByValue(jniRetData.intValue());
    }
    public boolean talkOpen()
    {
        boolean isOpenSuccess = false;
        if(!isSupportTalk())
        {
            //不支持音频的话那么直接返回
            Log.e("Device", "(handlerMessage) --- not support talk");
            return isOpenSuccess;
        }


        synchronized (mLockObject) {

            // Always uses the first audio config, filled earlier by talkAbilityCallBack; holding
            // mLockObject keeps open, send and close from interleaving on the handle.
            TalkAbility.AudioConfig tempAudioConfig = mTalkAbilityInfo.getAudioConfigTable().getAudioConfigs()[0];
            int ret = JniAPI.nativeAudioTalkOpen(getDeviceHandle(),
                    tempAudioConfig.getAudioType(),
                    tempAudioConfig.getSampleRate(),
                    tempAudioConfig.getSamplePrecision(),
                    tempAudioConfig.getLengthPerEncoder(),
                    tempAudioConfig.getSoundTrack());
            // Observers are told the talk state changed whether or not the open succeeded.
            mObservable.deviceTalkStateChanged();
            if (ret < 0) {
                isOpenSuccess = false;
            } else {
                isOpenSuccess = true;
            }
        }

        return isOpenSuccess;
    }
    public boolean talkSend(byte [] data,int length)
    {
        boolean isSucess = false;
        synchronized (mLockObject) {
            // length goes to the native call separately from the array and is passed through
            // unchecked.
            int nativeAudioTalkSendStreamResult = JniAPI.nativeAudioTalkSendStream(getDeviceHandle(), data, length);
            isSucess = nativeAudioTalkSendStreamResult >= 0;
        }
        return isSucess;
    }

    public int talkClose()
    {
        synchronized (mLockObject) {
            // Returns the raw native code rather than a boolean, and notifies observers even when
            // the close fails.
            int closeSuccess = JniAPI.nativeAudioTalkClose(getDeviceHandle());
            mObservable.deviceTalkStateChanged();
            return closeSuccess;
        }
    }

    /**
     * 开始下载jni
     * @param startCalendar 开始时间
     * @param endCalendar  结束时间
     * @param isUseSubStream 是否使用副码流
     * @param channelIndex  通道号
     * @return  开始下载后返回的下载对应的句柄
     */
    public int startDownloadJni(Calendar startCalendar, Calendar endCalendar,boolean isUseSubStream, int channelIndex)
    {
        // Any invalid argument returns -1 before any native call is made.
        if(startCalendar == null || endCalendar == null || channelIndex >= getChannelCount() || getChannelAtIndex(channelIndex) == null){
            Log.e("Device", "(remoteStartDownloadJni) --- error params");
            return -1;
        }

        int startYear =     startCalendar.get(Calendar.YEAR);
        int startMonth =    startCalendar.get(Calendar.MONTH) + 1;
        int startDay =      startCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour =     startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMin =      startCalendar.get(Calendar.MINUTE);
        int startSec =      startCalendar.get(Calendar.SECOND);

        int endYear =       endCalendar.get(Calendar.YEAR);
        int endMonth =      endCalendar.get(Calendar.MONTH) + 1;
        int endDay =        endCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour =       endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMin =        endCalendar.get(Calendar.MINUTE);
        int endSec =        endCalendar.get(Calendar.SECOND);


        // Multi-channel devices add an underscore and the channel name after the device name; IPCs
        // add nothing.
        String deviceNameWithSuffix = "";
        if(!getIsIPCDevice()) {
            deviceNameWithSuffix = "_" + getChannelAtIndex(channelIndex).getChannelName();
        }
        else
            deviceNameWithSuffix = "";

        // For an IPC named Cam with UID ABC the file is the download folder plus
        // Cam_start_end_ABC.mp4, where start and end come from getCalendarString.
        String dstFileName =    GlobalApplication.getInstance().getDownloadFolder() + getDeviceName() + deviceNameWithSuffix + "_"
                + (getCalendarString(startCalendar) + "_") + getCalendarString(endCalendar) + "_" + getDeviceUid() + ".mp4";

        Log.d("Device","(startDownloadJni) --- dstFileName = " + dstFileName);
        int downloadHandle = JniAPI.nativeStartDownloadByTime(getDeviceHandle(),
                channelIndex,
                GlobalApplication.getInstance().getDownloadTempPath(),
                dstFileName,
                isUseSubStream,
                startYear,startMonth,startDay,startHour,startMin,startSec,
                endYear,endMonth,endDay,endHour,endMin,endSec);

        // The native call returns the download handle, or its own failure code.
        return downloadHandle;
    }

    /**
     * 删除该设备的临时快照文件
     */
    public void removeDeviceSnaps()
    {
        String lastFrameFromServerPathWithOutSuffix = getDeviceLastFramePath();
        if(null == lastFrameFromServerPathWithOutSuffix || lastFrameFromServerPathWithOutSuffix.isEmpty()){
            Log.e("Device","(removeDeviceSnaps) --- null == deviceLastFramePath || deviceLastFramePath.isEmpty()");
            return;
        }

        try
        {
            String snapPath = GlobalApplication.getInstance().getAppSdcardPath() + "snapCache";
            File snapResultFolder = new File(snapPath);
            // Deletes every file in the app's snapCache folder whose absolute path contains the
            // device path plus an underscore. For device path ending in /7 this matches /7_x but
            // not /17_x, because the character before 7 must be the separator.
            File[] fileArray = snapResultFolder.listFiles();
            if(fileArray != null){
                for (int i=0;i<fileArray.length;i++) {
                    if (fileArray[i] != null){
                        if(fileArray[i].getAbsolutePath() != null){
                            if(fileArray[i].getAbsolutePath().contains(lastFrameFromServerPathWithOutSuffix + "_")) {
                                fileArray[i].delete();
                            }
                        }
                    }
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        // Each channel then clears its own cached snapshots; missing channels are logged and
        // skipped.
        for(int i = 0;i < getChannelCount();i++){
            if(getChannelAtIndex(i) == null) {
                Log.e("Device", "(removeDeviceSnaps) ---device.getChannelAtIndex(i) is null");
                continue;
            }
            getChannelAtIndex(i).clearChannelOldSnapCache();
        }
    }

    public int addPushToServer(boolean isNeedOpenSubDevPush){
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String serialNumber = GlobalApplication.getInstance().get32SerialNumber();
        int ret = -1;
        // Registration needs a 32-character serial number and a non-empty FCM token; without
        // either, no native call is made and -1 is returned.
        if(null != serialNumber && 32 == serialNumber.length() && !TextUtils.isEmpty(refreshedToken)){
            Log.d("Device", "(addPushToServer) --- serial:" + serialNumber);
            ret = JniAPI.nativeRemotePushOpen(getDeviceHandle(),serialNumber,refreshedToken);
        }
        else {
            Log.e("Device", "(addPushToServer) --- serialNumber is null");
        }
        return ret;
    }

    public List<Channel> getPushChannels(String ALMCHN){
        // ALMCHN is a decimal bit mask with bit i selecting channel i. For example, 5 is binary
        // 101 and selects channels 0 and 2. Null, empty, unparsable or non-positive text selects
        // none.
        List<Channel> pushChannels = new ArrayList<>();
        int ALMCHN_INT = 0;
        if(ALMCHN != null && ALMCHN.length() > 0)
        {
            try
            {
                ALMCHN_INT = Integer.parseInt(ALMCHN);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if(ALMCHN_INT <= 0)
                return pushChannels;
        }

        List<Channel> channelList = getChannelList();
        if(channelList != null)
        {
            // At most 32 channels are tested, since the mask is a 32-bit int.
            for(int i = 0;i < channelList.size() && i < 32;i ++)
            {
                // 移位，只需要向左移位.
                int channelFlag = (1 << i);
                // 通道开关有打开的.
                if(( channelFlag & ALMCHN_INT) > 0)
                {
                    if(i >= channelList.size())
                        return pushChannels;

                    Channel tempChannel = channelList.get(i);
                    pushChannels.add(tempChannel);
                }
            }
        }
        return pushChannels;
    }

    public Boolean HTTPRemovePushTokenFromServer(){
        // Uses the push UID stored at registration, and falls back to the device UID when it is
        // missing.
        String pushUID = getPushUID();
        if(pushUID == null ||pushUID.isEmpty()){
            Log.e("Device", "(HTTPRemovePushTokenFromServer) --- push uid is null or empty");
            pushUID = getDeviceUid();
        }
        if(pushUID == null ||pushUID.isEmpty()){
            return false;
        }

        String serialNumber = GlobalApplication.getInstance().get32SerialNumber();
        if(null == serialNumber || 32 != serialNumber.length()){
            Log.e("Device", "(HTTPRemovePushTokenFromServer) --- serialNumber is null");
            return false;
        }
        OkHttpClient httpClient = GlobalApplication.getInstance().getGlobalOkHttpClient();
        if (null == httpClient) {
            Log.e("Device", "(HTTPRemovePushTokenFromServer) --- error http client");
            return false;
        }

        try
        {
            String httpPushServerIp = GlobalApplication.getInstance().getAppClient().getHTTPPushServerIp();
            if(null == httpPushServerIp) {
                Log.e("Device", "(HTTPRemovePushTokenFromServer) --- error server address");
                return false;
            }

            String url = "http://" + httpPushServerIp + "/devices/" + pushUID + "/notifications/listeners/" + serialNumber;

            Log.d("Device", "(HTTPRemovePushTokenFromServer) --- " + url);

            Request request = new Request.Builder()
                    .url(url)
                    .method("DELETE", null)
                    .build();

            // execute blocks the calling thread until the server answers; Android rejects network
            // calls on the main thread, so callers must use a background thread.
            Call removePushCall = GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request);
            Response removePushResponse = removePushCall.execute();
            if (removePushResponse.isSuccessful()) {
                String responseJson = removePushResponse.body().string();
                Log.d("Device", "(HTTPRemovePushTokenFromServer) --- success" + responseJson);
                Gson gson = new Gson();
                mPushCloseBean = gson.fromJson(responseJson, PushCloseBean.class);
                if (mPushCloseBean == null || mPushCloseBean.getStatus() == null)
                    Log.d("Device", "(HTTPRemovePushTokenFromServer) --- mPushCloseBean error");
                // Only a status code of 0 turns the stored push flag off.
                if (0 == mPushCloseBean.getStatus().getCode()) {
                    Log.d("Device", "(HTTPRemovePushTokenFromServer) --- close push success");
                    setIsPushOn(false);
                }else {
                    Log.e("Device", "(HTTPRemovePushTokenFromServer) --- close push failed");
                }
            }else{
                Log.e("Device", "(HTTPRemovePushTokenFromServer) --- close push failed");
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        // The return value reflects the stored flag, so it is also true when push was already off
        // before the call.
        return !getIsPushOn();
    }

    public Boolean UDPRemovePushFromServer(){
        String pushUID = getPushUID();
        int pushHandle = getPushHandle();
        String pushUIDKey = getPushUIDKey();
        Boolean queryResult = false;
        // All three values saved at push registration are needed to build the cancel message;
        // otherwise false is returned at once.
        if(pushUID == null || -1 == pushHandle || pushUIDKey == null )
            return queryResult;
        DatagramSocket udpClient = null;
        try {
            udpClient = new DatagramSocket();
        }catch (SocketException e1) {
            e1.printStackTrace();
        }
        DatagramPacket datagramPacket;

        try
        {
            // A random session id is generated for each cancel message.
            UUID uuid = UUID.randomUUID();
            String session = uuid.toString();

            StringBuilder sendMessageBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sendMessageBuilder.append("<pms version=\"1.0\">\n");
            sendMessageBuilder.append("<action>cancel</action>\n");
            sendMessageBuilder.append("<session>");
            sendMessageBuilder.append(session);
            sendMessageBuilder.append("</session>\n");
            sendMessageBuilder.append("<uid>");
            sendMessageBuilder.append(pushUID);
            sendMessageBuilder.append("</uid>\n");
            sendMessageBuilder.append("<uidkey>");
            sendMessageBuilder.append(pushUIDKey);
            sendMessageBuilder.append("</uidkey>\n");
            sendMessageBuilder.append("<phone>\n");
            sendMessageBuilder.append("<register_handle>");
            sendMessageBuilder.append(pushHandle);
            sendMessageBuilder.append("</register_handle>\n");
            sendMessageBuilder.append("</phone>\n");
            sendMessageBuilder.append("</pms>");
            String sendMessage = sendMessageBuilder.toString();
            Log.e("Device", "(UDPRemovePushFromServer) --- cancel push, uid: " + pushUID);

            if(null == sendMessage){
                return queryResult;
            }

            InetAddress pushInetAddress = InetAddress.getByName(ServerAddress.getUDPPushHost());

            // The XML text is encoded by the native layer before it is sent, and replies are
            // decoded by parserRemovePushXMl in the same way.
            byte[] sendBuffer = JniAPI.nativeEncodeUDPPacket(sendMessage);
            datagramPacket = new DatagramPacket(sendBuffer, sendBuffer.length, pushInetAddress, ServerAddress.getUDPPushPort());

            int timeOut = 3000;
            udpClient.setSoTimeout(timeOut);
            udpClient.send(datagramPacket);
            int retryTimes = 0;

            byte[] byteRecMessage = new byte[1024];
            DatagramPacket recieveDatagramPacket = new DatagramPacket(byteRecMessage, byteRecMessage.length);
            // Each receive waits up to 3 seconds. A timeout resends the packet and counts one
            // retry; a parse error counts a retry without resending. Three straight timeouts give
            // four sends in total and about 9 seconds of waiting.
            while (retryTimes < 3) {
                try {
                    //如果接收到数据。 再处理.
                    recieveDatagramPacket = new DatagramPacket(byteRecMessage, byteRecMessage.length);
                    udpClient.receive(recieveDatagramPacket);
                    byte[] recieveByte = recieveDatagramPacket.getData();
                    int length = recieveDatagramPacket.getLength();

                    //解析xml
                    queryResult = parserRemovePushXMl(recieveByte, length);

                    if(queryResult)
                        setIsPushOn(false);

                    // The loop ends after the first reply that parses, whether or not its rspcode
                    // was 0.
                    break;

                } catch (SocketTimeoutException e) {
                    //超时的话，则马上 重试。重试3次。
                    Log.d("Device", "timeout , retry ... ... ... " + retryTimes);
                    udpClient.send(datagramPacket);
                    retryTimes++;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    //解析错误。 请继续重试。不break.
                    retryTimes++;
                }
            }

            udpClient.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    private String getCalendarString(Calendar tempCalendar){
        String timeString = "";
        if(tempCalendar != null) {
            try {
                // Normally produces a zero-padded 14-digit yyyyMMddHHmmss string. The fallback
                // joins unpadded fields, so hour 9 and minute 5 become 95 instead of 0905. A null
                // calendar gives an empty string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                timeString = sdf.format(tempCalendar.getTime());
            }
            catch (Exception e){
                int startYear = tempCalendar.get(Calendar.YEAR);
                int startMonth = tempCalendar.get(Calendar.MONTH) + 1;
                int startDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                int startHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
                int startMin = tempCalendar.get(Calendar.MINUTE);
                int startSec = tempCalendar.get(Calendar.SECOND);
                timeString = "" + startYear + startMonth + startDay + startHour + startMin + startSec;
            }
        }
        return timeString;
    }

    public String stopDownloadJni() {
        // The native result bytes are decoded as UTF-8; null or undecodable data gives an empty
        // string.
        byte[] retStr = JniAPI.nativeStopDownload(getDeviceHandle());
        String curTime = "";
        if (retStr != null) {
            try {
                curTime = new String(retStr, "utf8");
            } catch (Exception e) {
            }
        }
        return curTime;
    }

    public boolean getIsDownloading() {
        return JniAPI.nativeGetIsDownloading(getDeviceHandle());
    }

    public Boolean resetPushAction(final PushManager pushManager, final String token, final String localIp) {
        return false;
    }

    private UDPRspInfo UDPAddPushToServer(String localIp, String uid, String token) {
        return null;
    }

    public void openDeviceAsync() {
        // Already open: nothing happens. Not open: a non-blocking force-open is queued on the
        // device thread. Opening: a task polls the state every 100 ms up to 100 times, about 10
        // seconds, holding the device thread so later queued tasks wait for the open to finish.
        BC_DEVICE_STATE_E state = getDeviceState();
        if(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED != state
                && BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING != state) {
            post(new Runnable() {
                @Override
                public void run() {
                    JniAPI.nativeDeviceForceOpen(getDeviceHandle(), false);
                }
            });
        } else if(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING == state) {
            // If it's opening, just wait for it right in another thread
            post(new Runnable() {
                @Override
                public void run() {
                    int time = 100;
                    while(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING == getDeviceState()) {
                        if(0 >= time--) break;
                        Utility.threadSleep(100);
                    }
                }
            });
        }
    }

    public static Boolean parserRemovePushXMl(byte[] byucBuf, int size) throws XmlPullParserException, IOException {
        if (null == byucBuf) {
            return false;
        }
        // Decodes the packet natively, then parses it as UTF-8 XML. Returns true at the first
        // rspcode element whose value is 0; other rspcode values do not stop the scan, and
        // reaching the end gives false.
        byte[] byDeBuf = JniAPI.nativeDecodeUDPPacket(byucBuf, size);
        String result = new String(byDeBuf, "utf-8");

        XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
        pullFactory.setNamespaceAware(true);
        XmlPullParser xmlPULL = pullFactory.newPullParser();

        if (null == xmlPULL) {
            return false;
        }

        StringReader sr = new StringReader(result);
        xmlPULL.setInput(sr);

        int eventType = xmlPULL.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlPULL.getName().equals("rspcode"))   {
                        String xmlStrVal = xmlPULL.nextText();
                        // Integer.valueOf throws NumberFormatException for non-numeric text; this
                        // method does not catch it.
                        int type = Integer.valueOf(xmlStrVal);
                        if (type == 0) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }//end switch

            eventType = xmlPULL.next();
        }//end while

        return false;
    }

    public static UDPRspInfo parserPushAddXMl(byte[] byucBuf, int size, String uid) throws XmlPullParserException, IOException {
        return null;
    }

    public void talkAbilityCallBack(int cmd, int rspCode, int nAudioType, int nSampleRate
            , int nSamplePrecision, int nLengthPerCoed, int nSoundTrack) {
        if(null == mTalkAbilityInfo) {
            Log.e("Device", "(talkAbilityCallBack) --- mTalkAbilityInfois null");
            return;
        }

        // NOTE: Now the audio configs is default with ONE
        TalkAbility.AudioConfig config = mTalkAbilityInfo.getAudioConfigTable().getAudioConfigs()[0];
        config.setAudioType(nAudioType);
        config.setSampleRate(nSampleRate);
        config.setSamplePrecision(nSamplePrecision);
        config.setLengthPerEncoder(nLengthPerCoed);
        config.setSoundTrack(nSoundTrack);
    }

    public void hasSeekCallback(boolean hasSeek) {
        // A true value from the native side makes seekPlayBack skip the native seek and only store
        // the requested time.
        mCanNotSupportPlaybackSeek = hasSeek;
    }

    public void systemCallback(int cmd, int rspCode, byte[] deviceNameBuf, byte[] modelBuf, byte[] serialNoBuf, byte[] buildDayBuf, byte[] hardwareVerBuf, byte[] cfgVerBuf,
                               byte[] firmwareVerBuf, byte[] detailBuf, byte[] cc3200VerBuf, byte[] spVerBuf) {

        String deviceNameStr = "", modelStr = "", buildDayStr = "", hardwareVerStr = ""
                , cfgVerStr = "", firmwareVerStr = "", detailStr = "", cc3200VerStr = "", spVerStr = "";

        // Device strings are decoded as GBK. A decoding failure stops the block, so that field and
        // every later one stay empty. The serial number is decoded and then discarded.
        try {
            deviceNameStr = new String(deviceNameBuf, "GBK");
            modelStr = new String(modelBuf, "GBK");
            new String(serialNoBuf, "GBK");
            buildDayStr = new String(buildDayBuf, "GBK");
            hardwareVerStr = new String(hardwareVerBuf, "GBK");
            cfgVerStr = new String(cfgVerBuf, "GBK");
            firmwareVerStr = new String(firmwareVerBuf, "GBK");
            detailStr = new String(detailBuf, "GBK");
            cc3200VerStr = new String(cc3200VerBuf, "GBK");
            spVerStr = new String(spVerBuf, "GBK");
        }catch (Exception e) {
            e.printStackTrace();
        }

        checkNeedUpgradeBoard(firmwareVerStr);

        // A changed hardware version is persisted and announced to observers even when no remote
        // manager exists; isSupportClipUpgrade reads this stored value.
        if(mDBDeviceInfo != null) {
            String oldHardwareVerStr = mDBDeviceInfo.getHardwareVerString();
            if(oldHardwareVerStr == null || !oldHardwareVerStr.equals(hardwareVerStr)) {
                mDBDeviceInfo.setHardwareVerString(new String(hardwareVerStr));
                GlobalAppManager.getInstance().updateDeviceInDB(Device.this);
                mObservable.deviceAbilityChanged();
            }
        }

        // Without a remote manager the system info is dropped and no UI message is posted.
        if(mDeviceRemoteManager == null) {
            Log.e("Device","(systemCallback) --- mDeviceRemoteManager is null");
            return;
        }

        if(mDeviceRemoteManager.getSystemInfo() == null) {
            mDeviceRemoteManager.setSystemInfo(new SystemInfo());
        }
        mDeviceRemoteManager.getSystemInfo().setDeviceName(deviceNameStr);
        mDeviceRemoteManager.getSystemInfo().setModel(modelStr);
        mDeviceRemoteManager.getSystemInfo().setBuildNo(buildDayStr);
        mDeviceRemoteManager.getSystemInfo().setHwNo(hardwareVerStr);
        mDeviceRemoteManager.getSystemInfo().setCfgVer(cfgVerStr);
        mDeviceRemoteManager.getSystemInfo().setFwVer(firmwareVerStr);
        mDeviceRemoteManager.getSystemInfo().setDetails(detailStr);
        mDeviceRemoteManager.getSystemInfo().setCC3200Ver(cc3200VerStr);
        mDeviceRemoteManager.getSystemInfo().setCSpVer(spVerStr);

        Log.d("Device","(systemCallback) --- ");

        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);
    }

    public void wifiUdidListCallback(int cmd, int rspCode, byte[] udidBuf, int nRssi, int index) {
        if(mDeviceRemoteManager == null) {
            Log.e("Device","(wifiUdidListCallback) --- mDeviceRemoteManager is null");
            return;
        }
        if(mDeviceRemoteManager.getWifiInfo() == null) {
            mDeviceRemoteManager.setWifiInfo(new BCWifiInfo());
        } else {
            // Entries arrive one per callback; index 0 starts a new list when the Wi-Fi info
            // already exists. No UI message is posted here.
            if(index == 0) {
                mDeviceRemoteManager.getWifiInfo().setUdidList(new ArrayList<BCUdid>());
            }
        }

        try {
            String udid = new String(udidBuf,"utf8");
            BCWifiInfo info = mDeviceRemoteManager.getWifiInfo();
            BCUdid bcUdid = new BCUdid();
            bcUdid.setSignal(nRssi);
            bcUdid.setUdid(udid);
            info.getUdidList().add(bcUdid);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkNeedUpgradeBoard(final String firmwareVersion) {
        // Only devices whose record allows auto update are checked. The check runs on the device
        // thread, and a confirmation starts the online update there.
        if(getIsSupportAutoUpdate()) {
            getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeBoardManager.getInstance().checkIfNeedUpgrade(getDeviceUid(), firmwareVersion, new CheckUpgradeBoardManager.NeedUpgradeCallback() {
                        @Override
                        public void onConfirm() {
                            remoteOnlineUpdateJni();
                            Log.d("UpgradeBoard", "onConfirmUpgradeBoard");
                        }

                        @Override
                        public void onReject() {
                            Log.d("UpgradeBoard", "onRejectUpgradeBoard");
                        }
                    });
                }
            });
        }
    }

    public void songDeviceInfoCallback(int isSupportQRCode, int isBattery, int songP2PType) {
        // The native side passes 1 for true; any other value stores false.
        mDBDeviceInfo.setIsSupportQRCode(isSupportQRCode == 1);
        mDBDeviceInfo.setIsBatteryDevice(isBattery == 1);
        mSongP2PType = BC_SONG_P2P_TYPE_E.getEnumByValue(songP2PType);
    }

    private void getRfAlarmInDeviceThread() {
        // Only an IPC whose ability data reports RF version 2 requests the RF alarm config, always
        // for RF id 0.
        if(this.getIsIPCDevice() && 2 == getDeviceAbilityInfo().getRfVersion()) {
            getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    remoteGetRfAlarmCfgJni(0);
                }
            });
        }
    }

    private void getArmTypeInDeviceThread() {
        // The RF version is rechecked inside the Runnable because the record may change between
        // posting and running.
        if(!this.getIsIPCDevice() && (1 == this.getRfVersion()
                || 2 == this.getRfVersion() || 3 == this.getRfVersion())) {
            getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(1 == getRfVersion()
                            || 2 == getRfVersion() || 3 == getRfVersion()) {
                            remoteGetRFSensorJni();
                    }
                }
            });
        }
    }

    private void setPushInDeviceThread() {
        // Registers push when the device does not support push and push is off, or when push is on
        // but the stored FCM token differs from the current one; a null current token counts as
        // different.
        if((!getIsSupportPush() && !getIsPushOn()) || (getIsPushOn() && !((getDBDeviceInfo().getFCMPushToken()).equals(FirebaseInstanceId.getInstance().getToken())))) {
            getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    addPushToServer(false);
                }
            });
        }
    }

    private void IPCSnapInDeviceThread() {
        // Only IPCs are snapped, and only channel 0, into that channel's temporary last-frame
        // path.
        if(getIsIPCDevice()) {

            final Channel theOnlyChannel = getChannelAtIndex(0);
            if(null == theOnlyChannel) {
                Log.e("Device", "(IPCSnapInDeviceThread) --- theOnlyChannel is null");
                return;
            }

            getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    final String channelSnapTempPath = theOnlyChannel.getChannelLastFrameTempPath();
                    JniAPI.nativeRemoteSnap(getDeviceHandle(), 0, channelSnapTempPath);
                }
            });

        }
    }

    public void getWifiInfoCallback(int cmd, int rspCode, int mode, byte[] cSSID, int channelIndex, int authMode, int encryptType, byte[] passwordBuf, int listSize) {

        if(mDeviceRemoteManager == null) {
            Log.e("Device","(getWifiInfoCallback) --- mDeviceRemoteManager is null");
            return;
        }
        if(mDeviceRemoteManager.getWifiInfo() == null) {
            mDeviceRemoteManager.setWifiInfo(new BCWifiInfo());
        }

        String SSID = "";
        String password = "";
        // The password is decoded after the SSID, so a failure on the SSID leaves both empty.
        try {
            SSID = new String(cSSID,"utf8");
            password = new String(passwordBuf,"utf8");
        }catch (Exception e){
        }

        BCWifiInfo info = mDeviceRemoteManager.getWifiInfo();
        info.setMode(mode);
        info.setSSid(SSID);
        info.setChannelIndex(channelIndex);
        info.setAuthmod(authMode);
        info.setEncryptType(encryptType);
        info.setPassword(password);
        info.setListSize(listSize);

        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);

    }

    public void getWifiSignalCallback(int cmd, int rspCode, int nRssi) {
        if(mDeviceRemoteManager == null) {
            Log.e("Device","(getWifiInfoCallback) --- mDeviceRemoteManager is null");
            return;
        }
        if(mDeviceRemoteManager.getBCWifiSignalInfo() == null) {
            mDeviceRemoteManager.setBCWifiSignalInfo(new BCWifiSignalInfo());
        }

        mDeviceRemoteManager.getBCWifiSignalInfo().setSignal(nRssi);

        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);
    }

    public void getP2PCfgCallback(int cmd, int rspCode, int iEnable) {
        Log.d("Device", "(getP2PCfgCallback) --- iEnable =" + iEnable);
    }

    public void rfSensorCallback(int cmd, int rspCode, int iEnable, int iSensor) {

        Log.d("Device", "(rfSensorCallback) --- iEnable =" + iEnable+"type="+iSensor);
        // Disabled sensors are shown as disarm (3); otherwise the sensor value is stored as the
        // mode.
        if (iEnable == 0){
            setRFMode(3);
        } else {
            setRFMode(iSensor);
        }
        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);
    }

    public void downloadCutProgressCallback(int cmd, int rspCode, long currentSize, long totalSize) {
        if (mDownloadProgress == null){
            mDownloadProgress = new DownloadProgress();
        }

        // Sizes are overwritten on each report and every report is posted, so the UI sees each
        // progress step.
        mDownloadProgress.currentSize = currentSize;
        mDownloadProgress.totalSize = totalSize;
        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);
    }

    public void abilityCallback(int cmd,int rspCode) {

        // Each query below is a synchronous native lookup on the ability data the SDK already
        // holds; a failed lookup gives false or -1 instead of aborting the update.
        mDeviceAbilityInfo.setHasSubStreamRecord(getIsDeviceSupportReplaySubStreamFromSDK());
        mDeviceAbilityInfo.setRfAlarmAbility(getIsDeviceSupportRFFromSDK());
        mDeviceAbilityInfo.setRfVersion(getDeviceRFVersionFromSDK());
        mDeviceAbilityInfo.setIsSupportWifi(isDeviceSupportWifiCfgFromSDK());
        mDeviceAbilityInfo.setIsSupportPush(getIsDeviceSupportPushFromSDK());
        mDeviceAbilityInfo.setPushType(getDevicePushTypeFromSDK());
        mDeviceAbilityInfo.setIsSupportTalk(getIsDeviceSupportTalkFromSDK());
        mDeviceAbilityInfo.setIsSupportAutoUpdate(getIsDeviceSupportAutoUpdateFromSDK());

        mDeviceAbilityInfo.setIsSupportEmailTask(getIsSupportEmailTaskFromSDK());
        mDeviceAbilityInfo.setIsSupportAudioTask(getIsSupportAudioTaskFromSDK());
        mDeviceAbilityInfo.setIsSupportPushTask(getIsSupportPushTaskFromSDK());

        mDeviceAbilityInfo.setIsSupportSDCard(isDeviceSupportSDCardFromSDK());

        mDeviceAbilityInfo.setIsIPCDevice(getIsIPCFromSDK());
        mDeviceAbilityInfo.setIsWifiIPC(getIsWifiIPCFromSDK());
        mDeviceAbilityInfo.setIsHasAdminPermission(getIsHasAdminPermissionFromSDK());
        mDeviceAbilityInfo.setIsIPCDevice(getIsIPCFromSDK());
        mDBDeviceInfo.setLoginType(getDeviceLoginTypeFromSDK());

        Log.d("Device", "(abilityCallback) --- UID: " + getDeviceUIDFromSDK() + " IP:" + getDeviceIPFromSDK());

        // The ability results are copied into the persisted record so that the isSupport getters
        // keep working after restart without a new query.
        mDBDeviceInfo.setIsSupportPlayback(getIsDeviceSupportReplayFromSDK());
        mDBDeviceInfo.setIsSupportRF(mDeviceAbilityInfo.getRfAlarmAbility());
        mDBDeviceInfo.setPushType(mDeviceAbilityInfo.getPushType());
        mDBDeviceInfo.setIsSupportPush(mDeviceAbilityInfo.isSupportPush());
        mDBDeviceInfo.setIsSupportWifi(mDeviceAbilityInfo.isSupportWifi());
        mDBDeviceInfo.setRfVersion(mDeviceAbilityInfo.getRfVersion());
        mDBDeviceInfo.setIsSupportAutoUpdate(mDeviceAbilityInfo.isSupportAutoUpdate());
        mDBDeviceInfo.setIsSupportSDCard(mDeviceAbilityInfo.isSupportSDCard());
        mDBDeviceInfo.setIsWifiIpc(mDeviceAbilityInfo.isWifiIPC());
        mDBDeviceInfo.setIsHasAdminPermission(mDeviceAbilityInfo.isHasAdminPermission());
        mDBDeviceInfo.setIsIpc(mDeviceAbilityInfo.isIPCDevice());
        mDBDeviceInfo.setDeviceType(BC_DEVICE_TYPE_E.getEnumByValue(getDeviceTypeFromSDK()).getName());
        mDBDeviceInfo.setIsSupportEmailTask(mDeviceAbilityInfo.isSupportEmailTask());
        mDBDeviceInfo.setIsSupportPushTask(mDeviceAbilityInfo.isSupportPushTask());
        mDBDeviceInfo.setIsSupportAudioTask(mDeviceAbilityInfo.isSupportAudioTask());
        mDBDeviceInfo.setIsSupportTalk(mDeviceAbilityInfo.isSupportTalk());
        mDBDeviceInfo.setIsSupportSubStreamPlayback(getIsDeviceSupportReplaySubStreamFromSDK());

        // Must be set before the channel loop: channels need it before they read their own ability
        // data.
        this.setHasAbilityData(true);

        //If you want to get Channel's ability data ,please set hasAbilityData true;
        this.mListChannelsLock.readLock().lock();
        for (int i=0;i<this.mChannels.size();i++) {
            Channel mChannel = this.mChannels.get(i);
            mChannel.getChannelAbilityJni();
        }
        this.mListChannelsLock.readLock().unlock();

        // These helpers post their work to the device thread in this order: snapshot, push, arm
        // type, RF alarm. Each runs only when its own condition holds.
        IPCSnapInDeviceThread();

        // Push registration is only considered for devices without RF support, and the SDK is
        // queried again here instead of the cached flag being used.
        if (!getIsDeviceSupportRFFromSDK()) {
            setPushInDeviceThread();
        }

        getArmTypeInDeviceThread();

        getRfAlarmInDeviceThread();

        GlobalAppManager.getInstance().updateDeviceInDB(this);

        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);

        mObservable.deviceAbilityChanged();
    }

    public void deviceAlarmReportCallback(int cmd, int respondCode, int[] alarms) {
        if (alarms == null) {
            Log.e("Device", "(deviceAlarmReportCallback) --- alarmReports is null");
            return;
        }
        for (int i = 0; i < getChannelCount(); i++) {
            Channel movingChannel = getChannelAtIndex(i);
            if (movingChannel == null) {
                Log.e("Device", "(deviceAlarmReportCallback) movingChannel--- is null");
                continue;
            }
            // alarms is indexed by channel; 0 clears the live motion flag and any other value sets
            // it.
            if (alarms[i] == 0) {
                movingChannel.setIsSomethingMovingInLive(false);
            } else {
                movingChannel.setIsSomethingMovingInLive(true);

            }
        }

    }


    public void deviceGetUserInfoItemCallback(int cmd, int respondCode, byte[] userName, byte[] password, byte[] localRight,
                                              byte[] oldIpcRight, byte[] userIP, byte[] macAddr, int magicNum, int loginState, int priority,
                                              int uerSetState, int bootPwd) {
        // One user per callback. A decoding failure drops that user; otherwise it is appended to
        // mUserList.
        try {
            String userNameTmp = new String(userName, "utf8");
            String passwordTmp = new String(password, "utf8");
            String localRightTmp = new String(localRight, "utf8");
            String oldIpcRightTmp = new String(oldIpcRight, "utf8");
            String userIpTmp = new String(userIP, "utf8");
            String macAddrTmp = new String(macAddr, "utf8");
            BCUser bcUser = new BCUser();
            bcUser.setUserName(userNameTmp);
            bcUser.setPassword(passwordTmp);
            bcUser.setLocalRight(localRightTmp);
            bcUser.setOldIpcRight(oldIpcRightTmp);
            bcUser.setMagicNum(magicNum);
            bcUser.setUserIp(userIpTmp);
            bcUser.setMacAddr(macAddrTmp);
            bcUser.setPriority(priority);
            bcUser.setUerSetState(uerSetState);
            bcUser.setBootPwd(bootPwd);
            mUserList.add(bcUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pushOpenCallback(int cmd, int respondCode, int pushHandle, byte[] pushUID, byte[] pushUIDKey) {
        if (respondCode == 0) {
            // On success the current FCM token is stored so setPushInDeviceThread can detect a
            // later token change.
            this.getDBDeviceInfo().setFCMPushToken(FirebaseInstanceId.getInstance().getToken());
            GlobalAppManager.getInstance().updateDeviceInDB(this);

            setIsPushOn(true);
            setPushHandle(pushHandle);

            try {
                if (pushUID != null && pushUIDKey != null) {

                    String stringUID = new String(pushUID, "utf8");
                    String stringUIDkey = new String(pushUIDKey, "utf8");
                    if (stringUID != null) {
                        setPushUID(stringUID);
                    }
                    if (stringUIDkey != null) {
                        setPushUIDKey(stringUIDkey);
                    }
                } else {
                    Log.e("Device", "(pushOpenCallback) --- error uid or error uidkey");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success is downgraded to response code 19 when the push UID or key is still missing
            // afterwards.
            if (getPushUID() == null || getPushUIDKey() == null) {
                respondCode = 19;
            }
        } else {
            Log.e("Device", "(pushOpenCallback) --- failed, respond code: " + respondCode);
        }

        // Only notify UI when the device supports push
        if (getIsSupportPush()) {
            // Notify UI
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
    }

    public void setConfigCallback(int cmd, int respondCode) {
        // The pending timeout is cancelled first, so the timeout Runnable cannot post a second
        // message with E_BC_RSP_TIMEOUT after the real reply.
        removeCMDTimeoutCallback(cmd);

        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);

        //Notify Device details and channel detail there is a change of talk-state.
        if (BC_CMD_E.E_BC_CMD_TALK_OPEN.getValue() == cmd || BC_CMD_E.E_BC_CMD_TALK_CLOSE.getValue() == cmd) {
            mObservable.deviceTalkStateChanged();
        }
    }


    public void loginInfoChangeCallback(int cmd, int respondCode, boolean useP2P, String ip, int port, String uid) {
        Log.d("Device", "(loginInfoChangeCallback) --- useP2P = " + useP2P + "; cIp = " + ip + "; port = " + port + "; cUID =" + uid);

        // The IP is compared exactly, the UID ignoring case, and the port as a string: stored 9000
        // and port 9000 compare equal. A null stored value counts as changed.
        boolean isIpChanged = true;
        if (getDeviceIp() != null && getDeviceIp().equals(ip)) {
            isIpChanged = false;
        }

        boolean isUIDChanged = true;
        if (getDeviceUid() != null && getDeviceUid().equalsIgnoreCase(uid)) {
            isUIDChanged = false;
        }

        boolean isPortChanged = true;
        if (getDevicePort() != null && getDevicePort().equals("" + port)) {
            isPortChanged = false;
        }

        if (isIpChanged) {
            Log.d("Device", "(loginInfoChangeCallback) --- isIpChanged");
            setDeviceIp(ip);
        }

        if (isUIDChanged) {
            Log.d("Device", "(loginInfoChangeCallback) --- isUIDChanged");
            setDeviceUid(uid);
        }


        if (isPortChanged) {
            Log.d("Device", "(loginInfoChangeCallback) --- isPortChanged");
            setDevicePort("" + port);
        }

        // Database and SDK are updated on the device thread, and only when something actually
        // changed.
        if (isIpChanged || isUIDChanged || isPortChanged) {
            Log.d("Device", "(loginInfoChangeCallback) --- modifyDeviceInDBAndSDK");
            postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    GlobalAppManager.getInstance().modifyDeviceInDBAndSDK(Device.this);
                }
            });
        }
    }

    public void deviceStateCallback(int cmd, int state) {

        if (BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE.getValue() == cmd
                || BC_CMD_E.E_BC_CMD_LOGOUT.getValue() == cmd
                || BC_CMD_E.E_BC_CMD_RECONNECT.getValue() == cmd) {

            if (BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE.getValue() == cmd) {

                // On a successful open, the channel list follows the SDK's count when that count
                // is positive and different, and the device is marked online with the current
                // time. Any other connection state marks it offline.
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED.getValue() == state) {
                    int channelCountFromSDK = getDeviceChannelCountFromSDK();
                    if (channelCountFromSDK > 0 && getChannelCount() != channelCountFromSDK) {
                        setChannelCount(channelCountFromSDK);
                        GlobalAppManager.getInstance().updateDeviceInDB(this);
                    }
                    mOnlineInfo.mIsOnline = true;
                    mOnlineInfo.mLastOpenMillis = System.currentTimeMillis();
                } else {
                    mOnlineInfo.mIsOnline = false;
                }
            }

            // Notify UI
            //Notify Device details and channel detail there is a change of device login-state.
            if (BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE.getValue() == cmd) {
                mObservable.deviceLoginStateChanged();
            }

            // Logout and reconnect skip the online bookkeeping and only reach this UI post; the
            // posted code is always 0, not the state.
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, 0);
        } else if (BC_CMD_E.E_BC_CMD_CAMERA_STATE.getValue() == cmd) {

            mListChannelsLock.readLock().lock();
            // Video loss sets preview status -9. Only a channel still at -9 moves to -7 when video
            // returns, so other statuses are kept.
            for (Channel channel : mChannels) {
                // -9: video lost
                if (channel.getIsVideoLostFromSDK()) {
                    channel.setPreviewStatus(-9);

                } else {
                    if (-9 == channel.getPreviewStatus()) {
                        channel.setPreviewStatus(-7);
                    }
                }

                channel.reloadSupportExtenStream();
            }
            mListChannelsLock.readLock().unlock();
        } else {
            Log.e("Device", "(deviceStateCallback) --- to do:" + cmd);
        }
    }


    public void deviceReconnectCallback(int cmd, int respondCode) {
        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    public void deviceLoginCallback(int cmd, int result) {
        // The delegate is built and registered only once. Its successCallback ignores results
        // whose object is not this Device.
        if (mDeviceLoginCallback == null) {
            mDeviceLoginCallback = new ICallbackDelegate() {
                @Override
                public void successCallback(Object obj, int returnCode) {
                    if (obj != null && (obj instanceof Device) && obj.equals(Device.this)) {
                        // A non-positive count skips everything below, so no encode tables are
                        // read and no alarm reporting is started.
                        int channelCountFromSDK = getDeviceChannelCountFromSDK();
                        if (channelCountFromSDK > 0) {
                            if (getChannelCount() != channelCountFromSDK) {
                                setChannelCount(channelCountFromSDK);
                                GlobalAppManager.getInstance().updateDeviceInDB(Device.this);
                            }

                            mListChannelsLock.readLock().lock();
                            for (int i = 0; i < mChannels.size(); i++) {
                                Channel channel = mChannels.get(i);
                                // Encode tables are read before resetDeviceIFrameInfos, which
                                // inspects the channels' encode profiles to decide on I-frame
                                // streams.
                                channel.getEncodeTableFromSDK();
                            }
                            mListChannelsLock.readLock().unlock();

                            // Start alarm reporting on the device thread
                            startAlarmReportInDeviceThread();

                            // Tell the SDK whether I-frame preview and replay are needed
                            resetDeviceIFrameInfos();

                            // Only single-channel devices still using the default credentials are
                            // flagged to show the setup wizard.
                            if (channelCountFromSDK == 1) {
                                if (Device.this.isDeviceUsernamePasswordDefault()) {
                                    Device.this.setIsShowSetupWizard(true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void failCallback(Object obj, int returnCode) {
                    if (obj != null && (obj instanceof Device) && !obj.equals(this)) {
                        return;
                    }
                }

                @Override
                public void timeoutCallback(Object obj, int returnCode) {
                    if (obj != null && (obj instanceof Device) && !obj.equals(this)) {
                        return;
                    }
                }
            };

            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_LOGIN, mDeviceLoginCallback);
        }

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, result);
    }

    private void startAlarmReportInDeviceThread() {
        getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                JniAPI.nativeRemoteStartAlarmReport(getDeviceHandle());
            }
        });
    }

    private void detectIFrameInfosInDeviceThread() {
        // Requests each channel's encode config on the device thread, under the channel read lock.
        getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                mListChannelsLock.readLock().lock();
                for (int i = 0; i < mChannels.size(); i++) {
                    Channel channel = mChannels.get(i);
                    channel.remoteGetEncodeCfgJni();
                }
                mListChannelsLock.readLock().unlock();
            }
        });
    }

    private void resetDeviceIFrameInfos() {
        boolean needIFrame = false;
        // I-frame streams are needed when a channel has no encode profiles
        // or a main stream larger than 1920 * 1080
        mListChannelsLock.readLock().lock();
        // A channel with no profiles, or any main stream wider than 1920 or taller than 1080,
        // turns I-frames on: 2560 by 1440 gives true, 1920 by 1080 gives false. The inner break
        // only ends that channel's profile loop.
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            ArrayList<EncodeProfile> encodeProfiles = channel.getEncodeProfiles();
            if (encodeProfiles == null || encodeProfiles.size() == 0) {
                needIFrame = true;
                break;
            }
            for (EncodeProfile encodeProfile : encodeProfiles) {
                if (encodeProfile.getMainProfile().getWidth() > 1920
                        || encodeProfile.getMainProfile().getHeight() > 1080) {
                    needIFrame = true;
                    break;
                }
            }
        }
        mListChannelsLock.readLock().unlock();

        final boolean finalNeedIFrame = needIFrame;
        // The decision is made on the calling thread, then both the preview and replay settings
        // are sent together on the device thread.
        getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                JniAPI.nativeSetDeviceIFramePreview(getDeviceHandle(), finalNeedIFrame);
                JniAPI.nativeSetDeviceIFrameReplay(getDeviceHandle(), finalNeedIFrame);
            }
        });
    }

    public void getRecordConfigCallback(int cmd, int respondCode, boolean bOverWrite, int recordDuration, int postRecord, boolean bIsPreRecord) {
        // Without a remote manager the reply is dropped and no UI message is posted; the same
        // holds for the network, update and email callbacks below.
        if (mDeviceRemoteManager == null) {
            Log.e("Device", "(getRecordConfigCallBack) --- mDeviceRemoteManager is null");
            return;
        }
        Log.e("Device", "(getRecordConfigCallBack) --- bOverWrite:" + bOverWrite + ";iPackageTime=" + recordDuration + "; iPostRecordTime =" + postRecord + ";bPreRecord=" + bIsPreRecord);
        if (mDeviceRemoteManager.getRecord() == null) {
            Log.e("Device", "(getRecordConfigCallBack) ---record is null");
            mDeviceRemoteManager.setRecord(new Record());
        }

        Record record = mDeviceRemoteManager.getRecord();
        record.setIsOverWrite(bOverWrite);
        record.setIsPreRecord(bIsPreRecord);
        record.setPostRecord(postRecord);
        record.setRecordDur(recordDuration);

        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }


    /****************************
     * Network start
     ***************************/
    public void networkStateCallback(int cmd, int respondCode, int ipObtain, int autoDns,
                                     String ip, String mask, String gateway, String mac,
                                     String dns1, String dns2) {
        Log.d("Device", "(networkStateCallback) --- ");

        if (getDeviceRemoteManager() == null) {
            Log.e("Device", "(networkStateCallback) --- getDeviceRemoteManager() is null");
            return;
        }

        if (getDeviceRemoteManager().getNetworkStateInfo() == null) {
            getDeviceRemoteManager().setNetworkStateInfo(new NetworkStateInfo());
        }

        getDeviceRemoteManager().getNetworkStateInfo().setIpObtain(ipObtain);
        getDeviceRemoteManager().getNetworkStateInfo().setAutodns(autoDns);
        getDeviceRemoteManager().getNetworkStateInfo().setIp(ip);
        getDeviceRemoteManager().getNetworkStateInfo().setMask(mask);
        getDeviceRemoteManager().getNetworkStateInfo().setGateway(gateway);
        getDeviceRemoteManager().getNetworkStateInfo().setMac(mac);
        getDeviceRemoteManager().getNetworkStateInfo().setDns1(dns1);
        getDeviceRemoteManager().getNetworkStateInfo().setDns2(dns2);

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /****************************
     * Network end
     ***************************/

    /****************************
     * Update start
     ***************************/


    public void autoUpdateCallback(int cmd, int respondCode, int enable) {
        if (getDeviceRemoteManager() == null) {
            Log.e("Device", "(autoUpdateCallback) --- getDeviceRemoteManager() is null");
            return;
        }

        if (getDeviceRemoteManager().getOnlineUpgradeInfo() == null) {
            getDeviceRemoteManager().setOnlineUpgradeInfo(new OnlineUpgradeInfo());
        }

        // Any non-zero enable value means automatic upgrade is on.
        getDeviceRemoteManager().getOnlineUpgradeInfo().setIsAutoUpgrade(enable != 0);

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    public void hasNewFirmwareCallback(int cmd, int respondCode, int isHasNewFirmware) {
        // The flag lives on Device itself, yet without a remote manager it is neither updated nor
        // posted.
        if (getDeviceRemoteManager() == null) {
            Log.e("Device", "(hasNewFirmwareCallback) --- getDeviceRemoteManager() is null");
            return;
        }

        setIsHasNewFirmware(isHasNewFirmware != 0);

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    public void upgradeStatusCallback(int cmd, int respondCode, int upgradeStatus, int packetSize, int downloadSize) {

        // Created on the first status report; from then on the field is never null, which marks
        // that upgrade information exists.
        if (mOnlineUpgradeStatusInfo == null) {
            mOnlineUpgradeStatusInfo = new OnlineUpgradeStatusInfo();
        }

        mOnlineUpgradeStatusInfo.setUpgradeStatus(upgradeStatus);
        mOnlineUpgradeStatusInfo.setPacketSize(packetSize);
        mOnlineUpgradeStatusInfo.setDownloadSize(downloadSize);

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /*****************************
     * Update end
     ****************************/


    /*****************************
     * RF start
     ******************************/
    public void deviceRfGetCallback(int cmd, int respondCode, boolean bCopyTo, int iRFID, boolean bEnable, int invalid,
                                    boolean bAudioWarning, boolean bSendPush, boolean bEMail, boolean bRecord,
                                    int[] arrayTime, int bSupportVoiceWarningThreshold, int VoiceWarningThreshold) {
        mRFDetector.setIsEnable(bEnable);
        mRFDetector.setRfId(iRFID);
        mRFDetector.setIsCopyTo(bCopyTo);
        mRFDetector.setInvalid(invalid);
        mRFDetector.setIsAudioWarning(bAudioWarning);
        mRFDetector.setIsSendPush(bSendPush);
        mRFDetector.setIsSendEmail(bEMail);
        mRFDetector.setIsRecord(bRecord);
        mRFDetector.setTimeTable(arrayTime);
        mRFDetector.setIsSupportSensitivity(bSupportVoiceWarningThreshold != 0);
        mRFDetector.setSensitivityMode(VoiceWarningThreshold);
        // Only the enable state is persisted in the record; the rest of the detector stays in
        // memory.
        getDBDeviceInfo().setIsRfAlarmOpen(bEnable);
        GlobalAppManager.getInstance().updateDeviceInDB(this);
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /*****************************
     * RF end
     ******************************/
    public void getAutoRebootCfgCallBack(int cmd, int respondCode, boolean isEnabled, int day, int hour, int min, int second) {

        Log.e("Device", "(getAutoRebootCfgCallBack) --- isEnabled=" + isEnabled + "day" + day + "hour" + hour + "min" + min + "second" + second);

    }

    public void getEmailConfigCallBack(int cmd, int respondCode,
                                       String account,      //Account use to send email
                                       String password,
                                       String receiverOne,
                                       String receiverTwo,
                                       String receiverThree,
                                       String smtpServer,
                                       boolean bSSL,
                                       int iSmtpPort,
                                       int iAttachment,
                                       boolean bSupportVideo,
                                       boolean bSupportTextType,
                                       int iWithText,
                                       int iMailInterval,
                                       byte[] senderNickName) {
        if (mDeviceRemoteManager == null) {
            Log.e("Device", "(getEmailConfigCallBack) --- mDeviceRemoteManager is null");
            return;
        }

        if (mDeviceRemoteManager.getEmailInfo() == null) {
            mDeviceRemoteManager.setEmailInfo(new EmailInfo());
        }

        String nickname = "";
        try {
            // The nickname arrives as UTF-8 bytes while the other fields arrive as strings;
            // decoding failure leaves it empty.
            nickname = new String(senderNickName, "utf8");
        } catch (Exception e) {

        }
        EmailInfo emailInfo = mDeviceRemoteManager.getEmailInfo();
        emailInfo.setSenderAddress(account);
        emailInfo.setPassword(password);
        emailInfo.setRecAdd1(receiverOne);
        emailInfo.setRecAdd2(receiverTwo);
        emailInfo.setRecAdd3(receiverThree);
        emailInfo.setSMTPServer(smtpServer);
        // The port is stored as text in EmailInfo.
        String iSmtpPorts = String.valueOf(iSmtpPort);
        emailInfo.setSMTPPort(iSmtpPorts);
        emailInfo.setIsEnableSSl(bSSL);
        emailInfo.setAttachType(iAttachment);
        emailInfo.setInterval(iMailInterval);
        emailInfo.setIsSupportTextType(bSupportTextType);
        emailInfo.setPictureAttachType(iWithText);
        emailInfo.setSenderNickname(nickname);
        emailInfo.setIsSupportVideoAttachment(bSupportVideo);


        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * general request callback
     */
    public void generalStateCallback(int cmd, int respondCode, int standard, int timezone, int dateFormat, int timeFormat, int iYear, int iMonth, int iDay, int iHour, int iMin, int iSecond, byte[] deviceName) {
        if (this.getDeviceRemoteManager() == null) {
            Log.e("Device", "(generalStateCallback) --- getDeviceRemoteManager() is null");
            return;
        }
        if (this.getDeviceRemoteManager().getSysGeneral() == null) {
            this.getDeviceRemoteManager().setSysGeneral(new BCSYSGeneral());
        }
        String string = "";
        try {
            // The device name is decoded as GBK, as in systemCallback; the integer codes are
            // converted with each enum's enumForValue.
            string = new String(deviceName, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.getDeviceRemoteManager().getSysGeneral().mVideStandard = BCSYSGeneral.BC_TVSYSTEM_E.enumForValue(standard);
        this.getDeviceRemoteManager().getSysGeneral().mTimezone = timezone;
        this.getDeviceRemoteManager().getSysGeneral().mDateFormat = BCSYSGeneral.BC_DATE_TYPE_E.enumForValue(dateFormat);
        this.getDeviceRemoteManager().getSysGeneral().mTimeFormat = BCSYSGeneral.BC_TIME_FMT_E.enumForValue(timeFormat);
        this.getDeviceRemoteManager().getSysGeneral().mYear = iYear;
        this.getDeviceRemoteManager().getSysGeneral().mMonth = iMonth;
        this.getDeviceRemoteManager().getSysGeneral().mDay = iDay;
        this.getDeviceRemoteManager().getSysGeneral().mHour = iHour;
        this.getDeviceRemoteManager().getSysGeneral().mMin = iMin;
        this.getDeviceRemoteManager().getSysGeneral().mSecond = iSecond;
        this.getDeviceRemoteManager().getSysGeneral().mDeviceName = string;
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * dst request callback
     */
    public void dstStateCallback(int cmd, int respondCode, int dstEnable, int dstOffset, int dstStartMonth, int dstStartIndex, int dstStartWeekday, int dstStartHour, int dstStartMinute, int dstStartSecond, int dstEndMonth, int dstEndIndex, int dstEndWeekday, int dstEndHour, int dstEndMinute, int dstEndSecond) {
        if (this.getDeviceRemoteManager() == null) {
            Log.e("Device", "(dstStateCallback) --- getDeviceRemoteManager() is null");
            return;
        }
        if (this.getDeviceRemoteManager().getGeneralDSTData() == null) {
            this.getDeviceRemoteManager().setGeneralDSTData(new BCDSTData());
        }
        //set dst data
        this.getDeviceRemoteManager().getGeneralDSTData().mEnable = dstEnable != 0 ? true : false;
        this.getDeviceRemoteManager().getGeneralDSTData().mOffset = dstOffset;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartMonth = dstStartMonth;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartWeek = dstStartIndex;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartHour = dstStartHour;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartMinute = dstStartMinute;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartSecond = dstStartSecond;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndMonth = dstEndMonth;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndWeek = dstEndIndex;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndHour = dstEndHour;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndMinute = dstEndMinute;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndSecond = dstEndSecond;
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * hdd cfg request callback
     */
    public void getHddCfgCallback(int cmd, int respondCode, int iNumber, int iCapacityG, int iCapacityM, boolean bFormat, boolean bMount, int iRemainSizeG, int iRemainSizeM, int hddSize, int index, boolean isAllHddNeedFormat) {
        // 1: no disk, 2: every disk needs formatting, 0: usable disk present
        if (hddSize == 0) {
            mPlaybackHddState = 1;
        } else {
            if (isAllHddNeedFormat) {
                mPlaybackHddState = 2;
            } else mPlaybackHddState = 0;
        }

        if (this.mDeviceRemoteManager != null) {
            if (this.mDeviceRemoteManager.getHDDList() == null) {
                this.mDeviceRemoteManager.setHDDInfoList(new ArrayList<>());
            }
            if (index == 0) {
                this.mDeviceRemoteManager.getHDDList().clear();
            }
        }
        if (hddSize == 0) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
            return;
        }
        if (this.mDeviceRemoteManager != null) {
            HDDInfo hdd = new HDDInfo();
            String label = "";
            // Numbers above 100 are labelled eSATA; others use their number as the label.
            if (iNumber > 100) {
                label = "eSATA";
            } else {
                label = String.valueOf(iNumber);
            }
            Double freeSpace;
            Double capacity;
            // A megabyte part of -1 with a positive gigabyte part adds one gigabyte, and the -1
            // then rounds to 0.00: 930 and -1 give 931.0.
            if (iCapacityM == -1 && iCapacityG > 0) {
                iCapacityG++;
            }
            // Free space is clamped to capacity: capacity 931 GB plus 512 MB with free 931 GB plus
            // 600 MB becomes 931 plus 512.
            if (iRemainSizeG > iCapacityG
                    || (iRemainSizeG == iCapacityG && iRemainSizeM > iCapacityM)) {
                iRemainSizeG = iCapacityG;
                iRemainSizeM = iCapacityM;
            }
            // Megabyte parts become fractions of a gigabyte rounded half-up to two decimals, so
            // 931 GB plus 512 MB gives 931.5.
            freeSpace = (double) (iRemainSizeM / 1024.0);
            capacity = (double) (iCapacityM / 1024.0);

            try {
                // BigDecimal throws NumberFormatException for NaN or infinite doubles, which is
                // why the unrounded fallback exists.
                BigDecimal tmpBig = new BigDecimal(freeSpace);
                freeSpace = tmpBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                tmpBig = new BigDecimal(capacity);
                capacity = tmpBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                // keep the unrounded values
                freeSpace = (double) (iRemainSizeM / 1024.0);
                capacity = (double) (iCapacityM / 1024.0);
            }

            float hddFreeSpace = (float) (iRemainSizeG + freeSpace);
            float hddCapacity = (float) (iCapacityG + capacity);
            hdd.setHDDLabel(label);
            hdd.setHDDCapacity(hddCapacity);
            hdd.setHDDFormat(bFormat);
            hdd.setHDDMount(bMount);
            hdd.setHDDFreeSpace(hddFreeSpace);
            hdd.setINumber(iNumber);
            this.mDeviceRemoteManager.getHDDList().add(hdd);
        }
        // Only the last disk of the report triggers the UI message, so listeners see the complete
        // list.
        if (index == hddSize - 1) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
    }

    /**
     * get record file days callback
     */
    public void getRecordFileDaysCallback(int cmd, int respondCode, int channelId,
                                          int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int[] recordFileDay) {
        Calendar startCalendar = Calendar.getInstance();
        // Months arrive 1-based and are converted to Calendar's 0-based months; the time of day
        // keeps the current clock values.
        startCalendar.set(startYear, startMonth - 1, startDay);

        if (startCalendar == null) {
            Log.e("Device", "(run) --- startCalendar is null");
            return;
        }

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endYear, endMonth - 1, endDay);
        if (endCalendar == null) {
            Log.e("Device", "(run) --- endCalendar is null");
            return;
        }

        if (mRecordFileDayInfo == null) {
            Log.e("Device", "(run) ---mRecordFileDayInfo is null");
            return;
        }

        if (recordFileDay == null) {
            Log.e("Device", "(run) --- is null");
            return;
        }
        // The day count uses day-of-month only: days 1 to 31 give 31 entries, copied from
        // recordFileDay up to its length.
        int datesSize = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH) + 1;

        if (datesSize > 0) {
            ArrayList<Integer> datesFileType = new ArrayList<>();
            for (int i = 0; i < datesSize; i++) {
                if (i < recordFileDay.length) {
                    datesFileType.add(recordFileDay[i]);
                }
            }
            if (mRecordFileDayInfo.get(channelId) == null) {
                ChannelRecordFileDayInfo channelRecordFileDayInfo = new ChannelRecordFileDayInfo();
                channelRecordFileDayInfo.setEndTime(endCalendar);
                channelRecordFileDayInfo.setStartTime(startCalendar);
                channelRecordFileDayInfo.setRecordFileTypes(datesFileType);
                mRecordFileDayInfo.put(channelId, channelRecordFileDayInfo);
            } else {
                ChannelRecordFileDayInfo channelRecordFileDayInfo = mRecordFileDayInfo.get(channelId);
                // When a cached entry exists for the channel, a reply with a different start day
                // is ignored and not posted.
                if (!Utility.isSameDay(channelRecordFileDayInfo.getStartTime(), startCalendar)) {
                    Log.d("Device", "(getRecordFileDaysCallback) --- current month change FileTypes");
                    return;
                }
                channelRecordFileDayInfo.setRecordFileTypes(datesFileType);
            }
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
    }

    public void getApModeInfoCallback(int cmd, int respondCode, int iNeedApWifiWizard, byte[] essid) {
        // The UI is told only when the AP Wi-Fi wizard is needed; the ESSID is stored whenever
        // present.
        if (iNeedApWifiWizard != 0) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
        if (essid != null) {
            try {
                mApDeviceSSID = new String(essid, "utf8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The device reports abnormal callback
     *
     * @param cmd           command
     * @param respondCode   response code
     * @param iExceptionCode Exception code
     */
    public void reportDeviceExceptionCallback(int cmd, int respondCode, int iExceptionCode) {
        Log.d("Device", "(reportDeviceExceptionCallback) --- iExceptionCode = " + iExceptionCode);
        // Any non-zero exception code sets the flag, which the battery statistics reply can also
        // change.
        mIsReportDeviceException = (iExceptionCode != 0);
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * Get the device handle.
     *
     * @return the handle that designates this device in the SDK, or -1 when there is none.
     */
    public int getDeviceHandle() {
        return mDeviceHandle;
    }

    public void setDeviceHandle(int mDeviceHandle) {
        // On a change, the old handle's channel objects and device object are unregistered, then
        // this device and its channels are registered under the new handle. Changing from -1 to 5
        // only registers; setting the same value does nothing.
        if (mDeviceHandle != this.mDeviceHandle) {
            if (-1 != this.mDeviceHandle) {
                this.mListChannelsLock.readLock().lock();
                for (Channel channel : this.mChannels) {
                    JniAPI.nativeDeleteChannelObj(this.mDeviceHandle, channel.getChannelId());
                }
                this.mListChannelsLock.readLock().unlock();
                JniAPI.nativeDeleteDeviceObj(this.mDeviceHandle);
            }
            if (-1 != mDeviceHandle) {
                JniAPI.nativeSetDeviceObj(mDeviceHandle, this);
                this.mListChannelsLock.readLock().lock();
                for (Channel channel : this.mChannels) {
                    JniAPI.nativeSetChannelObj(mDeviceHandle, channel.getChannelId(), channel);
                }
                this.mListChannelsLock.readLock().unlock();
            }
            this.mDeviceHandle = mDeviceHandle;
        }
    }

    public DBDeviceInfo getDBDeviceInfo() {
        return mDBDeviceInfo;
    }

    public boolean post(Runnable r) {
        // Creates the device thread if needed, so posting never hits a null handler.
        return getDeviceHandler().post(r);
    }

    // Opens the device on its handler thread, then sends the command.
    public void postAsync(final DeviceCommand command, final BC_CMD_E cmd, final ICallbackDelegate delegate) {
        // Runs on the device thread: a blocking open, then the command only if the device reports
        // open. The delegate is registered for cmd unless the send reports a failure with no
        // callback. Every failure path calls onFail on the UI handler thread.
        post(new Runnable() {
            @Override
            public void run() {
                // Login before use device to communicate with it.
                openDevice();
                final BC_DEVICE_STATE_E deviceState = getDeviceState();
                if (deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                    // Only when device was opened already, send commands.
                    final int ret = command.sendCommand();
                    if (!BC_RSP_CODE.isFailedNoCallback(ret)) {
                        // Async command callback
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(cmd, delegate);
                    } else {
                        // Command failed.
                        GlobalApplication.getInstance().getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                command.onFail(deviceState, ret);
                            }
                        });
                    }
                } else {
                    // FAIL !!!
                    GlobalApplication.getInstance().getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // When the device is not open the command is never sent, and onFail
                            // receives E_BC_RSP_NOT_INIT.
                            command.onFail(deviceState, BC_RSP_CODE.E_BC_RSP_NOT_INIT.getValue());
                        }
                    });
                }
            }
        });
    }

    public void closeDeviceAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                closeDevice();
            }
        });
    }

    public void setDBDeviceInfo(DBDeviceInfo dbDeviceInfo) {
        // Fills every null field of the incoming record with a default before installing it, so
        // the getters below can unbox without null checks.
        if (dbDeviceInfo.getFCMPushToken() == null) {
            dbDeviceInfo.setFCMPushToken("");
        }
        if (dbDeviceInfo.getDeviceName() == null) {
            dbDeviceInfo.setDeviceName(Device.getDefaultDeviceName());
        }
        if (dbDeviceInfo.getDeviceIp() == null) {
            dbDeviceInfo.setDeviceIp("");
        }
        if (dbDeviceInfo.getDevicePort() == null) {
            dbDeviceInfo.setDevicePort("9000");
        }
        if (dbDeviceInfo.getDeviceUid() == null) {
            dbDeviceInfo.setDeviceUid("");
        }
        if (dbDeviceInfo.getDeviceEmail() == null) {
            dbDeviceInfo.setDeviceEmail("");
        }
        if (dbDeviceInfo.getDeviceUserName() == null) {
            dbDeviceInfo.setDeviceUserName("admin");
        }
        if (dbDeviceInfo.getDevicePassword() == null) {
            // getDefaultPassword checks the record that is still installed, because the new record
            // is assigned only at the end of this method.
            String password = getDefaultPassword();
            dbDeviceInfo.setDevicePassword(password);
        }
        if (dbDeviceInfo.getChannelCount() == null) {
            dbDeviceInfo.setChannelCount(0);
        }
        if (dbDeviceInfo.getLoginType() == null) {
            dbDeviceInfo.setLoginType(1);
        }
        if (dbDeviceInfo.getIsPushOn() == null) {
            dbDeviceInfo.setIsPushOn(false);
        }
        if (dbDeviceInfo.getArmType() == null) {
            dbDeviceInfo.setArmType(0);
        }
        if (dbDeviceInfo.getPushType() == null) {
            dbDeviceInfo.setPushType(0);
        }
        if (dbDeviceInfo.getPushUID() == null) {
            dbDeviceInfo.setPushUID("");
        }
        if (dbDeviceInfo.getPushHandle() == null) {
            dbDeviceInfo.setPushHandle(-1);
        }
        if (dbDeviceInfo.getPushUIDKey() == null) {
            dbDeviceInfo.setPushUIDKey("");
        }
        if (dbDeviceInfo.getDeviceType() == null) {
            dbDeviceInfo.setDeviceType(DEFAULT_DEVICE_TYPE);
        }
        if (dbDeviceInfo.getTokenRefreshRsp() == null) {
            dbDeviceInfo.setTokenRefreshRsp(-2);
        }
        if (dbDeviceInfo.getIsSupportRF() == null) {
            dbDeviceInfo.setIsSupportRF(false);
        }
        if (dbDeviceInfo.getIsSupportPush() == null) {
            dbDeviceInfo.setIsSupportPush(false);
        }
        if (dbDeviceInfo.getIsSupportWifi() == null) {
            dbDeviceInfo.setIsSupportWifi(false);
        }
        if (dbDeviceInfo.getRfVersion() == null) {
            dbDeviceInfo.setRfVersion(-1);
        }
        if (dbDeviceInfo.getIsSupportAutoUpdate() == null) {
            dbDeviceInfo.setIsSupportAutoUpdate(false);
        }
        if (dbDeviceInfo.getIsSupportAudioTask() == null) {
            dbDeviceInfo.setIsSupportAudioTask(false);
        }
        if (dbDeviceInfo.getIsSupportEmailTask() == null) {
            dbDeviceInfo.setIsSupportEmailTask(false);
        }
        if (dbDeviceInfo.getIsSupportPushTask() == null) {
            dbDeviceInfo.setIsSupportPushTask(false);
        }
        if (dbDeviceInfo.getIsSupportWifiTest() == null) {
            dbDeviceInfo.setIsSupportWifiTest(false);
        }
        if (dbDeviceInfo.getIsSupportTimeFormat() == null) {
            dbDeviceInfo.setIsSupportTimeFormat(false);
        }
        if (dbDeviceInfo.getIsSupportSDCard() == null) {
            dbDeviceInfo.setIsSupportSDCard(false);
        }
        if (dbDeviceInfo.getIsIpc() == null) {
            dbDeviceInfo.setIsIpc(true);
        }
        if (dbDeviceInfo.getIsWifiIpc() == null) {
            dbDeviceInfo.setIsWifiIpc(false);
        }
        if (dbDeviceInfo.getIsHasAdminPermission() == null) {
            dbDeviceInfo.setIsHasAdminPermission(false);
        }
        if (dbDeviceInfo.getIsSupportPlayback() == null) {
            dbDeviceInfo.setIsSupportPlayback(false);
        }
        if (dbDeviceInfo.getIsRfAlarmOpen() == null) {
            dbDeviceInfo.setIsRfAlarmOpen(false);
        }
        if (dbDeviceInfo.getBatteryPageLastReadTime() == null) {
            dbDeviceInfo.setBatteryPageLastReadTime(0L);
        }
        if (dbDeviceInfo.getIsSupportTalk() == null) {
            dbDeviceInfo.setIsSupportTalk(false);
        }
        if (dbDeviceInfo.getIsHasAbilityData() == null) {
            dbDeviceInfo.setIsHasAbilityData(false);
        }
        if (dbDeviceInfo.getDeviceBatteryLifeForLive() == null) {
            dbDeviceInfo.setDeviceBatteryLifeForLive(500);
        }
        if (dbDeviceInfo.getIsShowSetupWizard() == null) {
            dbDeviceInfo.setIsShowSetupWizard(false);
        }
        if (dbDeviceInfo.getIsSupportQRCode() == null) {
            dbDeviceInfo.setIsSupportQRCode(false);
        }
        if (dbDeviceInfo.getIsBatteryDevice() == null) {
            dbDeviceInfo.setIsBatteryDevice(false);
        }
        if (dbDeviceInfo.getIsSupportSubStreamPlayback() == null) {
            // default value is true
            dbDeviceInfo.setIsSupportSubStreamPlayback(true);
        }
        this.mDBDeviceInfo = dbDeviceInfo;
        // Setting the id also recomputes the snapshot paths for it.
        setDeviceId(mDBDeviceInfo.getId().intValue());
    }

    public int getDeviceId() {
        return this.mDBDeviceInfo.getId().intValue();
    }

    public void setDeviceId(int nDeviceId) {
        this.mDBDeviceInfo.setId(((long) nDeviceId));
        refreshLastFramePath();
    }


    //Check whether the username and password on this device are the factory defaults
    public boolean isDeviceUsernamePasswordDefault() {
        // Unlike getIsUnsafePassword, both the user name and password comparisons here are
        // case-sensitive.
        return "admin".equals(getUserName()) && this.getDefaultPassword().equals(this.mDBDeviceInfo.getDevicePassword());
    }

    public int getLoginType() {
        return mDBDeviceInfo.getLoginType();
    }

    public void setLoginType(int mLoginType) {
        this.mDBDeviceInfo.setLoginType(mLoginType);
    }

    public String getDeviceName() {
        return mDBDeviceInfo.getDeviceName();
    }

    public void setDeviceName(String deviceName) {

        this.mDBDeviceInfo.setDeviceName(deviceName);
    }

    public String getDeviceIp() {
        return mDBDeviceInfo.getDeviceIp();
    }

    /********************************************************************************/

    public void setDeviceIp(String deviceIp) {
        mDBDeviceInfo.setDeviceIp(deviceIp);
    }

    public String getDevicePort() {
        return mDBDeviceInfo.getDevicePort();
    }

    public void setDevicePort(String devicePort) {
        mDBDeviceInfo.setDevicePort(devicePort);
    }

    public String getPassword() {
        return mDBDeviceInfo.getDevicePassword();
    }

    public void setPassword(String password) {
        mDBDeviceInfo.setDevicePassword(password);
    }

    public String getUserName() {
        return mDBDeviceInfo.getDeviceUserName();
    }

    public void setUserName(String userName) {
        mDBDeviceInfo.setDeviceUserName(userName);
    }

    public String getDeviceUid() {
        return mDBDeviceInfo.getDeviceUid();
    }

    public void setDeviceUid(String deviceUid) {
        mDBDeviceInfo.setDeviceUid(deviceUid);
    }

    public String getDeviceEmail() {
        return mDBDeviceInfo.getDeviceEmail();
    }

    public void setDeviceEmail(String deviceEmail) {
        mDBDeviceInfo.setDeviceEmail(deviceEmail);
    }

    public int getPushType() {
        return mDBDeviceInfo.getPushType();
    }

    /**
     * Set push type in the device.
     *
     * @param pushType
     *      the push type
     */
    private void setPushType(int pushType) {
        mDBDeviceInfo.setPushType(pushType);
    }

    public Boolean getIsPushOn() {
        return mDBDeviceInfo.getIsPushOn();
    }

    public void setIsPushOn(Boolean isPushOn) {
        mDBDeviceInfo.setIsPushOn(isPushOn);
    }

    /**
     * Get the push UID.
     *
     * @return The uid for pushing.
     */
    public String getPushUID() {
        return mDBDeviceInfo.getPushUID();
    }

    /**
     * Set the push UID.
     *
     * @param pushUID
     *      This is the uid for pushing.
     */
    public void setPushUID(String pushUID) {
        mDBDeviceInfo.setPushUID(pushUID);
    }

    public int getPushHandle() {
        return mDBDeviceInfo.getPushHandle();
    }

    public void setPushHandle(int pushHandle) {
        mDBDeviceInfo.setPushHandle(pushHandle);
    }

    /**
     * Get the push UID key.
     *
     * @return The push UID key.
     */
    public String getPushUIDKey() {
        return mDBDeviceInfo.getPushUIDKey();
    }

    /**
     * Set the push UID key.
     *
     * @param pushUIDKey
     *      The push UID key.
     */
    public void setPushUIDKey(String pushUIDKey) {
        mDBDeviceInfo.setPushUIDKey(pushUIDKey);
    }

    /**
     * Get the armType. It indicates the device is armed or unarmed.
     *
     * @return the arm type
     */
    public int getArmType() {
        return mDBDeviceInfo.getArmType();
    }

    /**
     * Set the armType of the device.
     *
     * @param armType
     *      the arm type
     */
    public void setArmType(int armType) {
        mDBDeviceInfo.setArmType(armType);
    }

    public int getRefreshTokenRsp() {
        return mDBDeviceInfo.getTokenRefreshRsp();
    }

    public void setRefreshTokenRsp(int refreshTokenRsp) {
        mDBDeviceInfo.setTokenRefreshRsp(refreshTokenRsp);
    }

    public String getDeviceType() {
        return mDBDeviceInfo.getDeviceType();
    }

    /**************************** Device Info Model ****************************/

    public void setDeviceType(String deviceType) {
        mDBDeviceInfo.setDeviceType(deviceType);
    }

    public int getRFMode() {
        return mRFMode;
    }

    /**
     * Set the RF mode for device.
     *
     * @param RFMode
     *      the RF mode
     */
    public void setRFMode(int RFMode) {
        this.mRFMode = RFMode;
    }

    public Boolean getCanNotSupportPlaybackSeek() {
        return mCanNotSupportPlaybackSeek;
    }

    /**************************** Device Handler ****************************/

    //No matter how the name of this variable or method gets changed.
    //The connection, i.e., the communication between the device and its UI should be only one thread at a time!!!
    public void setDeviceHandler(Handler deviceHandler) {
        // Replaces the handler reference only; any thread created earlier keeps running.
        this.mDeviceHandler = deviceHandler;
    }

    public Handler getDeviceHandler() {
        // Double-checked lazy creation under mLockObject gives each device one thread named after
        // its id, for example DeviceHandlerThread7.
        if(mDeviceHandler == null){
            //only use one thread for one device.
            synchronized (mLockObject){
                if(mDeviceHandler == null){
                    mDeviceHandlerThread = new HandlerThread("DeviceHandlerThread" + getDeviceId());
                    mDeviceHandlerThread.start();
                    mDeviceHandler = new Handler(mDeviceHandlerThread.getLooper());
                }
            }
        }
        return mDeviceHandler;
    }

    public boolean postRunnableInDeviceThread(Runnable task) {
        // Creates the thread the same way as getDeviceHandler, but without taking mLockObject.
        if(mDeviceHandler == null) {
            mDeviceHandlerThread = new HandlerThread("DeviceHandlerThread" + getDeviceId());
            mDeviceHandlerThread.start();
            mDeviceHandler = new Handler(mDeviceHandlerThread.getLooper());
        }
        return mDeviceHandler.post(task);
    }

    /***********************************
     * Device Range
     ********************************************/

    public DeviceRemoteManager getDeviceRemoteManager() {
        return mDeviceRemoteManager;
    }

    public void setDeviceRemoteManager(DeviceRemoteManager mDeviceRemoteManager) {
        this.mDeviceRemoteManager = mDeviceRemoteManager;
    }

    public ReceiveInfo getReceiveInfo() {
        return mReceiveInfo;
    }

    public void setReceiveInfo(ReceiveInfo mReceiveInfo) {
        this.mReceiveInfo = mReceiveInfo;
    }

    public DeviceAbilityInfo getDeviceAbilityInfo() {
        return mDeviceAbilityInfo;
    }

    public void setDeviceAbilityInfo(DeviceAbilityInfo mDeviceAbilityInfo) {
        this.mDeviceAbilityInfo = mDeviceAbilityInfo;
    }

    public TalkAbility getTalkAbilityInfo() {
        return mTalkAbilityInfo;
    }

    public void setTalkAbilityInfo(TalkAbility mTalkAbilityInfo) {
        this.mTalkAbilityInfo = mTalkAbilityInfo;
    }

    public ArrayList<BCUser> getUserList() {
        return mUserList;
    }

    public void setUserList(ArrayList<BCUser> userList) {
        this.mUserList = userList;
    }

    /**-------------------------------PlaybackOpenTime Range----------------------------------------*/
    public Calendar getCurPlaybackOpenTime() {
        return mCurPlaybackOpenTime;
    }

    public void setCurPlaybackOpenTime(Calendar mCurPlaybackOpenTime) {
        this.mCurPlaybackOpenTime = mCurPlaybackOpenTime;
    }

    /** -------------------------------Last Frame Image of Channel -------------------------------*/

    public static String getTAG(){
        return "Device";
    }

    public String getDeviceLastFramePath() {
        return mDeviceLastFramePath;
    }

    public void setDeviceLastFramePath(String deviceSnapPath) {
        this.mDeviceLastFramePath = deviceSnapPath;
    }

    public String getTempDeviceLastFramePath() {
        return mTempDeviceLastFramePath;
    }

    public void setTempDeviceLastFramePath(String tempDeviceLastFramePath) {
        this.mTempDeviceLastFramePath = tempDeviceLastFramePath;
    }
    /************************************** Pager Range *******************************************/

    public int getPagerPosition() {
        return mPagerPosition;
    }

    public void setPagerPosition(int pagerPosition) {
        mPagerPosition = pagerPosition;
    }

    /************************************** Record Range *******************************************/

    public HashMap<Integer, ChannelRecordFileDayInfo> getRecordFileDayInfo() {
        return mRecordFileDayInfo;
    }

    public void setRecordFileDayInfo(HashMap<Integer, ChannelRecordFileDayInfo> recordFileDayInfo) {
        this.mRecordFileDayInfo = recordFileDayInfo;
    }

    /************************************** UidType Range ******************************************/

    /**
     * Indicate the type of UID.
     *
     * @param type
     *      "QR"
     *      "CARD"
     *      "UID_TYPE_OTHER"
     */
    public void setUIDType(String type){
        // Null or unrecognized types become UID_TYPE_OTHER; the check is case-sensitive, so
        // lower-case qr also becomes UID_TYPE_OTHER.
        if(type == null){
            type = "UID_TYPE_OTHER";
        }
        if(!type.equals("UID_TYPE_OTHER") && !type.equals("QR") && !type.equals("CARD")) {
            Log.e("Device","(setUIDType) --- error uid type set");
            type = "UID_TYPE_OTHER";
        }
        mDBDeviceInfo.setDeviceUidType(type);
    }

    /**
     * Get whether it is a battery device.
     * @return true means it is battery device, false means non-battery device.
     */
    public boolean isBatteryDevice(){
        if(mDBDeviceInfo == null){
            Log.e("Device","(isBatteryDevice) ---mDBDeviceInfo is null");
            return false;
        }
        // The stored battery flag, or a UID type of QR or CARD, marks a battery device.
        boolean isUidTypeDevice =
                "QR".equals(mDBDeviceInfo.getDeviceUidType()) ||
                "CARD".equals(mDBDeviceInfo.getDeviceUidType());
        return mDBDeviceInfo.getIsBatteryDevice() || isUidTypeDevice;
    }

    /**
     * Get whether it supports read QR code from screen.
     * @return true means this device support reading QR code from screen, false means it does not support.
     */
    public boolean isSupportQRCode(){
        if(mDBDeviceInfo == null) {
            Log.e("Device", "(isSupportQRCode) --- mDBDeviceInfo is null");
            return false;
        }
        boolean isUidTypeDevice =
                "QR".equals(mDBDeviceInfo.getDeviceUidType()) ||
                "CARD".equals(mDBDeviceInfo.getDeviceUidType());
        return mDBDeviceInfo.getIsSupportQRCode() || isUidTypeDevice;
    }

    /**
     * Get the remaining battery life of live view. The time unit here is minute!!!
     */
    public int regainBatteryLifeForLive() {
        String mUidType = mDBDeviceInfo.getDeviceUidType();
        // Without max battery data the life falls back to 500 for QR, 800 for CARD and 500
        // otherwise. With data, the value is divided by 1000 and then by 60: 3,000,000 gives 50.
        if(mBatteryAnalysisBean == null || mBatteryAnalysisBean.getData() == null || mBatteryAnalysisBean.getData().getMaxBatteryLife() == null) {
            switch (mUidType) {
                case "QR":
                    mDBDeviceInfo.setDeviceBatteryLifeForLive(500);
                    break;
                case "CARD":
                    mDBDeviceInfo.setDeviceBatteryLifeForLive(800);
                    break;
                default:
                    mDBDeviceInfo.setDeviceBatteryLifeForLive(500);
                    break;
            }
        }else{
            int life = mBatteryAnalysisBean.getData().getMaxBatteryLife().getColor();
            int miniuteLife = life/1000/60;
            mDBDeviceInfo.setDeviceBatteryLifeForLive(miniuteLife);
        }
        return mDBDeviceInfo.getDeviceBatteryLifeForLive();
    }
    /**************************** Device Ability ***********************************/

    public boolean getIsSupportMotion(){
        // Motion is supported only by devices that are neither Wi-Fi IPCs nor battery devices.
        return !getDBDeviceInfo().getIsWifiIpc() && !isBatteryDevice();
    }

    public boolean getIsWifiIpc(){
        return getDBDeviceInfo().getIsWifiIpc();
    }

    public boolean getIsSupportRf(){
        return mDBDeviceInfo.getIsSupportRF();
    }

    public boolean getIsSupportSDCard(){
        return mDBDeviceInfo.getIsSupportSDCard();
    }

    public boolean getIsSupportHDD(){
        // Non-IPC devices always report HDD support; an IPC needs SD card support.
        return (getIsIPCDevice() && getIsSupportSDCard()) || !getIsIPCDevice();
    }

    public boolean getIsSupportPlayback(){
        return mDBDeviceInfo.getIsSupportPlayback();
    }

    public boolean getIsSupportSubStreamPlayback(){
        return mDBDeviceInfo.getIsSupportSubStreamPlayback();
    }

    /**
     * Get IsSupportAutoUpdate config in Device
     */
    public boolean getIsSupportAutoUpdate(){
        return mDBDeviceInfo.getIsSupportAutoUpdate();
    }

    public String getUidType(){
        return mDBDeviceInfo.getDeviceUidType();
    }
    /**
     * Check whether the scanned text is a valid UID: 10 to 20 letters or digits.
     * @param scanResult
     * @return true indicates a valid UID and false indicates a invalid UID.
     */
    public static boolean isValidUid(String scanResult){
        if(scanResult == null){
            Log.e("Device","(isValidUid) --- scanResult is null");
            return false;
        }
        // Only 10 to 20 ASCII letters or digits pass: ABCD123456 is valid, ABC-123456 is not.
        if(scanResult.length() < 10 || scanResult.length() > 20) {
            return false;
        }
        for(int i = 0; i < scanResult.length(); i++){
            char element = scanResult.charAt(i);
            if((element >= 'A' && element <= 'Z') || (element >= 'a' && element <= 'z') || (element >= '0' && element <= '9')){
                continue;
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * Indicate whether the device is open successfully.
     */
    public boolean isDeviceOpen(){
        if(getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED){
            return true;
        }else{
            return false;
        }
    }
    /************************  New APP, New HW ***********************************/
    public boolean isHasNewFirmware() {
        return mIsHasNewFirmware;
    }

    public void setIsHasNewFirmware(boolean isNewFirmware) {
        mIsHasNewFirmware = isNewFirmware;
    }

    public RFDetector getRFDetector() {
        return mRFDetector;
    }

    public void setRFDetector(RFDetector mRFDetector) {
        this.mRFDetector = mRFDetector;
    }

    /************************  admin or not ***********************************/
    public boolean getHasAdminPermission() {
        String userName = getUserName();
        // The exact user name admin always has admin rights; any other user relies on the stored
        // flag.
        if(userName != null && userName.equals("admin")){
            return true;
        }
        return mDBDeviceInfo.getIsHasAdminPermission();
    }


    /**************************** Battery Information ***********************************/
    public BatteryAnalysisBean getBatteryAnalysisBean() {
        return mBatteryAnalysisBean;
    }

    public void setBatteryAnalysisBean(BatteryAnalysisBean mBatteryAnalysisBean) {
        this.mBatteryAnalysisBean = mBatteryAnalysisBean;
    }

    /**
     * 过多告警窗口 展示与不展示。
     * @return true 显示窗口； false 不显示窗口。
     */
    public boolean isShowTooMuchAlarm(){
        if(!isBatteryDevice()){
            return false;
        }
        boolean isHasBatteryInfo = getBatteryAnalysisBean() != null && getBatteryAnalysisBean().getData() != null && getBatteryAnalysisBean().getData().getRfAlarm() != null;
        if(!isHasBatteryInfo){
            return false;
        }
        // The window starts at midnight 27 days ago. The last read time becomes a whole-day index
        // from that start, or -1 when it is earlier.
        double lastTooManyAlarmsReadTime = getDBDeviceInfo().getBatteryPageLastReadTime();
        Calendar lastTime = Calendar.getInstance();
        int length = 27;
        lastTime.add(Calendar.DAY_OF_YEAR,-length);
        lastTime.set(lastTime.get(Calendar.YEAR),lastTime.get(Calendar.MONTH),lastTime.get(Calendar.DATE),0,0,0);
        int lastTooManyAlarmsReadTimeIndex = -1;
        if(lastTooManyAlarmsReadTime < lastTime.getTimeInMillis()){
            lastTooManyAlarmsReadTimeIndex = -1;
        }else{
            lastTooManyAlarmsReadTimeIndex = (int)((lastTooManyAlarmsReadTime - lastTime.getTimeInMillis())/(24*3600*1000));
        }
        // If the last read is on or after the window's final day, there is nothing new to show.
        if(lastTooManyAlarmsReadTimeIndex > length){
            return false;
        }
        int i = 0;
        if(lastTooManyAlarmsReadTimeIndex == -1){
            i = 0;
        }else if(lastTooManyAlarmsReadTimeIndex == length){
            return false;
        }else{
            i = lastTooManyAlarmsReadTimeIndex + 1;
        }
        // Scans the days after the last read day. Index 10 scans i from 11 to 27, reading entries
        // 12 to 28, and returns true if any count reaches 75.
        for(; i < length + 1; ++i){
            if(getBatteryAnalysisBean().getData().getRfAlarm().get(i + 1) != null){
                int count = getBatteryAnalysisBean().getData().getRfAlarm().get(i + 1);
                if(count >= 75){
                    return true;
                }
            }
        }
        return false;
    }

    /**************************** Device Low Battery ***********************************/
    public boolean isLowBattery(){
        if(!isBatteryDevice()){
            return false;
        }else {
            boolean isHasBatteryInfo = getBatteryAnalysisBean() != null && getBatteryAnalysisBean().getData() != null && getBatteryAnalysisBean().getData().getBattery() != null;
            if(isHasBatteryInfo){
                    // Any low value other than 0 and -1 counts as low battery.
                    return getBatteryAnalysisBean().getData().getBattery().getLow() != 0 && getBatteryAnalysisBean().getData().getBattery().getLow() != -1;
            }else{
                return false;
            }
        }
    }

    /**************************** Device Connect ***********************************/
    public String getApDeviceSSID() {
        return mApDeviceSSID;
    }

    public void setApDeviceSSID(String mApDeviceSSID) {
        this.mApDeviceSSID = mApDeviceSSID;
    }

    /**************************** Device Setup ***********************************/
    /**
     * Whether show the setup wizard view.
     */
    public boolean getIsShowSetupWizard(){
        if(mDBDeviceInfo == null){
            Log.e("Device","(getIsShowSetupWizard) --- mDBDeviceInfo is null");
            return false;
        }else{
            return mDBDeviceInfo.getIsShowSetupWizard();
        }
    }

    /**
     * Set whether show the setup wizard view.
     * @param isShowSetupWizard
     */
    public void setIsShowSetupWizard(boolean isShowSetupWizard){
        mDBDeviceInfo.setIsShowSetupWizard(isShowSetupWizard);
    }

    /**************************** Device P2P Type ***********************************/

    public BC_SONG_P2P_TYPE_E getSongP2PType() {
        return mSongP2PType;
    }


    /**************************** Device Exception ***********************************/
    /**
     * Get whether report exception by device self.
     */
    public boolean isReportDeviceException() {
        return mIsReportDeviceException;
    }


    /**
     * Indicate whether has already shown the device exception tip when device is monitoring or playing back.
     */
    public boolean isDeviceExceptionAlreadyShown() {
        return mIsDeviceExceptionAlreadyShown;
    }


    /**
     * Set whether has already shown the device exception tip when device is monitoring or playing back.
     * Defaults to false.
     */
    public void setIsDeviceExceptionAlreadyShown(boolean mIsDeviceExceptionAlreadyShown) {
        this.mIsDeviceExceptionAlreadyShown = mIsDeviceExceptionAlreadyShown;
    }

    public int getPlaybackHddState() {
        return mPlaybackHddState;
    }

    public void setPlaybackHddState(int mPlaybackHddState) {
        this.mPlaybackHddState = mPlaybackHddState;
    }

    /**************************** Device Download ***********************************/
    public DownloadProgress getDownloadProgress() {
        return mDownloadProgress;
    }

    /**************************** Device Upgrade ***********************************/
    public OnlineUpgradeStatusInfo getOnlineUpgradeStatusInfo() {
        return mOnlineUpgradeStatusInfo;
    }

    public void setOnlineUpgradeStatusInfo(OnlineUpgradeStatusInfo mOnlineUpgradeStatusInfo) {
        this.mOnlineUpgradeStatusInfo = mOnlineUpgradeStatusInfo;
    }

    /**************************** Device Command Timeout ***********************************/
    public void addCMDTimeoutCallback(final Object callbackObj,final int cmd,int delayedInSec){
        // A pending timeout for the same command is cancelled first, so each command has at most
        // one outstanding timeout.
        Runnable oldCmdRunnable = mCMDTimeoutCallbackMap.get(cmd);
        if(oldCmdRunnable != null){
            getDeviceHandler().removeCallbacks(oldCmdRunnable);
        }
        Runnable cmdRunnable = new Runnable() {
            @Override
            public void run() {
                GlobalApplication.getInstance().getUIHandler().postMessage(callbackObj, cmd, BC_RSP_CODE.E_BC_RSP_TIMEOUT.getValue());
            }
        };
        // The delay is given in seconds and converted to milliseconds, so 15 becomes 15000. When
        // it fires, the UI receives E_BC_RSP_TIMEOUT for callbackObj.
        getDeviceHandler().postDelayed(cmdRunnable,delayedInSec*1000);
        mCMDTimeoutCallbackMap.put(cmd, cmdRunnable);
    }

    public void removeCMDTimeoutCallback(final int cmd){
        if(mCMDTimeoutCallbackMap == null){
            Log.e("Device","(removeCMDTimeoutCallback) --- mCMDTimeoutCallbackMap is null");
        }else{
            // Called when a real reply arrives, so the timeout message is never posted after it.
            Runnable cmdRunnable = mCMDTimeoutCallbackMap.get(cmd);
            if(cmdRunnable != null){
                getDeviceHandler().removeCallbacks(cmdRunnable);
                mCMDTimeoutCallbackMap.remove(cmd);
            }
        }
    }
    /**************************** Device Command ***********************************/

    public interface DeviceCommand {
        /**
         * Send command and return RSP code.
         *
         * @return BC_RSP_CODE
         */
        int sendCommand();

        /**
         * When login failed or command failed, use this callback to process.
         *
         * @param deviceState
         * @param rspCode
         */
        void onFail(BC_DEVICE_STATE_E deviceState, int rspCode);
    }
}
