package com.android.bc.devicemanager;

import android.os.Parcelable;
import android.util.Log;
import com.android.bc.api.BC_SONG_P2P_TYPE_E;
import com.android.bc.api.JniAPI;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.pushmanager.PushManager;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.device.DeviceAbilityInfo;
import com.android.bc.sdkdata.download.DownloadProgress;
import com.android.bc.sdkdata.remoteConfig.system.SystemInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCUdid;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiSignalInfo;
import com.android.bc.sdkdata.talk.TalkAbility;
import com.android.bc.util.Utility;
import com.google.firebase.iid.FirebaseInstanceId;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Device implements Cloneable,Parcelable {
    private DownloadProgress mDownloadProgress;
    private DeviceObservable mObservable = new DeviceObservable(this);
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ReentrantReadWriteLock mListChannelsLock = new ReentrantReadWriteLock();
    private BC_SONG_P2P_TYPE_E mSongP2PType = BC_SONG_P2P_TYPE_E.UNKNOW;

    public String stopDownloadJni() {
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

    private DeviceAbilityInfo mDeviceAbilityInfo = new DeviceAbilityInfo();

    public static UDPRspInfo parserPushAddXMl(byte[] byucBuf, int size, String uid) throws XmlPullParserException, IOException {
        return null;
    }

    //TALK
    private TalkAbility mTalkAbilityInfo = new TalkAbility();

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

    private Boolean mCanNotSupportPlaybackSeek = false;

    public void hasSeekCallback(boolean hasSeek) {
        mCanNotSupportPlaybackSeek = hasSeek;
    }

    private DeviceRemoteManager mDeviceRemoteManager;

    public void systemCallback(int cmd, int rspCode, byte[] deviceNameBuf, byte[] modelBuf, byte[] serialNoBuf, byte[] buildDayBuf, byte[] hardwareVerBuf, byte[] cfgVerBuf,
                               byte[] firmwareVerBuf, byte[] detailBuf, byte[] cc3200VerBuf, byte[] spVerBuf) {

        String deviceNameStr = "", modelStr = "", buildDayStr = "", hardwareVerStr = ""
                , cfgVerStr = "", firmwareVerStr = "", detailStr = "", cc3200VerStr = "", spVerStr = "";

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

        if(mDBDeviceInfo != null) {
            String oldHardwareVerStr = mDBDeviceInfo.getHardwareVerString();
            if(oldHardwareVerStr == null || !oldHardwareVerStr.equals(hardwareVerStr)) {
                mDBDeviceInfo.setHardwareVerString(new String(hardwareVerStr));
                GlobalAppManager.getInstance().updateDeviceInDB(Device.this);
                mObservable.deviceAbilityChanged();
            }
        }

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
        mDBDeviceInfo.setIsSupportQRCode(isSupportQRCode == 1);
        mDBDeviceInfo.setIsBatteryDevice(isBattery == 1);
        mSongP2PType = BC_SONG_P2P_TYPE_E.getEnumByValue(songP2PType);
    }

    private void getRfAlarmInDeviceThread() {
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
        if(!this.getIsIPCDevice() && (1 == this.getRfVersion()
                || 2 == this.getRfVersion() || 3 == this.getRfVersion())) {
            getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(1 == getRfVersion()
                            || 2 == getRfVersion() || 3 == getRfVersion()) {
                            remoteGetRfAlarmCfgJni(getDeviceHandle());
                    }
                }
            });
        }
    }

    private void setPushInDeviceThread() {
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

        mDownloadProgress.currentSize = currentSize;
        mDownloadProgress.totalSize = totalSize;
        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);
    }

    public void abilityCallback(int cmd,int rspCode) {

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

        this.setHasAbilityData(true);

        //If you want to get Channel's ability data ,please set hasAbilityData true;
        this.mListChannelsLock.readLock().lock();
        for (int i=0;i<this.mChannels.size();i++) {
            Channel mChannel = this.mChannels.get(i);
            mChannel.getChannelAbilityJni();
        }
        this.mListChannelsLock.readLock().unlock();

        IPCSnapInDeviceThread();

        if (!getIsDeviceSupportRFFromSDK()) {
            setPushInDeviceThread();
        }

        getArmTypeInDeviceThread();

        getRfAlarmInDeviceThread();

        GlobalAppManager.getInstance().updateDeviceInDB(this);

        GlobalApplication.getInstance().getUIHandler().postMessage(this,cmd,rspCode);

        mObservable.deviceAbilityChanged();
    }
}
