package com.android.bc.api;

import com.android.bc.bcsurface.YUVFrameData;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One simulated device: what the data file (devices.json) says about it, and its runtime state in the simulated SDK
 * (handle, bound app objects, frame buffers, connection state, settings store). Unknown devices (added by the app but
 * not in the data file) have no entry data and never come online.
 */
class SimDevice {

    /** One recorded file of a day: times "HH:mm:ss", type "SChedule" | "Manual" | "Alarm". */
    static class Recording {
        final String start;
        final String end;
        final String type;

        Recording(String start, String end, String type) {
            this.start = start;
            this.end = end;
            this.type = type;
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
    private final boolean mKnown;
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
    private final Map<Integer, TreeMap<String, List<Recording>>> mRecordings = new HashMap<>();
    private final List<WifiNetwork> mWifiNetworks = new ArrayList<>();

    // runtime state
    private volatile int mHandle = -1;
    private volatile Device mDevice;
    private final Map<Integer, Channel> mChannels = new ConcurrentHashMap<>();
    private final Map<Integer, YUVFrameData> mPreviewFrames = new ConcurrentHashMap<>();
    private final Map<Integer, YUVFrameData> mPlaybackFrames = new ConcurrentHashMap<>();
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

    private SimDevice(JsonObject entry) {
        mKnown = true;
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
                TreeMap<String, List<Recording>> days = new TreeMap<>();
                for (Map.Entry<String, JsonElement> day : channel.getValue().getAsJsonObject().entrySet()) {
                    List<Recording> files = new ArrayList<>();
                    for (JsonElement file : day.getValue().getAsJsonArray()) {
                        JsonObject fileObject = file.getAsJsonObject();
                        files.add(new Recording(getString(fileObject, "start", "00:00:00"),
                                getString(fileObject, "end", "00:00:00"), getString(fileObject, "type", "SChedule")));
                    }
                    days.put(day.getKey(), files);
                }
                mRecordings.put(Integer.parseInt(channel.getKey()), days);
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
                JsonElement value = setting.getValue();
                Object[] values;
                if (value.isJsonArray()) {
                    JsonArray array = value.getAsJsonArray();
                    values = new Object[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        values[i] = toJava(array.get(i));
                    }
                } else {
                    values = new Object[]{toJava(value)};
                }
                mSettings.put(setting.getKey(), values);
            }
        }
    }

    private SimDevice(String uid, String ip, int port) {
        mKnown = false;
        mName = "";
        mUid = null == uid ? "" : uid;
        mIp = null == ip ? "" : ip;
        mPort = port;
        mUser = "";
        mPassword = null;
        mNvr = false;
        mBattery = false;
        mWifi = false;
        mP2PType = BC_P2P_TYPE_E.BC;
        mSongP2PType = BC_SONG_P2P_TYPE_E.UNKNOW;
        mSupportQRCode = false;
        mOnline = false;
        mLanSearch = false;
        mMac = "";
        mChannelCount = 1;
    }

    static SimDevice fromJson(JsonObject entry) {
        return new SimDevice(entry);
    }

    /** A device the data file does not know: it gets a handle but never comes online. */
    static SimDevice unknown(String uid, String ip, int port) {
        return new SimDevice(uid, ip, port);
    }

    /** Integral numbers become Integer (Long if too big), arrays of integers int[], other arrays Object[]. */
    private static Object toJava(JsonElement element) {
        if (null == element || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            boolean allInts = true;
            for (JsonElement item : array) {
                Object value = toJava(item);
                if (!(value instanceof Integer)) {
                    allInts = false;
                    break;
                }
            }
            if (allInts) {
                int[] ints = new int[array.size()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = array.get(i).getAsInt();
                }
                return ints;
            }
            Object[] objects = new Object[array.size()];
            for (int i = 0; i < objects.length; i++) {
                objects[i] = toJava(array.get(i));
            }
            return objects;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                double number = primitive.getAsDouble();
                if (number == Math.rint(number)) {
                    long longValue = primitive.getAsLong();
                    if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                        return (int) longValue;
                    }
                    return longValue;
                }
                return number;
            }
            return primitive.getAsString();
        }
        return element.toString();
    }

    private static String getString(JsonObject object, String key, String defaultValue) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : defaultValue;
    }

    private static int getInt(JsonObject object, String key, int defaultValue) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : defaultValue;
    }

    private static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsBoolean() : defaultValue;
    }

    // ---- data-file entry ----

    boolean isKnown() {
        return mKnown;
    }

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

    /** The device's own password (null for unknown devices); FORCE_PASSWORD changes it. */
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

    /** Days ("yyyy-MM-dd", sorted) with their files, of one channel; empty when none. */
    Map<String, List<Recording>> getRecordingDays(int channel) {
        TreeMap<String, List<Recording>> days = mRecordings.get(channel);
        return null == days ? Collections.<String, List<Recording>>emptyMap() : Collections.unmodifiableMap(days);
    }

    /** Files of one channel on day "yyyy-MM-dd"; empty when none. */
    List<Recording> getRecordings(int channel, String day) {
        List<Recording> files = getRecordingDays(channel).get(day);
        return null == files ? Collections.<Recording>emptyList() : files;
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

    YUVFrameData getPreviewFrame(int channel) {
        return mPreviewFrames.get(channel);
    }

    void setPreviewFrame(int channel, YUVFrameData frame) {
        if (null == frame) {
            mPreviewFrames.remove(channel);
        } else {
            mPreviewFrames.put(channel, frame);
        }
    }

    YUVFrameData getPlaybackFrame(int channel) {
        return mPlaybackFrames.get(channel);
    }

    void setPlaybackFrame(int channel, YUVFrameData frame) {
        if (null == frame) {
            mPlaybackFrames.remove(channel);
        } else {
            mPlaybackFrames.put(channel, frame);
        }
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
