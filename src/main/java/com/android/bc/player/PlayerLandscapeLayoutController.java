/*
 * Drives the landscape overlay of a video player, switching between a live-preview toolbar and a
 * playback toolbar inside one container view. The constructor looks up every child view and
 * attaches listeners. Callers then call updateViews and the narrower update methods whenever
 * player or channel state changes, and those methods read the channel and state providers to set
 * visibility and selection. Button clicks go to an ILandscapeViewsDelegate, or open stream-mode
 * and screen-mode popups. A Handler hides the whole overlay five seconds after it was last shown
 * or touched, and a finger held down on the toolbar layouts pauses that countdown.
 */
package com.android.bc.player;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.DispatchTouchListenerLinearLayout;
import com.android.bc.component.PTZDirectionControlView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.util.Utility;

public class PlayerLandscapeLayoutController {

    /**
     * Log tag shared by every Log call in this class, including the nested listeners.
     */
    private static final String TAG = "PreviewLandScapeToolBar";
    /**
     * Delay in milliseconds before the toolbar hides itself
     */
    private static final int TOOL_BAR_HIDE_TIME = 5000;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this controller; that thread must have a Looper, normally the main thread.
     */
    private Handler mShowToolbarHandler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the hide task that was
     * posted earlier.
     */
    private HideToolBarRunnable mHideToolBarRunnable = new HideToolBarRunnable();

    /**
     * Both popups are created on each click of their button, and only the most recent one is kept
     * here so hidePopupWindows can dismiss it.
     */
    private PopupWindow mStreamModePopupWindow;
    private PopupWindow mScreenModePopupWindow;
    private IPlayerChannelProvider mPlayerChannelProvider;
    private IPlayerStateProvider mPlayerStateProvider;
    /**
     * Stays null until setLandscapeViewsDelegate is called; until then, toolbar clicks only log an
     * error.
     */
    private ILandscapeViewsDelegate mLandscapeViewsDelegate;

    private View mContentView;
    // This toolbar is the layout
    private RelativeLayout mToolBarContainer;
    private ImageView mLandscapeBackButton;

    private ImageView mLiveCaptureButton;
    private ImageView mLiveAllPlayButton;
    private ImageView mLiveStreamButton;
    private ImageView mLiveScreenButton;
    private ImageView mLiveRecordButton;
    private ImageView mLiveSoundButton;
    private ImageView mLivePTZButton;
    private PTZDirectionControlView mLivePTView;
    private DispatchTouchListenerLinearLayout mLivePTLayout;
    private DispatchTouchListenerLinearLayout mZoomAndFocusLayout;
    private DispatchTouchListenerLinearLayout mLiveFirstMenuLayout;

    /**
     * Whether the PTZ sub-menu (pan/tilt pad and zoom/focus panel) should be open; it is toggled
     * by the PTZ button and forced by updateViews from the player mode.
     */
    private boolean mIsPTZLandscapeMenuShown;
    /**
     * Tracks overlay visibility so onCellClick can toggle it without reading the view's
     * visibility.
     */
    private boolean mIsToolbarShow;

    private ImageButton mPlaybackAllPlayButton;
    private ImageButton mPlaybackRecordButton;
    private ImageButton mPlaybackSoundButton;
    private ImageButton mPlaybackCaptureButton;
    private DispatchTouchListenerLinearLayout mPlaybackSeekBarLayout;
    private DispatchTouchListenerLinearLayout mPlaybackToolBarLayout;
    private RelativeLayout mPreviewLandscapeLayout;
    private RelativeLayout mPlaybackLandscapeLayout;

