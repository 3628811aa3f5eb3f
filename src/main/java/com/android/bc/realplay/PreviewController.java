/*
 * Runs live preview for a paged grid of camera channels, turning player events (sub-mode, screen
 * mode, page, network, device login, buttons) into live-stream starts, stops, stream-type
 * switches, snapshots and recordings. It owns the PTZ, talk and clip sub-controllers and forwards
 * most events to the one picked by the live sub-mode. Each channel's preview status is written at
 * once on the calling thread. The actual startLive and stopLive work is posted as Runnables to
 * each device's own handler. The visible page is the index range pageIndex*cellsPerPage up to, but
 * not including, (pageIndex+1)*cellsPerPage of the provider's channel list.
 */
package com.android.bc.realplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerChannelsController;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.player.PLAYER_DEF.LIVE_SUB_MODE;
import com.android.bc.player.PLAYER_DEF.SCREEN_MODE;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the player's channel-controller callbacks for live view; channel and player state is
 * read from and written to the two providers, and the only mode state kept here is which
 * sub-controller is current.
 */
public class PreviewController implements IPlayerChannelsController {
    private static final String TAG = "PreviewController";

    /**
     * The three sub-controllers are built once in the constructor on the same parent view and
     * providers, and are reused across every sub-mode switch.
     */
    private PTZController mPTZController;
    private ClipController mClipController;
    private TalkController mTalkController;

    /**
     * Sub-controller that gets forwarded events; null while in MAIN sub-mode, and set only by
     * onLiveModeWillChange.
     */
    private IPreviewChannelController mCurrentChannelController;

    private IPlayerStateProvider mPlayerStateProvider;
    private IPlayerChannelProvider mChannelProvider;
    /**
     * Created in init on the constructing thread; onNetworkChanged posts its start or close work
     * here.
     */
    private Handler mUIHandler;

    /**
     * The providers must be non-null, since most methods call them without checks.
     */
    public PreviewController(View parentView, IPlayerChannelProvider channelProvider, IPlayerStateProvider playerStateProvider) {
        mChannelProvider = channelProvider;
        mPlayerStateProvider = playerStateProvider;

        mPTZController = new PTZController(parentView, channelProvider, playerStateProvider);
        mTalkController = new TalkController(parentView, channelProvider, playerStateProvider);
        mClipController = new ClipController(parentView, channelProvider, playerStateProvider);

        init();
    }

    /**
     * Handler() with no Looper argument binds to the calling thread's looper, so the constructor
     * has to run on a thread that has one.
     */
    private void init() {
        mUIHandler = new Handler();
        // refresh play talk state
        mTalkController.refreshTalkStatus();
    }


    /**
     * Picks the controller for the incoming sub-mode before the switch; every non-MAIN sub-mode
     * forces single-cell screen mode. For MAIN to PTZ this sets the PTZ controller, sets screen
     * ONE and calls its onShow. The old controller's onHide comes later from onLiveModeDidChanged,
     * so the new onShow runs first.
     */
    public void onLiveModeWillChange(LIVE_SUB_MODE preMode, LIVE_SUB_MODE currentMode) {
        if (preMode != currentMode) {
            switch (currentMode) {
                case MAIN:
                    mCurrentChannelController = null;
                    break;
                case CLIP:
                    mCurrentChannelController = mClipController;
                    mPlayerStateProvider.setScreenMode(SCREEN_MODE.ONE);
                    break;
                case PTZ:
                    mCurrentChannelController = mPTZController;
                    mPlayerStateProvider.setScreenMode(SCREEN_MODE.ONE);
                    break;
                case TALK:
                    mCurrentChannelController = mTalkController;
                    mPlayerStateProvider.setScreenMode(SCREEN_MODE.ONE);
                    break;
            }

            if(mCurrentChannelController != null) {
                mCurrentChannelController.onShow();
            }
        }
    }

    /**
     * Hides the controller of the sub-mode being left; MAIN has none, so leaving MAIN hides
     * nothing, and an unchanged mode does nothing.
     */
    public void onLiveModeDidChanged(LIVE_SUB_MODE preMode, LIVE_SUB_MODE currentMode ) {
        if(preMode != currentMode) {
            IPreviewChannelController preController = null;
            switch (preMode) {
                case MAIN:
                    preController = null;
                    break;
                case CLIP:
                    preController = mClipController;
                    break;
                case PTZ:
                    preController = mPTZController;
                    break;
                case TALK:
                    preController = mTalkController;
                    break;
            }

            if(null != preController) {
                preController.onHide();
            }
        }
    }

