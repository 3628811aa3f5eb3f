/*
 * Channel represents one camera channel of a Device and turns app requests into JniAPI calls made
 * with the device handle and the channel index: live preview, playback, recording, PTZ moves and
 * presets, remote configuration, and capability queries. The static block maps native command ids
 * to handler methods of this class by name. Frame and audio handlers fill buffers guarded by
 * per-stream locks and notify the preview or playback observables. Configuration handlers copy
 * replies into the ChannelRemoteManager, which must be set through setChannelRemoteManager first
 * or most of them drop the data, and then post the command id and response code to the UI handler.
 * Persistent choices (selection flags, stream bytes packed into streamSel, capability flags) live
 * in the DBChannelInfo, and record-file search results collect in a PlaybackSearchInfo that is
 * filtered by a search sequence number.
 */
package com.android.bc.devicemanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.JniAPI;
import com.android.bc.api.JniApiUtility;
import com.android.bc.api.JniRetData;
import com.android.bc.bcsurface.YUVFrameData;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.realplay.PREVIEW_DEF;
import com.android.bc.sdkdata.live.DataFrameDesc;
import com.android.bc.sdkdata.live.crop.CropInfo;
import com.android.bc.sdkdata.live.crop.CropSnapInfo;
import com.android.bc.sdkdata.remoteConfig.LED.LedState;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraModeInfo;
import com.android.bc.sdkdata.remoteConfig.OSD.OSDData;
import com.android.bc.sdkdata.remoteConfig.PTZ.PTZPresetInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.AudioTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.EmailTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.PushTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.RecordScheduleInfo;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;
import com.android.bc.sdkdata.remoteConfig.motion.Sensitivity;
import com.android.bc.util.Utility;
import com.bc.greendao.DBChannelInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Parcelling writes only the device id and channel index and reads back the instance already held
 * by its Device. Cloning builds fresh copies of the frame descriptors, DB info, encode profiles,
 * remote manager and preset list.
 */
