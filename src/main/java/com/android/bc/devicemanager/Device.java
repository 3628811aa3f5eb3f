package com.android.bc.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.BC_SONG_P2P_TYPE_E;
import com.android.bc.api.JniApiUtility;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BCUser;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.device.DeviceAbilityInfo;
import com.android.bc.sdkdata.download.DownloadProgress;
import com.android.bc.sdkdata.remoteConfig.BatteryInfo.BatteryAnalysisBean;
import com.android.bc.sdkdata.remoteConfig.Push.PushCloseBean;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeStatusInfo;
import com.android.bc.sdkdata.talk.TalkAbility;
import com.bc.greendao.DBDeviceInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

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
    public static final int DEVICE_RF_MODE_ARM = 0;
    public static final int DEVICE_RF_MODE_DISARM = 3;
    public static final int DEVICE_RF_MODE_HOME = 1;
    public static final int DEVICE_RF_MODE_SLEEP = 2;
    public static final int DEVICE_SUPPORT_PUSH_NOT_RF = 2;
    public static final int DEVICE_SUPPORT_RF = 1;
    public static final String EDIT_DEVICE_ID_KEY = "EDIT_DEVICE_ID_KEY";
    public static final int GET_DATA_RESULT_EXIST_IN_JNI_DEVICE_EXTENSION = 10;
    public static final int INVALID_DEVICE_HANDLE = -1;
    public static final int INVALID_DEVICE_ID = -101;
    public static final int LOGIN_TYPE_IP = 0;
    public static final int LOGIN_TYPE_UID = 1;
    public static final int LOGIN_TYPE_UNKNOW = -1;
    public static final int PASSWORD_LENGTH = 31;
    public static final int PLAYBACK_DEFAULT_HDD_STATE = 0;
    public static final int PLAYBACK_HDD_NEED_FORMAT_STATE = 2;
    public static final int PLAYBACK_NO_HDD_STATE = 1;
    public static final String RECORD_FILE_DAY_CHANGE_KEY = "RECORD_FILE_DAY_CHANGE_KEY";
    public static final String RECORD_FILE_DAY_CHANGE_VALUE = "RECORD_FILE_DAY_CHANGE_VALUE";
    public static final String SNAP_TEMP_PREFIX = "temp";
    protected static final String TAG = "Device";
    public static final long UDP_SEND_TIMEOUT = 3000L;
    public static final String UID_CARD = "CARD";
    public static final String UID_QR = "QR";
    public static final String UID_TEST_HEADER = "TEST";
    public static final String UID_TYPE_OTHER = "UID_TYPE_OTHER";
    public static final String DEFAULT_DEVICE_TYPE = BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_IPC.getName();

    public static final int REFRESH_TOKEN_RSP_FAILED = -1;
    public static final int REFRESH_TOKEN_RSP_NO_REFRESH = -2;
    public static final int REFRESH_TOKEN_RSP_SUCCEED = 0;

    public static final Creator<Device> CREATOR;

    private BatteryAnalysisBean mBatteryAnalysisBean;
    private Handler mDeviceHandler;
    private HandlerThread mDeviceHandlerThread;
    private ICallbackDelegate mDeviceLoginCallback;
    private DeviceRemoteManager mDeviceRemoteManager;
    private DownloadProgress mDownloadProgress;
    private OnlineUpgradeStatusInfo mOnlineUpgradeStatusInfo;
    private PushCloseBean mPushCloseBean;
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
    private DeviceObservable mObservable = new DeviceObservable(this);
    private DeviceOnlineInfo mOnlineInfo = new DeviceOnlineInfo();
    private Boolean mCanNotSupportPlaybackSeek = false;
    private int mRFMode = 3;
    private ReceiveInfo mReceiveInfo = new ReceiveInfo();
    private DeviceAbilityInfo mDeviceAbilityInfo = new DeviceAbilityInfo();
    private TalkAbility mTalkAbilityInfo = new TalkAbility();
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ReentrantReadWriteLock mListChannelsLock = new ReentrantReadWriteLock();
    private Calendar mCurPlaybackOpenTime = Calendar.getInstance();
    private String mDeviceLastFramePath = "";
    private String mTempDeviceLastFramePath = "";
    private int mPagerPosition = 0;
    private int mDeviceHandle = -1;
    private ArrayList<BCUser> mUserList = new ArrayList<>();
    private HashMap<Integer, ChannelRecordFileDayInfo> mRecordFileDayInfo = new HashMap<>();
    private boolean mIsHasNewFirmware = false;
    private RFDetector mRFDetector = new RFDetector();
    private Object mLockObject = new Object();
    private String mApDeviceSSID = "";
    private BC_SONG_P2P_TYPE_E mSongP2PType = BC_SONG_P2P_TYPE_E.UNKNOW;
    private boolean mIsReportDeviceException = false;
    private boolean mIsDeviceExceptionAlreadyShown = false;
    private int mPlaybackHddState = 0;
    private HashMap<Integer, Runnable> mCMDTimeoutCallbackMap = new HashMap<>();

    // Registers, per SDK command, the static method the native layer calls back by name.
    static {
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

            ArrayList<Channel> tmpChannelList = new ArrayList<>();
            int i;
            mListChannelsLock.readLock().lock();
            for (i = 0; i < mChannels.size(); ++i) {
                tmpChannelList.add((Channel) mChannels.get(i).clone());
            }
            mListChannelsLock.readLock().unlock();
            deviceClone.setChannelList(tmpChannelList);

            ArrayList<BCUser> users = new ArrayList<>();
            for (i = 0; i < mUserList.size(); ++i) {
                users.add((BCUser) mUserList.get(i).clone());
            }
            deviceClone.setUserList(users);

            if (mCurPlaybackOpenTime == null) {
                Log.e(TAG, "(clone) --- mCurPlaybackOpenCalendar is null");
                return deviceClone;
            }
            deviceClone.setCurPlaybackOpenTime((Calendar) mCurPlaybackOpenTime.clone());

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
}
