/*
 * Runs the player's tool area as a small state machine: a console mode (live or playback) plus a
 * separate sub-mode for each, with sub-panels that slide vertically over 300 ms when the mode
 * changes. Clicks from the first menu go through its delegate into the mode setters. Each setter
 * fires a will-change callback, updates the view visibilities and then fires a did-change
 * callback, after the animation ends or at once. A sub-mode setter only works while its console
 * mode is current, so callers must set the console mode first. reloadMenus reads the current
 * channel and its device to rebuild the first menu's pages, while the page indicator and bitrate
 * bar calls are passed straight to their components.
 */
package com.android.bc.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.bc.R;
import com.android.bc.component.BitRateBar;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.remoteConfig.HDDFragment;

public class BCPlayerConsole {

    private static final String TAG = "BCPlayerConsole";

    ///constructor
    public BCPlayerConsole(View contentView, IPlayerChannelProvider channelProvider, IPlayerStateProvider stateProvider) {

        // Both providers are stored before the view checks, so they are set even when construction
        // stops early; on an early return the view fields, first menu and page indicator stay
        // unset.
        mChannelProvider = channelProvider;
        mPlayerStateProvider = stateProvider;

        if (null == contentView) {
            Log.e(TAG, "(BCPlayerConsole) --- error instantiation !!! ");
            return;
        }

        // Every panel is looked up inside this container, but the first menu below is built from
        // the whole contentView.
        mContentView = contentView.findViewById(R.id.player_tool_container);
        if (null == mContentView) {
            Log.e(TAG, "(BCPlayerConsole) --- error instantiation !!! ");
            return;
        }

        // The height of this view is the travel distance for every slide animation in the mode
        // setters.
        mSubContentView = mContentView.findViewById(R.id.player_menu_content);

        // init first menu
        mFirstMenu = new BCPlayerConsoleFirstMenu(contentView);

        // init page indicator
        mPageIndicator = new PageIndicatorManger(mPlayerStateProvider.getPlayerContext(), mContentView);

        // findViews needs mContentView from above, and setListeners needs mFirstMenu, so this
        // order has to stay after both are assigned.
        this.findViews();
        this.setListeners();
    }

    ///////////
    // View
    ///////////
    private View mContentView;
    private View mSubContentView;

    private ViewGroup mPTZContentView;
    private ViewGroup mTalkContentView;
    private ViewGroup mClipContentView;
    private ViewGroup mPlaybackContentView;
    private ViewGroup mPlaybackDownloadView;

    private BitRateBar mBitRateBar;

    private BCPlayerConsoleFirstMenu mFirstMenu;

    private void findViews() {
        mPTZContentView = (ViewGroup) mContentView.findViewById(R.id.preview_ptz_layout_new);
        mTalkContentView = (ViewGroup) mContentView.findViewById(R.id.preview_talk_layout);
        mClipContentView = (ViewGroup) mContentView.findViewById(R.id.preview_crop_layout);
        mPlaybackContentView = (ViewGroup) mContentView.findViewById(R.id.playback_menu_layout);
        mPlaybackDownloadView = (ViewGroup) mContentView.findViewById(R.id.playback_download_mode_layout);
        mBitRateBar = (BitRateBar) mContentView.findViewById(R.id.player_preview_bitrate_bar);
    }

    private void setListeners() {

        // Clip, talk and PTZ clicks use the animated live setter, which ignores them unless the
        // console is in live mode; the playback click switches the console mode itself.
        mFirstMenu.setPreviewFirstMenuDelegate(new BCPlayerConsoleFirstMenu.FirstMenuDelegate() {
            @Override
            public void onClipClick() {
                BCPlayerConsole.this.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.CLIP);
            }

            @Override
            public void onTalkClick() {
                BCPlayerConsole.this.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.TALK);
            }

            @Override
            public void onPTZClick() {
                BCPlayerConsole.this.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.PTZ);
            }

            @Override
            public void onPlaybackClick() {
                BCPlayerConsole.this.setCurrentMode(PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK);
            }

