/*
 * Drives the remote-playback download page: a picker selects a time range over the current
 * channel's recorded files, and a start button runs checks before asking the device to cut and
 * save that range. The checks run in order: storage permission, card presence, at least one file
 * overlapping the range, free space, then network type. On a 3G/4G network the start waits for the
 * user's confirmation. The start itself runs on the device's own thread; progress and failure then
 * arrive through callback delegates registered with the application's UI handler, which move
 * mDownloadUIMode through its phases and update one shared DownloadDialog. Cancelling, hiding the
 * page or leaving for alarm live stops the device download and unregisters delegates, and cancel
 * and failure also delete the partial file.
 */
package com.android.bc.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.DownLoadPicker;
import com.android.bc.component.DownloadDialog;
import com.android.bc.component.TimeSeeker;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.RemoteFileInfo;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.sdkdata.device.BC_RSP_CODE;
import com.android.bc.sdkdata.download.DownloadProgress;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * The owning page supplies the three providers and must call onDownloadPageShow and
 * onDownloadPageHide around display, so the alarm-live listener and the orientation lock are added
 * and removed in pairs.
 */
public class DownloadController {
    private static final String TAG = "DownloadController";
    private Button mStartDownloadButton;
    private View mCancelButton; // Actually is a button
    private TextView mSelectedTimeRangeText;

    /**
     * Last play position pushed in through onBarCurrentTimeChanged and read back by
     * getCurrentTime.
     */
    private Calendar mCurrentTime;
    /**
     * Selected download range, replaced by the picker's Calendar references in onPickFinish;
     * startDownload, the start button's overlap test and isInSelectedTimeRange all read these two
     * fields.
     */
    private Calendar mStartTime;
    private Calendar mEndTime;
    /**
     * Day the file list belongs to; dateToText compares against it to tag times on a neighbouring
     * day, and onPickFinish ignores picks while it is null.
     */
    private Calendar mSelectedDate;

    private DownLoadPicker mDownLoadPicker;
    private OnDownloadTimeListener mOnDownloadTimeListener;

    /**
     * Bound to the thread that builds the controller, so onStartDownloadFailed can hand the
     * failure dialog from the device thread back to that thread.
     */
    private Handler mHandler;
    /**
     * Single dialog reused across phases: the progress, finished and failed views all mutate or
     * replace this field, and callbacks test isShowing on it to tell whether the user has already
     * closed it.
     */
    private DownloadDialog mDownloadDialog;
    /**
     * Each check builds a new dialog and overwrites these fields.
     */
    private AlertDialog m3G4GNetworkDialog;
    private AlertDialog mCapacityNotEnoughDialog;

    // download ui mode
    public static final int NOT_DOWNLOAD = 0;
    /**
     * Modes advance from NOT_DOWNLOAD to GETTING_DOWNLOAD_INFO once the device accepts the start,
     * to DOWNLOADING on the first progress report, then to DOWNLOAD_FINISH or DOWNLOAD_FAILED;
     * cancelling, and the failure dialog's Cancel, return to NOT_DOWNLOAD.
     */
    public static final int GETTING_DOWNLOAD_INFO = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOAD_FINISH = 3;
    public static final int DOWNLOAD_FAILED = 4;
    /**
     * The teardown paths test it for DOWNLOADING or GETTING_DOWNLOAD_INFO to decide whether a live
     * download needs to be failed or cancelled.
     */
    private int mDownloadUIMode;

    private final IPlayerChannelProvider mChannelProvider;
    private final IPlayerStateProvider mPlayerStateProvider;
    private IPlaybackProvider mPlaybackProvider;

    /**
     * Both download delegates are built lazily on the first start and reused on every later start,
     * so each registration re-adds the same instances.
     */
    private ICallbackDelegate mStartDownloadDelegate;
    private ICallbackDelegate mDownloadProgressUpdateDelegate;

