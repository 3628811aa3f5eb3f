package com.android.bc.api;

import com.android.bc.bcsurface.YUVFrameData;
import com.android.bc.deviceconfig.P2PDebugInfo;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

/**
 * Stand-in for the camera vendor's native device SDK: simulates the devices described in the stubs' data file
 * (devices.json, see SimSdk). Every call is delegated to SimCore (registry, lifecycle, queries, searches, push codec,
 * diagnostics), SimMedia (live, playback, recording, download, snapshots, PTZ, talk) or SimConfig (remote configuration).
 */
public class JniAPI {

    public static int nativeAddDevice(Device device, String name, boolean useP2P, int port, String ip, String uid, String user, String password) {
        return SimCore.nativeAddDevice(device, name, useP2P, port, ip, uid, user, password);
    }

    public static int nativeModifyDevice(Device device, int handle, String name, boolean useP2P, int port, String ip, String uid, String user, String password) {
        return SimCore.nativeModifyDevice(device, handle, name, useP2P, port, ip, uid, user, password);
    }

    public static int nativeRemoveDevice(int handle) {
        return SimCore.nativeRemoveDevice(handle);
    }

    public static int nativeSetDeviceObj(int handle, Device device) {
        return SimCore.nativeSetDeviceObj(handle, device);
    }

    public static int nativeDeleteDeviceObj(int handle) {
        return SimCore.nativeDeleteDeviceObj(handle);
    }

    public static int nativeSetChannelObj(int handle, int channel, Channel channelObj) {
        return SimCore.nativeSetChannelObj(handle, channel, channelObj);
    }

    public static int nativeDeleteChannelObj(int handle, int channel) {
        return SimCore.nativeDeleteChannelObj(handle, channel);
    }

    public static int nativeSetChannelPreviewFrameObj(int handle, int channel, YUVFrameData frame) {
        return SimCore.nativeSetChannelPreviewFrameObj(handle, channel, frame);
    }

    public static int nativeDeleteChannelPreviewFrameObj(int handle, int channel) {
        return SimCore.nativeDeleteChannelPreviewFrameObj(handle, channel);
    }

    public static int nativeSetChannelPlaybackFrameObj(int handle, int channel, YUVFrameData frame) {
        return SimCore.nativeSetChannelPlaybackFrameObj(handle, channel, frame);
    }

    public static int nativeDeleteChannelPlaybackFrameObj(int handle, int channel) {
        return SimCore.nativeDeleteChannelPlaybackFrameObj(handle, channel);
    }

    public static int nativeDeviceForceOpen(int handle, boolean nonBlocking) {
        return SimCore.nativeDeviceForceOpen(handle, nonBlocking);
    }

    public static int nativeDeviceForceClose(int handle) {
        return SimCore.nativeDeviceForceClose(handle);
    }

    public static int nativeGetDeviceState(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceState(handle, ret);
    }

    public static int nativeSetDeviceNeedAutoOpen(int handle, boolean autoOpen) {
        return SimCore.nativeSetDeviceNeedAutoOpen(handle, autoOpen);
    }

    public static int nativeStartDevicesAutoOpen(int seconds) {
        return SimCore.nativeStartDevicesAutoOpen(seconds);
    }

    public static int nativeStopDevicesAutoOpen(boolean clearAllAlarmSubscribe) {
        return SimCore.nativeStopDevicesAutoOpen(clearAllAlarmSubscribe);
    }

    public static int nativeSetDeviceIFramePreview(int handle, boolean needIFrame) {
        return SimCore.nativeSetDeviceIFramePreview(handle, needIFrame);
    }

    public static int nativeSetDeviceIFrameReplay(int handle, boolean needIFrame) {
        return SimCore.nativeSetDeviceIFrameReplay(handle, needIFrame);
    }

    public static int nativeReleaseRemoteExtensionInfo(int handle) {
        return SimCore.nativeReleaseRemoteExtensionInfo(handle);
    }

    public static int nativeRemoteStartAlarmReport(int handle) {
        return SimMedia.nativeRemoteStartAlarmReport(handle);
    }

