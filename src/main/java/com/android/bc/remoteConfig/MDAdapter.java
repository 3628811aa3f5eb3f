/*
 * Builds the rows of a motion-detection settings list for the channel currently being edited,
 * alternating blank spacer rows with seven setting rows. getItemViewType splits the thirteen
 * positions into spacers and setting rows. getView reads the edit channel and its device from
 * GlobalAppManager on every call, decides from the device abilities and the channel's MDetector
 * which rows and spacers show, and fills a new or recycled layout. Taps on setting rows pass
 * through small listener classes to an IMDPageDelegate given with setMDPageDelegate. The two
 * visibility fields are written early in each getView call and read later in that same call by the
 * spacer branch.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;
import com.android.bc.util.Utility;

/**
 * Layout of the thirteen positions: spacers at 0, 2, 4, 6, 10 and 12, and setting rows at 1, 3, 5,
 * 7, 8, 9 and 11, one per case 0 to 6 in getView.
 */
public class MDAdapter extends RemoteBaseAdapter {

    /**
     * Log tag shared by every error and debug message in this adapter and its listeners.
     */
    private static final String TAG = "MDAdapter";

    /**
     * The Constant ITEM_VIEW_TYPE.
     */
    public static final int ITEM_VIEW_TYPE = 2;

    /**
     * The Constant NORMAL_ITEM_TYPE.
     */
    public static final int NORMAL_ITEM_TYPE = 1;

    /**
     * The Constant BLANK_ITEM_TYPE.
     */
    public static final int BLANK_ITEM_TYPE = 0;

    /**
     * The Constant ENABLED_SECTION_HEADER_POSITION.
     */
    public static final int ENABLED_SECTION_HEADER_POSITION = 0;

    /**
     * The Constant SENSIBILITY_SECTION_HEADER_POSITION.
     */
    public static final int SENSIBILITY_SECTION_HEADER_POSITION = 2;

    /**
     * The Constant SCHEDULE_SECTION_HEADER_POSITION.
     */
    public static final int SCHEDULE_SECTION_HEADER_POSITION = 4;

    /**
     * The Constant NOTIFY_SECTION_HEADER_POSITION.
     */
    public static final int NOTIFY_SECTION_HEADER_POSITION = 6;

    /**
     * The Constant RECORDING_SECTION_HEADER_POSITION.
     */
    public static final int RECORDING_SECTION_HEADER_POSITION = 10;

    /**
     * The Constant NORMAL_ITEM_NUMBER.
     */
    public static final int NORMAL_ITEM_NUMBER = 7;

    /**
     * Spacer positions used by getItemViewType and passed to getNormalItemPosition; their count
     * also feeds mTotalItemCount, so adding a section means changing this array and
     * NORMAL_ITEM_NUMBER together.
     */
    private int[] mDividerPositions = new int[]{ENABLED_SECTION_HEADER_POSITION,
            SENSIBILITY_SECTION_HEADER_POSITION, SCHEDULE_SECTION_HEADER_POSITION,
            NOTIFY_SECTION_HEADER_POSITION, RECORDING_SECTION_HEADER_POSITION};

    /**
     * Cleared in getView when the device has neither playback nor an email task; while false the
     * spacer at RECORDING_SECTION_HEADER_POSITION collapses to zero height.
     */
    private boolean mRecordingSectionIsVisible;

    /**
     * Cleared in getView for IPC devices; while false the enable row is hidden and the spacer at
     * position 0 collapses.
     */
    private boolean mEnableSectionIsVisible;

    /**
     * May stay null, in which case every row listener only logs an error on click.
     */
    private IMDPageDelegate mMDPageDelegate;

    /**
     * The delegate handling the item clicks of the motion detection page.
     */
    public interface IMDPageDelegate {

        /**
         * Called with no arguments by MdEnableMdItemClick when the enable row, case 0 in getView,
         * is tapped.
         */
        void mdEnableMdItemClick();

        /**
         * Called by MdSensitivityItemClick for case 0's neighbour row, case 1.
         */
        void mdSensitivityItemClick();

        void mdScheduleItemClick();

        void mdSendEmailItemClick();

        void mdAudioWarningItemClick();

