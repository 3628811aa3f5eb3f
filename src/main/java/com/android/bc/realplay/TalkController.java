/*
 * Runs the two-way talk panel of the live page. A tap opens or closes talk for the current
 * channel's device. While the SDK reports OPENSUCCESS, microphone audio is recorded and sent to
 * that device, and the panel's buttons, hints and shared progress bar follow the talk state.
 * Opening logs in and calls talkOpen on the device's own handler, and any failure is posted back
 * through mUIHandler. Whenever refreshTalkStatus renders OPENSUCCESS it starts recording. onShow
 * registers a proximity listener that masks the player when the phone is held close with the
 * speaker off, and onHide closes talk and removes that listener.
 */
package com.android.bc.realplay;

import android.content.Context;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.component.BCAudioRecord;
import com.android.bc.component.BCFragment;
import com.android.bc.component.ProgressBar;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalApplication;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;

/**
 * This is used to manage the operations about talk of the live page
 */
public class TalkController implements IPreviewChannelController {
    private static final String TAG = "TalkController";
    /**
     * Supplies the player context, activity, fragment, shared progress bar and the touch-block
     * mask that this controller drives.
     */
    private IPlayerStateProvider mPlayerStateProvider;
    /**
     * Source of the current channel; most methods act on whatever channel it returns at call time,
     * not on a stored one.
     */
    private IPlayerChannelProvider mChannelProvider;

    public final static String PROGRESS_BAR_OPENING_TALK_TAG = "PROGRESS_BAR_OPENING_TALK_TAG";
    private View mContentView;
    private View mNotSupportView;
    private TextView mNotSupportText;

    private ImageView mTalkButton;
    private TextView mTooNoisyEntry;
    private RelativeLayout mCenterLayout;
    private TextView mTalkHint;
    private TextView mTalkStateText;
    private LinearLayout mSpeakerLayout;
    private ImageView mSpeakerButton;
    private ImageView mCancelButton;
    /**
     * Speaker choice persisted under SHARE_FILE_KEY_IS_SPEAKER_OPEN, defaulting to true when
     * nothing is stored. The proximity listener reads it to decide masking, and it drives the
     * reminder toast shown when talk opens.
     */
    private boolean mIsTalkSpeakerOpen;

    /**
     * Device last asked to open talk. It is set before the open task is posted and cleared on the
     * UI thread if login or talkOpen fails. closeTalk and onDeviceLoginStateChanged act on it.
     */
    private Device mTalkOpenDevice;
    /**
     * Used by device-handler runnables to hand UI work back to the thread that built this
     * controller.
     */
    private Handler mUIHandler;

    private SensorEventListener mSensorEventListener;

    /**
     * Its delegate forwards captured buffers to the device; it is released in onDestroy.
     */
    private BCAudioRecord mAudioRecord;

    /**
     * initViews must run before setListener, because the listeners attach to views and to the
     * recorder that initViews creates.
     */
    public TalkController(View contentView, IPlayerChannelProvider channelProvider, IPlayerStateProvider playerController) {
        mChannelProvider = channelProvider;
        mPlayerStateProvider = playerController;
        initViews(contentView);
        setListener();
    }