    /**
     * Every view is looked up under the landscape container, so the content view must contain that
     * layout with all these ids. setListener runs last because it uses every field assigned above.
     */
    public PlayerLandscapeLayoutController(View contentView,
                                           IPlayerChannelProvider providerChannelProvider,
                                           IPlayerStateProvider providerStateProvider) {


        mPlayerChannelProvider = providerChannelProvider;
        mPlayerStateProvider = providerStateProvider;
        mContentView = contentView;

        // This toolbar is the layout
        mToolBarContainer = (RelativeLayout) contentView.findViewById(R.id.player_landscape_layout);
        mLandscapeBackButton = (ImageView) mToolBarContainer.findViewById(R.id.landscape_back_button);

        mLiveCaptureButton = (ImageView) mToolBarContainer.findViewById(R.id.preview_landscape_capture_button);
        mLiveAllPlayButton = (ImageView) mToolBarContainer.findViewById(R.id.preview_landscape_play_button);
        mLiveStreamButton = (ImageView) mToolBarContainer.findViewById(R.id.preview_landscape_stream_mode_button);
        mLiveScreenButton = (ImageView) mToolBarContainer.findViewById(R.id.preview_landscape_screen_mode_button);
        mLiveRecordButton = (ImageView) mToolBarContainer.findViewById(R.id.preview_landscape_record_button);
        mLiveSoundButton = (ImageView) mToolBarContainer.findViewById(R.id.preview_landscape_sound_button);
        mLivePTZButton = (ImageView) mToolBarContainer.findViewById(R.id.landscape_ptz_menu_button);
        mLivePTView = (PTZDirectionControlView) mToolBarContainer.findViewById(R.id.preview_landscape_pt_view);
        mLivePTLayout = (DispatchTouchListenerLinearLayout) mToolBarContainer.findViewById(R.id.preview_landscape_pt_layout);
        mZoomAndFocusLayout = (DispatchTouchListenerLinearLayout) mToolBarContainer.findViewById(R.id.landscape_zoom_and_focus_layout);
        mLiveFirstMenuLayout = (DispatchTouchListenerLinearLayout) mToolBarContainer.findViewById(R.id.first_menu_layout);
        mIsPTZLandscapeMenuShown = false;


        mPlaybackAllPlayButton = (ImageButton) mToolBarContainer.findViewById(R.id.playback_landscape_play);
        mPlaybackRecordButton = (ImageButton) mToolBarContainer.findViewById(R.id.playback_landscape_record);
        mPlaybackSoundButton = (ImageButton) mToolBarContainer.findViewById(R.id.playback_landscape_sound);
        mPlaybackCaptureButton = (ImageButton) mToolBarContainer.findViewById(R.id.playback_landscape_capture);
        mPlaybackSeekBarLayout = (DispatchTouchListenerLinearLayout) mToolBarContainer
                .findViewById(R.id.playback_landscape_seek_bar_layout);
        mPlaybackToolBarLayout = (DispatchTouchListenerLinearLayout) mToolBarContainer
                .findViewById(R.id.playback_landscape_tool_bar);

        mPreviewLandscapeLayout = (RelativeLayout) mToolBarContainer
                .findViewById(R.id.preview_landscape_layout);
        mPlaybackLandscapeLayout = (RelativeLayout) mToolBarContainer
                .findViewById(R.id.playback_landscape_layout);

        setListener();
    }

    /**
     * Hiding dismisses any open popup as well. A hide task still pending on the handler is left in
     * place; when it fires it only repeats these same steps.
     */
    public void hideToolViews() {

        mToolBarContainer.setVisibility(View.GONE);
        mIsToolbarShow = false;

        hidePopupWindows();
    }

    /**
     * Does nothing outside landscape. Exactly one of the preview and playback sub-layouts is made
     * visible, chosen by the live/playback mode. Every call restarts the five-second auto-hide
     * countdown.
     */
    public void showToolViews() {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            return;
        }