            @Override
            public void onGoFormatClick() {

                // With no current channel or no device behind it, the click does nothing, without
                // logging.
                Channel channel = mChannelProvider.getCurrentChannel();
                if (null == channel) {
                    return;
                }

                Device device = channel.getDevice();
                if (null == device) {
                    return;
                }

                // Remote managers are initialised on the original device; then a clone becomes the
                // edit device, paired with the original channel, before the HDD screen is pushed
                // as a sub-fragment.
                device.initRemoteManagerOfDeviceAndChannels();
                Device newDevice = (Device) device.clone();
                GlobalAppManager.getInstance().setEditDevice(newDevice);
                GlobalAppManager.getInstance().setEditChannel(channel);
                HDDFragment hddFragment = new HDDFragment();
                mPlayerStateProvider.getFragment().goToSubFragment(hddFragment);
            }
        });
    }

    ///////////
    // To layout for different mode
    ///////////

    // default is LIVE
    private PLAYER_DEF.SUB_CONSOLE_MODE mConsoleMode = PLAYER_DEF.SUB_CONSOLE_MODE.LIVE;
    /**
     * These three fields are the only mode state; setters write them before firing callbacks, and
     * the getters at the bottom read them.
     */
    private PLAYER_DEF.LIVE_SUB_MODE mLiveSubMode = PLAYER_DEF.LIVE_SUB_MODE.MAIN;
    private PLAYER_DEF.PLAYBACK_SUB_MODE mPlaybackSubMode = PLAYER_DEF.PLAYBACK_SUB_MODE.MAIN;

    public void setCurrentMode(PLAYER_DEF.SUB_CONSOLE_MODE mode) {
        // Public callers always get the animated transition; the non-animated path is used only
        // inside this class.
        setCurrentMode(mode, true);
    }
    private void setCurrentMode(final PLAYER_DEF.SUB_CONSOLE_MODE mode, boolean animated) {

        // Asking for the current mode fires no callbacks and starts no animation.
        if (mode == mConsoleMode) {
            return;
        }

        // The sub-mode reset must run while mConsoleMode still says PLAYBACK, because
        // setPlaybackSubMode refuses calls when the console is not in playback; updating the mode
        // first would leave the sub-mode stuck. The reset is not animated, so its callbacks fire
        // at once.
        if (PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK == mConsoleMode && PLAYER_DEF.PLAYBACK_SUB_MODE.MAIN != mPlaybackSubMode) {
            if (PLAYER_DEF.SUB_CONSOLE_MODE.LIVE == mode) {
                this.setPlaybackSubMode(PLAYER_DEF.PLAYBACK_SUB_MODE.MAIN, false);
            }
        }

        // Same ordering rule for live: the live sub-mode goes back to MAIN before the console mode
        // changes, since setLiveSubMode requires live mode.
        if (PLAYER_DEF.SUB_CONSOLE_MODE.LIVE == mConsoleMode && PLAYER_DEF.LIVE_SUB_MODE.MAIN != mLiveSubMode) {
            if (PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK == mode) {
                this.setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE.MAIN, false);
            }
        }

        final PLAYER_DEF.SUB_CONSOLE_MODE oldMode = mConsoleMode;
        mConsoleMode = mode;

        // The field is already updated here, so getCurrentMode called from inside the will-change
        // callback returns the new mode.
        if (null != mModeListener) {
            mModeListener.onConsoleModeWillChange(oldMode, mConsoleMode);
        }

        // start animation
        if (animated) {
            // Only the playback panel moves. Going to LIVE it slides from y=0 down to the
            // sub-content height; otherwise it starts at that height and rises to the default endY
            // of 0. With a height of 200, entering playback animates y from 200 to 0.
            float startY = 0.0f;
            float endY = 0.0f;

            if (mode == PLAYER_DEF.SUB_CONSOLE_MODE.LIVE) {
                mPlaybackContentView.setY(startY = 0);
                endY = mSubContentView.getHeight();
            } else {
                mPlaybackContentView.setY(startY = mSubContentView.getHeight());
            }

            mPlaybackContentView.setVisibility(View.VISIBLE);
            ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(mPlaybackContentView, "y", startY, endY);
            translateUpAnimator.setDuration(300L);
            translateUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The panel stays visible only in playback. The did-change callback gets the
                    // captured old mode but reads mConsoleMode at the time the animation ends.
                    mPlaybackContentView.setVisibility(PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK == mode ? View.VISIBLE : View.GONE);
                    if (null != mModeListener) {
                        mModeListener.onConsoleModeDidChanged(oldMode, mConsoleMode);
                    }
                }
            });
            translateUpAnimator.start();
        }

        // no animation
        else {
            // Without animation, visibility and the did-change callback are applied at once, so
            // the will and did callbacks arrive back to back.
            mPlaybackContentView.setVisibility(PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK == mode ? View.VISIBLE : View.GONE);
            if (null != mModeListener) {
                mModeListener.onConsoleModeDidChanged(oldMode, mConsoleMode);
            }
        }
    }

    public void setLiveSubMode(PLAYER_DEF.LIVE_SUB_MODE mode) {
        setLiveSubMode(mode, true);
    }

    private void setLiveSubMode(final PLAYER_DEF.LIVE_SUB_MODE mode, boolean animated) {

        // The duplicate check runs before the console-mode check, so asking for the current
        // sub-mode returns silently even outside live mode.
        if (mode == mLiveSubMode) {
            return;
        }

        // Outside live mode the request is logged and dropped, and the state is left unchanged.
        if (PLAYER_DEF.SUB_CONSOLE_MODE.LIVE != mConsoleMode) {
            Log.e(TAG, "(setLiveSubMode) --- you should set console mode to live first !!!");
            return;
        }

        final PLAYER_DEF.LIVE_SUB_MODE oldMode = mLiveSubMode;
        mLiveSubMode = mode;

        if (null != mModeListener) {
            mModeListener.onLiveModeWillChange(oldMode, mode);
        }

        // start animation
        if (animated) {
            // the sub view moving out (back to main) or moving in
            View animationTargetView;
            float startY = 0.0f;
            float endY = 0.0f;

            // Returning to MAIN slides the old panel down and out; any other target slides the new
            // panel up from below. Going straight from TALK to PTZ animates only the PTZ panel,
            // and the talk panel is hidden when the animation ends.
            if (PLAYER_DEF.LIVE_SUB_MODE.MAIN == mode) {
                animationTargetView = liveSubViewForMode(oldMode);
                animationTargetView.setY(startY = 0);
                endY = mSubContentView.getHeight();
            } else {
                animationTargetView = liveSubViewForMode(mode);
                animationTargetView.setY(startY = mSubContentView.getHeight());
            }

            animationTargetView.setVisibility(View.VISIBLE);
            ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(animationTargetView, "y", startY, endY);
            translateUpAnimator.setDuration(300L);
            translateUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When the animation ends, only the panel that matches the new mode is left
                    // visible and the other two are set to GONE, which also hides whichever panel
                    // was not animated.
                    mTalkContentView.setVisibility(PLAYER_DEF.LIVE_SUB_MODE.TALK == mode ? View.VISIBLE : View.GONE);
                    mClipContentView.setVisibility(PLAYER_DEF.LIVE_SUB_MODE.CLIP == mode ? View.VISIBLE : View.GONE);
                    mPTZContentView.setVisibility(PLAYER_DEF.LIVE_SUB_MODE.PTZ == mode ? View.VISIBLE : View.GONE);
                    if (null != mModeListener) {
                        mModeListener.onLiveModeDidChanged(oldMode, mode);
                    }
                }
            });
            translateUpAnimator.start();

        }

        // no animation
        else {
            mTalkContentView.setVisibility(PLAYER_DEF.LIVE_SUB_MODE.TALK == mode ? View.VISIBLE : View.GONE);
            mClipContentView.setVisibility(PLAYER_DEF.LIVE_SUB_MODE.CLIP == mode ? View.VISIBLE : View.GONE);
            mPTZContentView.setVisibility(PLAYER_DEF.LIVE_SUB_MODE.PTZ == mode ? View.VISIBLE : View.GONE);
            if (null != mModeListener) {
                mModeListener.onLiveModeDidChanged(oldMode, mode);
            }
        }
    }

    /**
     * Maps a live sub-mode to its panel; MAIN and any other value give null.
     */
    private View liveSubViewForMode(PLAYER_DEF.LIVE_SUB_MODE mode) {
        View retV = null;
        switch (mode) {
            case PTZ:
                retV = mPTZContentView;
                break;
            case TALK:
                retV = mTalkContentView;
                break;
            case CLIP:
                retV = mClipContentView;
                break;
            default:
                break;
        }
        return retV;
    }

    public void setPlaybackSubMode(PLAYER_DEF.PLAYBACK_SUB_MODE mode) {
        setPlaybackSubMode(mode, true);
    }

    private void setPlaybackSubMode(final PLAYER_DEF.PLAYBACK_SUB_MODE mode, boolean animated) {

        // As in the live setter, a duplicate request returns before the console-mode check.
        if (mode == mPlaybackSubMode) {
            return;
        }

        if (PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK != mConsoleMode) {
            Log.e(TAG, "(setPlaybackSubMode) --- you should set console mode to playback first !!!");
            return;
        }

        final PLAYER_DEF.PLAYBACK_SUB_MODE oldMode = mPlaybackSubMode;
        mPlaybackSubMode = mode;

        if (null != mModeListener) {
            mModeListener.onPlaybackModeWillChange(oldMode, mode);
        }

        // start animation
        if (animated) {

            // One panel, the download view, moves in both directions: it slides down when going
            // back to MAIN and up from below for any other sub-mode.
            View animationToShowView = mPlaybackDownloadView;
            // set start and end location
            float startY = 0.0f;
            float endY = 0.0f;
            if (mode == PLAYER_DEF.PLAYBACK_SUB_MODE.MAIN) {
                animationToShowView.setY(startY = 0);
                endY = mSubContentView.getHeight();
            } else {
                animationToShowView.setY(startY = mSubContentView.getHeight());
            }

            animationToShowView.setVisibility(View.VISIBLE);
            ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(animationToShowView, "y", startY, endY);
            translateUpAnimator.setDuration(300L);
            translateUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The download panel stays visible only in DOWNLOAD; any other sub-mode leaves
                    // it GONE.
                    mPlaybackDownloadView.setVisibility(PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD == mode ? View.VISIBLE : View.GONE);

                    if (null != mModeListener) {
                        mModeListener.onPlaybackModeDidChanged(oldMode, mode);
                    }
                }
            });
            translateUpAnimator.start();

        }

        // no animation
        else {
            // The non-animated path is the one setCurrentMode uses when it resets to MAIN while
            // leaving playback.
            mPlaybackDownloadView.setVisibility(PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD == mode ? View.VISIBLE : View.GONE);

            if (null != mModeListener) {
                mModeListener.onPlaybackModeDidChanged(oldMode, mode);
            }
        }
    }
    //
    // End of: To layout for different mode
    //

    //
    // page indicator
    //
    private PageIndicatorManger mPageIndicator;

    public void updatePageIndicator(boolean landscape){
        // Only passes the orientation flag on to the indicator manager.
        mPageIndicator.setIsLandscape(landscape);
    }
    public void updateCurrentPage(int pageCountInCurrentMode, int currentPageInMode) {
        mPageIndicator.updateViews(pageCountInCurrentMode, currentPageInMode);
    }

    public void updatePageIndicator() {
        // Pulls the page count and index from the state provider instead of taking them from the
        // caller, unlike updateCurrentPage.
        mPageIndicator.updateViews(mPlayerStateProvider.getCurrentPageCount(), mPlayerStateProvider.getCurrentPageIndex());
    }

    ///////////
    // bitrate bar
    ///////////
    public void showBitrateBar() {
        // Turns bitrate fetching on in the bar; hideBitrateBar turns it off.
        mBitRateBar.setIsGetBitRateOpen(true);
    }

    public void hideBitrateBar() {
        mBitRateBar.setIsGetBitRateOpen(false);
    }

    ///////////
    // menu reload
    ///////////

    public void reloadMenus() {
        /**
         * Through channel instance to initiate right menu for current channel, i.e. channel permission.
         */

        /**
         * Variables controlling the right menu visibilities.
         */
        // PTZ in this channel
        boolean pt = false;
        // These defaults are what the menu gets when there is no channel or device: every feature
        // off, neverLogin true, isIPCDevice true and isAdmin false.
        boolean zoom = false;
        boolean intercom = false;
        boolean clip = false;
        boolean playback = false;
        /**
         * For establish 'go format' remind menu
         */
        boolean neverLogin = true;
        boolean noHDD = false;
        boolean needFormat = false;
        boolean isIPCDevice = true;
        boolean isAdmin = false;

        Channel currentChannel = mChannelProvider.getCurrentChannel();
        if (null != currentChannel && null != currentChannel.getDevice()) {

            Device currentDevice = currentChannel.getDevice();

            isIPCDevice = currentDevice.getIsIPCDevice();
            isAdmin = currentDevice.getHasAdminPermission();

            // Every feature flag needs a camera on the channel. PT, zoom and talk also need admin
            // permission, while clip does not: an admin-less channel with clip support gets only
            // clip.
            if (currentChannel.getIsHasCamera()) {
                // PTZ, zoom and talk need admin permission
                if (isAdmin) {
                    pt = currentChannel.getIsSupportPT();
                    zoom = currentChannel.getIsSupportZoomAndFocus();
                    intercom = currentDevice.isSupportTalk();
                }
                if (currentChannel.getIsSupportClip() || currentDevice.isSupportClipUpgrade()) {
                    clip = true;
                }
            }

            // A device with no ability data counts as never logged in.
            if (!currentDevice.isHasAbilityData()) {
                neverLogin = true;
            } else {
                neverLogin = false;
            }

            playback = currentDevice.getIsSupportPlayback();
            // HDD state 1 sets noHDD and 2 sets needFormat; any other value leaves both false.
            if (1 == currentDevice.getPlaybackHddState()) {
                noHDD = true;
            } else if (2 == currentDevice.getPlaybackHddState()) {
                needFormat = true;
            }
        }

        // The arguments are all booleans in a fixed order, so swapping two of them still compiles
        // but changes the menu; keep the order in line with reloadPages.
        mFirstMenu.reloadPages(pt, zoom, intercom, clip,
                neverLogin,
                isAdmin, playback, noHDD, needFormat, isIPCDevice);
    }

    ///////////
    // getter
    ///////////
    public PLAYER_DEF.SUB_CONSOLE_MODE getCurrentMode() {
        return mConsoleMode;
    }
    public PLAYER_DEF.LIVE_SUB_MODE getLiveSubMode() {
        return mLiveSubMode;
    }
    public PLAYER_DEF.PLAYBACK_SUB_MODE getPlaybackSubMode() {
        return mPlaybackSubMode;
    }

    public boolean getIsWorkingForTalkClip() {
        // True only for the CLIP sub-mode in live mode, despite the name; talk has its own getter.
        return (PLAYER_DEF.SUB_CONSOLE_MODE.LIVE == mConsoleMode) && (PLAYER_DEF.LIVE_SUB_MODE.CLIP == mLiveSubMode);
    }

    public boolean getIsWorkingForTalk() {
        return (PLAYER_DEF.SUB_CONSOLE_MODE.LIVE == mConsoleMode) && (PLAYER_DEF.LIVE_SUB_MODE.TALK == mLiveSubMode);
    }

    public boolean getIsWorkingForPTZ() {
        return (PLAYER_DEF.SUB_CONSOLE_MODE.LIVE == mConsoleMode) && (PLAYER_DEF.LIVE_SUB_MODE.PTZ == mLiveSubMode);
    }

    public boolean getIsWorkingForDownload() {
        // All four of these getters check the console mode too, so a sub-mode left set under the
        // other console mode reads as false.
        return (PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK == mConsoleMode) && (PLAYER_DEF.PLAYBACK_SUB_MODE.DOWNLOAD == mPlaybackSubMode);
    }

    ///////////
    // delegate
    ///////////
    public interface IConsoleModeListener {
        /**
         * Each pair of callbacks brackets one transition. The will-change callback always fires
         * before the visibilities change. The did-change callback fires when the 300 ms animation
         * ends, or at once when there is no animation.
         */
        public void onConsoleModeWillChange(PLAYER_DEF.SUB_CONSOLE_MODE original, PLAYER_DEF.SUB_CONSOLE_MODE to);
        public void onConsoleModeDidChanged(PLAYER_DEF.SUB_CONSOLE_MODE original, PLAYER_DEF.SUB_CONSOLE_MODE to);
        public void onLiveModeWillChange(PLAYER_DEF.LIVE_SUB_MODE original, PLAYER_DEF.LIVE_SUB_MODE to);
        public void onLiveModeDidChanged(PLAYER_DEF.LIVE_SUB_MODE original, PLAYER_DEF.LIVE_SUB_MODE to);
        public void onPlaybackModeWillChange(PLAYER_DEF.PLAYBACK_SUB_MODE original, PLAYER_DEF.PLAYBACK_SUB_MODE to);
        public void onPlaybackModeDidChanged(PLAYER_DEF.PLAYBACK_SUB_MODE original, PLAYER_DEF.PLAYBACK_SUB_MODE to);
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null is allowed because
     * every callback site checks for it.
     */
    private IConsoleModeListener mModeListener;
    private IPlayerChannelProvider mChannelProvider;
    private IPlayerStateProvider mPlayerStateProvider;

    public void setModeListener(IConsoleModeListener l) {
        mModeListener = l;
    }
}
