/*
 * Holds the fields of one alarm push message: the constructor stores them once and each getter
 * returns its stored string unchanged.
 */
package com.android.bc.notifymanager;

/**
 * One alarm push message as read from the FCM data keys.
 */
public class NotifyInfo {
    private String mUID;
    private String mAlmType;
    private String mAlmChn;
    private String mPushHandle;
    private String mPushUIDKey;
    private String mAlarmName;
    private String mDevName;

    /**
     * Values are kept exactly as passed, null or empty included, with no parsing, so type and
     * channel stay strings for the reader to convert.
     */
    public NotifyInfo(String alert, String sound, String UID, String almType, String almChn, String pushHandle,
            String pushUIDKey, String alarmName, String devName) {
        mUID = UID;
        mAlmType = almType;
        mAlmChn = almChn;
        mPushHandle = pushHandle;
        mPushUIDKey = pushUIDKey;
        mAlarmName = alarmName;
        mDevName = devName;
    }

    public String getUID() {
        return mUID;
    }

    public String getAlmType() {
        return mAlmType;
    }

    public String getAlmChn() {
        return mAlmChn;
    }

    public String getPushHandle() {
        return mPushHandle;
    }

    public String getPushUIDKEY() {
        return mPushUIDKey;
    }

    public String getAlarmName() {
        return mAlarmName;
    }

    public String getDevName() {
        return mDevName;
    }
}
