package com.android.bc.devicemanager;

import android.os.Parcelable;
import android.util.Log;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.JniAPI;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BCUser;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.remoteConfig.Network.NetworkStateInfo;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeInfo;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeStatusInfo;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile;
import com.android.bc.sdkdata.remoteConfig.record.Record;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Device implements Parcelable, Cloneable {

    private ICallbackDelegate mDeviceLoginCallback;

    private DeviceObservable mObservable = new DeviceObservable(this);
    private DeviceOnlineInfo mOnlineInfo = new DeviceOnlineInfo();
    private DeviceRemoteManager mDeviceRemoteManager;
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ReentrantReadWriteLock mListChannelsLock = new ReentrantReadWriteLock();

    // if OnlineUpgradeStatusInfo == null , it means no upgrade information
    private OnlineUpgradeStatusInfo mOnlineUpgradeStatusInfo;

    private ArrayList<BCUser> mUserList = new ArrayList<>();

    private RFDetector mRFDetector = new RFDetector();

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
        removeCMDTimeoutCallback(cmd);

        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);

        //Notify Device details and channel detail there is a change of talk-state.
        if (BC_CMD_E.E_BC_CMD_TALK_OPEN.getValue() == cmd || BC_CMD_E.E_BC_CMD_TALK_CLOSE.getValue() == cmd) {
            mObservable.deviceTalkStateChanged();
        }
    }


    public void loginInfoChangeCallback(int cmd, int respondCode, boolean useP2P, String ip, int port, String uid) {
        Log.d("Device", "(loginInfoChangeCallback) --- useP2P = " + useP2P + "; cIp = " + ip + "; port = " + port + "; cUID =" + uid);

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

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, 0);
        } else if (BC_CMD_E.E_BC_CMD_CAMERA_STATE.getValue() == cmd) {

            mListChannelsLock.readLock().lock();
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
        if (mDeviceLoginCallback == null) {
            mDeviceLoginCallback = new ICallbackDelegate() {
                @Override
                public void successCallback(Object obj, int returnCode) {
                    if (obj != null && (obj instanceof Device) && obj.equals(Device.this)) {
                        int channelCountFromSDK = getDeviceChannelCountFromSDK();
                        if (channelCountFromSDK > 0) {
                            if (getChannelCount() != channelCountFromSDK) {
                                setChannelCount(channelCountFromSDK);
                                GlobalAppManager.getInstance().updateDeviceInDB(Device.this);
                            }

                            mListChannelsLock.readLock().lock();
                            for (int i = 0; i < mChannels.size(); i++) {
                                Channel channel = mChannels.get(i);
                                channel.getEncodeTableFromSDK();
                            }
                            mListChannelsLock.readLock().unlock();

                            // Start alarm reporting on the device thread
                            startAlarmReportInDeviceThread();

                            // Tell the SDK whether I-frame preview and replay are needed
                            resetDeviceIFrameInfos();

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
        getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                JniAPI.nativeSetDeviceIFramePreview(getDeviceHandle(), finalNeedIFrame);
                JniAPI.nativeSetDeviceIFrameReplay(getDeviceHandle(), finalNeedIFrame);
            }
        });
    }

    public void getRecordConfigCallback(int cmd, int respondCode, boolean bOverWrite, int recordDuration, int postRecord, boolean bIsPreRecord) {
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

        getDeviceRemoteManager().getOnlineUpgradeInfo().setIsAutoUpgrade(enable != 0);

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    public void hasNewFirmwareCallback(int cmd, int respondCode, int isHasNewFirmware) {
        if (getDeviceRemoteManager() == null) {
            Log.e("Device", "(hasNewFirmwareCallback) --- getDeviceRemoteManager() is null");
            return;
        }

        setIsHasNewFirmware(isHasNewFirmware != 0);

        // Notify UI
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    public void upgradeStatusCallback(int cmd, int respondCode, int upgradeStatus, int packetSize, int downloadSize) {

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

}
