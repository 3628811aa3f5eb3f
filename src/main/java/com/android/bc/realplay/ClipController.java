package com.android.bc.realplay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCFragment;
import com.android.bc.component.DemonstrateDialog;
import com.android.bc.component.LiveCropView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.remoteConfig.UpgradeFragment;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.sdkdata.live.crop.CropInfo;
import com.android.bc.util.Utility;

import java.io.File;

/**
 * Acts as LiveCropView's delegate for drag events and as the preview page's channel controller for
 * show, hide, channel, orientation and device events.
 */
public class ClipController implements LiveCropView.ICropViewDelegate, IPreviewChannelController {

    /**
     * Each value selects the panel that setViewMode makes visible; LOADING shows both the loading
     * layout and its progress bar.
     */
    public enum VIEW_MODE {
        LOADING,
        LOADSUCCEED,
        LOADFAILED,
        NOTSUPPORT,
        UPGRADE
    }

    private static final String TAG = "PreviewCropPage";

    private IPlayerChannelProvider mChannelProvider;
    private IPlayerStateProvider mPlayerStateProvider;

    private View mContentView;
    private LiveCropView mCropView;
    private ImageView mCancelButton;

    private View mNotSupportView;
    private View mUpgradeView;
    private View mLoadingLayout;
    private View mLoadSuccessLayout;
    private View mLoadFailedLayout;
    private View mLoadingProgessView;

    /**
     * Read by showTip, which only shows the tip in LOADSUCCEED; it starts as LOADFAILED to match
     * the first setViewMode call in initViews.
     */
    private VIEW_MODE mViewMode = VIEW_MODE.LOADFAILED;
    /**
     * Used to move results from the device thread back to the thread that built this controller,
     * for example LOADFAILED after a failed fetch, or a decoded snapshot bitmap.
     */
    private Handler mUIHandler;

    private CropSnapThreadHelper mCropSnapThreadHelper;

    private DemonstrateDialog mTipDialog;

    /**
     * Created once and kept until removeCropListener nulls it, while the snap delegate below is
     * rebuilt on every addCropListener call.
     */
    private ICallbackDelegate mClipCallbackDelegate;
    private ICallbackDelegate mClipSnapCallbackDelegate;

    /**
     * Holds the pending debounced send from cropInfoChanging; both crop callbacks cancel it first,
     * so only the most recent rectangle is sent.
     */
    private Runnable mCropInfoChangeRunnable;

    /**
     * contentView must contain preview_crop_layout. initViews has to run before setViewsListener,
     * because the listeners are attached to views such as mCancelButton that initViews looks up.
     */
    public ClipController(View contentView, IPlayerChannelProvider channelProvider, IPlayerStateProvider playerStateProvider){
        mChannelProvider = channelProvider;
        mPlayerStateProvider = playerStateProvider;

        mContentView = contentView.findViewById(R.id.preview_crop_layout);

        initViews();
        setViewsListener();
    }

    private void initViews() {

        // new Handler() binds to the Looper of the calling thread, so the controller must be
        // constructed on a thread that has one, normally the main thread.
        mUIHandler = new Handler();

        mNotSupportView = (View) mContentView.findViewById(R.id.clip_not_support_view);
        mUpgradeView = (View) mContentView.findViewById(R.id.clip_upgrade_view);

        mLoadingLayout = (View) mContentView.findViewById(R.id.live_crop_loading_layout);
        // This uses the same id as mCropView, so in LOADSUCCEED the crop view itself is the layout
        // being shown or hidden.
        mLoadSuccessLayout = (View)mContentView.findViewById(R.id.live_crop_view);
        mLoadFailedLayout = (View)mContentView.findViewById(R.id.live_crop_load_failed_layout);
        mLoadingProgessView = (View)mContentView.findViewById(R.id.live_crop_progress_bar);
        mCropView = (LiveCropView)mContentView.findViewById(R.id.live_crop_view);
        mCropView.setDelegate(this);
        mCancelButton = (ImageView)mContentView.findViewById(R.id.cancel_button);

        // Called after every panel has been looked up, because setViewMode touches all of them;
        // LOADFAILED leaves the retry button visible until startCropAction picks a mode.
        setViewMode(VIEW_MODE.LOADFAILED);

        mCropSnapThreadHelper = new CropSnapThreadHelper();
    }

