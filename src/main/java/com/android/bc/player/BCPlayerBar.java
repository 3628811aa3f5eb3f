/*
 * Drives the player's toolbar. It finds the play, sound, record, capture, stream, screen-mode and
 * fullscreen buttons inside the given parent, forwards their clicks to an IPlayerBarDelegate, and
 * sets their selected and visible states from an IPlayerChannelProvider and an
 * IPlayerStateProvider. The update methods only read the providers, so callers must run
 * updateBarState, or one update method, again whenever the player or channel changes. The stream
 * and screen-mode buttons open popups that are built on first use, refreshed from the providers
 * each time they open, and shown above the bar. Stream choices go to the delegate and screen-mode
 * choices go straight to the state provider; hidePopupWindows closes whichever popup is open.
 */
package com.android.bc.player;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;

public class BCPlayerBar {

    // ---------------------------------------------------
    // Constants
    // ---------------------------------------------------
    private final static String TAG = "BCPlayerBar";

    // ---------------------------------------------------
    // Components
    // ---------------------------------------------------
    private View mContentView;

    /**
     * Toolbar buttons looked up once in findViews; every update and listener method dereferences
     * them, so they must be found before either runs.
     */
    private View mPlayButton;
    private View mSoundButton;
    private View mRecordButton;

    /**
     * The one-, four-, nine- and sixteen-screen views and the fluent, balance and clear views stay
     * null until their popup is first opened.
     */
    private View mStreamModeButton;
    private View mScreenModeButton;
    private View mFourScreenButton;
    private View mNineScreenButton;
    private View mOneScreenButton;
    private View mSixteenScreenButton;
    private View mFluentView;
    private View mBalanceView;
    private View mClearView;

    private View mCaptureButton;

    private View mFullscreenButton;

    /**
     * Created lazily on the first click of their button, then kept and reused, so their listeners
     * are attached only once.
     */
    private PopupWindow mStreamModePopupWindow;
    private PopupWindow mScreenModePopupWindow;

    private View mStreamModeContentView;
    private View mScreenModeContentView;

    /**
     * Starts null and is set later through setBarDelegate; each click listener checks it at click
     * time, so a delegate set after construction still receives clicks without re-registering
     * listeners.
     */
    private IPlayerBarDelegate mBarDelegate = null;
    private IPlayerChannelProvider mChannelProvider = null;
    private IPlayerStateProvider mPlayerStateProvider = null;

    // ---------------------------------------------------
    // Init
    // ---------------------------------------------------
    BCPlayerBar(final View parentView,
                IPlayerChannelProvider channelProvider,
                IPlayerStateProvider stateProvider) {

        // On either early return the bar keeps no views, no providers and no listeners.
        if (null == parentView) {
            Log.e(TAG, "(BCPlayerBar) --- error instantiation !!! ");
            return;
        }

        mContentView = parentView.findViewById(R.id.player_toolbar_content);

        if (null == mContentView) {
            Log.e(TAG, "(BCPlayerBar) --- error instantiation !!! ");
            return;
        }

        // The providers are stored before updateBarState runs, because every update method reads
        // them.
        mChannelProvider = channelProvider;
        mPlayerStateProvider = stateProvider;

        // Order matters: setListeners and updateBarState both dereference the buttons that
        // findViews assigns.
        findViews();
        setListeners();
        updateBarState();
    }

    private void findViews() {
        mPlayButton = mContentView.findViewById(R.id.player_toolbar_play);
        mSoundButton = mContentView.findViewById(R.id.player_toolbar_sound);
        mRecordButton = mContentView.findViewById(R.id.player_toolbar_record);
        mCaptureButton = mContentView.findViewById(R.id.player_toolbar_capture);
        mStreamModeButton = mContentView.findViewById(R.id.player_toolbar_stream);
        mScreenModeButton = mContentView.findViewById(R.id.player_toolbar_screen_mode);
        mFullscreenButton = mContentView.findViewById(R.id.player_toolbar_fullscreen_button);
    }

    // ---------------------------------------------------
    // Setters
    // ---------------------------------------------------

