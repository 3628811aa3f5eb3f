package com.android.bc.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.util.Log;
import com.android.bc.api.BC_SONG_P2P_TYPE_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.device.BCUser;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_RSP_CODE;
import com.android.bc.sdkdata.device.DeviceAbilityInfo;
import com.android.bc.sdkdata.download.DownloadProgress;
import com.android.bc.sdkdata.remoteConfig.BatteryInfo.BatteryAnalysisBean;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeStatusInfo;
import com.android.bc.sdkdata.talk.TalkAbility;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Device
 * <p>
 * This class is used to store all the info of device.
 */
public class Device implements Parcelable,Cloneable {
    private Handler mDeviceHandler;
    private HandlerThread mDeviceHandlerThread;
    //Indicate that this device cannot support Back or Forward of playback.
    private Boolean mCanNotSupportPlaybackSeek = false;
    private int mRFMode = 3;

    private ReceiveInfo mReceiveInfo = new ReceiveInfo();
    private DeviceAbilityInfo mDeviceAbilityInfo = new DeviceAbilityInfo();
    private TalkAbility mTalkAbilityInfo = new TalkAbility();
    private Calendar mCurPlaybackOpenTime = Calendar.getInstance();

    // snapshot path
    private String mDeviceLastFramePath = "";
    private String mTempDeviceLastFramePath = "";

    private int mPagerPosition = 0;
    private ArrayList<BCUser> mUserList = new ArrayList<BCUser>();
    private HashMap<Integer, ChannelRecordFileDayInfo> mRecordFileDayInfo = new HashMap<Integer, ChannelRecordFileDayInfo>();

    private boolean mIsHasNewFirmware = false;
    private RFDetector mRFDetector = new RFDetector();

    private Object mLockObject = new Object();

    private DeviceRemoteManager mDeviceRemoteManager;
    private BatteryAnalysisBean mBatteryAnalysisBean;

    private String mApDeviceSSID = "";
    private BC_SONG_P2P_TYPE_E mSongP2PType = BC_SONG_P2P_TYPE_E.UNKNOW;
    private boolean mIsReportDeviceException = false;
    private boolean mIsDeviceExceptionAlreadyShown = false;
    private int mPlaybackHddState = 0;//SD卡状态，主要用于查看录像时
    private DownloadProgress mDownloadProgress;
    private OnlineUpgradeStatusInfo mOnlineUpgradeStatusInfo;

    private HashMap<Integer,Runnable> mCMDTimeoutCallbackMap = new HashMap<Integer, Runnable>();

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
        this.mDeviceHandler = deviceHandler;
    }

    public Handler getDeviceHandler() {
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
        getDeviceHandler().postDelayed(cmdRunnable,delayedInSec*1000);
        mCMDTimeoutCallbackMap.put(cmd, cmdRunnable);
    }

    public void removeCMDTimeoutCallback(final int cmd){
        if(mCMDTimeoutCallbackMap == null){
            Log.e("Device","(removeCMDTimeoutCallback) --- mCMDTimeoutCallbackMap is null");
        }else{
            Runnable cmdRunnable = mCMDTimeoutCallbackMap.get(cmd);
            if(cmdRunnable != null){
                getDeviceHandler().removeCallbacks(cmdRunnable);
                mCMDTimeoutCallbackMap.remove(cmd);
            }
        }
    }
    /**************************** Device Command ***********************************/

    public interface DeviceCommand{
        public int sendCommand();
        public void onFail(BC_DEVICE_STATE_E retCode, int result);
    }
}
