package com.android.bc.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.bc.R;
import com.android.bc.api.JniAPI;
import com.android.bc.api.JniRetData;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.util.Utility;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Device implements Parcelable, Cloneable {
    public static final String DEFAULT_DEVICE_TYPE = BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_IPC.getName();

    private Handler mDeviceHandler;
    private HandlerThread mDeviceHandlerThread;

    private DeviceObservable mObservable = new DeviceObservable(this);
    private DeviceOnlineInfo mOnlineInfo = new DeviceOnlineInfo();

    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ReentrantReadWriteLock mListChannelsLock = new ReentrantReadWriteLock();
    private int mDeviceHandle = -1;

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

    public void quitDeviceThread() {
        if(mDeviceHandlerThread != null) {
            mDeviceHandlerThread.getLooper().quit();
            mDeviceHandler = null;
        }
    }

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
        String string = Utility.getResString(R.string.common_default_device_name);
        return string;
    }

    //The path of the snapshot of a certain device
    private void refreshLastFramePath() {
        setDeviceLastFramePath(GlobalApplication.getInstance().getSnapCachePath() + getDeviceId());
        setTempDeviceLastFramePath(GlobalApplication.getInstance().getSnapCachePath() + "temp" + getDeviceId());
    }

    public void resetDeviceOnLoginInfoChanged() {
        setChannelCount(0);
        setDeviceType(DEFAULT_DEVICE_TYPE);
        GlobalAppManager.getInstance().updateDeviceInDB(this);
    }

    public void releaseDeviceRemoteExtensionInfoJni() {
        JniAPI.nativeReleaseRemoteExtensionInfo(getDeviceHandle());
    }

    //Clean up all remote requests in the device object
    public void clearRemoteManagerOfDeviceAndChannels() {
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
        this.setDeviceRemoteManager(new DeviceRemoteManager());
        mListChannelsLock.readLock().lock();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            channel.setChannelRemoteManager(new ChannelRemoteManager());
        }
        mListChannelsLock.readLock().unlock();
    }

    public Boolean getIsAvailable() {
        return getChannelCount() > 0;
    }

    public ArrayList<Channel> getChannelList() {
        ArrayList<Channel> channels = new ArrayList<>();
        mListChannelsLock.readLock().lock();
        channels.addAll(mChannels);
        mListChannelsLock.readLock().unlock();
        return channels;
    }

    private void setChannelList(ArrayList<Channel> channels) {
        this.mChannels = channels;
    }

    public int getChannelCount() {
        mListChannelsLock.readLock().lock();
        int count = mChannels.size();
        mListChannelsLock.readLock().unlock();
        return count;
    }

    public void setChannelCount(int channelCount) {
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
        int ret = JniAPI.nativeDeviceForceOpen(getDeviceHandle(), false);
        return ret == 0;
    }

    public void openDeviceInDeviceHandler() {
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
        int ret = JniAPI.nativeGetSupportSeek(getDeviceHandle(), jniRetData);
        Boolean result;
        if (ret < 0) {
            result = false;
        }else{
            result = jniRetData.boolValue();
        }
        return result;
    }

}