    public static int nativeGetEncodeTable(int handle, int channel) {
        return SimCore.nativeGetEncodeTable(handle, channel);
    }

    public static int nativeGetDeviceLoginType(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceLoginType(handle, ret);
    }

    public static int nativeGetDeviceChannelCount(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceChannelCount(handle, ret);
    }

    public static int nativeGetDeviceType(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceType(handle, ret);
    }

    public static int nativeGetRFVersion(int handle, JniRetData ret) {
        return SimCore.nativeGetRFVersion(handle, ret);
    }

    public static int nativeGetDevicePushType(int handle, JniRetData ret) {
        return SimCore.nativeGetDevicePushType(handle, ret);
    }

    public static int nativeGetAudioTalkState(int handle, JniRetData ret) {
        return SimCore.nativeGetAudioTalkState(handle, ret);
    }

    public static int nativeGetDeviceNorm(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceNorm(handle, ret);
    }

    public static int nativeGetPTZMode(int handle, JniRetData ret) {
        return SimCore.nativeGetPTZMode(handle, ret);
    }

    public static int nativeGetAlarmInPortCount(int handle, JniRetData ret) {
        return SimCore.nativeGetAlarmInPortCount(handle, ret);
    }

    public static int nativeGetAlarmOutPortCount(int handle, JniRetData ret) {
        return SimCore.nativeGetAlarmOutPortCount(handle, ret);
    }

    public static int nativeGetDdnsVersion(int handle, JniRetData ret) {
        return SimCore.nativeGetDdnsVersion(handle, ret);
    }

    public static int nativeGetDeviceUID(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceUID(handle, ret);
    }

    public static int nativeGetDeviceIP(int handle, JniRetData ret) {
        return SimCore.nativeGetDeviceIP(handle, ret);
    }

    public static int nativeGetHasAdminPermission(int handle, JniRetData ret) {
        return SimCore.nativeGetHasAdminPermission(handle, ret);
    }

    public static int nativeGetSupportRF(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportRF(handle, ret);
    }

    public static int nativeGetSupportPush(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportPush(handle, ret);
    }

    public static int nativeGetSupportReplay(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportReplay(handle, ret);
    }

    public static int nativeGetSupportReplaySubStream(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportReplaySubStream(handle, ret);
    }

    public static int nativeGetSupportWiFiCfg(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportWiFiCfg(handle, ret);
    }

    public static int nativeGetSupportWiFiTest(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportWiFiTest(handle, ret);
    }

    public static int nativeGetSupportTalk(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportTalk(handle, ret);
    }

    public static int nativeGetSupportAutoUpdate(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportAutoUpdate(handle, ret);
    }

    public static int nativeGetSupportSDCard(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportSDCard(handle, ret);
    }

    public static int nativeGetIsIPC(int handle, JniRetData ret) {
        return SimCore.nativeGetIsIPC(handle, ret);
    }

    public static int nativeGetIsWifiIPC(int handle, JniRetData ret) {
        return SimCore.nativeGetIsWifiIPC(handle, ret);
    }

    public static int nativeGetSupportTimeFormat(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportTimeFormat(handle, ret);
    }

    public static int nativeGetSupportFTP(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportFTP(handle, ret);
    }

    public static int nativeGetSupportFTPTest(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportFTPTest(handle, ret);
    }

    public static int nativeGetSupportRTSP(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportRTSP(handle, ret);
    }

    public static int nativeGetSupportRTMP(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportRTMP(handle, ret);
    }

    public static int nativeGetSupportONVIF(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportONVIF(handle, ret);
    }

    public static int nativeGetSupportP2P(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportP2P(handle, ret);
    }

    public static int nativeGetSupportSeek(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportSeek(handle, ret);
    }

    public static int nativeGetSupportIFramePreview(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportIFramePreview(handle, ret);
    }

    public static int nativeGetSupportIFrameReplay(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportIFrameReplay(handle, ret);
    }

