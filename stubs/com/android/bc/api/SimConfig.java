/*
 * Each native method first resolves the handle through openDevice or openRf, and when that gives
 * null, failure() picks the error code. Otherwise the method reads or stores a deep-copied
 * Object[] on the SimDevice, posts its callback (dispatched later or delayed) and returns 0. Reads
 * fall back to defaults() when nothing is stored. Some arguments are never kept, such as the user
 * name of nativeForceUserPassword and the stream widths and heights of nativeRemoteSetEncCfg. The
 * clock is a millisecond offset from the host clock, and a firmware upgrade is a status that
 * upgradeStep advances once a second.
 */
package com.android.bc.api;

import com.android.bc.devicemanager.DeviceRemoteManager;
import com.android.bc.sdkdata.device.BC_RSP_CODE;
import com.android.bc.sdkdata.remoteConfig.Schedule.BC_ALARM_IN_TYPE;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Remote configuration (get/set) of the simulated SDK, backed by each SimDevice's settings store. A setting is kept
 * under its GET command's name without "E_BC_CMD_" (per channel or RF id where it has one), as the arguments of the
 * get-callback after (cmd, rsp); when never set and not in the data file, defaults() gives it.
 */
class SimConfig {

    private static final int RSP_OK = BC_RSP_CODE.E_BC_RSP_OK.getValue();
    private static final String CMD_PREFIX = "E_BC_CMD_";
    private static final Charset GBK = Charset.forName("GBK");

    /** Schedule cell value meaning "no alarm type selected" (sent as the get-callbacks' invalid/serverVersion). */
    private static final int SCHEDULE_INVALID = BC_ALARM_IN_TYPE.BC_ALARM_IN_BUTT.getValue();
    private static final int SCHEDULE_MD = BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();

    /** Device clock = host clock + this offset, rendered as UTC fields (ms, one Long). */
    private static final String CLOCK_OFFSET = "CLOCK_OFFSET";

    // upgrade status values (OnlineUpgradeStatusInfo)
    private static final int UPGRADE_DOWNLOADING = 1;
    private static final int UPGRADE_UPGRADING = 2;
    private static final int UPGRADE_FINISHED = 3;
    private static final int UPGRADE_DOWNLOADED = 5;
    private static final int FIRMWARE_PACKET_SIZE = 8 * 1024 * 1024;
    private static final long UPGRADE_STEP_MS = 1000;

    // ---- device level ----