    /**
     * Registered while the page is shown; before the app jumps to alarm live it ends a download in
     * progress the way the Cancel button does, deleting the partial file, and unregisters the
     * connection-state delegate.
     */
    private MainActivity.GoToAlarmLiveListener mOnGoToAlarmLiveListener = new MainActivity.GoToAlarmLiveListener() {
        @Override
        public void onWillGoToAlarmLive() {
            final Channel currentChannel = mChannelProvider.getCurrentChannel();
            if (null == currentChannel) {
                Log.e(TAG, "(onDownloadPageHide) --- currentChannel is null");
                return;
            }

            // Only acts when the player reports it is serving a download; otherwise leaving for
            // alarm live needs no cleanup here.
            if (mPlayerStateProvider.getIsWorkingForDownload()) {
                // Stop download first in current device
                if (null != mDownloadDialog && mDownloadDialog.isShowing()
                        && (mDownloadUIMode == DOWNLOADING || mDownloadUIMode == GETTING_DOWNLOAD_INFO)) {
                    onDownloadCanceled(currentChannel);
                    mDownloadDialog.dismiss();
                }

                // Stops the device-side download even when no dialog is showing, posted to the
                // device thread like the other JNI calls in this class.
                if (null != currentChannel.getDevice()) {
                    currentChannel.getDevice().postRunnableInDeviceThread(new Runnable() {
                        @Override
                        public void run() {
                            currentChannel.getDevice().stopDownloadJni();
                        }
                    });
                }

                GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mDeviceStateCallback);
            }
        }
    };

    /**
     * Registered under the connection-state command once a start succeeds; when the current
     * channel's device reports any state other than open-succeeded, an active download is failed
     * and the device download is stopped.
     */
    private ICallbackDelegate mDeviceStateCallback = new ICallbackDelegate() {
        @Override
        public void successCallback(Object object, int msgArg1) {
            if (object != null && object instanceof Device) {
                final Channel currentChannel = mChannelProvider.getCurrentChannel();
                if (null != currentChannel && null != currentChannel.getDevice()) {
                    final Device callbackDevice = (Device) object;
                    // Devices are compared with equals here, while the download delegates compare
                    // them by identity.
                    if (currentChannel.getDevice().equals(callbackDevice)) {
                        BC_DEVICE_STATE_E deviceState = callbackDevice.getDeviceState();
                        if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED != deviceState) {
                            if (null != mDownloadDialog && mDownloadDialog.isShowing()
                                    && (mDownloadUIMode == DOWNLOADING || mDownloadUIMode == GETTING_DOWNLOAD_INFO)) {
                                // The UI is failed only while the dialog is up in an active phase,
                                // so a state change after finish or cancel does not open a failure
                                // dialog.
                                onFailedWhenDownloading(currentChannel);
                            }

                            // The device stop runs whatever the UI phase was.
                            callbackDevice.postRunnableInDeviceThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentChannel.getDevice().stopDownloadJni();
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void failCallback(Object object, int msgArg1) {
        }

        @Override
        public void timeoutCallback(Object object, int msgArg1) {
        }
    };

    /**
     * The page view must contain the cancel, start, range-text and picker ids; initData runs first
     * so listeners and later calls find non-null Calendars.
     */
    public DownloadController(View serchPageView, IPlayerChannelProvider channelProvider,
            IPlayerStateProvider playerStateProvider, IPlaybackProvider playbackProvider) {
        this.mChannelProvider = channelProvider;
        this.mPlayerStateProvider = playerStateProvider;
        this.mPlaybackProvider = playbackProvider;

        initData();
        findView(serchPageView);
        setListener();
    }

    /**
     * All four Calendars start at roughly the current moment, so before any pick the range has
     * near-zero width but non-null bounds.
     */
    private void initData() {
        mCurrentTime = Calendar.getInstance();
        mStartTime = Calendar.getInstance();
        mEndTime = Calendar.getInstance();
        mSelectedDate = Calendar.getInstance();
        mDownloadUIMode = NOT_DOWNLOAD;
    }

    /**
     * mHandler is created here, so it attaches to the constructing thread's looper.
     */
    private void findView(View searchPageView) {
        mCancelButton = searchPageView.findViewById(R.id.cancel_download_button);
        mStartDownloadButton = (Button) searchPageView.findViewById(R.id.start_download_button);
        mSelectedTimeRangeText = (TextView) searchPageView.findViewById(R.id.selected_time_range);
        mDownLoadPicker = (DownLoadPicker) searchPageView.findViewById(R.id.download_picker);
        mHandler = new Handler();
    }

    private void setListener() {
        // button
        mStartDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Channel currentChannel = mChannelProvider.getCurrentChannel();
                if (null == currentChannel) {
                    Log.e(TAG, "(startDownload) --- currentChannel is null");
                    return;
                }

                // detect sdcard permission.
                boolean ret = PermissionUtils.requestPermission(mPlayerStateProvider.getPlayerActivity(),
                        2, null);
                // A refused or pending permission request is handled the same way as a missing
                // card.
                if (!ret) {
                    Toast.makeText(mPlayerStateProvider.getPlayerContext(), R.string.common_capture_sdcard_unavailable,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // detect SDCard availability.
                ret = GlobalApplication.getInstance().getIsHaveSdCard(mPlayerStateProvider.getPlayerContext());
                if (!ret) {
                    Toast.makeText(mPlayerStateProvider.getPlayerContext(), R.string.common_capture_sdcard_unavailable,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // detect any file in selected time range
                List<RemoteFileInfo> fileList = mPlaybackProvider.getFileListOfSelectedTypes();
                // The overlap test is strict at both ends: a file from 10:00 to 10:30 matches a
                // range from 10:20 to 10:40, but a file ending exactly at 10:20 does not. A null
                // file list counts as no file.
                boolean vIsNoFileinSelectedTimeRange = true;
                if (null != fileList) {
                    for (RemoteFileInfo remoteFile : fileList) {
                        Calendar fileStartTime = remoteFile.getFileStartTime();
                        Calendar fileEndTime = remoteFile.getFileEndTime();
                        if (fileStartTime.compareTo(mEndTime) < 0 && fileEndTime.compareTo(mStartTime) > 0) {
                            vIsNoFileinSelectedTimeRange = false;
                            break;
                        }
                    }
                }

                if (vIsNoFileinSelectedTimeRange) {
                    Toast.makeText(mPlayerStateProvider.getPlayerContext(),
                            R.string.remote_playback_download_no_file_dialog_message, Toast.LENGTH_SHORT).show();
                    return;
                }

                // detect SDCard size
                // at least 50MB of free space is required
                int minSpace = 50 * 1024 * 1024;
                // 50 MiB is 52,428,800 bytes; detectSDCardCapacity shows its own dialog when space
                // is short, so this path returns without a toast.
                ret = detectSDCardCapacity(minSpace);
                if (!ret) {
                    return;
                }

                // detect network; on 3G/4G the download starts only after the user confirms
                ret = detectNetWork();
                // detectNetWork returns true only when it has shown the mobile-data dialog, whose
                // Yes button calls startDownload instead.
                if (!ret) {
                    startDownload();
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches the player back to playback; this listener itself stops nothing.
                mPlayerStateProvider.gotoPlayback();
            }
        });

        // Download picker
        mDownLoadPicker.setOnStatusChangeListener(new DownLoadPicker.OnStatusChangeListener() {
            @Override
            public void onPickStart() {
                // Forwards the start of a pick to the owner; nothing local changes until
                // onPickFinish.
                if (null != mOnDownloadTimeListener) {
                    mOnDownloadTimeListener.onTimeStartChanging();
                }
            }

            @Override
            public void onPickFinish(Calendar startTime, Calendar endTime) {
                // Drops inverted or zero-length ranges, for example start and end both at 10:00,
                // as well as picks that arrive before setFilesInfo has supplied a date.
                if (null == startTime || null == endTime || endTime.compareTo(startTime) <= 0
                        || null == mSelectedDate) {
                    return;
                }

                // The picker's Calendar references are kept, not copies.
                mStartTime = startTime;
                mEndTime = endTime;
                mSelectedTimeRangeText.setText(dateToText(startTime, endTime));

                // The play marker moves to the range start before the owner hears of the new
                // range; both happen only when a listener is set.
                if (null != mOnDownloadTimeListener) {
                    onBarCurrentTimeChanged(startTime);
                    mOnDownloadTimeListener.onTimeRangeChanged(startTime, endTime);
                }
            }

            @Override
            public void onDisPlayTimeChange(Calendar startTime, Calendar endTime) {
                // Live label update during a drag; mStartTime and mEndTime stay unchanged until
                // the pick finishes.
                mSelectedTimeRangeText.setText(dateToText(startTime, endTime));
            }

            @Override
            public void onResetPlayTime(Calendar time) {
                // Moves the picker's play marker and notifies the owner, again only when a
                // listener is set.
                if (null != mOnDownloadTimeListener) {
                    onBarCurrentTimeChanged(time);
                    mOnDownloadTimeListener.onCurrentPlaybackTimeChanged(time);
                }
            }
        });
    }

    /**
     * Builds the label as HH:mm:ss(tag) - HH:mm:ss(tag), where a tag marks a time on a different
     * day than mSelectedDate. Only the day of month is compared to detect a different day;
     * compareTo against the full selected timestamp then picks next or last day. With the selected
     * date on the 5th, a start of 23:50 on the 4th gives 23:50:00 followed by the last-day string.
     */
    private String dateToText(Calendar startTime, Calendar endTime) {
        String startDiff = "";
        if (startTime.get(Calendar.DAY_OF_MONTH) != mSelectedDate.get(Calendar.DAY_OF_MONTH)) {
            if (startTime.compareTo(mSelectedDate) > 0) {
                startDiff = "(" + Utility.getResString(R.string.remote_playback_menu_download_button_next_day) + ")";
            } else {
                startDiff = "(" + Utility.getResString(R.string.remote_playback_menu_download_button_last_day) + ")";
            }
        }

        String endDiff = "";
        if (endTime.get(Calendar.DAY_OF_MONTH) != mSelectedDate.get(Calendar.DAY_OF_MONTH)) {
            if (endTime.compareTo(mSelectedDate) > 0) {
                endDiff = "(" + Utility.getResString(R.string.remote_playback_menu_download_button_next_day) + ")";
            } else {
                endDiff = "(" + Utility.getResString(R.string.remote_playback_menu_download_button_last_day) + ")";
            }
        }

        // %02d pads each field, so 9:05:03 prints as 09:05:03.
        String startHour = String.format("%02d", startTime.get(Calendar.HOUR_OF_DAY));
        String startMinute = String.format("%02d", startTime.get(Calendar.MINUTE));
        String startSecond = String.format("%02d", startTime.get(Calendar.SECOND));
        String endHour = String.format("%02d", endTime.get(Calendar.HOUR_OF_DAY));
        String endMinute = String.format("%02d", endTime.get(Calendar.MINUTE));
        String endSecond = String.format("%02d", endTime.get(Calendar.SECOND));
        String position = startHour + ":" + startMinute + ":" + startSecond + startDiff + " - " + endHour + ":"
                + endMinute + ":" + endSecond + endDiff;
        return position;
    }

    /**
     * Resets the picker's start to the chosen date and relabels the start button; a null date
     * leaves both untouched.
     */
    public void showDownloadPage(Calendar selectedDate) {
        if (null == selectedDate) {
            Log.e(TAG, "(showDownloadPage) --- null == currentTime");
            return;
        }
        mDownLoadPicker.setTimeOnPickStart(selectedDate);

        // stream name display
        String fluentText = "";
        List<RemoteFileInfo> files = mPlaybackProvider.getFileListOfSelectedTypes();
        // Only the first file's stream type is checked; type 1 appends the fluent-stream label to
        // the button text.
        if (null != files && files.size() > 0 && 1 == files.get(0).getStreamType()) {
            fluentText = " (" + Utility.getResString(R.string.live_page_toolbar_stream_fluent) + ")";
        }

        // download
        mStartDownloadButton.setText(Utility.getResString(R.string.remote_playback_menu_download_button) + fluentText);
    }

    /**
     * Reached from the start button, the 3G/4G Yes button and the failure dialog's Retry button.
     * It shows the progress dialog on the calling thread, then hands device work to the device
     * thread in order: open the device, close playback, choose the stream, adjust the start, call
     * startDownloadJni, and register the delegates.
     */
    private void startDownload() {
        if (null == mStartTime || null == mEndTime) {
            return;
        }

        final Channel channel = mChannelProvider.getCurrentChannel();
        if (null == channel) {
            Log.e(TAG, "(startDownload) --- channel is null");
            return;
        }
        final Device device = channel.getDevice();
        if (null == device) {
            Log.e(TAG, "(startDownload) --- device is null");
            return;
        }

        // if previous downloadDialog is showing,dismiss it.
        if (null != mDownloadDialog && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }

        // make sure the temp and download folders exist
        Boolean ensureDirectoryExistResult = Utility.ensureDirectoryExist(GlobalApplication.getInstance()
                .getDownloadTempPath());
        Boolean ensureDownloadFolderExistResult = Utility.ensureDirectoryExist(GlobalApplication.getInstance()
                .getDownloadFolder());
        // No dialog is showing at this point, so onStartDownloadFailed only records
        // DOWNLOAD_FAILED here.
        if (!ensureDirectoryExistResult || !ensureDownloadFolderExistResult) {
            onStartDownloadFailed(channel, false);
            return;
        }

        // The dialog opens in the getting-info phase; its Cancel stops the device download,
        // deletes the partial file and drops the download delegates.
        mDownloadDialog = new DownloadDialog.Builder(mPlayerStateProvider.getPlayerContext())
                .setTitle(Utility.getResString(R.string.remote_playback_download_dialog_title))
                .setTopPanelText(Utility.getResString(R.string.remote_playback_download_dialog_get_download_info))
                .setButtomPanelText(Utility.getResString(R.string.remote_playback_download_dialog_alert_tip))
                .setIsShowProgress(true)
                .setSingleButton(Utility.getResString(R.string.common_dialog_cancel_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDownloadCanceled(channel);
                                mDownloadDialog.dismiss();
                            }
                        })
                .getDialog();

        mDownloadDialog.show();
        mDownloadDialog.setProgress(0);

        // Everything inside runs on the device thread, so failures reach the UI through
        // onStartDownloadFailed, which posts to mHandler.
        device.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                device.openDevice();

                if (null == mDownloadDialog || !mDownloadDialog.isShowing()) {
                    // The dialog may have been closed while the device was opening.
                    return;
                }

                if (device.getDeviceState() != BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                    // The device never started a download on this path, so there is nothing to
                    // stop.
                    onStartDownloadFailed(channel, false);
                    return;
                }

                channel.setPlaybackStatus(3);
                channel.closePlayBack();

                // go to start download async api
                int stream = 0;
                // stream becomes 1, which is sent to startDownloadJni as true, only when the
                // channel's playback stream selection is 0 and the device supports sub-stream
                // playback; otherwise it stays 0 and is sent as false.
                if (channel.getPlaybackStreamSel() == 0 && device.getIsSupportSubStreamPlayback()) {
                    stream = 1;
                }

                // If the selected start is too close to the end of the first file,
                // move the start back a few seconds (not before the file start).

                List<RemoteFileInfo> remoteFileInfoList = mPlaybackProvider.getFileListOfSelectedTypes();
                RemoteFileInfo selectedFirstFile = null;
                // Finds the first listed file that overlaps the range, using the same strict test
                // as the start button; if none is found it logs and returns before any device
                // download call.
                for (RemoteFileInfo remoteFileInfo : remoteFileInfoList) {
                    if (mEndTime.compareTo(remoteFileInfo.getFileStartTime()) > 0
                            && mStartTime.compareTo(remoteFileInfo.getFileEndTime()) < 0) {
                        // mEndTime > remoteFileInfo.getFileStartTime()
                        // && mStartTime < remoteFileInfo.getFileEndTime()
                        selectedFirstFile = remoteFileInfo;
                        break;
                    }
                }

                if (null == selectedFirstFile) {
                    Log.e(TAG, "(run) --- selectedFirstFile is null");
                    return;
                }

                Calendar firstFileEndTime = selectedFirstFile.getFileEndTime();
                Calendar startTime = mStartTime;

                // The first file's end must lie at least 5 seconds (stream 1) or 3 seconds (stream
                // 0) after the start. For stream 1, with a file from 10:29:56 to 10:30:00 and a
                // selected start of 10:29:57, the gap is 3 s, so the start becomes 10:29:55. That
                // is before the file start, so it is clamped to 10:29:56 using the file's own
                // Calendar object.
                if (stream == 1) {
                    if (firstFileEndTime.getTimeInMillis() - mStartTime.getTimeInMillis() < 5 * 1000
                            && null != selectedFirstFile) {
                        Calendar firstFileStartTime = selectedFirstFile.getFileStartTime();
                        startTime = (Calendar) firstFileEndTime.clone();
                        startTime.add(Calendar.SECOND, -5);
                        if (startTime.compareTo(firstFileStartTime) <= 0) {
                            startTime = firstFileStartTime;
                        }
                    }
                } else {
                    if (firstFileEndTime.getTimeInMillis() - mStartTime.getTimeInMillis() < 3 * 1000
                            && null != selectedFirstFile) {
                        Calendar firstFileStartTime = selectedFirstFile.getFileStartTime();
                        startTime = (Calendar) firstFileEndTime.clone();
                        startTime.add(Calendar.SECOND, -3);
                        if (startTime.compareTo(firstFileStartTime) <= 0) {
                            startTime = firstFileStartTime;
                        }
                    }
                }

                // The device call uses the adjusted start but the unmodified mEndTime.
                int ret = device.startDownloadJni(startTime, mEndTime, 1 == stream, channel.getChannelId());

                // A busy response counts as a started request; any other code fails the start,
                // which also stops the device download and removes any partial file.
                if (BC_RSP_CODE.E_BC_SDK_BUSY.getValue() == ret || BC_RSP_CODE.E_BC_RSP_OK.getValue() == ret) {
                    mDownloadUIMode = GETTING_DOWNLOAD_INFO;
                } else {
                    onStartDownloadFailed(channel, true);
                    return;
                }

                // This delegate is later removed by delegate, not by command, in
                // onDownloadPageHide and the alarm-live listener.
                GlobalApplication.getInstance().getUIHandler()
                        .addDelegateToMap(BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE,
                                mDeviceStateCallback); // If it is started successfully,add state callback to map

                // A start-level failure or timeout is acted on only for the device of the
                // currently selected channel; reports from other devices are just logged.
                if (mStartDownloadDelegate == null) {
                    mStartDownloadDelegate = new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object object, int msgArg1) {
                            Log.d(TAG, "(successCallback) --- ");
                        }

                        @Override
                        public void failCallback(Object object, int msgArg1) {
                            if (object != null && object instanceof Device) {
                                final Device callbackDevice = (Device) object;
                                Channel selectedChannel = mChannelProvider.getCurrentChannel();
                                if (null != selectedChannel && callbackDevice == selectedChannel.getDevice()) {
                                    onStartDownloadFailed(channel, true);
                                } else {
                                    Log.e(TAG, "(successCallback) --- not the same device  selectedDevice : "
                                            + (null == selectedChannel ? null : selectedChannel.getDeviceId())
                                            + ";  callbackDevice : "
                                            + callbackDevice.getDeviceId());
                                }
                            }
                        }

                        @Override
                        public void timeoutCallback(Object object, int msgArg1) {
                            if (object != null && object instanceof Device) {
                                final Device callbackDevice = (Device) object;
                                Channel selectedChannel = mChannelProvider.getCurrentChannel();
                                if (null != selectedChannel && callbackDevice == selectedChannel.getDevice()) {
                                    onStartDownloadFailed(channel, true);
                                } else {
                                    Log.e(TAG, "(successCallback) --- not the same device  selectedDevice : "
                                            + (null == selectedChannel ? null : selectedChannel.getDeviceId())
                                            + ";  callbackDevice : "
                                            + callbackDevice.getDeviceId());
                                }
                            }
                        }
                    };
                }

                // add to map
                GlobalApplication.getInstance().getUIHandler()
                        .addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT, mStartDownloadDelegate);

                // Each success report from the current device advances the dialog; the first
                // report switches the dialog to the downloading phase, and a report whose
                // currentSize equals totalSize finishes the download.
                if (mDownloadProgressUpdateDelegate == null) {
                    mDownloadProgressUpdateDelegate = new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object object, int msgArg1) {
                            if (object != null && object instanceof Device) {
                                final Device callbackDevice = (Device) object;
                                Channel selectedChannel = mChannelProvider.getCurrentChannel();
                                if (null != selectedChannel && callbackDevice == selectedChannel.getDevice()) {
                                    DownloadProgress downloadProgress = callbackDevice.getDownloadProgress();
                                    if (null == downloadProgress) {
                                        Log.e(TAG, "(successCallback) --- downloadProgress is null");
                                        return;
                                    }

                                    // Reports arriving after the user closed the dialog are
                                    // ignored, so no finish is triggered from here.
                                    if (null == mDownloadDialog || !mDownloadDialog.isShowing()) {
                                        return;
                                    }

                                    // The first progress report promotes GETTING_DOWNLOAD_INFO to
                                    // DOWNLOADING and rebuilds the dialog text and button.
                                    if (mDownloadUIMode != DOWNLOADING) {
                                        onDownloadProcessStarted(selectedChannel);
                                    }

                                    int progress = 0;
                                    // Integer percentage: 250 of 1000 gives 25, and a non-positive
                                    // total leaves 0. Multiplying before dividing keeps small
                                    // fractions from truncating to zero.
                                    if (downloadProgress.totalSize > 0 && downloadProgress.currentSize >= 0) {
                                        progress = (int) (downloadProgress.currentSize * 100 / downloadProgress.totalSize);
                                    }
                                    mDownloadDialog.setProgress(progress);

                                    if (downloadProgress.currentSize == downloadProgress.totalSize) {
                                        onDownloadFinished(selectedChannel);
                                    }
                                } else {
                                    Log.e(TAG, "(successCallback) --- not the same device  selectedDevice : "
                                            + (null == selectedChannel ? null : selectedChannel.getDeviceId())
                                            + ";  callbackDevice : "
                                            + callbackDevice.getDeviceId());
                                }
                            }
                        }

                        @Override
                        public void failCallback(Object object, int msgArg1) {
                            // Failure and timeout here arrive with a Channel rather than a Device,
                            // and it must be the selected channel by identity.
                            if (object != null && object instanceof Channel) {
                                Channel selectedChannel = mChannelProvider.getCurrentChannel();
                                if (selectedChannel != object) {
                                    Log.e(TAG, "(successCallback) --- not the same channel");
                                    return;
                                }
                                // The channel passed on is the one captured by startDownload when
                                // this delegate was first built.
                                onFailedWhenDownloading(channel);
                            }
                        }

                        @Override
                        public void timeoutCallback(Object object, int msgArg1) {
                            if (object != null && object instanceof Channel) {
                                Channel selectedChannel = mChannelProvider.getCurrentChannel();
                                if (selectedChannel != object) {
                                    Log.e(TAG, "(successCallback) --- not the same channel");
                                    return;
                                }
                                onFailedWhenDownloading(channel);
                            }
                        }
                    };
                }

                // add to map
                GlobalApplication.getInstance().getUIHandler()
                        .addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT_PROGRESS, mDownloadProgressUpdateDelegate);
            }
        });
    }

    /**
     * Called on the first progress report. DOWNLOADING is set before the dialog check, so the mode
     * advances even when the dialog is gone; the progress bar and the cancel action are reset for
     * the new phase.
     */
    private void onDownloadProcessStarted(final Channel channel) {
        mDownloadUIMode = DOWNLOADING;

        if (null == mDownloadDialog || !mDownloadDialog.isShowing()) {
            return;
        }

        mDownloadDialog.setTitle(Utility.getResString(R.string.remote_playback_download_dialog_title));
        mDownloadDialog.setTopPanelText(Utility.getResString(R.string.remote_playback_download_dialog_downloading));

        mDownloadDialog.setSingleButton(Utility.getResString(R.string.common_dialog_cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDownloadCanceled(channel);
                        mDownloadDialog.dismiss();
                    }
                });

        mDownloadDialog.setProgress(0);

        mDownloadDialog.setBottomPanelText(Utility.getResString(R.string.remote_playback_download_dialog_alert_tip));
    }

    /**
     * Sets DOWNLOAD_FAILED at once, optionally stops and deletes on the device thread, and posts
     * the dialog swap to mHandler because callers include the device thread. Callers pass true
     * only after startDownloadJni has been called.
     */
    private void onStartDownloadFailed(Channel channel, boolean isShouldStopDownload) {
        mDownloadUIMode = DOWNLOAD_FAILED;

        if (isShouldStopDownload) {
            stopDownloadAndRemoveFile(channel.getDevice());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDownloadFailedDialog();
            }
        });
    }

    /**
     * stopDownloadJni returns the path of the file being written; a non-empty path is deleted, and
     * any exception during removal is caught and ignored.
     */
    private void stopDownloadAndRemoveFile(final Device device) {
        if (null == device) {
            return;
        }

        device.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                String file = device.stopDownloadJni();
                if (null != file) {
                    try {
                        if (!TextUtils.isEmpty(file)) {
                            Boolean ret = Utility.removeFile(file);
                            Log.d(TAG, "(run) --- removeFile file = " + file + ";  ret : " + ret);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Stops the device download without deleting the file, unlike cancel and failure, and turns
     * the dialog into a finished view showing the download folder; Done resets the mode and
     * returns to playback. The channel must have a device.
     */
    private void onDownloadFinished(final Channel channel) {
        mDownloadUIMode = DOWNLOAD_FINISH;

        channel.getDevice().postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                channel.getDevice().stopDownloadJni();
            }
        });

        // The device stop above is posted even when the user has already closed the dialog.
        if (null == mDownloadDialog || !mDownloadDialog.isShowing()) {
            return;
        }
        mDownloadDialog.setTitle(Utility.getResString(R.string.remote_playback_download_dialog_title));
        mDownloadDialog.setTopPanelText(Utility.getResString(R.string.remote_playback_download_dialog_downloaded));
        mDownloadDialog.setBottomPanelText(Utility
                .getResString(R.string.remote_playback_download_dialog_downloaded_save_path_android)
                + "\n"
                + GlobalApplication.getInstance().getDownloadFolder());
        mDownloadDialog.setSingleButton(Utility.getResString(R.string.common_dialog_done_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDownloadUIMode = NOT_DOWNLOAD;
                        mDownloadDialog.dismiss();
                        mPlayerStateProvider.gotoPlayback();
                    }
                });
        mDownloadDialog.setProgress(100);
    }

    /**
     * Deletes the partial file and drops both download delegates but shows no dialog; callers
     * dismiss the dialog themselves.
     */
    private void onDownloadCanceled(Channel channel) {
        mDownloadUIMode = NOT_DOWNLOAD;
        stopDownloadAndRemoveFile(channel.getDevice());
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT_PROGRESS);
    }

    /**
     * Same cleanup as cancel, then swaps in the failure dialog; unlike onStartDownloadFailed it
     * calls showDownloadFailedDialog directly rather than posting to mHandler.
     */
    private void onFailedWhenDownloading(Channel channel) {
        mDownloadUIMode = DOWNLOAD_FAILED;
        stopDownloadAndRemoveFile(channel.getDevice());
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_DOWNLOAD_CUT_PROGRESS);
        showDownloadFailedDialog();
    }

    /**
     * Replaces a showing dialog with a failure dialog and does nothing if none is showing. Retry
     * calls startDownload, which dismisses this dialog before building a new progress one; Cancel
     * resets the mode to NOT_DOWNLOAD.
     */
    private void showDownloadFailedDialog() {
        if (null == mDownloadDialog || !mDownloadDialog.isShowing()) {
            return;
        }
        mDownloadDialog.dismiss();
        DownloadDialog.Builder builder = new DownloadDialog.Builder(mPlayerStateProvider.getPlayerContext())
                .setTitle(Utility.getResString(R.string.remote_playback_download_dialog_title))
                .setTopPanelText(
                        Utility.getResString(R.string.remote_playback_download_dialog_get_download_info_failed))
                .setButtomPanelText(Utility.getResString(R.string.remote_playback_download_dialog_alert_tip))
                .setIsShowProgress(true)
                .setLeftButton(Utility.getResString(R.string.common_dialog_cancel_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDownloadUIMode = NOT_DOWNLOAD;
                                mDownloadDialog.dismiss();
                            }
                        })
                .setRightButton(Utility.getResString(R.string.common_dialog_retry_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();
                            }
                        });

        // The new dialog takes over mDownloadDialog, so later isShowing checks refer to it.
        mDownloadDialog = builder.getDialog();
        mDownloadDialog.show();
        mDownloadDialog.setProgress(0);
    }

    /**
     * Returns true on a 3G/4G network after showing a confirmation whose Yes button starts the
     * download and whose No button does nothing; any other network type returns false so the
     * caller starts right away.
     */
    private boolean detectNetWork() {
        boolean hasNetWork = false;
        BC_NET_TYPE type = Utility.getNetworkType(mPlayerStateProvider.getPlayerContext());
        if (BC_NET_TYPE.BCSDK_NET_TYPE_3G4G == type) {
            hasNetWork = true;

            // if current network is 3G/4G, the download will need user permit.
            AlertDialog.Builder builder = new AlertDialog.Builder(mPlayerStateProvider.getPlayerContext())
                    .setTitle(Utility.getResString(R.string.remote_playback_download_network_dialog_title))
                    .setMessage(Utility.getResString(R.string.remote_playback_download_network_dialog_message))
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                        }
                    })
                    .setNegativeButton(R.string.common_dialog_no_button, null);

            m3G4GNetworkDialog = builder.create();
            m3G4GNetworkDialog.show();
        } else {
            hasNetWork = false;
        }
        return hasNetWork;
    }

    /**
     * Returns false, after showing a low-space dialog, when the card is removed or when minSpace
     * is not below the free space. For example, 12,800 free blocks of 4,096 bytes is exactly
     * 52,428,800 bytes, which fails a 50 MiB minimum. Any other storage state, or an exception
     * while reading it, returns true and lets the download go ahead.
     */
    @SuppressWarnings("deprecation")
    private boolean detectSDCardCapacity(long minSpace) {

        boolean ret = true;
        try {
            String sdcard = Environment.getExternalStorageState();
            String state = Environment.MEDIA_MOUNTED;
            if (sdcard.equals(state)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(path.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();

                long availableByteSize = availCount * blockSize;
                Log.d(TAG, "(detectSDCardCapacity) ---availableByteSize =  " + availableByteSize);
                if (minSpace >= availableByteSize) {
                    ret = false;
                }
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                ret = false;
            }

            if (!ret) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mPlayerStateProvider.getPlayerContext())
                        .setTitle(Utility.getResString(R.string.remote_playback_download_memory_dialog_title))
                        .setMessage(Utility.getResString(R.string.remote_playback_download_memory_dialog_message))
                        .setPositiveButton(R.string.common_dialog_ok_button, null);
                mCapacityNotEnoughDialog = builder.create();
                mCapacityNotEnoughDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = true;
        }

        return ret;
    }

    /**
     * Locks the activity to sensor portrait and registers the alarm-live listener; the player
     * activity must be a MainActivity or the cast throws.
     */
    public void onDownloadPageShow() {
        Activity activity = mPlayerStateProvider.getPlayerActivity();
        if (null != activity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            ((MainActivity) activity).addGoToAlarmLiveListener(mOnGoToAlarmLiveListener);
        }
    }

    /**
     * Undoes onDownloadPageShow, then fails any active download, stops the device download
     * unconditionally and unregisters the connection-state delegate.
     */
    public void onDownloadPageHide() {
        Activity activity = mPlayerStateProvider.getPlayerActivity();
        if (null != activity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            ((MainActivity) activity).removeGoToAlarmLiveListener(mOnGoToAlarmLiveListener);
        }

        final Channel currentChannel = mChannelProvider.getCurrentChannel();
        if (null == currentChannel) {
            Log.e(TAG, "(onDownloadPageHide) --- currentChannel is null");
            return;
        }

        if (null != mDownloadDialog && mDownloadDialog.isShowing()
                && (mDownloadUIMode == DOWNLOADING || mDownloadUIMode == GETTING_DOWNLOAD_INFO)) {
            // Goes through the failure path, so the user sees the failure dialog rather than a
            // silent cancel.
            onFailedWhenDownloading(currentChannel);
        }

        if (null != currentChannel.getDevice()) {
            currentChannel.getDevice().postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    currentChannel.getDevice().stopDownloadJni();
                }
            });
        }

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mDeviceStateCallback);
    }

    // ++ Current Time
    public void onBarCurrentTimeChanged(Calendar currentTime) {
        // Stores the reference and moves the picker's play marker; the picker listeners also call
        // this before notifying the owner.
        this.mCurrentTime = currentTime;
        mDownLoadPicker.setCurrentPlayTime(currentTime);
    }

    public Calendar getCurrentTime() {
        return mCurrentTime;
    }

    // ++ Files Info
    public void setFilesInfo(List<RemoteFileInfo> fileList, Calendar selectedDate) {
        // Both arguments are required; the date is stored before the channel check, so dateToText
        // uses it even when the picker is not given the files.
        if (null == fileList || null == selectedDate) {
            Log.e(TAG, "(showDownloadPage) --- null == fileList || null == selectedDate");
            return;
        }

        this.mSelectedDate = selectedDate;
        Channel channel = mChannelProvider.getCurrentChannel();
        if (null == channel) {
            return;
        }

        mDownLoadPicker.setFilesInfo(fileList, selectedDate);
    }

    // ++ On SeekBar time changed listener
    public void setOnDownloadTimeListener(OnDownloadTimeListener onDownloadTimeListener) {
        this.mOnDownloadTimeListener = onDownloadTimeListener;
    }

    /**
     * Implemented by the owner to follow the picker: play-position resets, the start of a pick,
     * and each accepted range.
     */
    interface OnDownloadTimeListener {
        void onCurrentPlaybackTimeChanged(Calendar time);

        void onTimeStartChanging();

        void onTimeRangeChanged(Calendar startTime, Calendar endTime);
    }

    /**
     * Inclusive at both ends: with a range from 10:00:00 to 10:05:00, both endpoints return true
     * and 10:05:01 returns false. A null time or an unset range returns false.
     */
    public boolean isInSelectedTimeRange(Calendar time) {
        boolean ret = false;
        if (null == time) {
            Log.e(TAG, "(isInSelectedTimeRange) --- calendar is null");
            return false;
        }

        if (null == mStartTime || null == mEndTime) {
            Log.e(TAG, "(isInSelectedTimeRange) --- null == mStartTime || null == mEndTime");
            return false;
        }

        if (time.compareTo(mStartTime) >= 0 && time.compareTo(mEndTime) <= 0) {
            ret = true;
        }

        return ret;
    }

    public void setColorCapture(TimeSeeker.ColorCapture colorCapture) {
        mDownLoadPicker.setColorCapture(colorCapture);
    }

    /**
     * Returns the live references, so a caller that mutates them changes the selected range.
     */
    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }
}