    public static int nativeGetSupportHDD(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportHDD(handle, ret);
    }

    public static int nativeGetSupportOutput(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportOutput(handle, ret);
    }

    public static int nativeGetSupportVideoLost(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportVideoLost(handle, ret);
    }

    public static int nativeGetSupportPTZSetting(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportPTZSetting(handle, ret);
    }

    public static int nativeGetSupportException(int handle, JniRetData ret) {
        return SimCore.nativeGetSupportException(handle, ret);
    }

    public static int nativeGetIsNVR(int handle, JniRetData ret) {
        return SimCore.nativeGetIsNVR(handle, ret);
    }

    public static int nativeGetIsLiveOpen(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetIsLiveOpen(handle, channel, ret);
    }

    public static int nativeGetIsVideoLoss(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetIsVideoLoss(handle, channel, ret);
    }

    public static int nativeGetSupportCameraMode(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportCameraMode(handle, channel, ret);
    }

    public static int nativeGetSupportExtenStream(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportExtenStream(handle, channel, ret);
    }

    public static int nativeGetSupportLEDControl(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportLEDControl(handle, channel, ret);
    }

    public static int nativeGetSupportPt(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportPt(handle, channel, ret);
    }

    public static int nativeGetSupportPtzPreset(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportPtzPreset(handle, channel, ret);
    }

    public static int nativeGetSupportAutoFocus(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportAutoFocus(handle, channel, ret);
    }

    public static int nativeGetSupportZoomAndFocus(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportZoomAndFocus(handle, channel, ret);
    }

    public static int nativeGetSupportAudio(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportAudio(handle, channel, ret);
    }

    public static int nativeGetIsPlaybackOpen(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetIsPlaybackOpen(handle, channel, ret);
    }

    public static int nativeGetSupportPtzSpeed(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportPtzSpeed(handle, channel, ret);
    }

    public static int nativeGetSupportPtzCruise(int handle, int channel, JniRetData ret) {
        return SimCore.nativeGetSupportPtzCruise(handle, channel, ret);
    }

    public static boolean nativeGetSupportEmailTask(int handle) {
        return SimCore.nativeGetSupportEmailTask(handle);
    }

    public static boolean nativeGetSupportAudioTask(int handle) {
        return SimCore.nativeGetSupportAudioTask(handle);
    }

    public static boolean nativeGetSupportPushTask(int handle) {
        return SimCore.nativeGetSupportPushTask(handle);
    }

    public static boolean nativeGetSupportTimingRecord(int handle) {
        return SimCore.nativeGetSupportTimingRecord(handle);
    }

    public static boolean nativeGetSupportEmailNickName(int handle) {
        return SimCore.nativeGetSupportEmailNickName(handle);
    }

    public static int nativeGetRfNumbers(int handle) {
        return SimCore.nativeGetRfNumbers(handle);
    }

    public static boolean nativeGetSupportCropSnap(int handle, int channel) {
        return SimCore.nativeGetSupportCropSnap(handle, channel);
    }

    public static boolean nativeGetSupportExtenStreamCfg(int handle, int channel) {
        return SimCore.nativeGetSupportExtenStreamCfg(handle, channel);
    }

    public static boolean nativeGetSupportIndicatorLight(int handle, int channel) {
        return SimCore.nativeGetSupportIndicatorLight(handle, channel);
    }

    public static boolean nativeGetIsDownloading(int handle) {
        return SimCore.nativeGetIsDownloading(handle);
    }

    public static long nativeGetTotalBitrate() {
        return SimCore.nativeGetTotalBitrate();
    }

    public static int nativeGetDeviceUIDType(String uid) {
        return SimCore.nativeGetDeviceUIDType(uid);
    }

    public static int nativeLiveOpen(int handle, int channel, int stream) {
        return SimMedia.nativeLiveOpen(handle, channel, stream);
    }

    public static int nativeLiveClose(int handle, int channel) {
        return SimMedia.nativeLiveClose(handle, channel);
    }

    public static int nativeLiveMute(int handle, int channel, boolean mute) {
        return SimMedia.nativeLiveMute(handle, channel, mute);
    }