    /** Test mails "go out" when server, port, sender, password and a receiver are given; a test changes nothing. */
    static int nativeSetDeviceEmailInfos(int handle, boolean ssl, String smtpServer, int smtpPort, String sender, String password, String receiver1, String receiver2, String receiver3, int attachType, int interval, boolean isTest, int pictureType, String senderNickname) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        if (isTest) {
            boolean complete = !isEmpty(smtpServer) && smtpPort > 0 && !isEmpty(sender) && !isEmpty(password)
                    && (!isEmpty(receiver1) || !isEmpty(receiver2) || !isEmpty(receiver3));
            return answerDevice(device, BC_CMD_E.E_BC_CMD_EMAILTEST,
                    complete ? RSP_OK : BC_RSP_CODE.E_BC_RSP_SEND_ERR.getValue());
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_EMAIL, -1);
        store(device, BC_CMD_E.E_BC_CMD_GET_EMAIL, -1, sender, password, receiver1, receiver2, receiver3, smtpServer, ssl,
                smtpPort, attachType, values[9], values[10], pictureType, interval, senderNickname);
        return answerDevice(device, BC_CMD_E.E_BC_CMD_SET_EMAIL, RSP_OK);
    }

    static int nativeRemoteGetSysGeneralCfg(int handle) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = readSys(device);
        values[10] = String.valueOf(values[10]).getBytes(GBK);
        return reply(device, -1, BC_CMD_E.E_BC_CMD_GET_SYS, values);
    }

    /** year 0 keeps the clock (the app's "date and time unchanged"); a new timezone alone shifts the local time. */
    static int nativeSetSysGeneralCfg(int handle, int standard, int timezone, int dateFormat, int timeFormat, int year, int month, int day, int hour, int minute, int second, String deviceName) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        long offset = getClockOffset(device);
        if (0 != year) {
            Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            clock.clear();
            clock.set(year, month - 1, day, hour, minute, second);
            offset = clock.getTimeInMillis() - System.currentTimeMillis();
        } else {
            offset += (toInt(read(device, BC_CMD_E.E_BC_CMD_GET_SYS, -1)[1]) - timezone) * 1000L;
        }
        device.putSetting(CLOCK_OFFSET, -1, offset);
        store(device, BC_CMD_E.E_BC_CMD_GET_SYS, -1, standard, timezone, dateFormat, timeFormat, 0, 0, 0, 0, 0, 0, deviceName);
        return answerDevice(device, BC_CMD_E.E_BC_CMD_SET_SYS, RSP_OK);
    }

    /** The version strings (GBK), the device name being the current one of the general settings. */
    static int nativeRemoteGetVersionInfo(int handle) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_VERSION, -1);
        values[0] = read(device, BC_CMD_E.E_BC_CMD_GET_SYS, -1)[10];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(values[i]).getBytes(GBK);
        }
        return reply(device, -1, BC_CMD_E.E_BC_CMD_GET_VERSION, values);
    }

    /** One UID_LIST callback per network the device sees (signal in dBm), then the Wi-Fi settings with that count. */
    static int nativeGetDeviceWifiInfo(int handle) {
        final SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        final Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, -1);
        values[6] = device.getWifiNetworks().size();
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            BC_CMD_E listCmd = BC_CMD_E.E_BC_CMD_GET_WIFI_INFO_UID_LIST_CALLBACK;
            for (int i = 0; i < device.getWifiNetworks().size(); i++) {
                SimDevice.WifiNetwork network = device.getWifiNetworks().get(i);
                SimSdk.dispatchToDevice(device, listCmd, listCmd.getValue(), RSP_OK, network.ssid, toDbm(network.signal), i);
            }
            SimSdk.dispatchToDevice(device, BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, withHeader(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, values));
        });
        return 0;
    }

    static int nativeSetDeviceWifiInfo(int handle, String ssid, String password) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, -1);
        values[1] = ssid;
        values[5] = password;
        store(device, BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, -1, values);
        return answerDevice(device, BC_CMD_E.E_BC_CMD_SET_WIFI_INFO, RSP_OK);
    }

    /** Succeeds when the network is in sight and, if it is the configured one, the password is its password. */
    static int nativeSetDeviceTest(int handle, String ssid, String password) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, -1);
        int rsp = RSP_OK;
        if (null == findNetwork(device, ssid)) {
            rsp = BC_RSP_CODE.E_BC_RSP_NOT_EXIST.getValue();
        } else if (ssid.equals(values[1]) && !String.valueOf(values[5]).equals(password)) {
            rsp = BC_RSP_CODE.E_BC_RSP_AUTH_FAILED.getValue();
        }
        return answerDevice(device, BC_CMD_E.E_BC_CMD_WIFI_TEST, rsp);
    }

    /** The configured network's signal in dBm; 100 when the device is not on Wi-Fi (cable). */
    static int nativeGetWifiSignal(int handle) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        SimDevice.WifiNetwork network = findNetwork(device, String.valueOf(read(device, BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, -1)[1]));
        return reply(device, -1, BC_CMD_E.E_BC_CMD_GET_WIFI_SIGNAL, null == network ? 100 : toDbm(network.signal));
    }

    /** One callback per disk of the data file (index 0..n-1, with n). */
    static int nativeRemoteGetHDDCfg(int handle) {
        final SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        final Object[] disks = read(device, BC_CMD_E.E_BC_CMD_GET_HDD_CFG, -1);
        boolean allNeedFormat = disks.length > 0;
        for (Object disk : disks) {
            allNeedFormat &= !toBoolean(((Object[]) disk)[3]);
        }
        final boolean needFormat = allNeedFormat;
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            BC_CMD_E cmd = BC_CMD_E.E_BC_CMD_GET_HDD_CFG;
            for (int i = 0; i < disks.length; i++) {
                Object[] disk = (Object[]) disks[i];
                SimSdk.dispatchToDevice(device, cmd, cmd.getValue(), RSP_OK, disk[0], disk[1], disk[2], disk[3], disk[4],
                        disk[5], disk[6], disks.length, i, needFormat);
            }
        });
        return 0;
    }

    /** Formats the disks with these numbers: formatted, mounted, all space free. */
    static int nativeInitHdd(int handle, int[] hddNumbers, int count) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] disks = read(device, BC_CMD_E.E_BC_CMD_GET_HDD_CFG, -1);
        for (Object item : disks) {
            Object[] disk = (Object[]) item;
            for (int i = 0; i < count; i++) {
                if (toInt(disk[0]) == hddNumbers[i]) {
                    disk[3] = true;
                    disk[4] = true;
                    disk[5] = disk[1];
                    disk[6] = disk[2];
                }
            }
        }
        store(device, BC_CMD_E.E_BC_CMD_GET_HDD_CFG, -1, disks);
        return answerDevice(device, BC_CMD_E.E_BC_CMD_INIT_HDD, RSP_OK);
    }

    static int nativeGetRfAlarmCfg(int handle, int rfId) {
        SimDevice device = openRf(handle, rfId);
        if (null == device) {
            return failure(handle);
        }
        return reply(device, -1, BC_CMD_E.E_BC_CMD_GET_RF_CFG, read(device, BC_CMD_E.E_BC_CMD_GET_RF_CFG, rfId));
    }

    /** copyTo applies the settings to every RF sensor of the device. */
    static int nativeSetRfAlarmCfg(int handle, boolean copyTo, int rfId, boolean enable, int invalid, boolean audioWarning, boolean push, boolean email, boolean record, int[] timeTable, int sensitivityMode) {
        SimDevice device = openRf(handle, rfId);
        if (null == device) {
            return failure(handle);
        }
        for (int id = 0; id < getRfCount(device); id++) {
            if (id == rfId || copyTo) {
                Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_RF_CFG, id);
                store(device, BC_CMD_E.E_BC_CMD_GET_RF_CFG, id, copyTo, id, enable, invalid, audioWarning, push, email,
                        record, timeTable, values[9], sensitivityMode);
            }
        }
        return answerDevice(device, BC_CMD_E.E_BC_CMD_SET_RF_CFG, RSP_OK);
    }

    static int nativeSetRfAlarmStatus(int handle, int rfId, boolean enable) {
        SimDevice device = openRf(handle, rfId);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_RF_CFG, rfId);
        values[2] = enable;
        store(device, BC_CMD_E.E_BC_CMD_GET_RF_CFG, rfId, values);
        return answerDevice(device, BC_CMD_E.E_BC_CMD_SET_RF_ALARM_STATUS, RSP_OK);
    }

    /** Arm mode setting "GET_RFSENSOR" = [enable 0/1, sensor 0 out / 1 home / 2 sleep]; disarming keeps the sensor. */
    static int nativeSetDisarm(int handle) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        return setDeviceSetting(handle, BC_CMD_E.E_BC_CMD_GET_RFSENSOR, BC_CMD_E.E_BC_CMD_SET_RFSENSOR, 0,
                read(device, BC_CMD_E.E_BC_CMD_GET_RFSENSOR, -1)[1]);
    }

    /**
     * Starts the upgrade to the new firmware: ONLINE_UPDATE, then the status goes downloading (a quarter of the packet
     * a second) → downloaded → upgrading → finished, one step a second; finished clears "new firmware".
     */
    static int nativeOnlineUpdate(int handle) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        int status = toInt(read(device, BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, -1)[0]);
        if (UPGRADE_DOWNLOADING == status || UPGRADE_DOWNLOADED == status || UPGRADE_UPGRADING == status) {
            return answerDevice(device, BC_CMD_E.E_BC_CMD_ONLINE_UPDATE, BC_RSP_CODE.E_BC_RSP_SYS_BUSY.getValue());
        }
        if (0 == toInt(read(device, BC_CMD_E.E_BC_CMD_GET_ONLINE_NEW_FIRMWARE, -1)[0])) {
            return answerDevice(device, BC_CMD_E.E_BC_CMD_ONLINE_UPDATE, BC_RSP_CODE.E_BC_RSP_NOT_EXIST.getValue());
        }
        store(device, BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, -1, UPGRADE_DOWNLOADING, FIRMWARE_PACKET_SIZE, 0);
        SimSdk.post(device, UPGRADE_STEP_MS, () -> upgradeStep(device));
        return answerDevice(device, BC_CMD_E.E_BC_CMD_ONLINE_UPDATE, RSP_OK);
    }

    /** Changes the device's password of its (only) user; later logins need the new one. */
    static int nativeForceUserPassword(int handle, String userName, String newPassword) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        device.setPassword(newPassword);
        return answerDevice(device, BC_CMD_E.E_BC_CMD_FORCE_PASSWORD, RSP_OK);
    }

    // ---- channel level ----

    static int nativeRemoteSetEncCfg(int handle, int channel, boolean mainAudio, int mainResolution, long mainFrameRate, long mainBitRate, int mainWidth, int mainHeight, boolean subAudio, int subResolution, long subFrameRate, long subBitRate, int subWidth, int subHeight, boolean extenAudio, int extenResolution, long extenFrameRate, long extenBitRate, int extenWidth, int extenHeight) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_COMPRESS, channel);
        store(device, BC_CMD_E.E_BC_CMD_GET_COMPRESS, channel, mainResolution, mainFrameRate, mainBitRate, mainAudio,
                subResolution, subFrameRate, subBitRate, subAudio, extenResolution, extenFrameRate, extenBitRate, extenAudio,
                values[12]);
        return answerChannel(device, channel, BC_CMD_E.E_BC_CMD_SET_COMPRESS, RSP_OK);
    }

    /** The four sensitivity periods and the channel selection go back as byte arrays. */
    static int nativeRemoteGetMotionCfg(int handle, int channel) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_MOTION, channel);
        for (int i : new int[]{1, 2, 3, 4, 5, 7}) {
            values[i] = toBytes(values[i]);
        }
        return reply(device, channel, BC_CMD_E.E_BC_CMD_GET_MOTION, values);
    }

    static int nativeRemoteSetMotionCfg(int handle, int channel, boolean enable, int[] beginHour, int[] beginMinute, int[] endHour, int[] endMinute, int[] sensitivity, int[] schedule, byte[] recordChannels, boolean email, boolean audioAlarm, boolean push) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_MOTION, channel);
        store(device, BC_CMD_E.E_BC_CMD_GET_MOTION, channel, enable, beginHour, beginMinute, endHour, endMinute,
                sensitivity, schedule, recordChannels, email, audioAlarm, push, values[11]);
        return answerChannel(device, channel, BC_CMD_E.E_BC_CMD_SET_MOTION, RSP_OK);
    }

    static int nativeRemoteSetIspCfg(int handle, int channel, long brightness, long contrast, long saturation, long hue, long sharpen, int antiFlicker, boolean supportAdvanced, boolean mirror, boolean flip) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_CAMERA, channel);
        putAll(values, 0, brightness, contrast, saturation, hue, sharpen, supportAdvanced, mirror, flip, antiFlicker);
        store(device, BC_CMD_E.E_BC_CMD_GET_CAMERA, channel, values);
        return answerChannel(device, channel, BC_CMD_E.E_BC_CMD_SET_CAMERA, RSP_OK);
    }

    static int nativeRemoteSetAllIspCfg(int handle, int channel, long brightness, long contrast, long saturation, long hue, long sharpen, int antiFlick, boolean supportAdvanced, boolean mirror, boolean flip, int expType, long gainCtlCurMax, long gainCtlCurMin, long shutterCtlCurMax, long shutterCtlCurMin, long gainAdjust, int shutterAdjust, int scencMode, long redGainCur, long blueGainCur, int dayNightMode, int blcType, long blcTargetCur, long drcTargetCur, int nr3d, long defaultValue) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_CAMERA, channel);
        putAll(values, 0, brightness, contrast, saturation, hue, sharpen, supportAdvanced, mirror, flip, antiFlick, expType);
        putAll(values, 12, gainCtlCurMax, gainCtlCurMin);
        putAll(values, 16, shutterCtlCurMax, shutterCtlCurMin, gainAdjust, shutterAdjust);
        values[21] = scencMode;
        values[24] = redGainCur;
        values[27] = blueGainCur;
        putAll(values, 28, dayNightMode, blcType);
        values[32] = blcTargetCur;
        values[35] = drcTargetCur;
        putAll(values, 37, nr3d, defaultValue);
        store(device, BC_CMD_E.E_BC_CMD_GET_CAMERA, channel, values);
        return answerChannel(device, channel, BC_CMD_E.E_BC_CMD_SET_CAMERA, RSP_OK);
    }

    // ---- defaults ----

    /** The value of a setting never set and not in the data file (channel = channel or RF id, -1 for the device). */
    private static Object[] defaults(SimDevice device, BC_CMD_E getCmd, int channel) {
        switch (getCmd) {
            case E_BC_CMD_GET_ADVRECORD:
                return new Object[]{true, 60, device.isNvr() ? 60 : 30, true};
            case E_BC_CMD_GET_EMAIL:
                return new Object[]{"", "", "", "", "", "", false, 25, 0, false, true, 0,
                        DeviceRemoteManager.INTERVAL_5_MIN, ""};
            case E_BC_CMD_GET_SYS:
                return new Object[]{device.getValue("DeviceNorm", 0), -TimeZone.getDefault().getRawOffset() / 1000, 1, 0,
                        0, 0, 0, 0, 0, 0, device.getName()};
            case E_BC_CMD_GET_DST:
                return new Object[]{0, 1, 3, 2, 0, 2, 0, 0, 11, 1, 0, 2, 0, 0};
            case E_BC_CMD_GET_VERSION:
                return new Object[]{device.getName(), device.getDeviceType().getName(), device.getUid(), "", "", "", "", "", "", ""};
            case E_BC_CMD_GET_WIFI_INFO:
                return new Object[]{0, "", 0, 4, 2, "", 0};
            case E_BC_CMD_GET_LOCAL:
                String ip = device.getIp();
                String gateway = ip.lastIndexOf('.') > 0 ? ip.substring(0, ip.lastIndexOf('.')) + ".1" : "";
                return new Object[]{1, 1, ip, ip.isEmpty() ? "" : "255.255.255.0", gateway, device.getMac(), gateway, ""};
            case E_BC_CMD_GET_RF_CFG:
                return new Object[]{false, channel, false, SCHEDULE_INVALID, true, true, false, true, filledSchedule(1), 0, 0};
            case E_BC_CMD_GET_RFSENSOR:
                return new Object[]{0, 0};
            case E_BC_CMD_GET_ONLINE_NEW_FIRMWARE:
            case E_BC_CMD_GET_AUTO_UPDATE:
                return new Object[]{0};
            case E_BC_CMD_GET_ONLINE_UPDATE_STATUS:
                return new Object[]{0, 0, 0};
            case E_BC_CMD_GET_OSD:
                String name = 1 == device.getChannelCount() ? device.getName() : "Channel " + (channel + 1);
                return new Object[]{name, true, 0, true, 1};
            case E_BC_CMD_GET_CAMERA_CFG:
                return new Object[]{0};
            case E_BC_CMD_GET_COMPRESS:
                boolean audio = device.hasAbility("SupportAudio");
                Object[] encode = new Object[]{0, 0, 0, audio, 0, 0, 0, audio, 0, 0, 0, false, false};
                Object[] table = SimCore.getEncodeTable(device);
                for (int k = 0; k < 3 && table.length > 0; k++) {
                    Object[] stream = (Object[]) ((Object[]) table[0])[k];
                    putAll(encode, 4 * k, stream[1], stream[4], stream[5]);
                }
                return encode;
            case E_BC_CMD_GET_MOTION:
                byte[] recordChannels = new byte[32];
                recordChannels[channel] = 1;
                return new Object[]{true, new int[]{0, 6, 12, 18}, new int[]{0, 0, 0, 0}, new int[]{5, 11, 17, 23},
                        new int[]{59, 59, 59, 59}, new int[]{10, 10, 10, 10}, filledSchedule(SCHEDULE_MD), recordChannels,
                        false, false, device.hasAbility("SupportPush"), SCHEDULE_INVALID};
            case E_BC_CMD_GET_LED_STATE:
                return new Object[]{0, 0, 1};
            case E_BC_CMD_GET_CAMERA:
                return read(device, BC_CMD_E.E_BC_CMD_GET_DEFAULT_CAMERA, channel);
            case E_BC_CMD_GET_DEFAULT_CAMERA:
                return new Object[]{128L, 128L, 128L, 128L, 128L, !device.isNvr(), false, false, 0, 0,
                        100L, 1L, 100L, 1L, 125L, 0L, 125L, 0L, 1L, 0, 0L, 0, 255L, 0L, 128L, 255L, 0L, 128L,
                        0, 0, 255L, 0L, 128L, 255L, 0L, 128L, 1L, 0, 0L};
            case E_BC_CMD_GET_CROP_CFG:
                Object[] profiles = SimCore.getEncodeTable(device);
                Object[] main = 0 == profiles.length ? new Object[]{"", 0, 0, 0} : (Object[]) ((Object[]) profiles[0])[0];
                int width = toInt(main[2]);
                int height = toInt(main[3]);
                return new Object[]{width / 4, height / 4, width / 2, height / 2, width, height};
            case E_BC_CMD_GET_PUSH_TASK:
            case E_BC_CMD_GET_RECORDSCHED:
                return new Object[]{true, SCHEDULE_INVALID, filledSchedule(SCHEDULE_MD)};
            case E_BC_CMD_GET_EMAIL_TASK:
            case E_BC_CMD_GET_AUDIO_TASK:
                return new Object[]{false, SCHEDULE_INVALID, filledSchedule(SCHEDULE_MD)};
            default:
                return new Object[0];
        }
    }

    // ---- helpers ----

    /** Why the device of handle cannot take the call: unknown handle, not open, or else an RF id out of range. */
    private static int failure(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return SimCore.ERR_INVALID_HANDLE;
        }
        return device.isOpen() ? SimCore.ERR_INVALID_CHANNEL : SimCore.ERR_FAILED;
    }

    /** The device of handle when it is open, else null. */
    private static SimDevice openDevice(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        return null != device && device.isOpen() ? device : null;
    }

    /** RF ids are 0..RfNumbers-1 (at least 0: the PIR sensor of battery cameras and RF IPCs). */
    private static SimDevice openRf(int handle, int rfId) {
        SimDevice device = openDevice(handle);
        return null != device && rfId >= 0 && rfId < getRfCount(device) ? device : null;
    }

    private static int getRfCount(SimDevice device) {
        return Math.max(1, device.getValue("RfNumbers", 0));
    }

    private static String key(BC_CMD_E getCmd) {
        return getCmd.name().substring(CMD_PREFIX.length());
    }

    /** The setting as last set, else the data file's value, else its default; a copy the caller may change. */
    private static Object[] read(SimDevice device, BC_CMD_E getCmd, int channel) {
        Object[] values = device.getSetting(key(getCmd), channel);
        return (Object[]) copy(null != values ? values : defaults(device, getCmd, channel));
    }

    private static void store(SimDevice device, BC_CMD_E getCmd, int channel, Object... values) {
        device.putSetting(key(getCmd), channel, (Object[]) copy(values));
    }

    /** Arrays copied all the way down, so that neither side's later changes reach the other. */
    private static Object copy(Object value) {
        if (value instanceof int[]) {
            return ((int[]) value).clone();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof Object[]) {
            Object[] values = ((Object[]) value).clone();
            for (int i = 0; i < values.length; i++) {
                values[i] = copy(values[i]);
            }
            return values;
        }
        return value;
    }

    private static Object[] withHeader(BC_CMD_E cmd, Object[] values) {
        Object[] args = new Object[values.length + 2];
        args[0] = cmd.getValue();
        args[1] = RSP_OK;
        System.arraycopy(values, 0, args, 2, values.length);
        return args;
    }

    /** Posts the get-callback (cmd, 0, values...) to the Device (channel -1) or the Channel; returns 0. */
    private static int reply(SimDevice device, int channel, BC_CMD_E cmd, Object... values) {
        if (channel < 0) {
            SimSdk.postToDevice(device, cmd, withHeader(cmd, values));
        } else {
            SimSdk.postToChannel(device, channel, cmd, withHeader(cmd, values));
        }
        return 0;
    }

    /** Posts setConfigCallback(cmd, rsp) to the Device; returns 0 (accepted). */
    private static int answerDevice(SimDevice device, BC_CMD_E cmd, int rsp) {
        SimSdk.postToDevice(device, cmd, cmd.getValue(), rsp);
        return 0;
    }

    private static int answerChannel(SimDevice device, int channel, BC_CMD_E cmd, int rsp) {
        SimSdk.postToChannel(device, channel, cmd, cmd.getValue(), rsp);
        return 0;
    }

    /** setConfigCallback(cmd, 0) on the Device, for commands that change nothing the stand-in keeps. */
    static int accept(int handle, BC_CMD_E cmd) {
        SimDevice device = openDevice(handle);
        return null == device ? failure(handle) : answerDevice(device, cmd, RSP_OK);
    }

    static int getDeviceSetting(int handle, BC_CMD_E getCmd) {
        SimDevice device = openDevice(handle);
        return null == device ? failure(handle) : reply(device, -1, getCmd, read(device, getCmd, -1));
    }

    static int setDeviceSetting(int handle, BC_CMD_E getCmd, BC_CMD_E setCmd, Object... values) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        store(device, getCmd, -1, values);
        return answerDevice(device, setCmd, RSP_OK);
    }

    static int getChannelSetting(int handle, int channel, BC_CMD_E getCmd) {
        SimDevice device = openDevice(handle);
        return null == device ? failure(handle) : reply(device, channel, getCmd, read(device, getCmd, channel));
    }

    static int setChannelSetting(int handle, int channel, BC_CMD_E getCmd, BC_CMD_E setCmd, Object... values) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        store(device, getCmd, channel, values);
        return answerChannel(device, channel, setCmd, RSP_OK);
    }

    /** Schedules keep the invalid marker the device reported. */
    static int setSchedule(int handle, int channel, BC_CMD_E getCmd, BC_CMD_E setCmd, boolean enable, int[] schedule) {
        SimDevice device = openDevice(handle);
        if (null == device) {
            return failure(handle);
        }
        return setChannelSetting(handle, channel, getCmd, setCmd, enable, read(device, getCmd, channel)[1], schedule);
    }

    /** The general settings with the date and time of the device clock now. */
    private static Object[] readSys(SimDevice device) {
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_SYS, -1);
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        clock.setTimeInMillis(System.currentTimeMillis() + getClockOffset(device));
        putAll(values, 4, clock.get(Calendar.YEAR), clock.get(Calendar.MONTH) + 1, clock.get(Calendar.DAY_OF_MONTH),
                clock.get(Calendar.HOUR_OF_DAY), clock.get(Calendar.MINUTE), clock.get(Calendar.SECOND));
        return values;
    }

    /** Until the clock is set, the device keeps the right time of its timezone (seconds west of UTC). */
    private static long getClockOffset(SimDevice device) {
        Object[] offset = device.getSetting(CLOCK_OFFSET, -1);
        if (null != offset) {
            return ((Number) offset[0]).longValue();
        }
        return -toInt(read(device, BC_CMD_E.E_BC_CMD_GET_SYS, -1)[1]) * 1000L;
    }

    private static void upgradeStep(SimDevice device) {
        Object[] values = read(device, BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, -1);
        int status = toInt(values[0]);
        int packetSize = toInt(values[1]);
        int downloadSize = toInt(values[2]);
        if (UPGRADE_DOWNLOADING == status) {
            downloadSize = Math.min(packetSize, downloadSize + packetSize / 4);
            status = downloadSize == packetSize ? UPGRADE_DOWNLOADED : status;
        } else if (UPGRADE_DOWNLOADED == status) {
            status = UPGRADE_UPGRADING;
        } else if (UPGRADE_UPGRADING == status) {
            status = UPGRADE_FINISHED;
            store(device, BC_CMD_E.E_BC_CMD_GET_ONLINE_NEW_FIRMWARE, -1, 0);
        } else {
            return;
        }
        store(device, BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, -1, status, packetSize, downloadSize);
        if (UPGRADE_FINISHED != status) {
            SimSdk.post(device, UPGRADE_STEP_MS, () -> upgradeStep(device));
        }
    }

    private static SimDevice.WifiNetwork findNetwork(SimDevice device, String ssid) {
        for (SimDevice.WifiNetwork network : device.getWifiNetworks()) {
            if (network.ssid.equals(ssid)) {
                return network;
            }
        }
        return null;
    }

    /** Signal percent (0..100) to dBm (-100..-50). */
    private static int toDbm(int percent) {
        return percent / 2 - 100;
    }

    private static int[] filledSchedule(int cell) {
        int[] schedule = new int[168];
        Arrays.fill(schedule, cell);
        return schedule;
    }

    private static void putAll(Object[] values, int from, Object... items) {
        System.arraycopy(items, 0, values, from, items.length);
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof int[]) {
            int[] ints = (int[]) value;
            byte[] bytes = new byte[ints.length];
            for (int i = 0; i < ints.length; i++) {
                bytes[i] = (byte) ints[i];
            }
            return bytes;
        }
        return (byte[]) value;
    }

    private static int toInt(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return ((Number) value).intValue();
    }

    private static boolean toBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : 0 != ((Number) value).intValue();
    }

    private static boolean isEmpty(String text) {
        return null == text || text.isEmpty();
    }
}
