/*
 * Holds one device's stored record as a plain bean: connection details, login credentials, push
 * settings and a set of capability flags, each in a private field with a matching getter and
 * setter. Every field uses a wrapper type (Long, Integer, Boolean, String), so null stands for a
 * value never set. The no-argument constructor leaves all fields null, the id constructor fills
 * one, and the long constructor fills all of them. The class is Serializable so an instance can be
 * written out whole, and Cloneable so clone() can return a field-by-field copy. DaoSession
 * registers this class with DBDeviceInfoDao.
 */
package com.bc.greendao;

import java.io.Serializable;

/**
 * 存储设备基础信息
 */
public class DBDeviceInfo  implements Serializable,Cloneable{

    /**
     * Wrapper Long rather than long, so an instance can exist with no id at all (null) until one
     * is given through setId or a constructor.
     */
    private Long id;

    private String deviceName;

    private String deviceIp;

    /**
     * Kept as a String, not a number; nothing in this class parses or range-checks it, so code
     * that needs an int port must convert it itself.
     */
    private String devicePort;

    private String deviceUid;

    private String deviceEmail;        //邮箱

    private String deviceUserName;

    private String devicePassword;

    /**
     * Integer and may be null; reading it into an int, as in int n = info.getChannelCount(),
     * unboxes and throws NullPointerException when no count was ever set.
     */
    private Integer channelCount;

    private Integer loginType;

    /**
     * Has three states: TRUE, FALSE, or null when never set; a test such as if
     * (info.getIsPushOn()) throws NullPointerException on null, while
     * Boolean.TRUE.equals(info.getIsPushOn()) treats null as off. The same holds for every Boolean
     * flag below.
     */
    private Boolean isPushOn;              //标记是否需要消息推送

    private Integer armType;

    private Integer pushType;

    private String pushUID;

    private Integer pushHandle;

    private String pushUIDKey;

    private String deviceType;

    private Integer tokenRefreshRsp;

    private Boolean isSupportRF;

    private Boolean isSupportPush;

    private Boolean isSupportWifi;

    private Integer rfVersion;

    private Boolean isSupportReplay;

    private Boolean isSupportAutoUpdate;

    private Boolean isSupportAudioTask;

    private Boolean isSupportEmailTask;

    private Boolean isSupportPushTask;

    private Boolean isSupportWifiTest;

    private Boolean isSupportTimeFormat;

    private Boolean isSupportSDCard;

    private Boolean isIpc;

    private Boolean isWifiIpc;

    private Boolean isHasAdminPermission;

    private String deviceUidType;

    private Boolean isSupportPlayback;

    private Boolean isRfAlarmOpen;

    /**
     * Stored as a Long like id; this class attaches no unit to it and only stores and returns the
     * value.
     */
    private Long batteryPageLastReadTime;

    private Boolean isSupportTalk;

    private Boolean isHasAbilityData;

    private Integer deviceBatteryLifeForLive;

    private Boolean isShowSetupWizard;

    private Boolean isSupportQRCode;   //是否支持二维码扫描

    private Boolean isBatteryDevice;   //是否为电池设备

    private Boolean isSupportSubStreamPlayback;   //是否支持次码流回放

    /**
     * Unlike the other fields, the name starts with a capital letter; the accessors still follow
     * the get/set pattern as getHardwareVerString and setHardwareVerString.
     */
    private String HardwareVerString;

    private String FCMPushToken;   //谷歌推送Token


    /**
     * Leaves every field null, so each value must be filled through its setter before it is read.
     */
    public DBDeviceInfo() {
    }

