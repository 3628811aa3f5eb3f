package com.android.bc.api;

import com.android.bc.deviceconfig.P2PDebugInfo;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.stubserver.VendorServer;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registry, device lifecycle, synchronous queries, searches, push/UDP codec and diagnostics of the simulated SDK.
 */
class SimCore {

    // sync error codes: the negated BC_RSP_CODE
    static final int ERR_FAILED = -1;
    static final int ERR_TIMEOUT = -5;
    static final int ERR_INVALID_HANDLE = -12;
    static final int ERR_INVALID_CHANNEL = -13;
    static final int ERR_NOT_EXIST = -1003;
    static final int ERR_DUPLICATE = -112;

    static final int RSP_OK = 0;
    static final int RSP_TIMEOUT = 5;
    static final int RSP_AUTH_FAILED = 10;
    static final int RSP_CMD_NOT_SUPPORT = 1008;

    /** Settings-store name of a channel's encode profiles (see getEncodeTable). */
    static final String ENCODE_TABLE = "CHANNEL_ENCODE_TABLE";

    private static final long LOGIN_DELAY_MS = 300;
    private static final int PUSH_TYPE_HTTP = 1;
    private static final long DEFAULT_KBPS = 1024;
    private static final int CONNECTION_LOG_SIZE = 50;
    private static final String SDK_VERSION = "SimSdk 1.0";

    /** Devices that logged in since they got their handle: their abilities are known. */
    private static final Set<SimDevice> sLoggedIn = ConcurrentHashMap.newKeySet();
    private static final ArrayDeque<String> sConnectionLog = new ArrayDeque<>();
    private static final AtomicInteger sNextPushHandle = new AtomicInteger(1);
    private static volatile ScheduledFuture<?> sSearchLoop;
    private static volatile ScheduledFuture<?> sAutoOpen;
    private static long sBitrateBytes;
    private static long sBitrateMillis;

    // ---- registry and lifecycle ----

    static int nativeAddDevice(Device device, String name, boolean useP2P, int port, String ip, String uid, String user, String password) {
        SimDevice simDevice = resolve(useP2P, port, ip, uid);
        if (null == simDevice) {
            simDevice = SimDevice.unknown(uid, ip, port);
        } else if (simDevice.getHandle() >= 0) {
            return ERR_DUPLICATE;
        }
        simDevice.setLogin(useP2P, user, password);
        simDevice.setDevice(device);
        // An added device is auto-opened unless it is a battery camera, until the app says otherwise (nativeSetDeviceNeedAutoOpen)
        simDevice.setNeedAutoOpen(!simDevice.isBattery());
        return SimSdk.register(simDevice);
    }

    static int nativeModifyDevice(Device device, int handle, String name, boolean useP2P, int port, String ip, String uid, String user, String password) {
        SimDevice old = SimSdk.getDevice(handle);
        if (null == old) {
            return ERR_INVALID_HANDLE;
        }
        SimDevice target = resolve(useP2P, port, ip, uid);
        boolean same = null != target ? target == old : useP2P
                ? old.getUid().equalsIgnoreCase(null == uid ? "" : uid) : old.getIp().equals(ip) && old.getPort() == port;
        if (same) {
            boolean changed = old.isLoginByUid() != useP2P || !old.getLoginUser().equals(null == user ? "" : user)
                    || !old.getLoginPassword().equals(null == password ? "" : password);
            old.setLogin(useP2P, user, password);
            if (changed) {
                close(old, true);
            }
            return handle;
        }
        if (null != target && target.getHandle() >= 0) {
            return ERR_DUPLICATE;
        }
        if (null == target) {
            target = SimDevice.unknown(uid, ip, port);
        }
        nativeRemoveDevice(handle);
        target.setLogin(useP2P, user, password);
        target.setDevice(device);
        return SimSdk.register(target);
    }

    static int nativeRemoveDevice(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        close(device, false);
        SimSdk.unregister(device);
        sLoggedIn.remove(device);
        device.setNeedAutoOpen(false);
        device.setDevice(null);
        device.clearChannels();
        return 0;
    }

    static int nativeSetDeviceObj(int handle, Device device) {
        SimDevice simDevice = SimSdk.getDevice(handle);
        if (null == simDevice) {
            return ERR_INVALID_HANDLE;
        }
        simDevice.setDevice(device);
        return 0;
    }

    /** Frame buffers and extension info are not kept: only the handle is checked. */
    static int checkHandle(int handle) {
        return null == SimSdk.getDevice(handle) ? ERR_INVALID_HANDLE : 0;
    }