    private void initViews(View contentView) {
        // A no-argument Handler binds to the current thread's Looper, so the controller must be
        // constructed on the UI thread for posted view updates to be valid.
        mUIHandler = new Handler();
        mAudioRecord = new BCAudioRecord();

        mContentView = contentView.findViewById(R.id.preview_talk_layout);
        mNotSupportView = mContentView.findViewById(R.id.talk_not_support_view);
        mNotSupportText = (TextView) mNotSupportView.findViewById(R.id.talk_not_support_text);
        mTalkButton = (ImageView) mContentView.findViewById(R.id.preview_talk_button);
        mTalkButton.setImageResource(R.drawable.preview_talk_selector);
        mTooNoisyEntry = (TextView) mContentView.findViewById(R.id.too_noisy_entry);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on right after.
        mTooNoisyEntry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTooNoisyEntry.getPaint().setAntiAlias(true);
        mTalkHint = (TextView) mContentView.findViewById(R.id.talk_hint);
        mTalkStateText = (TextView) mContentView.findViewById(R.id.talk_state_text);
        mSpeakerLayout = (LinearLayout) mContentView.findViewById(R.id.speaker_layout);
        mSpeakerButton = (ImageView) mContentView.findViewById(R.id.speaker_button);
        mCancelButton = (ImageView) mContentView.findViewById(R.id.cancel_button);
        mCenterLayout = (RelativeLayout) mContentView.findViewById(R.id.talk_center_layout);

        Context context = GlobalApplication.getInstance().getApplicationContext();
        // The cast assumes the stored value is a Boolean; with no stored value the default true
        // applies.
        mIsTalkSpeakerOpen = (Boolean) Utility.getShareFileData(context,
                "SHARE_FILE_KEY_IS_SPEAKER_OPEN", true);
        mSpeakerButton.setSelected(mIsTalkSpeakerOpen);
    }

