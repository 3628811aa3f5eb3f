/*
 * Loads one device entry from a JSON data file into fixed fields, then keeps the mutable
 * connection, stream and settings state that the simulated SDK reads and writes while the app
 * runs. Missing keys fall back to defaults: port 9000, user "admin", 1 channel, online true.
 * Settings arrays become Integer, Boolean, String, int[] or Object[] values through toJava.
 * unknown() builds an offline entry from only a uid, ip and port.
 */
package com.android.bc.api;

import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One simulated device: what the data file (devices.json) says about it, and its runtime state in the simulated SDK
 * (handle, bound app objects, connection state, settings store). Unknown devices (added by the app but not in the
 * data file) are offline entries with only their address.
 */
class SimDevice {

    /** One recorded file, in local time; type "SChedule" | "Manual" | "Alarm". */
    static class Recording {
        final LocalDateTime start;
        final LocalDateTime end;
        final long startMillis;
        final long endMillis;
        final String type;

        Recording(LocalDateTime start, LocalDateTime end, String type) {
            this.start = start;
            this.end = end;
            this.type = type;
            startMillis = start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            endMillis = end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }

    /** A Wi-Fi network the device sees, signal in percent (0..100). */
    static class WifiNetwork {
        final String ssid;
        final int signal;

        WifiNetwork(String ssid, int signal) {
            this.ssid = ssid;
            this.signal = signal;
        }
    }

    // data-file entry
    private final String mName;
    private final String mUid;
    private final String mIp;
    private final int mPort;
    private final String mUser;
    private volatile String mPassword;
    private final boolean mNvr;
    private final boolean mBattery;
    private final boolean mWifi;
    private final BC_P2P_TYPE_E mP2PType;
    private final BC_SONG_P2P_TYPE_E mSongP2PType;
    private final boolean mSupportQRCode;
    private final boolean mOnline;
    private final boolean mLanSearch;
    private final String mMac;
    private final int mChannelCount;
    private final Set<String> mAbilities = new HashSet<>();
    private final Map<String, Integer> mValues = new HashMap<>();
    private final Set<Integer> mVideoLossChannels = new HashSet<>();
    private final Map<Integer, List<Recording>> mRecordings = new HashMap<>();
    private final List<WifiNetwork> mWifiNetworks = new ArrayList<>();

    // runtime state
    private volatile int mHandle = -1;
    private volatile Device mDevice;
    private final Map<Integer, Channel> mChannels = new ConcurrentHashMap<>();
    private volatile int mState = BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED.getValue();
    private volatile int mTalkState = BC_TALK_STATE_E.CLOSED.getValue();
    private volatile boolean mNeedAutoOpen = false;
    private volatile boolean mDownloading = false;
    private final AtomicLong mReceivedBytes = new AtomicLong();
    private volatile String mLoginUser = "";
    private volatile String mLoginPassword = "";
    private volatile boolean mLoginByUid = false;
    private final Set<Integer> mLiveOpenChannels = ConcurrentHashMap.newKeySet();
    private final Set<Integer> mPlaybackOpenChannels = ConcurrentHashMap.newKeySet();
    private final Map<String, Object[]> mSettings = new ConcurrentHashMap<>();

