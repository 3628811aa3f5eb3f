package com.android.bc.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.bc.bcsurface.YUVFrameData;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.device.BC_RSP_CODE;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * Live view, playback, local recording, download, snapshots, PTZ/presets, talk and the alarm report of the simulated
 * SDK. Video is a generated NV12 picture (a checkerboard moved by the PTZ position, a bar moving with the time, a
 * colour per channel); record and download files hold one small raw NV12 frame per second of video.
 */
class SimMedia {

    private static final String TAG = "SimMedia";

    private static final int ERR_FAILED = -1;
    private static final int ERR_LIVE_BUSY = -103;
    private static final int ERR_LIVE_NOT_OPEN = -104;
    private static final int RSP_OK = BC_RSP_CODE.E_BC_RSP_OK.getValue();
    private static final int RSP_FILE_ERROR = BC_RSP_CODE.E_BC_RSP_FILE_ACCESS_ERR.getValue();
    private static final int RSP_NO_FILE = BC_RSP_CODE.E_BC_RSP_FILE_NOFIND.getValue();
    private static final int RSP_NOT_EXIST = BC_RSP_CODE.E_BC_RSP_NOT_EXIST.getValue();
    private static final int RSP_SDK_ERROR = BC_RSP_CODE.E_BC_RSP_SDK_ERR.getValue();

    private static final int STREAM_OPENED = 2;
    private static final int RECORD_EVENT_SAVED = 0;
    private static final int RECORD_EVENT_FAILED = 1;
    private static final long FRAME_PERIOD_MS = 125;
    private static final int MAIN_WIDTH = 640;
    private static final int MAIN_HEIGHT = 360;
    private static final int SUB_WIDTH = 320;
    private static final int SUB_HEIGHT = 180;
    private static final int FILE_FRAME_WIDTH = 64;
    private static final int FILE_FRAME_HEIGHT = 36;
    private static final int FILE_FRAME_SIZE = FILE_FRAME_WIDTH * FILE_FRAME_HEIGHT * 3 / 2;
    private static final long FILE_FRAME_INTERVAL_MS = 1000;
    private static final int AUDIO_SAMPLE_RATE = 8000;
    private static final long DOWNLOAD_PERIOD_MS = 200;
    private static final int DOWNLOAD_STEPS = 10;
    private static final int PRESET_COUNT = 64;

    // settings-store names (per channel)
    private static final String LIVE_MUTE = "LIVE_MUTE";
    private static final String PLAYBACK_MUTE = "PLAYBACK_MUTE";
    private static final String PRESET_NAMES = "GET_PRESET";
    private static final String PRESET_POSITIONS = "PRESET_POSITION";
    // settings-store name (device): per-channel motion flags of the data file, reported by the alarm report
    private static final String ALARM_REPORT = "ALARM_REPORT";

    /** An open live or playback stream of one channel; times are epoch ms. */
    private static class Stream {
        final SimDevice device;
        final int channel;
        final boolean playback;
        final int width;
        final int height;
        final byte[] yData;
        final byte[] uvData;
        long startedAt;
        long seekTime;
        long firstTime;
        long endTime;
        long audioSamples;
        volatile ScheduledFuture<?> future;
        Recorder recorder;

        Stream(SimDevice device, int channel, boolean playback, boolean mainStream) {
            this.device = device;
            this.channel = channel;
            this.playback = playback;
            width = mainStream ? MAIN_WIDTH : SUB_WIDTH;
            height = mainStream ? MAIN_HEIGHT : SUB_HEIGHT;
            yData = new byte[width * height];
            uvData = new byte[((width + 1) / 2) * ((height + 1) / 2) * 2];
            startedAt = System.currentTimeMillis();
        }

        /** Playback: pts 0 is the seek time; frames start at the seek time or at the recording's start if later. */
        synchronized void seek(long time, SimDevice.Recording recording) {
            seekTime = time;
            firstTime = Math.max(time, recording.startMillis);
            endTime = recording.endMillis;
            startedAt = System.currentTimeMillis();
        }
    }

    /** A local recording of a stream. */
    private static class Recorder {
        final File file;
        final OutputStream out;
        long lastFrameTime = Long.MIN_VALUE;
        boolean failed;

        Recorder(File file) throws IOException {
            this.file = file;
            out = new BufferedOutputStream(new FileOutputStream(file));
        }
    }

