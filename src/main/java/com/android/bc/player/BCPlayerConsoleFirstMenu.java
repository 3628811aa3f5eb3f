/*
 * Builds the player console's first-level menu from an inflated layout, looks up its clip, talk,
 * PTZ, playback and format controls, and forwards taps on them to a FirstMenuDelegate. The
 * constructor finds the menu subtree, then wires this object as the click listener for the
 * controls. Taps do nothing until setPreviewFirstMenuDelegate is called, because onClick drops
 * them while no delegate is set. reloadPages decides which entry icons appear and which of the
 * playback status panels, at most one, is shown, based only on the flags the caller passes in.
 */
package com.android.bc.player;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;

public class BCPlayerConsoleFirstMenu implements View.OnClickListener {
    private static final String TAG = "PreviewFirstMenu";

    /**
     * Root of the menu subtree; every other view field is looked up beneath it, so they all stay
     * null when the constructor returns early.
     */
    private View mContentView;

    private View mClipLayout;
    private View mTalkLayout;
    private View mPTZLayout;

    private ImageView mClipButton;
    private ImageView mTalkButton;
    private ImageView mPTZButton;

    private Button mPlaybackButton;

    /**
     * Has-playback, no-HDD, not-supported and need-format panels: reloadPages makes at most one of
     * these four visible at a time.
     */
    private ViewGroup mHasPlaybackLayout;
    private ViewGroup mNoHDDLayout;
    private ViewGroup mNotSupportPlaybackLayout;

    private ViewGroup mNeedFormatLayout;
    private TextView mNeedFormatText;

    private Button mGoFormatButton;

    private TextView mNoHddText;

    private FirstMenuDelegate mFirstMenuDelegate;

    /**
     * Callbacks fired from onClick, one per entry; the layout id and the button id of the same
     * entry both lead to the same method.
     */
    public interface FirstMenuDelegate {
        void onClipClick();

        void onTalkClick();

        void onPTZClick();

        void onPlaybackClick();

        void onGoFormatClick();
    }

    /**
     * If the passed view is null or lacks the menu layout, this only logs and returns, so
     * findViews and setListener are skipped and every view field stays null.
     */
    public BCPlayerConsoleFirstMenu(View contentView) {
        if(null == contentView) {
            Log.e(TAG, "(BCPlayerConsoleFirstMenu) --- error instantiation !!! ");
            return;
        }

        mContentView = contentView.findViewById(R.id.player_first_menu_layout);

        if(null == mContentView) {
            Log.e(TAG, "(BCPlayerConsoleFirstMenu) --- error instantiation !!! ");
            return;
        }

        // findViews must run before setListener, because setListener dereferences the buttons that
        // findViews fills in.
        findViews();
        setListener();

    }

    private void findViews() {
        mClipLayout = mContentView.findViewById(R.id.preview_clip_entry_layout);
        mTalkLayout = mContentView.findViewById(R.id.preview_talk_entry_layout);
        mPTZLayout = mContentView.findViewById(R.id.preview_ptz_entry_layout);

        mClipButton = (ImageView) mContentView.findViewById(R.id.preview_clip_entry_button);
        mTalkButton = (ImageView) mContentView.findViewById(R.id.preview_talk_entry_button);
        mPTZButton = (ImageView) mContentView.findViewById(R.id.preview_ptz_entry_button);

        mPlaybackButton = (Button) mContentView.findViewById(R.id.playback_entry_button);

        mHasPlaybackLayout = (ViewGroup) mContentView.findViewById(R.id.has_playback_layout);

        mNeedFormatLayout = (ViewGroup) mContentView.findViewById(R.id.playback_need_format_layout);
        mNeedFormatText = (TextView) mContentView.findViewById(R.id.playback_need_format_text);

        mNoHDDLayout = (ViewGroup) mContentView.findViewById(R.id.playback_no_hdd_layout);
        mNoHddText = (TextView) mContentView.findViewById(R.id.playback_no_hdd_text);

        mNotSupportPlaybackLayout = (ViewGroup) mContentView.findViewById(R.id.not_support_playback_layout);

        mGoFormatButton = (Button) mContentView.findViewById(R.id.playback_format_button);

    }