    private void setListener() {
        mTalkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkBackClickControl();
            }
        });

        mTooNoisyEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page opens only when both the fragment and its FragmentManager exist;
                // the manager is used only as a presence check.
                BCFragment fragment = mPlayerStateProvider.getFragment();
                if (fragment != null) {
                    FragmentManager manager = fragment.getFragmentManager();
                    if (manager != null) {
                        TalkHelpFragment talkHelpFragment = new TalkHelpFragment();
                        fragment.goToSubFragment(talkHelpFragment);
                    }
                }
            }
        });

        mSpeakerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips and persists the choice. The turn-off toast appears only when
                // talk is already open and the speaker has just been turned off, so turning it on,
                // or tapping while talk is closed, is silent.
                mIsTalkSpeakerOpen = !mIsTalkSpeakerOpen;

                mSpeakerButton.setSelected(mIsTalkSpeakerOpen);
                if (getIsTalkOpenSuccess() && !mIsTalkSpeakerOpen) {
                    Context context = mPlayerStateProvider.getPlayerContext();
                    Toast.makeText(context, Utility.getResString(R.string.live_page_toolbar_talk_speaker_turn_off_tip),
                            Toast.LENGTH_SHORT).show();
                }

                // The application context is used for storage so the write does not depend on the
                // player's context still being alive.
                Context context = GlobalApplication.getInstance().getApplicationContext();
                Utility.setShareFileData(context, "SHARE_FILE_KEY_IS_SPEAKER_OPEN", mIsTalkSpeakerOpen);
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerStateProvider.gotoLive();
            }
        });

        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    float[] values = event.values;
                    if (null != values) {
                        int sensorType = event.sensor.getType();
                        if (sensorType == Sensor.TYPE_PROXIMITY) {
                            float nearOrFar = values[0];
                            // A reading of exactly 0.0f counts as near, and any other value counts
                            // as far. Near shows the mask only while talk is open and the speaker
                            // is off, while far always hides it, so no stale mask is left behind.
                            if (nearOrFar == 0.0f) {
                                boolean isTalkSpeakerClose;

                                boolean isTalkOpenSuccess = getIsTalkOpenSuccess();
                                isTalkSpeakerClose = isTalkOpenSuccess && !mIsTalkSpeakerOpen;
                                if (isTalkSpeakerClose) {
                                    Log.d(TAG, "hands up in calling activity");
                                    if (null != mPlayerStateProvider) {
                                        mPlayerStateProvider.showPlayerTouchBlockMask();
                                    }
                                }
                            } else {
                                Log.d(TAG, "hands moved in calling activity");
                                if (null != mPlayerStateProvider) {
                                    mPlayerStateProvider.hidePlayerTouchBlockMask();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are swallowed so a bad sensor event cannot crash the callback
                    // thread.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        mAudioRecord.setDelegate(new BCAudioRecord.IRecordDelegate() {
            @Override
            public void recordDataUpdate(byte[] recordBuffer, int bufferLength) {
                // A buffer is dropped unless recording is active and the current channel's device
                // reports OPENSUCCESS. The target is looked up for each buffer, not taken from
                // mTalkOpenDevice.
                if (mAudioRecord.getIsRecording()) {
                    Channel channel = mChannelProvider.getCurrentChannel();
                    if (null != channel) {
                        Device device = channel.getDevice();
                        if (null != device) {
                            BC_TALK_STATE_E talkStateFromSDK = device.getTalkStateFromSDK();
                            if (BC_TALK_STATE_E.OPENSUCCESS == talkStateFromSDK) {
                                device.talkSend(recordBuffer, bufferLength);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onShow() {
        // The panel is refreshed before the listener is registered, so the first proximity event
        // sees the current talk state.
        refreshTalkStatus();

        Context context = mPlayerStateProvider.getPlayerContext();
        if (null != context) {
            try {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (null != sensorManager && null != mSensorEventListener) {
                    Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                    sensorManager.registerListener(mSensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHide() {
        // Talk is closed before the listener goes away. The finally block hides any mask still
        // shown from a near reading, but it runs only when a player context exists.
        closeTalk();

        Context context = mPlayerStateProvider.getPlayerContext();
        if (null != context) {
            try {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (null != sensorManager && null != mSensorEventListener) {
                    sensorManager.unregisterListener(mSensorEventListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != mPlayerStateProvider) {
                    mPlayerStateProvider.hidePlayerTouchBlockMask();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mAudioRecord.release();
    }

    @Override
    public void onSelectedChannelChanged(Channel oldChannel, Channel channel) {
        // Talk on the old channel's device is closed unless the SDK already reports CLOSED, and
        // the panel is then redrawn for the new current channel.
        if (null != oldChannel) {
            Device device = oldChannel.getDevice();

            BC_TALK_STATE_E state = device.getTalkStateFromSDK();
            if (BC_TALK_STATE_E.CLOSED != state) {
                closeTalkForDevice(device);
            }
        }

        refreshTalkStatus();
    }

    @Override
    public void onNetworkChanged(BC_NET_TYPE netType) {

    }

    @Override
    public void onDeviceAbilityChanged(Device device) {
        // The panel is refreshed only when the changed device is the one on the current channel;
        // changes to other devices are ignored.
        Channel channel = mChannelProvider.getCurrentChannel();
        if (null != channel) {
            Device currentDevice = channel.getDevice();
            if (null != currentDevice && currentDevice.equals(device)) {
                refreshTalkStatus();
            }
        }
    }

    @Override
    public void onDeviceLoginStateChanged(Device device) {
        // Talk is closed only for the device held in mTalkOpenDevice, and only once its state is
        // CLOSING or CLOSED.
        if (null != device && device.equals(mTalkOpenDevice)) {
            BC_DEVICE_STATE_E deviceState = device.getDeviceState();
            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSING == deviceState
                    || BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED == deviceState) {
                closeTalk();
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    /**
     * Returns true only for OPENSUCCESS on the current channel's device. OPENING gives false here,
     * unlike getIsDeviceTalkBack.
     */
    public boolean getIsTalkOpenSuccess() {
        boolean isTalkOpen = false;
        Channel channel = mChannelProvider.getCurrentChannel();
        if (null != channel) {
            Device device = channel.getDevice();
            if (null != device) {
                BC_TALK_STATE_E talkStateFromSDK = device.getTalkStateFromSDK();
                if (BC_TALK_STATE_E.OPENSUCCESS == talkStateFromSDK) {
                    isTalkOpen = true;
                }
            }
        }

        return isTalkOpen;
    }

    public boolean isTalkSpeakerOpen() {
        return mIsTalkSpeakerOpen;
    }

    /**
     * Picks what the panel shows. A missing channel or device renders CLOSED. No camera or no talk
     * support shows the not-support text, and no admin permission shows the permission text. In
     * those two text cases the talk-state rendering is skipped, so the button and progress bar
     * keep their last look. Otherwise the overlay is hidden and the SDK talk state is rendered.
     */
    public void refreshTalkStatus() {
        Channel channel = mChannelProvider.getCurrentChannel();
        if (null == channel) {
            refreshTalkStatus(BC_TALK_STATE_E.CLOSED);
        }
        else {
            Device device = channel.getDevice();
            if (null == device) {
                refreshTalkStatus(BC_TALK_STATE_E.CLOSED);
            }
            else {
                boolean isDeviceSupportTalk = channel.getIsHasCamera() && device.isSupportTalk();
                if (!isDeviceSupportTalk) {
                    mNotSupportView.setVisibility(View.VISIBLE);
                    mNotSupportText.setText(Utility.getResString(R.string.live_page_toolbar_talk_not_support));
                }
                else {
                    if (!device.getHasAdminPermission()) {
                        mNotSupportView.setVisibility(View.VISIBLE);
                        mNotSupportText.setText(Utility.getResString(R.string.live_page_toolbar_talk_no_permission));
                    }
                    else {
                        mNotSupportView.setVisibility(View.GONE);

                        BC_TALK_STATE_E talkState = device.getTalkStateFromSDK();
                        refreshTalkStatus(talkState);
                    }
                }
            }
        }
    }

    /**
     * Reports the login result of an open attempt. Any state other than OPEN_SUCCEED counts as
     * failure, which hides the progress bar and shows the login-failed toast. Nothing happens
     * without a context and a progress bar.
     */
    public void refreshTalkStatus(BC_DEVICE_STATE_E deviceState) {
        Context context = mPlayerStateProvider.getPlayerContext();
        if (null != context) {
            ProgressBar progressBar = mPlayerStateProvider.getPlayerProgressBar();
            if (null != progressBar) {
                boolean isLoginSuccess = BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == deviceState;
                if (!isLoginSuccess) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.common_login_failed_dialog_message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Renders a talk state onto the panel. The whole method does nothing when the player context
     * or progress bar is null.
     */
    public void refreshTalkStatus(BC_TALK_STATE_E talkState) {
        Context context = mPlayerStateProvider.getPlayerContext();
        if (null != context) {
            ProgressBar progressBar = mPlayerStateProvider.getPlayerProgressBar();
            if (null != progressBar) {
                // For this particular application name, the too-noisy entry and the speaker toggle
                // are hidden. On success a headphones hint is shown instead of hiding the hint.
                if ("AlwaysSafe".equals(GlobalApplication.getInstance().getAppName())) {
                    mTooNoisyEntry.setVisibility(View.GONE);
                    mSpeakerLayout.setVisibility(View.GONE);
                }
                else {
                    mTooNoisyEntry.setVisibility(View.VISIBLE);
                    mSpeakerLayout.setVisibility(View.VISIBLE);
                    mSpeakerButton.setSelected(mIsTalkSpeakerOpen);
                }

                // The progress bar is shown only for OPENING. Every other state, including CLOSED
                // and the failure states, hides it.
                boolean isTalkOpening = BC_TALK_STATE_E.OPENING == talkState;
                if (isTalkOpening) {
                    progressBar.setProgressBarDesText(R.string.live_page_toolbar_talk_opening);
                    progressBar.setVisibility(View.VISIBLE);
                }
                else {
                    progressBar.setVisibility(View.GONE);
                }

                boolean isTalkSuccess = BC_TALK_STATE_E.OPENSUCCESS == talkState;
                if (isTalkSuccess) {
                    mTalkButton.setSelected(true);
                    mTalkStateText.setText(R.string.live_page_toolbar_talk_open_success_tip);
                    if ("AlwaysSafe".equals(GlobalApplication.getInstance().getAppName())) {
                        mTalkHint.setVisibility(View.VISIBLE);
                        mTalkHint.setText(R.string.live_page_toolbar_talking_with_headphones);
                    }
                    else {
                        mTalkHint.setVisibility(View.GONE);
                    }
                }
                else {
                    mTalkButton.setSelected(false);
                    mTalkStateText.setText(R.string.live_page_toolbar_tap_to_talk);
                    mTalkHint.setVisibility(View.GONE);
                }

                // Every render with OPENSUCCESS calls onTalkOpenSucceed. That includes renders
                // coming from onShow, a channel change or an ability change, not only the first
                // success.
                if (BC_TALK_STATE_E.OPENSUCCESS == talkState) {
                    onTalkOpenSucceed();
                }

                // OPENFAILED and OPENTIMEOUT both give the same toast; CLOSED and OPENING show
                // none.
                boolean isTalkFailed = BC_TALK_STATE_E.OPENFAILED == talkState || BC_TALK_STATE_E.OPENTIMEOUT == talkState;
                if (isTalkFailed) {
                    Toast.makeText(context, R.string.live_page_toolbar_talk_open_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Starts recording with the device's talk ability info. A negative result means failure: -2 or
     * -3 also show the missing microphone permission toast, and any negative value closes talk for
     * the device. On success with the speaker off, the user is reminded by a toast.
     */
    private void onTalkOpenSucceed() {
        Context context = mPlayerStateProvider.getPlayerContext();
        if (null != context) {
            Channel channel = mChannelProvider.getCurrentChannel();
            if (null != channel) {
                Device device = channel.getDevice();
                if (null != device) {
                    int ret = mAudioRecord.startRecord(device.getTalkAbilityInfo());
                    if (ret < 0) {
                        Log.e(TAG, "(openTalkSelectedDevice) --- start record failed");
                        if (-2 == ret || -3 == ret) {
                            Toast.makeText(context, Utility.getResString(R.string.common_no_microphone_permission_dialog_message_android), Toast.LENGTH_LONG).show();
                        }

                        closeTalkForDevice(device);
                    }
                    else {
                        if (!mIsTalkSpeakerOpen) {
                            // Remind the user that the speaker is turned off
                            Toast.makeText(context, Utility.getResString(R.string.live_page_toolbar_talk_speaker_turn_off_tip), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    private void talkBackClickControl() {
        // When this returns false, only a toast is shown and the tap neither opens nor closes
        // talk.
        boolean isGranted = PermissionUtils.requestPermission(mPlayerStateProvider.getPlayerActivity(), 0, null);
        if (!isGranted) {
            Toast.makeText(mPlayerStateProvider.getPlayerContext(),
                    Utility.getResString(R.string.common_no_microphone_permission_dialog_message), Toast.LENGTH_LONG).show();
        }
        else {
            Channel channel = mChannelProvider.getCurrentChannel();
            if (null != channel) {
                // OPENING counts as talking here, so a tap while talk is still opening closes it
                // instead of opening it again.
                if (getIsDeviceTalkBack(channel.getDevice())) {
                    closeTalkForDevice(channel.getDevice());
                } else {
                    openTalkForCurrentDevice();
                }
            }
        }
    }

    /**
     * Checks context, channel, device and preview state in turn, logging and returning at the
     * first miss. Only then does it record the device, show OPENING and hand the login and
     * talkOpen work to the device's handler.
     */
    private void openTalkForCurrentDevice() {
        Context context = mPlayerStateProvider.getPlayerContext();
        if (null == context) {
            Log.e(TAG, "(openTalkForCurrentDevice) --- context is null");
            return;
        }

        Channel channel = mChannelProvider.getCurrentChannel();
        if (null == channel) {
            Log.e(TAG, "(openTalkForCurrentDevice) --- channel is null");
            return;
        }

        final Device device = channel.getDevice();
        if (null == device) {
            Log.e(TAG, "(openTalkForCurrentDevice) --- device is null");
            return;
        }

        // A preview status of -3 lets the open continue. Any other value, for example 0, shows the
        // start-live-first toast and returns before mTalkOpenDevice is set or OPENING is shown.
        if (-3 != channel.getPreviewStatus()) {
            Toast.makeText(context, R.string.live_page_toolbar_start_live_first_tip, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "(openTalkSelectedDevice) --- channel is not opened");
            return;
        }

        mTalkOpenDevice = device;
        refreshTalkStatus(BC_TALK_STATE_E.OPENING);

        device.openDeviceInDeviceHandler();
        // The login check runs inside a runnable on the device's handler, not on the calling
        // thread. Its results come back through mUIHandler because views must be touched on the UI
        // thread.
        device.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                final BC_DEVICE_STATE_E deviceState = device.getDeviceState();
                boolean isLoginSuccess = BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == deviceState;
                if (isLoginSuccess) {
                    // A false result means the open task was not started, so the UI clears
                    // mTalkOpenDevice and shows the failure toast. When it is true nothing is
                    // posted back here, and later success arrives through refreshTalkStatus
                    // callers.
                    boolean isInvokeNewTaskSuccess = device.talkOpen();
                    if (!isInvokeNewTaskSuccess) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mTalkOpenDevice = null;
                                refreshTalkStatus(BC_TALK_STATE_E.OPENFAILED);
                            }
                        });
                    }
                }
                else {
                    // Login did not succeed, so the captured device state goes to the device-state
                    // overload, which shows the login-failed toast.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTalkOpenDevice = null;
                            refreshTalkStatus(deviceState);
                        }
                    });
                }
            }
        });
    }

    public void closeTalk() {
        // The field is copied into a final local so both runnables act on the same device. This
        // holds even if mTalkOpenDevice changes before they run.
        final Device talkOpenDevice = mTalkOpenDevice;
        if (null != talkOpenDevice) {
            // The UI reset and recorder stop are posted to the UI handler. talkClose is posted to
            // the device handler whatever the SDK state is, unlike closeTalkForDevice.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshTalkStatus(BC_TALK_STATE_E.CLOSED);
                    mAudioRecord.stopRecord();
                }
            });

            talkOpenDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    talkOpenDevice.talkClose();
                }
            });
        }
    }

    /**
     * Always posts the UI reset and recorder stop. talkClose is posted only when the SDK state is
     * not already CLOSED, and a nonzero return from it is only logged.
     */
    public void closeTalkForDevice(final Device device) {
        if (null != device) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshTalkStatus(BC_TALK_STATE_E.CLOSED);
                    mAudioRecord.stopRecord();
                }
            });

            BC_TALK_STATE_E state = device.getTalkStateFromSDK();
            if (BC_TALK_STATE_E.CLOSED != state) {
                device.getDeviceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int ret = device.talkClose();
                        if (0 != ret) {
                            Log.e(TAG, "(fail) --- E_BC_CMD_TALK_CLOSE");
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true for OPENING or OPENSUCCESS. A null device is logged and gives false, so
     * talkBackClickControl treats it as not talking.
     */
    public boolean getIsDeviceTalkBack(Device device) {
        boolean isTalkback = false;

        if (null == device) {
            Log.e(TAG, "(getIsTalkBack) --- device is null");
        } else {
            BC_TALK_STATE_E talkStateFromSDK = device.getTalkStateFromSDK();
            if ((BC_TALK_STATE_E.OPENING == talkStateFromSDK)
                    || (BC_TALK_STATE_E.OPENSUCCESS == talkStateFromSDK)) {
                isTalkback = true;
            }
        }

        return isTalkback;
    }
}
