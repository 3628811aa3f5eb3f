/*
 * Drives a bar that shows the state of the record file search. setMode stores the state and
 * updates the tip text, the refresh button and the progress view. The succeeded state hides the
 * whole bar, and each other state shows it with its own message. The caller supplies the refresh
 * button's action through setRefreshOnClickListener.
 */
package com.android.bc.playback;

import android.view.View;
import android.widget.TextView;

import com.android.bc.R;

/**
 * Controls the bar above the playback time line that shows the state of the record file search.
 */
public class PlaybackRefreshBar {

    public enum MODE {
        NEED_REFRESH,
        NO_FILE,
        REFRESHING,
        REFRESH_FAILED,
        REFRESH_SUCCEED
    }

    private View mContentView;
    private TextView mTipText;
    private View mRefreshButton;
    private View mProgressView;

    private MODE mMode;

    public PlaybackRefreshBar(View rootView) {
        mContentView = rootView.findViewById(R.id.playback_refresh_bar);
        mTipText = (TextView) mContentView.findViewById(R.id.playback_refresh_tip_text);
        mRefreshButton = mContentView.findViewById(R.id.playback_refresh_button);
        mProgressView = mContentView.findViewById(R.id.playback_refresh_progress);

        // Starts hidden, in the succeeded state.
        setMode(MODE.REFRESH_SUCCEED);
    }

    public MODE getMode() {
        return mMode;
    }

    public void setMode(MODE mode) {
        // The mode is stored before the views change, so getMode already returns the new mode.
        mMode = mode;
        switch (mode) {
            case NEED_REFRESH:
                showBar(R.string.remote_playback_refresh_bar_need_refresh, false);
                break;
            case NO_FILE:
                showBar(R.string.remote_playback_refresh_bar_no_file, false);
                break;
            case REFRESHING:
                showBar(R.string.remote_playback_refresh_bar_refreshing, true);
                break;
            case REFRESH_FAILED:
                showBar(R.string.remote_playback_refresh_bar_refresh_failed, false);
                break;
            case REFRESH_SUCCEED:
            default:
                mContentView.setVisibility(View.GONE);
                break;
        }
    }

    public void setRefreshOnClickListener(View.OnClickListener listener) {
        mRefreshButton.setOnClickListener(listener);
    }

    /**
     * The refresh button and the progress view are exclusive: REFRESHING shows only the progress,
     * and every other shown state shows only the button.
     */
    private void showBar(int tipResId, boolean isRefreshing) {
        mTipText.setText(tipResId);
        mRefreshButton.setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        mProgressView.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }
}