    /** A download by time of one channel to one file. */
    private static class Download {
        final SimDevice device;
        final File file;
        final int channel;
        final long[] frameTimes;
        int written;
        OutputStream out;
        ScheduledFuture<?> future;
        boolean ended;

        Download(SimDevice device, int channel, File file, long[] frameTimes) {
            this.device = device;
            this.channel = channel;
            this.file = file;
            this.frameTimes = frameTimes;
        }
    }

    /** The position of a channel's PTZ head (pan, tilt, zoom, focus, iris) and its current motion per second. */
    private static class Ptz {
        final double[] position = new double[5];
        final double[] motion = new double[5];
        long since = System.currentTimeMillis();

        synchronized double[] get() {
            update();
            return position.clone();
        }

        synchronized void move(double[] direction, int speed) {
            update();
            for (int i = 0; i < motion.length; i++) {
                motion[i] = direction[i] * speed;
            }
        }

        synchronized void moveTo(double[] target) {
            update();
            Arrays.fill(motion, 0);
            System.arraycopy(target, 0, position, 0, Math.min(target.length, position.length));
        }

        private void update() {
            long now = System.currentTimeMillis();
            double seconds = (now - since) / 1000.0;
            since = now;
            for (int i = 0; i < position.length; i++) {
                position[i] += motion[i] * seconds;
            }
            position[0] = ((position[0] % 360) + 360) % 360;
            position[1] = Math.max(-90, Math.min(90, position[1]));
            for (int i = 2; i < position.length; i++) {
                position[i] = Math.max(0, Math.min(100, position[i]));
            }
        }
    }

    private static final Map<SimDevice, Map<Integer, Stream>> sLiveStreams = new ConcurrentHashMap<>();
    private static final Map<SimDevice, Map<Integer, Stream>> sPlaybackStreams = new ConcurrentHashMap<>();
    private static final Map<SimDevice, Long> sSeekTimes = new ConcurrentHashMap<>();
    private static final Map<SimDevice, Download> sDownloads = new ConcurrentHashMap<>();
    private static final Map<SimDevice, Map<Integer, Ptz>> sPtz = new ConcurrentHashMap<>();

    static final double[] PAN_LEFT = {-1, 0, 0, 0, 0};
    static final double[] PAN_RIGHT = {1, 0, 0, 0, 0};
    static final double[] TILT_UP = {0, 1, 0, 0, 0};
    static final double[] TILT_DOWN = {0, -1, 0, 0, 0};
    static final double[] UP_LEFT = {-1, 1, 0, 0, 0};
    static final double[] UP_RIGHT = {1, 1, 0, 0, 0};
    static final double[] DOWN_LEFT = {-1, -1, 0, 0, 0};
    static final double[] DOWN_RIGHT = {1, -1, 0, 0, 0};
    static final double[] ZOOM_IN = {0, 0, 1, 0, 0};
    static final double[] ZOOM_OUT = {0, 0, -1, 0, 0};
    static final double[] FOCUS_FAR = {0, 0, 0, 1, 0};
    static final double[] FOCUS_NEAR = {0, 0, 0, -1, 0};
    static final double[] IRIS_OPEN = {0, 0, 0, 0, 1};
    static final double[] IRIS_CLOSE = {0, 0, 0, 0, -1};
    static final double[] STILL = {0, 0, 0, 0, 0};

    // ---- live ----

    static int nativeLiveOpen(int handle, int channel, int stream) {
        SimDevice device = getOpenDevice(handle);
        if (null == device || device.isVideoLoss(channel)) {
            return ERR_FAILED;
        }
        if (device.isLiveOpen(channel)) {
            return ERR_LIVE_BUSY;
        }
        final Stream live = new Stream(device, channel, false, 0 == stream);
        getStreams(sLiveStreams, device).put(channel, live);
        device.setLiveOpen(channel, true);
        SimSdk.postToChannel(device, channel, BC_CMD_E.E_BC_CMD_REALPLAY, STREAM_OPENED);
        live.future = SimSdk.schedule(device, SimSdk.CALLBACK_DELAY_MS + FRAME_PERIOD_MS, FRAME_PERIOD_MS,
                () -> sendFrame(sLiveStreams, live));
        return 0;
    }