    public static int nativeStartLiveRecord(int handle, int channel) {
        return SimMedia.nativeStartLiveRecord(handle, channel);
    }

    public static int nativeStopLiveRecord(int handle, int channel) {
        return SimMedia.nativeStopLiveRecord(handle, channel);
    }

    public static int nativePlaybackSeek(int handle, int year, int month, int day, int hour, int minute, int second) {
        return SimMedia.nativePlaybackSeek(handle, year, month, day, hour, minute, second);
    }

    public static int nativePlaybackOpen(int handle, int channel, String fileName, String cacheFile, int subStream) {
        return SimMedia.nativePlaybackOpen(handle, channel, fileName, cacheFile, subStream);
    }

    public static int nativePlaybackStart(int handle, int channel) {
        return SimMedia.nativePlaybackStart(handle, channel);
    }

    public static int nativePlaybackStop(int handle, int channel) {
        return SimMedia.nativePlaybackStop(handle, channel);
    }

    public static int nativePlaybackClose(int handle, int channel) {
        return SimMedia.nativePlaybackClose(handle, channel);
    }

    public static int nativePlaybackMute(int handle, int channel, boolean mute) {
        return SimMedia.nativePlaybackMute(handle, channel, mute);
    }

    public static int nativeStartPlaybackRecord(int handle, int channel) {
        return SimMedia.nativeStartPlaybackRecord(handle, channel);
    }

    public static int nativeStopPlaybackRecord(int handle, int channel) {
        return SimMedia.nativeStopPlaybackRecord(handle, channel);
    }

    public static int nativeStartDownloadByTime(int handle, int channel, String tempDir, String dstFile, boolean subStream, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        return SimMedia.nativeStartDownloadByTime(handle, channel, tempDir, dstFile, subStream, startYear, startMonth, startDay, startHour, startMinute, startSecond, endYear, endMonth, endDay, endHour, endMinute, endSecond);
    }

    public static byte[] nativeStopDownload(int handle) {
        return SimMedia.nativeStopDownload(handle);
    }

    public static int nativeRemoteSnap(int handle, int channel, String jpgPath) {
        return SimMedia.nativeRemoteSnap(handle, channel, jpgPath);
    }

    public static int nativeRemoteCropSnap(int handle, int channel, int width, int height, String jpgPath) {
        return SimMedia.nativeRemoteCropSnap(handle, channel, width, height, jpgPath);
    }

    public static int nativePTZUp(int handle, int channel, int speed) {
        return SimMedia.nativePTZUp(handle, channel, speed);
    }

    public static int nativePTZDown(int handle, int channel, int speed) {
        return SimMedia.nativePTZDown(handle, channel, speed);
    }

    public static int nativePTZLeft(int handle, int channel, int speed) {
        return SimMedia.nativePTZLeft(handle, channel, speed);
    }

    public static int nativePTZRight(int handle, int channel, int speed) {
        return SimMedia.nativePTZRight(handle, channel, speed);
    }

    public static int nativePTZUpLeft(int handle, int channel, int speed) {
        return SimMedia.nativePTZUpLeft(handle, channel, speed);
    }

    public static int nativePTZUpRight(int handle, int channel, int speed) {
        return SimMedia.nativePTZUpRight(handle, channel, speed);
    }

    public static int nativePTZDownLeft(int handle, int channel, int speed) {
        return SimMedia.nativePTZDownLeft(handle, channel, speed);
    }

    public static int nativePTZDownRight(int handle, int channel, int speed) {
        return SimMedia.nativePTZDownRight(handle, channel, speed);
    }

    public static int nativePTZZoomIn(int handle, int channel, int speed) {
        return SimMedia.nativePTZZoomIn(handle, channel, speed);
    }

    public static int nativePTZZoomOut(int handle, int channel, int speed) {
        return SimMedia.nativePTZZoomOut(handle, channel, speed);
    }

    public static int nativePTZFocusFar(int handle, int channel, int speed) {
        return SimMedia.nativePTZFocusFar(handle, channel, speed);
    }

