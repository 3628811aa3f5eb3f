/*
 * Runs the playback page: it keeps track of the channel being shown, searches its device for
 * recorded files of the selected day, draws them on a time seek bar coloured by file type, and
 * opens, seeks, stops and chains remote playback as the bar time moves. Device work such as
 * opening the device, searching files and opening or closing playback is posted to each device's
 * handler, while view changes go through mUIHandler and through callback delegates that the global
 * UI handler keys by command. mChannel, mSelectedDate, mPlayingRemoteFile and mSelectedFileTypes
 * are shared by nearly every method, and in the download sub-mode the DownloadController's bar
 * replaces the seek bar as the source of the current time. The constructor must call findView,
 * initData and setListener in that order, because each step uses fields set by the one before it.
 */
package com.android.bc.playback;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.bcsurface.YUVFrameData;
import com.android.bc.component.ListenVisibilityRelativeLayout;
import com.android.bc.component.SeekBarHorizontal;
import com.android.bc.component.SeekBarVertical;
import com.android.bc.component.TimeSeeker;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.ChannelRecordFileDayInfo;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.RemoteFileInfo;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerChannelsController;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.player.PLAYER_DEF;
import com.android.bc.remoteConfig.HDDFragment;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @file PlaybackController.java
 * @brief class for controller of playback page
 *
 * @interface IPlayerChannelsController For PlayerFragment
 * @interface IPlaybackProvider For DownloadController
 */
