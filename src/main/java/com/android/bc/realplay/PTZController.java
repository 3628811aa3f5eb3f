/*
 * Runs the live-preview pan/tilt/zoom panel: it finds the portrait, landscape and no-pan-tilt
 * widgets, picks which panel shows from the current channel's abilities and the user's permission,
 * and sends camera movement commands. Button presses, zoom/focus presses and direction-pad
 * callbacks all end in ptzAction, which filters by preview state and channel ability, posts the
 * matching channel call to the device's handler, then asks the player to show an animation. A
 * PresetController owns the preset tab, and several lifecycle events reach it only while the
 * preset tab is the current mode. mViewMode is the shared state that refreshSubViews and
 * setViewMode rewrite and the lifecycle callbacks read.
 */
package com.android.bc.realplay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.DemonstrateDialog;
import com.android.bc.component.PTZDirectionControlView;
import com.android.bc.component.PTZZoomView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalApplication;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.util.Utility;

class PTZController implements IPreviewChannelController {
    private static final String TAG = "PTZController";
    /**
     * Speed passed with every command sent through the one-argument ptzAction, including the
     * auto-scan toggle.
     */
    private static final int DEFAULT_PTZ_SPEED = 32;

    /**
     * PTZ and POSITION are the two tabs of the segmented control; the other modes hide both tabs
     * and show either a message or the zoom/focus-only panel.
     */
    public enum VIEW_MODE {
        PTZ,
        POSITION,
        NOT_SUPPORT,
        NO_PERMISSION,
        ZOOM_FOCUS,
    }

    /**
     * refreshSubViews keeps PTZ or POSITION across refreshes when the channel supports presets,
     * and otherwise replaces it.
     */
    private VIEW_MODE mViewMode = VIEW_MODE.PTZ;
    /**
     * Flipped by the auto button and cleared when the direction pad reports STOP; it only drives
     * the button's selected state.
     */
    private boolean mAutoOpen = false;
    private Context mContext;
    /**
     * Created in findViews and used by the direction delegate to post or delay direction commands.
     */
    private Handler mHandler;

    // 即时窗口
    private View mContentView;
    private RelativeLayout mPTZTabPage;
    private RelativeLayout mPresetTabPage;
    private View mSegmentedControlView;
    private PTZDirectionControlView mPTZDirControlView;
    private View mMarkBtnLayout;
    private View mNotSupportView;
    private ImageView mSegmentedBgImageView;
    private Button mPTZButton;
    private Button mPresetButton;
    private Button mPresetSetButton;
    private ImageView mCancelButton;
    private TextView mNotSupportText;

    // 横屏
    private PTZDirectionControlView mLivePTView;
    private PTZZoomView mlandZoom;
    private PTZZoomView mLandFocus;

    // 不带PT云台
    private View mContaintNoPt;
    private PTZZoomView mZoom;
    private PTZZoomView mFocus;
    private PTZZoomView mZoomNoPt;
    private PTZZoomView mFocusNoPt;

    // 带PT云台
    private Button mAutoButton;
    private View mAutoBtnTxt;

    private PresetController mPresetController;
    private IPlayerChannelProvider mChannelProvider;
    private IPlayerStateProvider mPlayerStateProvider;
    /**
     * Latest delayed direction command, kept so a newer direction or a STOP report can remove it
     * before it fires.
     */
    private PTZRunnable mRunnable;

    /**
     * Non-null only while a tip dialog created by showTip has not yet been dismissed by hideTip.
     */
    private DemonstrateDialog mTipDialog;

    /**
     * findViews must run before setListeners, which dereferences the found views; the channel and
     * state providers are shared with the PresetController.
     */
    PTZController(View playerView, IPlayerChannelProvider channelProvider,
                         IPlayerStateProvider playerStateProvider) {
        mContext = playerView.getContext();
        mChannelProvider = channelProvider;
        mPlayerStateProvider = playerStateProvider;

        mPresetController = new PresetController(
                playerView, channelProvider, playerStateProvider);

        findViews(playerView);
        setListeners();
    }