    static int nativeSetChannelObj(int handle, int channel, Channel channelObj) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        device.setChannel(channel, channelObj);
        return 0;
    }

    /**
     * Starts the login (state OPENING at once). Blocking: logs in on the calling thread and returns 0 when it succeeded,
     * else the negated rsp; non-blocking: the login runs on the device's executor after LOGIN_DELAY_MS. Either way the
     * callbacks (3.10) follow, but for the connection-state callback of a successful login (see login).
     */
    static int nativeDeviceForceOpen(int handle, boolean nonBlocking) {
        final SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        boolean start;
        synchronized (device) {
            int state = device.getState();
            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED.getValue() == state) {
                return 0;
            }
            start = BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING.getValue() != state;
            if (start) {
                device.setState(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING.getValue());
            }
        }
        if (nonBlocking) {
            if (start) {
                SimSdk.post(device, LOGIN_DELAY_MS, () -> login(device));
            }
            return 0;
        }
        if (start) {
            return login(device);
        }
        long deadline = System.currentTimeMillis() + BC_CMD_E.E_BC_CMD_LOGIN.getTimeOut() * 1000L;
        while (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING.getValue() == device.getState()
                && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return device.isOpen() ? 0 : ERR_TIMEOUT;
    }

    static int nativeDeviceForceClose(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        close(device, true);
        return 0;
    }

    static int nativeGetDeviceState(int handle, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setIntValue(device.getState());
        return 0;
    }

    static int nativeSetDeviceNeedAutoOpen(int handle, boolean autoOpen) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        device.setNeedAutoOpen(autoOpen);
        return 0;
    }

    /** Every `seconds`, starts a login of each flagged device that is neither open, opening nor refused by password. */
    static int nativeStartDevicesAutoOpen(int seconds) {
        nativeStopDevicesAutoOpen(false);
        sAutoOpen = SimSdk.scheduleService(0, seconds * 1000L, () -> {
            for (SimDevice device : SimSdk.getRegisteredDevices()) {
                int state = device.getState();
                if (device.isNeedAutoOpen() && BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED.getValue() != state
                        && BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING.getValue() != state
                        && BC_DEVICE_STATE_E.BC_DEVICE_STATE_PASSWORD_ERROR.getValue() != state) {
                    nativeDeviceForceOpen(device.getHandle(), true);
                }
            }
        });
        return 0;
    }

    static int nativeStopDevicesAutoOpen(boolean clearAllAlarmSubscribe) {
        ScheduledFuture<?> autoOpen = sAutoOpen;
        if (null != autoOpen) {
            autoOpen.cancel(false);
            sAutoOpen = null;
        }
        return 0;
    }

    /** One CHANNEL_ENCODE_TABLE callback per profile of getEncodeTable, level 0..n-1, on the channel. */
    static int nativeGetEncodeTable(int handle, int channel) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        if (!device.isOpen()) {
            return ERR_FAILED;
        }
        Object[] table = getEncodeTable(device);
        for (int level = 0; level < table.length; level++) {
            Object[] profile = (Object[]) table[level];
            Object[] args = new Object[26];
            args[0] = BC_CMD_E.E_BC_CMD_CHANNEL_ENCODE_TABLE.getValue();
            for (int k = 0; k < 3; k++) {
                Object[] stream = (Object[]) profile[k];
                int base = 7 + 6 * k;
                args[1 + k] = stream[0];
                args[4 + k] = stream[1];
                args[base] = stream[4];
                args[base + 1] = stream[5];
                args[base + 2] = stream[6];
                args[base + 3] = stream[7];
                args[base + 4] = stream[2];
                args[base + 5] = stream[3];
            }
            args[25] = level;
            SimSdk.postToChannel(device, channel, BC_CMD_E.E_BC_CMD_CHANNEL_ENCODE_TABLE, args);
        }
        return 0;
    }

    /**
     * Encode profiles of every channel: the setting "CHANNEL_ENCODE_TABLE" of the data file; one entry per profile =
     * {main, sub, extend} streams, each {String name, int resId, int width, int height, int defFrameRate,
     * int defBitRate (kbps), int[] frameRates, int[] bitRates}. Empty when the data has none.
     */
    static Object[] getEncodeTable(SimDevice device) {
        Object[] table = device.getSetting(ENCODE_TABLE, -1);
        return null == table ? new Object[0] : table;
    }

    // ---- synchronous queries ----

    static int nativeGetDeviceLoginType(int handle, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setIntValue(device.isLoginByUid() ? 1 : 0);
        return 0;
    }

    static int nativeGetDeviceChannelCount(int handle, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        ret.setIntValue(device.getChannelCount());
        return 0;
    }

    static int nativeGetDeviceType(int handle, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        ret.setIntValue(device.getDeviceType().getValue());
        return 0;
    }

    static int nativeGetAudioTalkState(int handle, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setIntValue(device.getTalkState());
        return 0;
    }

    static int nativeGetDeviceUID(int handle, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setStringValue(device.getUid());
        return 0;
    }

    static int nativeGetDeviceIP(int handle, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setStringValue(device.getIp());
        return 0;
    }

    static int nativeGetIsIPC(int handle, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        ret.setBoolValue(!device.isNvr());
        return 0;
    }

    static int nativeGetIsWifiIPC(int handle, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        ret.setBoolValue(!device.isNvr() && device.isWifi());
        return 0;
    }

    static int nativeGetIsNVR(int handle, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        ret.setBoolValue(device.isNvr());
        return 0;
    }

    static int nativeGetIsLiveOpen(int handle, int channel, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setBoolValue(device.isLiveOpen(channel));
        return 0;
    }

    static int nativeGetIsVideoLoss(int handle, int channel, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setBoolValue(device.isVideoLoss(channel));
        return 0;
    }

    static int nativeGetIsPlaybackOpen(int handle, int channel, JniRetData ret) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        ret.setBoolValue(device.isPlaybackOpen(channel));
        return 0;
    }

    static int nativeGetRfNumbers(int handle) {
        SimDevice device = getLoggedIn(handle);
        return null == device ? ERR_FAILED : device.getValue("RfNumbers", 0);
    }

    static boolean nativeGetIsDownloading(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        return null != device && device.isDownloading();
    }

    /** Bits per second received from all devices since the previous call (0 on the first call). */
    static synchronized long nativeGetTotalBitrate() {
        long bytes = 0;
        for (SimDevice device : SimSdk.getRegisteredDevices()) {
            bytes += device.getReceivedBytes();
        }
        long now = System.currentTimeMillis();
        long bitrate = 0;
        if (sBitrateMillis > 0 && now > sBitrateMillis && bytes >= sBitrateBytes) {
            bitrate = (bytes - sBitrateBytes) * 8 * 1000 / (now - sBitrateMillis);
        }
        sBitrateBytes = bytes;
        sBitrateMillis = now;
        return bitrate;
    }

    /** The P2P network of a data-file UID; UNKNOWN for UIDs the data does not know. */
    static int nativeGetDeviceUIDType(String uid) {
        SimDevice device = SimSdk.findDevice(uid, null, 0);
        return null == device ? BC_P2P_TYPE_E.UNKNOWN.getValue() : device.getP2PType().getValue();
    }

    // ---- searches ----

    /**
     * One SEARCH_RECFILES callback on the channel per data-file recording overlapping the range, then the end marker
     * (null name). Names follow recordFileName; sizes are duration × the stream's default bit rate.
     */
    static int nativeRecordFilesSearch(int handle, int channel, int stream, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond, int seq) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        if (!device.isOpen()) {
            return ERR_FAILED;
        }
        LocalDateTime rangeStart = LocalDateTime.of(startYear, startMonth, startDay, startHour, startMinute, startSecond);
        LocalDateTime rangeEnd = LocalDateTime.of(endYear, endMonth, endDay, endHour, endMinute, endSecond);
        int cmd = BC_CMD_E.E_BC_CMD_SEARCH_RECFILES.getValue();
        long kbps = getDefaultKbps(device, stream);
        for (SimDevice.Recording file : device.getRecordings(channel)) {
            if (!file.end.isAfter(rangeStart) || file.start.isAfter(rangeEnd)) {
                continue;
            }
            long seconds = ChronoUnit.SECONDS.between(file.start, file.end);
            int size = (int) Math.min(Integer.MAX_VALUE, seconds * kbps * 1024 / 8);
            SimSdk.postToChannel(device, channel, BC_CMD_E.E_BC_CMD_SEARCH_RECFILES, cmd, RSP_OK,
                    recordFileName(channel, stream, file), file.type, searchTime(file.start), searchTime(file.end), size,
                    stream, seq);
        }
        SimSdk.postToChannel(device, channel, BC_CMD_E.E_BC_CMD_SEARCH_RECFILES, cmd, RSP_OK, null, null, null, null, 0,
                stream, seq);
        return 0;
    }

    /**
     * Name of a recorded file as the search reports it: "Rec" + (stream 1 ? "S" : "M") + channel (2 digits) + "_"
     * + day (yyyyMMdd) + "_" + start (HHmmss) + "_" + end (HHmmss) + ".mp4", e.g. "RecM00_20240514_074210_074305.mp4".
     */
    private static String recordFileName(int channel, int stream, SimDevice.Recording file) {
        return String.format(Locale.US, "Rec%s%02d_%s_%s.mp4", 1 == stream ? "S" : "M", channel,
                file.start.format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")), file.end.format(DateTimeFormatter.ofPattern("HHmmss")));
    }

    /** GET_RECFILEDATE on the Device: per day of the range, the number of recorded files of the channel. */
    static int nativeRemoteGetRecFileDaysByChannel(int handle, int channel, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        if (!device.isOpen()) {
            return ERR_FAILED;
        }
        LocalDate start = LocalDate.of(startYear, startMonth, startDay);
        int[] days = new int[(int) ChronoUnit.DAYS.between(start, LocalDate.of(endYear, endMonth, endDay)) + 1];
        for (SimDevice.Recording file : device.getRecordings(channel)) {
            int day = (int) ChronoUnit.DAYS.between(start, file.start.toLocalDate());
            if (day >= 0 && day < days.length) {
                days[day]++;
            }
        }
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_GET_RECFILEDATE, BC_CMD_E.E_BC_CMD_GET_RECFILEDATE.getValue(),
                RSP_OK, channel, startYear, startMonth, startDay, endYear, endMonth, endDay, days);
        return 0;
    }

    /** Every `seconds` (first at once), one DEVICE_AUTO_SEARCH per online data-file device that answers LAN searches. */
    static int nativeStartDeviceSearchLoop(int seconds, GlobalAppManager listener) {
        nativeStopDeviceSearchLoop();
        SimSdk.setSearchListener(listener);
        sSearchLoop = SimSdk.scheduleService(0, seconds * 1000L, () -> searchLan(BC_CMD_E.E_BC_CMD_DEVICE_AUTO_SEARCH));
        return 0;
    }

    static int nativeStopDeviceSearchLoop() {
        ScheduledFuture<?> searchLoop = sSearchLoop;
        if (null != searchLoop) {
            searchLoop.cancel(false);
            sSearchLoop = null;
        }
        return 0;
    }

    static int nativeDeviceSearchOnce() {
        searchLan(BC_CMD_E.E_BC_CMD_DEVICE_FORCE_SEARCH);
        return 0;
    }

    // ---- push, UDP codec ----

    /**
     * Registers the phone for the device's push (at the running VendorServer, HTTP or UDP by the device's push type),
     * then PUSH_ADD with the registration handle, the push UID and a key derived from UID and serial number.
     */
    static int nativeRemotePushOpen(int handle, String serialNumber, String token) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_INVALID_HANDLE;
        }
        if (!device.isOpen()) {
            return ERR_FAILED;
        }
        int cmd = BC_CMD_E.E_BC_CMD_PUSH_ADD.getValue();
        if (!device.hasAbility("SupportPush") || device.getUid().isEmpty()) {
            SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_PUSH_ADD, cmd, RSP_CMD_NOT_SUPPORT, -1, null, null);
            return 0;
        }
        int pushHandle = sNextPushHandle.getAndIncrement();
        String uid = device.getUid().toUpperCase(Locale.US);
        String uidKey = UUID.nameUUIDFromBytes((uid + "/" + serialNumber).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        VendorServer server = VendorServer.getRunning();
        if (null != server) {
            if (PUSH_TYPE_HTTP == device.getValue("DevicePushType", 0)) {
                server.addHttpListener(uid, serialNumber);
            } else {
                server.addUdpRegistration(uid, uidKey, pushHandle);
            }
        }
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_PUSH_ADD, cmd, RSP_OK, pushHandle, uid, uidKey);
        return 0;
    }

    /** The push server's packets are the UTF-8 text itself. */
    static byte[] nativeEncodeUDPPacket(String xml) {
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] nativeDecodeUDPPacket(byte[] buffer, int size) {
        return Arrays.copyOf(buffer, size);
    }

    // ---- diagnostics ----

    /** Version of this SDK, and 1 when the host has a global IPv6 address. */
    static int nativeGetP2PDebug(P2PDebugInfo info) {
        int v6Check = 0;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        v6Check = 1;
                    }
                }
            }
        } catch (Exception e) {
            v6Check = 0;
        }
        return JniApiUtility.invokeByName(info, "getP2pDebugCallback", SDK_VERSION.getBytes(StandardCharsets.UTF_8), v6Check)
                ? 0 : ERR_FAILED;
    }

    /** The connection log (logins and closes, oldest first), one callback per line. */
    static int nativeGetP2PLogs(P2PDebugInfo info) {
        List<String> lines;
        synchronized (sConnectionLog) {
            lines = new ArrayList<>(sConnectionLog);
        }
        for (int i = 0; i < lines.size(); i++) {
            JniApiUtility.invokeByName(info, "getP2PLogsCallback", lines.get(i), i);
        }
        return 0;
    }

    /** One line per SONG-network device that has a handle: UID and connection state. */
    static int nativeGetSongP2PGetDetail(P2PDebugInfo info) {
        StringBuilder detail = new StringBuilder();
        for (SimDevice device : SimSdk.getRegisteredDevices()) {
            if (BC_P2P_TYPE_E.SONG == device.getP2PType()) {
                detail.append(device.getUid()).append(' ')
                        .append(BC_DEVICE_STATE_E.getEnumByValue(device.getState()).name()).append('\n');
            }
        }
        return JniApiUtility.invokeByName(info, "getP2pDetailCallback", detail.toString().getBytes(StandardCharsets.UTF_8))
                ? 0 : ERR_FAILED;
    }

    /** songDeviceInfoCallback on device before returning, for an online SONG-network device of the data file. */
    static int nativeGetSongDeviceInfo(String uid, Device device) {
        SimDevice simDevice = SimSdk.findDevice(uid, null, 0);
        if (null == simDevice || BC_P2P_TYPE_E.SONG != simDevice.getP2PType()) {
            return ERR_NOT_EXIST;
        }
        if (!simDevice.isOnline()) {
            return ERR_TIMEOUT;
        }
        return JniApiUtility.invokeByName(device, "songDeviceInfoCallback", simDevice.isSupportQRCode() ? 1 : 0,
                simDevice.isBattery() ? 1 : 0, simDevice.getSongP2PType().getValue()) ? 0 : ERR_FAILED;
    }

    // ---- helpers ----

    /** The data-file device reached by UID (P2P) or by IP and port; null when the data has none. */
    private static SimDevice resolve(boolean useP2P, int port, String ip, String uid) {
        return useP2P ? SimSdk.findDevice(uid, null, 0) : SimSdk.findDevice(null, ip, port);
    }

    /**
     * Ends a login started by nativeDeviceForceOpen (skipped if the device was closed or removed meanwhile): unknown or
     * offline devices → NOT_ONLINE, wrong user or password → PASSWORD_ERROR, else OPEN_SUCCEED; then posts
     * CONNECTION_STATE_CHANGE, LOGIN and, on success, GET_ABILITY and the pushes the data file has settings for.
     * On success the state reads OPENING until CONNECTION_STATE_CHANGE has run (it makes the app's channels), as the
     * callers that wait for OPEN_SUCCEED rely on.
     */
    private static int login(SimDevice device) {
        int state;
        int rsp;
        synchronized (device) {
            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING.getValue() != device.getState() || device.getHandle() < 0) {
                return device.isOpen() ? 0 : ERR_FAILED;
            }
            if (!device.isOnline()) {
                state = BC_DEVICE_STATE_E.BC_DEVICE_STATE_NOT_ONLINE.getValue();
                rsp = RSP_TIMEOUT;
            } else if (!device.getUser().equals(device.getLoginUser()) || !device.getPassword().equals(device.getLoginPassword())) {
                state = BC_DEVICE_STATE_E.BC_DEVICE_STATE_PASSWORD_ERROR.getValue();
                rsp = RSP_AUTH_FAILED;
            } else {
                state = BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED.getValue();
                rsp = RSP_OK;
                sLoggedIn.add(device);
            }
            if (RSP_OK != rsp) {
                device.setState(state);
            }
        }
        log(device, "login " + (RSP_OK == rsp ? "ok" : "failed, rsp " + rsp));
        if (RSP_OK != rsp) {
            SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE, BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE.getValue(), state);
            SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_LOGIN, BC_CMD_E.E_BC_CMD_LOGIN.getValue(), rsp);
            return -rsp;
        }
        SimSdk.callDevice(device, BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE, BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE.getValue(), state);
        synchronized (device) {
            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING.getValue() != device.getState() || device.getHandle() < 0) {
                return ERR_FAILED;
            }
            device.setState(state);
        }
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_LOGIN, BC_CMD_E.E_BC_CMD_LOGIN.getValue(), rsp);
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_GET_ABILITY, BC_CMD_E.E_BC_CMD_GET_ABILITY.getValue(), RSP_OK);
        for (BC_CMD_E cmd : new BC_CMD_E[]{BC_CMD_E.E_BC_CMD_GET_TALK_ABILITY, BC_CMD_E.E_BC_CMD_GET_AP_MODE_INFO,
                BC_CMD_E.E_BC_CMD_REPORT_DEVICE_EXCEPTION}) {
            Object[] values = device.getSetting(cmd.name().substring("E_BC_CMD_".length()), -1);
            if (null != values) {
                Object[] args = new Object[values.length + 2];
                args[0] = cmd.getValue();
                args[1] = RSP_OK;
                System.arraycopy(values, 0, args, 2, values.length);
                SimSdk.postToDevice(device, cmd, args);
            }
        }
        return 0;
    }

    /** State CLOSED, streams and talk stopped; CONNECTION_STATE_CHANGE when notify. Nothing if already closed. */
    private static void close(SimDevice device, boolean notify) {
        synchronized (device) {
            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED.getValue() == device.getState()) {
                return;
            }
            device.setState(BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED.getValue());
            for (int channel = 0; channel < device.getChannelCount(); channel++) {
                device.setLiveOpen(channel, false);
                device.setPlaybackOpen(channel, false);
            }
            device.setTalkState(BC_TALK_STATE_E.CLOSED.getValue());
        }
        log(device, "closed");
        if (notify) {
            SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE,
                    BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE.getValue(), BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED.getValue());
        }
    }

    private static void log(SimDevice device, String event) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " "
                + (device.isLoginByUid() ? "P2P " + device.getUid() : "IP " + device.getIp() + ":" + device.getPort())
                + " " + event;
        synchronized (sConnectionLog) {
            if (sConnectionLog.size() >= CONNECTION_LOG_SIZE) {
                sConnectionLog.removeFirst();
            }
            sConnectionLog.addLast(line);
        }
    }

    /** The device of handle if it has logged in since it got the handle (its abilities are known), else null. */
    private static SimDevice getLoggedIn(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        return null != device && sLoggedIn.contains(device) ? device : null;
    }

    /** A device ability of the data file (name = the JniAPI getter without "nativeGet"; channel ones apply to all channels). */
    static int ability(int handle, String name, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        ret.setBoolValue(device.hasAbility(name));
        return 0;
    }

    static boolean hasAbility(int handle, String name) {
        SimDevice device = getLoggedIn(handle);
        return null != device && device.hasAbility(name);
    }

    /** A value of the data file (name = the JniAPI getter without "nativeGet"); fails when the data has none. */
    static int value(int handle, String name, JniRetData ret) {
        SimDevice device = getLoggedIn(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        int value = device.getValue(name, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == value) {
            return ERR_NOT_EXIST;
        }
        ret.setIntValue(value);
        return 0;
    }

    /** Default bit rate (kbps) of the main (stream 0) or sub (stream 1) stream of the first encode profile. */
    private static long getDefaultKbps(SimDevice device, int stream) {
        Object[] table = getEncodeTable(device);
        if (0 == table.length) {
            return DEFAULT_KBPS;
        }
        Object[] streamInfo = (Object[]) ((Object[]) table[0])[1 == stream ? 1 : 0];
        return ((Number) streamInfo[5]).longValue();
    }

    /** "yyyy-MM-dd HH : mm : ss" as the app parses search results. */
    private static String searchTime(LocalDateTime time) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d : %02d : %02d", time.getYear(), time.getMonthValue(),
                time.getDayOfMonth(), time.getHour(), time.getMinute(), time.getSecond());
    }

    private static void searchLan(BC_CMD_E cmd) {
        Charset gbk = Charset.forName("GBK");
        for (SimDevice device : SimSdk.getDevices()) {
            if (device.isLanSearch() && device.isOnline()) {
                SimSdk.postToSearchListener(cmd, cmd.getValue(), device.getName().getBytes(gbk),
                        device.getIp().getBytes(StandardCharsets.US_ASCII), device.getPort(),
                        device.getUid().getBytes(StandardCharsets.US_ASCII), device.getMac().getBytes(StandardCharsets.US_ASCII),
                        device.getDeviceType().getValue(), device.getChannelCount());
            }
        }
    }
}