    static int nativeLiveClose(int handle, int channel) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        Stream live = getStreams(sLiveStreams, device).get(channel);
        if (null == live) {
            return ERR_LIVE_NOT_OPEN;
        }
        endStream(sLiveStreams, live);
        return 0;
    }

    static int nativeLiveMute(int handle, int channel, boolean mute) {
        return setMute(handle, channel, LIVE_MUTE, mute);
    }

    static int nativeStartLiveRecord(int handle, int channel) {
        return startRecord(sLiveStreams, handle, channel, "_live_");
    }

    static int nativeStopLiveRecord(int handle, int channel) {
        return stopRecord(sLiveStreams, handle, channel);
    }

    // ---- playback ----

    static int nativePlaybackSeek(int handle, int year, int month, int day, int hour, int minute, int second) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device || !device.isOpen()) {
            return ERR_FAILED;
        }
        long time = toMillis(year, month, day, hour, minute, second);
        sSeekTimes.put(device, time);
        for (Stream playback : getStreams(sPlaybackStreams, device).values()) {
            SimDevice.Recording recording = findRecording(device, playback.channel, time);
            if (null != recording) {
                playback.seek(time, recording);
            }
        }
        return 0;
    }

    /** Plays the channel's recording at the last seek time (fileName is not needed for that). */
    static int nativePlaybackOpen(int handle, int channel, String fileName, String cacheFile, int subStream) {
        SimDevice device = getOpenDevice(handle);
        if (null == device || device.isPlaybackOpen(channel)) {
            return ERR_FAILED;
        }
        long time = sSeekTimes.get(device);
        SimDevice.Recording recording = findRecording(device, channel, time);
        if (null == recording) {
            return ERR_FAILED;
        }
        Stream playback = new Stream(device, channel, true, 1 != subStream);
        playback.seek(time, recording);
        getStreams(sPlaybackStreams, device).put(channel, playback);
        device.setPlaybackOpen(channel, true);
        return 0;
    }

    static int nativePlaybackStart(int handle, int channel) {
        SimDevice device = SimSdk.getDevice(handle);
        final Stream playback = null == device ? null : getStreams(sPlaybackStreams, device).get(channel);
        if (null == playback) {
            return ERR_FAILED;
        }
        synchronized (playback) {
            playback.startedAt = System.currentTimeMillis();
        }
        SimSdk.postToChannel(device, channel, BC_CMD_E.E_BC_CMD_PLAYBACKBYNAME, STREAM_OPENED);
        playback.future = SimSdk.schedule(device, SimSdk.CALLBACK_DELAY_MS + FRAME_PERIOD_MS, FRAME_PERIOD_MS,
                () -> sendFrame(sPlaybackStreams, playback));
        return 0;
    }

    static int nativePlaybackStop(int handle, int channel) {
        SimDevice device = SimSdk.getDevice(handle);
        Stream playback = null == device ? null : getStreams(sPlaybackStreams, device).get(channel);
        if (null == playback) {
            return ERR_FAILED;
        }
        ScheduledFuture<?> future = playback.future;
        if (null != future) {
            future.cancel(false);
            playback.future = null;
        }
        return 0;
    }

    static int nativePlaybackClose(int handle, int channel) {
        SimDevice device = SimSdk.getDevice(handle);
        Stream playback = null == device ? null : getStreams(sPlaybackStreams, device).get(channel);
        if (null == playback) {
            return ERR_FAILED;
        }
        endStream(sPlaybackStreams, playback);
        return 0;
    }

    static int nativePlaybackMute(int handle, int channel, boolean mute) {
        return setMute(handle, channel, PLAYBACK_MUTE, mute);
    }

    static int nativeStartPlaybackRecord(int handle, int channel) {
        return startRecord(sPlaybackStreams, handle, channel, "_playback_");
    }

    static int nativeStopPlaybackRecord(int handle, int channel) {
        return stopRecord(sPlaybackStreams, handle, channel);
    }

    // ---- download ----

    static int nativeStartDownloadByTime(int handle, int channel, String tempDir, String dstFile, boolean subStream, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device || device.isDownloading()) {
            return ERR_FAILED;
        }
        long start = toMillis(startYear, startMonth, startDay, startHour, startMinute, startSecond);
        long end = toMillis(endYear, endMonth, endDay, endHour, endMinute, endSecond);
        List<Long> times = new ArrayList<>();
        for (SimDevice.Recording recording : device.getRecordings(channel)) {
            for (long time = Math.max(start, recording.startMillis); time < Math.min(end, recording.endMillis); time += FILE_FRAME_INTERVAL_MS) {
                times.add(time);
            }
        }
        long[] frameTimes = new long[times.size()];
        for (int i = 0; i < frameTimes.length; i++) {
            frameTimes[i] = times.get(i);
        }
        final Download download = new Download(device, channel, new File(dstFile), frameTimes);
        device.setDownloading(true);
        sDownloads.put(device, download);
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> beginDownload(download));
        return 0;
    }

    /** Stops the device's download; returns the UTF-8 path of its file (null when there was none). */
    static byte[] nativeStopDownload(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        Download download = null == device ? null : sDownloads.remove(device);
        if (null == download) {
            return null;
        }
        synchronized (download) {
            endDownload(download);
        }
        return download.file.getPath().getBytes(StandardCharsets.UTF_8);
    }

    private static void beginDownload(final Download download) {
        int rsp = RSP_OK;
        synchronized (download) {
            if (download.ended) {
                return;
            }
            if (0 == download.frameTimes.length) {
                rsp = RSP_NO_FILE;
            } else {
                try {
                    File folder = download.file.getParentFile();
                    if (null != folder) {
                        folder.mkdirs();
                    }
                    download.out = new BufferedOutputStream(new FileOutputStream(download.file));
                } catch (IOException e) {
                    Log.e(TAG, "(beginDownload) --- cannot create " + download.file, e);
                    rsp = RSP_FILE_ERROR;
                }
            }
            if (RSP_OK != rsp) {
                endDownload(download);
            } else {
                download.future = SimSdk.schedule(download.device, DOWNLOAD_PERIOD_MS, DOWNLOAD_PERIOD_MS,
                        () -> continueDownload(download));
            }
        }
        SimSdk.dispatchToDevice(download.device, BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT, BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT.getValue(), rsp);
    }

    private static void continueDownload(Download download) {
        int rsp = RSP_OK;
        long current;
        long total = (long) download.frameTimes.length * FILE_FRAME_SIZE;
        synchronized (download) {
            if (download.ended) {
                return;
            }
            if (!download.device.isOpen()) {
                endDownload(download);
                return;
            }
            int step = (download.frameTimes.length + DOWNLOAD_STEPS - 1) / DOWNLOAD_STEPS;
            int last = Math.min(download.frameTimes.length, download.written + step);
            byte[] yData = new byte[FILE_FRAME_WIDTH * FILE_FRAME_HEIGHT];
            byte[] uvData = new byte[FILE_FRAME_SIZE - yData.length];
            try {
                for (; download.written < last; download.written++) {
                    drawFrame(yData, uvData, FILE_FRAME_WIDTH, FILE_FRAME_HEIGHT, download.channel,
                            download.frameTimes[download.written], STILL);
                    download.out.write(yData);
                    download.out.write(uvData);
                    download.device.addReceivedBytes(FILE_FRAME_SIZE);
                }
                if (download.written == download.frameTimes.length) {
                    download.out.close();
                    download.out = null;
                    endDownload(download);
                }
            } catch (IOException e) {
                Log.e(TAG, "(continueDownload) --- cannot write " + download.file, e);
                rsp = RSP_FILE_ERROR;
                endDownload(download);
            }
            current = (long) download.written * FILE_FRAME_SIZE;
        }
        if (RSP_OK != rsp) {
            SimSdk.dispatchToDevice(download.device, BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT, BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT.getValue(), rsp);
        } else {
            SimSdk.dispatchToDevice(download.device, BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT_PROGRESS,
                    BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT_PROGRESS.getValue(), RSP_OK, current, total);
        }
    }

    /** Call holding the download's lock. */
    private static void endDownload(Download download) {
        if (download.ended) {
            return;
        }
        download.ended = true;
        if (null != download.future) {
            download.future.cancel(false);
        }
        if (null != download.out) {
            try {
                download.out.close();
            } catch (IOException e) {
                Log.e(TAG, "(endDownload) --- close failed", e);
            }
            download.out = null;
        }
        download.device.setDownloading(false);
    }

    // ---- snapshots ----

    static int nativeRemoteSnap(int handle, int channel, String jpgPath) {
        return snap(handle, channel, MAIN_WIDTH, MAIN_HEIGHT, jpgPath, BC_CMD_E.E_BC_CMD_SNAP);
    }

    static int nativeRemoteCropSnap(int handle, int channel, int width, int height, String jpgPath) {
        return snap(handle, channel, width, height, jpgPath, BC_CMD_E.E_BC_CMD_CROP_SNAP);
    }

    private static int snap(int handle, final int channel, final int width, final int height, final String jpgPath, final BC_CMD_E cmd) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            int rsp = writeJpeg(device, channel, width, height, new File(jpgPath)) ? RSP_OK : RSP_FILE_ERROR;
            SimSdk.dispatchToChannel(device, channel, cmd, cmd.getValue(), rsp);
        });
        return 0;
    }

    private static boolean writeJpeg(SimDevice device, int channel, int width, int height, File file) {
        YUVFrameData frame = new YUVFrameData(width, height);
        drawFrame(frame.getYData(), frame.getUVData(), width, height, channel, System.currentTimeMillis(),
                getPtz(device, channel).get());
        Bitmap bitmap = frame.getBitmap();
        File folder = file.getParentFile();
        if (null != folder) {
            folder.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "(writeJpeg) --- cannot write " + file, e);
            return false;
        }
    }

    // ---- PTZ and presets ----

    /** Moves the channel's PTZ head in direction at speed (STILL stops it; auto scan pans right until stopped). */
    static int ptzMove(int handle, int channel, double[] direction, int speed) {
        SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        getPtz(device, channel).move(direction, speed);
        return 0;
    }

    /** GET_PRESET once per preset (isLast on the final one), or once with id -1 when there is none. */
    static int nativeRemoteGetPresets(int handle, final int channel) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            Object[] names = getPresetSlots(device, PRESET_NAMES, channel);
            List<Integer> ids = new ArrayList<>();
            for (int id = 0; id < PRESET_COUNT; id++) {
                if (null != names[id]) {
                    ids.add(id);
                }
            }
            int cmd = BC_CMD_E.E_BC_CMD_GET_PRESET.getValue();
            if (ids.isEmpty()) {
                SimSdk.dispatchToChannel(device, channel, BC_CMD_E.E_BC_CMD_GET_PRESET, cmd, RSP_OK, -1, "", true);
            }
            for (int i = 0; i < ids.size(); i++) {
                int id = ids.get(i);
                SimSdk.dispatchToChannel(device, channel, BC_CMD_E.E_BC_CMD_GET_PRESET, cmd, RSP_OK, id,
                        String.valueOf(names[id]), i == ids.size() - 1);
            }
        });
        return 0;
    }

    /** Stores the current PTZ position under presetId with name. */
    static int nativeRemoteSetPreset(int handle, final int channel, final int presetId, final String name) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            putPreset(device, channel, presetId, name, getPtz(device, channel).get());
            SimSdk.dispatchToChannel(device, channel, BC_CMD_E.E_BC_CMD_SET_PRESET, BC_CMD_E.E_BC_CMD_SET_PRESET.getValue(), RSP_OK);
        });
        return 0;
    }

    static int nativeRemoteRemovePreset(int handle, final int channel, final int presetId) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            putPreset(device, channel, presetId, null, null);
            SimSdk.dispatchToChannel(device, channel, BC_CMD_E.E_BC_CMD_SET_PRESET, BC_CMD_E.E_BC_CMD_SET_PRESET.getValue(), RSP_OK);
        });
        return 0;
    }

    /** Moves the PTZ head to the preset's position (E_BC_RSP_NOT_EXIST when the preset is not set). */
    static int nativeRemotePresetInvoke(int handle, final int channel, final int presetId) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            int rsp = RSP_NOT_EXIST;
            if (null != getPresetSlots(device, PRESET_NAMES, channel)[presetId]) {
                Object position = getPresetSlots(device, PRESET_POSITIONS, channel)[presetId];
                getPtz(device, channel).moveTo(position instanceof double[] ? (double[]) position : STILL);
                rsp = RSP_OK;
            }
            SimSdk.dispatchToChannel(device, channel, BC_CMD_E.E_BC_CMD_GOTO_PRESET, BC_CMD_E.E_BC_CMD_GOTO_PRESET.getValue(), rsp);
        });
        return 0;
    }

    /** Runs on the device's executor (the only writer of the preset settings). */
    private static void putPreset(SimDevice device, int channel, int presetId, String name, double[] position) {
        Object[] names = getPresetSlots(device, PRESET_NAMES, channel);
        Object[] positions = getPresetSlots(device, PRESET_POSITIONS, channel);
        names[presetId] = name;
        positions[presetId] = position;
        device.putSetting(PRESET_NAMES, channel, names);
        device.putSetting(PRESET_POSITIONS, channel, positions);
    }

    /** A copy of a per-preset setting with PRESET_COUNT slots (null = no preset). */
    private static Object[] getPresetSlots(SimDevice device, String name, int channel) {
        Object[] stored = device.getSetting(name, channel);
        return Arrays.copyOf(null == stored ? new Object[0] : stored, PRESET_COUNT);
    }

    private static Ptz getPtz(SimDevice device, int channel) {
        return sPtz.computeIfAbsent(device, key -> new ConcurrentHashMap<>()).computeIfAbsent(channel, key -> new Ptz());
    }

    // ---- talk ----

    static int nativeAudioTalkOpen(int handle, int audioType, int sampleRate, int samplePrecision, int lengthPerEncoder, int soundTrack) {
        final SimDevice device = SimSdk.getDevice(handle);
        if (null == device || !device.isOpen() || !device.hasAbility("SupportTalk")) {
            return ERR_FAILED;
        }
        int state = device.getTalkState();
        if (BC_TALK_STATE_E.OPENING.getValue() == state || BC_TALK_STATE_E.OPENSUCCESS.getValue() == state) {
            return ERR_FAILED;
        }
        device.setTalkState(BC_TALK_STATE_E.OPENING.getValue());
        SimSdk.post(device, SimSdk.CALLBACK_DELAY_MS, () -> {
            if (BC_TALK_STATE_E.OPENING.getValue() != device.getTalkState()) {
                return;
            }
            boolean opened = device.isOpen();
            device.setTalkState(opened ? BC_TALK_STATE_E.OPENSUCCESS.getValue() : BC_TALK_STATE_E.OPENFAILED.getValue());
            SimSdk.dispatchToDevice(device, BC_CMD_E.E_BC_CMD_TALK_OPEN, BC_CMD_E.E_BC_CMD_TALK_OPEN.getValue(),
                    opened ? RSP_OK : RSP_SDK_ERROR);
        });
        return 0;
    }

    static int nativeAudioTalkSendStream(int handle, byte[] data, int length) {
        SimDevice device = SimSdk.getDevice(handle);
        return null == device || BC_TALK_STATE_E.OPENSUCCESS.getValue() != device.getTalkState() ? ERR_FAILED : 0;
    }

    static int nativeAudioTalkClose(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        device.setTalkState(BC_TALK_STATE_E.CLOSED.getValue());
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_TALK_CLOSE, BC_CMD_E.E_BC_CMD_TALK_CLOSE.getValue(), RSP_OK);
        return 0;
    }

    // ---- alarm report ----

    /** START_ALARM_REPORT, then ALARM_REPORT with each channel's motion flag (the "ALARM_REPORT" setting, 0 when unset). */
    static int nativeRemoteStartAlarmReport(int handle) {
        final SimDevice device = getOpenDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        int[] alarms = new int[device.getChannelCount()];
        Object[] values = device.getSetting(ALARM_REPORT, -1);
        for (int i = 0; null != values && i < values.length; i++) {
            alarms[i] = (Integer) values[i];
        }
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_START_ALARM_REPORT, BC_CMD_E.E_BC_CMD_START_ALARM_REPORT.getValue(), RSP_OK);
        SimSdk.postToDevice(device, BC_CMD_E.E_BC_CMD_ALARM_REPORT, BC_CMD_E.E_BC_CMD_ALARM_REPORT.getValue(), RSP_OK, alarms);
        return 0;
    }

    // ---- streams ----

    private static Map<Integer, Stream> getStreams(Map<SimDevice, Map<Integer, Stream>> streams, SimDevice device) {
        return streams.computeIfAbsent(device, key -> new ConcurrentHashMap<>());
    }

    /** One frame tick of a stream, on the device's executor; ends the stream when the device is no longer open. */
    private static void sendFrame(Map<SimDevice, Map<Integer, Stream>> streams, Stream stream) {
        SimDevice device = stream.device;
        ScheduledFuture<?> future = stream.future;
        if (getStreams(streams, device).get(stream.channel) != stream || null == future) {
            if (null != future) {
                future.cancel(false);
            }
            return;
        }
        if (!device.isOpen()) {
            endStream(streams, stream);
            return;
        }
        long now = System.currentTimeMillis();
        long time;
        long pts;
        synchronized (stream) {
            if (stream.playback) {
                time = stream.firstTime + (now - stream.startedAt);
                if (time > stream.endTime) {
                    return;
                }
                pts = time - stream.seekTime;
            } else {
                time = now;
                pts = now - stream.startedAt;
            }
        }
        drawFrame(stream.yData, stream.uvData, stream.width, stream.height, stream.channel, time,
                getPtz(device, stream.channel).get());
        device.addReceivedBytes(stream.yData.length + stream.uvData.length);
        if (stream.playback) {
            SimSdk.dispatchToChannel(device, stream.channel, BC_CMD_E.E_BC_CMD_PLAYBACK_VIDEO_DATA, true,
                    stream.yData, stream.uvData, stream.width, stream.height, pts);
        } else {
            SimSdk.dispatchToChannel(device, stream.channel, BC_CMD_E.E_BC_CMD_LIVE_VIDEO_DATA, true,
                    stream.yData, stream.uvData, stream.width, stream.height, pts, 0L);
        }
        sendAudio(stream);
        writeRecord(stream, time);
    }

    /** A 16-bit mono tone per channel, unless muted or the device has no audio. */
    private static void sendAudio(Stream stream) {
        SimDevice device = stream.device;
        Object[] mute = device.getSetting(stream.playback ? PLAYBACK_MUTE : LIVE_MUTE, stream.channel);
        if (!device.hasAbility("SupportAudio") || (null != mute && Boolean.TRUE.equals(mute[0]))) {
            return;
        }
        int samples = (int) (AUDIO_SAMPLE_RATE * FRAME_PERIOD_MS / 1000);
        byte[] pcm = new byte[samples * 2];
        double frequency = 440 + 110 * stream.channel;
        for (int i = 0; i < samples; i++) {
            double phase = 2 * Math.PI * frequency * (stream.audioSamples + i) / AUDIO_SAMPLE_RATE;
            short value = (short) (2000 * Math.sin(phase));
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        stream.audioSamples += samples;
        device.addReceivedBytes(pcm.length);
        SimSdk.dispatchToChannel(device, stream.channel,
                stream.playback ? BC_CMD_E.E_BC_CMD_PLAYBACK_AUDIO_DATA : BC_CMD_E.E_BC_CMD_LIVE_AUDIO_DATA,
                pcm, pcm.length, AUDIO_SAMPLE_RATE, 1);
    }

    /** Closes the stream: no more frames, open flag cleared, a running recording finished. */
    private static void endStream(Map<SimDevice, Map<Integer, Stream>> streams, Stream stream) {
        if (!getStreams(streams, stream.device).remove(stream.channel, stream)) {
            return;
        }
        ScheduledFuture<?> future = stream.future;
        if (null != future) {
            future.cancel(false);
        }
        if (stream.playback) {
            stream.device.setPlaybackOpen(stream.channel, false);
        } else {
            stream.device.setLiveOpen(stream.channel, false);
        }
        Recorder recorder;
        synchronized (stream) {
            recorder = stream.recorder;
            stream.recorder = null;
        }
        if (null != recorder) {
            finishRecord(stream, recorder);
        }
    }

    private static int setMute(int handle, int channel, String setting, boolean mute) {
        SimDevice device = SimSdk.getDevice(handle);
        if (null == device) {
            return ERR_FAILED;
        }
        device.putSetting(setting, channel, mute);
        return 0;
    }

    // ---- local recording ----

    /** Starts writing the stream to <capture folder><device name>_CH<nn><kind><millis>.mp4. */
    private static int startRecord(Map<SimDevice, Map<Integer, Stream>> streams, int handle, int channel, String kind) {
        SimDevice device = SimSdk.getDevice(handle);
        Stream stream = null == device ? null : getStreams(streams, device).get(channel);
        if (null == stream) {
            return ERR_FAILED;
        }
        Device deviceObj = device.getDevice();
        String name = null != deviceObj && null != deviceObj.getDeviceName() ? deviceObj.getDeviceName() : device.getName();
        File file = new File(GlobalApplication.getInstance().getAppUserCaptureFolder(),
                name + "_CH" + String.format(Locale.US, "%02d", channel + 1) + kind + System.currentTimeMillis() + ".mp4");
        synchronized (stream) {
            if (null != stream.recorder) {
                return ERR_FAILED;
            }
            try {
                stream.recorder = new Recorder(file);
            } catch (IOException e) {
                Log.e(TAG, "(startRecord) --- cannot create " + file, e);
                return ERR_FAILED;
            }
        }
        return 0;
    }

    private static int stopRecord(Map<SimDevice, Map<Integer, Stream>> streams, int handle, int channel) {
        SimDevice device = SimSdk.getDevice(handle);
        Stream stream = null == device ? null : getStreams(streams, device).get(channel);
        if (null == stream) {
            return ERR_FAILED;
        }
        Recorder recorder;
        synchronized (stream) {
            recorder = stream.recorder;
            stream.recorder = null;
        }
        if (null == recorder) {
            return ERR_FAILED;
        }
        finishRecord(stream, recorder);
        return 0;
    }

    /** Adds a small frame to the stream's recording once per second of video. */
    private static void writeRecord(Stream stream, long time) {
        synchronized (stream) {
            Recorder recorder = stream.recorder;
            if (null == recorder || recorder.failed
                    || (Long.MIN_VALUE != recorder.lastFrameTime && time - recorder.lastFrameTime < FILE_FRAME_INTERVAL_MS)) {
                return;
            }
            recorder.lastFrameTime = time;
            byte[] yData = new byte[FILE_FRAME_WIDTH * FILE_FRAME_HEIGHT];
            byte[] uvData = new byte[FILE_FRAME_SIZE - yData.length];
            drawFrame(yData, uvData, FILE_FRAME_WIDTH, FILE_FRAME_HEIGHT, stream.channel, time,
                    getPtz(stream.device, stream.channel).get());
            try {
                recorder.out.write(yData);
                recorder.out.write(uvData);
            } catch (IOException e) {
                Log.e(TAG, "(writeRecord) --- cannot write " + recorder.file, e);
                recorder.failed = true;
            }
        }
    }

    /** Closes the file, then RECORD_INFO (event 0 = saved) with its path on the channel. */
    private static void finishRecord(Stream stream, Recorder recorder) {
        boolean saved = !recorder.failed;
        synchronized (stream) {
            try {
                recorder.out.close();
            } catch (IOException e) {
                Log.e(TAG, "(finishRecord) --- cannot close " + recorder.file, e);
                saved = false;
            }
        }
        SimSdk.postToChannel(stream.device, stream.channel, BC_CMD_E.E_BC_CMD_RECORD_INFO, BC_CMD_E.E_BC_CMD_RECORD_INFO.getValue(),
                saved ? RSP_OK : RSP_FILE_ERROR, saved ? RECORD_EVENT_SAVED : RECORD_EVENT_FAILED, recorder.file.getPath());
    }

    // ---- data and pictures ----

    /** The device of handle if it is open; else null. */
    private static SimDevice getOpenDevice(int handle) {
        SimDevice device = SimSdk.getDevice(handle);
        return null != device && device.isOpen() ? device : null;
    }

    /** The recording that contains time or, if none, the next one after it; null when there is none. */
    private static SimDevice.Recording findRecording(SimDevice device, int channel, long time) {
        for (SimDevice.Recording recording : device.getRecordings(channel)) {
            if (recording.endMillis > time) {
                return recording;
            }
        }
        return null;
    }

    private static long toMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    /**
     * NV12 picture of a channel at a time: a grey checkerboard shifted by pan/tilt and scaled by zoom, a white bar
     * crossing the width every 10 s, and a colour that depends on the channel.
     */
    private static void drawFrame(byte[] yData, byte[] uvData, int width, int height, int channel, long time, double[] ptz) {
        int cell = Math.max(2, (int) (width / 16 * (100 + ptz[2]) / 100));
        int offsetX = (int) (ptz[0] * width / 60);
        int offsetY = (int) (-ptz[1] * height / 60);
        int barWidth = Math.max(1, width / 16);
        int barX = (int) (Math.floorMod(time, 10000L) * width / 10000);
        for (int row = 0; row < height; row++) {
            int cellRow = Math.floorDiv(row + offsetY, cell);
            for (int col = 0; col < width; col++) {
                int index = row * width + col;
                if (col >= barX && col < barX + barWidth) {
                    yData[index] = (byte) 235;
                } else {
                    yData[index] = (byte) (0 == ((Math.floorDiv(col + offsetX, cell) + cellRow) & 1) ? 64 : 128);
                }
            }
        }
        double hue = channel * 2.4;
        byte u = (byte) (128 + 64 * Math.cos(hue));
        byte v = (byte) (128 + 64 * Math.sin(hue));
        for (int i = 0; i + 1 < uvData.length; i += 2) {
            uvData[i] = u;
            uvData[i + 1] = v;
        }
    }
}