    /**
     * Streams are started before the sub-controller's onShow runs, so it sees the new preview
     * statuses.
     */
    @Override
    public void onShow() {
        startAllChannels();

        if (mCurrentChannelController != null) {
            mCurrentChannelController.onShow();
        }
    }

    /**
     * Streams are closed first, which also closes talk for the selected channel, before the
     * sub-controller is hidden.
     */
    @Override
    public void onHide() {
        closeAllChannels();

        if (mCurrentChannelController != null) {
            mCurrentChannelController.onHide();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if(mCurrentChannelController != null) {
            mCurrentChannelController.onOrientationChanged(isLandscape);
        }
    }

    /**
     * Leaving single-cell mode for any multi-cell mode pulls the player back to live MAIN, because
     * clip, talk and PTZ are only entered with screen ONE. Talk is closed before gotoLive; clip
     * and PTZ just switch.
     */
    @Override
    public void onScreenModeWillChange(SCREEN_MODE preMode, SCREEN_MODE currentMode) {
        if(SCREEN_MODE.ONE == preMode) {
            if(SCREEN_MODE.ONE != currentMode) {
                if(mPlayerStateProvider.getIsWorkingForClip()) {
                    mPlayerStateProvider.gotoLive();
                } else if(mPlayerStateProvider.getIsWorkingForTalk()) {
                    mTalkController.closeTalk();
                    mPlayerStateProvider.gotoLive();
                } else if(mPlayerStateProvider.getIsWorkingForPTZ()) {
                    mPlayerStateProvider.gotoLive();
                }
            }
        }
    }

    /**
     * After leaving single-cell mode, the selected channel is moved to stream type 0, the same
     * type startAllChannels applies to channels outside single-cell mode.
     */
    @Override
    public void onScreenModeDidChanged(SCREEN_MODE preMode, SCREEN_MODE currentMode ) {
        if(SCREEN_MODE.ONE == preMode) {
            if(SCREEN_MODE.ONE !=  currentMode) {
                streamChangeAction(0);
            }
        }
    }

    /**
     * Only the newly selected channel may play sound, and only while sound is on. Example:
     * channels A, B, C with sound on and B selected leave B unmuted and A and C muted.
     */
    @Override
    public void onSelectedChannelChanged(Channel preChannel, Channel  currentChannel) {
        if (mCurrentChannelController != null) {
            mCurrentChannelController.onSelectedChannelChanged(preChannel, currentChannel);
        }

        List<Channel> channels = mChannelProvider.getChannels();
        for(Channel channel : channels) {
            if(channel.equals(currentChannel)) {
                channel.setLiveMute(!mPlayerStateProvider.isSoundOn());
            } else {
                channel.setLiveMute(true);
            }
        }
    }

    /**
     * A page or layout change is handled by a full start pass, which also closes channels that
     * left the page.
     */
    @Override
    public void onVisibleChannelsChanged() {
        Log.d(TAG, "(onVisibleChannelsChanged) --- ");

        startAllChannels();
    }

    /**
     * The start or close pass is posted to the UI handler, so it runs after this callback returns.
     * The sub-controller is told right away, before that posted pass runs. Any type other than
     * none, Wi-Fi or mobile only logs.
     */
    @Override
    public void onNetworkChanged(BC_NET_TYPE netType) {
        switch (netType) {
            case BCSDK_NET_TYPE_NONE:
                mUIHandler.post(new Runnable() {
                    public void run() {
                        Log.d(TAG, "(run) --- closeAllChannels in NetworkObserver");
                        closeAllChannels();
                    }
                });
                break;
            case BCSDK_NET_TYPE_WIFI:
            case BCSDK_NET_TYPE_3G4G:
                mUIHandler.post(new Runnable() {
                    public void run() {
                        Log.d(TAG, "(run) --- startAllChannels in NetworkObserver");
                        startAllChannels();
                    }
                });
                break;
            default:
                Log.e(TAG, "(onNetworkChanged) --- error network type get ...");
                break;
        }

        if (mCurrentChannelController != null) {
            mCurrentChannelController.onNetworkChanged(netType);
        }
    }

    @Override
    public void onDeviceAbilityChanged(Device device) {
        if (mCurrentChannelController != null) {
            mCurrentChannelController.onDeviceAbilityChanged(device);
        }
    }

    /**
     * OPEN_SUCCEED starts the device's channels only if one of them is on the current page.
     * OPENING does nothing. Any other state closes all of its channels, on any page, if it has a
     * channel in the list. The sub-controller is told in every case.
     */
    @Override
    public void onDeviceLoginStateChanged(Device device) {
        if(device != null) {
            boolean isInCurrentPage = getIsDeviceInCurrentPage(device);
            boolean isDeviceInLive = getIsDeviceInPreview(device);
            BC_DEVICE_STATE_E bcLoginState = device.getDeviceState();

            List<Device> devices = new ArrayList<Device>();
            devices.add(device);

            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == bcLoginState) {
                if(isInCurrentPage){
                    startChannelsOfDevices(devices);
                }
            } else if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING != bcLoginState) {
                // some device login failed
                if(isDeviceInLive) {
                    closeChannelsOfDevices(devices);
                }
            }

            if (mCurrentChannelController != null) {
                mCurrentChannelController.onDeviceLoginStateChanged(device);
            }

        }
    }

    /**
     * Reuses the page-scoped start path, which skips channels already in status -2, -8 or -3.
     */
    @Override
    public void onDeviceCameraStateChanged(Device device) {
        ArrayList<Device> devices = new ArrayList<Device>();
        devices.add(device);
        startChannelsOfDevices(devices);
    }


    /**
     * Same mute rule as onSelectedChannelChanged, but using the new sound flag instead of reading
     * it from the player state.
     */
    @Override
    public void onSoundStateChanged(boolean isSoundOpen) {
        Channel controlChannel = mChannelProvider.getCurrentChannel();
        List<Channel> channels = mChannelProvider.getChannels();

        int size = channels.size();
        for (int i = 0; i < size; i++) {
            Channel channel = channels.get(i);
            if (channel.equals(controlChannel)) {
                channel.setLiveMute(!isSoundOpen);
            } else {
                channel.setLiveMute(true);
            }
        }
    }

    /**
     * Toggles by the current page only: if no channel there is in status -2, -8 or -3, everything
     * is started; otherwise everything is closed and battery devices are also closed.
     */
    @Override
    public void onBtnPlayClicked() {
        if (getIsAllClose()) {
            startAllChannels();
        } else {
            closeAllChannels();

            // close all battery devices
            GlobalAppManager.getInstance().closeAllBatteryDevices();
        }
    }

    /**
     * Takes a JPEG snapshot of the selected channel. It needs a player context and a selected
     * channel that has a camera, has its live stream open and already has preview frame data;
     * otherwise it returns without any toast.
     */
    @Override
    public void onBtnCaptureClicked() {
        Context context = mPlayerStateProvider.getPlayerContext();
        if(context == null) {
            Log.e(TAG, "(onBtnCaptureClicked) --- error context !!!");
            return;
        }

        // check current control channel
        Channel currentChannel = mChannelProvider.getCurrentChannel();
        if(currentChannel == null || !currentChannel.getIsHasCamera() || !currentChannel.isLiveOpen()
                || currentChannel.getPreviewFrameData() == null) {
            return ;
        }

        // folder to store capture file
        String captureDirPath = GlobalApplication.getInstance().getAppUserCaptureFolder();

        Boolean captureSuccess = false;
        // Request code 2; when this returns false a toast is shown, but whether to go on is
        // decided by the SD card check below.
        boolean isHavePermission = PermissionUtils.requestPermission(mPlayerStateProvider.getPlayerActivity(), 2,null);
        if(!isHavePermission){
            Toast.makeText(context, R.string.common_capture_sdcard_unavailable, Toast.LENGTH_SHORT).show();
        }
        if(GlobalApplication.getInstance().getIsHaveSdCard(mPlayerStateProvider.getPlayerContext())) {
            // Example name: device "Cam" with channel id 0 gives "Cam_CH01_live_<millis>.jpg",
            // since the id is shown one-based and zero-padded to two digits. The folder path is
            // joined by plain concatenation.
            String imageFileName = currentChannel.getDevice().getDeviceName() + "_CH"
                    + String.format("%02d", currentChannel.getChannelId() + 1)
                    + "_live_" + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(captureDirPath + imageFileName);

            Bitmap captureBitmap = null;
            // Catching OutOfMemoryError leaves the bitmap null. The user then sees the
            // out-of-memory toast followed by the capture-failed toast.
            try {
                captureBitmap = currentChannel.getLiveCaptureBitmap();
            } catch (OutOfMemoryError e) {
                String errorInfo = context.getResources().getString(R.string.app_out_of_memory_error);
                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
            }


            if (captureBitmap != null) {
                //save image in sdcard
                FileOutputStream fileOutStream = null;
                try {
                    fileOutStream = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG quality the Bitmap API accepts.
                    captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream);
                    // close file stream
                    fileOutStream.close();
                    // Success is set only after compress and close both return without an
                    // exception.
                    captureSuccess = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    captureSuccess = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    captureSuccess = false;
                }
            }
        }

        if(!captureSuccess) {
            Toast.makeText(context, R.string.common_capture_failed, Toast.LENGTH_SHORT).show();
        } else {
            GlobalApplication.getInstance().captureSound();

            // On success the toast shows the folder, not the full file name.
            String showString = context.getResources().getString(R.string.common_capture_save_path) + " " + captureDirPath;
            Toast.makeText(context, showString, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles recording on the selected channel by its live-record flag; does nothing when no
     * channel is selected.
     */
    @Override
    public void onBtnRecordClicked() {
        Channel currentChannel = mChannelProvider.getCurrentChannel();

        if(currentChannel != null) {
            if (currentChannel.getIsLiveRecord()) {
                stopRecordAction();
            } else {
                startRecordAction();
            }
        }
    }

    /**
     * Retries just the tapped cell; startChannel ignores it if it is already in status -2, -8 or
     * -3.
     */
    @Override
    public void onReconnectViewClick(int index) {
        Channel channel = mChannelProvider.getChannelAtIndex(index);
        if(channel != null) {
            startChannel(channel);
        }
    }

    /**
     * Stream type 0. Unlike the balance and clear buttons, this does not force single-cell mode,
     * because 0 is the type used in multi-cell mode.
     */
    @Override
    public void onBtnFluentClicked() {
        if (mPlayerStateProvider.getIsWorkingForClip()) {
            mPlayerStateProvider.gotoLive();
        }
        streamChangeAction(0);
    }

    /**
     * Stream type 1, applied in single-cell mode so it is also stored as the full-screen stream
     * type.
     */
    @Override
    public void onBtnBalanceClicked() {
        if (mPlayerStateProvider.getIsWorkingForClip()) {
            mPlayerStateProvider.gotoLive();
        }

        if (SCREEN_MODE.ONE != mPlayerStateProvider.getScreenMode()) {
            mPlayerStateProvider.setScreenMode(SCREEN_MODE.ONE);
        }

        streamChangeAction(1);
    }

    /**
     * Stream type 2, forced into single-cell mode for the same reason as the balance button.
     */
    @Override
    public void onBtnClearClicked() {
        if (mPlayerStateProvider.getIsWorkingForClip()) {
            mPlayerStateProvider.gotoLive();
        }

        if (SCREEN_MODE.ONE != mPlayerStateProvider.getScreenMode()) {
            mPlayerStateProvider.setScreenMode(SCREEN_MODE.ONE);
        }

        streamChangeAction(2);
    }

    @Override
    public boolean acceptChangeScreenMode() {
        return true;
    }

    /**
     * Electronic zoom is allowed only while the selected channel's preview status is -3.
     */
    @Override
    public boolean acceptElectronicZoomIn() {
        Channel controlChannel = mChannelProvider.getCurrentChannel();
        return (controlChannel != null)
                && (-3 == controlChannel.getPreviewStatus());
    }


    /**
     * Steps the selected channel one stream down, and only while its status is -3: type 1 goes to
     * 0; type 2 goes to 1 if the channel supports the extended stream, else to 0; type 0 stays.
     */
    public void onStreamTipClicked() {
        // switch the current channel to a lower stream
        Channel controlChannel = mChannelProvider.getCurrentChannel();
        if (null != controlChannel) {
            if (-3 == controlChannel.getPreviewStatus()) {
                if (0 != controlChannel.getStreamType()) {
                    if (1 == controlChannel.getStreamType()) {
                        onBtnFluentClicked();
                    } else if (2 == controlChannel.getStreamType()) {
                        if (controlChannel.getIsSupportExtenStream()) {
                            onBtnBalanceClicked();
                        } else {
                            onBtnFluentClicked();
                        }
                    }
                }
            }
        }

    }

    ///////////////////////////////// Inside Functions /////////////////////////////////

    private void startAllChannels() {
        // Full pass over all channels. Each camera channel on the current page is started, or
        // restarted when its stream type is wrong. Each channel off the page is closed. Stops are
        // posted to device handlers before starts.
        Log.d(TAG, "(startAllChannels) --- preview start all channels");

        mChannelProvider.getCurrentChannel();

        // Example: page index 1 with 4 cells per page selects list indices 4 to 7.
        int currentPageIndex = mPlayerStateProvider.getCurrentPageIndex();
        int pageCount = mPlayerStateProvider.getCellsCountPerPage();

        ArrayList<Channel> startLiveChannels = new ArrayList<Channel>();
        ArrayList<Channel> closeLiveChannels = new ArrayList<Channel>();

        List<Channel> controlChannels = mChannelProvider.getChannels();

        int size = controlChannels.size();
        for (int i = 0; i < size; i++) {
            Channel channel = controlChannels.get(i);

            // Channels without a camera are only marked -9 and are never started or stopped here.
            if (!channel.getIsHasCamera()) {
                channel.setPreviewStatus(-9);
            } else if (i >= currentPageIndex * pageCount && i < (currentPageIndex + 1) * pageCount) {
                // need start live
                if (-2 != channel.getPreviewStatus()
                        && -8 != channel.getPreviewStatus()
                        && -3 != channel.getPreviewStatus()) {
                    // Channels on the page that are not in status -2, -8 or -3 are started as they
                    // are. Those in one of these statuses are restarted only if their stream type
                    // is wrong.
                    startLiveChannels.add(channel);
                } else {
                    // check stream type
                    if (SCREEN_MODE.ONE == mPlayerStateProvider.getScreenMode()) {
                        // need check stream type use before goto full screen
                        int fullScreenStreamType = channel.getFullScreenStreamType();
                        // In single-cell mode the target is the remembered full-screen type.
                        // Example: running type 0 with full-screen type 2 is queued for close, set
                        // to 2 and queued for start.
                        if (fullScreenStreamType != channel.getStreamType()) {
                            closeLiveChannels.add(channel);

                            channel.setStreamType(fullScreenStreamType);
                            startLiveChannels.add(channel);
                        }
                    } else {
                        // In multi-cell mode every running channel must be on type 0; a channel on
                        // any other type is restarted on 0.
                        if (channel.getStreamType() != 0) {
                            closeLiveChannels.add(channel);

                            channel.setStreamType(0);
                            startLiveChannels.add(channel);
                        }
                    }
                }
            } else {
                // need close live
                closeLiveChannels.add(channel);
            }
        }

        // close
        for (Channel channel : closeLiveChannels) {
            // stopLive is posted only for channels whose status is -2, -8 or -3. Their status is
            // set to -7 at once, even for channels that will be restarted.
            Device device = channel.getDevice();
            if (device != null) {
                if (-2 == channel.getPreviewStatus()
                        || -8 == channel.getPreviewStatus()
                        || -3 == channel.getPreviewStatus()) {
                    channel.setPreviewStatus(-7);
                    final Channel _channel = channel;
                    device.getDeviceHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            _channel.stopLive();
                        }
                    });
                }

                // Channels that are closed and not restarted put their battery device, if open or
                // opening, back to closed.
                if (!startLiveChannels.contains(channel)) {
                    // close for stand by
                    if (device.isBatteryDevice()
                            && (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()
                            || BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPENING == device.getDeviceState())) {
                        device.closeDeviceInDeviceHandler();
                    }
                }
            }
        }

        // This must come after the close loop. Restarted channels were set to -7 there and must
        // end at -2; the close loop also read their old status to decide on stopLive.
        for(Channel channel : startLiveChannels) {
            channel.setPreviewStatus(-2);
        }

        /*
            start live after stopping live on the same device
         */

        final HashSet<Device> stopLiveDevices = GlobalAppManager.getDevicesForChannels(closeLiveChannels);
        HashSet<Device> startLiveDevices = GlobalAppManager.getDevicesForChannels(startLiveChannels);


        for (final Device device : startLiveDevices) {
            // start live channels
            device.openDeviceInDeviceHandler();
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (stopLiveDevices.contains(device)) {
                        Utility.threadSleep(100);
                    }

                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                        // One Runnable per device walks the whole start list and handles only that
                        // device's channels; a failed startLive sets -4 on that channel alone.
                        for (Channel channel : startLiveChannels) {
                            if (channel.getDevice().equals(device)) {
                                if (channel.startLive()) {
                                    boolean isOpenSound = false;
                                    // The selected channel is read again inside the Runnable, so
                                    // sound follows the selection as it is when the start actually
                                    // runs.
                                    if (mPlayerStateProvider.isSoundOn() && channel.equals(mChannelProvider.getCurrentChannel())) {
                                        isOpenSound = true;
                                    }

                                    channel.setLiveMute(!isOpenSound);
                                } else {
                                    channel.setPreviewStatus(-4);
                                }
                            }
                        }
                    } else {
                        for (Channel channel : startLiveChannels) {
                            if (channel.getDevice().equals(device)) {
                                channel.setPreviewStatus(-4);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Every channel gets its status at once: -9 without a camera, -7 otherwise. Then one stop
     * Runnable is posted per distinct device, and talk is closed if the selected channel has a
     * device.
     */
    private void closeAllChannels() {
        Log.d(TAG, "(closeAllChannels) --- preview close all channels");

        List<Channel> controlChannels = mChannelProvider.getChannels();

        for (Channel channel : controlChannels) {
            if (!channel.getIsHasCamera()) {
                channel.setPreviewStatus(-9);
            } else {
                channel.setPreviewStatus(-7);
            }
        }

        HashSet<Device> devices = GlobalAppManager.getDevicesForChannels(controlChannels);

        for (final Device device : devices) {
            // post stop live for channels to device handler
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (Channel channel : controlChannels) {
                        if (channel.getDevice().equals(device)) {
                            channel.stopLive();
                        }
                    }

                    // A 10 ms pause on the device handler after the stops delays whatever task is
                    // queued next for that device.
                    Utility.threadSleep(10);
                }
            });

        }

        Channel selectedChannel = mChannelProvider.getCurrentChannel();
        if (selectedChannel != null) {
            Device selectedDevice = selectedChannel.getDevice();
            if (selectedDevice != null) {
                mTalkController.closeTalk();
            }
        }
    }

    //start one channel
    private void startChannel(final Channel channel) {
        // Single-channel start used by reconnect. It is ignored for null or for status -2, -8 or
        // -3; a channel without a device is left untouched.
        if (channel == null
                || -2 == channel.getPreviewStatus()
                || -8 == channel.getPreviewStatus()
                || -3 == channel.getPreviewStatus()) {
            return;
        }

        Device device = channel.getDevice();

        if (device != null) {
            channel.setPreviewStatus(-2);

            device.openDeviceInDeviceHandler();
            // post start live to device handler
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Same outcome rule as the other start paths: -4 if the device did not open or
                    // startLive fails; otherwise mute unless it is the selected channel and sound
                    // is on.
                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                        if (channel.startLive()) {
                            boolean isOpenSound = false;
                            if (mPlayerStateProvider.isSoundOn() && channel.equals(mChannelProvider.getCurrentChannel())) {
                                isOpenSound = true;
                            }

                            channel.setLiveMute(!isOpenSound);
                        } else {
                            channel.setPreviewStatus(-4);
                        }
                    } else {
                        channel.setPreviewStatus(-4);
                    }
                }
            });
        }
    }

    /**
     * Returns true when no channel on the current page is in status -2, -8 or -3. An empty page
     * returns true, so the play button then starts channels.
     */
    private Boolean getIsAllClose() {
        Boolean isAllClose = true;

        // check preview status in current page
        int currentPageIndex = mPlayerStateProvider.getCurrentPageIndex();
        int pageCount = mPlayerStateProvider.getCellsCountPerPage();

        List<Channel> controlChannels = mChannelProvider.getChannels();

        int size = controlChannels.size();
        for (int i = 0; i < size; i++) {
            Channel channel = controlChannels.get(i);

            if (i >= currentPageIndex * pageCount && i < (currentPageIndex + 1) * pageCount) {
                int status = channel.getPreviewStatus();
                if (-2 == status
                        || -8 == status
                        || -3 == status) {
                    isAllClose = false;
                    break;
                }
            }
        }

        return isAllClose;
    }

    /**
     * Starts the current page's camera channels that belong to the given devices. Unlike
     * startAllChannels it never closes or restarts anything. A null list only logs.
     */
    private void startChannelsOfDevices(final List<Device> devices) {
        if (devices == null) {
            Log.e(TAG, "(closeChannelsOfDevice) --- devices is null");
            return;
        }

        mChannelProvider.getCurrentChannel();

        int currentPageIndex = mPlayerStateProvider.getCurrentPageIndex();
        int pageCount = mPlayerStateProvider.getCellsCountPerPage();

        final ArrayList<Channel> startLiveChannels = new ArrayList<Channel>();

        List<Channel> controlChannels = mChannelProvider.getChannels();

        // start live channels
        int size = controlChannels.size();
        for (int i = 0; i < size; i++) {
            if (i >= currentPageIndex * pageCount && i < (currentPageIndex + 1) * pageCount) {
                Channel channel = controlChannels.get(i);

                if (!channel.getIsHasCamera()) {
                    channel.setPreviewStatus(-9);
                } else if (devices.contains(channel.getDevice())) {
                    int previewStatus = channel.getPreviewStatus();
                    if (-2 != previewStatus
                            && -8 != previewStatus
                            && -3 != previewStatus) {
                        startLiveChannels.add(channel);
                    }
                }
            }

        }

        Log.d(TAG, "(startChannelsOfDevices) --- preview start all channels count: " + startLiveChannels.size());

        // Stream type is reset on each start: the full-screen type in single-cell mode, 0
        // otherwise.
        for (Channel channel : startLiveChannels) {
            channel.setPreviewStatus(-2);

            if (SCREEN_MODE.ONE == mPlayerStateProvider.getScreenMode()) {
                channel.setStreamType(channel.getFullScreenStreamType());
            } else {
                channel.setStreamType(0);
            }
        }

        HashSet<Device> startLiveDevices = GlobalAppManager.getDevicesForChannels(startLiveChannels);

        for (final Device device : startLiveDevices) {
            // start live channels
            device.openDeviceInDeviceHandler();
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                        for (Channel channel : startLiveChannels) {
                            if (channel.getDevice().equals(device)) {
                                if (channel.startLive()) {
                                    boolean isOpenSound = false;
                                    if (mPlayerStateProvider.isSoundOn() && channel.equals(mChannelProvider.getCurrentChannel())) {
                                        isOpenSound = true;
                                    }

                                    channel.setLiveMute(!isOpenSound);
                                } else {
                                    channel.setPreviewStatus(-4);
                                }
                            }
                        }
                    } else {
                        for (Channel channel : startLiveChannels) {
                            if (channel.getDevice().equals(device)) {
                                channel.setPreviewStatus(-4);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Closes every channel of the given devices anywhere in the list, not just on the page, and
     * closes talk only when the selected channel was among them.
     */
    private void closeChannelsOfDevices(final List<Device> devices) {
        if (devices == null) {
            Log.e(TAG, "(closeChannelsOfDevice) --- devices is null");
            return;
        }

        // prepare close live channels
        final List<Channel> closeLiveChannels = new ArrayList<Channel>();

        List<Channel> controlChannels = mChannelProvider.getChannels();

        // collect channels of the devices
        for (Channel channel : controlChannels) {
            if (null != channel.getDevice() && devices.contains(channel.getDevice())) {
                closeLiveChannels.add(channel);
            }
        }

        // Channels without a camera are set to -9 rather than -7, matching closeAllChannels.
        for (Channel channel : closeLiveChannels) {
            if (!channel.getIsHasCamera()) {
                channel.setPreviewStatus(-9);
            } else {
                channel.setPreviewStatus(-7);
            }
        }

        // One stop Runnable is posted per entry in the given list, including devices that have no
        // channel in the list.
        for (final Device device : devices) {
            // post to device handler
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (Channel channel : closeLiveChannels) {
                        if (channel.getDevice().equals(device)) {
                            channel.stopLive();
                        }
                    }

                    Utility.threadSleep(10);
                }
            });

        }

        Channel selectedChannel = mChannelProvider.getCurrentChannel();

        if (selectedChannel != null && closeLiveChannels.contains(selectedChannel)) {
            Device selectedDevice = selectedChannel.getDevice();

            mTalkController.closeTalkForDevice(selectedDevice);
        }
    }

    /**
     * change channels stream
     *
     * @param streamAction stream type to switch to, 4 turns on preview cropping instead
     */
    private void streamChangeAction(int streamAction) {
        // Restarts the selected channel on a new stream type. Nothing happens without a channel,
        // device or camera, or when the requested value already equals its stream type. Example:
        // type 0 and action 2 in single-cell mode stores 2 as both full-screen and current type,
        // sets status -2 and posts a restart.
        Channel controlChannel = mChannelProvider.getCurrentChannel();
        if (null == controlChannel) {
            Log.e(TAG, "(StreamChangeAction) --- controlChannel is null");
            return;
        }

        final Device device = controlChannel.getDevice();

        if (device != null && controlChannel.getIsHasCamera() && streamAction != controlChannel.getStreamType()) {
            // switch stream type
            if (4 == streamAction) {
                // With 4, only cropping is turned on; the stream type itself is left unchanged.
                controlChannel.setIsPreviewCropping(true);
            } else {
                controlChannel.setIsPreviewCropping(false);

                // The full-screen type is remembered only in single-cell mode; startAllChannels
                // later uses it to restore that type.
                if (SCREEN_MODE.ONE == mPlayerStateProvider.getScreenMode()) {
                    controlChannel.setFullScreenStreamType(streamAction);
                }

                controlChannel.setStreamType(streamAction);
            }

            // set preview status
            controlChannel.setPreviewStatus(-2);

            controlChannel.getDevice().openDeviceInDeviceHandler();
            controlChannel.getDevice().getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                        // An open stream is stopped and given 10 ms before startLive on the same
                        // device handler.
                        if (controlChannel.isLiveOpen()) {
                            controlChannel.stopLive();
                            Utility.threadSleep(10);
                        }

                        if (controlChannel.startLive()) {
                            boolean isOpenSound = false;
                            if (mPlayerStateProvider.isSoundOn() && controlChannel.equals(mChannelProvider.getCurrentChannel())) {
                                isOpenSound = true;
                            }
                            controlChannel.setLiveMute(!isOpenSound);
                        } else {
                            controlChannel.setPreviewStatus(-4);
                        }
                    } else {
                        controlChannel.setPreviewStatus(-4);
                    }
                }
            });
        }
    }

    /**
     * whether device is in current page
     */
    private boolean getIsDeviceInCurrentPage(Device device) {
        // True when any current-page channel refers to this exact Device object; it compares
        // references, not equals.
        boolean isDeviceInCurrentPage = false;

        int currentPageIndex = mPlayerStateProvider.getCurrentPageIndex();
        int pageCount = mPlayerStateProvider.getCellsCountPerPage();
        List<Channel> channels = mChannelProvider.getChannels();

        int size = channels.size();
        for (int i = 0; i < size; i++) {
            if (i >= currentPageIndex * pageCount && i < (currentPageIndex + 1) * pageCount) {
                Channel channel = channels.get(i);

                if (null != channel && channel.getDevice() == device) {
                    isDeviceInCurrentPage = true;
                    break;
                }
            }

        }

        return isDeviceInCurrentPage;
    }

    /**
     * whether device is in preview
     */
    private boolean getIsDeviceInPreview(Device device) {
        // Scans the whole list, not only the page, and calls equals on each channel's device, so
        // every channel is expected to have a device.
        boolean isDeviceInPreview = false;

        List<Channel> channels = mChannelProvider.getChannels();

        for (Channel channel : channels) {
            if (channel.getDevice().equals(device)) {
                isDeviceInPreview = true;
                break;
            }
        }

        return isDeviceInPreview;
    }

    /**
     * Starts recording on the selected channel. Without storage permission or an SD card it shows
     * a toast and stops; it also needs an open live stream, and shows a toast if startLiveRecord
     * fails.
     */
    private void startRecordAction() {
        final Context context = mPlayerStateProvider.getPlayerContext();
        if(context == null) {
            Log.e(TAG, "(startRecordAction) --- error context !!!");
            return;
        }

        boolean isHavePermission = PermissionUtils.requestPermission(mPlayerStateProvider.getPlayerActivity(), 2,null);
        if(!isHavePermission){
            Toast.makeText(context, R.string.common_capture_sdcard_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }


        if (GlobalApplication.getInstance().getIsHaveSdCard(mPlayerStateProvider.getPlayerContext())) {
            Channel controlChannel = mChannelProvider.getCurrentChannel();

            if (controlChannel != null && controlChannel.isLiveOpen()) {
                if (!controlChannel.startLiveRecord()) {
                    // show toast when record start fails
                    String showString = context.getResources().getString(R.string.live_page_record_start_failed);
                    Toast.makeText(context, showString, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, R.string.common_capture_sdcard_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The preview-record flag is cleared before stopLiveRecord is called; nothing happens without
     * a selected channel.
     */
    private void stopRecordAction() {
        Context context = mPlayerStateProvider.getPlayerContext();
        if(context == null) {
            Log.e(TAG, "(startRecordAction) --- error context !!!");
            return;
        }

        Channel controlChannel = mChannelProvider.getCurrentChannel();
        if (controlChannel != null) {
            controlChannel.setIsPreviewRecord(false);
            controlChannel.stopLiveRecord();
        }
    }

    /**
     * Talk status is refreshed from the SDK only when the event's device is the selected channel's
     * device; events from other devices are ignored.
     */
    public void onDeviceTalkStateChanged(Device device) {
        if (device != null) {
            Channel controlChannel = mChannelProvider.getCurrentChannel();

            if (controlChannel != null && device.equals(controlChannel.getDevice())) {
                mTalkController.refreshTalkStatus(device.getTalkStateFromSDK());
            }
        }
    }

    /**
     * Delegates straight to the talk controller.
     */
    public boolean getIsTalkSpeakerOpen() {
        return mTalkController.isTalkSpeakerOpen();
    }
}