public class Channel implements
        Parcelable, Cloneable {

    /**
     * Values stored in the DB info's isSel field by setIsSelected; init starts every channel at 0.
     */
    public final static int IS_SELECTED = 1;
    public final static int IS_NOT_SELECTED = 0;

    public final static int MAX_CHANNEL_COUNT = 32;

    /**
     * Owning device and the source of the handle passed to native calls; set once in the
     * constructor.
     */
    private Device mDevice;
    /**
     * Holder for remote configuration read from the camera. It stays null until
     * setChannelRemoteManager is called, and the OSD, LED, motion, encode, ISP, camera mode and
     * task handlers skip their update while it is null.
     */
    private ChannelRemoteManager mChannelRemoteManager;
    /**
     * Persisted row for this channel: device id, channel index, selection flags, the packed stream
     * selection, the playback stream choice and the capability flags. setDBChannelInfo replaces it
     * after filling null fields with defaults.
     */
    private DBChannelInfo mDBChannelInfo;
    /**
     * Created on the first live state callback and registered once with the UI handler for
     * E_BC_CMD_REALPLAY; the null check stops later callbacks from registering it again.
     */
    private ICallbackDelegate mLiveOpenCallbackDelegate;
    /**
     * Playback counterpart of the live delegate, registered under E_BC_CMD_PLAYBACKBYNAME on the
     * first playback state callback.
     */
    private ICallbackDelegate mPlaybackOpenCallbackDelegate;

    public final static int RECORD_TYPE_PREVIEW = 0;
    public final static int RECORD_TYPE_PLAYBACK = 1;

    /**
     * App-level live stream choices kept in the low byte of streamSel. startLive maps them to SDK
     * stream numbers: FLUENT to 1, BALANCE to 4, CLEAR to 0, CROP to 2; CUSTOM takes the default
     * branch and also gets 1.
     */
    public static final int CHANNEL_STREAM_FLUENT = 0;
    public static final int CHANNEL_STREAM_BALANCE = 1;
    public static final int CHANNEL_STREAM_CLEAR = 2;
    public static final int CHANNEL_STREAM_CUSTOM = 3;
    public static final int CHANNEL_STREAM_CROP = 4;

    public static final String DEVICE_LIST_DATA_CHANGE_SNAP_PHOTO = "DEVICE_LIST_DATA_CHANGE_SNAP";


    /**
     * Preset command codes are consecutive: get 17, set 18, delete 19, go-to 20.
     */
    public static final int CHANNEL_PRESET_GET_INFO = 17;  //jni--获取预置点
    public static final int CHANNEL_PRESET_SET_SPOT = CHANNEL_PRESET_GET_INFO + 1;  //jni--设置预置点
    public static final int CHANNEL_PRESET_DELETE_SPOT = CHANNEL_PRESET_SET_SPOT + 1;  //jni--删除预置点
    public static final int CHANNEL_PRESET_GO_TO_SPOT = CHANNEL_PRESET_DELETE_SPOT + 1;  //jni--去预置点
    public static final String CHANNEL_PRESET_ID_KEY = "CHANNEL_PRESET_ID_KEY";
    public static final String CHANNEL_PRESET_NAME_KEY = "CHANNEL_PRESET_NAME_KEY";
    /**
     * Pieces used to build the snapshot paths. For device 3, channel 0 the real file is "3_0.jpg"
     * and the temporary file is "temp3_0.jpg", both under the application's snap cache path.
     */
    public final static String SNAP_TEMP_PREFIX = "temp";
    public final static String SNAP_FORMAT = ".jpg";
    public final static String SNAP_FILE_NAME_SEPARATOR = "_";
    /**
     * Prefixed to the snapshot path to form the ImageLoader cache key that
     * clearChannelOldSnapCache evicts.
     */
    public final static String FILE_PREFIX = "file://";
    public final static String PREVIEW_DATA_STATUS_CHANGE_KEY = "PREVIEW_DATA_STATUS_CHANGE_KEY";
    public final static String PREVIEW_DATA_IS_RECORD_CHANGE_KEY = "PREVIEW_DATA_IS_RECORD_CHANGE_KEY";
    public final static String PREVIEW_DATA_FRAME_CHANGE_KEY = "PREVIEW_DATA_FRAME_CHANGE_KEY";
    public final static String MSG_VALUE_KEY_SNAP_FILE_NAME_KEY = "MSG_VALUE_KEY_SNAP_FILE_NAME_KEY";
    public final static String CHANNEL_PTZ_ACTION_KEY = "CHANNEL_PTZ_ACTION_KEY";
    public final static String CHANNEL_PTZ_SPEED_KEY = "CHANNEL_PTZ_SPEED_KEY";

    private final String TAG = "Channel";
    private String mChannelName;

    /**
     * Latest live frame. The native frame callbacks write it and getPreviewFrameData reads it,
     * under mPreviewFrameLock; previewDirectBufferCallback replaces it without taking the lock.
     */
    private YUVFrameData mPreviewFrameData;
    private Object mPreviewFrameLock;
    /**
     * Live audio buffer, created on first audio callback and cleared by stopLive, guarded by
     * mPreviewAudioLock.
     */
    private BCAudioData mPreviewAudioData;
    private Object mPreviewAudioLock;
    /**
     * Playback frame and audio buffers with their own locks, mirroring the live pair;
     * closePlayBack nulls both.
     */
    private YUVFrameData mPlaybackFrameData;
    private Object mPlaybackFrameLock;
    private BCAudioData mPlaybackAudioData;
    private Object mPlaybackAudioLock;
    /**
     * Three observer groups: preview (frames, audio, status, record, stream type, motion),
     * playback (frames, audio, status, record) and snapshot-file changes.
     */
    private ChannelPreviewObservable mPreviewObservable;
    private ChannelPlaybackObservable mPlaybackObservable;
    private ChannelSnapObservable mSnapObservable;
    /**
     * Boxed flags set only through setIsPreviewRecord and setIsPlaybackRecord, which also notify
     * observers; init sets both to false.
     */
    private Boolean mIsPreviewRecord;
    private Boolean mIsPlaybackRecord;
    /**
     * Neither status is set in init, so both start at Java's default 0, which matches none of the
     * status constants until a setter runs.
     */
    private int mPlaybackStatus;
    private int mPreviewStatus;
    /**
     * Flag for callers tracking whether preset info was already requested; this class only stores
     * and returns it.
     */
    private Boolean mAlreadyTryToGetPresetInfo;
    /**
     * Delay tracking for live frames: the time the current delay or no-delay phase began, whether
     * the stream is in a delay phase, and the previous frame timestamp, where -1 means no frame
     * seen yet.
     */
    private long mPreviewDelayStart;
    private boolean mIsPreviewDelay;
    private long mPreviewLastPts;
    /**
     * Playback frame descriptors; clone gives the copy its own instances.
     */
    private DataFrameDesc mPlaybackAudioFrame;
    private DataFrameDesc mPlaybackVideoFrame;
    /**
     * Crop rectangle and main stream size, filled by getCropCfgCallback.
     */
    private CropInfo mCropInfo;
    private CropSnapInfo mCropSnapInfo;
    /**
     * Motion flag; setIsSomethingMovingInLive notifies preview observers only when it changes.
     */
    private boolean mIsSomethingMovingInLive;

    /**
     * Record-file search state: last query parameters, found files, sequence number and searching
     * flag.
     */
    private PlaybackSearchInfo mPlaybackSearchInfo;

    /**
     * One static pool shared by all channels for writing snapshot files, created on first use with
     * three threads.
     */
    private static ExecutorService mSnapFixedThreadPool;

    /**
     * Playback statuses are positive (1..7) and preview statuses negative (-1..-9), so the two
     * sets never share a value.
     */
    public static final int PLAYBACK_STATUS_NONE = 1;
    public static final int PLAYBACK_STATUS_OPENING = 2;
    public static final int PLAYBACK_STATUS_CLOSE = 3;
    public static final int PLAYBACK_STATUS_OPEN_TIME_OUT = 4;
    public static final int PLAYBACK_STATUS_OPEN_FAILED = 5;
    public static final int PLAYBACK_STATUS_OPEN_SUCCESS = 6;
    public static final int PLAYBACK_STATUS_WAITING_STREAM = 7;

    public static final int PREVIEW_STATUS_NONE = -1;
    public static final int PREVIEW_STATUS_OPENING = -2;
    public static final int PREVIEW_STATUS_OPEN_SUCCESS = -3;
    public static final int PREVIEW_STATUS_OPEN_FAILED = -4;
    public static final int PREVIEW_STATUS_RECONNECT = -5;
    public static final int PREVIEW_STATUS_OPEN_TIME_OUT = -6;
    public static final int PREVIEW_STATUS_CLOSE = -7;
    public static final int PREVIEW_STATUS_WAITING_STREAM = -8; //只在开启直播到接到第一帧的这段时间
    public static final int PREVIEW_STATUS_VIDEO_LOST = -9; //无摄像头视频

    /**
     * Set by previewFrameCallback and reset to UNKNOW by stopLive; it is null until the first of
     * these runs.
     */
    private PREVIEW_DEF.DELAY_STATE mPreviewDelayState;

    /**
     * Capability snapshot filled by getChannelAbilityJni; the DB info keeps its own copy of most
     * flags.
     */
    private ChannelAbilityInfo mChannelAbilityInfo;
    /**
     * Sixty-four preset slots whose list index equals the preset id, so presetGetCallback and the
     * invoke/delete checks can index it directly.
     */
    private ArrayList<PTZPresetInfo> mPTZPresetInfoList;
    /**
     * Encode profiles built by channelAbilitysCallback, one per reply, cleared when a reply with
     * level 0 arrives.
     */
    private ArrayList<EncodeProfile> mEncodeProfiles;

    /**
     * While true, getStreamType reports CHANNEL_STREAM_CROP whatever byte is stored in streamSel.
     */
    private boolean mIsPreviewCropping;

    /**
     * The device must be non-null because its id is read before init. Setting mPreviewLastPts to
     * -1 marks that no frame timestamp has been seen.
     */
    public Channel(Device device, int channelId) {
        mPreviewLastPts = -1;
        mDevice = device;
        init(device.getDeviceId(), channelId);
    }

    /**
     * Builds a fresh DB row whose id is the channel index widened to long, then creates the locks,
     * observables and containers the rest of the class uses without null checks.
     */
    private void init(int deviceId, int channelId) {
        mDBChannelInfo = new DBChannelInfo((long) channelId, deviceId, channelId, 0, 0, 0, false,
                false, false, false, false, false, false, false, false, false, 2, false, false);
        // With isSel, isAlarmSel and streamSel all 0, both the live byte and the full-screen byte
        // of streamSel start as CHANNEL_STREAM_FLUENT.
        mDBChannelInfo.setIsSel(0);
        mDBChannelInfo.setIsAlarmSel(0);
        mDBChannelInfo.setStreamSel(CHANNEL_STREAM_FLUENT);
        mPreviewFrameLock = new Object();
        mPlaybackFrameLock = new Object();
        mPreviewAudioLock = new Object();
        mPlaybackAudioLock = new Object();
        mPreviewObservable = new ChannelPreviewObservable(this);
        mPlaybackObservable = new ChannelPlaybackObservable(this);
        mSnapObservable = new ChannelSnapObservable(this);
        mPlaybackSearchInfo = new PlaybackSearchInfo();
        mIsPreviewRecord = false;
        mIsPlaybackRecord = false;
        mAlreadyTryToGetPresetInfo = false;

        // The displayed channel number is the channel index plus 1, e.g. 01 02 03.
        String channelIndex = String.format("%02d", getChannelId() + 1);
        // Reads a localized string through the application context, so GlobalApplication must
        // already be running when a Channel is built.
        String reName = GlobalApplication.getInstance().getBaseContext().getResources().
                                                                     getString(R.string.common_channel);
        // setChannelName can overwrite this default later, for example for channel id 0 the
        // default ends in " 01".
        mChannelName = reName + " " + channelIndex;
        mPlaybackAudioFrame = new DataFrameDesc();
        mPlaybackVideoFrame = new DataFrameDesc();
        mChannelAbilityInfo = new ChannelAbilityInfo();
        mCropSnapInfo = new CropSnapInfo();
        mCropInfo = new CropInfo();
        mIsSomethingMovingInLive = false;
        mEncodeProfiles = new ArrayList<>();
        mPTZPresetInfoList = new ArrayList<>();
        // Fills the preset list with 64 empty-named entries right away so later index lookups by
        // preset id find a slot.
        initPresetInfoList();
    }

    @Override
    public Object clone() {
        Channel channel = null;
        try {
            channel = (Channel) super.clone();
            if(mPlaybackAudioFrame != null) {
                channel.setPlaybackAudioFrame((DataFrameDesc)mPlaybackAudioFrame.clone());
            }
            if(mPlaybackVideoFrame != null) {
                channel.setPlaybackVideoFrame((DataFrameDesc)mPlaybackVideoFrame.clone());
            }
            if(mDBChannelInfo != null) {
                channel.setDBChannelInfo((DBChannelInfo)mDBChannelInfo.clone());
            }

            // Each profile is cloned so editing the copy's profiles leaves the original's list
            // untouched; the loop reads through getEncodeProfiles on this instance.
            ArrayList<EncodeProfile> encodeProfiles = new ArrayList<>();
            for (int i = 0; i< getEncodeProfiles().size(); i++) {
                EncodeProfile oldProfile = getEncodeProfiles().get(i);
                EncodeProfile newProfile = (EncodeProfile) oldProfile.clone();
                encodeProfiles.add(newProfile);
            }
            channel.setEncodeProfiles(encodeProfiles);

            // The remote manager is cloned only when present; otherwise the copy keeps the null
            // reference it got from super.clone.
            if (getChannelRemoteManager() != null) {
                channel.setChannelRemoteManager((ChannelRemoteManager)getChannelRemoteManager().clone());
            }

            // Same per-item copy for the 64 preset slots, using PTZPresetInfo.clone.
            ArrayList<PTZPresetInfo> mPTZPresetInfoList1 = new ArrayList<>();
            for (int i = 0; i < getPTZPresetInfoList().size(); i++) {
                PTZPresetInfo presetInfo = getPTZPresetInfoList().get(i);
                PTZPresetInfo newPresetInfo = presetInfo.clone();
                mPTZPresetInfoList1.add(newPresetInfo);
            }
            channel.setPTZPresetInfoList(mPTZPresetInfoList1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Parcelable protocol
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the two ids are written; createFromParcel must read them in the same order, device
        // id first.
        dest.writeInt(this.getDeviceId());
        dest.writeInt(this.getChannelId());
    }

    public static final Parcelable.Creator<Channel> CREATOR
            = new Parcelable.Creator<Channel>() {
        // Does not rebuild a Channel: it looks up the Device by id in GlobalAppManager and returns
        // the channel already held at that index, so no other state travels through the parcel.
        public Channel createFromParcel(Parcel in) {
            int deviceId = in.readInt();
            int channelId = in.readInt();
            Device device = GlobalAppManager.getInstance()
                                            .getDeviceByDeviceID(deviceId);
            return device.getChannelAtIndex(channelId);
        }

        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Three overloads pick the observable by observer interface, so one object implementing
     * several interfaces must be added once per interface.
     */
    public void addObserver(IChannelPreviewObserver observer) {
        mPreviewObservable.addObserver(observer);
    }

    public void addObserver(IChannelPlaybackObserver observer) {
        mPlaybackObservable.addObserver(observer);
    }

    public void addObserver(IChannelSnapObserver observer) {
        mSnapObservable.addObserver(observer);
    }

    //删除Observer
    public void deleteObserver(IChannelPreviewObserver observer) {
        mPreviewObservable.deleteObserver(observer);
    }

    public void deleteObserver(IChannelPlaybackObserver observer) {
        mPlaybackObservable.deleteObserver(observer);
    }

    public void deleteObserver(IChannelSnapObserver observer) {
        mSnapObservable.deleteObserver(observer);
    }

    /**
     * Removes every observer from all three observables at once.
     */
    public void deleteObservers() {
        mPreviewObservable.deleteObservers();
        mPlaybackObservable.deleteObservers();
        mSnapObservable.deleteObservers();
    }

    /////////////////////////////// preview 模块 start  ///////////////////////////////////////


    /**
     * Start live, open the media stream of the channel
     *
     * @return true if successfully started
     */
    public boolean startLive() {
        // Returns false without a device or when the native video-loss query reports no camera.
        // Otherwise it opens the stream whose SDK number is derived from getStreamType, and only a
        // native return of 0 counts as success.
        boolean retIsSuccess;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(startLive) --- device is null");
                retIsSuccess = false;
                break;
            }

            // getIsHasCamera runs a native video-loss query on each call; a failed query counts as
            // camera present.
            if (getIsHasCamera() == false) {
                retIsSuccess = false;
                break;
            }

            // getStreamType reads the low byte of streamSel unless cropping is on. Example:
            // streamSel 0x0201 gives 1 (BALANCE), which maps to SDK stream 4 below.
            int streamType = getStreamType();
            int sdkStream = 1;
            switch (streamType) {
                case CHANNEL_STREAM_FLUENT:
                    sdkStream = 1;
                    break;
                case CHANNEL_STREAM_BALANCE:
                    sdkStream = 4;
                    break;
                case CHANNEL_STREAM_CLEAR:
                    sdkStream = 0;
                    break;
                case CHANNEL_STREAM_CROP:
                    sdkStream = 2;
                    break;
                // CHANNEL_STREAM_CUSTOM (3) and any unknown value land here and open SDK stream 1,
                // the same as FLUENT.
                default:
                    sdkStream = 1;
                    break;
            }

            Log.d(TAG, "(nativeLiveOpen) --- device handle: " + device.getDeviceHandle() + " channel: " + this.getChannelId());
            int ret = JniAPI.nativeLiveOpen(device.getDeviceHandle(), this.getChannelId(), sdkStream);
            // A return of -103 makes the method close the channel's live stream again; the result
            // is still false because only 0 is success.
            if (-103 == ret) {
                JniAPI.nativeLiveClose(device.getDeviceHandle(), this.getChannelId());
            }
            retIsSuccess = ret == 0;
        } while (false);

        return retIsSuccess;
    }

    /**
     * Unlike startLive, this variant skips the camera check, always opens SDK stream 1 and does
     * not handle the -103 return.
     */
    public boolean startDisplayLive() {
        boolean retIsSuccess = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(startLive) --- device is null");
                break;
            }
            int ret = JniAPI.nativeLiveOpen(device.getDeviceHandle(), this.getChannelId(), 1);
            retIsSuccess = ret == 0;
        } while (false);

        return retIsSuccess;
    }

    /**
     * Stop live, turn off the media stream of the channel
     * and stop recording
     *
     * @return Return true if stopped successfully
     */
    public boolean stopLive() {
        // Does nothing and returns false unless native code reports the live stream open.
        // Recording is stopped first so it ends before the stream it records is closed.
        boolean retIsSuccess = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(stopLive) --- device is null");
                break;
            }

            if (this.isLiveOpen()) {
                //stop record
                if (this.getIsLiveRecord()) {
                    this.stopLiveRecord();
                }

                Log.d(TAG, "(nativeLiveClose) --- device handle: " + device.getDeviceHandle() + " channel: " + this.getChannelId());
                int ret = JniAPI.nativeLiveClose(device.getDeviceHandle(), this.getChannelId());
                // Both 0 and -104 are left unlogged, but only 0 makes the method return true.
                if (0 != ret && -104 != ret) {
                    Log.e(TAG, "(stopLive) --- stopLive failed ... device handle: " + device.getDeviceHandle() + " channel: " + this.getChannelId());
                }

                // Holding the frame lock keeps previewFrameCallback from writing a frame between
                // saving the snapshot and dropping the buffer. saveLiveFrameToDisk takes the same
                // lock again through getPreviewFrameData, which Java monitors allow.
                synchronized (mPreviewFrameLock) {
                    saveLiveFrameToDisk();
                    mPreviewFrameData = null;
                    // Tells native code to release the frame object it was given by
                    // previewDirectBufferCallback, since the Java buffer is now gone.
                    JniAPI.nativeDeleteChannelPreviewFrameObj(device.getDeviceHandle(), this.getChannelId());
                }

                synchronized (mPreviewAudioLock) {
                    mPreviewAudioData = null;
                }

                // Resets delay tracking so the next session starts in UNKNOW with no previous
                // timestamp.
                mPreviewDelayState = PREVIEW_DEF.DELAY_STATE.UNKNOW;
                mIsPreviewDelay = false;
                mPreviewLastPts = -1;

                retIsSuccess = ret == 0;
            }
        } while (false);

        return retIsSuccess;
    }

    /**
     * is live open ？
     */
    public boolean isLiveOpen() {
        // A negative native return or a missing device reports closed; otherwise the flag comes
        // from the JniRetData filled by the call.
        boolean retIsLiveOpen = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(deleteSDKChannelObj) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetIsLiveOpen(device.getDeviceHandle(), getChannelId(), retData);
            if (ret >= 0) {
                retIsLiveOpen = retData.boolValue();
            }
        } while (false);

        return retIsLiveOpen;
    }

    /**
     * Set live mute
     */
    public int setLiveMute(Boolean isMute) {
        // Returns the native code, or -1 when there is no device.
        int audioRet = -1;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(deleteSDKChannelObj) --- device is null");
                break;
            }

            audioRet = JniAPI.nativeLiveMute(device.getDeviceHandle(), this.getChannelId(), isMute);
        } while (false);

        return audioRet;
    }

    /**
     * Start recording the live stream
     *
     * @return isRecordSuccess
     */
    public Boolean startLiveRecord() {
        // The SD record path is set before anything else; if that fails the method returns false
        // without any native call.
        boolean retSuccess;
        boolean isSDSuccess = GlobalApplication.getInstance().setRecordPathSDK();
        do {
            if (!isSDSuccess) {
                retSuccess = false;
                break;
            }

            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(startLiveRecord) --- device is null");
                retSuccess = false;
                break;
            }

            int ret = JniAPI.nativeStartLiveRecord(device.getDeviceHandle(), this.getChannelId());
            // The recording flag follows the native result, true or false, and observers are
            // notified either way.
            this.setIsPreviewRecord(ret == 0);
            retSuccess = ret == 0;
        } while (false);

        return retSuccess;
    }

    /**
     * stop live record
     *
     * @return stop succeed return true
     */
    public Boolean stopLiveRecord() {
        boolean retSuccess;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(stopLiveRecord) --- device is null");
                retSuccess = false;
                break;
            }

            int ret = JniAPI.nativeStopLiveRecord(device.getDeviceHandle(), this.getChannelId());
            // The flag is cleared even if the native stop fails, so the UI stops showing a
            // recording in that case too.
            this.setIsPreviewRecord(false);
            retSuccess = ret == 0;
        } while (false);

        return retSuccess;
    }

    /////////////////////////////// preview 模块 end  ///////////////////////////////////////

    /////////////////////////////// Playback 模块 start  ///////////////////////////////////////

    public Boolean openPlayback(String offsetTime, Calendar clickTime, boolean useSubPlayback) {

        // Returns false for a null clickTime, a missing device, or a failed open; it returns early
        // when the app's SD card directory cannot be created.
        boolean retSuccess;

        if (null == clickTime) {
            Log.e(TAG, "startTime time is null!");
            retSuccess = false;
        } else {

            String rootPath = GlobalApplication.getInstance().getAppSdcardPath();
            boolean dHasFound = Utility.ensureDirectoryExist(rootPath);

            if(!dHasFound) {
                return false;
            }

            do {
                Device device = this.getDevice();
                if (null == device) {
                    retSuccess = false;
                    break;
                }

                // Sub stream playback (flag 1) is used only when the device supports it and the
                // caller asks for it; otherwise the main stream flag 0 is sent.
                int bPlaybackSubStream = 0;
                if (device.getIsSupportSubStreamPlayback() && useSubPlayback) {
                    bPlaybackSubStream = 1;
                }

                // The device is positioned to clickTime before the stream is opened; offsetTime is
                // passed to native code unchanged.
                device.seekPlayBack(clickTime);

                int openResult = JniAPI.nativePlaybackOpen(this.getDevice().getDeviceHandle(), this.getChannelId(), offsetTime, GlobalApplication.getInstance().getPlaybackCacheFile(), bPlaybackSubStream);
                if (openResult < 0) {
                    Log.e(TAG, "(openPlayback) --- open playback failed");
                    retSuccess = false;
                    break;
                }
                int stResult = JniAPI.nativePlaybackStart(this.getDevice().getDeviceHandle(), this.getChannelId());
                if (stResult < 0) {
                    Log.e(TAG, "(openPlayback) --- start playback failed.");
                }

                // A failed start is logged; success needs a start result of exactly 0, so a
                // positive value also returns false.
                retSuccess = stResult == 0;
            } while (false);
        }

        return retSuccess;
    }

    /**
     * Stops any playback recording, then stops before closing the stream, drops the Java frame
     * buffer and the native frame object under the frame lock, and clears the audio buffer. It
     * always returns true and needs a non-null device.
     */
    public Boolean closePlayBack() {
        //stop record
        if (mIsPlaybackRecord) {
            this.stopPlaybackRecord();
        }

        JniAPI.nativePlaybackStop(this.getDevice().getDeviceHandle(), this.getChannelId());
        JniAPI.nativePlaybackClose(this.getDevice().getDeviceHandle(), this.getChannelId());
        synchronized (mPlaybackFrameLock) {
            mPlaybackFrameData = null;
            JniAPI.nativeDeleteChannelPlaybackFrameObj(this.getDevice().getDeviceHandle(), this.getChannelId());
        }

        synchronized (mPlaybackAudioLock) {
            mPlaybackAudioData = null;
        }

        return true;
    }

    //playback设置静音
    public int setPlaybackMute(Boolean isMute) {
        // Returns -1 for a null isMute or a missing device, otherwise the native code.
        int retCode = -1;
        do {
            if (null == isMute) {
                Log.e(TAG, "(setPlaybackSoundMute) --- isMute is null");
                break;
            }

            if (null == this.getDevice()) {
                Log.e(TAG, "(setPlaybackMute) --- getDevice() is null");
                retCode = -1;
                break;
            }
            retCode = JniAPI.nativePlaybackMute(this.getDevice().getDeviceHandle(), this.getChannelId(), isMute);

        } while (false);

        return retCode;
    }

    /**
     * Unlike the live version, the recording flag is set only when the native start returns 0; a
     * failure leaves the earlier value alone.
     */
    public Boolean startPlaybackRecord() {
        boolean retSuccess;
        boolean isSDSuccess = GlobalApplication.getInstance().setRecordPathSDK();
        do {
            if (!isSDSuccess) {
                retSuccess = false;
                break;
            }

            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(startPlaybackRecord) --- device is null");
                retSuccess = false;
                break;
            }

            int ret = JniAPI.nativeStartPlaybackRecord(device.getDeviceHandle(), this.getChannelId());
            if (ret == 0) {
                this.setIsPlaybackRecord(true);
            }
            retSuccess = ret == 0;
        } while (false);

        return retSuccess;
    }

    public Boolean stopPlaybackRecord() {
        boolean retSuccess;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(stopPlaybackRecord) --- device is null");
                retSuccess = false;
                break;
            }

            // When no playback recording runs, the method reports success without calling native
            // code.
            if (!mIsPlaybackRecord) {
                retSuccess = true;
                break;
            }

            int ret = JniAPI.nativeStopPlaybackRecord(device.getDeviceHandle(), this.getChannelId());
            this.setIsPlaybackRecord(false);
            retSuccess = ret == 0;
        } while (false);

        return retSuccess;
    }

    //remote search   start
    public int remoteFileSearchStart(Calendar startCal, Calendar endCal) {
        // Returns -1 for a null bound, 1 when the previous results can be reused, otherwise the
        // native search code. Results arrive through playbackRFSCallback, which ignores replies
        // whose sequence is not the latest.
        int nResult = -1;
        do {
            if (null == startCal || null == endCal) {
                break;
            }

            int playbackStreamSel = this.getPlaybackStreamSel();

            // Reuse needs the same playback stream, equal start and end calendars, at least one
            // file found, and a last search under 300000 ms ago. Example: the same 10:00–11:00
            // query repeated 3 minutes later returns 1 with no native call; after 6 minutes it
            // searches again.
            if (mPlaybackSearchInfo.getStreamType() == playbackStreamSel &&
                    mPlaybackSearchInfo.getStartCalendar().equals(startCal)
                    && mPlaybackSearchInfo.getEndCalendar().equals(endCal) && mPlaybackSearchInfo.hasRemoteFile() &&
                    System.currentTimeMillis() - mPlaybackSearchInfo.getLastSearchMillis() < 5 * 60 * 1000) {
                nResult = 1;
                break;
            }

            // State is reset before the native call so callbacks arriving during the search see
            // the new parameters and an empty file list.
            mPlaybackSearchInfo.setIsSearching(true);
            mPlaybackSearchInfo.setStreamType(playbackStreamSel);
            mPlaybackSearchInfo.setStartCalendar(startCal);
            mPlaybackSearchInfo.setEndCalendar(endCal);

            mPlaybackSearchInfo.clearRemoteFiles();
            mPlaybackSearchInfo.setLastSearchMillis(System.currentTimeMillis());
            // FLUENT searches with stream flag 1; every other playback choice searches with 0.
            int iStreamType = playbackStreamSel == Channel.CHANNEL_STREAM_FLUENT ? 1 : 0;

            // A new sequence number is taken per search, so late replies for an earlier query are
            // dropped by playbackRFSCallback.
            mPlaybackSearchInfo.refreshSearchSequence();
            int callbackSeq = mPlaybackSearchInfo.getSearchSequence();
            // Calendar months are 0-based, hence the +1 on both month fields before they are sent.
            nResult = JniAPI.nativeRecordFilesSearch(this.getDevice().getDeviceHandle(), this.getChannelId(),
                    iStreamType, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1,
                    startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.HOUR_OF_DAY),
                    startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND),
                    endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1,
                    endCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.HOUR_OF_DAY)
                    , endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND), callbackSeq);
        } while (false);

        return nResult;
    }

    public List<RemoteFileInfo> getRemoteFiles() {
        return mPlaybackSearchInfo.getRemoteFiles();
    }

    public boolean hasRemoteFiles() {
        return mPlaybackSearchInfo.hasRemoteFile();
    }

    public void clearRemoteFiles() {
        mPlaybackSearchInfo.clearRemoteFiles();
    }

    /**
     * Filtering by file type is done by PlaybackSearchInfo; this method only forwards the list of
     * type names.
     */
    public List<RemoteFileInfo> getRemoteFilesOfSelectedTypes(List<String> selectedFileTypes){
        return mPlaybackSearchInfo.getRemoteFilesOfSelectedTypes(selectedFileTypes);
    }


    public long getLastSearchMillis() {
        return mPlaybackSearchInfo.getLastSearchMillis();
    }


    public boolean getIsSearching() {
        return mPlaybackSearchInfo.isSearching();
    }

    // Saves the current live frame in the background as the channel snapshot
    private boolean saveLiveFrameToDisk() {
        boolean result = false;
        do {
            final YUVFrameData yuvFrameData = getPreviewFrameData();
            if (null == yuvFrameData) {
                break;
            }
            // Stream type 4 equals CHANNEL_STREAM_CROP, so frames from the cropped view are not
            // saved as the channel snapshot.
            if (4 == yuvFrameData.getStreamType()) {
                break;
            }

            // A one-element array lets the Runnable replace the bitmap with a scaled one, since
            // captured locals must be effectively final.
            final Bitmap[] currentBitmap = new Bitmap[]{null};
            try {
                // The YUV to bitmap conversion runs on the calling thread; running out of memory
                // here only means no snapshot is saved.
                currentBitmap[0] = yuvFrameData.getBitmap();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();

            }

            if(currentBitmap[0] != null) {
                if (mSnapFixedThreadPool == null) {
                    mSnapFixedThreadPool = Executors.newFixedThreadPool(3);
                }
                mSnapFixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        do {
                            // Frames taller than 480 pixels are scaled to a height of 360 keeping
                            // the aspect ratio. Example: 1920x1080 gives a ratio of 360/1080 =
                            // 0.333 and a 640x360 snapshot.
                            if (currentBitmap[0].getHeight() > 480) {
                                float ratio = 360.0f / (float) currentBitmap[0].getHeight();
                                Matrix matrix = new Matrix();
                                matrix.postScale(ratio, ratio);
                                currentBitmap[0] = Bitmap.createBitmap(currentBitmap[0], 0, 0, currentBitmap[0].getWidth(), currentBitmap[0].getHeight(), matrix, true);
                            }

                            String channelSnapRealPath = getChannelSnapPath();
                            String channelSnapTempPath = getChannelLastFrameTempPath();
                            if (null == channelSnapRealPath || null == channelSnapTempPath) {
                                Log.e(TAG, "(saveLastFrame) ---null == channelSnapRealPath || null == channelSnapTempPath");
                                break;
                            }

                            Log.d(TAG, "(saveLiveFrameToDisk) --- channelSnapTempFile = " + channelSnapTempPath);

                            // The image goes to a temporary file first and is renamed over the
                            // real path only after a complete write, so readers of the real path
                            // do not see a partial file.
                            File channelSnapTempFile = new File(channelSnapTempPath);

                            if (channelSnapTempFile != null && channelSnapTempFile.exists()) {
                                channelSnapTempFile.delete();
                            }

                            try {
                                FileOutputStream out = new FileOutputStream(channelSnapTempFile);
                                // Android ignores the quality value for the lossless PNG format,
                                // so the 90 has no effect here.
                                if (currentBitmap[0].compress(Bitmap.CompressFormat.PNG, 90, out)) {
                                    out.flush();
                                    out.close();

                                    Boolean isRenameSuc = false;

                                    File channelRealSnapFile = new File(channelSnapRealPath);
                                    // The old snapshot is deleted first so the rename has a free
                                    // target.
                                    if (channelRealSnapFile != null && channelRealSnapFile.exists()) {
                                        channelRealSnapFile.delete();
                                    }

                                    if (channelSnapTempFile != null && channelSnapTempFile.exists()) {
                                        isRenameSuc = channelSnapTempFile.renameTo(channelRealSnapFile);
                                    }
                                    if (!isRenameSuc) {
                                        Log.e(TAG, "saveChannelFrameToLocal: failed to rename temp file");
                                    } else {
                                        Log.d(TAG, "(saveLastFrame) --- success");
                                        // After a successful rename the ImageLoader entries for
                                        // the path are evicted so views reload the new image, then
                                        // snapshot observers are notified.
                                        clearChannelOldSnapCache();
                                        mSnapObservable.snapFileChanged();
                                    }

                                } else {
                                    Log.e(TAG, "(SaveChannelFrameToLocal) ---channelSnapBitmap.compress failed");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (false);
                    }
                });
                result = true;
            }
        } while (false);

        return result;
    }

    public void clearChannelOldSnapCache() {
        String snapCacheUrl = getChannelSnapPath();
        if(null == snapCacheUrl || snapCacheUrl.isEmpty()) {
            Log.e(TAG, "(clearChannelOldSnapCache) --- null == snapCacheUrl || snapCacheUrl.isEmpty()");
            return;
        }

        snapCacheUrl = Channel.FILE_PREFIX + snapCacheUrl;

        MemoryCacheUtils.removeFromCache(snapCacheUrl, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(snapCacheUrl, ImageLoader.getInstance().getDiskCache());
    }

    /**
     * Deletes the snapshot file only if ImageLoader holds it in its memory cache
     */
    public void deleteChannelSnapInDisk() {
        // Scans every memory cache key for one containing the snapshot path as a substring, so
        // keys that add a suffix to the path also match; only on a match is the file deleted.
        String snapRealPath = getChannelSnapPath();
        try {
            Collection<String> keys = ImageLoader.getInstance().getMemoryCache().keys();
            Iterator iterator = keys.iterator();
            boolean isSnapExistInMemory = false;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key.contains(snapRealPath)) {
                    isSnapExistInMemory = true;
                    break;
                }
            }

            if (isSnapExistInMemory == false) {
                return;
            }
            File channelSnapFile = new File(snapRealPath);
            if (channelSnapFile.exists()) {
                channelSnapFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the current live frame to a bitmap on the calling thread; returns null when no
     * frame has arrived.
     */
    public Bitmap getLiveCaptureBitmap() {
        YUVFrameData yuvFrameData = getPreviewFrameData();
        if (null == yuvFrameData) {
            return null;
        }

        return yuvFrameData.getBitmap();
    }

    /**
     * Same as the live capture but for the playback buffer.
     */
    public Bitmap getPlaybackCaptureBitmap() {
        YUVFrameData yuvFrameData = getPlaybackFrameData();
        if (null == yuvFrameData) {
            return null;
        }

        return yuvFrameData.getBitmap();
    }

    public int getEncodeTableFromSDK() {
        // Returns the native code, or -1 when there is no device.
        int ret = -1;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getEncodeTableFromSDK) --- device is null");
                break;
            }

            ret = JniAPI.nativeGetEncodeTable(device.getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }


    public Boolean getIsVideoLostFromSDK() {
        // A missing device or a negative native return reports no video loss, which makes
        // getIsHasCamera treat the camera as present.
        Boolean isVideoLost = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsVideoLostFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetIsVideoLoss(device.getDeviceHandle(), this.getChannelId(), retData);
            if (ret < 0) {
                isVideoLost = false;
            } else {
                isVideoLost = retData.boolValue();
            }
        } while (false);

        return isVideoLost;
    }


    public boolean getIsSupportCameraModeFromSDK() {
        // The capability queries below share one pattern: a missing device or a negative native
        // return gives false, otherwise the flag comes from JniRetData.
        boolean isSupportCameraMode = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportCameraModeFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportCameraMode(device.getDeviceHandle(),
                                   this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportCameraModeFromSDK) --- failed");
                break;
            }
            isSupportCameraMode = retData.boolValue();
        } while (false);

        return isSupportCameraMode;
    }


    /**
     * Private because only getChannelAbilityJni and reloadSupportExtenStream use it; both write
     * its result straight into the DB info.
     */
    private boolean getIsSupportExtenStreamFromSDK() {
        boolean isSupportExtenStream = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportExtenStreamFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportExtenStream(device.getDeviceHandle(),
                                         this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportExtenStreamFromSDK) --- failed");
                break;
            }
            isSupportExtenStream = retData.boolValue();
        } while (false);

        return isSupportExtenStream;
    }

    public boolean getIsSupportLEDControlFromSDK() {
        boolean isSupportLEDControl = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportLEDControlFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportLEDControl(device.getDeviceHandle(),
                                    this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportLEDControlFromSDK) --- failed");
                break;
            }
            isSupportLEDControl = retData.boolValue();
        } while (false);

        return isSupportLEDControl;
    }

    public boolean getIsSupportPTZSpeedFromSDK() {
        boolean issupport = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportPTZSpeedFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportPtzSpeed(device.getDeviceHandle(),
                                   this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportPTZSpeedFromSDK) --- failed");
                break;
            }
            issupport = retData.boolValue();
        } while (false);

        return issupport;
    }

    //是否支持PTZ巡航
    public boolean getIsSupportPTZCruiseFromSDK() {
        boolean issupport = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportPTZCruiseFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportPtzCruise(device.getDeviceHandle(),
                                     this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportPTZCruiseFromSDK) --- failed");
                break;
            }
            issupport = retData.boolValue();
        } while (false);

        return issupport;
    }

    //是否支持PTZ预置点
    public boolean getIsSupportPTZPresetFromSDK() {
        boolean issupport = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportPTZPresetFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportPtzPreset(device.getDeviceHandle(),
                                    this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportPTZPresetFromSDK) --- failed");
                break;
            }
            issupport = retData.boolValue();
        } while (false);

        return issupport;
    }

    //是否支持PT转动
    public boolean getIsSupportPTFromSDK() {
        boolean issupport = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportPTFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportPt(device.getDeviceHandle(),
                                    this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportPTFromSDK) --- failed");
                break;
            }
            issupport = retData.boolValue();
        } while (false);

        return issupport;
    }

    //是否支持自动对焦
    public boolean getIsSupportAutoFocusFromSDK() {
        boolean issupport = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportPTFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportAutoFocus(device.getDeviceHandle(),
                                   this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportPTFromSDK) --- failed");
                break;
            }
            issupport = retData.boolValue();
        } while (false);
        return issupport;
    }

    //是否支持裁剪快照
    public boolean getIsSupportCropSnapFromSDK() {
        // This query and the two like it below get a boolean straight from native code, so they
        // have no error code to check; a missing device gives false.
        boolean isSupportCropSnap = false;

        do {
            if (getDevice() == null) {
                Log.e(TAG, "(getIsSupportPTFromSDK) ---getDevice is null");
                break;
            }

            isSupportCropSnap = JniAPI.nativeGetSupportCropSnap(getDevice().getDeviceHandle(), getChannelId());
        } while (false);

        return isSupportCropSnap;
    }

    //是否支持扩展码流配置
    public boolean getIsSupportExtenCfgFromSDK() {
        boolean isSupportExtenCfg = false;

        do {
            if (getDevice() == null) {
                Log.e(TAG, "(getIsSupportPTFromSDK) ---getDevice is null");
                break;
            }

            isSupportExtenCfg = JniAPI.nativeGetSupportExtenStreamCfg(getDevice().getDeviceHandle(), getChannelId());
        } while (false);

        return isSupportExtenCfg;
    }

    //是否支持变焦和对焦
    public boolean getIsSupportZoomAndFocusFromSDK() {
        boolean isSupportZoomAndFocus = false;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(getIsSupportZoomAndFocusFromSDK) --- device is null");
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportZoomAndFocus(device.getDeviceHandle(), this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportZoomAndFocusFromSDK) --- failed");
                break;
            }

            isSupportZoomAndFocus = retData.boolValue();
        } while (false);

        return isSupportZoomAndFocus;
    }

    //是否支持音频
    public boolean getIsSupportAudioFromSDK() {
        boolean isSupportAudio = false;
        do {
            Device device = getDevice();
            if (null == device) {
                break;
            }

            JniRetData retData = new JniRetData();
            int ret = JniAPI.nativeGetSupportAudio(device.getDeviceHandle(), this.getChannelId(), retData);
            if (ret < 0) {
                Log.e(TAG, "(getIsSupportAudioFromSDK) --- failed");
                break;
            }

            isSupportAudio = retData.boolValue();
        } while (false);

        return isSupportAudio;
    }

    public boolean getIsSupportIndicatorLightFromSDK() {
        boolean isSuport = false;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(getIsSupportIndicatorLightFromSDK) ---getDevice is null");
                break;
            }

            isSuport = JniAPI.nativeGetSupportIndicatorLight(getDevice().getDeviceHandle(), getChannelId());
        } while (false);

        return isSuport;
    }

    /**
     * The remote get and set calls below return the native code, or -1 without a device. Replies
     * come back through the handlers mapped in the static block; for E_BC_CMD_GET_OSD that is
     * OSDCallback.
     */
    public int remoteGetOSDJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetOSDJni) --- getDevice is null");
                break;
            }
            ret = JniAPI.nativeRemoteGetOsdCfg(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }


    /**
     * The channel name goes out as raw bytes; OSDCallback decodes replies as UTF-8.
     */
    public int remoteSetOSDJni(byte[] chnName, boolean bShowName, int chnNamePosition,
                               boolean bShowTime, int timePosition) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetOSDJni) --- getDevice is null");
                break;
            }
            ret = JniAPI.nativeRemoteSetOsdCfg(getDevice().getDeviceHandle(), this.getChannelId(), chnName,
                    bShowName, chnNamePosition, bShowTime, timePosition);
        } while (false);

        return ret;
    }

    public int remoteGetCameraMode() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetCameraMode) --- getDevice is null");
                break;
            }

            ret = JniAPI.nativeRemoteGetCameraCfg(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetCameraMode(int cameraMode) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetCameraMode) --- getDevice is null");
                break;
            }

            ret = JniAPI.nativeRemoteSetCameraCfg(getDevice().getDeviceHandle(), this.getChannelId(), cameraMode);
        } while (false);

        return ret;
    }

    public int remoteGetEncodeCfgJni() {
        // Unlike its neighbours this call reads getDevice() with no null check, so a device is
        // required.
        return JniAPI.nativeRemoteGetEncCfg(getDevice().getDeviceHandle(), getChannelId());
    }


    /**
     * Three groups of six values, one each for the main, sub and extended stream, are passed
     * through to native code in that order.
     */
    public int remoteSetEncodeCfgJni(boolean bMainAudio, int mainResolution, long lMainFrameRate,
                                     long lMainFixedRate, int mainWidth, int mainHeight,
                                     boolean bSubAudio, int subResolution, long lSubFrameRate, long lSubFixedRate,
                                     int subWidth, int subHeight,
                                     boolean bExtenAudio, int extenResolution, long lExtenFrameRate, long lExtenFixedRate,
                                     int extenWidth, int extenHeight) {
        int ret = -1;

        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(remoteSetEncodeCfgJni) --- is null");
                break;
            }
            ret = JniAPI.nativeRemoteSetEncCfg(device.getDeviceHandle(), this.getChannelId(), bMainAudio,
                    mainResolution, lMainFrameRate, lMainFixedRate, mainWidth, mainHeight, bSubAudio,
                    subResolution, lSubFrameRate, lSubFixedRate, subWidth, subHeight, bExtenAudio,
                    extenResolution, lExtenFrameRate, lExtenFixedRate, extenWidth, extenHeight);
        } while (false);

        return ret;
    }

    public int remoteGetMotionJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }
            ret = JniAPI.nativeRemoteGetMotionCfg(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    /**
     * The per-period arrays are parallel: index i of each describes one detection period, the same
     * shape mdCallback rebuilds from a reply.
     */
    public int remoteSetMotionJni(boolean enable, int[] beginHour, int[] beginMin, int[] endHour, int[] endMin,
                                  int[] threshold, int[] bufferTime, byte[] recordChannelSel,
                                  boolean bSendEmail, boolean bAudioAlarm, boolean bSendPush) {
        int ret = -1;

        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetMotionJni) --- is null");
                break;
            }

            ret = JniAPI.nativeRemoteSetMotionCfg(getDevice().getDeviceHandle(), this.getChannelId(), enable,
                    beginHour, beginMin, endHour, endMin, threshold, bufferTime,
                    recordChannelSel, bSendEmail, bAudioAlarm, bSendPush);
        } while (false);

        return ret;
    }

    public int remoteGetLEDJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }

            ret = JniAPI.nativeRemoteGetLedState(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetLEDJni(int nightVisionMode, int version, int indicatorLightState) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }

            ret = JniAPI.nativeRemoteSetLedState(getDevice().getDeviceHandle(), this.getChannelId(), nightVisionMode, version, indicatorLightState);
        } while (false);

        return ret;
    }

    /**
     * Both the current and the default ISP replies are handled by cameraIspCallback, so fetching
     * defaults overwrites the stored CameraISPData.
     */
    public int remoteGetIspCfgJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }
            ret = JniAPI.nativeRemoteGetIspCfg(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteGetDefaultIspCfgJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }

            ret = JniAPI.nativeRemoteGetDefaultIspCfg(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetChannelIspCfgJni(long brightness, long contrast, long lSaturation, long lHue, long lSharpen, int antiFlicker,
                                         boolean bSupportAdvanced, boolean bMirror, boolean bFlip) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }

            ret = JniAPI.nativeRemoteSetIspCfg(getDevice().getDeviceHandle(), this.getChannelId(), brightness, contrast, lSaturation, lHue,
                    lSharpen, antiFlicker, bSupportAdvanced, bMirror, bFlip);
        } while (false);

        return ret;
    }

    /**
     * Sends the whole stored CameraISPData, so it must first be filled by a reply in
     * cameraIspCallback and then edited; without it the method returns -1.
     */
    public int remoteSetChannelIspCfgJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetMotionJni) ---getDevice() is null");
                break;
            }

            if (null == getChannelRemoteManager() || null == getChannelRemoteManager().getCameraISPData()) {
                Log.e(TAG, "(remoteSetChannelIspCfgJni) --- null == getChannelRemoteManager() || null == getChannelRemoteManager().getCameraISPData()");
                break;
            }
            CameraISPData cameraISPData = getChannelRemoteManager().getCameraISPData();
            ret = JniAPI.nativeRemoteSetAllIspCfg(getDevice().getDeviceHandle(), this.getChannelId(),
                    cameraISPData.getBrightness(), cameraISPData.getContrast(), cameraISPData.getSaturation(), cameraISPData.getHue(), cameraISPData.getSharpen(),
                    cameraISPData.getAntiFlick(), cameraISPData.isSupportAdvanced(), cameraISPData.isMirror(), cameraISPData.isFlip(),
                    cameraISPData.eExpType, cameraISPData.gainCtlCurMax, cameraISPData.gainCtlCurMin,
                    cameraISPData.shutterCtlCurMax, cameraISPData.shutterCtlCurMin, cameraISPData.lGainAjust,
                    cameraISPData.eShutterAjust, cameraISPData.eScencMode,
                    cameraISPData.redGainCur, cameraISPData.blueGainCur, cameraISPData.eDayNightMode,
                    cameraISPData.eBLCType, cameraISPData.BLCTargetCur, cameraISPData.DRCTargetCur,
                    cameraISPData.eNR3D, cameraISPData.lDefault);
        } while (false);

        return ret;
    }

    /**
     * The reply to E_BC_CMD_GET_CROP_CFG is stored in mCropInfo by getCropCfgCallback.
     */
    public int remoteGetCropCfgJni() {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteGetCropCfgJni) ---getDevice() is null");
                break;
            }
            ret = JniAPI.nativeRemoteGetCropCfg(getDevice().getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetCropCfgJni(int iTopLeftX, int iTopLeftY, int iCropWidth, int iCropHeight, int iMainStreamWidth, int iMainStreamHeight) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetCropCfgJni) ---getDevice() is null");
                break;
            }
            ret = JniAPI.nativeRemoteSetCropCfg(getDevice().getDeviceHandle(), this.getChannelId(),
                       iTopLeftX, iTopLeftY, iCropWidth, iCropHeight, iMainStreamWidth, iMainStreamHeight);
        } while (false);

        return ret;
    }

    /**
     * Native code saves the cropped snapshot at snapSavePath; the E_BC_CMD_CROP_SNAP reply goes to
     * setConfigCallback.
     */
    public int remoteGetCropSnap(int width, int height, String snapSavePath) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetCropSnap) ---getDevice() is null");
                break;
            }
            ret = JniAPI.nativeRemoteCropSnap(getDevice().getDeviceHandle(), this.getChannelId(),
                         width, height, snapSavePath);
        } while (false);

        return ret;
    }

    /**
     * The push, email, audio and record schedule pairs share one shape: get returns a code and the
     * reply fills the matching info in ChannelRemoteManager; set sends an enable flag and the
     * schedule array.
     */
    public int remoteGetPushTaskInfoJni() {
        int ret = -1;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(remoteGetPushTaskInfoJni) --- device is null");
                break;
            }
            ret = JniAPI.nativeGetPushTask(device.getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetPushTaskInfoJni(boolean pushEnable, int [] pushSchedule) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetPushTaskInfoJni) --- is null");
                break;
            }
            ret = JniAPI.nativeSetPushTask(getDevice().getDeviceHandle(), this.getChannelId(),
                            pushEnable, pushSchedule);
        } while (false);

        return ret;
    }

    public int remoteGetEmailTaskInfoJni() {
        int ret = -1;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(remoteGetEmailTaskInfoJni) --- device is null");
                break;
            }

            ret = JniAPI.nativeGetEmailTask(device.getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetEmailTaskInfoJni(boolean sendEmail, int [] emailSchedule) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetEmailTaskInfoJni) --- is null");
                break;
            }
            ret = JniAPI.nativeSetEmailTask(getDevice().getDeviceHandle(), this.getChannelId(),
                    sendEmail, emailSchedule);
        } while (false);

        return ret;
    }

    public int remoteGetAudioTaskInfoJni() {
        int ret = -1;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(remoteGetAudioTaskInfoJni) --- device is null");
                break;
            }
            ret = JniAPI.nativeGetAudioTask(device.getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetAudioTaskInfoJni(boolean remindEnable, int[] remindSchedule) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetAudioTaskInfoJni) --- is null");
                break;
            }
            ret = JniAPI.nativeSetAudioTask(getDevice().getDeviceHandle(), this.getChannelId(),
                   remindEnable, remindSchedule);
        } while (false);

        return ret;
    }

    public int remoteGetRecordScheduleInfoJni() {
        int ret = -1;
        do {
            Device device = getDevice();
            if (null == device) {
                Log.e(TAG, "(nativeGetRecordSchedule) --- device is null");
                break;
            }

            ret = JniAPI.nativeGetRecordSchedule(device.getDeviceHandle(), this.getChannelId());
        } while (false);

        return ret;
    }

    public int remoteSetRecordSchedule(boolean recordEnable, int[] recordSchedule) {
        int ret = -1;
        do {
            if (getDevice() == null) {
                Log.e(TAG, "(remoteSetRecordSchedule) --- is null");
                break;
            }
            ret = JniAPI.nativeSetRecordSchedule(getDevice().getDeviceHandle(), this.getChannelId(),
                            recordEnable, recordSchedule);        } while (false);

        return ret;
    }


    /**
     * True only for a native return of 0; the loop runs once and needs a device.
     */
    public Boolean ptzStop() {
        boolean canOperate = false;
        int stopValue = -1;
        do {
            stopValue = JniAPI.nativePTZStop(getDevice().getDeviceHandle(), this.getChannelId());
            if(0 == stopValue) {
                canOperate = true;
            }
        } while (false);

        return canOperate;
    }

    /**
     * The move, focus, iris, scan and zoom commands pass speedCount unchanged and report true only
     * for a native return of 0; all of them need a device.
     */
    public Boolean ptzUp(int speedCount) {
        return JniAPI.nativePTZUp(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzUpLeft(int speedCount) {
        return JniAPI.nativePTZUpLeft(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzLeft(int speedCount) {
        return JniAPI.nativePTZLeft(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzUpRight(int speedCount) {
        return JniAPI.nativePTZUpRight(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzDown(int speedCount) {
        return JniAPI.nativePTZDown(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzDownLeft(int speedCount) {
        return JniAPI.nativePTZDownLeft(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzDownRight(int speedCount) {
        return JniAPI.nativePTZDownRight(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzRight(int speedCount) {
        return JniAPI.nativePTZRight(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzFocusFar(int speedCount) {
        return JniAPI.nativePTZFocusFar(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzFocusNear(int speedCount) {
        return JniAPI.nativePTZFocusNear(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzIrisOpen(int speedCount) {
        return JniAPI.nativePTZIrisOpen(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzIrisClose(int speedCount) {
        return JniAPI.nativePTZIrisClose(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzScanAuto(int speedCount) {
        return JniAPI.nativePTZScanAuto(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzZoomIn(int speedCount) {
        return JniAPI.nativePTZZoomIn(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    public Boolean ptzZoomOut(int speedCount) {
        return JniAPI.nativePTZZoomOut(getDevice().getDeviceHandle(), this.getChannelId(), speedCount) == 0;
    }

    /**
     * Preset names are blanked first so slots missing from the new reply do not keep old names;
     * presetGetCallback refills them. Both 0 and -113 are taken as success.
     */
    public Boolean ptzPresetGet() {
        cleanPresetInfoList();
        int ret = JniAPI.nativeRemoteGetPresets(getDevice().getDeviceHandle(), this.getChannelId());
        if (0 == ret || -113 == ret) {
            return true;
        }
        return false;
    }

    public Boolean ptzPresetSet(int presetId, String presetName) {
        Boolean retResult;
        do {
            // Ids above 63 are rejected before any native call, matching the 64 slots made by
            // initPresetInfoList.
            if (presetId > 63) {
                retResult = false;
                break;
            }

            int ret = JniAPI.nativeRemoteSetPreset(getDevice().getDeviceHandle(), this.getChannelId(), presetId, presetName);
            retResult = ret == 0;
        } while (false);

        return retResult;
    }

    public Boolean ptzPresetDelete(int presetId) {
        Boolean retResult = false;
        do {
            if (presetId > 63) {
                retResult = false;
                break;
            }

            // The id must index an existing slot in the preset list before the delete is sent.
            if (null == mPTZPresetInfoList || null == mPTZPresetInfoList.get(presetId)) {
                Log.e(TAG, "(ptzPresetDelete) --- mPTZPresetInfoList error");
                break;
            }

            int ret = JniAPI.nativeRemoteRemovePreset(getDevice().getDeviceHandle(), this.getChannelId(), presetId);
            retResult = ret == 0;
        } while (false);

        return retResult;
    }

    public Boolean ptzPresetInvoke(int presetId) {
        Boolean retResult = false;
        do {
            if (presetId > 63) {
                retResult = false;
                break;
            }
            // Same slot check as delete before invoking the preset.
            if (null == mPTZPresetInfoList || null == mPTZPresetInfoList.get(presetId)) {
                Log.e(TAG, "(ptzPresetInvoke) --- mPTZPresetInfoList error");
                break;
            }

            int ret = JniAPI.nativeRemotePresetInvoke(getDevice().getDeviceHandle(), this.getChannelId(), presetId);
            retResult = ret == 0;
        } while (false);

        return retResult;
    }

    static {
        // Maps each native command to the name of its Channel handler. The names are strings, so
        // renaming a handler means editing it here. Several set commands share setConfigCallback,
        // and playback by name and by time both go to playbackStateCallBack.
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_REALPLAY,
                Channel.class, "liveStateCallBack");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_LIVE_DIRECT_BUF,
                Channel.class, "previewDirectBufferCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_LIVE_VIDEO_DATA,
                Channel.class, "previewFrameCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_LIVE_AUDIO_DATA,
                Channel.class, "previewAudioCallback");

        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_PLAYBACKBYNAME,
                Channel.class, "playbackStateCallBack");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_PLAYBACKBYTIME,
                Channel.class, "playbackStateCallBack");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_PLAYBACK_DIRECT_BUF,
                Channel.class, "playbackDirectBufferCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_PLAYBACK_VIDEO_DATA,
                Channel.class, "playbackFrameCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_PLAYBACK_AUDIO_DATA,
                Channel.class, "playbackAudioCallback");

        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_CHANNEL_ENCODE_TABLE,
                Channel.class, "channelAbilitysCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_COMPRESS,
                Channel.class, "currentEncodeCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_COMPRESS,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_OSD,
                Channel.class, "OSDCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_OSD,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_CAMERA_CFG,
                Channel.class, "getCameraModeCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_CAMERA_CFG,
                Channel.class, "setConfigCallback");

        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_MOTION,
                Channel.class, "mdCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_MOTION,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_PRESET,
                Channel.class, "presetGetCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_PRESET,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GOTO_PRESET,
                Channel.class, "setConfigCallback");

        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_LED_STATE,
                Channel.class, "getLedCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_LED_STATE,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SNAP,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_CAMERA,
                Channel.class, "cameraIspCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_DEFAULT_CAMERA,
                Channel.class, "cameraIspCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_CAMERA,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_CROP_CFG,
                Channel.class, "getCropCfgCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_CROP_CFG,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_CROP_SNAP,
                Channel.class, "setConfigCallback");

        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SEARCH_RECFILES,
                Channel.class, "playbackRFSCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_STOPPLAYBACKBYTIME,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_RECORD_INFO,
                Channel.class, "recordInfoCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_EMAIL_TASK,
                Channel.class, "getEmailTaskCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_EMAIL_TASK,
                Channel.class, "setConfigCallback");

        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_PUSH_TASK,
                Channel.class, "getPushTaskCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_PUSH_TASK,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_AUDIO_TASK,
                Channel.class, "getAudioTaskCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_AUDIO_TASK,
                Channel.class, "setConfigCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_GET_RECORDSCHED,
                Channel.class, "getRecordScheduleCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_SET_RECORDSCHED,
                Channel.class, "setConfigCallback");
    }

    /**
     * On the first call it registers a delegate that moves the preview status out of OPENING to
     * WAITING_STREAM, OPEN_FAILED or OPEN_TIME_OUT. Each branch checks that the reported object is
     * this channel and the status is still OPENING, so a late reply cannot overwrite a newer
     * status.
     */
    public void liveStateCallBack(int state) {
        Log.d(TAG, "(liveStateCallBack) --- channel " + this.getChannelId() + " state: " + state);
        if (mLiveOpenCallbackDelegate == null) {
            mLiveOpenCallbackDelegate = new ICallbackDelegate() {
                @Override
                public void successCallback(Object object, int obj) {
                    if (object.equals(Channel.this)
                            && Channel.this.getPreviewStatus() == PREVIEW_STATUS_OPENING) {
                        Channel.this.setPreviewStatus(PREVIEW_STATUS_WAITING_STREAM);
                    }
                }
                @Override
                public void failCallback(Object object, int obj) {
                    if (object.equals(Channel.this)
                            && Channel.this.getPreviewStatus() == PREVIEW_STATUS_OPENING) {
                        Channel.this.setPreviewStatus(PREVIEW_STATUS_OPEN_FAILED);
                    }
                }
                @Override
                public void timeoutCallback(Object object, int obj) {
                    if (object.equals(Channel.this)
                            && Channel.this.getPreviewStatus() == PREVIEW_STATUS_OPENING) {
                        Channel.this.setPreviewStatus(PREVIEW_STATUS_OPEN_TIME_OUT);
                    }
                }
            };
            GlobalApplication.getInstance().getUIHandler()
                    .addDelegateToMap(BC_CMD_E.E_BC_CMD_REALPLAY, mLiveOpenCallbackDelegate);
        }

        // state 2: the stream opened successfully
        if (2 != state) {
            // Any other state closes the stream, posted to the device's handler rather than run on
            // the callback thread.
            this.getDevice().getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    Channel.this.stopLive();
                }
            });
        }

        // The UI handler gets 0 for state 2 and -1 for any other state, under the REALPLAY command
        // value.
        int msgValue = 2 == state ? 0 : -1;
        GlobalApplication.getInstance().getUIHandler().postMessage(this,
                BC_CMD_E.E_BC_CMD_REALPLAY.getValue(), msgValue);
    }

    public void previewDirectBufferCallback(int width, int height) {
        // Sizes of zero or less are ignored. When the size matches the current buffer it is kept,
        // so native code is given a new frame object only when the video size changes.
        if(width <= 0 || height <= 0) {
            return;
        }

        if(mPreviewFrameData != null && width == mPreviewFrameData.getWidth() &&
                height == mPreviewFrameData.getHeight()) {
            return;
        }

        mPreviewFrameData = new YUVFrameData(width, height);
        mPreviewFrameData.setStreamType(getStreamType());

        JniAPI.nativeSetChannelPreviewFrameObj(getDevice()
                .getDeviceHandle(), getChannelId(), mPreviewFrameData);
    }

    /**
     * Stores the YUV data of a live frame and updates the delay state
     *
     * @param yData        video data
     * @param uvData       video data
     * @param width        video width
     * @param height       video height
     * @param previewPTS   frame timestamp
     * @param previewDelay stream delay
     */
    public void previewFrameCallback(boolean isYUVCopied, byte[] yData, byte[] uvData,
                                     int width, int height, long previewPTS, long previewDelay) {
        do {
            // When the YUV data was not copied the buffer is left alone, but delay tracking and
            // the observer notice below still run.
            if(!isYUVCopied) {
                break;
            }

            // The break statements inside the synchronized block leave the loop and release the
            // lock, so null plane arrays skip the write without blocking readers.
            synchronized (mPreviewFrameLock) {

                if(yData == null || uvData == null) {
                    break;
                }

                // A frame of a new size replaces the buffer and tags it with the current live
                // stream type.
                if(mPreviewFrameData == null || width != mPreviewFrameData.getWidth() ||
                        height != mPreviewFrameData.getHeight()) {
                    mPreviewFrameData = new YUVFrameData(width, height);
                    mPreviewFrameData.setStreamType(getStreamType());
                }

                mPreviewFrameData.putYUVData(yData, uvData);
            }
        } while (false);

        // On the first frame, or when timestamps go backwards, the last value is reset to the
        // current one so the delta is 0. Example: last 1000, now 4000 gives 3000, above 2500, so
        // DELAY right away.
        if(mPreviewLastPts < 0 || mPreviewLastPts > previewPTS) {
            mPreviewLastPts = previewPTS;
        }

        long ptsDelta = previewPTS - mPreviewLastPts;
        mPreviewLastPts = previewPTS;

        if(ptsDelta > 2500) {
            mPreviewDelayState = PREVIEW_DEF.DELAY_STATE.DELAY;
        } else if(previewDelay > 1000) {
            if(mIsPreviewDelay == false) {
                mIsPreviewDelay = true;
                mPreviewDelayStart = System.currentTimeMillis();
            }

            long pastTime = System.currentTimeMillis() - mPreviewDelayStart;
            if(pastTime > 5000) {
                mPreviewDelayState = PREVIEW_DEF.DELAY_STATE.DELAY;
            } else {
                mPreviewDelayState = PREVIEW_DEF.DELAY_STATE.UNKNOW;
            }
        } else {
            // The no-delay branch mirrors it: NODELAY only after 5000 ms without delay. Because
            // mPreviewDelayStart starts at 0, the first good frame after creation gives NODELAY at
            // once.
            if (mIsPreviewDelay == true) {
                mIsPreviewDelay = false;
                mPreviewDelayStart = System.currentTimeMillis();
            }

            long pastTime = System.currentTimeMillis() - mPreviewDelayStart;
            if(pastTime > 5000) {
                mPreviewDelayState = PREVIEW_DEF.DELAY_STATE.NODELAY;
            } else {
                mPreviewDelayState = PREVIEW_DEF.DELAY_STATE.UNKNOW;
            }
        }

        // Observers are notified for every frame callback, including ones whose data was not
        // copied.
        mPreviewObservable.previewVideoDataChanged();
    }

    /**
     * Stores the live audio data and notifies the observers
     *
     * @param frame       audio data
     * @param len         audio data length
     * @param sampleRate  sample rate
     * @param audioChanel channel count
     */
    public void previewAudioCallback(byte[] frame, int len,
                                     int sampleRate, int audioChanel) {

        // The audio buffer is created once and refilled in place; sample rate and channel count
        // are updated with each packet, and observers are notified after the lock is released.
        synchronized (mPreviewAudioLock) {
            if(mPreviewAudioData == null) {
                mPreviewAudioData = new BCAudioData();
            }
            mPreviewAudioData.putDataWithByteBuffer(frame, len);
            mPreviewAudioData.setSampleRate(sampleRate);
            mPreviewAudioData.setChannels(audioChanel);
        }

        mPreviewObservable.previewAudioDateChanged();
    }

    public void playbackRFSCallback(int cmd, int responseCode, String fileName, String fileType,
                                    String fileStartTime, String fileEndTime, int fileSize, int streamType, int searchSeq) {
        do {
            // Ignore results that do not belong to the latest search
            int selSearchSeq = mPlaybackSearchInfo.getSearchSequence();
            if (selSearchSeq != searchSeq) {
                Log.d(TAG, "(playbackRFSCallback) --- callbackSeq =" + searchSeq + "; selSeq =" + selSearchSeq);
                return;
            }
            // Any non-zero response ends the search and forwards the code to the UI.
            if (responseCode != 0) {
                mPlaybackSearchInfo.setIsSearching(false);
                GlobalApplication.getInstance().getUIHandler()
                        .postMessage(this, cmd, responseCode);
                break;
            }

            // A null name or time, or a size of 0, also ends the search and posts the response
            // code.
            if (fileName == null || fileStartTime == null || fileEndTime == null
                    || fileSize == 0) {
                mPlaybackSearchInfo.setIsSearching(false);
                GlobalApplication.getInstance().getUIHandler()
                        .postMessage(this, cmd, responseCode);
                break;
            }

            Calendar startCalendar = Utility.getCalendarByString(fileStartTime);
            Calendar endCalendar = Utility.getCalendarByString(fileEndTime);

            // A record whose times cannot be parsed is dropped without a message, and the search
            // stays marked as running.
            if (null == startCalendar || null == endCalendar) {
                break;
            }

            RemoteFileInfo fileInfo = new RemoteFileInfo();
            fileInfo.setFileName(fileName);
            fileInfo.setFileType(fileType);
            fileInfo.setFileSize(fileSize);
            fileInfo.setFileStartTime(startCalendar);
            fileInfo.setFileEndTime(endCalendar);
            fileInfo.setStreamType(streamType);

            // Each accepted file is added and announced separately, so the UI receives one message
            // per file.
            mPlaybackSearchInfo.addRemoteFile(fileInfo);
            GlobalApplication.getInstance().getUIHandler()
                    .postMessage(this, cmd, responseCode);
        } while (false);
    }


    /**
     * Callback the status of the playback stream
     *
     * @param state opening playback stream
     */
    public void playbackStateCallBack(int state) {
        Log.d(TAG, "(playbackStateCallBack) --- channel " + this.getChannelId() + " state: " + state);
        // Mirrors liveStateCallBack for playback, but the delegate is registered only under
        // PLAYBACKBYNAME and a failed state does not close the stream.
        if (mPlaybackOpenCallbackDelegate == null) {
            mPlaybackOpenCallbackDelegate = new ICallbackDelegate() {
                @Override
                public void successCallback(Object object, int obj) {
                    if (object.equals(Channel.this)
                            && Channel.this.getPlaybackStatus() == PLAYBACK_STATUS_OPENING) {
                        Channel.this.setPlaybackStatus(PLAYBACK_STATUS_WAITING_STREAM);
                    }
                }

                @Override
                public void failCallback(Object object, int obj) {
                    if (object.equals(Channel.this)
                            && Channel.this.getPlaybackStatus() == PLAYBACK_STATUS_OPENING) {
                        Channel.this.setPlaybackStatus(PLAYBACK_STATUS_OPEN_FAILED);
                    }
                }

                @Override
                public void timeoutCallback(Object object, int obj) {
                    if (object.equals(Channel.this)
                            && Channel.this.getPlaybackStatus() == PLAYBACK_STATUS_OPENING) {
                        Channel.this.setPlaybackStatus(PLAYBACK_STATUS_OPEN_TIME_OUT);
                    }
                }
            };
            GlobalApplication.getInstance().getUIHandler()
                    .addDelegateToMap(BC_CMD_E.E_BC_CMD_PLAYBACKBYNAME, mPlaybackOpenCallbackDelegate);
        }

        // Playback-by-time states also arrive here and are posted under the PLAYBACKBYNAME value
        // with 0 for state 2 and -1 otherwise.
        int msgValue = 2 == state ? 0 : -1;
        GlobalApplication.getInstance().getUIHandler().postMessage(this,
                BC_CMD_E.E_BC_CMD_PLAYBACKBYNAME.getValue(), msgValue);
    }

    /**
     * Creates the playback frame buffer for the given size and hands it to the SDK
     * @param width  video width
     * @param height video height
     */
    public void playbackDirectBufferCallback(int width, int height) {
        // Same size check and buffer reuse as the live version; the buffer is tagged with the
        // playback stream selection.
        if(width <= 0 || height <= 0) {
            return;
        }

        if(mPlaybackFrameData != null && width == mPlaybackFrameData.getWidth() &&
                height == mPlaybackFrameData.getHeight()) {
            return;
        }

        mPlaybackFrameData = new YUVFrameData(width, height);
        mPlaybackFrameData.setStreamType(getPlaybackStreamSel());

        JniAPI.nativeSetChannelPlaybackFrameObj(getDevice()
                .getDeviceHandle(), getChannelId(), mPlaybackFrameData);
    }

    /**
     * Stores the YUV data of a playback frame and notifies the observers
     * @param yData  video data
     * @param uvData video data
     * @param width  video width
     * @param height video height
     * @param pts    frame timestamp
     */
    public void playbackFrameCallback(boolean isYUVCopied, byte[] yData, byte[] uvData,
                                      int width, int height, long pts) {
        // Data is written only when it was copied and both planes exist; a frame of a new size
        // replaces the buffer.
        if(isYUVCopied && yData != null && uvData != null) {
            synchronized (mPlaybackFrameLock) {
                if(mPlaybackFrameData == null || width != mPlaybackFrameData.getWidth() ||
                        height != mPlaybackFrameData.getHeight()) {
                    mPlaybackFrameData = new YUVFrameData(width, height);
                    mPlaybackFrameData.setStreamType(getPlaybackStreamSel());
                }

                mPlaybackFrameData.putYUVData(yData, uvData);
            }
        }

        // The timestamp is set and observers notified whenever a buffer exists, even when this
        // call copied nothing.
        YUVFrameData playbackFrameData = getPlaybackFrameData();
        if(playbackFrameData == null) {
            return;
        }

        playbackFrameData.setPts(pts);
        mPlaybackObservable.playbackVideoDataChanged();
    }

    /**
     * Stores the playback audio data and notifies the observers
     * @param frame       audio data
     * @param len         audio data length
     * @param sampleRate  sample rate
     * @param audioChanel channel count
     */
    public void playbackAudioCallback(byte[] frame, int len,
                                      int sampleRate, int audioChanel) {
        // Same lazy buffer and in-place refill as live audio, using the playback lock and
        // observable.
        synchronized (mPlaybackAudioLock) {
            if(mPlaybackAudioData == null) {
                mPlaybackAudioData = new BCAudioData();
            }
            mPlaybackAudioData.putDataWithByteBuffer(frame, len);
            mPlaybackAudioData.setSampleRate(sampleRate);
            mPlaybackAudioData.setChannels(audioChanel);
        }
        mPlaybackObservable.playbackAudioDateChanged();
    }

    public void OSDCallback(int cmd, int responseCode, byte[] chnName,
                            boolean bShowName, int chnNamePosition,
                            boolean bShowTime, int timePosition) {
        do {
            // Without a remote manager the reply is dropped and nothing is posted, so callers
            // waiting for the OSD message get none.
            if(null == mChannelRemoteManager) {
                Log.e(TAG, "(OSDCallback) --- mChannelRemoteManager is null");
                break;
            }
            String channelName = "";
            // A name that cannot be decoded as UTF-8 is stored as an empty string.
            try {
                channelName = new String(chnName, "utf8");
            } catch (Exception e) { }

            // The OSD holder is created on the first reply and updated in place afterwards.
            if(mChannelRemoteManager.getOSDData() == null) {
                mChannelRemoteManager.setOSDData(new OSDData());
            }
            mChannelRemoteManager.getOSDData().setChannelName(channelName);
            mChannelRemoteManager.getOSDData().setIsDisplayName(bShowName);
            mChannelRemoteManager.getOSDData().setNamePosition(chnNamePosition);
            mChannelRemoteManager.getOSDData().setIsDisPlayDate(bShowTime);
            mChannelRemoteManager.getOSDData().setDatePosition(timePosition);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        } while (false);
    }

    public void getLedCallback(int cmd, int responseCode, int version, int infraredLightState, int indicatorLightState) {
        // Creates the LED holder if missing, copies the three values and posts; without a remote
        // manager nothing is posted.
        if (mChannelRemoteManager == null) {
            Log.e(TAG, "(getLedCallback) ---mChannelRemoteManager is null");
        } else {
            if (mChannelRemoteManager.getLedState() == null) {
                mChannelRemoteManager.setLedState(new LedState());
            }

            LedState ledState = mChannelRemoteManager.getLedState();
            ledState.setInfraredLightState(infraredLightState);
            ledState.setVersion(version);
            ledState.setIndicatorLightState(indicatorLightState);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        }
    }

    public void mdCallback(int cmd, int responseCode, boolean motionEnable, byte[] beginHour, byte[] beginMin,
                           byte[] endHour, byte[] endMin, byte[] threshold, int[] schedule,
                           byte[] channelSel, boolean bSendEmail, boolean bAudioAlarm, boolean bSendPush, int serverVersion) {
        do {
            if(mChannelRemoteManager == null) {
                Log.e(TAG, "(mdCallback) --- mChannelRemoteManager is null");
                break;
            }

            // The detector is created on the first reply and reused; its sensitivity list is
            // cleared so each reply replaces the previous periods.
            if (mChannelRemoteManager.getMDDetector() == null) {
                mChannelRemoteManager.setMDDetector(new MDetector());
            }

            MDetector mdDetector = mChannelRemoteManager.getMDDetector();
            mdDetector.setIsEnable(motionEnable);
            mdDetector.setIsSendEmail(bSendEmail);
            mdDetector.setIsAudioWarning(bAudioAlarm);
            mdDetector.setIsSendPush(bSendPush);
            mdDetector.getSensitivities().clear();
            // The period count comes from beginHour; element i of the begin, end and threshold
            // arrays forms one Sensitivity. Example: four-element arrays give four periods.
            for (int i = 0; i < beginHour.length; i++) {
                Sensitivity sensitivity = new Sensitivity();
                sensitivity.setStartHour(beginHour[i]);
                sensitivity.setStartMin(beginMin[i]);
                sensitivity.setEndHour(endHour[i]);
                sensitivity.setEndMin(endMin[i]);
                sensitivity.setSensitivity(threshold[i]);
                mdDetector.getSensitivities().add(sensitivity);
            }
            mdDetector.setRecordChannels(channelSel);
            mdDetector.setTimeTable(schedule);
            // serverVersion is stored through setInvalid, as the task handlers below also do.
            mdDetector.setInvalid(serverVersion);
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        } while (false);
    }

    public void getEmailTaskCallback(int cmd, int responseCode, boolean wholeSwitch, int serverVersion, int[] weeksSchedule) {
        // The email, push, audio and record schedule handlers share one shape: create the holder
        // if missing, store serverVersion, the enable flag and the weekly schedule, then post;
        // without a remote manager nothing is posted.
        if (mChannelRemoteManager == null) {
            Log.e(TAG, "(getEmailTaskCallback) --- mChannelRemoteManager is null");
        } else {
            if (mChannelRemoteManager.getEmailTaskInfo() == null) {
                mChannelRemoteManager.setEmailTaskInfo(new EmailTaskInfo());
            }

            EmailTaskInfo emailTaskInfo = mChannelRemoteManager.getEmailTaskInfo();
            emailTaskInfo.setInvalid(serverVersion);
            emailTaskInfo.setIsEnable(wholeSwitch);
            emailTaskInfo.setTimeTable(weeksSchedule);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        }
    }


    public void getPushTaskCallback(int cmd, int responseCode, boolean wholeSwitch, int serverVersion, int[] weeksSchedule) {
        if (mChannelRemoteManager == null) {
            Log.e(TAG, "(getPushTaskCallback) --- mChannelRemoteManager is null");
        } else {
            if (mChannelRemoteManager.getPushTaskInfo() == null) {
                mChannelRemoteManager.setPushTaskInfo(new PushTaskInfo());
            }

            PushTaskInfo pushTaskInfo = mChannelRemoteManager.getPushTaskInfo();
            pushTaskInfo.setInvalid(serverVersion);
            pushTaskInfo.setIsEnable(wholeSwitch);
            pushTaskInfo.setTimeTable(weeksSchedule);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        }
    }

    public void getAudioTaskCallback(int cmd, int responseCode, boolean wholeSwitch, int serverVersion, int[] weeksSchedule) {
        if (mChannelRemoteManager == null) {
            Log.e(TAG, "(getAudioTaskCallback) --- mChannelRemoteManager is null");
        } else {

            if (mChannelRemoteManager.getAudioTaskInfo() == null) {
                mChannelRemoteManager.setAudioTaskInfo(new AudioTaskInfo());
            }

            AudioTaskInfo audioTaskInfo = mChannelRemoteManager.getAudioTaskInfo();
            audioTaskInfo.setInvalid(serverVersion);
            audioTaskInfo.setIsEnable(wholeSwitch);
            audioTaskInfo.setTimeTable(weeksSchedule);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        }
    }


    public void getRecordScheduleCallback(int cmd, int responseCode, boolean wholeSwitch, int serverVersion, int[] weeksSchedule) {
        if (mChannelRemoteManager == null) {
            Log.e(TAG, "(getRecordScheduleCallback) --- mChannelRemoteManager is null");
        } else {
            if (mChannelRemoteManager.getRecordScheduleInfo() == null) {
                mChannelRemoteManager.setRecordScheduleInfo(new RecordScheduleInfo());
            }

            RecordScheduleInfo recordTaskInfo = mChannelRemoteManager.getRecordScheduleInfo();
            recordTaskInfo.setInvalid(serverVersion);
            recordTaskInfo.setIsEnable(wholeSwitch);
            recordTaskInfo.setTimeTable(weeksSchedule);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        }
    }

    /**
     * Adds one encode profile (main, sub and extend stream) of the channel;
     * profile index 0 starts a new list.
     *
     * @param cmd                  command ID E_BC_CMD_CHANNEL_ENCODE_TABLE
     * @param mainResolution       main stream resolution
     * @param resolution           sub stream resolution
     * @param extendsResolution    extend stream resolution
     * @param mainDefFrameRates    main stream default frame rate
     * @param mainDefBitRate       main stream default bit rate
     * @param mainFrameRates       main stream frame rates
     * @param mainBitRates         main stream bit rates
     * @param defFrameRates        sub stream default frame rate
     * @param defBitRate           sub stream default bit rate
     * @param extendsDefFrameRates extend stream default frame rate
     * @param extendsDefBitRate    extend stream default bit rate
     * @param level                profile index
     */
    public void channelAbilitysCallback(int cmd, String mainResolution, String resolution,
                                        String extendsResolution, int mainResIndex, int resIndex, int extendsIndex,
                                        long mainDefFrameRates, long mainDefBitRate, long[] mainFrameRates, long[] mainBitRates,
                                        int mainWidth, int mainHeight, long defFrameRates, long defBitRate,
                                        long[] subFrameRates, long[] subBitRates, int subWidth, int subHeight,
                                        long extendsDefFrameRates, long extendsDefBitRate, long[] extendsFrameRates,
                                        long[] extendsBitRates, int extendsWidth, int extendsHeight, int level) {

        do {
            // A reply missing the main or sub arrays or resolutions, or with an empty main or sub
            // resolution, is skipped without any message.
            if (mainFrameRates == null || mainBitRates == null || subFrameRates == null || subBitRates == null
                    || mainResolution == null || resolution == null) {
                Log.e(TAG, "something is null;");
                break;
            }

            if (TextUtils.isEmpty(mainResolution) || TextUtils.isEmpty(resolution)) {
                break;
            }

            // Level 0 marks the first profile of a new table, so the old list is cleared before it
            // is added.
            if (level == 0) {
                getEncodeProfiles().clear();

            }

            ArrayList<Long> mainRateList = new ArrayList<>();
            ArrayList<Long> mainBitList = new ArrayList<>();
            ArrayList<Long> subRateList = new ArrayList<>();
            ArrayList<Long> subBateList = new ArrayList<>();
            ArrayList<Long> extendRateList = new ArrayList<>();
            ArrayList<Long> extendBateList = new ArrayList<>();

            // The primitive arrays are copied into boxed lists because ResolutionProfile takes
            // ArrayList values.
            for (int i = 0; i < mainFrameRates.length; i++) {
                mainRateList.add(mainFrameRates[i]);
            }

            for (int i = 0; i < mainBitRates.length; i++) {
                mainBitList.add(mainBitRates[i]);
            }

            for (int i = 0; i < subFrameRates.length; i++) {
                subRateList.add(subFrameRates[i]);
            }

            for (int i = 0; i < subBitRates.length; i++) {
                subBateList.add(subBitRates[i]);
            }

            for (int i = 0; i < extendsFrameRates.length; i++) {
                extendRateList.add(extendsFrameRates[i]);
            }

            for (int i = 0; i < extendsBitRates.length; i++) {
                extendBateList.add(extendsBitRates[i]);
            }

            EncodeProfile.ResolutionProfile mainResolutionProfile = new EncodeProfile.ResolutionProfile(mainResIndex, mainResolution,
                    mainDefFrameRates, mainDefBitRate, mainRateList, mainBitList, mainWidth, mainHeight);

            EncodeProfile.ResolutionProfile subResolutionProfile = new EncodeProfile.ResolutionProfile(resIndex, resolution,
                    defFrameRates, defBitRate, subRateList, subBateList,
                    subWidth, subHeight);

            EncodeProfile.ResolutionProfile extendResolutionProfile = new EncodeProfile.ResolutionProfile(extendsIndex, extendsResolution, extendsDefFrameRates,
                    extendsDefBitRate, extendRateList, extendBateList,
                    extendsWidth, extendsHeight);

            EncodeProfile encodeProfile = new EncodeProfile(mainResolutionProfile, subResolutionProfile,
                    extendResolutionProfile);
            // Each reply appends one profile, so the list order is the order the replies arrive.
            getEncodeProfiles().add(encodeProfile);
        } while (false);
    }

    /**
     * Stores the current encode selection of the main, sub and extend streams
     *
     * @param cmd                   command ID  E_BC_CMD_GET_COMPRESS
     * @param responseCode          response code
     * @param restartWhenResChanged whether the device restarts when the resolution changes
     */
    public void currentEncodeCallback(int cmd, int responseCode, int mainRes, int mainFrame, int mainBitRate, boolean mainAudio,
                                      int subRes, int subFrame, int subBitRate,
                                      boolean subAudio, int extendsRes, int extendsFrame, int extendsBitRate,
                                      boolean extendsAudio, boolean restartWhenResChanged) {


        do {
            // Without a remote manager the reply is dropped and nothing is posted.
            if (mChannelRemoteManager == null) {
                Log.e(TAG, "(currentEncodeCallback) --- mChannelRemoteManager is null");
                break;
            }

            // The selection holder is created on first reply; resolution id, frame rate, bit rate
            // and audio flag are then written for the main, sub and extended streams in turn.
            if (mChannelRemoteManager.getEncodeCurrentSel() == null) {
                mChannelRemoteManager.setEncodeCurrentSel(new EncodeCurrentSel());
            }

            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getMainEncodeSel().getEncodeCFG().setResolutionID(mainRes);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getMainEncodeSel().getEncodeCFG().setFrameRate(mainFrame);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getMainEncodeSel().getEncodeCFG().setBitRate(mainBitRate);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getMainEncodeSel().getEncodeCFG().setAudio(mainAudio);

            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getSubEncodeSel().getEncodeCFG().setResolutionID(subRes);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getSubEncodeSel().getEncodeCFG().setFrameRate(subFrame);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getSubEncodeSel().getEncodeCFG().setBitRate(subBitRate);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getSubEncodeSel().getEncodeCFG().setAudio(subAudio);


            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getExtendsEncodeSel().getEncodeCFG().setResolutionID(extendsRes);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getExtendsEncodeSel().getEncodeCFG().setFrameRate(extendsFrame);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getExtendsEncodeSel().getEncodeCFG().setBitRate(extendsBitRate);
            mChannelRemoteManager.getEncodeCurrentSel()
                                  .getExtendsEncodeSel().getEncodeCFG().setAudio(extendsAudio);

            mChannelRemoteManager.getEncodeCurrentSel()
                                  .setRestartWhenResChanged(restartWhenResChanged);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        } while (false);
    }

    public void presetGetCallback(int cmd, int responseCode, int id, byte[] presetName, boolean isLast) {

        // Only ids 0..63 update a slot; the name is decoded as UTF-8 and trimmed, and others are
        // ignored.
        if (id >= 0 && id < 64) {
            String name = null;
            try {
                name = new String(presetName, "utf8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            name = name.trim();

            getPTZPresetInfoList().get(id).setiPresetName(name);
        }

        // Only the last entry posts a message, so the UI hears once per preset fetch rather than
        // once per preset.
        if (isLast) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
        }
    }

    public void getCameraModeCallback(int cmd, int responseCode, int cameraMode) {
        if (this.getChannelRemoteManager() == null) {
            Log.e(TAG, "(getCameraModeCallback) --- getChannelRemoteManager() is null");
        } else {
            // Modes other than 0, 1 and 2 are dropped without posting, so the caller receives no
            // reply message for them.
            if (cameraMode != 0 && cameraMode != 2
                    && cameraMode != 1) {
                return;
            }

            if (this.getChannelRemoteManager().getCameraModeInfo() == null) {
                this.getChannelRemoteManager().setCameraModeInfo(new CameraModeInfo());
            }
            this.getChannelRemoteManager().getCameraModeInfo().setCameraMode(cameraMode);

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);

        }
    }

    /**
     * Shared reply handler for set commands, crop snaps and the end of a file search.
     */
    public void setConfigCallback(int cmd, int responseCode) {
        //搜索结束
        if (BC_CMD_E.E_BC_CMD_SEARCH_RECFILES.getValue() == cmd) {
            mPlaybackSearchInfo.setIsSearching(false);
        }

        if(this.getDevice() != null) {
            // Clears the device's pending timeout for this command before the result is posted.
            this.getDevice().removeCMDTimeoutCallback(cmd);
        }

        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
    }

    /**
     * Posts the record file name itself as the message object, only for event 0 and always with
     * response code 0.
     */
    public void recordInfoCallback(int cmd, int respondCode, int event, byte[] fileName) {
        String recordFileName = new String(fileName);
        Log.d(TAG, "(recordInfoCallback) --- " + recordFileName);
        if(0 == event && fileName != null) {
            GlobalApplication.getInstance().getUIHandler().postMessage(recordFileName, cmd, 0);
        }
    }

    public void cameraIspCallback(int cmd, int respondCode, long brightness, long contrast, long saturation, long hue, long sharpen,
                                  boolean isSupportAdvance, boolean isMirror, boolean isFlip, int antiFlick,
                                  int eExpType, long gainCtlDefMax, long gainCtlDefMin, long gainCtlMax, long gainCtlMin,
                                  long shutterCtlDefMax, long shutterCtlDefMin, long shutterCtlMax, long shutterCtlMin,
                                  long lGainAjust, int eShutterAjust,
                                  long lIspVersion, int eScencMode,
                                  long redGainDefMax, long redGainDefMin, long redGainCur,
                                  long blueGainDefMax, long blueGainDefMin, long blueGainCur,
                                  int eDayNight, int eBLCType,
                                  long BLCTargetDefMax, long BLCTargetDefMin, long BLCTargetCur,
                                  long DRCTargetDefMax, long DRCTargetDefMin, long DRCTargetCur,
                                  long lSupportNR3D, int eNR3D, long lDefault
    ) {
        do {
            // Without a remote manager the reply is dropped and nothing is posted.
            if (mChannelRemoteManager == null) {
                Log.e(TAG, "(cameraIspCallback) --- mChannelRemoteManager is null");
                break;
            }

            if (mChannelRemoteManager.getCameraISPData() == null) {
                mChannelRemoteManager.setCameraISPData(new CameraISPData());
            }

            // Default ranges go into the *Max and *Min fields and current values into the *Cur
            // fields; the no-argument remoteSetChannelIspCfgJni sends the current ones back.
            CameraISPData camera = mChannelRemoteManager.getCameraISPData();
            camera.setBrightness(brightness);
            camera.setContrast(contrast);
            camera.setSaturation(saturation);
            camera.setHue(hue);
            camera.setSharpen(sharpen);
            camera.setIsSupportAdvanced(isSupportAdvance);
            camera.setIsMirror(isMirror);
            camera.setIsFlip(isFlip);
            camera.setAntiFlick(antiFlick);

            camera.eExpType = eExpType;

            camera.gainCtlDefMax = gainCtlDefMax;
            camera.gainCtlDefMin = gainCtlDefMin;
            camera.gainCtlCurMax = gainCtlMax;
            camera.gainCtlCurMin = gainCtlMin;

            camera.shutterCtlDefMax = shutterCtlDefMax;
            camera.shutterCtlDefMin = shutterCtlDefMin;
            camera.shutterCtlCurMax = shutterCtlMax;
            camera.shutterCtlCurMin = shutterCtlMin;

            camera.lGainAjust = lGainAjust;
            camera.eShutterAjust = eShutterAjust;

            camera.lIspVersion = lIspVersion;
            camera.eScencMode = eScencMode;

            camera.redGainMax = redGainDefMax;
            camera.redGainMin = redGainDefMin;
            camera.redGainCur = redGainCur;
            camera.blueGainMax = blueGainDefMax;
            camera.blueGainMin = blueGainDefMin;
            camera.blueGainCur = blueGainCur;

            camera.eDayNightMode = eDayNight;
            camera.eBLCType = eBLCType;
            camera.BLCTargetMax = BLCTargetDefMax;
            camera.BLCTargetMin = BLCTargetDefMin;
            camera.BLCTargetCur = BLCTargetCur;
            camera.DRCTargetMax = DRCTargetDefMax;
            camera.DRCTargetMin = DRCTargetDefMin;
            camera.DRCTargetCur = DRCTargetCur;
            camera.lSupportNR3D = lSupportNR3D;
            camera.eNR3D = eNR3D;
            camera.lDefault = lDefault;

            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        } while (false);
    }

    public void getCropCfgCallback(int cmd, int responseCode, int iTopLeftX, int iTopLeftY, int iCropWidth, int iCropHeight, int iMainStreamWidth, int iMainStreamHeight) {
        // Written without any null check on the remote manager, because mCropInfo is created in
        // init.
        mCropInfo.setTopLeftX(iTopLeftX);
        mCropInfo.setTopLeftY(iTopLeftY);
        mCropInfo.setCropWidth(iCropWidth);
        mCropInfo.setCropHeight(iCropHeight);
        mCropInfo.setMainStreamWidth(iMainStreamWidth);
        mCropInfo.setMainStreamHeight(iMainStreamHeight);

        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, responseCode);
    }

    //jni
    public void getChannelAbilityJni() {
        // Runs each capability query in turn, each a native call, and stores the results in the
        // ability info; clip support reuses the crop snap query.
        mChannelAbilityInfo.setIsSupportCropSnap(getIsSupportCropSnapFromSDK());
        mChannelAbilityInfo.setIsSupportPtzPreset(getIsSupportPTZPresetFromSDK());
        mChannelAbilityInfo.setIsSupportPt(getIsSupportPTFromSDK());
        mChannelAbilityInfo.setIsSupportAutoFocus(getIsSupportAutoFocusFromSDK());
        mChannelAbilityInfo.setIsSupportLedControl(getIsSupportLEDControlFromSDK());
        mChannelAbilityInfo.setIsSupportZoomAndFocus(getIsSupportZoomAndFocusFromSDK());
        mChannelAbilityInfo.setIsSupportExtenCfg(getIsSupportExtenCfgFromSDK());
        mChannelAbilityInfo.setIsSupportCameraMode(getIsSupportCameraModeFromSDK());
        mChannelAbilityInfo.setIsSupportAudio(getIsSupportAudioFromSDK());
        mChannelAbilityInfo.setIsSupportClip(getIsSupportCropSnapFromSDK());

        // The results are then copied into the DB info. Extended stream and indicator light
        // support go straight there from their own queries.
        mDBChannelInfo.setIsSupportCropSnap(mChannelAbilityInfo.isSupportCropSnap());
        mDBChannelInfo.setIsSupportPtzPreset(mChannelAbilityInfo.isSupportPtzPreset());
        mDBChannelInfo.setIsSupportPt(mChannelAbilityInfo.isSupportPt());
        mDBChannelInfo.setIsSupportLEDCtr(mChannelAbilityInfo.isSupportLedControl());
        mDBChannelInfo.setIsSupportZoomAndFocus(mChannelAbilityInfo.isSupportZoomAndFocus());
        mDBChannelInfo.setIsSupportExtenStream(getIsSupportExtenStreamFromSDK());
        mDBChannelInfo.setIsSupportExtenStreamCfg(mChannelAbilityInfo.isSupportExtenCfg());
        mDBChannelInfo.setIsSupportCameraMode(mChannelAbilityInfo.isSupportCameraMode());
        mDBChannelInfo.setIsSupportAudio(mChannelAbilityInfo.isSupportAudio());
        mDBChannelInfo.setIsSupportClip(mChannelAbilityInfo.isSupportClip());
        mDBChannelInfo.setIsSupportIndicatorLight(getIsSupportIndicatorLightFromSDK());
    }

    private void initPresetInfoList() {
        // Clears first so a second call leaves exactly 64 slots with ids 0 to 63 and empty names.
        mPTZPresetInfoList.clear();

        for (int i = 0; i < 64; i++) {
            int presetId = i;
            String presetName = "";

            PTZPresetInfo presetInfo = new PTZPresetInfo(presetId, presetName);
            mPTZPresetInfoList.add(presetInfo);
        }
    }

    private void cleanPresetInfoList() {
        // Keeps the 64 slots and their ids and only blanks the names.
        for (PTZPresetInfo info : mPTZPresetInfoList) {
            String presetName = "";
            info.setiPresetName(presetName);
        }
    }

    public ArrayList<PTZPresetInfo> getPTZPresetInfoList() {
        return mPTZPresetInfoList;
    }

    /**
     * Replaces the list reference; clone uses this to give a copy its own list.
     */
    public void setPTZPresetInfoList(ArrayList<PTZPresetInfo> PTZPresetInfoList) {
        this.mPTZPresetInfoList = PTZPresetInfoList;
    }

    public void setChannelRemoteManager(ChannelRemoteManager remoteManager) {
        this.mChannelRemoteManager = remoteManager;
    }

    public ChannelRemoteManager getChannelRemoteManager() {
        return mChannelRemoteManager;
    }

    public Boolean getIsPlayBackOpenJNI() {
        // The native return code is ignored, so the result is whatever the call left in
        // JniRetData.
        JniRetData jniRetData = new JniRetData();
        JniAPI.nativeGetIsPlaybackOpen(this.getDevice().getDeviceHandle(), this.getChannelId(), jniRetData);
        return jniRetData.boolValue();
    }

    public boolean getIsPlaybackInOpen() {
        //正在开启 | 正在等待码流 |  播放中
        return mPlaybackStatus == PLAYBACK_STATUS_OPENING ||
                mPlaybackStatus == PLAYBACK_STATUS_WAITING_STREAM ||
                mPlaybackStatus == PLAYBACK_STATUS_OPEN_SUCCESS;
    }

    public int getDeviceId() {
        // Read from the DB info and narrowed to int.
        return (int) mDBChannelInfo.getDeviceID();
    }

    public void setDeviceId(int deviceID) {
        mDBChannelInfo.setDeviceID(deviceID);
    }

    public Device getDevice() {
        return mDevice;
    }

    public int getChannelId() {
        // Read from the DB info; after setDBChannelInfo with a null index this becomes -1.
        return mDBChannelInfo.getChannelIndex();
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String name) {
        this.mChannelName = name;
    }

    /**
     * The four buffer getters take the lock only to read the reference. The returned object is the
     * live buffer that later callbacks write into, unless a size change or close replaces it.
     */
    public BCAudioData getPreviewAudioData() {
        BCAudioData audioFrame = null;
        synchronized ((mPreviewAudioLock)) {
            audioFrame = mPreviewAudioData;
        }
        return audioFrame;
    }

    public YUVFrameData getPreviewFrameData() {
        YUVFrameData frameData = null;
        synchronized ((mPreviewFrameLock)) {
            frameData = mPreviewFrameData;
        }
        return frameData;
    }

    public BCAudioData getPlaybackAudioData() {
        BCAudioData audioFrame = null;
        synchronized (mPlaybackAudioLock) {
            audioFrame = mPlaybackAudioData;
        }
        return audioFrame;
    }

    public YUVFrameData getPlaybackFrameData() {
        YUVFrameData frameData = null;
        synchronized (mPlaybackFrameLock) {
            frameData = mPlaybackFrameData;
        }

        return frameData;
    }

    public DataFrameDesc getPlaybackAudioFrame() {
        return mPlaybackAudioFrame;
    }

    public void setPlaybackAudioFrame(DataFrameDesc playbackAudioFrame) {
        mPlaybackAudioFrame = playbackAudioFrame;
    }

    public DataFrameDesc getPlaybackVideoFrame() {
        return mPlaybackVideoFrame;
    }

    public void setPlaybackVideoFrame(DataFrameDesc playbackVideoFrame) {
        this.mPlaybackVideoFrame = playbackVideoFrame;
    }

    public DBChannelInfo getDBChannelInfo() {
        return mDBChannelInfo;
    }

    public void setDBChannelInfo(DBChannelInfo dbChannelInfo) {
        // Fills each null field of the incoming row with a default before adopting it: -1 for id
        // and index, 0 for the selection flags, FLUENT for streamSel, CLEAR for the playback
        // stream and false for the capability flags. The object passed in is modified.
        if (dbChannelInfo.getId() == null) {
            Log.e(TAG, "(setDBChannelInfo) --- channle id is null");
            dbChannelInfo.setId(-1l);
        }
        if (dbChannelInfo.getChannelIndex() == null) {
            Log.e(TAG, "(setDBChannelInfo) --- channle index is null");
            dbChannelInfo.setChannelIndex(-1);
        }
        if (dbChannelInfo.getIsSel() == null) {
            dbChannelInfo.setIsSel(0);
        }
        if (dbChannelInfo.getIsAlarmSel() == null) {
            dbChannelInfo.setIsAlarmSel(0);
        }
        if (dbChannelInfo.getStreamSel() == null) {
            dbChannelInfo.setStreamSel(CHANNEL_STREAM_FLUENT);
        }
        if (dbChannelInfo.getIsSupportPtzPreset() == null) {
            dbChannelInfo.setIsSupportPtzPreset(false);
        }
        if (dbChannelInfo.getIsSupportPt() == null) {
            dbChannelInfo.setIsSupportPt(false);
        }

        if (dbChannelInfo.getIsSupportZoomAndFocus() == null) {
            dbChannelInfo.setIsSupportZoomAndFocus(false);
        }

        if (dbChannelInfo.getIsSupportLEDCtr() == null) {
            dbChannelInfo.setIsSupportLEDCtr(false);
        }

        if (dbChannelInfo.getIsSupportCropSnap() == null) {
            dbChannelInfo.setIsSupportCropSnap(false);
        }

        if (dbChannelInfo.getIsSupportCameraMode() == null) {
            dbChannelInfo.setIsSupportCameraMode(false);
        }

        if (dbChannelInfo.getIsSupportAudio() == null) {
            dbChannelInfo.setIsSupportAudio(false);
        }


        if (dbChannelInfo.getIsSupportExtenStreamCfg() == null) {
            dbChannelInfo.setIsSupportExtenStreamCfg(false);
        }

        if (dbChannelInfo.getIsSupportClip() == null) {
            dbChannelInfo.setIsSupportClip(false);
        }

        if (dbChannelInfo.getIsSupportExtenStream() == null) {
            dbChannelInfo.setIsSupportExtenStream(false);
        }

        if (dbChannelInfo.getIsUserDeselected() == null) {
            dbChannelInfo.setIsUserDeselected(false);
        }

        if (dbChannelInfo.getPlaybackStreamSel() == null) {
            dbChannelInfo.setPlaybackStreamSel(CHANNEL_STREAM_CLEAR);
        }

        if (dbChannelInfo.getIsSupportIndicatorLight() == null) {
            dbChannelInfo.setIsSupportIndicatorLight(false);
        }

        mDBChannelInfo = dbChannelInfo;
    }

    public void reloadSupportExtenStream() {
        // Refreshes only the extended stream flag from a native query.
        mDBChannelInfo.setIsSupportExtenStream(getIsSupportExtenStreamFromSDK());
    }

    public Boolean getIsSupportExtenStream() {
        return mDBChannelInfo.getIsSupportExtenStream();
    }

    public Boolean getIsSupportPT() {
        return mDBChannelInfo.getIsSupportPt();
    }

    public Boolean getIsSupportAutoScan() {
        // Auto scan needs pan/tilt support, a device, and a device that is not battery powered.
        return mDBChannelInfo.getIsSupportPt() && this.getDevice() != null && !this.getDevice().isBatteryDevice();
    }

    public Boolean getIsSupportZoomAndFocus() {
        return mDBChannelInfo.getIsSupportZoomAndFocus();
    }

    public Boolean getIsSupportPreset() {
        return mDBChannelInfo.getIsSupportPtzPreset();
    }

    public Boolean getIsSupportClip() {
        return mDBChannelInfo.getIsSupportClip();
    }

    public Boolean getIsSupportExtendCfg() {
        return mDBChannelInfo.getIsSupportExtenStreamCfg();
    }

    public Boolean getIsHasCamera() {
        // Queries native code on every call; a failed query reports a camera.
        return !getIsVideoLostFromSDK();
    }

    public void setIsPreviewRecord(Boolean isPreviewRecord) {
        // Observers are notified on every call, even when the value is unchanged.
        mIsPreviewRecord = isPreviewRecord;
        mPreviewObservable.previewRecordStateChanged();
    }

    public Boolean getIsLiveRecord() {
        return mIsPreviewRecord;
    }

    public void setIsPlaybackRecord(Boolean isPlaybackRecord) {
        mIsPlaybackRecord = isPlaybackRecord;
        mPlaybackObservable.playbackRecordStateChanged();
    }

    public Boolean getIsPlaybackRecord() {
        return mIsPlaybackRecord;
    }

    public void setPreviewStatus(int previewStatus) {
        // Runs only on a change. When the camera reports video loss, VIDEO_LOST is stored instead
        // of the requested value and observers are still notified; each change costs one native
        // query.
        if(previewStatus != mPreviewStatus) {
            if(getIsHasCamera()) {
                mPreviewStatus = previewStatus;
            } else {
                mPreviewStatus = PREVIEW_STATUS_VIDEO_LOST;
            }
            mPreviewObservable.previewStatusChanged();
        }
    }

    public int getPreviewStatus() {
        return mPreviewStatus;
    }

    public void setPlaybackStatus(int playbackStatus) {
        // Unlike the preview setter, this stores any value as given and notifies only on change.
        if (mPlaybackStatus != playbackStatus) {
            mPlaybackStatus = playbackStatus;
            mPlaybackObservable.playbackStatusChanged();
        }
    }

    public int getPlaybackStatus() {
        return mPlaybackStatus;
    }

    public void setIsSelected(int isSelected) {
        mDBChannelInfo.setIsSel(isSelected);
    }

    public int getIsSelected() {
        // A null DB row is logged, and the next line then dereferences it.
        if (mDBChannelInfo == null) {
            Log.d(TAG, "(getIsSelected) --- mDBChannelInfo is null");
        }

        return mDBChannelInfo.getIsSel();
    }

    public boolean getIsSupportIndicatorLight() {
        boolean isSupport;
        if (mDBChannelInfo == null) {
            Log.e(TAG, "(getIsSupportIndicatorLight) --- mDBChannelInfo is null");
            isSupport = false;
        } else {
            isSupport = mDBChannelInfo.getIsSupportIndicatorLight();
        }

        return isSupport;
    }

    /**
     * Example: device 3, channel 0 gives <snap cache path>temp3_0.jpg.
     */
    public String getChannelLastFrameTempPath() {
        return GlobalApplication.getInstance().getSnapCachePath() + SNAP_TEMP_PREFIX + this.getDeviceId()
                + SNAP_FILE_NAME_SEPARATOR + getChannelId() + SNAP_FORMAT;
    }

    /**
     * Example: device 3, channel 0 gives <snap cache path>3_0.jpg; saveLiveFrameToDisk renames the
     * temp file to this path.
     */
    public String getChannelSnapPath() {
        return GlobalApplication.getInstance().getSnapCachePath() +
                getDeviceId() + SNAP_FILE_NAME_SEPARATOR + getChannelId() + SNAP_FORMAT;
    }

    public ChannelAbilityInfo getChannelAbilityInfo() {
        return mChannelAbilityInfo;
    }

    public void setChannelAbilityInfo(ChannelAbilityInfo channelAbilityInfo) {
        this.mChannelAbilityInfo = channelAbilityInfo;
    }

    public CropInfo getCropInfo() {
        return mCropInfo;
    }

    public CropSnapInfo getCropSnapInfo() {
        return mCropSnapInfo;
    }

    public void setCropSnapInfo(CropSnapInfo cropSnapInfo) {
        this.mCropSnapInfo = cropSnapInfo;
    }

    public void setIsAlarmSelected(int isAlarmSelected) {
        mDBChannelInfo.setIsAlarmSel(isAlarmSelected);
    }

    public int getIsAlarmSelected() {
        return mDBChannelInfo.getIsAlarmSel();
    }

    public boolean getIsUserDeselected() {
        return mDBChannelInfo.getIsUserDeselected();
    }

    public void setIsUserDeselected(boolean isUserDeselected) {
        mDBChannelInfo.setIsUserDeselected(isUserDeselected);
    }

    public ArrayList<EncodeProfile> getEncodeProfiles() {
        return mEncodeProfiles;
    }

    public void setEncodeProfiles(ArrayList<EncodeProfile> encodeProfiles) {
        this.mEncodeProfiles = encodeProfiles;
    }

    public boolean isSomethingMovingInLive() {
        return mIsSomethingMovingInLive;
    }

    public void setIsSomethingMovingInLive(boolean isSomethingMovingInLive) {
        if(isSomethingMovingInLive != mIsSomethingMovingInLive) {
            mIsSomethingMovingInLive = isSomethingMovingInLive;
            mPreviewObservable.previewAlarmReportChanged();
        }
    }

    public int getFullScreenStreamType() {
        // The full-screen choice lives in bits 8 to 15 of streamSel. Example: 0x0201 gives 2
        // (CLEAR) for full screen and 1 for the live byte.
        int streamSel = mDBChannelInfo.getStreamSel();
        return (streamSel >> 8) & 0xFF;
    }

    public void setFullScreenStreamType(int streamType) {
        // Clears bits 8 to 15 and writes the new byte there, leaving the live byte and higher bits
        // alone, then saves the row. Example: 0x0201 with type 0 becomes 0x0001.
        int streamSel = mDBChannelInfo.getStreamSel() & ~(0xFF00);
        streamSel |= (streamType & 0xFF) << 8;
        mDBChannelInfo.setStreamSel(streamSel);
        GlobalAppManager.getInstance().updateChannelInfoInDB(mDBChannelInfo);
    }

    /**
     * Writes only the low byte and does not save the row, but notifies preview observers.
     */
    public void setStreamType(int streamType) {
        int streamSel = mDBChannelInfo.getStreamSel();
        streamSel &= ~(0xFF);
        streamSel |= (streamType & 0xFF);
        mDBChannelInfo.setStreamSel(streamSel);

        mPreviewObservable.previewStreamTypeChanged();
    }

    public int getStreamType() {
        // The cropping flag wins over the stored byte; setStreamType still changes the stored
        // value underneath.
        if(mIsPreviewCropping) {
            return CHANNEL_STREAM_CROP;
        }
        int streamSel = mDBChannelInfo.getStreamSel();
        return streamSel & 0xFF;
    }

    public void setIsPreviewCropping(boolean isPreviewCropping) {
        this.mIsPreviewCropping = isPreviewCropping;
    }

    public PREVIEW_DEF.DELAY_STATE getPreviewDelayState() {
        // Null until the first frame callback or stopLive sets it.
        return mPreviewDelayState;
    }

    public boolean isAlreadyTryToGetPresetInfo() {
        return mAlreadyTryToGetPresetInfo;
    }

    public void setAlreadyTryToGetPresetInfo(boolean alreadyTryToGetPresetInfo) {
        mAlreadyTryToGetPresetInfo = alreadyTryToGetPresetInfo;
    }

    public int getPlaybackStreamSel() {
        return mDBChannelInfo.getPlaybackStreamSel();
    }

    public void setPlaybackStreamSel(int playbackStreamType) {
        mDBChannelInfo.setPlaybackStreamSel(playbackStreamType);
    }

    /**
     * 计算所选片段的文件大小
     * @return
     */
    public float getFileSizeBySelectedTimeRange(Calendar selectedStartTime, Calendar selectedEndTime) {

        // Sums file sizes weighted by how much of each file lies inside the selection. Example: a
        // file from 10:00 to 10:10 of size 600 with a selection of 10:05 to 10:20 overlaps 5 of 10
        // minutes and adds 300.
        List<RemoteFileInfo> remoteFiles = getRemoteFiles();

        // With no search results the size is 0.
        if (remoteFiles == null || remoteFiles.size() == 0) {
            return 0;
        }

        float selectedFileSize = 0;//所选范围内录像占有的空间大小

        Iterator<RemoteFileInfo> iterator = remoteFiles.iterator();
        while (iterator.hasNext()) {

            RemoteFileInfo fileInfo = iterator.next();

            // The overlap test is strict, so a file ending exactly when the selection starts adds
            // nothing.
            if (selectedEndTime.compareTo(fileInfo.getFileStartTime()) > 0 &&
                    selectedStartTime.compareTo(fileInfo.getFileEndTime()) < 0) {//所选时间在这一段录像内

                Calendar fileSelectedStartTime;
                if (selectedStartTime.compareTo(fileInfo.getFileStartTime()) >= 0) {
                    fileSelectedStartTime = selectedStartTime;
                } else {
                    fileSelectedStartTime = fileInfo.getFileStartTime();
                }

                Calendar fileSelectedEndTime;
                if (selectedEndTime.compareTo(fileInfo.getFileEndTime()) >= 0) {
                    fileSelectedEndTime = fileInfo.getFileEndTime();
                } else {
                    fileSelectedEndTime = selectedEndTime;
                }

                // Empty overlaps and files of zero or negative length add nothing, which also
                // keeps the division below from dividing by zero.
                if(fileSelectedEndTime.compareTo(fileSelectedStartTime) <= 0
                        || fileInfo.getFileEndTime().compareTo(fileInfo.getFileStartTime()) <= 0) {
                    selectedFileSize += 0;
                    continue;
                }

                long fileSelectedTimeRange = fileSelectedEndTime.getTimeInMillis() - fileSelectedStartTime.getTimeInMillis();
                long fileWholeTimeRange = fileInfo.getFileEndTime().getTimeInMillis() - fileInfo.getFileStartTime().getTimeInMillis();
                float percent = fileSelectedTimeRange / (fileWholeTimeRange * 1.0F);
                // The result keeps the unit of getFileSize and is a float, so fractional parts
                // accumulate.
                selectedFileSize += percent * fileInfo.getFileSize();

                Log.d(TAG, "(getFileSizeBySelectedTimeRange) --- fileSelectedTimeRange = " + fileSelectedTimeRange +
                        ";  fileWholeTimeRange  = " +
                        fileWholeTimeRange + ";  percent = " + percent + ";  fileInfo.getFileSize() = " + fileInfo.getFileSize() +
                        "selected file size = " +
                        percent * fileInfo.getFileSize());
            }
        }

        return selectedFileSize;
    }

}
