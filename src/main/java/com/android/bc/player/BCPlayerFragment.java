/*
 * Runs the camera player screen: it takes the selected channels from the global manager, shows
 * them in a paged grid, and sends user actions and stream events to one of two channel
 * controllers, PreviewController for live view and PlaybackController for recordings.
 * mCurrentChannelsController is the shared pointer that nearly every button, gesture and device
 * event is routed through; a console mode change swaps it and calls onHide on the old controller
 * and onShow on the new one. Channel and device observers do no UI work themselves; each posts a
 * small Runnable to mUIHandler, which looks up the channel's cell index and refreshes the grid,
 * bars and landscape views. Showing the fragment (resume, unhide, or the activity switching to
 * player mode) reloads the channel list and attaches observers. Hiding it detaches them, releases
 * the wake lock and locks the screen to portrait.
 */
package com.android.bc.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.BaseActivity;
import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCAudioPlayer;
import com.android.bc.component.BCFragment;
import com.android.bc.component.NormalDialogControl;
import com.android.bc.component.ProgressBar;
import com.android.bc.devicemanager.BCAudioData;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.ChannelPlaybackObserver;
import com.android.bc.devicemanager.ChannelPreviewObserver;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.DeviceObserver;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.global.NetworkChangeReceiver;
import com.android.bc.playback.PlaybackController;
import com.android.bc.player.PLAYER_DEF.LIVE_SUB_MODE;
import com.android.bc.player.PLAYER_DEF.PLAYBACK_SUB_MODE;
import com.android.bc.player.PLAYER_DEF.SCREEN_MODE;
import com.android.bc.player.PLAYER_DEF.SUB_CONSOLE_MODE;
import com.android.bc.realplay.DeviceOnlineStatMonitor;
import com.android.bc.realplay.PREVIEW_DEF;
import com.android.bc.realplay.PTZ_ACTION;
import com.android.bc.realplay.PreviewController;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class BCPlayerFragment extends BCFragment implements IPlayerChannelProvider, IPlayerStateProvider, NetworkChangeReceiver.NetworkObserver {
    // region Variable

    private static String TAG = "BCPlayerFragment";

    /**
     * Milliseconds onSelectedPageChanged waits before acting on a page swipe. Each new page change
     * or scroll cancels the task that is still pending, so a run of fast swipes only acts on the
     * page the user stops on.
     */
    public static final int PAGE_CHANGED_DELAY = 500;
    /**
     * The one pending page-settle task. It is kept in a field so the next page change, or
     * onPageScroll, can remove it from mUIHandler before it runs.
     */
    private Runnable mPageChangeRunnable;

    private BCPlayerNavigatorBar mNavigatorBar;
    private BCPlayerController mPlayerController;
    private BCPlayerConsole mPlayerConsole;
    private BCPlayerBar mPlayerBar;
    private DeviceOnlineStatMonitor mOnlineMonitor;
    private PlayerStreamTip mPlayerStreamTip;
    private RelativeLayout mScreenTouchBlockMask;
    /**
     * Grid mode to go back to when a double-click leaves single-cell view. setScreenMode stores
     * the old mode here each time it accepts a change to ONE, and initController starts it at
     * FOUR.
     */
    private PLAYER_DEF.SCREEN_MODE mScreenModeBeforeFullScreen;

    /**
     * Channels shown in the grid, in cell order: list index i is grid cell i.
     * reloadControlChannels replaces the whole list rather than editing it, and moves the
     * observers from the old list to the new one.
     */
    private ArrayList<Channel> mControlChannels = new ArrayList<>();
    /**
     * The preview, playback and device observers are single final instances, so
     * deleteChannelObservers can pass deleteObserver the very objects that addChannelObservers
     * registered.
     */
    private final PlayerDeviceObserver mDeviceObserver = new PlayerDeviceObserver();
    private final PreviewObserver mPreviewObserver = new PreviewObserver();
    private final PlaybackObserver mPlaybackObserver = new PlaybackObserver();

    private boolean mIsLandscape = false;
    /**
     * Sound state recorded when a talk session opens successfully. DeviceTalkStateChangeRunnable
     * uses it to leave sound on after talk ends if it was already on before.
     */
    private boolean mIsSoundOpenBeforeTalk;
    private boolean mIsSoundOn = false;
    /**
     * True when the last sound change came from the sound button. It is false after a talk session
     * switched sound on by itself, which is the only case where the talk-close path switches sound
     * back off.
     */
    private boolean mIsControlSoundByUser;
    private BCAudioPlayer mAudioPlayer;

    /**
     * Limits the unsafe-password dialog to one showing per visit. It is reset to false when the
     * fragment is hidden or the activity moves to config mode.
     */
    private boolean mIsUnsafeDialogAlreadyShown = false;

    private TextView mNetworkErrorTip;

    private NormalDialogControl mNormalDialogControl;

    private Handler mUIHandler;

    /**
     * One-shot selection request set by setNeedPreviewDevice. The next reloadControlChannels uses
     * it ahead of the saved selection and then clears it.
     */
    private Channel mNeedSelectChannel;

    /**
     * Always one of mPreviewController or mPlaybackController. getIsWorkingForLive and
     * getIsWorkingForPlayback compare it by identity with those two to tell which mode is active.
     */
    private IPlayerChannelsController mCurrentChannelsController;

    private PlaybackController mPlaybackController;
    private PreviewController mPreviewController;
    private PlayerLandscapeLayoutController mLandscapeController;

    // endregion

    // region Override Life Function

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_fragment, container, false);
    }

    /**
     * Wraps the inflated views first, then attaches listeners, then restores state. setListener
     * and initController both use objects that findViews creates, so this order cannot change.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
        initController();
    }

    /**
     * Hiding first returns the console to live main mode, so the next show starts in live preview.
     * Clearing the dialog flag lets the unsafe-password warning appear again on the next visit.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            Log.d(TAG, "(onHiddenChanged) --- is not visible to user");
            gotoLive();
            onPlayerFragmentHide();
            mIsUnsafeDialogAlreadyShown = false;
        } else {
            Log.d(TAG, "(onHiddenChanged) --- is visible to user");
            onPlayerFragmentShow();
        }
    }

    /**
     * The landscape flag follows the real configuration, not the requested orientation.
     * setIsLandscapeOrientation then passes the new value to every view helper and to the current
     * channels controller.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setIsLandscapeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "(onResume) --- ");
        // Show work runs here only when the activity is in player mode and this fragment is not
        // hidden. In every other case showing is left to onHiddenChanged or
        // onActivityViewModeChanged.
        if (getMainActivity() != null && getMainActivity().getIsInPlayerMode() && !isHidden()) {
            onPlayerFragmentShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same conditions as onResume, so a pause only tears down what a resume or show
        // set up.
        if (getMainActivity() != null && getMainActivity().getIsInPlayerMode() && !isHidden()) {
            onPlayerFragmentHide();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the network observer registration and the HDD config delegate added in
        // setListener, and lets the active channels controller release what it holds.
        GlobalApplication.getInstance().removeNetworkObserver(this);
        if (mCurrentChannelsController != null) {
            mCurrentChannelsController.onDestroy();
        }
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mHddCallbackDelegate);
        super.onDestroy();
    }

    /**
     * Returns true to consume the back press. In landscape, back rotates to portrait instead of
     * leaving the screen. While either progress bar is visible the press is swallowed. Only in
     * portrait with no progress bar showing does it return false, so the activity handles back.
     */
    @Override
    public boolean onBackPressed() {
        boolean shouldConsume = true;
        if(mIsLandscape) {
            onLandscapeBackClick();
        } else if((mDescriptionProgressBar != null && mDescriptionProgressBar.getVisibility() == View.VISIBLE) || (mProgressBar != null && mProgressBar.getIsProgressBarVisible())) {
            // Do nothing
        } else {
            shouldConsume = false;
        }
        return shouldConsume;
    }

    @Override
    public List<Channel> getChannels() {
        return mControlChannels;
    }

    @Override
    public List<Channel> getVisibleChannels() {
        ArrayList<Channel> channels = new ArrayList<>();
        // Walks the cell indices of the selected page and keeps those that map to a channel. For
        // example, with 4 cells per page and page 2 selected, indices 8 to 11 are checked; with 10
        // channels only channels 8 and 9 come back.
        int cellsPerPage = mPlayerController.getCellsCountPerPage();
        int page = mPlayerController.getSelectedPageIndex();
        for (int i = page * cellsPerPage; i < (page + 1) * cellsPerPage; i++) {
            Channel channel = getChannelAtIndex(i);
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }

    @Override
    public Channel getCurrentChannel() {
        // The selected index comes from the grid controller. The result is null when the selection
        // lies past the end of the list or the list is empty.
        int index = mPlayerController.getSelectedCellIndex();
        return getChannelAtIndex(index);
    }

    @Override
    public Channel getChannelAtIndex(int index) {
        // Bounds-checked lookup: any index outside 0 to size-1, including the -1 that indexOf
        // returns, gives null instead of throwing.
        Channel channel = null;
        if (index >= 0 && index < mControlChannels.size()) {
            channel = mControlChannels.get(index);
        }
        return channel;
    }

    @Override
    public Context getPlayerContext() {
        return getContext();
    }

    @Override
    public BCFragment getFragment() {
        return this;
    }

    @Override
    public Activity getPlayerActivity() {
        return getActivity();
    }

    //endregion

    // region Override Play State Provider Interface

    @Override
    public void gotoLive() {
        // Pops any sub-fragment first, then puts the console into live main mode. Landscape views
        // are refreshed here only while landscape is active.
        backToBottomFragment();
        mPlayerConsole.setCurrentMode(PLAYER_DEF.SUB_CONSOLE_MODE.LIVE);
        mPlayerConsole.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.MAIN);
        if(getIsInLandscape()) {
            mLandscapeController.updateViews();
        }
    }

    @Override
    public void gotoPlayback() {
        // Same as gotoLive, but for playback. It goes no further than setting the console modes.
        backToBottomFragment();
        mPlayerConsole.setCurrentMode(PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK);
        mPlayerConsole.setPlaybackSubMode(PLAYER_DEF.PLAYBACK_SUB_MODE.MAIN);
    }

    @Override
    public void gotoClip() {
        mPlayerConsole.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.CLIP);
    }

    @Override
    public void gotoTalk() {
        mPlayerConsole.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.TALK);
    }

    @Override
    public void gotoPTZ() {
        mPlayerConsole.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.PTZ);
    }

    @Override
    public void gotoDownload() {
        mPlayerConsole.setPlaybackSubMode(PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD);
    }

    @Override
    public boolean getIsWorkingForLive() {
        // Live versus playback is decided by which controller object is current, not by the
        // console mode, so these checks always agree with where events are routed.
        return mPreviewController == mCurrentChannelsController;
    }

    @Override
    public boolean getIsLiveInRoot() {
        // "Root" means the live console is in its MAIN sub-mode, as opposed to the CLIP, TALK or
        // PTZ sub-modes set by the goto methods above.
        return getIsWorkingForLive() && LIVE_SUB_MODE.MAIN == mPlayerConsole.getLiveSubMode();
    }

    @Override
    public boolean getIsWorkingForPlayback() {
        return mPlaybackController == mCurrentChannelsController;
    }

    @Override
    public boolean getIsPlaybackInRoot() {
        return getIsWorkingForPlayback() && PLAYBACK_SUB_MODE.MAIN == mPlayerConsole.getPlaybackSubMode();
    }

    @Override
    public boolean getIsWorkingForClip() {
        return mPlayerConsole.getIsWorkingForTalkClip();
    }

    @Override
    public boolean getIsWorkingForTalk() {
        return mPlayerConsole.getIsWorkingForTalk();
    }

    @Override
    public boolean getIsWorkingForPTZ() {
        return mPlayerConsole.getIsWorkingForPTZ();
    }

    @Override
    public boolean getIsWorkingForDownload() {
        return mPlayerConsole.getIsWorkingForDownload();
    }

    // endregion

    // region Override Play Controller Interface

    @Override
    public PLAYER_DEF.SCREEN_MODE getScreenMode() {
        return mPlayerController.getScreenMode();
    }

    @Override
    public void setScreenMode(PLAYER_DEF.SCREEN_MODE mode) {
        // Setting the mode the grid already has does nothing at all: no callbacks and no saving.
        PLAYER_DEF.SCREEN_MODE oldMode = getScreenMode();
        if (oldMode != mode) {
            int channelCount = getChannels().size();
            // Rejects modes with more cells than there are channels to fill them. With 1 channel
            // only count 1 is allowed, with 2 to 4 channels no count above 4, and with 5 to 9 no
            // count above 9. For example, with 3 channels any mode counting more than 4 is
            // dropped. A controller that refuses mode changes still allows ONE.
            if ((channelCount <= 1 && mode.count > 1) || (channelCount <= 4 && mode.count > 4) || (channelCount <= 9 && mode.count > 9) || (!mCurrentChannelsController.acceptChangeScreenMode() && !PLAYER_DEF.SCREEN_MODE.ONE.equals(mode))) {
                // Do nothing
            } else {
                // Save screen mode for next fullscreen set
                if (PLAYER_DEF.SCREEN_MODE.ONE == mode) {
                    mScreenModeBeforeFullScreen = oldMode;
                }

                // The will/did pair surrounds the grid change. The chosen mode is saved under the
                // key that initController reads on the next start.
                mCurrentChannelsController.onScreenModeWillChange(oldMode, mode);
                if (mPlayerController != null) {
                    mPlayerController.setScreenMode(mode);
                }
                Utility.setShareFileData(getActivity(), "ChChoose_Mode", mode.value);

                mCurrentChannelsController.onScreenModeDidChanged(oldMode, mode);
                // The page count depends on the cells per page, so the indicator is refreshed
                // after the grid has switched.
                mPlayerConsole.updatePageIndicator();
            }
        }
    }

    @Override
    public int getCurrentPageIndex() {
        return mPlayerController.getSelectedPageIndex();
    }

    @Override
    public int getCurrentPageCount() {
        return mPlayerController.getPagesCount();
    }

    @Override
    public int getCellsCountPerPage() {
        return mPlayerController.getCellsCountPerPage();
    }

    @Override
    public boolean isSoundOn() {
        return mIsSoundOn;
    }

    @Override
    public boolean getIsAllLiveClose() {
        // Looks only at channels on the current page. A preview status of -2, -8 or -3 counts as
        // not closed and ends the scan. An empty page, or a page past the end of the list, returns
        // true.
        Boolean getIsAllClose = true;
        int curPageIndex = getCurrentPageIndex();
        int cellsCountPerPage = getCellsCountPerPage();
        List<Channel> channels = getChannels();
        for(int i =0;i<channels.size();i++) {
            Channel channel = channels.get(i);
            if(i>=curPageIndex*cellsCountPerPage&&i<(curPageIndex+1)*cellsCountPerPage) {
                int status = channel.getPreviewStatus();
                if(-2 == status || -8 == status || -3 == status) {
                    getIsAllClose = false;
                    break;
                }
            }
        }
        return getIsAllClose;
    }

    @Override
    public void showPlayerTouchBlockMask() {
        // Closes the bar's popups first, then shows a mask whose touch listener (set in findViews)
        // consumes every touch. The grid underneath stays blocked until hidePlayerTouchBlockMask
        // runs.
        mPlayerBar.hidePopupWindows();
        mScreenTouchBlockMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayerTouchBlockMask() {
        mScreenTouchBlockMask.setVisibility(View.GONE);
    }

    @Override
    public void showPTZAnimation(PTZ_ACTION action) {
        mPlayerController.showPTZAnimation(action);
    }

    @Override
    public ProgressBar getPlayerProgressBar() {
        // Returns the description progress bar, which onBackPressed also checks, so controllers
        // that show it also stop back navigation while it is visible.
        return mDescriptionProgressBar;
    }

    @Override
    public boolean getIsInLandscape() {
        return mIsLandscape;
    }

    @Override
    public void onNetworkChanged(final BC_NET_TYPE type) {
        // The work is posted to mUIHandler so the tip view and the controller are updated on the
        // handler's thread, whatever thread delivers the network change.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Refresh Net work
                refreshNetWorkTipState();

                mCurrentChannelsController.onNetworkChanged(type);
            }
        });
    }

    // endregion

    // region Init

    private void initController() {
        // The single audio player shared by live and playback sound. setIsSoundOn starts and stops
        // it, and the audio runnables push data into it.
        mAudioPlayer = new BCAudioPlayer();

        // Restores the last grid mode saved under "ChChoose_Mode", falling back to DEFAULT. It
        // calls the grid controller directly because no channels are loaded yet, so
        // setScreenMode's channel-count check would reject it. onChannelsCountChanged shrinks the
        // mode later if needed.
        int iScreenMode = (Integer) Utility.getShareFileData(getContext(), "ChChoose_Mode", PLAYER_DEF.SCREEN_MODE.DEFAULT.value);
        PLAYER_DEF.SCREEN_MODE screenMode = PLAYER_DEF.SCREEN_MODE.getEnumByValue(iScreenMode);
        mPlayerController.setScreenMode(screenMode);
        mScreenModeBeforeFullScreen = PLAYER_DEF.SCREEN_MODE.FOUR;

        // Starts in the portrait state. This call also touches the network tip and the current
        // controller, so findViews must already have run.
        setIsLandscapeOrientation(false);
        mIsSoundOpenBeforeTalk = false;
        // Sound starts off and counts as user-controlled, so the talk-close logic leaves it alone
        // until a talk session switches it on.
        mIsControlSoundByUser = true;
        mIsSoundOn = false;
    }

    private void findViews() {
        // The Handler is tied to the looper of the calling thread, which is the main thread
        // because lifecycle callbacks run there. Every posted runnable in this fragment goes
        // through it.
        mUIHandler = new Handler();

        View rootView = getView();
        mNavigatorBar = new BCPlayerNavigatorBar(rootView, this, this);
        mPlayerController = new BCPlayerController(rootView, this, this);
        mPlayerController.setPlayerDelegate(new PlayerControllerDelegate());
        mPlayerConsole = new BCPlayerConsole(rootView, this, this);
        mPlayerBar = new BCPlayerBar(rootView, this, this);
        mPlayerBar.setBarDelegate(new PlayerBarDelegate());

        mPreviewController = new PreviewController(rootView, this, this);
        mPlaybackController = new PlaybackController(rootView, this, this);
        // Live preview is the starting controller, so the fragment opens in live mode.
        mCurrentChannelsController = mPreviewController;

        mLandscapeController = new PlayerLandscapeLayoutController(rootView, this, this);
        mLandscapeController.setLandscapeViewsDelegate(new PlayerLandscapeImpl());

        mNetworkErrorTip = (TextView)rootView.findViewById(R.id.player_network_tip);

        mNavigatorBar.setOnClickListener(new BCPlayerNavigatorBar.OnClickListener() {
            @Override
            public void leftButtonClicked(View v) {
                MainActivity activity = getMainActivity();
                if(activity != null) {
                    activity.gotoConfigFragment();
                }
            }

            @Override
            public void rightButtonClicked(View v) {
                gotoChannelSelectFragment();
            }
        });

        mScreenTouchBlockMask = (RelativeLayout) rootView.findViewById(R.id.screen_mask);
        // Returns true for every event, so nothing beneath the mask reacts while it is visible.
        mScreenTouchBlockMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mOnlineMonitor = new DeviceOnlineStatMonitor(rootView);
        mPlayerStreamTip = new PlayerStreamTip(rootView);
        mPlayerStreamTip.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the quality tip hides it and lets the preview controller act on the tap.
                // This wiring exists only for preview, never for playback.
                mPlayerStreamTip.hideTip();
                mPreviewController.onStreamTipClicked();
            }
        });
    }

    // endregion

    // region setListener

    private void setListener() {
        mPlayerConsole.setModeListener(new BCPlayerConsole.IConsoleModeListener() {
            @Override
            public void onConsoleModeWillChange(SUB_CONSOLE_MODE oldMode, SUB_CONSOLE_MODE mode) {
                IPlayerChannelsController oldController = mCurrentChannelsController;

                // When entering PLAYBACK, the controller is switched before the grid is forced to
                // ONE. That way setScreenMode's acceptChangeScreenMode check and its will/did
                // callbacks go to the playback controller.
                if(SUB_CONSOLE_MODE.PLAYBACK == mode) {
                    mCurrentChannelsController = mPlaybackController;
                    setScreenMode(PLAYER_DEF.SCREEN_MODE.ONE);
                } else {
                    mCurrentChannelsController = mPreviewController;
                }

                // Only a real controller swap refreshes the grid, bar and title, then calls onHide
                // on the old controller before onShow on the new one. Moving between live
                // sub-modes keeps the same controller and skips all of this.
                if (!oldController.equals(mCurrentChannelsController)) {
                    mPlayerController.updateAllCells();
                    mPlayerBar.updateBarState();
                    mNavigatorBar.updateNavigatorTitle();

                    oldController.onHide();
                    mCurrentChannelsController.onShow();
                }

                // The online monitor hears about every console mode change, whether or not the
                // controller changed.
                mOnlineMonitor.onConsoleModeChange(mode);
            }

            @Override
            public void onConsoleModeDidChanged(SUB_CONSOLE_MODE oldMode, SUB_CONSOLE_MODE mode) {

            }

            @Override
            public void onLiveModeWillChange(LIVE_SUB_MODE oldMode, LIVE_SUB_MODE mode) {
                // Live sub-mode changes (clip, talk, PTZ) go only to the preview controller,
                // whichever controller is current.
                mPreviewController.onLiveModeWillChange(oldMode, mode);
            }

            @Override
            public void onLiveModeDidChanged(LIVE_SUB_MODE oldMode, LIVE_SUB_MODE mode) {
                mPreviewController.onLiveModeDidChanged(oldMode, mode);
            }

            @Override
            public void onPlaybackModeWillChange(PLAYBACK_SUB_MODE oldMode, PLAYBACK_SUB_MODE mode) {
                // The fullscreen and stream layouts of the bar are recalculated before the
                // playback controller hears about the sub-mode change.
                mPlayerBar.updateFullscreenLayout();
                mPlayerBar.updateStreamLayout();
                mPlaybackController.onPlaybackModeWillChanged(oldMode, mode);
            }

            @Override
            public void onPlaybackModeDidChanged(PLAYBACK_SUB_MODE oldMode, PLAYBACK_SUB_MODE mode) {
                mPlaybackController.onPlaybackModeDidChanged(oldMode, mode);
            }
        });

        // Registers for HDD configuration replies; mHddCallbackDelegate is removed again in
        // onDestroy.
        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_GET_HDD_CFG, mHddCallbackDelegate);
    }

    // endregion

    // region Activity View Mode Change

    public void onActivityViewModeWillChanged(MainActivity.VIEW_MODE mode) {
        // The grid is unlocked before the activity finishes switching to player mode, and again in
        // onActivityViewModeChanged.
        switch (mode) {
            case PLAYER:
                mPlayerController.unlockPlayerContent();
                break;
        }
    }

    public void onActivityViewModeChanged(MainActivity.VIEW_MODE mode) {
        Log.d(TAG, "(onActivityViewModeChanged) --- activity change to " + mode);
        switch (mode) {
            case CONFIG:
                // Going to config mirrors onHiddenChanged(true) and also resets the preview player
                // mode to 0. As a result, the next reloadControlChannels loads the preview
                // selection rather than the alarm channels.
                mPlayerController.lockPlayerContent();
                gotoLive();
                onPlayerFragmentHide();
                mIsUnsafeDialogAlreadyShown = false;
                // Change to Preview mode
                GlobalApplication.getInstance().setPreviewPlayerMode(0);
                break;
            case PLAYER:
                // The show runs before unlocking, so the channels and controller are in place when
                // the grid accepts input again.
                onPlayerFragmentShow();
                mPlayerController.unlockPlayerContent();
                break;
        }
    }

    // endregion

    // region Player Fragment Show/Hide

    private void onPlayerFragmentShow() {
        // Registers for network changes and allows rotation as the user prefers. It refreshes
        // every view, then reloads the channel list before calling onShow on the controller, so
        // the controller sees the new channels.
        Log.d(TAG, "(onPlayerFragmentShow) ---");
        GlobalApplication.getInstance().addNetworkObserver(this);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        // Set Current Visible Fragment
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCurrentVisibleFragment(this);
        }

        // Set UI
        mPlayerController.updateAllCells();
        mLandscapeController.updateViews();
        mPlayerConsole.reloadMenus();
        mPlayerConsole.showBitrateBar();
        mPlayerBar.updateBarState();
        mNavigatorBar.updateNavigatorTitle();

        // Fills the online monitor with online battery devices before channels load;
        // onPlayerFragmentHide empties it again.
        showRemindTipWhenNecessary();

        // Get the control channels
        reloadControlChannels();
        // Set The Channels To Controller
        mCurrentChannelsController.onShow();

        refreshAlarmStatus();

        // The HashSet holds each device once, even when several of its channels are in the grid.
        // Here every control channel's device is passed, not only those on the visible page.
        HashSet<Device> devicesSet = GlobalAppManager.getDevicesForChannels(mControlChannels);
        List<Device> devices = new ArrayList<>(devicesSet);
        GlobalAppManager.getInstance().closeAllBatteryDevices(devices);
        if (!checkIsCurPageHasBatteryDevice()) {
            // Only acquire wek lock when no batter device in page
            GlobalApplication.getInstance().acquireWakeLock();
        }

        // Runs last so the tip matches the network state at the moment of showing, since no
        // network change may arrive afterwards.
        refreshNetWorkTipState();
    }

    private void onPlayerFragmentHide() {
        // Undoes onPlayerFragmentShow. mControlChannels itself is kept, so the next
        // reloadControlChannels can compare sizes and detach from the right list.
        Log.d(TAG, "(onPlayerFragmentHide) ---");
        // Remove all BatterDevice In Online Monitor
        mOnlineMonitor.onRemoveAllDevices();

        // Hide Current Controller
        mCurrentChannelsController.onHide();

        mPlayerConsole.hideBitrateBar();
        // Locks to sensor portrait while hidden; onPlayerFragmentShow restores free user rotation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        GlobalApplication.getInstance().releaseWakeLock();
        refreshAlarmStatus();
        GlobalApplication.getInstance().removeNetworkObserver(this);

        // Delete Device/Channel Observer
        deleteChannelObservers();
    }

    private void refreshAlarmStatus() {
        // Refreshes the alarm badge of every cell, not just the visible page.
        if (mControlChannels != null) {
            for (int i = 0; i < mControlChannels.size(); i++) {
                mPlayerController.updateCellAlarmStatus(i);
            }
        }
    }

    // endregion

    // region  Other Methods

    private MainActivity getMainActivity() {
        // Returns the host activity as a MainActivity, or null when getActivity returns null.
        Activity activity = getActivity();
        if (activity != null && activity instanceof Activity) {
            activity = (MainActivity) activity;
        } else {
            Log.e(TAG, "(getMainActivity) --- ");
            activity = null;
        }
        return (MainActivity) activity;
    }

    public Boolean getIsLandscape() {
        return mIsLandscape;
    }

    public void setIsLandscapeOrientation(Boolean isLandscape) {
        // Passes the new orientation to the grid, page indicator, navigator bar (hidden in
        // landscape), landscape views and player bar. The last two calls use mNetworkErrorTip and
        // mCurrentChannelsController without a null check, so findViews must have run first.
        mIsLandscape = isLandscape;

        if (mPlayerController != null) {
            mPlayerController.setIsLandscapeOrientation(isLandscape);
        }
        if (mPlayerConsole != null) {
            mPlayerConsole.updatePageIndicator(isLandscape);
        }
        if (mNavigatorBar != null) {
            mNavigatorBar.setVisiable(!isLandscape);
        }
        if(mLandscapeController != null) {
            mLandscapeController.updateViews();
        }
        if (mPlayerBar != null) {
            mPlayerBar.onOrientationChanged(isLandscape);
        }
        refreshNetWorkTipState();
        mCurrentChannelsController.onOrientationChanged(isLandscape);
    }

    public void gotoChannelSelectFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Resets to preview player mode before opening channel selection, so the next reload
            // reads the preview selection made there and not the alarm list.
            GlobalApplication.getInstance().setPreviewPlayerMode(0);
            ChannelSelFragment channelSelFragment = new ChannelSelFragment();
            goToSubFragment(channelSelFragment);
        }
    }

    // 1. Refresh Channels
    // 2. Check should notify channel change or not, according to the delegate controller's state
    // 3. Controller should update it's state before notify player view
    private void reloadControlChannels() {
        // Starts as changed and is cleared only when the new list has the same size. Equal sizes
        // with different channels still count as unchanged and take the onVisibleChannelsChanged
        // path.
        boolean channelSizeChange = true;
        // Read before the list is replaced, so the selection can be compared afterwards.
        Channel oldSelectedChannel = getCurrentChannel();

        List<Channel> channels;
        // Player mode 1 shows the alarm channels
        if(1 == GlobalApplication.getInstance().getPreviewPlayerMode()) {
            channels = (ArrayList<Channel>) GlobalAppManager.getInstance().getAlarmSelChannels();
        } else {
            channels = (ArrayList<Channel>) GlobalAppManager.getInstance().getPreviewSelChannels();
        }

        // When the list is null, the current channels and their observers are left untouched.
        if (channels == null) {
            Log.e(TAG, "(reloadControlChannels) --- channels is nulll");
        } else {
            if (mControlChannels.size() == channels.size()) {
                channelSizeChange = false;
            }

            // Observers must be removed while mControlChannels still holds the old list. The new
            // list is then copied into a fresh ArrayList, so later edits to the global list do not
            // change the grid.
            deleteChannelObservers();
            mControlChannels = new ArrayList<>(channels);
            addChannelObservers();

            // Change Player Cell Index
            Channel needSelectChannel = mNeedSelectChannel;
            if (needSelectChannel == null) {
                // View Least Selected channel
                needSelectChannel = getSavedSelectedChannel();
            }
            if (needSelectChannel != null) {
                // A wanted channel that is not in the new list gives index -1, which is passed on
                // to the grid controller as it is.
                int index = mControlChannels.indexOf(needSelectChannel);
                mPlayerController.selectCellAtIndex(index);
            }

            // An explicit request for an IPC device also forces single-cell view. The request is
            // cleared here, so it applies only once.
            if(mNeedSelectChannel != null) {
                Device needSelectedDevice = mNeedSelectChannel.getDevice();
                if(needSelectedDevice != null && needSelectedDevice.getIsIPCDevice()) {
                    setScreenMode(SCREEN_MODE.ONE);
                }
                mNeedSelectChannel = null;
            }

            // First selection check, made before the count or visibility update below.
            Channel newSelectedChannel = getCurrentChannel();
            if (newSelectedChannel != null && !newSelectedChannel.equals(oldSelectedChannel)) {
                onSelectedChannelChanged(oldSelectedChannel, newSelectedChannel);
            }

            // A size change rebuilds the grid and may shrink the mode. Otherwise only the visible
            // set is refreshed.
            if (channelSizeChange) {
                onChannelsCountChanged(mControlChannels.size());
            } else {
                onVisibleChannelsChanged();
            }

            // The count update can change the mode, and with it the selected cell. So the
            // selection is read again and a second event is sent if it moved. For example,
            // dropping from 10 channels to 3 shrinks SIXTEEN to FOUR.
            Channel tempChannel = newSelectedChannel;
            newSelectedChannel = getCurrentChannel();
            // If the first check found no selection but one existed before, the change is reported
            // even though the new selection may still be null.
            if(tempChannel == null) {
                if (oldSelectedChannel != null) {
                    onSelectedChannelChanged(oldSelectedChannel, newSelectedChannel);
                }
            } else if(!newSelectedChannel.equals(tempChannel)) {
                onSelectedChannelChanged(tempChannel, newSelectedChannel);
            }
        }
    }

    private void addChannelObservers() {
        // Add Channel Observer
        for (Channel channel : mControlChannels) {
            channel.addObserver(mPreviewObserver);
            channel.addObserver(mPlaybackObserver);
        }

        // Add Device Observer
        HashSet<Device> devices = GlobalAppManager.getDevicesForChannels(mControlChannels);
        for (Device device : devices) {
            device.addObserver(mDeviceObserver);
        }
    }

    private void deleteChannelObservers() {
        // Delete Channel Observer
        for (Channel channel : mControlChannels) {
            channel.deleteObserver(mPreviewObserver);
            channel.deleteObserver(mPlaybackObserver);
        }

        // Delete Device Observer
        HashSet<Device> devices = GlobalAppManager.getDevicesForChannels(mControlChannels);
        for (Device device : devices) {
            device.deleteObserver(mDeviceObserver);
        }
    }

    private void onChannelsCountChanged(int newChannelSize) {
        // Rebuilds the grid, then only ever shrinks the mode to fit. It calls the grid controller
        // directly, so acceptChangeScreenMode and the controller's will/did callbacks are skipped.
        // For example, 6 channels in SIXTEEN drop to NINE, while 6 channels in FOUR stay in FOUR.
        mPlayerController.reloadPlayerViews();
        PLAYER_DEF.SCREEN_MODE currentMode = getScreenMode();

        // Change Screen mode
        if (newChannelSize <= 1) {
            if (PLAYER_DEF.SCREEN_MODE.ONE != currentMode) {
                mPlayerController.setScreenMode(PLAYER_DEF.SCREEN_MODE.ONE);
            }
        } else if (newChannelSize <= 4) {
            if (PLAYER_DEF.SCREEN_MODE.NINE== currentMode || PLAYER_DEF.SCREEN_MODE.SIXTEEN== currentMode) {
                mPlayerController.setScreenMode(SCREEN_MODE.FOUR);
            }
        } else if (newChannelSize <= 9) {
            if (SCREEN_MODE.SIXTEEN== currentMode) {
                mPlayerController.setScreenMode(SCREEN_MODE.NINE);
            }
        }

        // Lets the landscape controller adjust to the new count.
        mLandscapeController.onChannelCountChanged(newChannelSize);
    }

    private void onVisibleChannelsChanged() {
        Log.d(TAG, "(onVisibleChannelsChanged) --- ");

        // Runs whenever the on-screen channels may have changed: after a reload with the same
        // size, a grid layout change, or a page settling on a new selection.
        mCurrentChannelsController.onVisibleChannelsChanged();

        mPlayerConsole.updatePageIndicator();

        HashSet<Device> devices = new HashSet<>();
        // Get all the visible devices
        List<Channel> visibleChannels = getVisibleChannels();
        if (visibleChannels != null && visibleChannels.size() > 0) {
            for (Channel channel : visibleChannels) {
                if (channel != null) {
                    Device device = channel.getDevice();
                    if (device != null) {
                        devices.add(device);
                    }
                }
            }
        }

        // Only the visible page's devices are passed here, unlike onPlayerFragmentShow, which
        // passes the devices of every control channel.
        GlobalAppManager.getInstance().closeAllBatteryDevices(new ArrayList<Device>(devices));

        // The wake lock follows the visible page: it is released while a battery device is on
        // screen and held otherwise.
        if (checkIsCurPageHasBatteryDevice()) {
            GlobalApplication.getInstance().releaseWakeLock();
        } else {
            GlobalApplication.getInstance().acquireWakeLock();
        }

        // show UnSafePassword Dialog Message
        for (Device device : devices) {
            if(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                if (!mIsUnsafeDialogAlreadyShown && device.getIsUnsafePassword()) {
                    showUnSafePasswordDialog();
                }
            }
        }
    }

    private void onVisiblePlayerCellsChanged(int currentPage) {
        // After a page settles, keeps the selection on that page. For example, with 4 cells per
        // page, selected index 2 and new page 1, the range is 4 to 7, so cell 4 is selected.
        int cellsCountPerPage = getCellsCountPerPage();

        int selectIndex = mPlayerController.getSelectedCellIndex();
        Channel oldChannel = getChannelAtIndex(selectIndex);
        if (selectIndex < currentPage * cellsCountPerPage || selectIndex >= (currentPage + 1) * cellsCountPerPage) {
            // If Selected index is not in current page new index will be set to the first cell of current page
            selectIndex = currentPage * cellsCountPerPage;
            mPlayerController.selectCellAtIndex(selectIndex);
        }
        Channel newChannel = getChannelAtIndex(selectIndex);

        // Nothing is sent when the page's first cell is empty or holds the same channel;
        // onVisibleChannelsChanged is then skipped as well.
        if (newChannel != null && !newChannel.equals(oldChannel)) {
            // Send Selected Channel Change Message
            onVisibleChannelsChanged();
            onSelectedChannelChanged(oldChannel, newChannel);
        }
    }

    private void onSelectedChannelChanged(Channel oldChannel, Channel channel) {
        Log.d(TAG, "(onSelectedChannelChanged) --- ");
        // Saves the new selection for getSavedSelectedChannel on a later reload, then tells the
        // controller before refreshing the console, indicator, bar and title, which all read the
        // new current channel.
        saveSelectedChannel(channel);
        mCurrentChannelsController.onSelectedChannelChanged(oldChannel, channel);
        mPlayerConsole.reloadMenus();
        mPlayerConsole.updatePageIndicator();
        mPlayerBar.updateBarState();
        mNavigatorBar.updateNavigatorTitle();
        if(getIsInLandscape()) {
            mLandscapeController.updateViews();
        }
    }

    private void saveSelectedChannel(Channel channel) {
        // The device and channel ids are stored under two separate keys. A null channel leaves the
        // previously saved pair unchanged.
        if(channel != null) {
            Utility.setShareFileData(getContext(), "SHARE_FILE_KEY_SELECTED_DEVICE", channel.getDeviceId());
            Utility.setShareFileData(getContext(), "SHARE_FILE_KEY_SELECTED_CHANNEL", channel.getChannelId());
        }
    }

    private Channel getSavedSelectedChannel() {
        // -1 is the default and means nothing is saved. If either id is missing the method returns
        // null, and reloadControlChannels then leaves the grid's current selection alone.
        Integer tempId = -1;
        Integer deviceId = (Integer)Utility.getShareFileData(getContext(), "SHARE_FILE_KEY_SELECTED_DEVICE", tempId);
        Integer channelId = (Integer)Utility.getShareFileData(getContext(), "SHARE_FILE_KEY_SELECTED_CHANNEL", tempId);
        if(deviceId == null || channelId == null || -1 == deviceId || -1 == channelId) {
            return null;
        } else {
            return GlobalAppManager.getInstance().getChannelByDeviceIdAndChannelId(deviceId, channelId);
        }
    }

    private void onSelectedPageChanged(int fromIndex, final int toIndex) {
        // The page indicator updates at once, but the cell and selection work waits
        // PAGE_CHANGED_DELAY ms. Each call replaces the pending task, so swiping 0 to 1 to 2
        // within 500 ms runs onVisiblePlayerCellsChanged only for page 2.
        mPlayerConsole.updateCurrentPage(getCurrentPageCount(), toIndex);
        if(mPageChangeRunnable != null) {
            mUIHandler.removeCallbacks(mPageChangeRunnable);
        }
        mPageChangeRunnable = new Runnable() {
            @Override
            public void run() {
                onVisiblePlayerCellsChanged(toIndex);
            }
        };
        mUIHandler.postDelayed(mPageChangeRunnable, PAGE_CHANGED_DELAY);
    }

    private void oneScreenModeAction() {
        // These four helpers call setScreenMode only when the mode differs. They are used by the
        // pinch handlers, and setScreenMode still applies its channel-count and controller checks.
        PLAYER_DEF.SCREEN_MODE oldScreenMode = getScreenMode();
        if (PLAYER_DEF.SCREEN_MODE.ONE != oldScreenMode) {
            setScreenMode(PLAYER_DEF.SCREEN_MODE.ONE);
        }
    }

    private void fourScreenModeAction() {
        PLAYER_DEF.SCREEN_MODE oldScreenMode = getScreenMode();
        if (PLAYER_DEF.SCREEN_MODE.FOUR != oldScreenMode) {
            setScreenMode(PLAYER_DEF.SCREEN_MODE.FOUR);
        }
    }

    private void nineScreenModeAction() {
        PLAYER_DEF.SCREEN_MODE oldScreenMode = getScreenMode();
        if (PLAYER_DEF.SCREEN_MODE.NINE != oldScreenMode) {
            setScreenMode(PLAYER_DEF.SCREEN_MODE.NINE);
        }
    }

    private void sixteenScreenModeAction() {
        PLAYER_DEF.SCREEN_MODE oldScreenMode = getScreenMode();
        if (PLAYER_DEF.SCREEN_MODE.SIXTEEN != oldScreenMode) {
            setScreenMode(PLAYER_DEF.SCREEN_MODE.SIXTEEN);
        }
    }

    private void refreshNetWorkTipState() {
        // The no-network tip shows only in portrait with network type NONE; landscape always hides
        // it, and setIsLandscapeOrientation re-runs this check on rotation.
        BC_NET_TYPE netType = GlobalApplication.getInstance().getNetworkType();
        boolean hasNetwork = false;
        if(BC_NET_TYPE.BCSDK_NET_TYPE_NONE != netType) {
            hasNetwork = true;
        }
        if(!hasNetwork&&!mIsLandscape) {
            mNetworkErrorTip.setVisibility(View.VISIBLE);
        } else {
            mNetworkErrorTip.setVisibility(View.GONE);
        }
    }

    private boolean checkIsCurPageHasBatteryDevice() {
        // Checks cells firstIndex to lastIndex inclusive. For example, page 1 with 9 cells per
        // page checks 9 to 17. Empty cells are skipped, and the first battery device found returns
        // true.
        int curPageIndex = mPlayerController.getSelectedPageIndex();
        int cellsCountPerPage = mPlayerController.getCellsCountPerPage();
        int firstIndex = curPageIndex * cellsCountPerPage;
        int lastIndex = (curPageIndex + 1) * cellsCountPerPage - 1;

        Channel inChannel;
        Device inDevice;

        boolean hasBatteryDevice = false;
        for (int i = firstIndex; i <= lastIndex; i++) {
            inChannel = getChannelAtIndex(i);
            if (inChannel != null) {
                inDevice = inChannel.getDevice();
                if (inDevice != null) {
                    if (inDevice.isBatteryDevice()) {
                        return true;
                    }
                }
            }
        }
        return hasBatteryDevice;
    }

    private void btnSoundAction() {
        // A tap on the button marks sound as user-controlled, so the talk-close path in
        // DeviceTalkStateChangeRunnable will not switch it off.
        mIsControlSoundByUser = true;
        setIsSoundOn(!mIsSoundOn);
    }

    private void setIsSoundOn(boolean isSoundOn) {
        // This flag gates both live and playback sound: the audio runnables push data only while
        // mIsSoundOn is true. Both sound buttons and the current controller are then brought in
        // line with it.
        mIsSoundOn = isSoundOn;

        if (isSoundOn) {
            mAudioPlayer.startPlay();
        } else {
            mAudioPlayer.stopPlay();
        }
        mPlayerBar.updateSoundButtonState();
        mLandscapeController.updateSoundButtonState();
        mCurrentChannelsController.onSoundStateChanged(isSoundOn);
    }

    public void setNeedPreviewDevice(Device needPreviewDevice) {
        // Asks for the device's first channel to be selected on the next reloadControlChannels. A
        // null device or one with no channels is ignored, and any earlier request stays in place.
        if(needPreviewDevice != null && needPreviewDevice.getChannelCount() > 0) {
            mNeedSelectChannel = needPreviewDevice.getChannelAtIndex(0);
        }
    }

    public void showUnSafePasswordDialog() {
        // The flag is set before the show is posted, so repeated calls while the post is pending
        // do not queue a second dialog. The dialog control is created once and reused.
        if(!mIsUnsafeDialogAlreadyShown) {
            mIsUnsafeDialogAlreadyShown = true;
            String defaultString = Utility.getResString(R.string.live_page_unsafe_password_dialog_message);

            if (mNormalDialogControl == null) {
                mNormalDialogControl = new NormalDialogControl(getContext());
            }

            mNormalDialogControl.setMessage(defaultString);

            // The actual showing is posted to mUIHandler. Both buttons only hide the dialog.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mNormalDialogControl.showDialog();
                    mNormalDialogControl.setDialogDelegate(new NormalDialogControl.DialogDelegate() {
                        @Override
                        public void okClick(View view) {
                            mNormalDialogControl.hideDialog();
                        }

                        @Override
                        public void cancelClick(View view) {
                            mNormalDialogControl.hideDialog();
                        }
                    });
                }
            });

        }
    }

    public void onSeeAlarmLive() {
        // Switches to live, then reloads. Whether alarm or preview channels load depends on the
        // global preview player mode at that moment.
        gotoLive();
        reloadControlChannels();
    }

    // Handle landscape back click
    private void onLandscapeBackClick() {
        // isLandscapeAfterClick is the inverse of mIsLandscape, so only a click made in landscape
        // does anything.
        boolean isLandscapeAfterClick;
        if(mIsLandscape) {
            isLandscapeAfterClick = false;
        } else {
            isLandscapeAfterClick = true;
        }

        if(!isLandscapeAfterClick) {
            try {
                // Forces user-portrait at once. After 5000 ms, free rotation is restored only if
                // the screen is still portrait, the activity is in player view and this fragment
                // is not hidden.
                getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is fetched again inside the delayed task, because the
                        // fragment may have been detached by the time it runs.
                        if(getMainActivity() == null) {
                            Log.e(TAG, "(run) --- mActivity is null");
                        } else {
                            if(!getIsLandscape()) {
                                if(getMainActivity().getViewMode() == MainActivity.VIEW_MODE.PLAYER && !isHidden()) {
                                    // If do not fullscreen, give rotation back to the user
                                    getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                                }
                            }
                        }
                    }
                }, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showRemindTipWhenNecessary() {
        List<Device> devices = GlobalAppManager.getInstance().getDeviceList();
        // Sorts by online time, latest first: the comparator returns 1 when rhs has the larger
        // millis, which puts rhs ahead. Online battery devices are then added to the monitor in
        // that order.
        Collections.sort(devices, new Comparator<Device>() {
            @Override
            public int compare(Device lhs, Device rhs) {
                long lMillis = lhs.getOnlineInfo().getOnlineMillis();
                long rMillis = rhs.getOnlineInfo().getOnlineMillis();
                return rMillis > lMillis ? 1 : (rMillis < lMillis ? -1 : 0);
            }
        });
        for(Device device : devices) {
            if(device.isBatteryDevice()) {
                if(device.getOnlineInfo() != null && device.getOnlineInfo().mIsOnline) {
                    mOnlineMonitor.onAddDevice(device);
                }
            }
        }
    }

    // endregion

    // region Runnable

    private class PlaybackStatusChangeRunnable implements Runnable {
        Channel mChannel;

        public PlaybackStatusChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- channel is null");
            } else {
                if (getIsWorkingForPlayback()) {
                    int channelIndex = mControlChannels.indexOf(mChannel);
                    if (-1 != channelIndex) {
                        mPlayerController.updateCellStatus(channelIndex);
                        mPlayerBar.updateBarState();
                        mNavigatorBar.updateNavigatorTitle();
                        mLandscapeController.updateAllPlayState();
                        mPlaybackController.onCurrentChannelPlaybackStatusChanged();
                    }
                }
            }
        }
    }

    /**
     * Refreshes the cell's record badge and both record buttons, but only while playback is the
     * active controller and the channel is still in the grid.
     */
    private class PlaybackRecordChangeRunnable implements Runnable {
        Channel mChannel;

        public PlaybackRecordChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- bundle or channel is null");
            } else {
                if (getIsWorkingForPlayback()) {
                    int channelIndex = mControlChannels.indexOf(mChannel);
                    if (-1 != channelIndex) {
                        mPlayerController.updateCellRecordStatus(channelIndex);
                        mPlayerBar.updateRecordButtonState();
                        mLandscapeController.updateRecordButtonState();
                    }
                }
            }
        }
    }

    /**
     * The channel's playback audio is read and cloned in the constructor, when the event arrives,
     * not later in run. PlaybackObserver creates this only for the selected channel, and nothing
     * is played unless sound is on in playback mode.
     */
    private class PlaybackAudioChangeRunnable implements Runnable {
        Channel mChannel = null;
        BCAudioData mAudioData = null;

        public PlaybackAudioChangeRunnable(Channel channel) {
            mChannel = channel;
            BCAudioData audioData = mChannel.getPlaybackAudioData();
            if (audioData != null) {
                mAudioData = (BCAudioData) audioData.clone();
            }
        }

        @Override
        public void run() {
            if (mChannel != null && mAudioData != null) {
                Device device = mChannel.getDevice();
                if (device != null) {
                    if (getIsWorkingForPlayback()) {
                        if (mIsSoundOn) {
                            // Music stream
                            mAudioData.setStreamType(3);
                            mAudioPlayer.pushAudioData(mAudioData);
                        }
                    }
                }
            }
        }
    }

    private class PlaybackVideoChangeRunnable implements Runnable {
        Channel mChannel;

        public PlaybackVideoChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- bundle or mChannel is null");
            } else {
                // Does not check the current mode, only that the channel is still in the grid.
                int channelIndex = mControlChannels.indexOf(mChannel);
                if (-1 != channelIndex) {
                    // Acts only when the playback status is 6 or 7. Status 7 is changed to 6 once
                    // frame data exists, then the playback controller and the cell image are
                    // refreshed.
                    if (6 == mChannel.getPlaybackStatus() || 7 == mChannel.getPlaybackStatus()) {
                        if(7 == mChannel.getPlaybackStatus()) {
                            if (mChannel.getPlaybackFrameData() != null) {
                                mChannel.setPlaybackStatus(6);
                            }
                        }

                        mPlaybackController.onPlaybackVideoDataChanged(mChannel);
                        mPlayerController.updateCellImageData(channelIndex);
                    }
                }
            }
        }
    }

    /**
     * Updates the alarm badge in both live and playback, since it never checks the mode.
     */
    private class AlarmStateChangeRunnable implements Runnable {
        Channel mChannel;

        public AlarmStateChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- channel is null");
            } else {
                if (mControlChannels != null) {
                    int i = mControlChannels.indexOf(mChannel);
                    if (-1 != i) {
                        mPlayerController.updateCellAlarmStatus(i);
                    }
                }
            }
        }
    }

    private class DeviceTalkStateChangeRunnable implements Runnable {
        Device mDevice;

        public DeviceTalkStateChangeRunnable(Device device) {
            mDevice = device;
        }

        @Override
        public void run() {
            Log.e(TAG, "(run) --- DeviceTalkStateChangeRunnable null");
            if (mDevice == null) {
                Log.e(TAG, "(run) --- device null");
            } else {
                // Acts only in live mode. For the selected channel's device, a successful talk
                // open records the current sound state and switches sound on if it was off,
                // marking that as automatic. Any other state except OPENING switches sound off,
                // but only if it was off before talk and the user has not toggled it since.
                if (getIsWorkingForLive()) {
                    BC_TALK_STATE_E state = mDevice.getTalkStateFromSDK();
                    Channel channel = getCurrentChannel();
                    if (channel != null && mDevice.equals(channel.getDevice())) {
                        if (BC_TALK_STATE_E.OPENSUCCESS == state) {
                            mIsSoundOpenBeforeTalk = mIsSoundOn;
                            if (!isSoundOn()) {
                                setIsSoundOn(true);
                                mIsControlSoundByUser = false;
                            }
                        } else {
                            if (BC_TALK_STATE_E.OPENING != state &&
                                    !mIsSoundOpenBeforeTalk &&
                                    !mIsControlSoundByUser) {
                                if (isSoundOn()) {
                                    setIsSoundOn(false);
                                }
                            }
                        }
                    }

                    // Only the first cell belonging to the device gets its talk badge refreshed;
                    // the preview controller is told in any case.
                    int cellIndex = -1;
                    for (int i = 0; i < mControlChannels.size(); i++) {
                        Channel inChannel = mControlChannels.get(i);
                        if (mDevice.equals(inChannel.getDevice())) {
                            cellIndex = i;
                            break;
                        }
                    }

                    if (cellIndex >= 0) {
                        mPlayerController.updateCellTalkStatus(cellIndex);
                    }

                    mPreviewController.onDeviceTalkStateChanged(mDevice);
                }
            }
        }
    }

    private class DeviceAbilityChangeRunnable implements Runnable {
        Device mDevice;

        public DeviceAbilityChangeRunnable(Device device) {
            mDevice = device;
        }

        @Override
        public void run() {
            if (mDevice == null) {
                Log.e(TAG, "(run) --- device is null");
            } else {
                // Passed to the current controller in either mode. Menus are reloaded only when
                // this device owns the selected channel, because the console menus are built for
                // the current channel.
                mCurrentChannelsController.onDeviceAbilityChanged(mDevice);

                Channel channel = getCurrentChannel();
                if(channel != null) {
                    Device device = channel.getDevice();
                    if(device != null && mDevice.equals(device)) {
                        mPlayerConsole.reloadMenus();
                        if (getIsInLandscape()) {
                            mLandscapeController.updateViews();
                        }
                    }
                }
            }
        }
    }

    private class DeviceCameraStateChangeRunnable implements Runnable {
        Device mDevice;

        DeviceCameraStateChangeRunnable(Device device) {
            mDevice = device;
        }

        @Override
        public void run() {
            if (mDevice == null) {
                Log.e(TAG, "(run) --- device is null");
            } else {
                // Camera state goes to the current controller, and the title is refreshed for
                // whichever channel is selected.
                mCurrentChannelsController.onDeviceCameraStateChanged(mDevice);
                mNavigatorBar.updateNavigatorTitle();
            }
        }
    }

    private class DeviceLoginStateChangeRunnable implements Runnable {
        Device mDevice;

        DeviceLoginStateChangeRunnable(Device device) {
            mDevice = device;
        }

        @Override
        public void run() {
            if (mDevice == null) {
                Log.e(TAG, "(run) --- device is null");
            } else {
                // On a successful open, the unsafe-password dialog is shown if the device is on
                // the visible page, and battery devices join the online monitor. When closed,
                // battery devices are removed. Every state still reaches the controller and
                // refreshes the title.
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == mDevice.getDeviceState()) {
                    // Builds the set of distinct devices on the visible page, the same way
                    // onVisibleChannelsChanged does, to test whether this device is on screen.
                    HashSet<Device> devices = new HashSet<>();
                    // Get all the visible devices
                    List<Channel> visibleChannels = getVisibleChannels();
                    if (visibleChannels != null && visibleChannels.size() > 0) {
                        for (Channel channel : visibleChannels) {
                            if (channel != null) {
                                Device device = channel.getDevice();
                                if (device != null) {
                                    devices.add(device);
                                }
                            }
                        }
                    }
                    if (devices.contains(mDevice)) {
                        // Refresh Dialog
                        if (!mIsUnsafeDialogAlreadyShown && mDevice.getIsUnsafePassword()) {
                            showUnSafePasswordDialog();
                        }
                    }
                    if (mDevice.isBatteryDevice()) {
                        mOnlineMonitor.onAddDevice(mDevice);
                    }
                }
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED == mDevice.getDeviceState()) {
                    if (mDevice.isBatteryDevice()) {
                        mOnlineMonitor.onRemoveDevice(mDevice);
                    }
                }
                mCurrentChannelsController.onDeviceLoginStateChanged(mDevice);
                mNavigatorBar.updateNavigatorTitle();
            }
        }
    }

    private class PreviewRecordChangeRunnable implements Runnable {
        Channel mChannel;

        public PreviewRecordChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- channel is null");
            } else {
                // The live twin of PlaybackRecordChangeRunnable: it refreshes the record badge and
                // both record buttons, but only in live mode and for a channel still in the grid.
                if (getIsWorkingForLive()) {
                    int channelIndex = mControlChannels.indexOf(mChannel);
                    if (-1 != channelIndex) {
                        mPlayerController.updateCellRecordStatus(channelIndex);
                        mPlayerBar.updateRecordButtonState();
                        mLandscapeController.updateRecordButtonState();
                    }
                }
            }
        }
    }

    private class PreviewStreamChangeRunnable implements Runnable {
        Channel mChannel;

        public PreviewStreamChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- channel is null");
            } else {
                if (!mControlChannels.contains(mChannel)) {
                    // Do nothing
                }
            }
        }
    }

    private class PreviewAudioChangeRunnable implements Runnable {
        Channel mChannel = null;
        BCAudioData mAudioData = null;

        /**
         * The preview audio is read and cloned in the constructor, when the event arrives.
         * PreviewObserver posts this only for the selected channel, and run plays it only in live
         * mode with sound on.
         */
        public PreviewAudioChangeRunnable(Channel channel) {
            mChannel = channel;
            BCAudioData audioData = mChannel.getPreviewAudioData();
            if (audioData != null) {
                mAudioData = (BCAudioData) audioData.clone();
            }
        }

        @Override
        public void run() {
            if (mChannel != null && mAudioData != null) {
                Device device = mChannel.getDevice();
                if (device != null) {
                    if (getIsWorkingForLive()) {
                        if (mIsSoundOn) {
                            boolean isTalkSpeakerOpen = mPreviewController.getIsTalkSpeakerOpen();
                            // Voice call stream while talking without speaker, music stream otherwise
                            if (BC_TALK_STATE_E.OPENSUCCESS == device.getTalkStateFromSDK() && !isTalkSpeakerOpen) {
                                mAudioData.setStreamType(0);
                            } else {
                                mAudioData.setStreamType(3);
                            }
                            mAudioPlayer.pushAudioData(mAudioData);
                        }
                    }
                }
            }
        }
    }

    private class PreviewStatusChangeRunnable implements Runnable {
        Channel mChannel;

        public PreviewStatusChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            // In live mode, refreshes the channel's cell and the bars. For the selected channel, a
            // preview status of -3 resets the stream tip and any other status hides it.
            if (mChannel == null) {
                Log.e(TAG, "(run) --- channel is null");
            } else {
                if (getIsWorkingForLive()) {
                    int channelIndex = mControlChannels.indexOf(mChannel);
                    if(-1 != channelIndex) {
                        mPlayerController.updateCellStatus(channelIndex);
                        mPlayerBar.updateBarState();
                        mLandscapeController.updateAllPlayState();
                        mNavigatorBar.updateNavigatorTitle();
                        // Update Stream Tip
                        Channel selectionChannel = getCurrentChannel();
                        if(selectionChannel != null && selectionChannel.equals(mChannel)) {
                            if(-3 == mChannel.getPreviewStatus()) {
                                mPlayerStreamTip.reset();
                            } else {
                                mPlayerStreamTip.hideTip();
                            }
                        }
                    }
                }
            }
        }
    }

    private class PreviewVideoChangeRunnable implements Runnable {
        Channel mChannel;

        public PreviewVideoChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (mChannel == null) {
                Log.e(TAG, "(run) --- bundle or mChannel is null");
            } else {
                // Runs in both modes and for any channel still in the grid, unlike the playback
                // video path, which requires the selected channel.
                int channelIndex = mControlChannels.indexOf(mChannel);
                if (-1 != channelIndex) {
                    // Update the preview status once a frame has arrived
                    if(-8 == mChannel.getPreviewStatus()) {
                        if(mChannel.getPreviewFrameData() != null) {
                            mChannel.setPreviewStatus(-3);
                        }
                    }

                    mPlayerController.updateCellImageData(channelIndex);
                    // Update Stream Tip
                    if(mChannel.equals(getCurrentChannel())) {
                        // The stream tip is handled only for the selected channel and for stream
                        // types other than 0 and 4. It is posted again, so it runs after the tasks
                        // already queued on mUIHandler.
                        if (0 != mChannel.getStreamType() &&
                                4 != mChannel.getStreamType()) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PREVIEW_DEF.DELAY_STATE state = mChannel.getPreviewDelayState();

                                    switch (state) {
                                        case UNKNOW:
                                            // Do nothing
                                            break;
                                        // DELAY shows the tip with the fluent label highlighted,
                                        // or the balanced label when the stream type is 2 and
                                        // extended streams are supported. If the formatted text
                                        // comes back null, nothing is shown.
                                        case DELAY:
                                            String highlightString = Utility.getResString(R.string.live_page_toolbar_stream_fluent);
                                            if(2 == mChannel.getStreamType() && mChannel.getIsSupportExtenStream()) {
                                                highlightString = Utility.getResString(R.string.live_page_toolbar_stream_balanced);
                                            }
                                            CharSequence text = Utility.highlightPartOfTextView(String.format(Utility.getResString(R.string.live_page_toolbar_stream_change_tip), highlightString), highlightString, R.color.orange);
                                            if (text != null) {
                                                mPlayerStreamTip.showTip(text);
                                            }
                                            break;
                                        case NODELAY:
                                            mPlayerStreamTip.hideTip();
                                            break;
                                        default:
                                            Log.e(TAG, "(update) --- unknow delay state");
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Delegate

    private class PlayerControllerDelegate implements BCPlayerController.PlayerDelegate {

        @Override
        public int availableChannelsCount() {
            return mControlChannels.size();
        }

        @Override
        public void playerCellDidSingleClick(int index) {
            // Tapping an empty cell leaves the selection alone. The flag passed to the landscape
            // controller is true only when the selection actually moved.
            Channel channel = getChannelAtIndex(index);
            if (channel == null) {
                mLandscapeController.onCellClick(false);
            } else {
                int oldIndex = mPlayerController.getSelectedCellIndex();
                mPlayerController.selectCellAtIndex(index);

                if (oldIndex != index) {
                    Channel oldChannel = getChannelAtIndex(oldIndex);
                    Channel newChannel = getChannelAtIndex(index);
                    onSelectedChannelChanged(oldChannel, newChannel);
                    mLandscapeController.onCellClick(true);
                } else {
                    mLandscapeController.onCellClick(false);
                }
            }
        }

        @Override
        public void playerCellDidDoubleClick(int index) {
            Channel channel = getChannelAtIndex(index);
            if (channel != null) {
                // Selects the cell first, then switches between ONE and
                // mScreenModeBeforeFullScreen. For example, from NINE a double-click goes to ONE
                // (saving NINE), and the next double-click returns to NINE.
                playerCellDidSingleClick(index);
                if(SCREEN_MODE.ONE == getScreenMode()) {
                    setScreenMode(mScreenModeBeforeFullScreen);
                } else {
                    setScreenMode(SCREEN_MODE.ONE);
                }
            }
        }

        @Override
        public void reconnectViewClick(int index) {
            // Selects the cell before asking the controller to reconnect, so the controller sees
            // that channel as current.
            playerCellDidSingleClick(index);
            mCurrentChannelsController.onReconnectViewClick(index);
        }

        @Override
        public void onPageScroll() {
            // A new scroll cancels the pending page-settle task; the next onPageChanged schedules
            // a fresh one.
            if (mPageChangeRunnable != null) {
                mUIHandler.removeCallbacks(mPageChangeRunnable);
                mPageChangeRunnable = null;
            }
        }

        @Override
        public void onPageChanged(int from, int to) {
            Log.d(TAG, "(onPageChanged) --- from: " + from + " to: " + to);
            onSelectedPageChanged(from, to);
        }

        @Override
        public boolean acceptElectronicZoomIn() {
            Channel channel = getCurrentChannel();
            // Electronic zoom needs a selected channel and single-cell mode; after that, the
            // current controller decides.
            boolean isSupportZoom = (channel != null) && (SCREEN_MODE.ONE == mPlayerController.getScreenMode());
            if (isSupportZoom) {
                return mCurrentChannelsController.acceptElectronicZoomIn();
            } else {
                return false;
            }
        }

        @Override
        public void scrollLayoutZoomIn() {
            // A pinch-in steps the grid one size down: SIXTEEN to NINE, NINE to FOUR, FOUR to ONE.
            // Nothing happens when there are no channels.
            int channelCount = mControlChannels.size();
            if (channelCount == 0) {
                return;
            }

            SCREEN_MODE screenMode = mPlayerController.getScreenMode();
            switch (screenMode) {
                case ONE:
                    // In this situation, do nothing.
                    break;
                case FOUR:
                    oneScreenModeAction();
                    break;
                case NINE:
                    fourScreenModeAction();
                    break;
                case SIXTEEN:
                    nineScreenModeAction();
                    break;
                default:
                    Log.e(TAG, "(scrollLayoutZoomIn) --- screen mode error");
                    break;
            }
        }

        @Override
        public void scrollLayoutZoomOut() {
            // A pinch-out steps up: ONE to FOUR, FOUR to NINE, NINE to SIXTEEN. It is refused for
            // 0 or 1 channel, and setScreenMode still blocks steps above the channel count, so
            // with 3 channels it stops at FOUR.
            int channelCount = mControlChannels.size();
            if (channelCount == 0 || 1 == channelCount) {
                return;
            }

            SCREEN_MODE screenMode = mPlayerController.getScreenMode();
            switch (screenMode) {
                case ONE:
                    fourScreenModeAction();
                    break;
                case FOUR:
                    nineScreenModeAction();
                    break;
                case NINE:
                    sixteenScreenModeAction();
                    break;
                case SIXTEEN:
                    // In this situation, do nothing.
                    break;
                default:
                    Log.e(TAG, "(scrollLayoutZoomOut) --- screen mode error");
                    break;
            }
        }

        @Override
        public void playerLayoutDidChange() {
            // A grid layout change can change which channels are on screen, so the same refresh
            // used after a reload runs here.
            onVisibleChannelsChanged();
        }
    }

    /**
     * Portrait bar buttons: most go straight to the current controller, so the same button acts on
     * live or playback depending on which one is active.
     */
    private class PlayerBarDelegate implements BCPlayerBar.IPlayerBarDelegate {
        @Override
        public void btnPlayClicked() {
            mCurrentChannelsController.onBtnPlayClicked();
            // Pressing play also hides the stream quality tip.
            mPlayerStreamTip.hideTip();
        }

        @Override
        public void btnCaptureClicked() {
            mCurrentChannelsController.onBtnCaptureClicked();
        }

        @Override
        public void btnRecordClicked() {
            mCurrentChannelsController.onBtnRecordClicked();
        }

        @Override
        public void btnSoundClicked() {
            btnSoundAction();
        }

        @Override
        public void fullscreenClick() {
            // Only requests landscape. The rest of the switch happens when onConfigurationChanged
            // reports the new orientation.
            if (!mIsLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void btnFluentClicked() {
            mCurrentChannelsController.onBtnFluentClicked();
        }

        @Override
        public void btnBalanceClicked() {
            mCurrentChannelsController.onBtnBalanceClicked();
        }

        @Override
        public void btnClearClicked() {
            mCurrentChannelsController.onBtnClearClicked();
        }
    }

    /**
     * Landscape toolbar buttons, sent to the same targets as the portrait bar; play here does not
     * hide the stream tip.
     */
    private class PlayerLandscapeImpl implements PlayerLandscapeLayoutController.ILandscapeViewsDelegate {
        @Override
        public void btnPlayClicked() {
            mCurrentChannelsController.onBtnPlayClicked();
        }

        @Override
        public void btnCaptureClicked() {
            mCurrentChannelsController.onBtnCaptureClicked();
        }

        @Override
        public void btnRecordClicked() {
            mCurrentChannelsController.onBtnRecordClicked();
        }

        @Override
        public void btnSoundClicked() {
            btnSoundAction();
        }

        @Override
        public void btnFluentClicked() {
            mCurrentChannelsController.onBtnFluentClicked();
        }

        @Override
        public void btnBalanceClicked() {
            mCurrentChannelsController.onBtnBalanceClicked();
        }

        @Override
        public void btnClearClicked() {
            mCurrentChannelsController.onBtnClearClicked();
        }

        @Override
        public void backClick() {
            // Shares the back handling with onBackPressed, which rotates back to portrait.
            onLandscapeBackClick();
        }
    }

    //endregion

    // region Observer Class

    private class PlayerDeviceObserver extends DeviceObserver {
        @Override
        public void deviceAbilityChanged(Device device) {
            mUIHandler.post(new DeviceAbilityChangeRunnable(device));
        }

        @Override
        public void deviceTalkStateChanged(Device device) {
            mUIHandler.post(new DeviceTalkStateChangeRunnable(device));
        }

        @Override
        public void deviceLoginStateChanged(Device device) {
            mUIHandler.post(new DeviceLoginStateChangeRunnable(device));
        }

        @Override
        public void deviceCameraStateChanged(Device device) {
            mUIHandler.post(new DeviceCameraStateChangeRunnable(device));
        }
    }

    /**
     * Audio is filtered to the selected channel before posting. Video, status, record, stream and
     * alarm events are posted for any channel and filtered inside the runnables.
     */
    private class PreviewObserver extends ChannelPreviewObserver {
        @Override
        public void previewVideoDataChanged(Channel channel) {
            mUIHandler.post(new PreviewVideoChangeRunnable(channel));
        }

        @Override
        public void previewAudioDataChanged(Channel channel) {
            if (channel != null && channel.equals(getCurrentChannel())) {
                mUIHandler.post(new PreviewAudioChangeRunnable(channel));
            }
        }

        @Override
        public void previewStatusChanged(Channel channel) {
            mUIHandler.post(new PreviewStatusChangeRunnable(channel));
        }

        @Override
        public void previewRecordStateChanged(Channel channel) {
            mUIHandler.post(new PreviewRecordChangeRunnable(channel));
        }

        @Override
        public void previewStreamTypeChanged(Channel channel) {
            mUIHandler.post(new PreviewStreamChangeRunnable(channel));
        }

        @Override
        public void previewAlarmReportChanged(Channel channel) {
            mUIHandler.post(new AlarmStateChangeRunnable(channel));
        }
    }

    /**
     * Video and audio are posted only for the selected channel; status and record events are
     * posted for any channel.
     */
    private class PlaybackObserver extends ChannelPlaybackObserver {
        @Override
        public void playbackVideoDataChanged(Channel channel) {
            if(channel != null) {
                if (channel.equals(getCurrentChannel())) {
                    mUIHandler.post(new PlaybackVideoChangeRunnable(channel));
                }
            }
        }

        @Override
        public void playbackAudioDateChanged(Channel channel) {
            if(channel != null) {
                if (channel.equals(getCurrentChannel())) {
                    mUIHandler.post(new PlaybackAudioChangeRunnable(channel));
                }
            }
        }

        @Override
        public void playbackStatusChanged(Channel channel) {
            mUIHandler.post(new PlaybackStatusChangeRunnable(channel));
        }

        @Override
        public void playbackRecordStateChanged(Channel channel) {
            mUIHandler.post(new PlaybackRecordChangeRunnable(channel));
        }
    }

    //endregion

    private ICallbackDelegate mHddCallbackDelegate = new ICallbackDelegate() {

        // Reloads the console menus only when the HDD config reply is for the device of the
        // selected channel, compared by identity. Replies for other devices are ignored.
        @Override
        public void successCallback(Object target, int successMessageNum) {
            Channel currentChannel = getCurrentChannel();
            if(currentChannel == null) {
                Log.e(TAG, "(successCallback) --- currentChannel is null");
            } else {
                Device device = currentChannel.getDevice();
                if(device == null) {
                    Log.e(TAG, "(successCallback) --- device is null");
                } else {
                    if(device == target) {
                        mPlayerConsole.reloadMenus();
                    }
                }
            }

        }

        @Override
        public void failCallback(Object target, int failMessageNum) {

        }

        @Override
        public void timeoutCallback(Object target, int failMessageNum) {

        }
    };

}