    private void findViews(View playerView){
        // A Handler built with no arguments binds to the calling thread's Looper, so this
        // constructor must run on a thread that has one.
        mHandler = new Handler();

        mZoom = (PTZZoomView)playerView.findViewById(R.id.ptz_layout_zoom);
        mFocus = (PTZZoomView)playerView.findViewById(R.id.ptz_layout_focus);
        mContaintNoPt = playerView.findViewById(R.id.container_nopt);
        mZoomNoPt = (PTZZoomView)playerView.findViewById(R.id.ptz_layout_zoom_nopt);
        mFocusNoPt = (PTZZoomView)playerView.findViewById(R.id.ptz_layout_focus_nopt);

        // Tab widgets are looked up inside this container, while the direction pad and mark layout
        // are looked up in the whole player view.
        mContentView = playerView.findViewById(R.id.preview_ptz_layout_new);
        mPTZTabPage = (RelativeLayout)mContentView.findViewById(R.id.preview_ptz_tab_page);
        mPresetTabPage = (RelativeLayout)mContentView.findViewById(R.id.preview_preset_tab_page);

        mSegmentedControlView = mContentView.findViewById(R.id.ptz_segment);
        mPTZDirControlView = (PTZDirectionControlView)playerView.findViewById(R.id.ptz_direction_control);
        mMarkBtnLayout = playerView.findViewById(R.id.ptz_mark_layout);
        mSegmentedBgImageView = (ImageView)mContentView.findViewById(R.id.preview_segmented_background);
        mPTZButton = (Button) mContentView.findViewById(R.id.preview_segmented_ptz_button);
        mPresetButton = (Button) mContentView.findViewById(R.id.preview_segmented_position_button);
        mPresetSetButton = (Button) mContentView.findViewById(R.id.ptz_position_set_button);
        mAutoButton = (Button) mContentView.findViewById(R.id.ptz_position_auto_button);
        mAutoBtnTxt = mContentView.findViewById(R.id.ptz_auto_button_text);
        mCancelButton = (ImageView) mContentView.findViewById(R.id.cancel_button);
        mNotSupportView = mContentView.findViewById(R.id.ptz_not_support_view);
        mNotSupportText = (TextView) mNotSupportView.findViewById(R.id.ptz_not_support_text);

        setLandScapeViews(playerView);
    }

    /**
     * The landscape pad and zoom/focus views reuse the portrait classes and are only restyled
     * here; 0xffffffff is opaque white in ARGB.
     */
    private void setLandScapeViews(View playerView) {
        mLivePTView = (PTZDirectionControlView)playerView.findViewById(R.id.preview_landscape_pt_view);
        mlandZoom = (PTZZoomView) playerView.findViewById(R.id.landscape_zoom);
        mLandFocus = (PTZZoomView) playerView.findViewById(R.id.landscape_focus);

        mlandZoom.setAddButtonBackgroundResource(R.drawable.landscape_add_selector);
        mlandZoom.setMinusButonBackgroundResource(R.drawable.landscape_minus_selector);
        mLandFocus.setAddButtonBackgroundResource(R.drawable.landscape_add_selector);
        mLandFocus.setMinusButonBackgroundResource(R.drawable.landscape_minus_selector);

        mlandZoom.setBackgroundResource(R.drawable.gray_rect);
        mLandFocus.setBackgroundResource(R.drawable.gray_rect);

        mlandZoom.setTextColor(0xffffffff);
        mLandFocus.setTextColor(0xffffffff);

        mLivePTView.setBackgroundResource(R.drawable.gray_circle);
    }

