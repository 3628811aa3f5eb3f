/*
 * Lists what channel controllers query from or ask of the hosting player. This covers access to
 * its context, activity and fragment. It also covers read-only state: orientation, sound, paging,
 * which mode is at the root, and which mode is active. The rest are screen mode get and set, PTZ
 * animation, touch-block mask show and hide, and goto methods that switch the player between live,
 * playback, PTZ, download, clip and talk.
 */
package com.android.bc.player;

import android.app.Activity;
import android.content.Context;

import com.android.bc.component.BCFragment;
import com.android.bc.component.ProgressBar;
import com.android.bc.realplay.PTZ_ACTION;

/**
 * This is the interface contains functions that controllers need from the "PlayerFragment".
 */
public interface IPlayerStateProvider {

    Context getPlayerContext();

    Activity getPlayerActivity();

    BCFragment getFragment();

    boolean getIsInLandscape();

    boolean isSoundOn();

    ProgressBar getPlayerProgressBar();

    /**
     * Page count, page index and cells per page together describe the paged cell grid.
     */
    int getCurrentPageCount();

    int getCurrentPageIndex();

    int getCellsCountPerPage();

    boolean getIsLiveInRoot();

    boolean getIsPlaybackInRoot();

    boolean getIsAllLiveClose();

    boolean getIsWorkingForLive();

    boolean getIsWorkingForPlayback();

    boolean getIsWorkingForPTZ();

    boolean getIsWorkingForDownload();

    boolean getIsWorkingForClip();

    boolean getIsWorkingForTalk();

    PLAYER_DEF.SCREEN_MODE getScreenMode();

    void setScreenMode(PLAYER_DEF.SCREEN_MODE mode);

    void showPTZAnimation(PTZ_ACTION action);

    void showPlayerTouchBlockMask();

    void hidePlayerTouchBlockMask();

    void gotoLive();

    void gotoPlayback();

    void gotoPTZ();

    void gotoDownload();

    void gotoClip();

    void gotoTalk();
}