    /**
     * Registers this object on the five tappable controls so that all taps go through onClick.
     */
    private void setListener() {
        mClipButton.setOnClickListener(this);
        mTalkButton.setOnClickListener(this);
        mPTZButton.setOnClickListener(this);
        mPlaybackButton.setOnClickListener(this);

        mGoFormatButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a delegate is set are logged and discarded, not queued.
        if(null == mFirstMenuDelegate) {
            Log.e(TAG, "(onClick) --- mPreviewFirstMenuDelegate is null");
            return ;
        }

        // Dispatch is by view id, so one listener serves every control; an id not listed reaches
        // the error log without calling the delegate.
        switch (view.getId()) {
            case R.id.playback_format_button:
                mFirstMenuDelegate.onGoFormatClick();
                break;
            case R.id.preview_clip_entry_layout:
            case R.id.preview_clip_entry_button:
                mFirstMenuDelegate.onClipClick();
                break;
            case R.id.preview_talk_entry_layout:
            case R.id.preview_talk_entry_button:
                mFirstMenuDelegate.onTalkClick();
                break;
            case R.id.preview_ptz_entry_layout:
            case R.id.preview_ptz_entry_button:
                mFirstMenuDelegate.onPTZClick();
                break;

            case R.id.playback_entry_button:
                mFirstMenuDelegate.onPlaybackClick();
                break;

            default:
                Log.e(TAG, "(onClick) --- error view id");
                break;
        }
    }

    /**
     * The PTZ entry appears when either pan/tilt or zoom/focus is enabled; for example,
     * isPTEnabled false with isZoomAndFocusEnabled true still shows it. Each playback branch below
     * sets all four panels explicitly, so a panel shown by an earlier call does not linger.
     */
    public void reloadPages(boolean isPTEnabled, boolean isZoomAndFocusEnabled, boolean isTalkEnabled, boolean isClipLibraryEnabled, boolean isNeverLogin, boolean isAdminLogin, boolean isPlaybackSupport, boolean isNoHDD, boolean isNeedFormat, boolean isIPCDevice) {

        mPTZLayout.setVisibility(isPTEnabled || isZoomAndFocusEnabled ? View.VISIBLE : View.GONE);
        mTalkLayout.setVisibility(isTalkEnabled ? View.VISIBLE : View.GONE);
        mClipLayout.setVisibility(isClipLibraryEnabled ? View.VISIBLE : View.GONE);

        // A device that has never logged in shows no playback panel at all, and this check wins
        // over every other playback flag.
        if(isNeverLogin) {
            mHasPlaybackLayout.setVisibility(View.GONE);
            mNoHDDLayout.setVisibility(View.GONE);
            mNotSupportPlaybackLayout.setVisibility(View.GONE);
            mNeedFormatLayout.setVisibility(View.GONE);

        } else if(isPlaybackSupport) {
            // Missing storage is checked before need-format, and the normal playback entry is
            // shown only when neither applies; for example, isNoHDD and isNeedFormat both true
            // shows only the no-HDD panel.
            if(isNoHDD) {
                mNoHDDLayout.setVisibility(View.VISIBLE);
                mHasPlaybackLayout.setVisibility(View.GONE);
                mNotSupportPlaybackLayout.setVisibility(View.GONE);
                mNeedFormatLayout.setVisibility(View.GONE);
                // IPC devices get the SD-card wording; other devices get the plain not-mounted
                // message.
                if (isIPCDevice) {
                    mNoHddText.setText(R.string.remote_playback_enter_not_mount_sdcard);
                } else {
                    mNoHddText.setText(R.string.remote_playback_enter_not_mount);
                }
            } else if(isNeedFormat) {
                mNeedFormatLayout.setVisibility(View.VISIBLE);
                mHasPlaybackLayout.setVisibility(View.GONE);
                mNoHDDLayout.setVisibility(View.GONE);
                mNotSupportPlaybackLayout.setVisibility(View.GONE);
                if (isIPCDevice) {
                    mNeedFormatText.setText(R.string.remote_playback_enter_not_format_sdcard);
                } else {
                    mNeedFormatText.setText(R.string.remote_playback_enter_not_format);
                }
                // The format button is offered only to an admin login; other users see the
                // need-format text without it.
                if(isAdminLogin) {
                    mGoFormatButton.setVisibility(View.VISIBLE);
                } else {
                    mGoFormatButton.setVisibility(View.GONE);
                }
            } else {
                mHasPlaybackLayout.setVisibility(View.VISIBLE);
                mNeedFormatLayout.setVisibility(View.GONE);
                mNoHDDLayout.setVisibility(View.GONE);
                mNotSupportPlaybackLayout.setVisibility(View.GONE);
            }
        } else {
            mNotSupportPlaybackLayout.setVisibility(View.VISIBLE);
            mHasPlaybackLayout.setVisibility(View.GONE);
            mNoHDDLayout.setVisibility(View.GONE);
            mNeedFormatLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces any earlier delegate; passing null makes onClick ignore taps again.
     */
    public void setPreviewFirstMenuDelegate(FirstMenuDelegate previewFirstMenuDelegate) {
        mFirstMenuDelegate = previewFirstMenuDelegate;
    }
}