        /**
         * Reached only when the push row is shown, which needs an alarm type of 1 or 2.
         */
        void mdPushNotifyItemClick();

        /**
         * Reached from the recording row both in its check form for IPC devices and in its
         * sub-page form for other devices.
         */
        void mdSdcardRecordingItemClick();
    }

    /**
     * Instantiates a new motion detection adapter.
     *
     * @param context the context
     */
    public MDAdapter(Context context) {
        super(context);
        // 5 spacer positions + 7 setting rows + 1 trailing spacer = 13 positions, so the last
        // index is 12, which getItemViewType also treats as blank.
        mTotalItemCount = mDividerPositions.length + NORMAL_ITEM_NUMBER + 1;
        // Both sections start visible; only getView clears these flags.
        mRecordingSectionIsVisible = true;
        mEnableSectionIsVisible = true;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, BLANK_ITEM_TYPE 0 and NORMAL_ITEM_TYPE 1; ListView needs every value returned
        // by getItemViewType to be below this count.
        return ITEM_VIEW_TYPE;
    }

    /**
     * Gets the item view type.
     *
     * @param position the position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {
        // Starts at -1 as "not yet a spacer"; only 0 or 1 is ever returned.
        int type = -1;
        for (int i = 0; i < mDividerPositions.length; ++i) {
            // A match anywhere in mDividerPositions marks a spacer, e.g. position 10 gives 0.
            if (position == mDividerPositions[i]) type = 0;
        }
        // The trailing spacer at the last position, 12, is not in mDividerPositions, so it is
        // checked here.
        if (position == mTotalItemCount - 1) type = 0;
        // Everything that is not a spacer becomes a setting row, e.g. position 11 gives 1.
        if (type != 0) type = 1;
        return type;
    }

    /**
     * Get the view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param viewGroup   the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int itemType = getItemViewType(position);
        // Read fresh on every call so the rows reflect whichever channel is being edited now.
        mSelChannel = GlobalAppManager.getInstance().getEditChannel();
        if (mSelChannel == null) {
            Log.e(TAG, "(getView) ---mSelChannel is null");
            // Without a channel or device a bare layout with no holder tag is returned.
            return new RelativeLayout(mContext);
        }
        mDevice = mSelChannel.getDevice();
        if (mDevice == null) {
            Log.d(TAG, "(refreshViews) --- editDevice is null");
            return new RelativeLayout(mContext);
        }
        // When true, the schedule, email, audio warning, push and recording rows are hidden, and
        // the spacers at 4, 6 and 10 collapse below.
        boolean isHaveEmailOrPushTask = mDevice.getDBDeviceInfo().getIsSupportEmailTask();
        // The recording spacer is dropped only when both playback support and the email task are
        // absent.
        if (!mDevice.getIsSupportPlayback() && !isHaveEmailOrPushTask) {
            mRecordingSectionIsVisible = false;
        }
        if (mDevice.getIsIPCDevice()) {
            mEnableSectionIsVisible = false;
        }
        switch (itemType) {
            case NORMAL_ITEM_TYPE: {
                mSelChannel = GlobalAppManager.getInstance().getEditChannel();
                // The cases below expect an index from 0 to 6, one per setting row.
                int listViewPosition = getNormalItemPosition(position, mDividerPositions);
                RemoteItemHolder mItemHolder;
                // Standard holder reuse: a recycled view of this type was created here, so its tag
                // is a RemoteItemHolder.
                if (convertView == null) {
                    mItemHolder = new RemoteItemHolder();
                    convertView = mItemHolder.remoteItemLayout = new RemoteItemLayout(mContext);
                    convertView.setTag(mItemHolder);
                } else {
                    mItemHolder = (RemoteItemHolder) convertView.getTag();
                }
                RemoteItemLayout currentRemoteItemLayout = mItemHolder.remoteItemLayout;
                // Reset to visible first, because a recycled layout may have been hidden for
                // another position; each case then hides it again if needed.
                setNormalItemVisible(currentRemoteItemLayout);
                // The detector may be null; each case that reads it checks first.
                MDetector mdDetector = mSelChannel.getChannelRemoteManager().getMDDetector();
                switch (listViewPosition) {
                    // Enable Motion detection;
                    case 0:
                        // With no detector the row keeps only the reset done by
                        // setNormalItemVisible.
                        if(null != mdDetector) {
                            if (mEnableSectionIsVisible) {
                                // Set the textview and logo
                                currentRemoteItemLayout.setCheckModeWithParams(mContext.getResources().getString(
                                        R.string.motion_config_page_enable_md_item),
                                        Utility.getResString(R.string.motion_config_page_enable_md_item_description),
                                        mdDetector.getIsEnable());

                                // Set onClick listener
                                currentRemoteItemLayout.setOnClickListener(new MdEnableMdItemClick());
                            } else {
                                // IPC devices have the enable section turned off, so the row is
                                // hidden rather than filled.
                                hideNormalItem(currentRemoteItemLayout);
                            }
                        }
                        break;

                    // Motion detection sensitivity;
                    case 1:
                        // Set the textview and logo
                        currentRemoteItemLayout.setHasSubModeWithParams(mContext.getResources().getString(
                                R.string.motion_config_page_sensitivity_item), "");
                        // Set onClick listener
                        currentRemoteItemLayout.setOnClickListener(new MdSensitivityItemClick());
                        // Sensitivity is always shown and has no value text, only a link to its
                        // own page.
                        break;

                    // Motion detection schedule;
                    case 2:
                        // Schedule shows only when the device lacks the email task flag.
                        if (isHaveEmailOrPushTask) {
                            hideNormalItem(currentRemoteItemLayout);
                        } else {
                            setNormalItemVisible(currentRemoteItemLayout);
                            // Set the textview and logo
                            currentRemoteItemLayout.setHasSubModeWithParams(mContext.getResources().getString(
                                    R.string.motion_config_page_schedule_item), "");
                            // Set onClick listener
                            currentRemoteItemLayout.setOnClickListener(new MdScheduleItemClick());
                        }
                        break;

                    // Send email for motion alert
                    case 3:
                        if (mdDetector != null) {
                            if (isHaveEmailOrPushTask) {
                                hideNormalItem(currentRemoteItemLayout);
                            } else {
                                setNormalItemVisible(currentRemoteItemLayout);
                                // Set the textview and logo
                                currentRemoteItemLayout.setCheckModeWithParams(mContext.getResources().getString(
                                        R.string.motion_config_page_send_email_item), mdDetector.getIsSendEmail());
                                // These check rows show the full-width bottom divider.
                                currentRemoteItemLayout.getBottomLongDiver().setVisibility(View.VISIBLE);
                                // Set onClick listener
                                currentRemoteItemLayout.setOnClickListener(new MdSendEmailItemClick());
                            }
                        }
                        break;

                    // Motion detection trigger - Audio Warning;
                    case 4:
                        if(null != mdDetector) {
                            if(mDevice.getIsIPCDevice()) {
                                hideNormalItem(currentRemoteItemLayout);
                            } else {
                                setNormalItemVisible(currentRemoteItemLayout);
                                if (isHaveEmailOrPushTask) {
                                    hideNormalItem(currentRemoteItemLayout);
                                } else {
                                    setNormalItemVisible(currentRemoteItemLayout);
                                    // Set the textview and logo
                                    currentRemoteItemLayout.setCheckModeWithParams(mContext.getResources().getString(
                                            R.string.motion_config_page_audio_warning_item), mdDetector.getIsAudioWarning());
                                    currentRemoteItemLayout.getBottomLongDiver().setVisibility(View.VISIBLE);
                                    // Set onClick listener
                                    currentRemoteItemLayout.setOnClickListener(new MdAudioWarningItemClick());
                                }
                            }
                        }
                        break;

                    // Motion detection trigger - Push;
                    case 5:
                        // The push row needs both the detector and the ability info before the
                        // alarm type can be computed.
                        if (mdDetector == null || mDevice.getDeviceAbilityInfo() == null) {
                            Log.e(TAG, "(getView) --- null == detector or null " +
                                    "or mDevice.getDeviceAbilityInfo() or null == mDevice.getDeviceCallbackInfo()");
                        } else {
                            if (isHaveEmailOrPushTask) {
                                hideNormalItem(currentRemoteItemLayout);
                            } else {
                                setNormalItemVisible(currentRemoteItemLayout);
                                // The alarm type combines the push alarm ability, the RF alarm
                                // ability and the stored push support flag.
                                int alarmType = Utility.getDeviceAlarmType(mDevice.getDeviceAbilityInfo().getPushAlarm(),
                                        mDevice.getDeviceAbilityInfo().getRfAlarmAbility(),
                                        mDevice.getDBDeviceInfo().getIsSupportPush());

                                // No push support
                                if (alarmType == 0) {
                                    // Type 0 hides the push row.
                                    hideNormalItem(currentRemoteItemLayout);
                                } else {
                                    // Support push
                                    if (1 == alarmType || 2 == alarmType) {
                                        // Set the textview and logo
                                        currentRemoteItemLayout.setCheckModeWithParams(mContext.getResources().getString(
                                                R.string.motion_config_page_push_notification_item), mdDetector.getIsSendPush());

                                        // Set onClick listener
                                        currentRemoteItemLayout.setOnClickListener(new MdPushNotifyItemClick());

                                    } else {
                                        // Any type other than 0, 1 or 2 is logged and hidden.
                                        Log.e(TAG, "alarmType is invalid");
                                        hideNormalItem(currentRemoteItemLayout);
                                    }
                                }
                            }
                        }
                        break;

                    // Write SD Card recording while motion alert occurring ;
                    case 6:
                        // The recording row needs playback support and no email task; otherwise it
                        // is hidden.
                        if (mDevice.getIsSupportPlayback() && !isHaveEmailOrPushTask) {
                            setNormalItemVisible(currentRemoteItemLayout);
                            // Set the textview and logo
                            currentRemoteItemLayout.setCheckModeWithParams(mContext.getResources().getString(
                                    R.string.motion_config_page_sdcard_recording_item), false);
                            // Set unchecked first; IPC devices then overwrite the check state
                            // below.
                            currentRemoteItemLayout.getBottomLongDiver().setVisibility(View.VISIBLE);
                            if (mDevice.getIsIPCDevice()) {
                                if (mdDetector == null) {
                                    Log.e(TAG, "(getView) --- detector is null");
                                    // This break leaves the inner switch, so no click listener is
                                    // attached for this bind.
                                    break;
                                } else {
                                    boolean isSelected = false;
                                    // Indexed by channel id; for channel id 2, channelSel[2] == 1
                                    // makes the row checked, any other value leaves it unchecked.
                                    byte[] channelSel = mdDetector.getRecordChannels();
                                    if (1 == channelSel[mSelChannel.getChannelId()]) {
                                        isSelected = true;
                                    }
                                    currentRemoteItemLayout.setCheckModeWithParams(mContext.getResources().getString(
                                            R.string.motion_config_page_sdcard_recording_item),
                                            isSelected);
                                }
                            } else {
                                // Non-IPC devices show the row as a link to a sub-page with the
                                // triggered recording title instead of a check box.
                                currentRemoteItemLayout.setHasSubModeWithParams(mContext.getResources().getString(
                                        R.string.motion_config_page_triggered_recording_item), "");
                            }
                            // Set onClick listener
                            currentRemoteItemLayout.setOnClickListener(new MdSdcardRecordingItemClick());
                        } else {
                            hideNormalItem(currentRemoteItemLayout);
                        }
                        break;
                    default:
                        // Reached only if getNormalItemPosition returns a value outside 0 to 6.
                        Log.e(TAG, "(getView) --- NORMAL_ITEM_TYPE item is illegal");
                        break;
                }
                break;
            }

            // Spacer rows carry no content; only their visibility and height change.
            case BLANK_ITEM_TYPE: {
                BlankHolder mBlankHolder;
                if (convertView == null) {
                    mBlankHolder = new BlankHolder();
                    convertView = mBlankHolder.blankLayout = new RelativeLayout(mContext);
                    convertView.setTag(mBlankHolder);
                } else {
                    mBlankHolder = (BlankHolder) convertView.getTag();
                }
                // Checked in order: the recording spacer when that section is off, then spacers 4,
                // 6 and 10 under the email task, then spacer 0 when the enable section is off.
                if (position == RECORDING_SECTION_HEADER_POSITION && !mRecordingSectionIsVisible) {
                    mBlankHolder.blankLayout.setVisibility(View.GONE);
                    // GONE plus a zero height keeps a collapsed spacer from leaving a gap.
                    mBlankLayoutHeight = 0;
                } else if(isHaveEmailOrPushTask ? (position == SCHEDULE_SECTION_HEADER_POSITION
                        || position == NOTIFY_SECTION_HEADER_POSITION
                        || position == RECORDING_SECTION_HEADER_POSITION) : false) {
                    // Example: with the email task, positions 4, 6 and 10 collapse while 2 and 12
                    // keep their normal height.
                    mBlankHolder.blankLayout.setVisibility(View.GONE);
                    mBlankLayoutHeight = 0;
                } else if(position == ENABLED_SECTION_HEADER_POSITION && !mEnableSectionIsVisible) {
                    mBlankHolder.blankLayout.setVisibility(View.GONE);
                    mBlankLayoutHeight = 0;
                } else {
                    mBlankHolder.blankLayout.setVisibility(View.VISIBLE);
                    // getDimension returns pixels as a float, truncated here to an int height.
                    mBlankLayoutHeight = (int) mContext.getResources().getDimension(R.dimen.remote_config_item_small_margin_top);
                }

                // List rows need AbsListView.LayoutParams; the height chosen above is applied each
                // bind, so a recycled spacer never keeps an old height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlankLayoutHeight);
                mBlankHolder.blankLayout.setLayoutParams(params);
                break;
            }

            default:
                Log.e(TAG, "(getView) --- ITEM_TYPE is illegal");
                break;
        }

        // Returns the reused or newly created view, now filled for this position.
        return convertView;
    }

    /**
     * The motion detection item enable click listener.
     */
    private class MdEnableMdItemClick implements View.OnClickListener {