    public static int nativePTZFocusNear(int handle, int channel, int speed) {
        return SimMedia.nativePTZFocusNear(handle, channel, speed);
    }

    public static int nativePTZIrisOpen(int handle, int channel, int speed) {
        return SimMedia.nativePTZIrisOpen(handle, channel, speed);
    }

    public static int nativePTZIrisClose(int handle, int channel, int speed) {
        return SimMedia.nativePTZIrisClose(handle, channel, speed);
    }

    public static int nativePTZScanAuto(int handle, int channel, int speed) {
        return SimMedia.nativePTZScanAuto(handle, channel, speed);
    }

    public static int nativePTZStop(int handle, int channel) {
        return SimMedia.nativePTZStop(handle, channel);
    }

    public static int nativeRemoteGetPresets(int handle, int channel) {
        return SimMedia.nativeRemoteGetPresets(handle, channel);
    }

    public static int nativeRemoteSetPreset(int handle, int channel, int presetId, String name) {
        return SimMedia.nativeRemoteSetPreset(handle, channel, presetId, name);
    }

    public static int nativeRemoteRemovePreset(int handle, int channel, int presetId) {
        return SimMedia.nativeRemoteRemovePreset(handle, channel, presetId);
    }

    public static int nativeRemotePresetInvoke(int handle, int channel, int presetId) {
        return SimMedia.nativeRemotePresetInvoke(handle, channel, presetId);
    }

    public static int nativeAudioTalkOpen(int handle, int audioType, int sampleRate, int samplePrecision, int lengthPerEncoder, int soundTrack) {
        return SimMedia.nativeAudioTalkOpen(handle, audioType, sampleRate, samplePrecision, lengthPerEncoder, soundTrack);
    }

    public static int nativeAudioTalkSendStream(int handle, byte[] data, int length) {
        return SimMedia.nativeAudioTalkSendStream(handle, data, length);
    }

    public static int nativeAudioTalkClose(int handle) {
        return SimMedia.nativeAudioTalkClose(handle);
    }

    public static int nativeRemoteGetRecordGenCfg(int handle) {
        return SimConfig.nativeRemoteGetRecordGenCfg(handle);
    }

    public static int nativeRemoteSetRecordGenCfg(int handle, boolean overwrite, int packageTime, int postRecordTime, boolean preRecord) {
        return SimConfig.nativeRemoteSetRecordGenCfg(handle, overwrite, packageTime, postRecordTime, preRecord);
    }

    public static int nativeRemoteGetMailCfg(int handle) {
        return SimConfig.nativeRemoteGetMailCfg(handle);
    }

    public static int nativeSetDeviceEmailInfos(int handle, boolean ssl, String smtpServer, int smtpPort, String sender, String password, String receiver1, String receiver2, String receiver3, int attachType, int interval, boolean isTest, int pictureType, String senderNickname) {
        return SimConfig.nativeSetDeviceEmailInfos(handle, ssl, smtpServer, smtpPort, sender, password, receiver1, receiver2, receiver3, attachType, interval, isTest, pictureType, senderNickname);
    }

    public static int nativeRemoteGetSysGeneralCfg(int handle) {
        return SimConfig.nativeRemoteGetSysGeneralCfg(handle);
    }

    public static int nativeGetSysGeneralCfg(int handle) {
        return SimConfig.nativeGetSysGeneralCfg(handle);
    }

    public static int nativeSetSysGeneralCfg(int handle, int standard, int timezone, int dateFormat, int timeFormat, int year, int month, int day, int hour, int minute, int second, String deviceName) {
        return SimConfig.nativeSetSysGeneralCfg(handle, standard, timezone, dateFormat, timeFormat, year, month, day, hour, minute, second, deviceName);
    }

    public static int nativeGetDst(int handle) {
        return SimConfig.nativeGetDst(handle);
    }