@SuppressWarnings("rawtypes,unchecked")
public class PlaybackController implements
        IPlayerChannelsController, IPlaybackProvider {

    /**
     * Supplies the player's current channel and channels by index; mChannel is this controller's
     * own reference and can lag behind the provider until onShow or onSelectedChannelChanged calls
     * onCurrentChannelUpdated.
     */
    private IPlayerChannelProvider mChannelProvider;
    /**
     * Gives access to the hosting activity, context and fragment, the sound state and whether the
     * download sub-mode is active, and switches the player between live, playback and download.
     */
    private IPlayerStateProvider mPlayerStateProvider;

    public PlaybackController(View rootView,
                              IPlayerChannelProvider channelProvider,
                              IPlayerStateProvider playerStateProvider) {
        // The providers are stored before findView because findView already reads the activity
        // from mPlayerStateProvider and hands both providers to the new DownloadController.
        this.mChannelProvider = channelProvider;
        this.mPlayerStateProvider = playerStateProvider;
        // Order matters: initData sets the selected state of buttons found by findView and moves
        // mPlaybackSeekBar, and setListener attaches listeners to those same views and to the
        // runnables created in initData.
        findView(rootView);
        initData();
        setListener();
    }

    /* For DownloadController */
    @Override
    public List<RemoteFileInfo> getFileListOfSelectedTypes() {
        // Starts as an empty list so that, with no channel, callers get an empty list instead of
        // null; otherwise the channel filters its remote files by the type strings in
        // mSelectedFileTypes.
        List<RemoteFileInfo> remoteFileInfoList = new ArrayList<>();
        if (mChannel == null) {
            Log.e(TAG, "(getFileListOfSelectedTypes) --- mChannel is null");
        } else {
            remoteFileInfoList = mChannel.getRemoteFilesOfSelectedTypes(mSelectedFileTypes);
        }
        return remoteFileInfoList;
    }

    /* For IPlayerChannelsController */
    @Override
    public void onSelectedChannelChanged(Channel oldChannel, Channel newChannel) {
        // If the channel changes while the download page is showing, the player first drops back
        // to the main playback sub-mode, so the download bar never shows files from the wrong
        // channel.
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            mPlayerStateProvider.gotoPlayback();
        }
        closePlaybackAction();
        // Only a different channel resets its status and starts a new search; selecting the
        // channel already shown just closes its playback.
        if (this.mChannel != newChannel) {
            onCurrentChannelUpdated(newChannel);
        }
    }

    @Override
    public void onVisibleChannelsChanged() {
        Log.e(TAG, "(onVisibleChannelsChanged) --- close all other battery devices");
    }

    @Override
    public void onNetworkChanged(BC_NET_TYPE netType) {
        //disabled
    }

    /**
     * @Description:
     * Updates the playback UI when the ability of the current device changes.
     * @param device current device
     */
    @Override
    public void onDeviceAbilityChanged(Device device) {
        // Uses the provider's current channel rather than mChannel and refreshes only when the
        // changed device owns that channel; updatePlaybackUIMode rechecks playback support and
        // disk state and redraws the seek bar.
        Channel curChannel = this.mChannelProvider.getCurrentChannel();
        if (curChannel != null) {
            if (curChannel.getDevice() != null) {
                if (curChannel.getDevice().equals(device)) {
                    Log.d(TAG, "(onDeviceAbilityChanged) --- ");
                    updatePlaybackUIMode();
                }
            }
        }
    }

    @Override
    public void onDeviceLoginStateChanged(Device device) {
        if (device != null) {
            BC_DEVICE_STATE_E deviceState = device.getDeviceState();
            // A device that is closing or closed cannot finish a search, so each of its channels
            // still marked as searching has its remote file list cleared.
            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSING == deviceState
                    || BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED == deviceState) {
                List<Channel> channels = device.getChannelList();
                for (Channel channel : channels) {
                    if (channel.getIsSearching()) {
                        channel.clearRemoteFiles();

                        //Current channel need to update UI
                        if (channel.equals(mChannelProvider.getCurrentChannel())) {
                            // An empty list rather than null is passed to both bars so the current
                            // channel's bars show no files for mSelectedDate.
                            List<RemoteFileInfo> fileList = new ArrayList<>();
                            mPlaybackSeekBar.setFilesInfo(fileList, mSelectedDate);
                            mDownloadController.setFilesInfo(fileList, mSelectedDate);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceCameraStateChanged(Device device) {
        //disabled
    }

    @Override
    public void onSoundStateChanged(boolean isSoundOn) {
        Channel curChannel = this.mChannelProvider.getCurrentChannel();
        if (curChannel != null) {
            // Mute is the inverse of the sound flag, so turning sound on unmutes playback of the
            // current channel.
            curChannel.setPlaybackMute(!isSoundOn);
        }
    }

    @Override
    public void onBtnPlayClicked() {
        onPlayButtonsClick();
    }

    @Override
    public void onBtnCaptureClicked() {
        onCaptureButtonsClick();
    }

    @Override
    public void onBtnRecordClicked() {
        onPlayRecordButtonsClick();
    }

    @Override
    public void onReconnectViewClick(int channelId) {
        // channelId is used as an index into the provider, and reconnecting reopens playback only
        // for the channel this controller is showing.
        if (mChannel == this.mChannelProvider.getChannelAtIndex(channelId)) {
            openPlaybackAction();
        }
    }

    @Override
    public void onBtnFluentClicked() {
        // Stream index 0 is the one startPlayback treats as the sub-stream when the device
        // supports sub-stream playback; onStreamChanged saves the choice and searches again.
        onStreamChanged(0);
    }

    @Override
    public void onBtnBalanceClicked() {

    }

    @Override
    public void onBtnClearClicked() {
        // Selects stream index 2; like index 0 it is saved on the channel and in the database
        // before files are searched again.
        onStreamChanged(2);
    }

    /**
     * Runs before a sub-mode switch. Leaving download hides its page, entering any sub-mode other
     * than MAIN resets a busy or failed refresh bar to REFRESH_SUCCEED, and playback is closed in
     * every case. Entering download also hands the filtered file list to the download bar and
     * opens the download page at the seek bar's current time, so the download bar starts where the
     * user was; playback is then reopened by onPlaybackModeDidChanged.
     */
    public void onPlaybackModeWillChanged(PLAYER_DEF.PLAYBACK_SUB_MODE src, PLAYER_DEF.PLAYBACK_SUB_MODE dest) {
        if (src != dest) {
            if (src == PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD) {
                mDownloadController.onDownloadPageHide();
            }

            if (dest != PLAYER_DEF.PLAYBACK_SUB_MODE.MAIN) {
                if (mRefreshBar != null
                        && mRefreshBar.getMode() != PlaybackRefreshBar.MODE.REFRESH_SUCCEED) {
                    mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_SUCCEED);
                }
            }

            if (PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD == dest) {
                closePlaybackAction();
                mDownloadController.setFilesInfo(getFileListOfSelectedTypes(), mSelectedDate);
                mDownloadController.showDownloadPage(mPlaybackSeekBar.getCurrentTimeDate());
                mDownloadController.onDownloadPageShow();
            } else {
                closePlaybackAction();
            }
        }
    }

    /**
     * Playback is reopened only after entering download, where openPlaybackAction reads the
     * download bar's time and selected range instead of the seek bar.
     */
    public void onPlaybackModeDidChanged(PLAYER_DEF.PLAYBACK_SUB_MODE src, PLAYER_DEF.PLAYBACK_SUB_MODE dest) {
        if (src != dest && PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD == dest) {
            openPlaybackAction();
        }
    }

    @Override
    public boolean acceptChangeScreenMode() {
        // Returning false keeps the player from changing its screen layout while this page is
        // active.
        return false;
    }

    @Override
    public boolean acceptElectronicZoomIn() {
        Channel channel = mChannelProvider.getCurrentChannel();
        // Electronic zoom is offered only while the current channel reports playback status 6.
        return (channel != null && 6 == channel.getPlaybackStatus());
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Swaps the active bar between the landscape horizontal bar and the portrait vertical bar.
        // The listener, the zoom scale in margin per minute, the current time and the file list
        // are copied onto the next bar so it shows exactly what the old one showed; after the swap
        // every mPlaybackSeekBar call reaches the new bar.
        if (mPlaybackSeekBar == null) {
            Log.e(TAG, "(refreshSeekBarOnOrientationChange) --- is null");
        } else {
            TimeSeeker nextSeekBar;
            if (isLandscape) {
                // The calendar dialog is dismissed when turning to landscape.
                hideCalendarFragment(false);
                nextSeekBar = mPlaybackLandScapeSeekBar;
            } else {
                nextSeekBar = mVerticalSeekBar;
            }
            nextSeekBar.setOnTimeValueChangeListener(mTimeValueChangeListener);

            // The scale is read from the outgoing bar so a zoomed-in view keeps the same minutes
            // per screen after rotating.
            float scale = mPlaybackSeekBar.getScaleMarginPerMinute();
            nextSeekBar.setScaleMarginPerMinute(scale);
            Calendar currentTime = mPlaybackSeekBar.getCurrentTimeDate();
            nextSeekBar.setCurrentTime(currentTime);
            nextSeekBar.setFilesInfo(getFileListOfSelectedTypes(), mSelectedDate);
            mPlaybackSeekBar = nextSeekBar;
        }
    }

    @Override
    public void onShow() {

        // The reminder loop is started here and stopped in onHide; start does nothing while a
        // thread is already held.
        mRemindRefreshThread.start();

        Channel channel = mChannelProvider.getCurrentChannel();

        //Reset playback status after changing channel
        if (channel != this.mChannel) {
            onCurrentChannelUpdated(channel);
        } else {
            // With the same channel, the layouts are rechecked and files searched again only when
            // playback is usable; false keeps the bar where it was instead of jumping to the first
            // file.
            boolean isPlaybackOkForPlaybackModule = updatePlaybackUIMode();
            if (isPlaybackOkForPlaybackModule) {
                playbackFilesSearch(false);
            }
        }

        // The download page is told it is visible again only when the page was left in download
        // sub-mode.
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            mDownloadController.onDownloadPageShow();
        }

        //handles the callback of device state
        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(
                BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE,
                mDeviceStateCallbackDelegate);
    }

    @Override
    public void onHide() {
        // Undoes onShow: hides the download page if in use, ends the reminder loop, closes
        // playback and removes the connection-state, file-search and date-search delegates so
        // their callbacks no longer reach this page.
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            mDownloadController.onDownloadPageHide();
        }
        mRemindRefreshThread.stop();
        closePlaybackAction();
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_CONNECTION_STATE_CHANGE,
                mDeviceStateCallbackDelegate);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mFilesSearchCallbackDelegate);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mDatesSearchCallbackDelegate);

        // The refresh bar is reset so a spinner, failure or reminder state is not left showing for
        // the next time the page appears.
        mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_SUCCEED);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onScreenModeWillChange(PLAYER_DEF.SCREEN_MODE curMode, PLAYER_DEF.SCREEN_MODE nextMode) {
        // Only SCREEN_MODE.ONE is expected during playback; any other mode is logged, not blocked.
        if (PLAYER_DEF.SCREEN_MODE.ONE != nextMode) {
            Log.e(TAG, "(onScreenModeWillChange) --- screen mode should not be changed while playback.");
        }
    }

    @Override
    public void onScreenModeDidChanged(PLAYER_DEF.SCREEN_MODE curMode, PLAYER_DEF.SCREEN_MODE nextMode) {
        if (PLAYER_DEF.SCREEN_MODE.ONE != nextMode) {
            Log.e(TAG, "(onScreenModeChanged) --- screen mode should not be changed while playback.");
        }
    }


    /* Internal methods */
    private static final String TAG = "PlaybackController";

    /**
     * Posted with FRAME_WAIT_TIMEOUT by each decoded frame and when the status becomes 7; each
     * frame cancels and re-posts it, so it only runs after 20 s with no frames and then stops
     * playback of mChannel.
     */
    private class FrameWaitTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- mChannel is null");
                return;
            }
            stopPlayback();
        }
    }

    /**
     * Bridges the seek bars to the controller: a drag start blocks frame-driven bar updates, a
     * drag end reopens playback at the chosen time, and each time change redraws the time label.
     */
    private class PlaybackTimeValueChangeListener implements TimeSeeker.TimeValueChangeListener {

        @Override
        public void onSeekStart(Calendar calendar) {
            onSeekStateChanged(true);
        }

        @Override
        public void onSeekFinished(Calendar seekTime) {
            onPlaybackSeekFinished(seekTime);
        }

        @Override
        public void onTimeValueChange(Calendar curTime) {
            if (null == curTime) {
                Log.e(TAG, "(onSeekBarTimeChanged) --- currentTime is null");
                return;
            }
            updateCurrentTimeView(curTime);
        }
    }

    /**
     * Background loop that checks every 100 ms how long ago the shown channel was last searched;
     * once more than REFRESH_REMINDER_INTERVAL has passed and the channel has files, it posts
     * NEED_REFRESH to the refresh bar unless a refresh is running. mSession ends the loop: run
     * copies it at start and leaves when stop or a later start changes it.
     */
    private class RemindRefreshThread {
        private Thread mThread;
        /**
         * Generation counter; any change tells the running loop to exit after its current sleep.
         */
        private int mSession;

        private Runnable mThreadRunnable = new Runnable() {
            @Override
            public void run() {
                // The session is copied once, so a later stop or start makes the loop condition
                // false and the thread ends within about 100 ms.
                int session = mSession;
                while (session == mSession) {
                    // mChannel is read once per pass so the channel cannot change between the
                    // checks below.
                    final Channel channel = mChannel;
                    if (channel != null) {
                        long lastTime = channel.getLastSearchMillis();
                        long curTime = System.currentTimeMillis();
                        // Strictly greater: with REFRESH_REMINDER_INTERVAL at 3 600 000 ms, a
                        // search at time 0 triggers the reminder from 3 600 001 ms, not at exactly
                        // 3 600 000 ms.
                        if (curTime - lastTime > REFRESH_REMINDER_INTERVAL) {
                            //more than REFRESH_REMINDER_INTERVAL milliseconds since the last search
                            if (PlaybackRefreshBar.MODE.REFRESHING != mRefreshBar.getMode()
                                    && channel.hasRemoteFiles()) {
                                // View changes must run on the UI thread, so the mode change is
                                // posted rather than set from this background thread.
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshBar.setMode(PlaybackRefreshBar.MODE.NEED_REFRESH);
                                    }
                                });
                            }
                        }
                    }
                    // The 100 ms sleep sets both the polling rate and how quickly the loop notices
                    // a new session.
                    Utility.threadSleep(100);
                }
            }
        };

        /**
         * Only starts when no thread is held; because stop clears mThread, the next start creates
         * a new thread under a new session, and the old one exits on its next check.
         */
        void start() {
            if (null == mThread) {
                mThread = new Thread(mThreadRunnable);
                mSession++;
                mThread.start();
            }
        }

        void stop() {
            // Bumping the session is what ends the loop; clearing mThread allows start to create a
            // fresh thread.
            mSession++;
            mThread = null;
        }
    }

    /**
     * False while the user drags and for 1.5 s after; while false, decoded frames do not move the
     * bar, so frames from the file still playing cannot overwrite the position the user chose.
     */
    private boolean mIsAllowUpdateSeekBarTime;

    private AllowUpdateSeekBarTimeRunnable mAllowUpdateSeekBarTimeRunnable;

    private class AllowUpdateSeekBarTimeRunnable implements Runnable {

        @Override
        public void run() {
            mIsAllowUpdateSeekBarTime = true;
        }
    }

    /**
     * On drag start updates are blocked and both a pending re-enable and a pending next-file jump
     * are cancelled, so neither moves the bar mid-drag. On drag end updates stay blocked and are
     * re-enabled 1500 ms later; removing the earlier runnable first keeps only one re-enable
     * pending.
     */
    private void onSeekStateChanged(boolean start) {
        if (start) {
            mIsAllowUpdateSeekBarTime = false;
            mUIHandler.removeCallbacks(mAllowUpdateSeekBarTimeRunnable);
            mUIHandler.removeCallbacks(mGotoNextFileRunnable);
        } else {
            mIsAllowUpdateSeekBarTime = false;
            mUIHandler.removeCallbacks(mAllowUpdateSeekBarTimeRunnable);
            final int ALLOW_UPDATE_PLAYBACK_TIME_DELAY_TIME = 1500;
            mUIHandler.postDelayed(mAllowUpdateSeekBarTimeRunnable,
                    ALLOW_UPDATE_PLAYBACK_TIME_DELAY_TIME);
        }
    }

    /**
     * Returns the first file in list order whose start is strictly after baseTime, or null if none
     * or if there is no channel. Example: files at 08:00 and 09:00 with baseTime 08:30 give the
     * 09:00 file; baseTime exactly 09:00 skips that file because after is strict.
     */
    private RemoteFileInfo getNextFileOfTime(Calendar baseTime) {

        RemoteFileInfo nextFileInfo = null;

        if (baseTime != null) {
            if (mChannel == null) {
                Log.e(TAG, "(getNextFileOfTime) --- mChannel is null");
            } else {
                List<RemoteFileInfo> fileList = getFileListOfSelectedTypes();
                if (fileList == null || fileList.size() == 0) {
                    return nextFileInfo;
                }

                RemoteFileInfo tempFileInfo;

                for (int i = 0; i < fileList.size(); i++) {
                    tempFileInfo = fileList.get(i);
                    if (tempFileInfo.getFileStartTime().after(baseTime)) {
                        nextFileInfo = tempFileInfo;
                        break;
                    }
                }
            }
        }
        return nextFileInfo;
    }

    /**
     * Handles the end of a drag on the main bar and only acts while playback is open. If the time
     * falls inside a file, playback is stopped and restarted so startPlayback reads the new bar
     * time; in a gap the bar jumps to the next file's start first, and past the last file playback
     * is just stopped. Any exception is caught and printed.
     */
    private void onPlaybackSeekFinished(Calendar seekTime) {
        if (null == seekTime) {
            Log.e(TAG, "(onPlaybackSeekFinished) --- seekTime is null");
            return;
        }

        try {
            // Runs before the open check so bar updates are re-enabled 1.5 s later even when no
            // playback is open.
            onSeekStateChanged(false);

            if (mChannel == null || !mChannel.getIsPlaybackInOpen()) {
                return;
            }

            Device device = mChannel.getDevice();
            if (device == null) {
                Log.e(TAG, "(seekStop) --- device is null");
                return;
            }

            // Lookup uses the filtered list, so a time inside a file of a deselected type counts
            // as a gap.
            RemoteFileInfo remoteFileInfo = getPlaybackFileByTime(seekTime);

            if (null != remoteFileInfo) {
                stopPlayback();
                startPlayback();
            } else {
                RemoteFileInfo nextFileInfo = getNextFileOfTime(seekTime);

                if (nextFileInfo == null) {
                    stopPlayback();
                    return;
                }

                // Moving the bar before restarting matters because startPlayback looks up its file
                // from the bar's current time.
                Calendar nextStartCalendar = nextFileInfo.getFileStartTime();
                mPlaybackSeekBar.setCurrentTime(nextStartCalendar);
                stopPlayback();
                startPlayback();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One hour in milliseconds, used by the reminder loop.
     */
    public static final int REFRESH_REMINDER_INTERVAL = 3600 * 1000;
    /**
     * 20 000 ms without a frame, or in status 7, stops playback.
     */
    public static final int FRAME_WAIT_TIMEOUT = 20000;

    /**
     * File opened by the last startPlayback; set on the device handler thread and cleared by
     * stopPlayback. Frame handling, type filtering and the next-file runnable all stop early when
     * it is null.
     */
    private RemoteFileInfo mPlayingRemoteFile;

    /**
     * Type strings compared exactly, case included, with RemoteFileInfo.getFileType; all three are
     * selected at start and each type button toggles one.
     */
    private ArrayList<String> mSelectedFileTypes;

    /**
     * Channel this page shows; it is replaced only in onCurrentChannelUpdated and may differ from
     * the provider's current channel until then.
     */
    private Channel mChannel;
    /**
     * Points to whichever of the vertical or landscape bar is active; onOrientationChanged swaps
     * it and copies its state across.
     */
    private TimeSeeker mPlaybackSeekBar;

    /*--- reference of views start ---*/
    private LinearLayout mManualFileTypeLayout;
    private LinearLayout mNormalFileTypeLayout;
    private LinearLayout mAlarmFileTypeLayout;
    private ImageView mManualFileTypeButton;
    private ImageView mNormalFileTypeButton;
    private ImageView mAlarmFileTypeButton;
    private RelativeLayout mChooseTypeLayout;

    private RelativeLayout mCurrentTimeLayout;
    private TextView mCurrentDayText;
    private TextView mCurrentTimeText;

    private PlaybackRefreshBar mRefreshBar;
    private ImageView mLastDayButton;
    private ImageView mNextDayButton;

    private ImageView mClosePlaybackButton;
    private ImageView mDownloadButton;
    private SeekBarVertical mVerticalSeekBar;
    private SeekBarHorizontal mPlaybackLandScapeSeekBar;

    private View mContentView;
    private MainActivity mActivity;

    private TextView mNeedFormatText;
    private TextView mNoHddText;
    private Button mGoFormatButton;
    private ViewGroup mNoHDDLayout;
    private ListenVisibilityRelativeLayout mHasPlaybackLayout;
    private ViewGroup mNeedFormatLayout;
    private ViewGroup mNotSupportPlaybackLayout;
    /*--- reference of views end ---*/

    private int mPlaybackStatus;
    /**
     * Label format, so 14:05:09 is shown as "14 : 05 : 09".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH : mm : ss");

    /**
     * Created in initData on the thread that builds the controller; every delayed runnable and
     * posted bar update goes through it.
     */
    private Handler mUIHandler;
    private FrameWaitTimeoutRunnable mFrameWaitTimeoutRunnable;
    /**
     * Day whose files are searched and drawn; searches use only its year, month and day to build
     * the 00:00:00 to 23:59:59 range.
     */
    private Calendar mSelectedDate;
    private GotoNextFileRunnable mGotoNextFileRunnable;
    private TimeSeeker.TimeValueChangeListener mTimeValueChangeListener;

    private DownloadController mDownloadController;

    private ICallbackDelegate mDeviceStateCallbackDelegate;
    private ICallbackDelegate mFilesSearchCallbackDelegate;
    private ICallbackDelegate mDatesSearchCallbackDelegate;
    private RemindRefreshThread mRemindRefreshThread;

    /**
     * Needs the views from findView. Marks the three type buttons selected to match the three
     * default type strings, sets the shown day and bar time to now, sets mPlaybackStatus to 1, and
     * calls onCurrentChannelUpdated(null) so every state layout starts hidden and the type filter
     * invisible.
     */
    private void initData() {
        mUIHandler = new Handler();
        mRemindRefreshThread = new RemindRefreshThread();
        mFrameWaitTimeoutRunnable = new FrameWaitTimeoutRunnable();
        mGotoNextFileRunnable = new GotoNextFileRunnable();

        mSelectedFileTypes = new ArrayList<>();
        mSelectedFileTypes.add("Alarm");
        mSelectedFileTypes.add("Manual");
        mSelectedFileTypes.add("SChedule");

        mAlarmFileTypeButton.setSelected(true);
        mManualFileTypeButton.setSelected(true);
        mNormalFileTypeButton.setSelected(true);

        mPlaybackStatus = 1;
        // mSelectedDate is set before anything can search, since playbackFilesSearch clones it to
        // build its range.
        updateSelectedDayDataAndView(Calendar.getInstance());
        mPlaybackSeekBar.setCurrentTime(Calendar.getInstance());
        updateCurrentTimeView(Calendar.getInstance());

        //update mHasPlaybackLayout UI
        onCurrentChannelUpdated(null);

        // Frame-driven bar updates start enabled; the runnable that re-enables them after a drag
        // is created here.
        mIsAllowUpdateSeekBarTime = true;
        mAllowUpdateSeekBarTimeRunnable = new AllowUpdateSeekBarTimeRunnable();
    }

    /**
     * Only looks up views and builds helpers; the refresh bar and DownloadController find their
     * own views from rootView. Most views sit under the playback menu layout, but the landscape
     * bar is looked up from rootView.
     */
    private void findView(final View rootView) {

        //Find refresh button and last day button
        mRefreshBar = new PlaybackRefreshBar(rootView);

        mContentView = rootView.findViewById(R.id.playback_menu_layout);
        // The cast requires the player activity to be a MainActivity; mActivity is used for toasts
        // and for the fragment manager of the calendar dialog.
        mActivity = (MainActivity) mPlayerStateProvider.getPlayerActivity();

        mVerticalSeekBar = (SeekBarVertical) mContentView.findViewById(R.id.playback_tools_time_seek_bar);

        // The portrait bar is active first; onOrientationChanged may later point mPlaybackSeekBar
        // at the landscape bar.
        mPlaybackSeekBar = mVerticalSeekBar;

        mManualFileTypeButton = (ImageView) mContentView.findViewById(R.id.manual_type_button);
        mNormalFileTypeButton = (ImageView) mContentView.findViewById(R.id.normal_type_button);
        mAlarmFileTypeButton = (ImageView) mContentView.findViewById(R.id.alarm_type_button);

        mManualFileTypeLayout = (LinearLayout) mContentView.findViewById(R.id.manual_type_layout);
        mNormalFileTypeLayout = (LinearLayout) mContentView.findViewById(R.id.normal_type_layout);
        mAlarmFileTypeLayout = (LinearLayout) mContentView.findViewById(R.id.alarm_type_layout);
        mChooseTypeLayout = (RelativeLayout) mContentView.findViewById(R.id.choose_type_layout);

        mCurrentTimeLayout = (RelativeLayout) mContentView.findViewById(R.id.playback_current_day_layout);
        mCurrentTimeText = (TextView) mContentView.findViewById(R.id.playback_current_time_text);
        mCurrentDayText = (TextView) mContentView.findViewById(R.id.current_day_text);
        mLastDayButton = (ImageView) mContentView.findViewById(R.id.go_last_day_button);
        mNextDayButton = (ImageView) mContentView.findViewById(R.id.go_next_day_button);

        mClosePlaybackButton = (ImageView) mContentView.findViewById(R.id.playback_cancel_button);
        mDownloadButton = (ImageView) mContentView.findViewById(R.id.download_button);

        // Kept apart from mPlaybackSeekBar so onOrientationChanged can switch to it and copy state
        // across.
        mPlaybackLandScapeSeekBar = (SeekBarHorizontal) rootView.findViewById(R.id.playback_landscape_toolbar);

        // DownloadController receives this controller as its provider and reads the filtered file
        // list through getFileListOfSelectedTypes.
        mDownloadController = new DownloadController(rootView,
                mChannelProvider, mPlayerStateProvider, this);

        mHasPlaybackLayout = (ListenVisibilityRelativeLayout) mContentView.findViewById(R.id.playback_work_normal_layout);
        mNeedFormatLayout = (ViewGroup) mContentView.findViewById(R.id.playback_need_format_layout);
        mNeedFormatText = (TextView) mContentView.findViewById(R.id.playback_need_format_text);
        mNoHDDLayout = (ViewGroup) mContentView.findViewById(R.id.playback_no_hdd_layout);
        mNoHddText = (TextView) mContentView.findViewById(R.id.playback_no_hdd_text);
        mNotSupportPlaybackLayout = (ViewGroup) mContentView.findViewById(R.id.not_support_playback_layout);
        mGoFormatButton = (Button) mContentView.findViewById(R.id.playback_format_button);
    }

    private void setListener() {
        mTimeValueChangeListener = new PlaybackTimeValueChangeListener();
        // The listener is kept in a field because onOrientationChanged reattaches it to whichever
        // bar becomes active.
        mPlaybackSeekBar.setOnTimeValueChangeListener(mTimeValueChangeListener);

        mManualFileTypeLayout.setOnClickListener(new ManualFileTypeClickListener());
        mNormalFileTypeLayout.setOnClickListener(new NormalFileTypeClickListener());
        mAlarmFileTypeLayout.setOnClickListener(new AlarmFileTypeClickListener());
        mCurrentTimeLayout.setOnClickListener(new EditCalendarClickListener());
        mRefreshBar.setRefreshOnClickListener(new RefreshFileClick());

        // Registered for connection-state changes in onShow and removed in onHide; it closes
        // playback when the device of mChannel leaves both the opening and open-succeeded states.
        mDeviceStateCallbackDelegate = new ICallbackDelegate() {
            @Override
            public void successCallback(Object obj, int requestId) {
                if (null != obj && obj instanceof Device) {
                    Channel channel = mChannel;
                    if (channel != null && channel.getDevice() != null) {
                        Device deviceCallback = (Device) obj;
                        if (channel.getDevice().equals(deviceCallback)) {
                            BC_DEVICE_STATE_E deviceState = deviceCallback.getDeviceState();
                            // Any other state, such as closing or closed, means the stream cannot
                            // continue.
                            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED != deviceState
                                    && BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING != deviceState) {
                                closePlaybackAction();
                            }
                        }
                    }
                }
            }

            @Override
            public void failCallback(Object obj, int requestId) {

            }

            @Override
            public void timeoutCallback(Object obj, int requestId) {

            }

        };

        // The close button switches the player to live view.
        mClosePlaybackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerStateProvider.gotoLive();

            }
        });

        // One colour capture is shared by all three bars so a file has the same colour on each.
        TimeSeekFileColorCapture capture = new TimeSeekFileColorCapture();
        mPlaybackSeekBar.setColorCapture(capture);
        mDownloadController.setColorCapture(capture);
        mPlaybackLandScapeSeekBar.setColorCapture(capture);

        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerStateProvider.gotoDownload();
            }
        });

        // Download bar events: a new range or a moved current time reopens playback through
        // onDownloadSeekFinished at that time, and a drag start blocks frame-driven updates like
        // the main bar.
        mDownloadController.setOnDownloadTimeListener(new DownloadController.OnDownloadTimeListener() {
            @Override
            public void onTimeRangeChanged(Calendar fromTime, Calendar toTime) {
                onDownloadSeekFinished(fromTime);
            }

            @Override
            public void onTimeStartChanging() {
                onSeekStateChanged(true);
            }

            @Override
            public void onCurrentPlaybackTimeChanged(Calendar time) {
                Log.d(TAG, "(onCurrentPlaybackTimeChanged) --- "
                        + time.get(Calendar.HOUR) + ":"
                        + time.get(Calendar.MINUTE) + ":"
                        + time.get(Calendar.SECOND));
                onDownloadSeekFinished(time);
            }
        });

        // Steps one day back from the active time source, keeping the time of day; for example
        // 10:30 on the 5th becomes 10:30 on the 4th. The bar's files are cleared, the bar moved,
        // and a search runs that jumps to the first file of that day.
        mLastDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar currentTime = getCurrentTime();
                if (null == currentTime) {
                    Log.e(TAG, "(onClick) --- currentTime is null");
                    return;
                }

                // Cloned so the Calendar held by the bar is not changed in place.
                Calendar afterRoll = (Calendar)currentTime.clone();
                afterRoll.add(Calendar.DAY_OF_MONTH, -1);
                Calendar selectedDate = (Calendar) afterRoll.clone();
                updateSelectedDayDataAndView(selectedDate);
                mPlaybackSeekBar.setFilesInfo(null, mSelectedDate);
                mPlaybackSeekBar.setCurrentTime(afterRoll);
                playbackFilesSearch(true);
            }
        });

        // Same as the previous-day button but one day forward.
        mNextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar currentTime = getCurrentTime();

                if (null == currentTime) {
                    Log.e(TAG, "(onClick) --- currentTime is null");
                    return;
                }

                Calendar afterRoll = (Calendar) currentTime.clone();
                // Calendar.add rolls month and year, so 31 January becomes 1 February.
                afterRoll.add(Calendar.DAY_OF_MONTH, 1);

                Calendar selectedDate = (Calendar)afterRoll.clone();
                updateSelectedDayDataAndView(selectedDate);
                mPlaybackSeekBar.setFilesInfo(null, mSelectedDate);
                mPlaybackSeekBar.setCurrentTime(afterRoll);
                playbackFilesSearch(true);
            }
        });

        // Opens the disk page for the current device: remote managers are initialised, a clone of
        // the device and the channel are stored as the edit targets, and HDDFragment is shown as a
        // sub-fragment of the player.
        mGoFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Channel channel = mChannelProvider.getCurrentChannel();
                if (null == channel) {
                    return;
                }

                Device device = channel.getDevice();
                if (null == device) {
                    return;
                }

                // Initialised on the original device before cloning, so the clone is made after
                // this call.
                device.initRemoteManagerOfDeviceAndChannels();
                Device editDevice = (Device) device.clone();

                GlobalAppManager.getInstance().setEditDevice(editDevice);
                GlobalAppManager.getInstance().setEditChannel(channel);

                HDDFragment hddFragment = new HDDFragment();
                mPlayerStateProvider.getFragment().goToSubFragment(hddFragment);
            }
        });

        // When the normal playback layout is hidden, a busy, failed or reminder state on the
        // refresh bar is reset to REFRESH_SUCCEED.
        mHasPlaybackLayout.setOnVisibilityChangedListener(new ListenVisibilityRelativeLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility != View.VISIBLE) {
                    if (mRefreshBar != null
                            && mRefreshBar.getMode() != PlaybackRefreshBar.MODE.REFRESH_SUCCEED) {
                        mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_SUCCEED);
                    }
                }
            }
        });
    }

    /**
     * Gives the bar colour of a file. IPC devices always get the timing colour. Otherwise the file
     * type picks the colour, and an "All" file takes it from the selected types: one selected type
     * gives that type's colour, two give the alarm colour if Alarm is among them and the timing
     * colour if not, and none or three give the timing colour. Unknown types get the timing
     * colour.
     */
    private class TimeSeekFileColorCapture implements TimeSeeker.ColorCapture {

        @Override
        public int getColorByFile(RemoteFileInfo file) {
            Channel channel = mChannel;
            // A missing channel, file or device gets transparent so nothing is drawn for that
            // file.
            if (channel == null || file == null || channel.getDevice() == null) {
                Log.e(TAG, "(getColorByFile) --- mChannel is null");
                return Utility.getResColor(R.color.transparent);
            }

            int fileColor = 0;
            Device device = channel.getDevice();
            if (device.getIsIPCDevice()) {
                fileColor = Utility.getResColor(R.color.playback_timing_type_file);
            } else {
                String fileType = file.getFileType();
                if ("SChedule".equals(fileType)) {
                    fileColor = Utility.getResColor(R.color.playback_timing_type_file);
                } else if ("Manual".equals(fileType)) {
                    fileColor = Utility.getResColor(R.color.playback_manual_type_file);
                } else if ("Alarm".equals(fileType)) {
                    fileColor = Utility.getResColor(R.color.playback_alarm_type_color);
                } else if ("All".equals(fileType)) {
                    // Example: only Manual selected gives the manual colour; Manual and Alarm give
                    // the alarm colour; Manual and SChedule give the timing colour.
                    if (mSelectedFileTypes.size() == 1) {
                        if (mSelectedFileTypes.contains("Alarm")) {
                            fileColor = Utility.getResColor(R.color.playback_alarm_type_color);
                        } else if (mSelectedFileTypes.contains("Manual")) {
                            fileColor = Utility.getResColor(R.color.playback_manual_type_file);
                        } else {
                            fileColor = Utility.getResColor(R.color.playback_timing_type_file);
                        }
                    } else if (mSelectedFileTypes.size() == 2) {
                        if (mSelectedFileTypes.contains("Alarm")) {
                            fileColor = Utility.getResColor(R.color.playback_alarm_type_color);
                        } else {
                            fileColor = Utility.getResColor(R.color.playback_timing_type_file);
                        }
                    } else {
                        fileColor = Utility.getResColor(R.color.playback_timing_type_file);
                    }
                } else {
                    fileColor = Utility.getResColor(R.color.playback_timing_type_file);
                }
            }
            return fileColor;
        }
    }

    /**
     * @Description: Update the seekbar time from the frame timestamp and
     * schedule switching to the next file near the end of the playing file.
     */
    public void onPlaybackVideoDataChanged(Channel channel) {
        // Frames for any channel other than the one shown are ignored.
        if (channel != this.mChannel || null == mChannel) {
            return;
        }

        final Device device = mChannel.getDevice();

        if (device == null) {
            Log.e(TAG, "(onPlaybackVideoDataChanged) --- device is null");
            return;
        }

        // Every frame pushes the 20 s no-frame timeout forward.
        mUIHandler.removeCallbacks(mFrameWaitTimeoutRunnable);
        mUIHandler.postDelayed(mFrameWaitTimeoutRunnable,
                FRAME_WAIT_TIMEOUT);

        // Download sub-mode has its own handler, which also stops playback once the time leaves
        // the selected range.
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            onDownloadVideoDataChanged(channel);
        } else {
            YUVFrameData frameData = mChannel.getPlaybackFrameData();
            if (frameData == null) {
                return;
            }

            // While a drag or its 1.5 s settle time is in progress, frames neither move the bar
            // nor schedule a next file.
            if (!mIsAllowUpdateSeekBarTime) {
                return;
            }

            final long pbStamp = frameData.getPts();

            if (mPlayingRemoteFile == null) {
                Log.e(TAG, "(run) --- mPlayingRemoteFile is null");
                return;
            }

            Calendar seekBarNewCurrentTime = null;

            // Base time: the playing file's start for devices that cannot seek, otherwise the time
            // the device opened playback at; the frame pts is then added to it.
            if (mChannel.getDevice().getCanNotSupportPlaybackSeek()) {
                seekBarNewCurrentTime = (Calendar) mPlayingRemoteFile.getFileStartTime().clone();
            } else {
                Calendar playbackOpenTime = device.getCurPlaybackOpenTime();

                if (playbackOpenTime == null) {
                    Log.e(TAG, "(run) ---playbackOpenTime is null");
                    return;
                }
                seekBarNewCurrentTime = (Calendar) playbackOpenTime.clone();
            }

            // pts is divided by 1000 and added as whole seconds; for example pts 75 500 adds 75 s,
            // so an open time of 10:00:00 shows 10:01:15.
            final int stampTime = (int) (pbStamp / 1000);

            seekBarNewCurrentTime.add(Calendar.SECOND, stampTime);

            mPlaybackSeekBar.setCurrentTime(seekBarNewCurrentTime);

            Calendar endCalendar = mPlayingRemoteFile.getFileEndTime();

            // At or past the file's end the next file is posted at once; within 10 s of the end it
            // is scheduled 2 s after the expected end, e.g. 4 s left runs it in 6 s. The earlier
            // one is removed first so only one is pending, and each frame recomputes it.
            if (seekBarNewCurrentTime.compareTo(endCalendar) >= 0) {
                Log.d(TAG, "(onPlaybackVideoDataChanged) ---  start next file immediately");
                mUIHandler.removeCallbacks(mGotoNextFileRunnable);
                mUIHandler.post(mGotoNextFileRunnable);
            } else {
                long deltaMillis = endCalendar.getTimeInMillis() - seekBarNewCurrentTime.getTimeInMillis();
                if (deltaMillis < 10 * 1000) {
                    mUIHandler.removeCallbacks(mGotoNextFileRunnable);
                    mUIHandler.postDelayed(mGotoNextFileRunnable, 2 * 1000 + deltaMillis);
                }
            }
        }
    }

    /**
    * @Description: handle video data changed when downloading.
    * it will get the frame data and update the current time of the download seekbar.
    */
    private void onDownloadVideoDataChanged(Channel channel) {
        // Download counterpart of the frame path: same base time, but pts is added as
        // milliseconds, the download bar is updated instead of the seek bar, and playback stops
        // once the time leaves the selected range.
        if (channel != this.mChannel) {
            return;
        }

        final Device device = mChannel.getDevice();

        if (device == null) {
            Log.e(TAG, "(onDownloadVideoDataChanged) --- device is null");
            return;
        }

        YUVFrameData frameData = mChannel.getPlaybackFrameData();
        if (frameData == null) {
            return;
        }

        if (!mIsAllowUpdateSeekBarTime) {
            return;
        }

        final long pbStamp = frameData.getPts();

        if (mPlayingRemoteFile == null) {
            Log.e(TAG, "(run) --- mPlayingRemoteFile is null");
            return;
        }
        Calendar seekBarNewCurrentTime = null;

        if (mChannel.getDevice().getCanNotSupportPlaybackSeek()) {
            seekBarNewCurrentTime = (Calendar) mPlayingRemoteFile.getFileStartTime().clone();
        } else {
            Calendar playbackOpenTime = device.getCurPlaybackOpenTime();
            if (playbackOpenTime == null) {
                Log.e(TAG, "(run) ---playbackOpenTime is null");
                return;
            }
            seekBarNewCurrentTime = (Calendar) playbackOpenTime.clone();
        }
        // pts is cast to int; e.g. pts 75 500 adds 75.5 s to the open time.
        seekBarNewCurrentTime.add(Calendar.MILLISECOND, (int)pbStamp);
        // Update seekbar current time
        mDownloadController.onBarCurrentTimeChanged(seekBarNewCurrentTime);
        // stopPlayback clears mPlayingRemoteFile, so the null check below then returns and no next
        // file is scheduled.
        if (!mDownloadController.isInSelectedTimeRange(seekBarNewCurrentTime)) {
            stopPlayback();
        }

        if (mPlayingRemoteFile == null) {
            Log.e(TAG, "(onDownloadVideoDataChanged) --- mPlayingRemoteFile is null");
            return;
        }

        Calendar endCalendar = mPlayingRemoteFile.getFileEndTime();
        if (seekBarNewCurrentTime.compareTo(endCalendar) >= 0) {
            // if reach the end time
            mUIHandler.removeCallbacks(mGotoNextFileRunnable);
            mUIHandler.post(mGotoNextFileRunnable);
        } else {
            long deltaMillis = endCalendar.getTimeInMillis() - seekBarNewCurrentTime.getTimeInMillis();
            if (deltaMillis < 10 * 1000) {
                //order gotoNextFile command when less than 10 seconds earlier to the end time.
                mUIHandler.removeCallbacks(mGotoNextFileRunnable);
                mUIHandler.postDelayed(mGotoNextFileRunnable, 2 * 1000 + deltaMillis);
            }
        }
    }

    /**
     * Called when a channel's file list changes; only the channel this page shows redraws its
     * bars.
     */
    public void onPlaybackFileChange(Channel channel) {
        if (channel == null || channel != this.mChannel) {
            return;
        }

        updateSeekBarByCurChannel();
    }

    /**
     * @Description: Get the FileInfoList of current channel,
     * update the underlying color of seekbar according to the fileType.
     */
    private void updateSeekBarByCurChannel() {
        if (mChannel == null) {
            Log.e(TAG, "(updateSeekBarByCurChannel) --- mChannel is null");
            return;
        }

        // The download bar is refreshed only while its page is in use; the main bar is always
        // refreshed.
        List<RemoteFileInfo> fileList = getFileListOfSelectedTypes();
        mPlaybackSeekBar.setFilesInfo(fileList, mSelectedDate);
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            mDownloadController.setFilesInfo(fileList, mSelectedDate);
        }
    }

    /**
     * Single time source for playback: the download bar in download sub-mode, otherwise the active
     * seek bar.
     */
    private Calendar getCurrentTime() {
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            return mDownloadController.getCurrentTime();
        } else {
            return mPlaybackSeekBar.getCurrentTimeDate();
        }
    }

    /**
     * Like getNextFileOfTime but based on getCurrentTime; a file starting exactly at the current
     * time is skipped because before is strict.
     */
    private RemoteFileInfo getNextFile() {

        RemoteFileInfo nextFileInfo = null;
        Calendar currentTime = getCurrentTime();
        if (currentTime != null) {
            if (mChannel == null) {
                Log.e(TAG, "(getNextFileFileInfo) --- mChannel is null");
            } else {
                List<RemoteFileInfo> fileList = getFileListOfSelectedTypes();
                if (fileList == null || fileList.size() == 0) {
                    return nextFileInfo;
                }

                RemoteFileInfo tempFileInfo;

                for (int i = 0; i < fileList.size(); i++) {
                    tempFileInfo = fileList.get(i);
                    if (currentTime.before(tempFileInfo.getFileStartTime())) {
                        nextFileInfo = tempFileInfo;
                        break;
                    }
                }
            }
        }
        return nextFileInfo;
    }


    /**
     * @Description : Get the RemoteFile that contains the given time.
     * Return null if the base time is out of the time range.
     */
    private RemoteFileInfo getPlaybackFileByTime(Calendar baseTime) {

        // Finds the first file in list order with start <= baseTime <= end, both ends inclusive;
        // if the file right after it also contains the time, that one is returned instead.
        // Example: A 08:00–08:30 and B 08:30–09:00 with baseTime 08:30 matches A, then B, so B is
        // returned. Only one following file is checked, and null comes back for no time, no
        // channel, no files or a gap.
        RemoteFileInfo curFileInfo = null;

        if (baseTime != null) {
            if (mChannel == null) {
                Log.e(TAG, "(getPlaybackFileByTime) --- mChannel is null");
            } else {

                List<RemoteFileInfo> fileList = getFileListOfSelectedTypes();
                if (fileList == null || fileList.size() == 0) {
                    return curFileInfo;
                }

                RemoteFileInfo tempFileInfo;

                for (int i = 0; i < fileList.size(); i++) {
                    tempFileInfo = fileList.get(i);
                    Calendar startCalendar = tempFileInfo.getFileStartTime();
                    Calendar endCalendar = tempFileInfo.getFileEndTime();
                    int startComp = baseTime.compareTo(startCalendar);
                    int endComp = baseTime.compareTo(endCalendar);

                    // compareTo returns 0 at either edge, so a time equal to the start or end
                    // still counts as inside.
                    if (startComp >= 0 && endComp <= 0) {
                        curFileInfo = tempFileInfo;
                        // If the next file also covers the time, prefer it.
                        if (i <= fileList.size() - 2) {
                            RemoteFileInfo nextFileInfo = fileList.get(i + 1);

                            Calendar nextStartCalendar = nextFileInfo.getFileStartTime();
                            Calendar nextEndCalendar = nextFileInfo.getFileEndTime();
                            int startCompNext = baseTime.compareTo(nextStartCalendar);
                            int endCompNext = baseTime.compareTo(nextEndCalendar);

                            if (startCompNext >= 0 && endCompNext <= 0) {
                                curFileInfo = nextFileInfo;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return curFileInfo;
    }

    /**
     * Sets status 2 at once, asks the device to open, then posts work to the device handler that
     * rechecks the state, looks up the file at the current time and opens it. No file found sets
     * status 5 and clears mPlayingRemoteFile; a device that is not open or a failed open sets
     * status 5 and posts a close. Returns true whenever the work was posted, not whether playback
     * opened.
     */
    public boolean startPlayback() {

        boolean isActionStarted = false;

        if (mChannel == null) {
            Log.e(TAG, "(startPlayback) --- channel is null");
        } else {

            final Device device = mChannel.getDevice();
            if (device == null) {
                Log.e(TAG, "(startPlayback) --- device is null");
                return isActionStarted;
            }

            mChannel.setPlaybackStatus(2);

            device.openDeviceInDeviceHandler();

            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    Boolean openPlaybackResult = false;
                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                        mChannel.setPlaybackStatus(2);
                        // The time is read when the runnable runs on the device thread, so a bar
                        // move made after posting is used.
                        Calendar currentSelectedTime = getCurrentTime();
                        RemoteFileInfo remoteFileInfo = getPlaybackFileByTime(currentSelectedTime);
                        if (remoteFileInfo == null) {
                            // Returning here skips the failure branch below, so no close is posted
                            // for a missing file.
                            mChannel.setPlaybackStatus(5);
                            mPlayingRemoteFile = null;
                            return;
                        }
                        mPlayingRemoteFile = remoteFileInfo;

                        boolean isUseFluentStream;
                        // The sub-stream is used only for stream selection 0 on a device that
                        // supports sub-stream playback; any other case opens the other stream.
                        if (mChannel.getPlaybackStreamSel() == 0
                                && device.getIsSupportSubStreamPlayback()) {
                            isUseFluentStream = true;
                        } else {
                            isUseFluentStream = false;
                        }
                        openPlaybackResult = mChannel.openPlayback(
                                remoteFileInfo.getFileName(),
                                currentSelectedTime,
                                isUseFluentStream);
                        if (openPlaybackResult) {
                            // Mute follows the player's sound state once the open succeeds.
                            mChannel.setPlaybackMute(!mPlayerStateProvider.isSoundOn());
                        }
                    }

                    if (!openPlaybackResult) {
                        mChannel.setPlaybackStatus(5);
                        // The close is posted to the same device handler, so it runs after this
                        // runnable ends.
                        device.getDeviceHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mChannel.closePlayBack();
                            }
                        });
                    }
                }
            });
            isActionStarted = true;
        }
        return isActionStarted;
    }

    /**
     * Clears mPlayingRemoteFile first, stops any playback recording, sets status 3 and posts the
     * close to the device handler. Returns true only if a close was posted; with no channel or
     * device nothing is posted, yet mPlayingRemoteFile is still cleared.
     */
    public boolean stopPlayback() {

        boolean isActionStarted = false;
        mPlayingRemoteFile = null;
        if (mChannel != null) {
            // Copied to a final local so the posted close acts on this channel even if mChannel is
            // replaced before it runs.
            final Channel channel = mChannel;
            final Device device = channel.getDevice();

            if (device == null) {
                return isActionStarted;
            }

            // A running playback recording is stopped before the stream is closed.
            if (channel.getIsPlaybackRecord()) {
                stopRecordAction();
            }

            channel.setPlaybackStatus(3);

            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    channel.closePlayBack();
                }
            });

            isActionStarted = true;
        }
        return isActionStarted;
    }

    /**
     * Switches the shown channel: the layouts are rebuilt for it, its status set to 3, mute set
     * from the sound state, and a fresh search run that jumps to the first file, but only when
     * playback is usable. Passing null just hides the state layouts.
     */
    private void onCurrentChannelUpdated(Channel newChannel) {
        mChannel = newChannel;
        boolean isPlaybackOkForPlaybackModule = updatePlaybackUIMode();
        if (mChannel != null) {
            mChannel.setPlaybackStatus(3);
            mChannel.setPlaybackMute(!mPlayerStateProvider.isSoundOn());

            if (isPlaybackOkForPlaybackModule) {
                playbackFilesSearch(true);
            }
        }
    }

    /**
     * @Description: Update UI mode of playback according to HDD state
     * @return isPlaybackOkForPlaybackModule : Only return true if playback is supported and the HDD state is normal
     */
    private boolean updatePlaybackUIMode() {
        // With a channel and device, shows one of four layouts or hides all. No ability data hides
        // all; playback supported then picks no-disk for disk state 1, need-format for 2, or the
        // normal layout with a bar redraw for anything else; unsupported shows the not-supported
        // layout. IPC devices get SD-card wording. Returns true only for the normal layout.
        boolean isPlaybackOkForPlaybackModule = false;
        refreshChooseTypeLayout();
        if (mChannel == null) {
            mHasPlaybackLayout.setVisibility(View.GONE);
            mNoHDDLayout.setVisibility(View.GONE);
            mNotSupportPlaybackLayout.setVisibility(View.GONE);
            mNeedFormatLayout.setVisibility(View.GONE);
        } else {
            Device device = mChannel.getDevice();
            if (device == null) {
                Log.e(TAG, "(updatePlaybackUIMode) --- device is null");
                return isPlaybackOkForPlaybackModule;
            }
            boolean canShowPlayback = device.getIsSupportPlayback();
            boolean isNoDeviceAbility = false;
            if (!device.isHasAbilityData()) {
                isNoDeviceAbility = true;
            }
            boolean isNoHDD = false;
            boolean isHDDNeedFormat = false;

            boolean hasAdminPermission = mChannel.getDevice().getHasAdminPermission();

            // Disk state 1 picks the no-disk layout and 2 the need-format layout; any other value
            // counts as usable.
            if (1 == device.getPlaybackHddState()) {
                isNoHDD = true;
            } else if (2 == device.getPlaybackHddState()) {
                isHDDNeedFormat = true;
            }

            if (isNoDeviceAbility) {
                mHasPlaybackLayout.setVisibility(View.GONE);
                mNoHDDLayout.setVisibility(View.GONE);
                mNotSupportPlaybackLayout.setVisibility(View.GONE);
                mNeedFormatLayout.setVisibility(View.GONE);
            } else if (canShowPlayback) {
                if (isNoHDD) {
                    mNoHDDLayout.setVisibility(View.VISIBLE);
                    mHasPlaybackLayout.setVisibility(View.GONE);
                    mNotSupportPlaybackLayout.setVisibility(View.GONE);
                    mNeedFormatLayout.setVisibility(View.GONE);

                    if (device.getIsIPCDevice()) {
                        mNoHddText.setText(R.string.remote_playback_enter_not_mount_sdcard);
                    } else {
                        mNoHddText.setText(R.string.remote_playback_enter_not_mount);
                    }
                } else if (isHDDNeedFormat) {
                    mNeedFormatLayout.setVisibility(View.VISIBLE);
                    mHasPlaybackLayout.setVisibility(View.GONE);
                    mNoHDDLayout.setVisibility(View.GONE);
                    mNotSupportPlaybackLayout.setVisibility(View.GONE);

                    if (device.getIsIPCDevice()) {
                        mNeedFormatText.setText(R.string.remote_playback_enter_not_format_sdcard);
                    } else {
                        mNeedFormatText.setText(R.string.remote_playback_enter_not_format);
                    }

                    // Only users with admin permission are offered the format button.
                    if (!hasAdminPermission) {
                        mGoFormatButton.setVisibility(View.GONE);
                    }
                } else {
                    mHasPlaybackLayout.setVisibility(View.VISIBLE);
                    mNeedFormatLayout.setVisibility(View.GONE);
                    mNoHDDLayout.setVisibility(View.GONE);
                    mNotSupportPlaybackLayout.setVisibility(View.GONE);
                    //only if the HDD state is OK, we update seekbar
                    updateSeekBarByCurChannel();
                    isPlaybackOkForPlaybackModule = true;
                }
            } else {
                mNotSupportPlaybackLayout.setVisibility(View.VISIBLE);
                mHasPlaybackLayout.setVisibility(View.GONE);
                mNoHDDLayout.setVisibility(View.GONE);
                mNeedFormatLayout.setVisibility(View.GONE);
            }
        }
        // Any result other than usable playback sends the page back out of download sub-mode; the
        // early return for a missing device skips this step.
        if (!isPlaybackOkForPlaybackModule
                && mPlayerStateProvider.getIsWorkingForDownload()) {
            mPlayerStateProvider.gotoPlayback();
        }
        return isPlaybackOkForPlaybackModule;
    }

    /**
     * @Description : Handles playback status changes of the current channel.
     */
    public void onCurrentChannelPlaybackStatusChanged() {
        // Stores the new status and cancels the frame timeout; only status 7 re-arms it, so
        // staying in that state for 20 s stops playback.
        if (mChannel == null) {
            Log.e(TAG, "(onCurrentChannelPlaybackStatusChanged) --- mChannel is null");
        } else {
            mPlaybackStatus = mChannel.getPlaybackStatus();
            mUIHandler.removeCallbacks(mFrameWaitTimeoutRunnable);
            if (7 == mPlaybackStatus) {
                // Stop playback if no frame arrives in time
                mUIHandler.postDelayed(mFrameWaitTimeoutRunnable, FRAME_WAIT_TIMEOUT);
            }
        }
    }

    /**
     * The type filter is visible only for non-IPC devices; INVISIBLE keeps its space in the
     * layout.
     */
    private void refreshChooseTypeLayout() {
        if (mChannel == null) {
            mChooseTypeLayout.setVisibility(View.INVISIBLE);
            Log.e(TAG, "(refreshChooseTypeLayout) --- is null");
            return;
        } else {
            Device device = mChannel.getDevice();
            if (device == null) {
                mChooseTypeLayout.setVisibility(View.INVISIBLE);
                Log.e(TAG, "(initPlaybackView) --- device is null");
                return;
            }
            // IPC files are all drawn in one colour by TimeSeekFileColorCapture, matching the
            // hidden filter.
            if (device.getIsIPCDevice()) {
                mChooseTypeLayout.setVisibility(View.INVISIBLE);
            }else{
                mChooseTypeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens playback at the relevant time unless it is already open. In the download sub-mode the
     * time comes from the download bar and is reset to the range start when outside the range or
     * outside any file. A time inside a file starts playback at once; otherwise the bar moves to
     * the next file's start, and in download only if that start is inside the range. With no later
     * file nothing happens.
     */
    public void openPlaybackAction() {

        if (mChannel == null) {
            Log.e(TAG, "(playbackOpenAction) --- mChannel is null");
            return;
        }

        // Returning when already open keeps a second tap from restarting the stream.
        if (mChannel.getIsPlaybackInOpen()) {
            return;
        }

        Device device = mChannel.getDevice();

        if (device == null) {
            return;
        }

        Calendar seekBarTime;
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            seekBarTime = mDownloadController.getCurrentTime();
            // Example: range 10:00–11:00 with the bar at 09:40 moves the bar to 10:00 before the
            // lookup below.
            if (!mDownloadController.isInSelectedTimeRange(seekBarTime)
                    || getPlaybackFileByTime(seekBarTime) == null) {
                //seekbar time out of range,
                seekBarTime = mDownloadController.getStartTime();
                mDownloadController.onBarCurrentTimeChanged(seekBarTime);
            }
        } else {
            seekBarTime = getCurrentTime();
        }

        RemoteFileInfo remoteFileInfoInRange = getPlaybackFileByTime(seekBarTime);

        // In download the extra range check matters when the range start itself falls in a gap and
        // the reset time is still outside any file.
        if (null != remoteFileInfoInRange) {
            // Time in range, open playback progress
            if (!mPlayerStateProvider.getIsWorkingForDownload()
                    || mDownloadController.isInSelectedTimeRange(seekBarTime)) {
                startPlayback();
            }
            return;
        }

        // Reached only when the time falls in a gap between or after files.
        RemoteFileInfo realNextFileInfo = getNextFileOfTime(seekBarTime);
        if (null == realNextFileInfo) {
            //Nothing if no file
        } else {
            if (mPlayerStateProvider.getIsWorkingForDownload()) {
                if (mDownloadController.isInSelectedTimeRange(realNextFileInfo.getFileStartTime())) {
                    mDownloadController.onBarCurrentTimeChanged(realNextFileInfo.getFileStartTime());
                    startPlayback();
                }
            } else {
                mPlaybackSeekBar.setCurrentTime(realNextFileInfo.getFileStartTime());
                startPlayback();
            }
        }
    }

    /**
     * @Description: Just do nothing if the playback is not in open state
     */
    public void closePlaybackAction() {
        if (mChannel == null) {
            Log.e(TAG, "(closePlaybackAction) --- mChannel is null");
            return;
        }
        // Closing only when open means a second close neither resets status to 3 nor posts another
        // close.
        if (!mChannel.getIsPlaybackInOpen()) {
            return;
        }
        final Channel channel = mChannel;
        final Device device = channel.getDevice();
        if (device == null) {
            return;
        }
        stopPlayback();
    }


    /**
     * Recording toggles only while playback is open; otherwise a click does nothing.
     */
    public void onPlayRecordButtonsClick() {
        if (mChannel == null) {
            Log.e(TAG, "(onPlayRecordButtonsClick) --- mChannel is null");
        } else if (mChannel.getIsPlaybackInOpen()) {
            if (mChannel.getIsPlaybackRecord()) {
                stopRecordAction();
            } else {
                startRecordAction();
            }
        }
    }

    /**
     * Shows a toast and returns if the permission request is not granted or no SD card is present;
     * otherwise asks the channel to record and shows a toast if it reports failure.
     */
    private void startRecordAction() {
        boolean isHasPer = PermissionUtils.requestPermission(mPlayerStateProvider.getPlayerActivity(),
                2, null);

        if (!isHasPer) {
            Toast.makeText(mActivity, R.string.common_capture_sdcard_unavailable, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!GlobalApplication.getInstance().getIsHaveSdCard(mPlayerStateProvider.getPlayerContext())) {
                Toast.makeText(mActivity, R.string.common_capture_sdcard_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }

            if (mChannel == null) {
                Log.e(TAG, "(captureClick) --- curChannel is null");
                return;
            }

            Device device = mChannel.getDevice();
            if (device == null) {
                Log.e(TAG, "(startRecordAction) --- device is null");
                return;
            }

            boolean isRecordSuccess = mChannel.startPlaybackRecord();

            if (!isRecordSuccess) {
                Toast.makeText(mActivity, R.string.live_page_record_start_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void stopRecordAction() {
        if (mChannel == null) {
            Log.e(TAG, "(stopRecordAction) --- curChannel is null");
        } else {
            mChannel.stopPlaybackRecord();
        }
    }

    /**
     * Toggles playback; with no channel, closePlaybackAction only logs.
     */
    private void onPlayButtonsClick() {
        if (mChannel == null || mChannel.getIsPlaybackInOpen()) {
            closePlaybackAction();
        } else {
            openPlaybackAction();
        }
    }

    /**
     * Clicking the stream already selected does nothing; a new choice is saved on the channel and
     * in the database, then a search reloads files, which also closes playback.
     */
    private void onStreamChanged(int itemIndex) {
        if (mChannel == null) {
            Log.e(TAG, "(playbackStreamClick) --- mChannel is null");
            return;
        }

        int streamSelected = itemIndex;

        if (streamSelected == mChannel.getPlaybackStreamSel()) {
            Log.d(TAG, "(onStreamChanged) --- click the same playback stream");
            return;
        }

        mChannel.setPlaybackStreamSel(streamSelected);
        // The choice is saved to the database so the channel keeps it after the page is rebuilt.
        GlobalAppManager.getInstance().updateChannelInfoInDB(mChannel.getDBChannelInfo());

        playbackFilesSearch(false);
    }

    /*-------- handle capture --------*/
    public void onCaptureButtonsClick() {
        // Saves the current playback frame as a JPEG at quality 100 into the user capture folder,
        // only while playback is open and a frame exists. Success plays the capture sound and
        // shows the folder; a missing SD card, no bitmap or a write error shows the capture-failed
        // toast.
        if (mChannel == null) {
            Log.e(TAG, "(takePlaybackScreenshot) --- null channel");
        } else if (mChannel.getIsPlaybackInOpen()
                && mChannel.getPlaybackFrameData() != null) {
            String snapFolderPath = GlobalApplication.getInstance().getAppUserCaptureFolder();

            Boolean isCaptureSuc = false;

            //SUPPRESS CHECKSTYLE NEXT LINE
            boolean isGranted = PermissionUtils.requestPermission(mPlayerStateProvider.getPlayerActivity(),
                    2, null);

            //SUPPRESS CHECKSTYLE NEXT LINE
            if (!isGranted) {
                Toast.makeText(mPlayerStateProvider.getPlayerContext(), R.string.common_capture_sdcard_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
            // The SD-card check, not the permission result, decides whether a write is attempted.
            if (GlobalApplication.getInstance().getIsHaveSdCard(mPlayerStateProvider.getPlayerContext())) {

                // Name is device name, "_CH", channel id plus one padded to two digits,
                // "_playback_" and current millis; channel id 0 gives
                // "_CH01_playback_<millis>.jpg".
                File file = new File(snapFolderPath + mChannel.getDevice().getDeviceName() + "_CH"
                        + String.format("%02d", mChannel.getChannelId() + 1)
                        + "_playback_" + System.currentTimeMillis() + ".jpg");
                Bitmap bitmap = null;
                try {
                    // Running out of memory while building the bitmap is caught and shown; bitmap
                    // stays null and the capture counts as failed.
                    bitmap = mChannel.getPlaybackCaptureBitmap();
                } catch (OutOfMemoryError e) {
                    String oomError = Utility.getResString(R.string.app_out_of_memory_error);
                    Toast.makeText(mActivity, oomError, Toast.LENGTH_SHORT).show();
                }
                if (bitmap != null) {
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        fos.close();
                        isCaptureSuc = true;
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        isCaptureSuc = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        isCaptureSuc = false;
                    }
                }
            }

            if (!isCaptureSuc) {
                Toast.makeText(mActivity, R.string.common_capture_failed, Toast.LENGTH_SHORT).show();
            } else {
                GlobalApplication.getInstance().captureSound();
                String showString = Utility.getResString(R.string.common_capture_save_path)
                        + " " + snapFolderPath;
                Toast.makeText(mActivity, showString, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Searches files of mSelectedDate from 00:00:00 to 23:59:59. It marks the bar refreshing,
     * closes playback, then on the device handler closes playback again and starts the search; the
     * returned id sets the bar to failed if negative or success if positive after 200 ms, and 0
     * changes nothing. Files arrive later through mFilesSearchCallbackDelegate, which carries
     * isSeekToStartAfterSearch.
     */
    public void playbackFilesSearch(final boolean isSeekToStartAfterSearch) {
        if (null == mChannel || mChannel.getDevice() == null) {
            return;
        }

        // REFRESHING here lets the success callback tell a first result from a repeat, since it
        // only seeks when the mode is not yet REFRESH_SUCCEED.
        mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESHING);

        closePlaybackAction();

        // Example: mSelectedDate 5 March 14:20 gives 5 March 00:00:00 to 5 March 23:59:59;
        // milliseconds stay as in mSelectedDate because set does not touch them.
        final Calendar startTime = (Calendar) mSelectedDate.clone();
        startTime.set(startTime.get(Calendar.YEAR),
                startTime.get(Calendar.MONTH),
                startTime.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);

        final Calendar endTime = (Calendar) mSelectedDate.clone();
        endTime.set(endTime.get(Calendar.YEAR),
                endTime.get(Calendar.MONTH),
                endTime.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);

        mChannel.getDevice().openDeviceInDeviceHandler();
        mChannel.getDevice().getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // Playback is closed again on the device thread right before the search starts.
                mChannel.closePlayBack();
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == mChannel.getDevice().getDeviceState()) {
                    int searchingId = mChannel.remoteFileSearchStart(startTime, endTime);
                    // The 200 ms delay posts the bar change after the current work on the UI
                    // handler.
                    if (searchingId < 0) {
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_FAILED);
                            }
                        }, 200);
                    } else if (searchingId > 0) {
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_SUCCEED);
                            }
                        }, 200);
                    }
                } else {
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_FAILED);
                        }
                    }, 200);
                }
            }
        });


        // A new delegate is made per search so it captures this call's isSeekToStartAfterSearch
        // flag.
        mFilesSearchCallbackDelegate = new ICallbackDelegate() {
            @Override
            public void successCallback(Object obj, int requestId) {
                if (null != obj && obj instanceof Channel) {
                    Channel channel = (Channel) obj;
                    Channel curChannel = mChannelProvider.getCurrentChannel();

                    // Results are matched against the provider's current channel, then applied to
                    // the bars through onPlaybackFileChange.
                    if (channel.equals(curChannel)) {
                        onPlaybackFileChange(channel);

                        // An empty list shows NO_FILE instead of success.
                        if (mChannel.getRemoteFiles().size() == 0) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshBar.setMode(PlaybackRefreshBar.MODE.NO_FILE);
                                }
                            });
                        } else if (mRefreshBar.getMode() != PlaybackRefreshBar.MODE.REFRESH_SUCCEED) {
                            //success searched on first time
                            mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_SUCCEED);
                            if (isSeekToStartAfterSearch) {
                                // First file of the channel's full list, not of the type-filtered
                                // list.
                                RemoteFileInfo firstFileInfo = (RemoteFileInfo) mChannel.getRemoteFiles().get(0);
                                Calendar fileCalendar = firstFileInfo.getFileStartTime();
                                Calendar lastTime = (Calendar) mSelectedDate.clone();
                                lastTime.set(lastTime.get(Calendar.YEAR),
                                        lastTime.get(Calendar.MONTH),
                                        lastTime.get(Calendar.DAY_OF_MONTH),
                                        0, 0, 0);
                                // A first file that began the previous day starts before midnight,
                                // so the bar goes to midnight instead; e.g. a file from 23:50 the
                                // day before puts the bar at 00:00:00.
                                Calendar seekPosCalendar = fileCalendar.after(lastTime) ? fileCalendar : lastTime;
                                mPlaybackSeekBar.setCurrentTime(seekPosCalendar);
                                if (mPlayerStateProvider.getIsWorkingForDownload()) {
                                    mDownloadController.onBarCurrentTimeChanged(seekPosCalendar);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failCallback(Object obj, int requestId) {
                // Any failing channel drops its files, but only the channel currently shown marks
                // the bar failed.
                if (null != obj && obj instanceof Channel) {
                    Channel channel = (Channel) obj;
                    channel.clearRemoteFiles();

                    Channel curChannel = mChannelProvider.getCurrentChannel();

                    if (channel.equals(curChannel)) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshBar.setMode(PlaybackRefreshBar.MODE.REFRESH_FAILED);
                            }
                        });
                    }
                }
            }

            @Override
            public void timeoutCallback(Object obj, int requestId) {
                // A timeout is handled exactly like a failure.
                failCallback(obj, requestId);
            }
        };

        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                BC_CMD_E.E_BC_CMD_SEARCH_RECFILES,
                mFilesSearchCallbackDelegate);
    }

    /**
     * Download counterpart of onPlaybackSeekFinished and only acts while playback is open. A time
     * inside a file restarts playback only if it is inside the download range; in a gap it moves
     * to the next file's start when that start is inside the range, otherwise playback just stops.
     * Any exception is caught and printed.
     */
    private void onDownloadSeekFinished(Calendar seekTime) {
        if (null == seekTime) {
            Log.e(TAG, "(onPlaybackSeekFinished) --- seekTime is null");
            return;
        }

        try {
            onSeekStateChanged(false);

            if (mChannel == null || !mChannel.getIsPlaybackInOpen()) {
                return;
            }

            Device device = mChannel.getDevice();
            if (device == null) {
                Log.e(TAG, "(seekStop) --- device is null");
                return;
            }

            RemoteFileInfo remoteFileInfo = getPlaybackFileByTime(seekTime);

            if (null != remoteFileInfo) {
                stopPlayback();
                // Playback is always stopped first, so a seek outside the range leaves it closed.
                if (mDownloadController.isInSelectedTimeRange(seekTime)) {
                    startPlayback();
                }
            } else {
                RemoteFileInfo nextFileInfo = getNextFileOfTime(seekTime);

                boolean needGoToNextFile;
                if (nextFileInfo == null) {
                    needGoToNextFile = false;
                } else {
                    Calendar startTime = nextFileInfo.getFileStartTime();
                    Log.d(TAG, "(run) ---  nextFileInfo = startTime--- "
                            + startTime.get(Calendar.HOUR) + ":"
                            + startTime.get(Calendar.MINUTE) + ":"
                            + startTime.get(Calendar.SECOND));
                    // Example: range 10:00–11:00 and a next file at 11:05 leaves needGoToNextFile
                    // false, so playback stops.
                    needGoToNextFile = mDownloadController.isInSelectedTimeRange(nextFileInfo.getFileStartTime());
                }
                if (needGoToNextFile) {
                    mDownloadController.onBarCurrentTimeChanged(nextFileInfo.getFileStartTime());
                    stopPlayback();
                    startPlayback();
                } else {
                    stopPlayback();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Manual refresh drops the cached files before searching and keeps the bar where it is.
     */
    public class RefreshFileClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mChannel.clearRemoteFiles();
            playbackFilesSearch(false);
        }
    }

    /**
     * Chains to the file after the playing one when playback is open, status is 6 and a file is
     * playing. The next file is the filtered list entry right after mPlayingRemoteFile; if that
     * file is missing from the list or last, playback just stops. An overlapping next file starts
     * at the current file's end, and in download the chain ends if that time is outside the range.
     */
    private class GotoNextFileRunnable implements Runnable {
        @Override
        public void run() {
            if (mChannel != null
                    && mChannel.getIsPlaybackInOpen()
                    && 6
                    == mChannel.getPlaybackStatus()
                    && mPlayingRemoteFile != null) {
                RemoteFileInfo nextFileInfo = null;
                List<RemoteFileInfo> fileList = getFileListOfSelectedTypes();
                // Read before stopPlayback, which clears mPlayingRemoteFile.
                Calendar currentEndCalendar = mPlayingRemoteFile.getFileEndTime();
                Calendar currentStartCalenar = mPlayingRemoteFile.getFileStartTime();

                if (fileList == null || fileList.size() == 0) {

                } else {

                    // indexOf uses RemoteFileInfo equality; -1 means the playing file is not in
                    // the filtered list, for example after its type was deselected.
                    int currentFileIndex = fileList.indexOf(mPlayingRemoteFile);
                    Log.d(TAG, "(run) ---  GotoNextFileRunnable currentIndex = "
                            + currentFileIndex + " "
                            + "playingFileStartCalendar--- "
                            + currentStartCalenar.get(Calendar.HOUR) + ":"
                            + currentStartCalenar.get(Calendar.MINUTE) + ":"
                            + currentStartCalenar.get(Calendar.SECOND));
                    Log.d(TAG, "(run) ---  GotoNextFileRunnable currentIndex = "
                            + currentFileIndex + " "
                            + "playingFileEndCalendar--- "
                            + currentEndCalendar.get(Calendar.HOUR) + ":"
                            + currentEndCalendar.get(Calendar.MINUTE) + ":"
                            + currentEndCalendar.get(Calendar.SECOND));

                    // An index past size minus 2 means the playing file is last, so there is no
                    // next one.
                    if (-1 == currentFileIndex
                            || currentFileIndex > fileList.size() - 2) {
                        //null file
                    } else {
                        nextFileInfo = fileList.get(currentFileIndex + 1);
                    }
                }
                // Stopped before the next open so startPlayback sees a closed channel.
                stopPlayback();
                if (null == nextFileInfo) {
                    //null file
                } else {

                    Calendar realNextStartTime = nextFileInfo.getFileStartTime();

                    //prevent overlap
                    if (realNextStartTime.compareTo(currentEndCalendar) < 0) {
                        Log.d(TAG, "(run) --- "
                                + "The next file overlap with the "
                                + "current playing file."
                                + "Skip the overlap part.");
                        // Example: current file ends 09:00 and the next starts 08:58, so playback
                        // starts at 09:00, skipping the two minutes already shown.
                        realNextStartTime = currentEndCalendar;
                    }

                    Log.d(TAG, "(run) --- nextStartCalendar"
                            + realNextStartTime.get(Calendar.HOUR) + ":"
                            + realNextStartTime.get(Calendar.MINUTE) + ":"
                            + realNextStartTime.get(Calendar.SECOND));

                    // In download the chain stops silently when the next start is outside the
                    // range; playback stays stopped.
                    if (mPlayerStateProvider.getIsWorkingForDownload()) {
                        if (!mDownloadController.isInSelectedTimeRange(realNextStartTime)) {
                            return;
                        }
                        mDownloadController.onBarCurrentTimeChanged(realNextStartTime);
                    } else {
                        mPlaybackSeekBar.setCurrentTime(realNextStartTime);
                    }
                    startPlayback();
                }
            }
        }
    }

    /**
     * Toggles "Manual" in the selected types and the button's selected state; the list changes
     * even with no channel, only the redraw is skipped.
     */
    private class ManualFileTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectedFileTypes.contains("Manual")) {
                mSelectedFileTypes.remove("Manual");
                mManualFileTypeButton.setSelected(false);
            } else {
                mSelectedFileTypes.add("Manual");
                mManualFileTypeButton.setSelected(true);
            }
            if (mChannel == null) {
                Log.e(TAG, "(onClick) ---mChannel is null");
            } else {
                //if selected types changed
                onSelectedFileTypesChanged();
            }
        }
    }

    /**
     * Same toggle for the "SChedule" type behind the normal button; the string must match file
     * types exactly, case included.
     */
    private class NormalFileTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectedFileTypes.contains("SChedule")) {
                mSelectedFileTypes.remove("SChedule");
                mNormalFileTypeButton.setSelected(false);
            } else {
                mSelectedFileTypes.add("SChedule");
                mNormalFileTypeButton.setSelected(true);
            }
            if (mChannel == null) {
                Log.e(TAG, "(onClick) ---mChannel is null");
            } else {
                //if selected types changed
                onSelectedFileTypesChanged();
            }
        }
    }

    /**
     * Same toggle for the "Alarm" type.
     */
    private class AlarmFileTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectedFileTypes.contains("Alarm")) {
                mSelectedFileTypes.remove("Alarm");
                mAlarmFileTypeButton.setSelected(false);
            } else {
                mSelectedFileTypes.add("Alarm");
                mAlarmFileTypeButton.setSelected(true);
            }
            if (mChannel == null) {
                Log.e(TAG, "(onClick) ---mChannel is null");
            } else {
                //if selected types changed
                onSelectedFileTypesChanged();
            }
        }
    }

    /**
     * Redraws the bars with the new filter and closes playback if the playing file's type is no
     * longer selected. Example: while a Manual file plays, unselecting Manual closes it;
     * unselecting Alarm does not.
     */
    private void onSelectedFileTypesChanged() {

        if (null != mChannel) {

            //Update color
            updateSeekBarByCurChannel();

            //Close playback if needed
            if (mChannel.getIsPlaybackInOpen()) {
                if (mPlayingRemoteFile != null) {
                    String currentPlayingFileType = mPlayingRemoteFile.getFileType();
                    // A playing file whose type was just reselected or stays selected keeps
                    // playing.
                    if (!mSelectedFileTypes.contains(currentPlayingFileType)) {
                        closePlaybackAction();
                    }
                }
            }
        }
    }

    /**
     * Shows the calendar dialog, reusing one found by its class-name tag or adding a new one, then
     * passes it the selected date and a fresh delegate. Fast repeat clicks are ignored.
     */
    private class EditCalendarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (null == mActivity) {
                Log.e(TAG, "(onClick) ---mActivity is null");
                return;
            }

            // Fast repeat clicks are dropped so two transactions do not add two dialogs.
            if (Utility.isFastClick()) {
                Log.e(TAG, "(onClick) ---EditCalendarClickListener  isFastClick");
                return;
            }

            FragmentManager manager = mActivity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            PlaybackCalendarFragment playbackCalendarFragment = findCalendarFragmentInManager();

            // A new fragment is added by tag; an existing one is shown again through the fragment
            // manager.
            if (playbackCalendarFragment == null) {
                playbackCalendarFragment = new PlaybackCalendarFragment();
                transaction.add(playbackCalendarFragment,
                        PlaybackCalendarFragment.class.getName());
                transaction.commit();
            } else {
                FragmentManager fragmentManager = mActivity.getFragmentManager();
                playbackCalendarFragment.show(fragmentManager,
                        PlaybackCalendarFragment.class.getName());
            }

            playbackCalendarFragment.setSelectedDate(mSelectedDate);
            playbackCalendarFragment.setPlaybackCalendarDelegate(new PlaybackCalendarImpl());
            // Retained so the dialog instance is kept across configuration changes.
            playbackCalendarFragment.setRetainInstance(true);
        }
    }

    /**
     * @Description: class for callback listener of playbackCalendarFragment
     */
    private class PlaybackCalendarImpl
            implements PlaybackCalendarFragment.PlaybackCalendarDelegate {

        /**
         * Fetches the days with records for the month now shown, 200 ms later on the UI handler.
         */
        @Override
        public void onMonthChanged(final CalendarDay calendarDay) {
            if (null == calendarDay) {
                Log.e(TAG, "(onMonthChanged) ---date is null");
                return;
            }

            // Query the days with records of the shown month
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecordDatesOfSelectedMonth(calendarDay);
                }
            }, 200);
        }

        @Override
        public void onDateSelected(CalendarDay calendarDay, boolean selection) {
        }

        /**
         * Closes the dialog. A new day keeps the time of day of the current time source, clears
         * the bar's files and searches with a jump to the first file; e.g. bar at 14:30 on the 3rd
         * and picking the 7th gives 14:30 on the 7th. Picking the same day, or with no channel,
         * nothing else happens.
         */
        @Override
        public void confirmClick(CalendarDay selectedDate) {
            hideCalendarFragment(true);
            Channel curChannel = mChannel;

            if (curChannel == null) {
                return;
            }

            if (selectedDate == null || selectedDate.getCalendar() == null) {
                return;
            }

            Calendar selectedCalendar = selectedDate.getCalendar();

            // Compares year, month and day only, so a time difference alone does not count as a
            // new day.
            if (selectedCalendar.get(Calendar.YEAR) == mSelectedDate.get(Calendar.YEAR)
                    && selectedCalendar.get(Calendar.MONTH) == mSelectedDate.get(Calendar.MONTH)
                    && selectedCalendar.get(Calendar.DAY_OF_MONTH)
                    == mSelectedDate.get(Calendar.DAY_OF_MONTH)) {
                //if the selected day equals the current SelectedDate, do nothing
                return;
            }

            // mSelectedDate holds the dialog's Calendar itself, not a copy.
            updateSelectedDayDataAndView(selectedCalendar);

            Calendar currentTime = getCurrentTime();

            if (null == currentTime) {
                Log.e(TAG, "(onClick) --- currentTime is null");
                return;
            }

            // Cloned from the current time so the time of day is kept while year, month and day
            // are replaced.
            Calendar selectCalendarWithTime = (Calendar) currentTime.clone();

            selectCalendarWithTime.set(Calendar.YEAR, selectedCalendar.get(Calendar.YEAR));
            selectCalendarWithTime.set(Calendar.MONTH, selectedCalendar.get(Calendar.MONTH));
            selectCalendarWithTime.set(Calendar.DAY_OF_MONTH,
                    selectedCalendar.get(Calendar.DAY_OF_MONTH));
            // Files are cleared at once so the old day's files are not drawn on the new day while
            // the search runs.
            mPlaybackSeekBar.setFilesInfo(null, mSelectedDate);
            mPlaybackSeekBar.setCurrentTime(selectCalendarWithTime);
            playbackFilesSearch(true);
        }

        @Override
        public void cancelClick() {
            hideCalendarFragment(true);
        }
    }

    /**
     * Finds the calendar dialog by its class-name tag; null when none was added.
     */
    private PlaybackCalendarFragment findCalendarFragmentInManager() {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        PlaybackCalendarFragment playbackCalendarFragment
                = (PlaybackCalendarFragment) fragmentManager.findFragmentByTag(
                PlaybackCalendarFragment.class.getName());
        return playbackCalendarFragment;
    }

    /**
     * Dismisses the calendar dialog if one is in the fragment manager.
     */
    private void hideCalendarFragment(boolean isNeedAnimation) {
        FragmentManager manager = mActivity.getFragmentManager();
        PlaybackCalendarFragment playbackCalendarFragment
                = (PlaybackCalendarFragment) manager.findFragmentByTag(
                PlaybackCalendarFragment.class.getName());
        if (playbackCalendarFragment != null) {
            playbackCalendarFragment.dismiss();
        }
    }

    /**
     * Asks the device, on its handler, for record days from the first to the last day of
     * calendarDay's month; the date delegate is registered only when the request is accepted. The
     * delegate is built once and reused, and it reads mChannel when the result arrives, not when
     * requested.
     */
    private void getRecordDatesOfSelectedMonth(CalendarDay calendarDay) {
        if (null == calendarDay) {
            Log.e(TAG, "(getRecordDatesOfSelectedMonth) --- is null");
            return;
        }

        if (mChannel == null || mChannel.getDevice() == null) {
            Log.e(TAG, "(getRecordDatesOfSelectedMonth) --- null == selChannel");
            return;
        }

        final Device device = mChannel.getDevice();

        final Calendar endTime = (Calendar) calendarDay.getCalendar().clone();
        // getActualMaximum gives the month's length, e.g. 29 for February in a leap year.
        endTime.set(Calendar.DAY_OF_MONTH, endTime.getActualMaximum(Calendar.DAY_OF_MONTH));

        final Calendar startTime = (Calendar) calendarDay.getCalendar().clone();
        // The first day comes from endTime's minimum, which is 1 in the Gregorian calendar; both
        // copies keep calendarDay's time of day.
        startTime.set(Calendar.DAY_OF_MONTH, endTime.getActualMinimum(Calendar.DAY_OF_MONTH));

        device.openDeviceInDeviceHandler();

        device.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean isDateListValid = false;
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                    isDateListValid = device.getRecordFileDayInfo(
                            mChannel.getChannelId(), startTime, endTime);
                }

                if (isDateListValid) {
                    // Built only on the first successful request; later months reuse the same
                    // delegate.
                    if (mDatesSearchCallbackDelegate == null) {
                        mDatesSearchCallbackDelegate = new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int requestId) {
                                PlaybackCalendarFragment playbackCalendarFragment = findCalendarFragmentInManager();
                                if (playbackCalendarFragment == null) {
                                    Log.e(TAG, "(afterHandlerUi) ---playbackCalendarFragment is null");
                                    return;
                                }
                                Channel curChannel = mChannel;

                                if (curChannel == null || curChannel.getDevice() == null) {
                                    return;
                                }


                                Device curDevice = curChannel.getDevice();
                                // Only results for the device of the channel currently shown are
                                // used.
                                if (obj == curDevice) {
                                    List<CalendarDay> highlightDayList = new ArrayList<>();
                                    HashMap<Integer, ChannelRecordFileDayInfo> dayInfoList = curDevice.getRecordFileDayInfo();
                                    // Day info is stored per channel id; a missing entry leaves
                                    // the calendar's highlights unchanged.
                                    ChannelRecordFileDayInfo dayInfo = dayInfoList.get(curChannel.getChannelId());

                                    if (dayInfo == null) {
                                        Log.e(TAG, "(successCallback) --- channelRecordFileDayInfo is null");
                                        return;
                                    }
                                    ArrayList<Integer> dayTypeList = dayInfo.getRecordFileTypes();
                                    Calendar startTime = dayInfo.getStartTime();

                                    // Index i is day i + 1 of the month, and any positive value
                                    // highlights that day; e.g. values [0, 3, 0] highlight only
                                    // day 2.
                                    for (int i = 0; i < dayTypeList.size(); i++) {
                                        if (dayTypeList.get(i) > 0) {
                                            Calendar calendar = (Calendar) startTime.clone();
                                            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                                            CalendarDay calendarDay = CalendarDay.from(
                                                    calendar
                                            );

                                            highlightDayList.add(calendarDay);
                                        }
                                    }

                                    playbackCalendarFragment.setHighlightDates(highlightDayList);
                                }
                            }

                            @Override
                            public void failCallback(Object obj, int requestId) {
                                Log.d(TAG, "(failCallback) --- ");
                            }

                            @Override
                            public void timeoutCallback(Object obj, int requestId) {
                                Log.d(TAG, "(timeoutCallback) --- ");
                            }
                        };
                    }

                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                            BC_CMD_E.E_BC_CMD_GET_RECFILEDATE,
                            mDatesSearchCallbackDelegate);
                }
            }
        });
    }

    /**
     * Shows the time as "HH : mm : ss" and adds a last-day or next-day note when the day of month
     * differs from mSelectedDate; e.g. 23:50 on the day before adds the last-day note.
     */
    private void updateCurrentTimeView(Calendar updateTime) {
        if (updateTime == null) {
            Log.e(TAG, "(updateCurrentTimeView) --- is null");
            return;
        }
        String dayNote = "";
        // Only day of month is compared, so the same day number in another month adds no note.
        if (mSelectedDate != null
                && updateTime.get(Calendar.DAY_OF_MONTH)
                != mSelectedDate.get(Calendar.DAY_OF_MONTH)) {
            // before compares full instants, so the note picks last-day or next-day by which side
            // of mSelectedDate the time lies.
            if (updateTime.before(mSelectedDate)) {
                dayNote = "(" + Utility.getResString(R.string.remote_playback_menu_download_button_last_day) + ")";
            } else {
                dayNote = "(" + Utility.getResString(R.string.remote_playback_menu_download_button_next_day) + ")";
            }
        }

        // The label uses the time of day only; the day itself is shown by mCurrentDayText.
        String timeString = timeFormat.format(updateTime.getTime());
        mCurrentTimeText.setText(timeString + dayNote);
    }

    /**
     * Stores the Calendar reference, not a copy, so later changes to that object also change
     * mSelectedDate; null is logged and ignored.
     */
    private void updateSelectedDayDataAndView(Calendar currentDate) {
        if (null == currentDate) {
            Log.e(TAG, "(updateSelectedDayDataAndView) --- currentDate is null");
            return;
        }

        this.mSelectedDate = currentDate;
        String currentDayString = "";
        // A Chinese default locale uses the Chinese date format; any other language uses the
        // English one.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            currentDayString = Utility.getDateChString(mSelectedDate.getTime());
        } else {
            currentDayString = Utility.getDateEnString(mSelectedDate.getTime());
        }
        mCurrentDayText.setText(currentDayString);
    }
}