    /**
     * Sets only id and leaves every other field null; for example, new
     * DBDeviceInfo(5L).getDeviceName() returns null.
     */
    public DBDeviceInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes 46 positional parameters in the same order as the field declarations, from id to
     * FCMPushToken. Several neighbours share a type, such as deviceIp and devicePort (both String)
     * or armType and pushType (both Integer). Passing two of them in the wrong order still
     * compiles and silently stores each in the other's field. A new field needs a parameter here
     * and an assignment below, both in the same position.
     */
    public DBDeviceInfo(Long id, String deviceName, String deviceIp,
            String devicePort, String deviceUid, String deviceEmail,
            String deviceUserName, String devicePassword, Integer channelCount,
            Integer loginType, Boolean isPushOn, Integer armType,
            Integer pushType, String pushUID, Integer pushHandle,
            String pushUIDKey, String deviceType, Integer tokenRefreshRsp,
            Boolean isSupportRF, Boolean isSupportPush, Boolean isSupportWifi,
            Integer rfVersion, Boolean isSupportReplay,
            Boolean isSupportAutoUpdate, Boolean isSupportAudioTask,
            Boolean isSupportEmailTask, Boolean isSupportPushTask,
            Boolean isSupportWifiTest, Boolean isSupportTimeFormat,
            Boolean isSupportSDCard, Boolean isIpc, Boolean isWifiIpc,
            Boolean isHasAdminPermission, String deviceUidType,
            Boolean isSupportPlayback, Boolean isRfAlarmOpen,
            Long batteryPageLastReadTime, Boolean isSupportTalk,
            Boolean isHasAbilityData, Integer deviceBatteryLifeForLive,
            Boolean isShowSetupWizard, Boolean isSupportQRCode,
            Boolean isBatteryDevice, Boolean isSupportSubStreamPlayback,
            String HardwareVerString, String FCMPushToken) {
        // Each assignment needs the this. prefix because the parameter has the same name as the
        // field and shadows it; without the prefix the parameter would be assigned to itself and
        // the field would stay null.
        this.id = id;
        this.deviceName = deviceName;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.deviceUid = deviceUid;
        this.deviceEmail = deviceEmail;
        this.deviceUserName = deviceUserName;
        this.devicePassword = devicePassword;
        this.channelCount = channelCount;
        this.loginType = loginType;
        this.isPushOn = isPushOn;
        this.armType = armType;
        this.pushType = pushType;
        this.pushUID = pushUID;
        this.pushHandle = pushHandle;
        this.pushUIDKey = pushUIDKey;
        this.deviceType = deviceType;
        this.tokenRefreshRsp = tokenRefreshRsp;
        this.isSupportRF = isSupportRF;
        this.isSupportPush = isSupportPush;
        this.isSupportWifi = isSupportWifi;
        this.rfVersion = rfVersion;
        this.isSupportReplay = isSupportReplay;
        this.isSupportAutoUpdate = isSupportAutoUpdate;
        this.isSupportAudioTask = isSupportAudioTask;
        this.isSupportEmailTask = isSupportEmailTask;
        this.isSupportPushTask = isSupportPushTask;
        this.isSupportWifiTest = isSupportWifiTest;
        this.isSupportTimeFormat = isSupportTimeFormat;
        this.isSupportSDCard = isSupportSDCard;
        this.isIpc = isIpc;
        this.isWifiIpc = isWifiIpc;
        this.isHasAdminPermission = isHasAdminPermission;
        this.deviceUidType = deviceUidType;
        this.isSupportPlayback = isSupportPlayback;
        this.isRfAlarmOpen = isRfAlarmOpen;
        this.batteryPageLastReadTime = batteryPageLastReadTime;
        this.isSupportTalk = isSupportTalk;
        this.isHasAbilityData = isHasAbilityData;
        this.deviceBatteryLifeForLive = deviceBatteryLifeForLive;
        this.isShowSetupWizard = isShowSetupWizard;
        this.isSupportQRCode = isSupportQRCode;
        this.isBatteryDevice = isBatteryDevice;
        this.isSupportSubStreamPlayback = isSupportSubStreamPlayback;
        this.HardwareVerString = HardwareVerString;
        this.FCMPushToken = FCMPushToken;
    }

