/*
 * Holds one device's reported abilities and settings: support flags, integer switches and version
 * numbers, the user name, and per-channel or per-LED boolean arrays. Values are filled through
 * setters and read through getters, with no checks or derived logic. The constructor sets fields
 * to false, 0, empty or null, except mPushType, which starts at -1. clone gives the copy its own
 * copies of the three arrays, so the copy can be changed without touching the original.
 */
package com.android.bc.sdkdata.device;

public class DeviceAbilityInfo implements Cloneable {

    private static final String TAG = "DeviceAbilityInfo";

    /**
     * Null until a setter supplies an array; the getter returns that array itself, and clone
     * copies it element by element.
     */
    private boolean[] mLedStates;// Led灯显示模式

    private String mUserName;//用户名

    /**
     * These flags are boxed Booleans, so a setter can store null and the matching getter then
     * returns null; check for null before unboxing.
     */
    private Boolean mIFramePreview;//是否支持实时预览I帧功能
    private Boolean mIFrameReplay;//是否支持回放I帧功能
    private Boolean mFDAbility;//是否支持FtpData能力
    private Boolean mVTAbility;//是否支持视频流化能力
    private Boolean mIDAbility;//是否支持设备ID查询
    private Boolean mEmailTestAbility;//是否支持测试邮件功能
    private Boolean mRecFileScheduleAbility;//返回移动侦测和外部报警录像文件的时间段
    private Boolean mDownloadCutAbility;//是否支持录像裁剪上传，及远程回放裁剪下载。
    private Boolean mNotransFrame;//TRUE 不支持处理视频帧 ，应用层做视频帧处理
    /**
     * Unlike its neighbours this flag is a primitive while its getter and setter use Boolean: the
     * getter boxes the value, and passing null to the setter throws NullPointerException on
     * unboxing.
     */
    private boolean mRfAlarmAbility;//是否支持RF433报警
    private Boolean mSubStreamRecord;//转码录像：使用次子码流转存方式录像

    /**
     * The constructor does not set this field, so it starts at Java's default of 0.
     */
    private int mNoExternStream;//不生成外部码流

    /**
     * The constructor sets these integer switches to 0; no code here limits them to 0 and 1.
     */
    private int mAutoUpdate;
    private int mPushAlarm;//是否支持消息推送
    private int mFtp;
    private int mFtpTest;//是否开启ftp测试
    private int mEmail;
    private int mRecord;
    private int mWifiTest;//支持wifi热点测试

    /**
     * Null until set; clone gives the copy its own array of the same length with the same values.
     */
    private boolean[] mChannelsSupportCameraMode;//support channels of camera mode
    private boolean mIsSupportWifi;
    /**
     * The constructor default is -1, unlike the 0 used for the other integers, so getPushType
     * returns -1 until setPushType is called.
     */
    private int mPushType;
    private boolean mIsSupportPush;
    private boolean mIsSupportTalk;
    private boolean mIsSupportAutoUpdate;
    private boolean mIsSupportAudioTask;
    private boolean mIsSupportEmailTask;
    private boolean mIsSupportPushTask;
    /**
     * Version numbers are plain ints starting at 0; this class does no comparison on them.
     */
    private int mEmailVersion;
    private int mPushVersion;
    private int mRfVersion;
    private boolean mIsSupportSDCard;
    private boolean[] mChannelsHasAudio;//the channels that has audio
    /**
     * Also sets the three fields declared near the end of the class, which works because fields
     * without initializers all exist before the constructor body runs.
     */
    public DeviceAbilityInfo() {
        mUserName = "";
        mIFramePreview = false;
        mIFrameReplay = false;
        mFDAbility = false;
        mVTAbility = false;
        mIDAbility = false;
        mEmailTestAbility = false;
        mRecFileScheduleAbility = false;
        mDownloadCutAbility = false;
        mNotransFrame = false;

        mRfAlarmAbility = false;
        mSubStreamRecord = false;
        // The arrays start null, so readers must check for null before indexing or reading length.
        mLedStates = null;
        mAutoUpdate = 0;
        mPushAlarm = 0;
        mFtp = 0;
        mFtpTest = 0;
        mEmail = 0;
        mRecord = 0;
        mWifiTest = 0;
        mChannelsSupportCameraMode = null;
        mChannelsHasAudio = null;
        mEmailVersion = 0;
        mPushVersion = 0;
        mRfVersion=0;
        mIsSupportWifi = false;
        mPushType = -1;
        mIsSupportPush = false;
        mIsSupportTalk = false;
        mIsSupportAutoUpdate = false;
        mIsSupportAudioTask = false;
        mIsSupportEmailTask = false;
        mIsSupportPushTask = false;
        mIsSupportSDCard = false;
        mIsWifiIPC = false;
        mIsHasAdminPermission = false;
        mIsIPCDevice = false;
    }