    SimDevice(JsonObject entry) {
        mName = getString(entry, "name", "");
        mUid = getString(entry, "uid", "");
        mIp = getString(entry, "ip", "");
        mPort = getInt(entry, "port", 9000);
        mUser = getString(entry, "user", "admin");
        mPassword = getString(entry, "password", "");
        mNvr = "NVR".equalsIgnoreCase(getString(entry, "type", "IPC"));
        mBattery = getBoolean(entry, "battery", false);
        mWifi = getBoolean(entry, "wifi", false);
        mP2PType = "SONG".equalsIgnoreCase(getString(entry, "p2p", "BC")) ? BC_P2P_TYPE_E.SONG : BC_P2P_TYPE_E.BC;
        String song = getString(entry, "song", "");
        mSongP2PType = "CARD".equalsIgnoreCase(song) ? BC_SONG_P2P_TYPE_E.BC_SONG_P2P_TYPE_BATTERY_CARD
                : "KEEN".equalsIgnoreCase(song) ? BC_SONG_P2P_TYPE_E.BC_SONG_P2P_TYPE_KEEN : BC_SONG_P2P_TYPE_E.UNKNOW;
        mSupportQRCode = getBoolean(entry, "qrCode", false);
        mOnline = getBoolean(entry, "online", true);
        mLanSearch = getBoolean(entry, "lanSearch", false);
        mMac = getString(entry, "mac", "");
        mChannelCount = getInt(entry, "channels", 1);
        if (entry.has("abilities")) {
            for (JsonElement ability : entry.getAsJsonArray("abilities")) {
                mAbilities.add(ability.getAsString());
            }
        }
        if (entry.has("values")) {
            for (Map.Entry<String, JsonElement> value : entry.getAsJsonObject("values").entrySet()) {
                mValues.put(value.getKey(), value.getValue().getAsInt());
            }
        }
        if (entry.has("videoLoss")) {
            for (JsonElement channel : entry.getAsJsonArray("videoLoss")) {
                mVideoLossChannels.add(channel.getAsInt());
            }
        }
        if (entry.has("recordings")) {
            for (Map.Entry<String, JsonElement> channel : entry.getAsJsonObject("recordings").entrySet()) {
                List<Recording> files = new ArrayList<>();
                for (Map.Entry<String, JsonElement> day : channel.getValue().getAsJsonObject().entrySet()) {
                    LocalDate date = LocalDate.parse(day.getKey());
                    for (JsonElement file : day.getValue().getAsJsonArray()) {
                        JsonObject fileObject = file.getAsJsonObject();
                        files.add(new Recording(date.atTime(LocalTime.parse(getString(fileObject, "start", ""))),
                                date.atTime(LocalTime.parse(getString(fileObject, "end", ""))), getString(fileObject, "type", "")));
                    }
                }
                files.sort(Comparator.comparing(file -> file.start));
                mRecordings.put(Integer.parseInt(channel.getKey()), files);
            }
        }
        if (entry.has("wifiNetworks")) {
            for (JsonElement network : entry.getAsJsonArray("wifiNetworks")) {
                JsonObject networkObject = network.getAsJsonObject();
                mWifiNetworks.add(new WifiNetwork(getString(networkObject, "ssid", ""), getInt(networkObject, "signal", 0)));
            }
        }
        if (entry.has("settings")) {
            for (Map.Entry<String, JsonElement> setting : entry.getAsJsonObject("settings").entrySet()) {
                JsonArray array = setting.getValue().getAsJsonArray();
                Object[] values = new Object[array.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = toJava(array.get(i));
                }
                mSettings.put(setting.getKey(), values);
            }
        }
    }

    /** A device the data file does not know: it gets a handle but never comes online. */
    static SimDevice unknown(String uid, String ip, int port) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", uid);
        entry.addProperty("ip", ip);
        entry.addProperty("port", port);
        entry.addProperty("online", false);
        return new SimDevice(entry);
    }