    private void setListeners() {

        // Play, capture, fullscreen, record and sound clicks only relay to the delegate; the bar
        // changes no state of its own, and a click while no delegate is set is ignored.
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarDelegate != null) {
                    mBarDelegate.btnPlayClicked();
                }
            }
        });

        mCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarDelegate != null) {
                    mBarDelegate.btnCaptureClicked();
                }
            }
        });

        mFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarDelegate != null) {
                    mBarDelegate.fullscreenClick();
                }
            }
        });

        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarDelegate != null) {
                    mBarDelegate.btnRecordClicked();
                }
            }
        });

        mSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarDelegate != null) {
                    mBarDelegate.btnSoundClicked();
                }
            }
        });

        // Unlike the buttons above, these two open popups handled inside the bar rather than going
        // straight to the delegate.
        mScreenModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScreenModeClick(v);
            }
        });

        mStreamModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStreamModeClick(v);
            }
        });

    }

    // ---------------------------------------------------
    // Update UI states
    // ---------------------------------------------------

    /**
     * Update the buttons' states in PlayerBar based on the player's state
     * including: whether in preview or playback mode
     */
    public void updateBarState() {
        // updateFullscreenLayout is not part of this refresh and has to be called separately.
        updateStreamLayout();
        updatePlayButtonState();
        updateRecordButtonState();
        updateScreenButtonState();
        updateSoundButtonState();
    }

    /**
     * When the player's state changed,
     * we need to update the Play Button's state
     */
    public void updatePlayButtonState() {
        Channel channel = mChannelProvider.getCurrentChannel();

        // In live mode the button is selected when every live stream is closed. In playback it is
        // selected unless the current channel reports playback open, and it stays selected when
        // there is no current channel.
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            mPlayButton.setSelected(mPlayerStateProvider.getIsAllLiveClose());
        } else {
            boolean value = true;
            if (channel != null) {
                if (!channel.getIsPlaybackInOpen()) {
                    value = true;
                } else {
                    value = false;
                }
            }
            mPlayButton.setSelected(value);
        }
    }

    /**
     * Record Button's state is determine by current channel's record state
     */
    public void updateRecordButtonState() {
        Channel channel = mChannelProvider.getCurrentChannel();

        // With no current channel the record button is always unselected, in live mode and in
        // playback alike.
        if (mPlayerStateProvider.getIsWorkingForLive()) {
            mRecordButton.setSelected(channel != null && channel.getIsLiveRecord());
        } else {
            mRecordButton.setSelected(channel != null && channel.getIsPlaybackRecord());
        }
    }

    /**
     * If device has more than one channel and the player is working for live,
     * layout Screen mode button as VISIBLE,
     * otherwise, GONE it.
     */
    public void updateScreenButtonState() {
        int channelCount = mChannelProvider.getChannels().size();

        // The button shows only when there are at least two channels and the player is in live
        // mode; for example, four channels in playback still hide it.
        if (channelCount <= 1) {
            mScreenModeButton.setVisibility(View.GONE);
        } else {
            if (mPlayerStateProvider.getIsWorkingForLive()) {
                mScreenModeButton.setVisibility(View.VISIBLE);
            } else {
                mScreenModeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sound button is as same as the isSoundOn state, defined by player.
     */
    public void updateSoundButtonState() {
        mSoundButton.setSelected(mPlayerStateProvider.isSoundOn());
    }

    // ---------------------------------------------------
    // Listen and interact with the buttons
    // the correlative popup windows
    // ---------------------------------------------------

    /**
     * Screen Mode Button Clicked event
     */
    private void onScreenModeClick(View screenModeButton) {
        boolean isSelected;

        // The layout is inflated with the player's context from the state provider, and the popup
        // views are looked up only on this first opening.
        if (mScreenModePopupWindow == null) {
            mScreenModeContentView = View.inflate(this.mPlayerStateProvider.getPlayerContext(),
                    R.layout.preview_screen_mode_pop_layout, null);
            mOneScreenButton = mScreenModeContentView.findViewById(R.id.one_screen_mode);
            mFourScreenButton = mScreenModeContentView.findViewById(R.id.four_screen_mode);
            mNineScreenButton = mScreenModeContentView.findViewById(R.id.nine_screen_mode);
            mSixteenScreenButton = mScreenModeContentView.findViewById(R.id.sixteen_screen_mode);

            // The last argument makes the popup focusable; together with the background drawable,
            // this lets a touch outside it dismiss it.
            mScreenModePopupWindow = new PopupWindow(mScreenModeContentView,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    true);
            mScreenModePopupWindow.setBackgroundDrawable(new ColorDrawable());
            mScreenModePopupWindow.setTouchable(true);

            // ----------------------------------------
            mOneScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupWindows();
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.ONE);
                }
            });
            mFourScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupWindows();
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.FOUR);
                }
            });
            mNineScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupWindows();
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.NINE);
                }
            });
            mSixteenScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupWindows();
                    mPlayerStateProvider.setScreenMode(PLAYER_DEF.SCREEN_MODE.SIXTEEN);
                }
            });
        }

        // --------------------------------------
        // update PopupWindow's state
        int channelCount = mChannelProvider.getChannels().size();

        // Visibility is recomputed on every opening because the channel count can change. The
        // thresholds are more than 1, 4 and 9 channels: with 6 channels, one, four and nine show
        // and sixteen is gone.
        mOneScreenButton.setVisibility(View.VISIBLE);

        mFourScreenButton.setVisibility(channelCount > 1 ? View.VISIBLE : View.GONE);
        mNineScreenButton.setVisibility(channelCount > 4 ? View.VISIBLE : View.GONE);
        mSixteenScreenButton.setVisibility(channelCount > 9 ? View.VISIBLE : View.GONE);

        // Exactly the button matching the provider's current mode is selected; if the mode matches
        // none of the four, none is selected.
        PLAYER_DEF.SCREEN_MODE screenMode = mPlayerStateProvider.getScreenMode();

        isSelected = PLAYER_DEF.SCREEN_MODE.ONE == screenMode;
        mOneScreenButton.setSelected(isSelected);

        isSelected = PLAYER_DEF.SCREEN_MODE.FOUR == screenMode;
        mFourScreenButton.setSelected(isSelected);

        isSelected = PLAYER_DEF.SCREEN_MODE.NINE == screenMode;
        mNineScreenButton.setSelected(isSelected);

        isSelected = PLAYER_DEF.SCREEN_MODE.SIXTEEN == screenMode;
        mSixteenScreenButton.setSelected(isSelected);

        // ----------------------------------------
        // show the popup centered above the button
        mScreenModeContentView.measure(0, 0);
        // Centres the popup on the button: a 100 px button and a 160 px popup give xoff = (100 -
        // 160) / 2 = -30.
        int xoff = (screenModeButton.getMeasuredWidth() - mScreenModeContentView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so subtracting the button and popup
        // heights moves it above the button, and half the bar-minus-button height lifts it
        // further. A 40 px button, 120 px popup and 60 px bar give -(40 + 120) - (60 - 40) / 2 =
        // -170.
        int yoff = (-(screenModeButton.getMeasuredHeight() + mScreenModeContentView.getMeasuredHeight())) - (mContentView.getHeight() - screenModeButton.getMeasuredHeight()) / 2;
        mScreenModePopupWindow.showAsDropDown(screenModeButton, xoff, yoff);
    }

    /**
     * Hide displaying PopupWindows
     */
    public void hidePopupWindows() {
        // Null checks are needed because each popup exists only after its button has been clicked
        // once.
        if (mStreamModePopupWindow != null && mStreamModePopupWindow.isShowing()) {
            mStreamModePopupWindow.dismiss();
        }
        if (mScreenModePopupWindow != null && mScreenModePopupWindow.isShowing()) {
            mScreenModePopupWindow.dismiss();
        }
    }

    /**
     * Stream Mode Button Clicked event
     */
    private void onStreamModeClick(View streamModeButton) {
        boolean visibility, isSelected;

        Channel channel = mChannelProvider.getCurrentChannel();
        // With no current channel the click does nothing, so the stream popup is never built.
        if (channel == null) {
            return;
        }
        if (mStreamModePopupWindow == null) {
            mStreamModeContentView = View.inflate(this.mPlayerStateProvider.getPlayerContext(), R.layout.preview_stream_mode_pop_layout, null);
            mFluentView = mStreamModeContentView.findViewById(R.id.fluent_button);
            mBalanceView = mStreamModeContentView.findViewById(R.id.balance_button);
            mClearView = mStreamModeContentView.findViewById(R.id.clear_button);

            // Built the same way as the screen-mode popup: focusable, wrapping its content, and
            // dismissable by an outside touch thanks to the background drawable.
            mStreamModePopupWindow = new PopupWindow(mStreamModeContentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            mStreamModePopupWindow.setBackgroundDrawable(new ColorDrawable());
            mStreamModePopupWindow.setTouchable(true);

            // ----------------------------------------
            mFluentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed only when a delegate exists; with no delegate set, a tap
                    // leaves it open and has no effect.
                    if (mBarDelegate != null) {
                        hidePopupWindows();
                        mBarDelegate.btnFluentClicked();
                    }
                }
            });

            mBalanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBarDelegate != null) {
                        hidePopupWindows();
                        mBarDelegate.btnBalanceClicked();
                    }
                }
            });

            mClearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBarDelegate != null) {
                        hidePopupWindows();
                        mBarDelegate.btnClearClicked();
                    }
                }
            });
        }

        // --------------------------------------
        // update PopupWindow's state
        // stream modes: 0 = fluent, 1 = balance, 2 = clear
        int streamMode = 0;
        if (channel != null) {
            // In live mode the balance option shows only if the channel supports the extended
            // stream, and the selection comes from getStreamType. In playback balance is always
            // hidden and the selection comes from getPlaybackStreamSel.
            if (mPlayerStateProvider.getIsWorkingForLive()) {
                visibility = channel.getIsSupportExtenStream();
                streamMode = channel.getStreamType();
            } else {
                visibility = false;
                streamMode = channel.getPlaybackStreamSel();
            }
        } else {
            visibility = false;
        }
        mBalanceView.setVisibility(visibility ? View.VISIBLE : View.GONE);

        // A stream value outside 0 to 2 leaves all three options unselected.
        isSelected = streamMode == 0;
        mFluentView.setSelected(isSelected);

        isSelected = streamMode == 1;
        mBalanceView.setSelected(isSelected);

        isSelected = streamMode == 2;
        mClearView.setSelected(isSelected);

        // ----------------------------------------
        // show the popup centered above the button
        mStreamModeContentView.measure(0, 0);
        int xoff = (streamModeButton.getMeasuredWidth() - mStreamModeContentView.getMeasuredWidth()) / 2;
        int yoff = (-(streamModeButton.getMeasuredHeight() + mStreamModeContentView.getMeasuredHeight())) - (mContentView.getHeight() - streamModeButton.getMeasuredHeight()) / 2;
        mStreamModePopupWindow.showAsDropDown(streamModeButton, xoff, yoff);
    }

    // ---------------------------------------------------
    // Update Layout Visibility
    // ---------------------------------------------------

    /**
     * Update Full screen button layout
     */
    public void updateFullscreenLayout() {
        // Only download mode hides the fullscreen button; live and playback both show it.
        if (mPlayerStateProvider.getIsWorkingForDownload()) {
            mFullscreenButton.setVisibility(View.GONE);
        } else {
            mFullscreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update stream button layout
     */
    public void updateStreamLayout() {
        // Outside playback the stream button always shows. In playback it is hidden in download
        // mode, or when the current channel's device reports no substream playback. A missing
        // channel or device leaves it visible.
        if (mPlayerStateProvider.getIsWorkingForPlayback()) {
            // Download mode does not have stream button
            if (mPlayerStateProvider.getIsWorkingForDownload()) {
                mStreamModeButton.setVisibility(View.GONE);
            } else {
                Channel channel = mChannelProvider.getCurrentChannel();
                // Check if the device support substream playback
                if (channel != null && channel.getDevice() != null && !channel.getDevice().getIsSupportSubStreamPlayback()) {
                    mStreamModeButton.setVisibility(View.GONE);
                } else {
                    mStreamModeButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mStreamModeButton.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------
    // Helper methods
    // ---------------------------------------------------

    /**
     * Set bar's delegate
     *
     * @param barDelegate delegate set to bar
     */
    public void setBarDelegate(IPlayerBarDelegate barDelegate) {
        // Takes effect immediately, because the listeners read this field at click time.
        this.mBarDelegate = barDelegate;
    }

    /**
     * When the orientation changed, portrait or landscape
     *
     * @param fullscreen is landscape
     */
    public void onOrientationChanged(Boolean fullscreen) {
        // Popups are closed only when switching to fullscreen; returning to portrait leaves any
        // open popup as it is.
        if (fullscreen) {
            hidePopupWindows();
        }
    }

    // ---------------------------------------------------
    // Delegate for the bar's button click events
    // ---------------------------------------------------
    public interface IPlayerBarDelegate {
        /**
         * Each callback matches one toolbar button. The stream popup's three options call
         * btnFluentClicked, btnBalanceClicked and btnClearClicked after the popup has been closed.
         */
        void btnPlayClicked();

        void btnCaptureClicked();

        void btnSoundClicked();

        void btnRecordClicked();

        void fullscreenClick();

        void btnFluentClicked();

        void btnBalanceClicked();

        void btnClearClicked();
    }
}