    public static int nativeRemoteSetDst(int handle, int enable, int offset, int startMonth, int startIndex, int startWeekday, int startHour, int startMinute, int startSecond, int endMonth, int endIndex, int endWeekday, int endHour, int endMinute, int endSecond) {
        return SimConfig.nativeRemoteSetDst(handle, enable, offset, startMonth, startIndex, startWeekday, startHour, startMinute, startSecond, endMonth, endIndex, endWeekday, endHour, endMinute, endSecond);
    }

    public static int nativeRemoteGetVersionInfo(int handle) {
        return SimConfig.nativeRemoteGetVersionInfo(handle);
    }

    public static int nativeGetDeviceWifiInfo(int handle) {
        return SimConfig.nativeGetDeviceWifiInfo(handle);
    }

    public static int nativeSetDeviceWifiInfo(int handle, String ssid, String password) {
        return SimConfig.nativeSetDeviceWifiInfo(handle, ssid, password);
    }

    public static int nativeSetDeviceTest(int handle, String ssid, String password) {
        return SimConfig.nativeSetDeviceTest(handle, ssid, password);
    }

    public static int nativeGetWifiSignal(int handle) {
        return SimConfig.nativeGetWifiSignal(handle);
    }

    public static int nativeRemoteGetHDDCfg(int handle) {
        return SimConfig.nativeRemoteGetHDDCfg(handle);
    }

    public static int nativeInitHdd(int handle, int[] hddNumbers, int count) {
        return SimConfig.nativeInitHdd(handle, hddNumbers, count);
    }

    public static int nativeGetNetworkCfg(int handle) {
        return SimConfig.nativeGetNetworkCfg(handle);
    }

    public static int nativeGetRfAlarmCfg(int handle, int rfId) {
        return SimConfig.nativeGetRfAlarmCfg(handle, rfId);
    }

    public static int nativeSetRfAlarmCfg(int handle, boolean copyTo, int rfId, boolean enable, int invalid, boolean audioWarning, boolean push, boolean email, boolean record, int[] timeTable, int sensitivityMode) {
        return SimConfig.nativeSetRfAlarmCfg(handle, copyTo, rfId, enable, invalid, audioWarning, push, email, record, timeTable, sensitivityMode);
    }

    public static int nativeSetRfAlarmStatus(int handle, int rfId, boolean enable) {
        return SimConfig.nativeSetRfAlarmStatus(handle, rfId, enable);
    }

    public static int nativeGetArmType(int handle) {
        return SimConfig.nativeGetArmType(handle);
    }

    public static int nativeSetOutArm(int handle) {
        return SimConfig.nativeSetOutArm(handle);
    }

    public static int nativeSetHomeArm(int handle) {
        return SimConfig.nativeSetHomeArm(handle);
    }

    public static int nativeSetSleepArm(int handle) {
        return SimConfig.nativeSetSleepArm(handle);
    }

    public static int nativeSetDisarm(int handle) {
        return SimConfig.nativeSetDisarm(handle);
    }

    public static int nativeGetOnlineNewFwInfo(int handle) {
        return SimConfig.nativeGetOnlineNewFwInfo(handle);
    }

    public static int nativeOnlineUpdate(int handle) {
        return SimConfig.nativeOnlineUpdate(handle);
    }

    public static int nativeGetAutoUpdateState(int handle) {
        return SimConfig.nativeGetAutoUpdateState(handle);
    }

    public static int nativeSetAutoUpdateState(int handle, boolean enable) {
        return SimConfig.nativeSetAutoUpdateState(handle, enable);
    }

    public static int nativeGetOnlineUpdateStatus(int handle) {
        return SimConfig.nativeGetOnlineUpdateStatus(handle);
    }

    public static int nativeForceUserPassword(int handle, String userName, String newPassword) {
        return SimConfig.nativeForceUserPassword(handle, userName, newPassword);
    }

    public static int nativeRemoteReboot(int handle) {
        return SimConfig.nativeRemoteReboot(handle);
    }

    public static int nativeFactoryDefault(int handle) {
        return SimConfig.nativeFactoryDefault(handle);
    }

    public static int nativeRemoteGetOsdCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetOsdCfg(handle, channel);
    }

    public static int nativeRemoteSetOsdCfg(int handle, int channel, byte[] name, boolean showName, int namePosition, boolean showTime, int timePosition) {
        return SimConfig.nativeRemoteSetOsdCfg(handle, channel, name, showName, namePosition, showTime, timePosition);
    }

    public static int nativeRemoteGetCameraCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetCameraCfg(handle, channel);
    }

    public static int nativeRemoteSetCameraCfg(int handle, int channel, int cameraMode) {
        return SimConfig.nativeRemoteSetCameraCfg(handle, channel, cameraMode);
    }

    public static int nativeRemoteGetEncCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetEncCfg(handle, channel);
    }

    public static int nativeRemoteSetEncCfg(int handle, int channel, boolean mainAudio, int mainResolution, long mainFrameRate, long mainBitRate, int mainWidth, int mainHeight, boolean subAudio, int subResolution, long subFrameRate, long subBitRate, int subWidth, int subHeight, boolean extenAudio, int extenResolution, long extenFrameRate, long extenBitRate, int extenWidth, int extenHeight) {
        return SimConfig.nativeRemoteSetEncCfg(handle, channel, mainAudio, mainResolution, mainFrameRate, mainBitRate, mainWidth, mainHeight, subAudio, subResolution, subFrameRate, subBitRate, subWidth, subHeight, extenAudio, extenResolution, extenFrameRate, extenBitRate, extenWidth, extenHeight);
    }

    public static int nativeRemoteGetMotionCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetMotionCfg(handle, channel);
    }

    public static int nativeRemoteSetMotionCfg(int handle, int channel, boolean enable, int[] beginHour, int[] beginMinute, int[] endHour, int[] endMinute, int[] sensitivity, int[] schedule, byte[] recordChannels, boolean email, boolean audioAlarm, boolean push) {
        return SimConfig.nativeRemoteSetMotionCfg(handle, channel, enable, beginHour, beginMinute, endHour, endMinute, sensitivity, schedule, recordChannels, email, audioAlarm, push);
    }

    public static int nativeRemoteGetLedState(int handle, int channel) {
        return SimConfig.nativeRemoteGetLedState(handle, channel);
    }

    public static int nativeRemoteSetLedState(int handle, int channel, int nightVisionMode, int version, int indicatorLightState) {
        return SimConfig.nativeRemoteSetLedState(handle, channel, nightVisionMode, version, indicatorLightState);
    }

    public static int nativeRemoteGetIspCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetIspCfg(handle, channel);
    }

    public static int nativeRemoteGetDefaultIspCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetDefaultIspCfg(handle, channel);
    }

    public static int nativeRemoteSetIspCfg(int handle, int channel, long brightness, long contrast, long saturation, long hue, long sharpen, int antiFlicker, boolean supportAdvanced, boolean mirror, boolean flip) {
        return SimConfig.nativeRemoteSetIspCfg(handle, channel, brightness, contrast, saturation, hue, sharpen, antiFlicker, supportAdvanced, mirror, flip);
    }

    public static int nativeRemoteSetAllIspCfg(int handle, int channel, long brightness, long contrast, long saturation, long hue, long sharpen, int antiFlick, boolean supportAdvanced, boolean mirror, boolean flip, int expType, long gainCtlCurMax, long gainCtlCurMin, long shutterCtlCurMax, long shutterCtlCurMin, long gainAdjust, int shutterAdjust, int scencMode, long redGainCur, long blueGainCur, int dayNightMode, int blcType, long blcTargetCur, long drcTargetCur, int nr3d, long defaultValue) {
        return SimConfig.nativeRemoteSetAllIspCfg(handle, channel, brightness, contrast, saturation, hue, sharpen, antiFlick, supportAdvanced, mirror, flip, expType, gainCtlCurMax, gainCtlCurMin, shutterCtlCurMax, shutterCtlCurMin, gainAdjust, shutterAdjust, scencMode, redGainCur, blueGainCur, dayNightMode, blcType, blcTargetCur, drcTargetCur, nr3d, defaultValue);
    }

    public static int nativeRemoteGetCropCfg(int handle, int channel) {
        return SimConfig.nativeRemoteGetCropCfg(handle, channel);
    }

    public static int nativeRemoteSetCropCfg(int handle, int channel, int topLeftX, int topLeftY, int cropWidth, int cropHeight, int mainStreamWidth, int mainStreamHeight) {
        return SimConfig.nativeRemoteSetCropCfg(handle, channel, topLeftX, topLeftY, cropWidth, cropHeight, mainStreamWidth, mainStreamHeight);
    }

    public static int nativeGetPushTask(int handle, int channel) {
        return SimConfig.nativeGetPushTask(handle, channel);
    }

    public static int nativeSetPushTask(int handle, int channel, boolean enable, int[] schedule) {
        return SimConfig.nativeSetPushTask(handle, channel, enable, schedule);
    }

    public static int nativeGetEmailTask(int handle, int channel) {
        return SimConfig.nativeGetEmailTask(handle, channel);
    }

    public static int nativeSetEmailTask(int handle, int channel, boolean enable, int[] schedule) {
        return SimConfig.nativeSetEmailTask(handle, channel, enable, schedule);
    }

    public static int nativeGetAudioTask(int handle, int channel) {
        return SimConfig.nativeGetAudioTask(handle, channel);
    }

    public static int nativeSetAudioTask(int handle, int channel, boolean enable, int[] schedule) {
        return SimConfig.nativeSetAudioTask(handle, channel, enable, schedule);
    }

    public static int nativeGetRecordSchedule(int handle, int channel) {
        return SimConfig.nativeGetRecordSchedule(handle, channel);
    }

    public static int nativeSetRecordSchedule(int handle, int channel, boolean enable, int[] schedule) {
        return SimConfig.nativeSetRecordSchedule(handle, channel, enable, schedule);
    }

    public static int nativeRecordFilesSearch(int handle, int channel, int stream, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond, int seq) {
        return SimCore.nativeRecordFilesSearch(handle, channel, stream, startYear, startMonth, startDay, startHour, startMinute, startSecond, endYear, endMonth, endDay, endHour, endMinute, endSecond, seq);
    }

    public static int nativeRemoteGetRecFileDaysByChannel(int handle, int channel, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        return SimCore.nativeRemoteGetRecFileDaysByChannel(handle, channel, startYear, startMonth, startDay, startHour, startMinute, startSecond, endYear, endMonth, endDay, endHour, endMinute, endSecond);
    }

    public static int nativeStartDeviceSearchLoop(int seconds, GlobalAppManager listener) {
        return SimCore.nativeStartDeviceSearchLoop(seconds, listener);
    }

    public static int nativeStopDeviceSearchLoop() {
        return SimCore.nativeStopDeviceSearchLoop();
    }

    public static int nativeDeviceSearchOnce() {
        return SimCore.nativeDeviceSearchOnce();
    }

    public static int nativeRemotePushOpen(int handle, String serialNumber, String token) {
        return SimCore.nativeRemotePushOpen(handle, serialNumber, token);
    }

    public static byte[] nativeEncodeUDPPacket(String xml) {
        return SimCore.nativeEncodeUDPPacket(xml);
    }

    public static byte[] nativeDecodeUDPPacket(byte[] buffer, int size) {
        return SimCore.nativeDecodeUDPPacket(buffer, size);
    }

    public static int nativeGetP2PDebug(P2PDebugInfo info) {
        return SimCore.nativeGetP2PDebug(info);
    }

    public static int nativeGetP2PLogs(P2PDebugInfo info) {
        return SimCore.nativeGetP2PLogs(info);
    }

    public static int nativeGetSongP2PGetDetail(P2PDebugInfo info) {
        return SimCore.nativeGetSongP2PGetDetail(info);
    }

    public static int nativeGetSongDeviceInfo(String uid, Device device) {
        return SimCore.nativeGetSongDeviceInfo(uid, device);
    }
}