    private void setListeners() {
        // One delegate serves both the landscape and portrait direction views, so its direction
        // tracking is shared between them.
        PTZControlImplement ptzControlImplement = new PTZControlImplement();

        mLivePTView.setIPTZDirectionDelegate(ptzControlImplement);
        mPTZDirControlView.setIPTZDirectionDelegate(ptzControlImplement);

        mPTZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setViewMode(VIEW_MODE.PTZ);
            }
        });
        mPresetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setViewMode(VIEW_MODE.POSITION);
            }
        });
        mPresetSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresetController.presetSetAction();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayerStateProvider.gotoLive();
            }
        });
        // Each press flips mAutoOpen and mirrors it in the button's selected state; both states
        // send AUTO_OPEN, which ptzAction maps to ptzScanAuto.
        mAutoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAutoOpen = !mAutoOpen;
                view.setSelected(mAutoOpen);
                ptzAction(PTZ_ACTION.AUTO_OPEN);
            }
        });

        // The portrait, no-pan-tilt and landscape views share one focus listener and one zoom
        // listener, so all three behave alike.
        mFocus.setListener(mFocusListener);
        mFocusNoPt.setListener(mFocusListener);
        mLandFocus.setListener(mFocusListener);

        mZoom.setListener(mZoomListener);
        mZoomNoPt.setListener(mZoomListener);
        mlandZoom.setListener(mZoomListener);
    }

    // 即时视频窗口被选择或重新从其他界面回到即时视频界面
    @Override
    public void onShow() {
        // refreshSubViews may change mViewMode, so the mode check after it sees the mode chosen
        // for the current channel.
        showTip();
        refreshSubViews();
        if(VIEW_MODE.POSITION == mViewMode) {
            mPresetController.onShow();
        }else{
            mPresetController.backgroundPresetGetAction();
        }
    }

    private void showTip() {
        // Only shown in portrait; in landscape any existing dialog reference is left as it is.
        if(!mPlayerStateProvider.getIsInLandscape()){
            // The flag is read with a default of false but never written in this class, so the
            // dialog appears on each portrait show until something else stores true.
            Object isShown = Utility.getShareFileData(mContentView.getContext(), "SHARE_FILE_KEY_IS_PTZ_TIP_SHOWN", false);
            boolean isTipShown = (boolean) isShown;
            if(!isTipShown){
                mTipDialog = new DemonstrateDialog(mContentView.getContext(), 0);
                mTipDialog.show();
            }else{
                mTipDialog = null;
            }
        }
    }

    /**
     * Does nothing when no dialog is held; clearing the field lets a later showTip decide afresh.
     */
    private void hideTip() {
        if(mTipDialog != null) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    // 即时视频或即时窗口被取消
    @Override
    public void onHide() {
        // Unlike the other callbacks, this hides the preset controller whatever the current mode.
        mPresetController.onHide();
        hideTip();
    }

    @Override
    public void onDestroy() {
        // Only the preset tab forwards destruction to the PresetController.
        if(VIEW_MODE.POSITION == mViewMode) {
            mPresetController.onDestroy();
        }
    }

    @Override
    public void onSelectedChannelChanged(Channel oldChannel, Channel newChannel) {
        // Refreshing first lets the mode check below use the mode chosen for the new channel.
        refreshSubViews();
        if(VIEW_MODE.POSITION == mViewMode) {
            mPresetController.onSelectedChannelChanged(oldChannel, newChannel);
        }else{
            mPresetController.backgroundPresetGetAction();
        }
    }

    @Override
    public void onNetworkChanged(BC_NET_TYPE type) {

    }

    @Override
    public void onDeviceAbilityChanged(Device device) {
        // Refreshes only when the changed device is the one behind the current channel, compared
        // with equals; a null channel or device ignores the event.
        Channel channel = mChannelProvider.getCurrentChannel();
        if(channel != null) {
            Device curDevice = channel.getDevice();
            if(curDevice != null) {
                if(curDevice.equals(device)){
                    refreshSubViews();
                }
            }
        }
    }

    @Override
    public void onDeviceLoginStateChanged(Device device) {
        if(VIEW_MODE.POSITION == mViewMode){
            mPresetController.onDeviceLoginStateChanged(device);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Rotating to landscape dismisses the tip; returning to portrait calls showTip, which
        // reads the stored flag again.
        if(isLandscape) {
            hideTip();
        }else {
            showTip();
        }
    }

    /**
     * Sends the action at DEFAULT_PTZ_SPEED.
     */
    private void ptzAction(PTZ_ACTION action){
        ptzAction(action, DEFAULT_PTZ_SPEED);
    }

    /**
     * The player context is fetched only to check it is present; a null context, channel or device
     * drops the command silently apart from the log.
     */
    private void ptzAction(final PTZ_ACTION action, final int speed) {
        Context context = mPlayerStateProvider.getPlayerContext();
        if (context == null) {
            Log.e(TAG, "(ptzAction) --- null context");
            return;
        }

        final Channel channel = mChannelProvider.getCurrentChannel();
        if(channel == null) {
            return;
        }
        final Device device = channel.getDevice();
        if (device == null) {
            return;
        }
        // 只有停止命令或预览状态为 -3 时才下发
        if(!((PTZ_ACTION.STOP == action) ||
                (-3 == channel.getPreviewStatus()))) {
            return;
        }

        // Zoom and focus commands are dropped for channels without zoom/focus support; iris, stop
        // and auto-scan actions are not checked against any ability.
        if(!channel.getIsSupportZoomAndFocus() && (PTZ_ACTION.ZOOM_IN == action || PTZ_ACTION.ZOOM_OUT == action
                || PTZ_ACTION.FOCUS_ADD == action || PTZ_ACTION.FOCUS_REDUCE == action)) {
            return;
        }
        // The eight direction actions are dropped for channels without pan/tilt support.
        if(!channel.getIsSupportPT() && (PTZ_ACTION.DIR_UP_LEFT == action || PTZ_ACTION.DIR_UP == action
                || PTZ_ACTION.DIR_UP_RIGHT == action || PTZ_ACTION.DIR_LEFT == action || PTZ_ACTION.DIR_RIGHT == action
                || PTZ_ACTION.DIR_DOWN_LEFT == action || PTZ_ACTION.DIR_DOWN == action || PTZ_ACTION.DIR_DOWN_RIGHT == action)) {
            return;
        }
        // The channel call runs later on the device's handler, not on the caller's thread; action,
        // channel and speed are captured as finals for it.
        device.getDeviceHandler().post(new Runnable() {
            public void run() {
                Log.d(TAG, "ptzAction---" + String.valueOf(action));
                // FOCUS_ADD maps to ptzFocusNear and FOCUS_REDUCE to ptzFocusFar; AUTO_OPEN and
                // AUTO_CLOSE both call ptzScanAuto.
                switch (action) {
                    case IRIS_ADD:
                        channel.ptzIrisOpen(speed);
                        break;
                    case IRIS_REDUCE:
                        channel.ptzIrisClose(speed);
                        break;
                    case FOCUS_ADD:
                        channel.ptzFocusNear(speed);
                        break;
                    case FOCUS_REDUCE:
                        channel.ptzFocusFar(speed);
                        break;
                    case ZOOM_IN:
                        channel.ptzZoomIn(speed);
                        break;
                    case ZOOM_OUT:
                        channel.ptzZoomOut(speed);
                        break;
                    case DIR_UP_LEFT:
                        channel.ptzUpLeft(speed);
                        break;
                    case DIR_UP:
                        channel.ptzUp(speed);
                        break;
                    case DIR_UP_RIGHT:
                        channel.ptzUpRight(speed);
                        break;
                    case DIR_LEFT:
                        channel.ptzLeft(speed);
                        break;
                    case DIR_RIGHT:
                        channel.ptzRight(speed);
                        break;
                    case DIR_DOWN_LEFT:
                        channel.ptzDownLeft(speed);
                        break;
                    case DIR_DOWN:
                        channel.ptzDown(speed);
                        break;
                    case DIR_DOWN_RIGHT:
                        channel.ptzDownRight(speed);
                        break;
                    case STOP:
                        channel.ptzStop();
                        break;
                    case AUTO_OPEN:
                    case AUTO_CLOSE:
                        channel.ptzScanAuto(speed);
                        break;
                    // Any action without a case here, such as NONE, is only logged.
                    default:
                        Log.e(TAG, "(ptzAction) --- unknow action: " + String.valueOf(action));
                        break;
                }
            }
        });

        // Runs right after posting, without waiting for the posted channel call to execute.
        mPlayerStateProvider.showPTZAnimation(action);
    }

    // 更新界面上的子界面，包括segment选项框和云台按钮界面
    private void refreshSubViews() {
        Channel channel = mChannelProvider.getCurrentChannel();
        if (channel == null || !channel.getIsHasCamera()) {
            setViewMode(VIEW_MODE.NOT_SUPPORT);
            return;
        }

        Device device = channel.getDevice();
        if(device != null  && !device.getHasAdminPermission()){
            setViewMode(VIEW_MODE.NO_PERMISSION);
            return;
        }

        boolean hasPTZControl = channel.getIsSupportPT();
        boolean isSupportZoomAndFocus = channel.getIsSupportZoomAndFocus();
        boolean hasPreset = channel.getIsSupportPreset();

        setZoomAndFocusLayoutVisibility(isSupportZoomAndFocus ? View.VISIBLE : View.GONE);

        mLivePTView.setVisibility(hasPTZControl ? View.VISIBLE : View.GONE);

        if (hasPTZControl){
            // INVISIBLE rather than GONE keeps the auto button's space in the layout when auto
            // scan is unsupported.
            int visibility = channel.getIsSupportAutoScan() ? View.VISIBLE : View.INVISIBLE;
            mAutoButton.setVisibility(visibility);
            mAutoBtnTxt.setVisibility(visibility);
        } else {
            // disablePreset itself switches to PTZ, which the next setViewMode then replaces.
            disablePreset();
            if(isSupportZoomAndFocus){
                setViewMode(VIEW_MODE.ZOOM_FOCUS);
            }else {
                setViewMode(VIEW_MODE.NOT_SUPPORT);
            }
            return;
        }

        if(hasPreset){
            enablePreset();

            // setViewMode runs even when the mode is unchanged so visibilities are reapplied; in
            // POSITION that restarts the preset controller through onHide and onShow.
            if(mViewMode == VIEW_MODE.PTZ || mViewMode == VIEW_MODE.POSITION) {
                setViewMode(mViewMode);
            } else{
                setViewMode(VIEW_MODE.PTZ);
            }
        } else {
            // disablePreset selects PTZ again and also hides the segmented control and mark
            // layout, leaving no way to reach the preset tab.
            setViewMode(VIEW_MODE.PTZ);
            disablePreset();
        }
    }

    private void setZoomAndFocusLayoutVisibility(int visibility) {
        mZoomNoPt.setVisibility(visibility);
        mFocusNoPt.setVisibility(visibility);
        mZoom.setVisibility(visibility);
        mFocus.setVisibility(visibility);
        mlandZoom.setVisibility(visibility);
        mLandFocus.setVisibility(visibility);
    }

    // 基于图片segment控制主界面上云台窗口和预置点窗口的切换
    private void setViewMode(VIEW_MODE mode) {
        // POSITION first calls this class's onHide, which hides the preset controller and
        // dismisses the tip, before showing presets again. ZOOM_FOCUS leaves the segment colours
        // and preset controller untouched.
        mViewMode = mode;
        switch (mode) {
            case PTZ:
                mSegmentedBgImageView.setBackgroundResource(R.drawable.preview_segmented_left);
                mPTZButton.setTextColor(0xffffffff);
                mPresetButton.setTextColor(0xff888888);

                mPTZTabPage.setVisibility(View.VISIBLE);
                mPresetTabPage.setVisibility(View.GONE);
                mNotSupportView.setVisibility(View.GONE);
                mContaintNoPt.setVisibility(View.GONE);

                mPresetController.onHide();
                break;
            case POSITION:
                mSegmentedBgImageView.setBackgroundResource(R.drawable.preview_segmented_right);
                mPTZButton.setTextColor(0xff888888);
                mPresetButton.setTextColor(0xffffffff);

                mNotSupportView.setVisibility(View.GONE);
                mPTZTabPage.setVisibility(View.GONE);
                mPresetTabPage.setVisibility(View.VISIBLE);
                mContaintNoPt.setVisibility(View.GONE);

                onHide();
                mPresetController.onShow();
                break;

            case ZOOM_FOCUS:
                mPTZTabPage.setVisibility(View.GONE);
                mPresetTabPage.setVisibility(View.GONE);
                mNotSupportView.setVisibility(View.GONE);
                mContaintNoPt.setVisibility(View.VISIBLE);
                break;

            case NOT_SUPPORT:
                // disablePreset re-enters with PTZ, so after this case and NO_PERMISSION mViewMode
                // holds PTZ while the not-supported view stays visible.
                disablePreset();
                mPTZTabPage.setVisibility(View.GONE);
                mPresetTabPage.setVisibility(View.GONE);
                mNotSupportView.setVisibility(View.VISIBLE);
                mNotSupportText.setText(Utility.getResString(R.string.live_page_toolbar_ptz_not_support));
                mContaintNoPt.setVisibility(View.GONE);
                break;
            case NO_PERMISSION:
                disablePreset();
                mPTZTabPage.setVisibility(View.GONE);
                mPresetTabPage.setVisibility(View.GONE);
                mNotSupportView.setVisibility(View.VISIBLE);
                mNotSupportText.setText(Utility.getResString(R.string.live_page_toolbar_ptz_no_permission));
                mContaintNoPt.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Switches to the PTZ tab, which hides the preset controller, and hides the segment and mark
     * controls so presets cannot be opened.
     */
    private void disablePreset(){
        setViewMode(VIEW_MODE.PTZ);
        mSegmentedControlView.setVisibility(View.GONE);
        mMarkBtnLayout.setVisibility(View.GONE);
    }

    private void enablePreset(){
        mSegmentedControlView.setVisibility(View.VISIBLE);
        mMarkBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pressing starts focusing and releasing sends STOP; STOP skips the preview-state and ability
     * checks, so the release reaches any existing channel and device.
     */
    private PTZZoomView.Listener mFocusListener = new PTZZoomView.Listener() {
        @Override
        public void onAddDown() {
            ptzAction(PTZ_ACTION.FOCUS_ADD);
        }

        @Override
        public void onAddUp() {
            ptzAction(PTZ_ACTION.STOP);
        }

        @Override
        public void onMinusDown() {
            ptzAction(PTZ_ACTION.FOCUS_REDUCE);
        }

        @Override
        public void onMinusUp() {
            ptzAction(PTZ_ACTION.STOP);
        }
    };

    /**
     * Same press/release pattern as the focus listener, mapped to ZOOM_IN, ZOOM_OUT and STOP.
     */
    private PTZZoomView.Listener mZoomListener = new PTZZoomView.Listener() {
        @Override
        public void onAddDown() {
            ptzAction(PTZ_ACTION.ZOOM_IN);
        }

        @Override
        public void onAddUp() {
            ptzAction(PTZ_ACTION.STOP);
        }

        @Override
        public void onMinusDown() {
            ptzAction(PTZ_ACTION.ZOOM_OUT);
        }

        @Override
        public void onMinusUp() {
            ptzAction(PTZ_ACTION.STOP);
        }
    };

    /**
     * Turns direction-pad callbacks into commands: ptzDirection is the latest reported action and
     * lastPtzDirection the latest one dispatched, used to skip or debounce repeats.
     */
    private class PTZControlImplement implements PTZDirectionControlView.IPTZDirectionDelegate {

        /**
         * Starts as NONE and, once set, never returns to NONE, because only STOP and the
         * directions assign it; an action without a case keeps the previous value, which is
         * dispatched again below.
         */
        private PTZ_ACTION ptzDirection = PTZ_ACTION.NONE;
        private PTZ_ACTION lastPtzDirection = PTZ_ACTION.NONE;

        @Override
        public void touchDown() {
        }

        @Override
        public void ptzDirAction(PTZ_ACTION action) {
            // STOP removes any pending delayed direction and clears the auto-scan button, then
            // goes through the dispatch below like a direction.
            switch (action) {
                case STOP:
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    ptzDirection = PTZ_ACTION.STOP;

                    // 修改自动巡航按键的状态
                    mAutoButton.setSelected(false);
                    mAutoOpen = false;
                    break;
                case DIR_UP_LEFT:
                    ptzDirection = PTZ_ACTION.DIR_UP_LEFT;
                    break;
                case DIR_UP:
                    ptzDirection = PTZ_ACTION.DIR_UP;
                    break;
                case DIR_UP_RIGHT:
                    ptzDirection = PTZ_ACTION.DIR_UP_RIGHT;
                    break;
                case DIR_LEFT:
                    ptzDirection = PTZ_ACTION.DIR_LEFT;
                    break;
                case DIR_RIGHT:
                    ptzDirection = PTZ_ACTION.DIR_RIGHT;
                    break;
                case DIR_DOWN_LEFT:
                    ptzDirection = PTZ_ACTION.DIR_DOWN_LEFT;
                    break;
                case DIR_DOWN:
                    ptzDirection = PTZ_ACTION.DIR_DOWN;
                    break;
                case DIR_DOWN_RIGHT:
                    ptzDirection = PTZ_ACTION.DIR_DOWN_RIGHT;
                    break;
                default:
                    break;
            }

            if (PTZ_ACTION.NONE != ptzDirection) {
                // With speed control on, every report, even of the same direction, replaces the
                // pending command and waits 250 ms, so reports at 0, 100 and 200 ms send one
                // command at about 450 ms.
                if (GlobalApplication.getInstance().getAppClient().getIsPTZControlSpeed()) {
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable); // 注销mRunnable
                        mRunnable = null;
                    }
                    mRunnable = new PTZRunnable(ptzDirection);
                    mHandler.postDelayed(mRunnable, 250);
                    lastPtzDirection = ptzDirection;
                } else {
                    // Without speed control the command is posted at once, but only when it
                    // differs from the last dispatched one; reports UP, UP, LEFT send UP then
                    // LEFT.
                    if (lastPtzDirection != ptzDirection) {
                        mHandler.post(new PTZRunnable(ptzDirection));
                        lastPtzDirection = ptzDirection;
                    }
                }
            }
        }

        @Override
        public void touchUp() {
            lastPtzDirection = PTZ_ACTION.NONE;
            ptzAction(PTZ_ACTION.STOP);
        }
    }

    /**
     * Carries one command and replays it through the one-argument ptzAction at the default speed
     * when mHandler runs it.
     */
    private class PTZRunnable implements Runnable {

        private PTZ_ACTION mPtzCommand;

        PTZRunnable(PTZ_ACTION ptzCommand) {
            mPtzCommand = ptzCommand;
        }

        public void run() {
            ptzAction(mPtzCommand);
        }
    }
}