    /**
     * Returns a shallow copy made by Object.clone: the new object has its own fields but points at
     * the same String and wrapper objects. Those types are immutable, so calling a setter on the
     * copy replaces a reference and leaves the original unchanged.
     */
    @Override
    public Object clone(){
        Object obj = null;
        try {
            // Succeeds because the class implements Cloneable; without that interface,
            // Object.clone would throw CloneNotSupportedException.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            // If the exception did occur, only the stack trace is printed and obj stays null, so
            // the caller gets null back. The declared return type is Object, so callers cast the
            // result to DBDeviceInfo themselves.
            e.printStackTrace();
        }
        return obj;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Accepts null, which clears the id; no check is made on the value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIp() {
        return this.deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDevicePort() {
        return this.devicePort;
    }

    /**
     * Stored exactly as given; an empty or non-numeric string is accepted unchanged.
     */
    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getDeviceUid() {
        return this.deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceEmail() {
        return this.deviceEmail;
    }

    public void setDeviceEmail(String deviceEmail) {
        this.deviceEmail = deviceEmail;
    }

    public String getDeviceUserName() {
        return this.deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }

    public String getDevicePassword() {
        return this.devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public Integer getChannelCount() {
        return this.channelCount;
    }

    public void setChannelCount(Integer channelCount) {
        this.channelCount = channelCount;
    }

    public Integer getLoginType() {
        return this.loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public Boolean getIsPushOn() {
        return this.isPushOn;
    }

    public void setIsPushOn(Boolean isPushOn) {
        this.isPushOn = isPushOn;
    }

    public Integer getArmType() {
        return this.armType;
    }

    public void setArmType(Integer armType) {
        this.armType = armType;
    }

    public Integer getPushType() {
        return this.pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }

    public String getPushUID() {
        return this.pushUID;
    }

    public void setPushUID(String pushUID) {
        this.pushUID = pushUID;
    }

    public Integer getPushHandle() {
        return this.pushHandle;
    }

    public void setPushHandle(Integer pushHandle) {
        this.pushHandle = pushHandle;
    }

    public String getPushUIDKey() {
        return this.pushUIDKey;
    }

    public void setPushUIDKey(String pushUIDKey) {
        this.pushUIDKey = pushUIDKey;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getTokenRefreshRsp() {
        return this.tokenRefreshRsp;
    }

    public void setTokenRefreshRsp(Integer tokenRefreshRsp) {
        this.tokenRefreshRsp = tokenRefreshRsp;
    }

    public Boolean getIsSupportRF() {
        return this.isSupportRF;
    }

    public void setIsSupportRF(Boolean isSupportRF) {
        this.isSupportRF = isSupportRF;
    }

    public Boolean getIsSupportPush() {
        return this.isSupportPush;
    }

    public void setIsSupportPush(Boolean isSupportPush) {
        this.isSupportPush = isSupportPush;
    }

    public Boolean getIsSupportWifi() {
        return this.isSupportWifi;
    }

    public void setIsSupportWifi(Boolean isSupportWifi) {
        this.isSupportWifi = isSupportWifi;
    }

    public Integer getRfVersion() {
        return this.rfVersion;
    }

    public void setRfVersion(Integer rfVersion) {
        this.rfVersion = rfVersion;
    }

    public Boolean getIsSupportReplay() {
        return this.isSupportReplay;
    }

    public void setIsSupportReplay(Boolean isSupportReplay) {
        this.isSupportReplay = isSupportReplay;
    }

    public Boolean getIsSupportAutoUpdate() {
        return this.isSupportAutoUpdate;
    }

    public void setIsSupportAutoUpdate(Boolean isSupportAutoUpdate) {
        this.isSupportAutoUpdate = isSupportAutoUpdate;
    }

    public Boolean getIsSupportAudioTask() {
        return this.isSupportAudioTask;
    }

    public void setIsSupportAudioTask(Boolean isSupportAudioTask) {
        this.isSupportAudioTask = isSupportAudioTask;
    }

    public Boolean getIsSupportEmailTask() {
        return this.isSupportEmailTask;
    }

    public void setIsSupportEmailTask(Boolean isSupportEmailTask) {
        this.isSupportEmailTask = isSupportEmailTask;
    }

    public Boolean getIsSupportPushTask() {
        return this.isSupportPushTask;
    }

    public void setIsSupportPushTask(Boolean isSupportPushTask) {
        this.isSupportPushTask = isSupportPushTask;
    }

    public Boolean getIsSupportWifiTest() {
        return this.isSupportWifiTest;
    }

    public void setIsSupportWifiTest(Boolean isSupportWifiTest) {
        this.isSupportWifiTest = isSupportWifiTest;
    }

    public Boolean getIsSupportTimeFormat() {
        return this.isSupportTimeFormat;
    }

    public void setIsSupportTimeFormat(Boolean isSupportTimeFormat) {
        this.isSupportTimeFormat = isSupportTimeFormat;
    }

    public Boolean getIsSupportSDCard() {
        return this.isSupportSDCard;
    }

    public void setIsSupportSDCard(Boolean isSupportSDCard) {
        this.isSupportSDCard = isSupportSDCard;
    }

    public Boolean getIsIpc() {
        return this.isIpc;
    }

    public void setIsIpc(Boolean isIpc) {
        this.isIpc = isIpc;
    }

    public Boolean getIsWifiIpc() {
        return this.isWifiIpc;
    }

    public void setIsWifiIpc(Boolean isWifiIpc) {
        this.isWifiIpc = isWifiIpc;
    }

    public Boolean getIsHasAdminPermission() {
        return this.isHasAdminPermission;
    }

    public void setIsHasAdminPermission(Boolean isHasAdminPermission) {
        this.isHasAdminPermission = isHasAdminPermission;
    }

    public String getDeviceUidType() {
        return this.deviceUidType;
    }

    public void setDeviceUidType(String deviceUidType) {
        this.deviceUidType = deviceUidType;
    }

    public Boolean getIsSupportPlayback() {
        return this.isSupportPlayback;
    }

    public void setIsSupportPlayback(Boolean isSupportPlayback) {
        this.isSupportPlayback = isSupportPlayback;
    }

    public Boolean getIsRfAlarmOpen() {
        return this.isRfAlarmOpen;
    }

    public void setIsRfAlarmOpen(Boolean isRfAlarmOpen) {
        this.isRfAlarmOpen = isRfAlarmOpen;
    }

    /**
     * Returns null until a value is set; check for null before comparing it with a long, since
     * unboxing a null Long throws.
     */
    public Long getBatteryPageLastReadTime() {
        return this.batteryPageLastReadTime;
    }

    public void setBatteryPageLastReadTime(Long batteryPageLastReadTime) {
        this.batteryPageLastReadTime = batteryPageLastReadTime;
    }

    public Boolean getIsSupportTalk() {
        return this.isSupportTalk;
    }

    public void setIsSupportTalk(Boolean isSupportTalk) {
        this.isSupportTalk = isSupportTalk;
    }

    public Boolean getIsHasAbilityData() {
        return this.isHasAbilityData;
    }

    public void setIsHasAbilityData(Boolean isHasAbilityData) {
        this.isHasAbilityData = isHasAbilityData;
    }

    /**
     * Returns null when unset, so a caller doing arithmetic on it must first check for null.
     */
    public Integer getDeviceBatteryLifeForLive() {
        return this.deviceBatteryLifeForLive;
    }

    public void setDeviceBatteryLifeForLive(Integer deviceBatteryLifeForLive) {
        this.deviceBatteryLifeForLive = deviceBatteryLifeForLive;
    }

    public Boolean getIsShowSetupWizard() {
        return this.isShowSetupWizard;
    }

    public void setIsShowSetupWizard(Boolean isShowSetupWizard) {
        this.isShowSetupWizard = isShowSetupWizard;
    }

    public Boolean getIsSupportQRCode() {
        return this.isSupportQRCode;
    }

    public void setIsSupportQRCode(Boolean isSupportQRCode) {
        this.isSupportQRCode = isSupportQRCode;
    }

    public Boolean getIsBatteryDevice() {
        return this.isBatteryDevice;
    }

    public void setIsBatteryDevice(Boolean isBatteryDevice) {
        this.isBatteryDevice = isBatteryDevice;
    }

    public Boolean getIsSupportSubStreamPlayback() {
        return this.isSupportSubStreamPlayback;
    }

    public void setIsSupportSubStreamPlayback(Boolean isSupportSubStreamPlayback) {
        this.isSupportSubStreamPlayback = isSupportSubStreamPlayback;
    }

    public String getHardwareVerString() {
        return this.HardwareVerString;
    }

    /**
     * The parameter keeps the capitalised field name, so the this. prefix is what tells the field
     * apart from the argument.
     */
    public void setHardwareVerString(String HardwareVerString) {
        this.HardwareVerString = HardwareVerString;
    }

    public String getFCMPushToken() {
        return this.FCMPushToken;
    }

    /**
     * Replaces the stored token outright; passing null clears it.
     */
    public void setFCMPushToken(String FCMPushToken) {
        this.FCMPushToken = FCMPushToken;
    }
}