    /** Numbers become Integer, arrays of numbers int[], other arrays Object[]. */
    private static Object toJava(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            Object[] objects = new Object[array.size()];
            boolean allInts = true;
            for (int i = 0; i < objects.length; i++) {
                objects[i] = toJava(array.get(i));
                allInts &= objects[i] instanceof Integer;
            }
            if (!allInts) {
                return objects;
            }
            int[] ints = new int[objects.length];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = (Integer) objects[i];
            }
            return ints;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsInt();
        }
        return primitive.getAsString();
    }

    private static String getString(JsonObject object, String key, String defaultValue) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : defaultValue;
    }

    private static int getInt(JsonObject object, String key, int defaultValue) {
        return object.has(key) ? object.get(key).getAsInt() : defaultValue;
    }

    private static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        return object.has(key) ? object.get(key).getAsBoolean() : defaultValue;
    }

    // ---- data-file entry ----

    String getName() {
        return mName;
    }

    String getUid() {
        return mUid;
    }

    String getIp() {
        return mIp;
    }

    int getPort() {
        return mPort;
    }

    String getUser() {
        return mUser;
    }

    /** The device's own password; FORCE_PASSWORD changes it. */
    String getPassword() {
        return mPassword;
    }

    void setPassword(String password) {
        mPassword = password;
    }

    boolean isNvr() {
        return mNvr;
    }

    BC_DEVICE_TYPE_E getDeviceType() {
        return mNvr ? BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_NVR : BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_IPC;
    }

    boolean isBattery() {
        return mBattery;
    }

    boolean isWifi() {
        return mWifi;
    }

    BC_P2P_TYPE_E getP2PType() {
        return mP2PType;
    }

    BC_SONG_P2P_TYPE_E getSongP2PType() {
        return mSongP2PType;
    }

    boolean isSupportQRCode() {
        return mSupportQRCode;
    }

    /** False: the device never answers (NOT_ONLINE on open). */
    boolean isOnline() {
        return mOnline;
    }

    boolean isLanSearch() {
        return mLanSearch;
    }

    String getMac() {
        return mMac;
    }

    int getChannelCount() {
        return mChannelCount;
    }

    /** name = the JniAPI getter without "nativeGet", e.g. "SupportTalk", "SupportPtzPreset" (channel ones apply to all channels). */
    boolean hasAbility(String name) {
        return mAbilities.contains(name);
    }

    /** name = the JniAPI int getter without "nativeGet", e.g. "RFVersion", "DevicePushType", "AlarmInPortCount", "RfNumbers". */
    int getValue(String name, int defaultValue) {
        Integer value = mValues.get(name);
        return null == value ? defaultValue : value;
    }

    boolean isVideoLoss(int channel) {
        return mVideoLossChannels.contains(channel);
    }

    /** Files of one channel in time order; empty when none. */
    List<Recording> getRecordings(int channel) {
        return mRecordings.getOrDefault(channel, new ArrayList<>());
    }

    List<WifiNetwork> getWifiNetworks() {
        return mWifiNetworks;
    }

    // ---- runtime state ----

    int getHandle() {
        return mHandle;
    }

    void setHandle(int handle) {
        mHandle = handle;
    }

    /** The Device bound by nativeAddDevice/nativeModifyDevice/nativeSetDeviceObj, or null. */
    Device getDevice() {
        return mDevice;
    }

    void setDevice(Device device) {
        mDevice = device;
    }

    Channel getChannel(int channel) {
        return mChannels.get(channel);
    }

    void setChannel(int channel, Channel channelObj) {
        if (null == channelObj) {
            mChannels.remove(channel);
        } else {
            mChannels.put(channel, channelObj);
        }
    }

    void clearChannels() {
        mChannels.clear();
    }

    /** BC_DEVICE_STATE_E value. */
    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
    }

    boolean isOpen() {
        return mState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED.getValue();
    }

    /** BC_TALK_STATE_E value. */
    int getTalkState() {
        return mTalkState;
    }

    void setTalkState(int talkState) {
        mTalkState = talkState;
    }

    boolean isNeedAutoOpen() {
        return mNeedAutoOpen;
    }

    void setNeedAutoOpen(boolean needAutoOpen) {
        mNeedAutoOpen = needAutoOpen;
    }

    boolean isDownloading() {
        return mDownloading;
    }

    void setDownloading(boolean downloading) {
        mDownloading = downloading;
    }

    /** Stream bytes received from the device (live, playback, download); nativeGetTotalBitrate measures their rate. */
    void addReceivedBytes(long bytes) {
        mReceivedBytes.addAndGet(bytes);
    }

    long getReceivedBytes() {
        return mReceivedBytes.get();
    }

    /** Credentials and login type the app gave in nativeAddDevice/nativeModifyDevice. */
    void setLogin(boolean byUid, String user, String password) {
        mLoginByUid = byUid;
        mLoginUser = null == user ? "" : user;
        mLoginPassword = null == password ? "" : password;
    }

    boolean isLoginByUid() {
        return mLoginByUid;
    }

    String getLoginUser() {
        return mLoginUser;
    }

    String getLoginPassword() {
        return mLoginPassword;
    }

    boolean isLiveOpen(int channel) {
        return mLiveOpenChannels.contains(channel);
    }

    void setLiveOpen(int channel, boolean open) {
        if (open) {
            mLiveOpenChannels.add(channel);
        } else {
            mLiveOpenChannels.remove(channel);
        }
    }

    boolean isPlaybackOpen(int channel) {
        return mPlaybackOpenChannels.contains(channel);
    }

    void setPlaybackOpen(int channel, boolean open) {
        if (open) {
            mPlaybackOpenChannels.add(channel);
        } else {
            mPlaybackOpenChannels.remove(channel);
        }
    }

    /**
     * Settings store: key = setting name for the device (channel -1) or "name/channel"; values as last set, else the data
     * file's "settings" entry (JSON numbers as Integer/Long/Double, integer arrays as int[]), else null.
     */
    Object[] getSetting(String name, int channel) {
        return mSettings.get(settingKey(name, channel));
    }

    void putSetting(String name, int channel, Object... values) {
        mSettings.put(settingKey(name, channel), values);
    }

    private static String settingKey(String name, int channel) {
        return channel < 0 ? name : name + "/" + channel;
    }
}