    @Override
    public Object clone() {
        DeviceAbilityInfo stu = null;
        try {
            // super.clone copies every field as is; Strings and Booleans are immutable and
            // primitives are copied by value, so only the arrays need extra copies.
            stu = (DeviceAbilityInfo) super.clone();

            //把stu中复杂对象补齐
            if (mLedStates != null) {
                boolean[] mLedStates = new boolean[this.mLedStates.length];
                // Copies every element: a source of length 4 gives a new array of length 4 with
                // the same values, and later writes to either array are not seen in the other.
                System.arraycopy(this.mLedStates, 0, mLedStates, 0, this.mLedStates.length);
                stu.setLedStates(mLedStates);
            }
            if (mChannelsSupportCameraMode != null) {
                boolean[] mChannelsSupportCameraMode = new boolean[this.mChannelsSupportCameraMode.length];
                System.arraycopy(this.mChannelsSupportCameraMode, 0, mChannelsSupportCameraMode, 0, this.mChannelsSupportCameraMode.length);
                stu.setChannelsSupportCameraMode(mChannelsSupportCameraMode);
            }
            if (mChannelsHasAudio != null) {
                boolean[] mChannelsHasAudio = new boolean[this.mChannelsHasAudio.length];
                System.arraycopy(this.mChannelsHasAudio, 0, mChannelsHasAudio, 0, this.mChannelsHasAudio.length);
                stu.setChannelsHasAudio(mChannelsHasAudio);
            }

        } catch (Exception e) {
            // Any exception is printed and null is returned, so callers of clone should handle
            // null.
            e.printStackTrace();
        }

        return stu;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object.
     */
    public boolean[] getLedStates() {
        return mLedStates;
    }

    /**
     * Keeps the caller's array without copying, so the caller and this object share it.
     */
    public void setLedStates(boolean[] mLedStates) {
        this.mLedStates = mLedStates;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String str) {
        mUserName = str;
    }

    public Boolean getIFramePreview() {
        return mIFramePreview;
    }

    public void setIFramePreview(Boolean iFramePreview) {
        mIFramePreview = iFramePreview;
    }

    public Boolean getIFrameReplay() {
        return mIFrameReplay;
    }

    public void setIFrameReplay(Boolean iFrameReplay) {
        mIFrameReplay = iFrameReplay;
    }

    public Boolean getFDAbility() {
        return mFDAbility;
    }

    public void setFDAbility(Boolean fDAbility) {
        mFDAbility = fDAbility;
    }

    public Boolean getVTAbility() {
        return mVTAbility;
    }

    public void setVTAbility(Boolean vTAbility) {
        mVTAbility = vTAbility;
    }

    public Boolean getIDAbility() {
        return mIDAbility;
    }

    public void setIDAbility(Boolean iDAbility) {
        mIDAbility = iDAbility;
    }

    public Boolean getEmailTestAbility() {
        return mEmailTestAbility;
    }

    public void setEmailTestAbility(Boolean emailTestAbility) {
        mEmailTestAbility = emailTestAbility;
    }

    public Boolean getRecFileScheduleAbility() {
        return mRecFileScheduleAbility;
    }

    public void setRecFileScheduleAbility(Boolean recFileScheduleAbility) {
        mRecFileScheduleAbility = recFileScheduleAbility;
    }

    public Boolean getDownloadCutAbility() {
        return mDownloadCutAbility;
    }

    public void setDownloadCutAbility(Boolean downloadCutAbility) {
        mDownloadCutAbility = downloadCutAbility;
    }

    public Boolean getNotransFrame() {
        return mNotransFrame;
    }

    public void setNotransFrame(Boolean notransFrame) {
        mNotransFrame = notransFrame;
    }

    public Boolean getRfAlarmAbility() {
        return mRfAlarmAbility;
    }

    /**
     * Unboxes the argument into the primitive field; a null argument throws NullPointerException
     * here.
     */
    public void setRfAlarmAbility(Boolean rfAlarmAbility) {
        mRfAlarmAbility = rfAlarmAbility;
    }

    /**
     * Reads mSubStreamRecord under a different name; the value is returned as stored and can be
     * null.
     */
    public Boolean getHasSubStreamRecord() {
        return mSubStreamRecord;
    }

    public void setHasSubStreamRecord(Boolean subStreamRecord) {
        mSubStreamRecord = subStreamRecord;
    }

    public int getNoExternStream() {
        return mNoExternStream;
    }

    public void setNoExternStream(int noExternStream) {
        mNoExternStream = noExternStream;
    }

    public int getAutoUpdate() {
        return mAutoUpdate;
    }

    public void setAutoUpdate(int autoUpdate) {
        mAutoUpdate = autoUpdate;
    }

    public int getPushAlarm() {
        return mPushAlarm;
    }

    public void setPushAlarm(int pushAlarm) {
        mPushAlarm = pushAlarm;
    }

    public int getFtp() {
        return mFtp;
    }

    public void setFtp(int ftp) {
        mFtp = ftp;
    }

    public int getFtpTest() {
        return mFtpTest;
    }

    public void setFtpTest(int ftpTest) {
        mFtpTest = ftpTest;
    }

    public int getEmail() {
        return mEmail;
    }

    public void setEmail(int email) {
        mEmail = email;
    }

    public int getRecord() {
        return mRecord;
    }

    public void setRecord(int record) {
        mRecord = record;
    }

    public int getWifiTest() {
        return mWifiTest;
    }

    public void setWifiTest(int wifiTest) {
        mWifiTest = wifiTest;
    }

    /**
     * Returns the live array, or null if none was set; the same sharing rule as getLedStates
     * applies.
     */
    public boolean[] getChannelsSupportCameraMode() {
        return mChannelsSupportCameraMode;
    }

    public void setChannelsSupportCameraMode(boolean[] channelsSupportCameraMode) {
        mChannelsSupportCameraMode = channelsSupportCameraMode;
    }

    public boolean[] getChannelsHasAudio() {
        return mChannelsHasAudio;
    }

    /**
     * Stored without copying; clone is the only place this class makes its own copy of the array.
     */
    public void setChannelsHasAudio(boolean[] channelsHasAudio) {
        mChannelsHasAudio = channelsHasAudio;
    }

    public int getPushVersion() {
        return mPushVersion;
    }

    public void setPushVersion(int pushVersion) {
        mPushVersion = pushVersion;
    }

    public int getRfVersion() {
        return mRfVersion;
    }

    public void setRfVersion(int rfVersion) {
        mRfVersion = rfVersion;
    }

    public boolean isSupportWifi() {
        return mIsSupportWifi;
    }

    public void setIsSupportWifi(boolean supportWifi) {
        mIsSupportWifi = supportWifi;
    }

    /**
     * Returns -1 if setPushType was never called after construction.
     */
    public int getPushType() {
        return mPushType;
    }

    public void setPushType(int pushType) {
        mPushType = pushType;
    }

    public boolean isSupportPush() {
        return mIsSupportPush;
    }

    public void setIsSupportPush(boolean supportPush) {
        mIsSupportPush = supportPush;
    }

    public boolean isSupportTalk() {
        return mIsSupportTalk;
    }

    public void setIsSupportTalk(boolean supportTalk) {
        mIsSupportTalk = supportTalk;
    }

    public boolean isSupportAutoUpdate() {
        return mIsSupportAutoUpdate;
    }

    public void setIsSupportAutoUpdate(boolean supportAutoUpdate) {
        mIsSupportAutoUpdate = supportAutoUpdate;
    }

    public boolean isSupportAudioTask() {
        return mIsSupportAudioTask;
    }

    public void setIsSupportAudioTask(boolean supportAudioTask) {
        mIsSupportAudioTask = supportAudioTask;
    }

    public boolean isSupportEmailTask() {
        return mIsSupportEmailTask;
    }

    public void setIsSupportEmailTask(boolean supportEmailTask) {
        mIsSupportEmailTask = supportEmailTask;
    }

    public boolean isSupportPushTask() {
        return mIsSupportPushTask;
    }

    public void setIsSupportPushTask(boolean supportPushTask) {
        mIsSupportPushTask = supportPushTask;
    }

    public int getEmailVersion() {
        return mEmailVersion;
    }

    public void setEmailVersion(int emailVersion) {
        mEmailVersion = emailVersion;
    }

    public boolean isSupportSDCard() {
        return mIsSupportSDCard;
    }

    public void setIsSupportSDCard(boolean supportSDCard) {
        mIsSupportSDCard = supportSDCard;
    }

	//是否是WiFi设备
    private boolean mIsWifiIPC;
    /**
     * False unless setIsWifiIPC(true) has been called since construction.
     */
    public boolean isWifiIPC() {
        return mIsWifiIPC;
    }
    public void setIsWifiIPC(boolean isWifiIPC) {
        this.mIsWifiIPC = isWifiIPC;
    }
	
	//是否有管理员权限
    private boolean mIsHasAdminPermission;
    public boolean isHasAdminPermission() {
        return mIsHasAdminPermission;
    }
    public void setIsHasAdminPermission(boolean isHasAdminPermission) {
        this.mIsHasAdminPermission = isHasAdminPermission;
    }
	
	//是否是IPC设备
    private boolean mIsIPCDevice;
    public boolean isIPCDevice() {
        return mIsIPCDevice;
    }
    public void setIsIPCDevice(boolean mIsIPCDevice) {
        this.mIsIPCDevice = mIsIPCDevice;
    }
}
