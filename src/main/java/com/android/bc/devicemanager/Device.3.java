package com.android.bc.devicemanager;

import android.os.Parcelable;
import android.util.Log;
import com.android.bc.api.JniAPI;
import com.android.bc.api.JniRetData;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;

public class Device implements Parcelable , Cloneable {

	private int mDeviceHandle = -1;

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
		int rfNum = JniAPI.nativeGetRfNumbers(getDeviceHandle());
		Log.d("Device", "(getRfNumbersFromSDK) ---rfNum = " + rfNum);
		return rfNum;
	}

	public int getAlarmInPortCount( ) {
		int alarmInPortNum;
		JniRetData str = new JniRetData();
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
		int jniRet = JniAPI.nativeSetDeviceTest(getDeviceHandle(), ssid, passwd);
		return jniRet;
	}

	public int remoteGetHddJni( ) {
		return JniAPI.nativeRemoteGetHDDCfg(getDeviceHandle());
	}

	public int remoteInitHddJni(int [] initHdds, int selSize) {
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
		return JniAPI.nativeGetArmType(getDeviceHandle());
	}

	public int remoteSetOutArmJni() {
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
		return JniAPI.nativeForceUserPassword(getDeviceHandle(), getUserName(), strNewPassword);
	}

	public void setDeviceAutoOpenSDK(boolean isAutoLogin) {
		int ret = JniAPI.nativeSetDeviceNeedAutoOpen(mDeviceHandle, isAutoLogin);
		Log.d("Device", "(setDeviceAutoOpenSDK) --- ret = " + ret + "; mDeviceHandle = " + mDeviceHandle);
	}
}
