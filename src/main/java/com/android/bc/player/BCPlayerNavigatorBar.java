/*
 * Drives the player's top bar: a fold button, a channel-selection button, a title showing the
 * current channel's name and a subtitle showing its login, preview or playback status. The
 * constructor looks up these views under the navigator-bar subtree and keeps the channel and
 * player-state providers. updateNavigatorTitle later pulls the current channel, its device and the
 * live/playback mode from those providers, then maps the device state or stream status code to a
 * display string. Button taps are relayed to a caller-supplied OnClickListener that
 * setOnClickListener installs on both buttons.
 */
package com.android.bc.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.Utility;

public class BCPlayerNavigatorBar {
    private static final String TAG = "BCPlayerNavigatorBar";

    private View mContentView;
    private IPlayerChannelProvider mChannelProvider;
    private IPlayerStateProvider mPlayerStateProvider;
    private ImageView mLeftButton;
    private Button mRightButton;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;

    /**
     * Both callbacks receive the tapped View as Android delivers it to the underlying click
     * handler.
     */
    public interface OnClickListener {
        void leftButtonClicked(View view);
        void rightButtonClicked(View view);
    }

    /**
     * Package-private constructor: if the view is null or has no navigator layout, it logs and
     * returns with every field null, the providers included.
     */
    BCPlayerNavigatorBar(View contentView, IPlayerChannelProvider channelProvider, IPlayerStateProvider stateProvider){
        mContentView = null;
        mChannelProvider = null;
        mPlayerStateProvider = null;
        mLeftButton = null;
        mRightButton = null;
        mTitleTextView = null;
        mSubTitleTextView = null;
        if(null == contentView) {
            Log.e(TAG, "(BCPlayerNavigatorBar) --- error instantiation !!! ");
            return;
        }

        // The bar is looked up under the given root, so contentView can be an ancestor of the
        // navigator layout rather than the bar itself.
        mContentView = contentView.findViewById(R.id.player_navigator_bar);

        if(null == mContentView) {
            Log.e(TAG, "(BCPlayerNavigatorBar) --- error instantiation !!! ");
            return;
        }

        // The providers are stored only once the layout is found, so they stay null on both
        // failure paths above.
        mChannelProvider = channelProvider;
        mPlayerStateProvider = stateProvider;

        mLeftButton = (ImageView)mContentView.findViewById(R.id.fold_button);
        mRightButton = (Button)mContentView.findViewById(R.id.channel_sel_button);
        mTitleTextView = (TextView)mContentView.findViewById(R.id.player_channel_name);
        mSubTitleTextView = (TextView)mContentView.findViewById(R.id.player_channel_state);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
     */
    public void setVisiable(boolean visiable) {
        mContentView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is captured by two anonymous handlers; calling this again replaces both
     * handlers with ones bound to the new listener.
     */
    public void setOnClickListener(final OnClickListener listener) {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.leftButtonClicked(view);
            }
        });

        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.rightButtonClicked(view);
            }
        });
    }

    /**
     * Does nothing when the state provider has no context, since the title strings below are read
     * from that context's resources.
     */
    public void updateNavigatorTitle() {
        Context context = mPlayerStateProvider.getPlayerContext();

        if(null != context) {
            String title;
            Channel channel = mChannelProvider.getCurrentChannel();

            // A missing channel and a channel without a device are shown the same way: the
            // no-channel title and no subtitle.
            if (null == channel) {
                title = context.getResources().getString(R.string.live_player_cell_no_channel);
                mTitleTextView.setText(title);
                mSubTitleTextView.setVisibility(View.GONE);
            } else {
                Device dev = channel.getDevice();

                if (null == dev) {
                    title = context.getResources().getString(R.string.live_player_cell_no_channel);
                    mTitleTextView.setText(title);
                    mSubTitleTextView.setVisibility(View.GONE);
                } else {
                    String channelName;
                    String commonChannelName = context.getResources().getString(R.string.live_player_cell_normal);
                    // IPC devices show only the device name; other devices add a one-based channel
                    // number, so channel id 0 becomes 1 and is formatted with the device name into
                    // the normal cell string.
                    if (dev.getIsIPCDevice()) {
                        channelName = dev.getDeviceName();
                    } else {
                        channelName = String.format(commonChannelName, channel.getChannelId() + 1, dev.getDeviceName());
                    }
                    mTitleTextView.setText(channelName);

                    // Login-related device states take precedence; only a state outside these
                    // cases lets the subtitle show the stream status.
                    BC_DEVICE_STATE_E deviceState = dev.getDeviceState();

                    switch (deviceState) {
                        case BC_DEVICE_STATE_OPENING:
                            title = context.getResources().getString(R.string.live_player_cell_login);
                            break;

                        case BC_DEVICE_STATE_PASSWORD_ERROR:
                            title = context.getResources().getString(R.string.live_player_cell_login_username_password_error);
                            break;

                        case BC_DEVICE_STATE_NOT_ONLINE:
                            title = context.getResources().getString(R.string.live_player_cell_login_not_online);
                            break;

                        // Open failure and open timeout share one message.
                        case BC_DEVICE_STATE_OPEN_FAILED:
                        case BC_DEVICE_STATE_OPEN_TIME_OUT:
                            title = context.getResources().getString(R.string.live_player_cell_login_failed);
                            break;

                        default:

                            // In live mode the subtitle comes from the channel's preview status
                            // code, otherwise from its playback status code; the two are mapped by
                            // separate tables.
                            if (mPlayerStateProvider.getIsWorkingForLive()) {
                                int status = channel.getPreviewStatus();
                                title = getPreviewStatusString(status);
                            } else {
                                int status = channel.getPlaybackStatus();
                                title = getPlaybackStatusString(status);
                            }

                            break;
                    }
                    // hide the status line when there is no status text
                    if (title == null || title.isEmpty()) {
                        mSubTitleTextView.setVisibility(View.GONE);
                    } else {
                        mSubTitleTextView.setVisibility(View.VISIBLE);
                        mSubTitleTextView.setText(title);
                    }
                }
            }
        }
    }

    // Preview
    private String getPreviewStatusString(int pState) {
        // Starts empty, so any code not listed below returns an empty string, and
        // updateNavigatorTitle then hides the subtitle.
        String title = "";
        switch (pState) {
            case -3:
                title = Utility.getResString(R.string.live_player_cell_start_live_success);
                break;

            case -4:
                title = Utility.getResString(R.string.live_player_cell_open_failed);
                break;

            case -6:
                title = Utility.getResString(R.string.live_player_cell_time_out);
                break;

            case -2:
                title = Utility.getResString(R.string.live_player_cell_opening);
                break;

            case -7:
                title = Utility.getResString(R.string.live_player_cell_closed);
                break;

            case -8:
                title = Utility.getResString(R.string.live_player_cell_loading_stream);
                break;

            case -5:
                title = Utility.getResString(R.string.live_player_cell_reconnecting);
                break;

            case -9:
                title = Utility.getResString(R.string.live_player_cell_camera_lost);
                break;
            default:
                break;
        }
        return title;
    }

    // Playback
    private String getPlaybackStatusString(int pState) {
        // Unlike the preview mapping there is no empty default: any code other than the five
        // listed maps to the start-playback-success message.
        String title;
        switch (pState) {
            case 4:
                title = Utility.getResString(R.string.remote_playback_cell_status_time_out);
                break;

            case 5:
                title = Utility.getResString(R.string.remote_playback_cell_status_open_failed);
                break;

            case 2:
                title = Utility.getResString(R.string.remote_playback_cell_status_opening);
                break;

            case 3:
                title = Utility.getResString(R.string.remote_playback_cell_status_closed);
                break;

            case 7:
                title = Utility.getResString(R.string.remote_playback_cell_status_loading_stream);
                break;

            default:
                title = Utility.getResString(R.string.remote_playback_cell_status_start_playback_success);
                break;
        }
        return title;
    }
}