    private void setViewsListener() {
        // Retry fetches the config and snapshot again and restarts the crop stream, but it does
        // not restart the periodic snapshot thread.
        ImageButton loadFailedBtn = (ImageButton) mContentView.findViewById(R.id.live_crop_load_failed_button);
        loadFailedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropGetAction();
                startCropStreamAction();
            }
        });

        // The upgrade button may be missing from the layout, so a listener is attached only when
        // it is found.
        View upgradeIgnoreBtn = mContentView.findViewById(R.id.clip_upgrade_button);
        if (null != upgradeIgnoreBtn) {
            upgradeIgnoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each missing piece (host fragment, its FragmentManager, current channel,
                    // device) ends the click silently without navigating.
                    BCFragment blockFragment = mPlayerStateProvider.getFragment();
                    if (blockFragment == null) {
                        return;
                    }
                    FragmentManager blockFM = blockFragment.getFragmentManager();
                    if (null == blockFM) {
                        return;
                    }
                    Channel curChannel = mChannelProvider.getCurrentChannel();
                    if (null == curChannel) {
                        return;
                    }
                    Device device = curChannel.getDevice();
                    if (null != device) {
                        device.initRemoteManagerOfDeviceAndChannels();
                        // The edit device is the result of device.clone(), while the edit channel
                        // is the live channel object itself; both are stored globally before
                        // UpgradeFragment opens.
                        Device editDevice = (Device) device.clone();
                        GlobalAppManager.getInstance().setEditDevice(editDevice);
                        GlobalAppManager.getInstance().setEditChannel(curChannel);
                        UpgradeFragment upgradeFragment = new UpgradeFragment();
                        blockFragment.goToSubFragment(upgradeFragment);
                    }
                }
            });
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the crop page; gotoLive drives the rest, and that presumably ends in
                // onHide here.
                mPlayerStateProvider.gotoLive();
            }
        });
    }

    @Override
    public void onShow() {
        Log.d(TAG, "(onShow) --- ");
        addCropListener();      // ensure the listener is set
        startCropAction();
    }

    /**
     * Shows the one-time tip only in portrait while in LOADSUCCEED; the shared-file flag decides
     * whether it was already shown, and when the flag is set the field is just cleared.
     */
    private void showTip() {

        if (!mPlayerStateProvider.getIsInLandscape() && VIEW_MODE.LOADSUCCEED == mViewMode) {
            boolean isShown = (boolean) Utility.getShareFileData(
                    mContentView.getContext(),
                    "SHARE_FILE_KEY_IS_CLIP_TIP_SHOWN",
                    false);
            if (!isShown) {
                mTipDialog = new DemonstrateDialog(
                        mContentView.getContext(),
                        1);
                mTipDialog.show();
            } else {
                mTipDialog = null;
            }
        }
    }

    /**
     * Safe to call repeatedly; it only dismisses when a dialog is held.
     */
    private void hideTip() {
        if(mTipDialog != null){
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    @Override
    public void onHide(){
        Log.d(TAG, "(onHide) --- ");
        stopCropAction();       // stop all crop action and crop threads
        setViewMode(VIEW_MODE.LOADFAILED);
        removeCropListener();   // ensure the listener is removed
        hideTip();
    }

    @Override
    public void onDestroy() {
        removeCropListener();
    }

    @Override
    public void onSelectedChannelChanged(Channel oldChannel, Channel newChannel) {

        Log.d(TAG, "(onSelectedChannelChanged) --- ");

        // stop crop action of old channel
        stopCropAction(oldChannel);

        // in landscape, go back to live
        if (mPlayerStateProvider.getIsInLandscape()) {
            mPlayerStateProvider.gotoLive();
        } else {
            // Start the crop action of new channel
            startCropAction();
        }
    }

    @Override
    public void onNetworkChanged(BC_NET_TYPE newNetType) {
    }

    @Override
    public void onDeviceAbilityChanged(Device device) {
        Channel channel = mChannelProvider.getCurrentChannel();
        if (channel != null) {
            Device currentDevice = channel.getDevice();
            if (currentDevice != null) {
                if (currentDevice.equals(device)) {
                    boolean isSupportClip = channel.getIsSupportClip();
                    if (!isSupportClip) {
                        if (device.isSupportClipUpgrade()) {
                            setViewMode(VIEW_MODE.UPGRADE);
                        } else {
                            setViewMode(VIEW_MODE.NOTSUPPORT);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceLoginStateChanged(Device device) {
    }

    @Override
    public void onOrientationChanged(boolean isToLandscape) {
        if (isToLandscape) {
            hideTip();
        } else {
            showTip();
        }
    }

    /**
     * The bitmap comes from BitmapFactory.decodeFile, which returns null for a file it cannot
     * decode, and is passed on as is.
     */
    private void setBackgroundBitmap(Bitmap bitmap){
        mCropView.setBackgroundBitmap(bitmap);
    }

    /**
     * Values are in main-stream pixels, as read from CropInfo in the config delegate; LiveCropView
     * maps them to its own size.
     */
    public void setCropInfo(int fullScreenWidth, int fullScreenHeight, int x, int y, int width, int height){
        mCropView.setCropInfo(fullScreenWidth, fullScreenHeight, x, y, width, height);
    }

    @Override
    public void cropInfoDidChanged(int withOfScreen, int heightOfScreen, final int x, final int y, final int width, final int height) {
        final Channel channel = mChannelProvider.getCurrentChannel();
        if (null != channel) {
            final Device device = channel.getDevice();
            if (null != device) {

                if (null != mCropInfoChangeRunnable) {

                    device.getDeviceHandler().removeCallbacks(mCropInfoChangeRunnable);
                    mCropInfoChangeRunnable = null;
                }

                CropInfo cropInfo = channel.getCropInfo();
                if (null != cropInfo) {

                    final int fullScreenW = cropInfo.getMainStreamWidth();
                    final int fullScreenH = cropInfo.getMainStreamHeight();

                    // Scales view pixels to main-stream pixels: with a 2560x1440 stream shown at
                    // 1280x720 both ratios are 2.0, so x=100, y=50, w=640, h=360 become 200, 100,
                    // 1280, 720. The int casts truncate fractions.
                    final float fWRatio = (float) fullScreenW / (float) withOfScreen;
                    final float fHRatio = (float) fullScreenH / (float) heightOfScreen;

                    device.postRunnableInDeviceThread(new Runnable() {
                        @Override
                        public void run() {
                            channel.remoteSetCropCfgJni(
                                    (int) (x * fWRatio),
                                    (int) (y * fHRatio),
                                    (int) (width * fWRatio),
                                    (int) (height * fHRatio),
                                    fullScreenW,
                                    fullScreenH);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void cropInfoChanging(int withOfScreen, int heightOfScreen, final int x, final int y, final int width, final int height) {
        final Channel channel = mChannelProvider.getCurrentChannel();
        if (null != channel) {
            final Device device = channel.getDevice();
            if (null != device) {

                if (null != mCropInfoChangeRunnable) {

                    device.getDeviceHandler().removeCallbacks(mCropInfoChangeRunnable);
                    mCropInfoChangeRunnable = null;
                }

                CropInfo cropInfo = channel.getCropInfo();
                if (null != cropInfo) {

                    final int fullScreenW = cropInfo.getMainStreamWidth();
                    final int fullScreenH = cropInfo.getMainStreamHeight();

                    final float fWRatio = (float) fullScreenW / (float) withOfScreen;
                    final float fHRatio = (float) fullScreenH / (float) heightOfScreen;

                    mCropInfoChangeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            channel.remoteSetCropCfgJni(
                                    (int) (x * fWRatio),
                                    (int) (y * fHRatio),
                                    (int) (width * fWRatio),
                                    (int) (height * fHRatio),
                                    fullScreenW,
                                    fullScreenH);
                        }
                    };
                    device.getDeviceHandler().postDelayed(mCropInfoChangeRunnable, 500);
                }
            }
        }
    }

    /**
     * The three loading states use INVISIBLE, which keeps their layout space, while the
     * not-support and upgrade panels use GONE. Work running on the device thread reaches this
     * method through mUIHandler.
     */
    private void setViewMode(VIEW_MODE mode) {
        mViewMode = mode;
        mLoadingLayout.setVisibility(VIEW_MODE.LOADING == mode ? View.VISIBLE : View.INVISIBLE);
        mLoadingProgessView.setVisibility(VIEW_MODE.LOADING == mode ? View.VISIBLE : View.INVISIBLE);
        mLoadSuccessLayout.setVisibility(VIEW_MODE.LOADSUCCEED == mode ? View.VISIBLE : View.INVISIBLE);
        mLoadFailedLayout.setVisibility(VIEW_MODE.LOADFAILED == mode ? View.VISIBLE : View.INVISIBLE);
        mNotSupportView.setVisibility(VIEW_MODE.NOTSUPPORT == mode ? View.VISIBLE : View.GONE);
        mUpgradeView.setVisibility(VIEW_MODE.UPGRADE == mode ? View.VISIBLE : View.GONE);

        // The upgrade button is shown only for a current device that has admin permission and
        // supports auto update; any missing channel or device hides it.
        if (VIEW_MODE.UPGRADE == mode) {
            View upgradeBtn = mContentView.findViewById(R.id.clip_upgrade_button);
            Channel channel = mChannelProvider.getCurrentChannel();
            if (null == channel) {
                upgradeBtn.setVisibility(View.GONE);
            } else {

                Device clsDevice = channel.getDevice();
                if (null == clsDevice) {
                    upgradeBtn.setVisibility(View.GONE);
                } else {

                    if (clsDevice.getHasAdminPermission() && clsDevice.getIsSupportAutoUpdate()) {
                        upgradeBtn.setVisibility(View.VISIBLE);
                    } else {
                        upgradeBtn.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Entering LOADSUCCEED is what offers the tip, subject to showTip's orientation and
        // shared-flag checks.
        if (VIEW_MODE.LOADSUCCEED == mode) {
            showTip();
        }
    }

    /**
     * Default is a full fetch: the snapshot plus the crop config, with the view switched to
     * LOADING.
     */
    private void cropGetAction(){
        cropGetAction(false);
    }
    /**
     * isSnapDataOnly is true for the periodic refresh: the view is not switched to LOADING and
     * only the snapshot is requested. Success here only means the requests were accepted;
     * LOADSUCCEED is set later by the config delegate when the reply arrives.
     */
    private void cropGetAction(final boolean isSnapDataOnly) {

        Log.d(TAG, "(cropGetAction) --- cropGetAction cropGetAction cropGetAction cropGetAction");

        final Channel channel = mChannelProvider.getCurrentChannel();

        if(channel == null){
            Log.e(TAG, "(cropGetAction) --- error channel");
            return;
        }

        final Device device = channel.getDevice();
        if (null == device) {
            Log.e(TAG, "(cropGetAction) --- error device");
            return;
        }

        boolean isSupportClip = channel.getIsSupportClip();
        if(!isSupportClip){
            Log.e(TAG, "(cropGetAction) --- not support clip");
            return;
        }

        // If the player is not in its clip-working state, nothing is requested and the view mode
        // stays as it was.
        boolean isInIsWorkingState = mPlayerStateProvider.getIsWorkingForClip();
        if (!isInIsWorkingState) {
            return;
        }

        if (!isSnapDataOnly) {
            setViewMode(VIEW_MODE.LOADING);
        }
        // The open is requested before the runnable is posted, and the runnable then checks the
        // device state instead of assuming the open worked.
        device.openDeviceInDeviceHandler();
        device.postRunnableInDeviceThread(new Runnable() {

            @Override
            public void run() {

                boolean isSucceed = false;

                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {

                    boolean isPrepareSnapPath = false;

                    // The snapshot folder is created if missing; a null or empty path, or a failed
                    // mkdirs, counts as failure.
                    String snapFolder = getCropSnapFolder();
                    if (null == snapFolder) {
                        isPrepareSnapPath = false;
                    } else if (snapFolder.isEmpty()) {
                        isPrepareSnapPath = false;
                    } else {
                        File snapFolderFile = new File(snapFolder);
                        if (null == snapFolderFile) {
                            isPrepareSnapPath = false;
                        } else if (snapFolderFile.exists()) {
                            isPrepareSnapPath = true;
                        } else {
                            if (snapFolderFile.mkdirs()) {
                                isPrepareSnapPath = true;
                            }
                        }
                    }
                    if (!isPrepareSnapPath) {
                        isSucceed = false;
                    } else {

                        String channelSnapPath = getCropSnapPathForChannel(channel);
                        if (null == channelSnapPath) {
                            isSucceed = false;
                        } else if (channelSnapPath.isEmpty()) {
                            isSucceed = false;
                        } else {
                            File file = new File(channelSnapPath);
                            if (null != file) {
                                // deleteOnExit only registers the file for removal when the VM
                                // exits; it does not delete the previous snapshot now.
                                file.deleteOnExit();
                            }
                            final int snapRet = channel.remoteGetCropSnap(640, 360, channelSnapPath);
                            // A negative return counts as failure, except -113, which is accepted
                            // like success; the config request below uses the same rule.
                            if (snapRet < 0 && -113 != snapRet) {
                                isSucceed = false;
                            } else {
                                if (isSnapDataOnly) {
                                    isSucceed = true;
                                } else {
                                    int ret = channel.remoteGetCropCfgJni();
                                    if (ret < 0 && -113 != ret){
                                        isSucceed = false;
                                    } else {
                                        isSucceed = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "(cropGetAction) --- device open fail ...");
                }

                // A failure sets LOADFAILED only if the channel is still current when the UI
                // thread runs this. A failure in a snapshot-only refresh also moves the view to
                // LOADFAILED.
                if (!isSucceed) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Channel curChannel = mChannelProvider.getCurrentChannel();
                            if (null != curChannel && channel == curChannel) {
                                setViewMode(VIEW_MODE.LOADFAILED);
                            }
                        }
                    });
                }
            }
        });
    }

    private String getCropSnapFolder() {
        // The cache path is concatenated as is, so it must end with a separator for "clip/" to
        // form a subfolder.
        return GlobalApplication.getInstance().getSnapCachePath() + "clip/";
    }

    /**
     * Builds the snapshot file path from the device id and channel id, for example device "abc"
     * and channel 0 give folder + "abc_0jpg". Returns an empty string for a null channel or
     * device, and callers treat that as failure.
     */
    private String getCropSnapPathForChannel(Channel channel) {

        String path;

        if (null == channel) {
            path = "";
        } else {

            Device device = channel.getDevice();
            if (null == device) {
                path = "";
            } else {
                path = getCropSnapFolder() + device.getDeviceId() + "_" + channel.getChannelId() + "jpg";
            }
        }

        return path;
    }

    /**
     * Restarts the current channel's live stream in crop mode, with no stream restart when the
     * channel does not support clip. Work is posted to the device handler in order: stop the open
     * stream, then open the device and start it again.
     */
    private void startCropStreamAction() {

        final Channel channel = mChannelProvider.getCurrentChannel();
        if (null == channel) {
            return;
        }

        final Device device = channel.getDevice();
        if (null == device) {
            return;
        }

        boolean isSupportClip = channel.getIsSupportClip();
        if (!isSupportClip) {
            return;
        }

        // When the stream type is 4 and the preview status is -3 or -8, nothing changes: the
        // cropping flag and status are left as they are.
        if (4 == channel.getStreamType()) {
            if (-3 == channel.getPreviewStatus() || -8 == channel.getPreviewStatus()) {
                return;
            }
        }

        // The cropping flag and status -2 are set before anything is posted, so both are already
        // in place when startLive runs on the device handler.
        channel.setIsPreviewCropping(true);
        channel.setPreviewStatus(-2);

        if (channel.isLiveOpen()) {
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    // isLiveOpen is checked again on the device thread, because the stream may
                    // have closed between posting and running.
                    if (channel.isLiveOpen()) {
                        channel.stopLive();
                        Utility.threadSleep(10);
                    }
                }
            });
        }

        device.openDeviceInDeviceHandler();
        device.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                    if (channel.startLive()) {
                        channel.setLiveMute(!mPlayerStateProvider.isSoundOn());
                    } else {
                        // A failed start, or a device that is not open, leaves the channel at
                        // status -4.
                        channel.setPreviewStatus(-4);
                    }
                } else {
                    channel.setPreviewStatus(-4);
                }
            }
        });
    }

    /**
     * Acts only on channels whose stream type is 4. It clears the cropping flag and stops the
     * stream, and then restarts normal live only if the channel is still the current one.
     */
    private void stopCropStreamAction(final Channel channel){
        if (null == channel) {
            return;
        }

        if (4 != channel.getStreamType()) {
            return;
        }

        final Device device = channel.getDevice();
        if (null == device) {
            return;
        }

        if (4 != channel.getStreamType()) {
            return;
        }

        channel.setIsPreviewCropping(false);

        if (channel.isLiveOpen()) {
            device.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (channel.isLiveOpen()) {
                        channel.stopLive();
                        Utility.threadSleep(10);
                    }
                }
            });
        }

        // After a channel switch the old channel is no longer current, so its stream is only
        // stopped here and not restarted.
        Channel curChannel = mChannelProvider.getCurrentChannel();
        if (null != curChannel) {
            if (curChannel.equals(channel)) {
                channel.setPreviewStatus(-2);

                device.openDeviceInDeviceHandler();
                device.getDeviceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {

                            if (channel.startLive()) {
                                channel.setLiveMute(!mPlayerStateProvider.isSoundOn());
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
    }

    /**
     * With no camera the view shows NOTSUPPORT. Without admin permission it returns and the view
     * keeps its previous mode, for example LOADFAILED after onHide. Without clip support it shows
     * UPGRADE or NOTSUPPORT. Otherwise the initial fetch runs, the stream restarts and the
     * periodic refresh starts.
     */
    private void startCropAction() {
        final Channel channel = mChannelProvider.getCurrentChannel();
        if (null == channel) {
            return;
        }

        Device device = channel.getDevice();
        if (null == device) {
            return;
        }

        boolean isHasCamera = channel.getIsHasCamera();
        if (!isHasCamera) {
            setViewMode(VIEW_MODE.NOTSUPPORT);
        } else {

            if (!device.getHasAdminPermission()) {
                return;
            }

            boolean isSupportClip = channel.getIsSupportClip();
            if (!isSupportClip) {
                if (device.isSupportClipUpgrade()) {
                    setViewMode(VIEW_MODE.UPGRADE);
                } else {
                    setViewMode(VIEW_MODE.NOTSUPPORT);
                }
            } else {

                cropGetAction();
                startCropStreamAction();

                mCropSnapThreadHelper.start();
            }
        }
    }

    /**
     * Stops the snapshot thread before the stream, so no refresh request is sent while the stream
     * is torn down.
     */
    private void stopCropAction(Channel channel) {
        mCropSnapThreadHelper.stop();
        stopCropStreamAction(channel);
    }

    /**
     * Does nothing when there is no current channel.
     */
    private void stopCropAction() {
        Channel channel = mChannelProvider.getCurrentChannel();
        if(channel != null){
            stopCropAction(channel);
        }
    }

    // refreshes the crop snapshot every 5 seconds until stopped
    private class CropSnapThreadHelper{
        /**
         * Incremented for each new thread; a running thread exits once a newer thread has taken a
         * higher session, even if mIsContinue has been set back to true by a later start.
         */
        private int mSession = 0;
        private boolean mIsContinue;
        private Thread mSnapThread;
        /**
         * The first periodic request comes 5 seconds after start; the immediate fetch comes from
         * startCropAction.
         */
        public void start(){
            mIsContinue = true;
            if(mSnapThread == null){
                mSnapThread = new Thread(new Runnable() {
                    // Initialised when the Runnable is constructed inside start, not when the
                    // thread begins running.
                    private int mCurrentSession = ++mSession;
                    @Override
                    public void run() {
                        long preGetTime = System.currentTimeMillis();
                        while(mIsContinue && (mCurrentSession == mSession)) {
                            // Polls every 100 ms and fires once at least 5000 ms have passed, for
                            // example at 5000-5100 ms and then about every 5 seconds.
                            // cropGetAction only posts work, so stop takes effect within about one
                            // poll.
                            if (System.currentTimeMillis() - preGetTime >= 5000) {
                                preGetTime = System.currentTimeMillis();
                                cropGetAction(true);
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
            mSnapThread.start();
        }

        /**
         * Clearing the reference makes the next start build a fresh thread with a new session
         * number.
         */
        public void stop(){
            mIsContinue = false;
            mSnapThread = null;
        }
    }

    /**
     * Registers the config and snapshot delegates with the global UI handler, keyed by command.
     * Both the success and the failure paths act only for the current channel, checked by
     * reference, and only while the player is in its clip-working state.
     */
    private void addCropListener(){
        if (mClipCallbackDelegate == null) {
            mClipCallbackDelegate = new ICallbackDelegate() {
                @Override
                public void successCallback(Object obj, int msgParam){
                    if(obj instanceof Channel){
                        final Channel channel = (Channel)obj;
                        boolean isInIsWorkingState = mPlayerStateProvider.getIsWorkingForClip();
                        if(!isInIsWorkingState){
                            return;
                        }

                        Channel curChannel = mChannelProvider.getCurrentChannel();
                        if (null != curChannel && curChannel == channel) {
                            // LOADSUCCEED is set even when the crop info is null; in that case
                            // only an error is logged and the crop rectangle is not updated.
                            setViewMode(VIEW_MODE.LOADSUCCEED);
                            CropInfo cropInfo = channel.getCropInfo();
                            if(cropInfo == null){
                                Log.e(TAG, "(successCallback) --- crop info error");
                            }else{
                                setCropInfo(
                                        cropInfo.getMainStreamWidth(),
                                        cropInfo.getMainStreamHeight(),
                                        cropInfo.getTopLeftX(),
                                        cropInfo.getTopLeftY(),
                                        cropInfo.getCropWidth(),
                                        cropInfo.getCropHeight()
                                );
                            }
                        }
                    }
                }

                @Override
                public  void failCallback(Object obj, int msgParam){
                    boolean isInIsWorkingState = mPlayerStateProvider.getIsWorkingForClip();
                    if(!isInIsWorkingState){
                        return;
                    }

                    if(obj instanceof Channel) {
                        final Channel channel = (Channel) obj;
                        Channel curChannel = mChannelProvider.getCurrentChannel();
                        if (null != curChannel && curChannel == channel) {
                            setViewMode(VIEW_MODE.LOADFAILED);
                        }
                    }
                }

                @Override
                public void timeoutCallback(Object obj, int msgParam){
                    boolean isInIsWorkingState = mPlayerStateProvider.getIsWorkingForClip();
                    if(!isInIsWorkingState){
                        return;
                    }

                    if(obj instanceof Channel) {
                        final Channel channel = (Channel) obj;
                        Channel curChannel = mChannelProvider.getCurrentChannel();
                        if (null != curChannel && curChannel == channel) {
                            setViewMode(VIEW_MODE.LOADFAILED);
                        }
                    }
                }
            };
        }

        // Rebuilt on each call, unlike the config delegate. On success it decodes the snapshot
        // file on the device thread, keeping file and decode work off the UI thread, and then
        // posts the bitmap to the UI thread.
        mClipSnapCallbackDelegate = new ICallbackDelegate() {
            @Override
            public void successCallback(Object obj, int msgParam){

                boolean isInIsWorkingState = mPlayerStateProvider.getIsWorkingForClip();
                if(!isInIsWorkingState){
                    return;
                }

                if(obj instanceof Channel) {
                    final Channel channel = (Channel) obj;
                    Channel curChannel = mChannelProvider.getCurrentChannel();
                    if (null != curChannel && curChannel == channel) {

                        channel.getDevice().postRunnableInDeviceThread(new Runnable() {
                            @Override
                            public void run() {
                                String path = getCropSnapPathForChannel(channel);
                                if (null != path && !path.isEmpty()) {
                                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBackgroundBitmap(bitmap);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public  void failCallback(Object obj, int msgParam){
                // Snapshot failures and timeouts only log, so the view keeps its current mode and
                // background.
                Log.e(TAG, "(failCallback) --- failed to get crop snap ...");
            }

            @Override
            public void timeoutCallback(Object obj, int msgParam){
                Log.e(TAG, "(failCallback) --- failed to get crop snap ...");
            }
        };

        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(
                BC_CMD_E.E_BC_CMD_GET_CROP_CFG,
                mClipCallbackDelegate
        );

        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(
                BC_CMD_E.E_BC_CMD_CROP_SNAP,
                mClipSnapCallbackDelegate
        );
    }

    /**
     * Removes by delegate and nulls both fields, so the next addCropListener builds a fresh config
     * delegate as well.
     */
    private void removeCropListener(){
        if(mClipCallbackDelegate != null){
            GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mClipCallbackDelegate);
            mClipCallbackDelegate = null;
        }
        if(mClipSnapCallbackDelegate != null){
            GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mClipSnapCallbackDelegate);
            mClipSnapCallbackDelegate = null;
        }
    }
}