        /**
         * Reads the delegate at click time, so a delegate set after the rows are built is still
         * used.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdEnableMdItemClick();
            }
        }
    }

    /**
     * The motion detection item sensitivity click listener.
     */
    private class MdSensitivityItemClick implements View.OnClickListener {

        /**
         * Same null check and forwarding as the other listeners, for the sensitivity row.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdSensitivityItemClick();
            }
        }
    }

    /**
     * The motion detection item schedule click listener.
     */
    private class MdScheduleItemClick implements View.OnClickListener {

        /**
         * Forwards schedule taps; the row only has this listener while the email task flag is
         * false.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdScheduleItemClick();
            }
        }
    }

    /**
     * The motion detection item send email click listener.
     */
    private class MdSendEmailItemClick implements View.OnClickListener {

        /**
         * Forwards email taps for the check row built in case 3.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdSendEmailItemClick();
            }
        }
    }

    /**
     * The motion detection item audio warning click listener.
     */
    private class MdAudioWarningItemClick implements View.OnClickListener {

        /**
         * Forwards audio warning taps; this row is never given the listener on IPC devices.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdAudioWarningItemClick();
            }
        }
    }

    /**
     * The motion detection item push notification click listener.
     */
    private class MdPushNotifyItemClick implements View.OnClickListener {

        /**
         * Forwards push taps; the listener is attached only when the alarm type is 1 or 2.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdPushNotifyItemClick();
            }
        }
    }

    /**
     * The motion detection item sd card recording while motion alert occurring click listener.
     */
    private class MdSdcardRecordingItemClick implements View.OnClickListener {

        /**
         * Forwards recording taps for both the IPC check form and the sub-page form of the row.
         */
        @Override
        public void onClick(View view) {
            if (mMDPageDelegate == null) {
                Log.e(TAG, "(onClick) ---mMDPageDelegate is null");
            } else {
                mMDPageDelegate.mdSdcardRecordingItemClick();
            }
        }
    }

    /**
     * Can be called at any time; listeners read this field on each click rather than keeping their
     * own copy.
     */
    public void setMDPageDelegate(IMDPageDelegate mDPageDelegate) {
        mMDPageDelegate = mDPageDelegate;
    }
}