        mIsToolbarShow = true;
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            mPreviewLandscapeLayout.setVisibility(View.VISIBLE);
            mPlaybackLandscapeLayout.setVisibility(View.GONE);
        } else {
            mPlaybackLandscapeLayout.setVisibility(View.VISIBLE);
            mPreviewLandscapeLayout.setVisibility(View.GONE);
        }
        mToolBarContainer.setVisibility(View.VISIBLE);
        restartHideToolBarWithDelayRunnable();
    }

    /**
     * A tap on a different cell always shows the overlay; a repeated tap on the same cell toggles
     * it based on mIsToolbarShow.
     */
    public void onCellClick(boolean isNewCellClick) {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            return;
        }
        if (isNewCellClick) {
            showToolViews();
        } else if (mIsToolbarShow) {
            hideToolViews();
        } else {
            showToolViews();
        }
    }

    /**
     * One click listener serves all twelve buttons and dispatches on view id. One touch listener
     * on the five control layouts pauses auto-hide while a finger is down.
     */
    public void setListener() {
        ToolBarButtonClickListener clickListener = new ToolBarButtonClickListener();
        // preview
        mLiveCaptureButton.setOnClickListener(clickListener);
        mLiveAllPlayButton.setOnClickListener(clickListener);
        mLiveSoundButton.setOnClickListener(clickListener);
        mLiveScreenButton.setOnClickListener(clickListener);
        mLiveStreamButton.setOnClickListener(clickListener);
        mLiveRecordButton.setOnClickListener(clickListener);
        mLivePTZButton.setOnClickListener(clickListener);
        mLandscapeBackButton.setOnClickListener(clickListener);
        // play back
        mPlaybackAllPlayButton.setOnClickListener(clickListener);
        mPlaybackRecordButton.setOnClickListener(clickListener);
        mPlaybackCaptureButton.setOnClickListener(clickListener);
        mPlaybackSoundButton.setOnClickListener(clickListener);

        ShowToolBarOnAnyTouchListener listener = new ShowToolBarOnAnyTouchListener();
        mZoomAndFocusLayout.setOnDispatchTouchEventListener(listener);
        mLiveFirstMenuLayout.setOnDispatchTouchEventListener(listener);
        mLivePTLayout.setOnDispatchTouchEventListener(listener);
        mPlaybackToolBarLayout.setOnDispatchTouchEventListener(listener);
        mPlaybackSeekBarLayout.setOnDispatchTouchEventListener(listener);
    }


    /**
     * Full refresh used after mode or channel changes. Leaving landscape hides everything and
     * closes the PTZ menu flag.
     */
    public void updateViews() {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            hideToolViews();
            mIsPTZLandscapeMenuShown = false;
            return;
        } else {
            // PTZ mode forces the menu open. Talk mode leaves the flag as it was, and any other
            // mode closes it.
            if (mPlayerStateProvider.getIsWorkingForPTZ()) {
                mIsPTZLandscapeMenuShown = true;
            } else if (!mPlayerStateProvider.getIsWorkingForTalk()) {
                mIsPTZLandscapeMenuShown = false;
            }
        }

        // Shown before the button states are refreshed; the update methods below all return early
        // unless in landscape, which holds on this path.
        showToolViews();

        // The screen-mode button depends on how many channels exist, e.g. a list of 1 hides it and
        // a list of 4 shows it.
        int size = mPlayerChannelProvider.getChannels().size();
        updateScreenModeButton(size);
        Channel currentChannel = mPlayerChannelProvider.getCurrentChannel();
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            boolean isSupportPTZ = false;
            boolean isSupportZoomAndFocus = false;
            // PTZ controls are offered only when the device grants admin permission, the channel
            // has the capability, and the SDK does not report the video as lost. A null channel or
            // device leaves both flags false, which hides the PTZ button.
            if (currentChannel != null
                    && currentChannel.getDevice() != null
                    && currentChannel.getDevice().getHasAdminPermission()) {

                currentChannel.getDevice();
                isSupportPTZ = currentChannel.getIsSupportPT() && !currentChannel.getIsVideoLostFromSDK();
                isSupportZoomAndFocus = currentChannel.getIsSupportZoomAndFocus() && !currentChannel.getIsVideoLostFromSDK();
            }

            if (isSupportPTZ || isSupportZoomAndFocus) {
                mLivePTZButton.setVisibility(View.VISIBLE);
            } else {
                mLivePTZButton.setVisibility(View.GONE);
            }
            updatePTZMenuLayout();

            updateAllPlayState();
            updateSoundButtonState();
            updateRecordButtonState();
        } else {

            updateAllPlayState();
            updateSoundButtonState();
            updateRecordButtonState();
        }
    }



    /**
     * Repeats the capability test from updateViews, so it also gives correct results when called
     * on its own from onPTZMenuButtonClick.
     */
    private void updatePTZMenuLayout() {
        boolean isSupportPTZ = false;
        boolean isSupportZoomAndFocus = false;

        Channel currentChannel = mPlayerChannelProvider.getCurrentChannel();
        if (currentChannel != null
                && currentChannel.getDevice() != null
                && currentChannel.getDevice().getHasAdminPermission()) {

            isSupportPTZ = currentChannel.getIsSupportPT() && !currentChannel.getIsVideoLostFromSDK();
            isSupportZoomAndFocus = currentChannel.getIsSupportZoomAndFocus() && !currentChannel.getIsVideoLostFromSDK();
        }


        // The button's selected state is only changed when some PTZ feature is available;
        // otherwise the button is hidden by updateViews and its state is left as it was.
        if (isSupportPTZ || isSupportZoomAndFocus) {
            mLivePTZButton.setSelected(mIsPTZLandscapeMenuShown);
        }

        // Each panel appears only when the menu is open and its own feature is supported. For
        // example, a channel with pan/tilt but no zoom/focus shows just the direction pad.
        if (mIsPTZLandscapeMenuShown) {
            mLivePTView.setVisibility(isSupportPTZ ? View.VISIBLE : View.GONE);
            mZoomAndFocusLayout.setVisibility(isSupportZoomAndFocus ? View.VISIBLE : View.GONE);
        } else {
            mLivePTView.setVisibility(View.GONE);
            mZoomAndFocusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In live mode the preview record button mirrors the channel's live-record flag; in playback
     * the playback record button mirrors the playback-record flag. A null channel leaves it
     * unselected.
     */
    public void updateRecordButtonState() {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            return;
        }

        Channel currentChannel = mPlayerChannelProvider.getCurrentChannel();
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            mLiveRecordButton.setSelected(currentChannel != null
                    && currentChannel.getIsLiveRecord());
        } else {
            mPlaybackRecordButton.setSelected(currentChannel != null
                    && currentChannel.getIsPlaybackRecord());
        }
    }

    /**
     * For live, the selected state comes from the player-wide "all live closed" flag; for playback
     * it comes from the current channel's open state, unselected when there is no channel.
     */
    public void updateAllPlayState() {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            return;
        }

        Channel currentChannel = mPlayerChannelProvider.getCurrentChannel();
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            mLiveAllPlayButton.setSelected(mPlayerStateProvider.getIsAllLiveClose());
        } else {
            boolean isSelected = currentChannel != null
                    && currentChannel.getIsPlaybackInOpen();
            mPlaybackAllPlayButton.setSelected(isSelected);
        }
    }

    /**
     * Both sound buttons show the same player-wide sound flag; only the one in the visible
     * sub-layout is updated.
     */
    public void updateSoundButtonState() {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            return;
        }

        if (mPlayerStateProvider.getIsWorkingForLive()) {
            mLiveSoundButton.setSelected(mPlayerStateProvider.isSoundOn());
        } else {
            mPlaybackSoundButton.setSelected(mPlayerStateProvider.isSoundOn());
        }
    }

    /**
     * Lighter path than updateViews for when only the channel count changes.
     */
    public void onChannelCountChanged(int channelCount) {
        if (!mPlayerStateProvider.getIsInLandscape()) {
            return;
        }
        this.updateScreenModeButton(channelCount);
    }

    /**
     * Zero or one channel hides the button, since a single-screen layout is the only choice.
     */
    private void updateScreenModeButton(int channelCount) {
        if (channelCount <= 1) {
            mLiveScreenButton.setVisibility(View.GONE);
        } else {
            mLiveScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Play, sound, capture and record buttons from both the preview and playback layouts call the
     * same delegate methods, so the delegate cannot tell from the call which layout sent it.
     */
    public class ToolBarButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.landscape_back_button:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.backClick();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.playback_landscape_record:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnRecordClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.preview_landscape_stream_mode_button:
                    onStreamModeClick(v);
                    break;
                case R.id.preview_landscape_screen_mode_button:
                    onScreenModeClick(v);
                    break;
                case R.id.preview_landscape_sound_button:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnSoundClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.playback_landscape_sound:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnSoundClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.preview_landscape_play_button:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnPlayClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.playback_landscape_play:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnPlayClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.preview_landscape_record_button:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnRecordClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.landscape_ptz_menu_button:
                    onPTZMenuButtonClick(v);
                    break;
                case R.id.preview_landscape_capture_button:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnCaptureClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                case R.id.playback_landscape_capture:
                    if (mLandscapeViewsDelegate != null) {
                        mLandscapeViewsDelegate.btnCaptureClicked();
                    } else {
                        Log.e(TAG, "(onClick) --- mPreviewToolbarDelegate is null");
                    }
                    break;
                default:
                    Log.e(TAG, "(onClick) --- id is not found");
            }
        }
    }

    /**
     * The flag is toggled and the layout redrawn first, so the menu always follows the tap. The
     * player mode switch below is skipped while the device's talk state is OPENSUCCESS.
     */
    private void onPTZMenuButtonClick(View view) {
        mIsPTZLandscapeMenuShown = !mIsPTZLandscapeMenuShown;
        updatePTZMenuLayout();
        Channel currentChannel = mPlayerChannelProvider.getCurrentChannel();

        //If talking, Can't do PTZ
        if (currentChannel == null
                || currentChannel.getDevice() == null
                || BC_TALK_STATE_E.OPENSUCCESS != currentChannel.getDevice().getTalkStateFromSDK()) {
            if (mIsPTZLandscapeMenuShown) {
                mPlayerStateProvider.gotoPTZ();
            } else {
                mPlayerStateProvider.gotoLive();
            }
        }
    }

    /**
     * If the player is in PTZ mode, this first goes through the PTZ toggle to close that menu and,
     * unless talk is open, return to live mode, before the popup opens.
     */
    private void onScreenModeClick(View view) {
        if (mPlayerStateProvider.getIsWorkingForPTZ()) {
            onPTZMenuButtonClick(mLivePTZButton);
        }

        View popLayout = View.inflate(mPlayerStateProvider.getPlayerActivity(), R.layout.preview_screen_mode_pop_layout, null);
        ImageView oneScreenButton = (ImageView) popLayout.findViewById(R.id.one_screen_mode);
        final ImageView fourScreenButton = (ImageView) popLayout.findViewById(R.id.four_screen_mode);
        ImageView nineScreenButton = (ImageView) popLayout.findViewById(R.id.nine_screen_mode);
        ImageView sixteenScreenButton = (ImageView) popLayout.findViewById(R.id.sixteen_screen_mode);

        // Only layouts the channel count can fill are offered, e.g. 3 channels shows one and four,
        // 7 channels hides only sixteen, and 12 or more shows all four.
        int channelCount = mPlayerChannelProvider.getChannels().size();
        if (channelCount <= 1) {
            fourScreenButton.setVisibility(View.GONE);
            nineScreenButton.setVisibility(View.GONE);
            sixteenScreenButton.setVisibility(View.GONE);
        } else if (channelCount <= 4) {
            nineScreenButton.setVisibility(View.GONE);
            sixteenScreenButton.setVisibility(View.GONE);
        } else if (channelCount <= 9) {
            sixteenScreenButton.setVisibility(View.GONE);
        }

        // Marks the mode currently in use so the popup opens with it highlighted.
        switch (mPlayerStateProvider.getScreenMode()) {
            case ONE:
                oneScreenButton.setSelected(true);
                break;
            case FOUR:
                fourScreenButton.setSelected(true);
                break;
            case NINE:
                nineScreenButton.setSelected(true);
                break;
            case SIXTEEN:
                sixteenScreenButton.setSelected(true);
                break;
            default:
                Log.e(TAG, "(onStreamModeClick) --- error ");
                break;
        }

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The last argument makes the popup focusable. The background drawable is set so the popup
        // can be closed by touching outside it.
        mScreenModePopupWindow = new PopupWindow(popLayout, width, height, true);
        mScreenModePopupWindow.setBackgroundDrawable(new ColorDrawable());

        // The inflated layout has not been laid out yet, so it is measured here to get the width
        // and height used for positioning below.
        popLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mScreenModePopupWindow.setTouchable(true);
        // Consume outside touches while the popup is not focusable
        mScreenModePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true, consuming the event, only for an outside touch while the window is
                // not focusable; every other event goes on to the popup's normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        && !mScreenModePopupWindow.isFocusable()) {
                    return true;
                }
                return false;
            }
        });

        ScreenModeClickListener imgButtonListener = new ScreenModeClickListener();
        oneScreenButton.setOnClickListener(imgButtonListener);
        fourScreenButton.setOnClickListener(imgButtonListener);
        nineScreenButton.setOnClickListener(imgButtonListener);
        sixteenScreenButton.setOnClickListener(imgButtonListener);

        // A drop-down normally starts at the anchor's bottom edge. The x offset centres the popup
        // over the anchor, e.g. a 48 px button and a 120 px popup give (48-120)/2 = -36. The y
        // offset subtracts the anchor height, the popup height and a fixed gap, so the popup sits
        // fully above the button.
        mScreenModePopupWindow.showAsDropDown(view,
                (view.getMeasuredWidth() - popLayout.getMeasuredWidth()) / 2,
                -Utility.dip2sp(20.0F) - popLayout.getMeasuredHeight() - view.getMeasuredHeight());
    }

    /**
     * Returns early, with no popup and no mode change, when there is no delegate or no current
     * channel. This guarantees the delegate exists when the popup is shown.
     */
    private void onStreamModeClick(View view) {

        if (mLandscapeViewsDelegate == null) {
            Log.e(TAG, "(onStreamModeClick) --- mLandscapeViewsDelegate is null");
            return;
        }

        Channel currentChannel = mPlayerChannelProvider.getCurrentChannel();
        if (currentChannel == null) {
            return;
        }

        if (mPlayerStateProvider.getIsWorkingForPTZ()) {
            onPTZMenuButtonClick(mLivePTZButton);
        }

        View popLayout = View.inflate(mPlayerStateProvider.getPlayerActivity(), R.layout.preview_stream_mode_pop_layout, null);
        TextView fluentButton = (TextView) popLayout.findViewById(R.id.fluent_button);
        TextView balanceButton = (TextView) popLayout.findViewById(R.id.balance_button);
        TextView clearButton = (TextView) popLayout.findViewById(R.id.clear_button);
        // In playback mode the stream type stays 0 and extended-stream support stays false, so
        // only the fluent and clear choices appear, with fluent selected.
        int streamType = 0;
        boolean isSupportExtenStream = false;
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            streamType = currentChannel.getStreamType();
            isSupportExtenStream = currentChannel.getIsSupportExtenStream();
        }

        // The balance option is offered only when the channel reports extended-stream support.
        if (isSupportExtenStream) {
            balanceButton.setVisibility(View.VISIBLE);
        } else {
            balanceButton.setVisibility(View.GONE);
        }
        // Stream types 0, 1 and 2 map to the fluent, balance and clear choices; any other value
        // logs and leaves all three unselected.
        switch (streamType) {
            case 0:
                fluentButton.setSelected(true);
                break;
            case 1:
                balanceButton.setSelected(true);
                break;
            case 2:
                clearButton.setSelected(true);
                break;
            default:
                Log.e(TAG, "(onStreamModeClick) --- error ");
                break;
        }

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Built and positioned the same way as the screen-mode popup: focusable, with a background
        // set so outside touches can close it.
        mStreamModePopupWindow = new PopupWindow(popLayout, width, height, true);
        mStreamModePopupWindow.setBackgroundDrawable(new ColorDrawable());

        popLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mStreamModePopupWindow.setTouchable(true);
        // Consume outside touches while the popup is not focusable
        mStreamModePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        && !mStreamModePopupWindow.isFocusable()) {
                    return true;
                }
                return false;
            }
        });

        StreamModeClickListener textViewListener = new StreamModeClickListener();
        fluentButton.setOnClickListener(textViewListener);
        balanceButton.setOnClickListener(textViewListener);
        clearButton.setOnClickListener(textViewListener);

        // Same placement arithmetic as the screen-mode popup: centred horizontally over the button
        // and raised above it by the popup height, the button height and the fixed gap.
        mStreamModePopupWindow.showAsDropDown(view,
                (view.getMeasuredWidth() - popLayout.getMeasuredWidth()) / 2,
                -Utility.dip2sp(20.0F) - popLayout.getMeasuredHeight() - view.getMeasuredHeight());
    }

    /**
     * Showing the toolbar first restarts the hide countdown, so the overlay stays up a full five
     * seconds after a choice. Then the popups are dismissed and the choice goes to the delegate.
     * Clicks from views with any other id only do the first two steps.
     */
    private class StreamModeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showToolViews();
            hidePopupWindows();

            switch (v.getId()) {
                case R.id.fluent_button: {
                    mLandscapeViewsDelegate.btnFluentClicked();
                    break;
                }
                case R.id.balance_button: {
                    mLandscapeViewsDelegate.btnBalanceClicked();
                    break;
                }
                case R.id.clear_button: {
                    mLandscapeViewsDelegate.btnClearClicked();
                    break;
                }
            }
        }
    }

    /**
     * Follows the same order as the stream listener, but stores the chosen layout through the
     * state provider instead of the delegate.
     */
    private class ScreenModeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showToolViews();
            hidePopupWindows();

            switch (v.getId()) {
                case R.id.sixteen_screen_mode: {
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.SIXTEEN);
                    break;
                }
                case R.id.nine_screen_mode: {
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.NINE);
                    break;
                }
                case R.id.four_screen_mode: {
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.FOUR);
                    break;
                }
                case R.id.one_screen_mode: {
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.ONE);
                    break;
                }
            }
        }
    }

    /**
     * Each field is null until its popup is first opened, and only the latest popup of each kind
     * can be dismissed here.
     */
    public void hidePopupWindows() {
        if (mStreamModePopupWindow != null && mStreamModePopupWindow.isShowing()) {
            mStreamModePopupWindow.dismiss();
        }

        if (mScreenModePopupWindow != null && mScreenModePopupWindow.isShowing()) {
            mScreenModePopupWindow.dismiss();
        }
    }

    /**
     * Removing before posting keeps at most one pending hide, so the countdown starts again from
     * zero. For example, a show at 0 s and another at 3 s hide the overlay at 8 s, not at 5 s.
     */
    private void restartHideToolBarWithDelayRunnable() {
        mShowToolbarHandler.removeCallbacks(mHideToolBarRunnable);
        mShowToolbarHandler.postDelayed(mHideToolBarRunnable, TOOL_BAR_HIDE_TIME);
    }

    /**
     * Runs on the handler's thread when the delay expires and goes through hideToolViews, so
     * popups close along with the toolbar.
     */
    public class HideToolBarRunnable implements Runnable {
        @Override
        public void run() {
            hideToolViews();
        }
    }

    /**
     * Receives every touch dispatched through the control layouts, before their children handle
     * it. Finger down cancels auto-hide, and finger up starts a fresh five-second delay. Other
     * actions, such as moves, are ignored.
     */
    private class ShowToolBarOnAnyTouchListener implements DispatchTouchListenerLinearLayout.OnDispatchTouchEventListener {

        @Override
        public void onDispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "(onDispatchTouchEvent) --- ACTION_DOWN");
                    mShowToolbarHandler.removeCallbacks(mHideToolBarRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "(onDispatchTouchEvent) --- ACTION_UP");
                    mShowToolbarHandler.postDelayed(mHideToolBarRunnable, TOOL_BAR_HIDE_TIME);
                    break;
            }
        }
    }

    /**
     * Actions from the toolbar and popups that this controller passes on instead of handling
     * itself. Screen-mode changes do not use it; they go through IPlayerStateProvider.
     */
    public interface ILandscapeViewsDelegate {
        void btnFluentClicked();

        void btnBalanceClicked();

        void btnClearClicked();

        void btnSoundClicked();

        void btnPlayClicked();

        void btnCaptureClicked();

        void btnRecordClicked();

        void backClick();
    }

    /**
     * May be called at any time after construction; each click reads the field at the moment it
     * happens.
     */
    public void setLandscapeViewsDelegate(ILandscapeViewsDelegate landscapeViewsDelegate) {
        mLandscapeViewsDelegate = landscapeViewsDelegate;
    }
}
