/*
 * Edits a channel's weekly alarm-sound schedule, a table of seven days by 24 hours in which each
 * hour holds a mask of MD and RF alarm-in values or an invalid marker. onGetData loads the info,
 * either by cloning the global channel's cached copy or by asking the device on its thread and
 * waiting for the GET callback, and then builds one page per day. Hour-picker dialogs and the
 * repeat-day selector change only the edit channel's table and redraw the affected page. Saving
 * sends that table to the device, and only a successful SET callback clones it back into the
 * global channel. backToLastFragment compares against that global copy to decide whether to ask
 * about unsaved changes.
 */
package com.android.bc.remoteConfig.OutputSchedule;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.Schedule.AudioTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.BC_ALARM_IN_TYPE;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * mSelGlobalChannel holds the stored info and mEditChannel the working copy that every edit here
 * writes to. mPageFragmentList holds the day pages, and a page's index 0 to 6 is also the day
 * offset used in the timetable.
 */
public class AudioScheduleFragment extends ScheduleBaseFragment {
    private static final String TAG = "AudioScheduleFragment";

    /**
     * Holds the picker most recently opened; it is replaced from getScheduleHourPickerFragment
     * each time an edit button is pressed.
     */
    private ScheduleHourPickerFragment mScheduleHourPickerFragment;

    @Override
    protected void onGetData() {
        // Without a selected global channel there is nothing to load, so the page is left as it
        // is.
        if (null == mSelGlobalChannel) {
            Log.e(TAG, "(onGetData) --- mSelGlobalChannel is null");
            return;
        }

        // Set the progress bar loading
        setLoadMode(0);

        // Get the data
        getAudioTaskData();
    }

    /**
     * Rebuilds every day page from the edit channel's info. It runs after each load, so the old
     * pages must be dropped first, or a second set of seven would be appended.
     */
    @Override
    protected void refreshDataAndItems() {
        super.refreshDataAndItems();

        if (null == mEditChannel) {
            Log.e(TAG, "(refreshDataAndItems) --- mEditChannel is null");
            return;
        }

        if (mPageFragmentList.size() != 0) {
            mPageFragmentList.clear();
        }

        String tipInfo = String.format(Utility.getResString(R.string.common_schedule_page_settings_tip),
                Utility.getResString(R.string.common_schedule_page_action_type_alarm_sound));
        // Page i shows day i of the table. MD lines use slot 0 and RF lines use slot 1, each only
        // when the device reports support for it, while the no-trigger tip in slot 2 is always
        // shown.
        for (int i = 0; i < 7; i++) {
            SchedulePageView schedulePageContentFragment = new SchedulePageView(getContext());
            schedulePageContentFragment.setTipText(tipInfo);
            if (mEditDevice.getIsSupportMotion()) {
                // Add the MD time lines
                schedulePageContentFragment.setScheduleDayLineStyle(0, R.color.schedule_motion_line_color,
                        R.drawable.schedule_motion);
                schedulePageContentFragment.setScheduleDayLineInfo(0, mEditChannel.getChannelRemoteManager()
                        .getAudioTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, i));

                // Add the MD tip lines
                String mdDescriptionInfo = String.format(Utility.getResString(R.string.common_schedule_page_md_description),
                        Utility.getResString(R.string.common_schedule_page_action_type_alarm_sound));
                schedulePageContentFragment.setTipLineStyle(0, R.color.schedule_motion_line_color,
                        mdDescriptionInfo);
            }

            if (mEditDevice.getIsSupportRf()) {
                // Add the Rf time lines
                schedulePageContentFragment.setScheduleDayLineStyle(1, R.color.schedule_rf_line_color,
                        R.drawable.schedule_rf);
                schedulePageContentFragment.setScheduleDayLineInfo(1, mEditChannel.getChannelRemoteManager()
                        .getAudioTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF, i));

                // Add the Rf tip lines
                String rfDescriptionInfo = String.format(Utility.getResString(R.string.common_schedule_page_rf_description),
                        Utility.getResString(R.string.common_schedule_page_action_type_alarm_sound));
                schedulePageContentFragment.setTipLineStyle(1, R.color.schedule_rf_line_color,
                        rfDescriptionInfo);
            }

            // Add the Stop tip lines
            String stopDescriptionInfo = String.format(Utility.getResString(R.string.common_schedule_page_no_trigger_description),
                    Utility.getResString(R.string.common_schedule_page_action_type_alarm_sound));
            schedulePageContentFragment.setTipLineStyle(2, R.color.schedule_hour_view_not_select_color,
                    stopDescriptionInfo);

            // Add it to page and save it
            mPageFragmentList.add(schedulePageContentFragment);
        }

        // The adapter is also registered as the page change listener, so it receives page changes
        // as well as the refreshTab call below.
        ScheduleViewPagerAdapter adapter = new ScheduleViewPagerAdapter(mPageFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(adapter);

        // Scroll To Current Date
        int pageIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        mViewPager.setCurrentItem(pageIndex);
        adapter.refreshTab(pageIndex);

        // Set pager fragment click listener
        setPagerFragmentListener();
    }

    @Override
    protected void setListener() {
        super.setListener();

        // When the user picks days to repeat onto, the current page's day is copied to each chosen
        // day and that target page is redrawn. Copying onto itself is skipped. Example: on page 1
        // with days [0, 1, 3] selected, days 0 and 3 receive day 1's table.
        setRepeatModeSelectListener(new RepeatModeSelectListener() {
            @Override
            public void onDaysSelect(ArrayList<Integer> selectedDayIndexList) {
                // Get the current audio task info obj
                AudioTaskInfo editAudioTaskInfo = mEditChannel.getChannelRemoteManager()
                        .getAudioTaskInfo();

                for (int i = 0; i < selectedDayIndexList.size(); i++) {
                    int selFragmentIndex = selectedDayIndexList.get(i);

                    // Ignore the current fragment index
                    if (selFragmentIndex != mCurrentPosition) {
                        // Copy the Time Table
                        editAudioTaskInfo.copyTimeTable(mCurrentPosition, selFragmentIndex);

                        // Refresh the schedule
                        refreshScheduleLines(selFragmentIndex);
                    }
                }
            }
        });
    }

    /**
     * Gives each page a listener that remembers its own index, so the edits made on page i change
     * day i in the table.
     */
    private void setPagerFragmentListener() {
        if (mPageFragmentList != null) {
            for (int i = 0; i < mPageFragmentList.size(); i++) {
                SchedulePageView schedulePageView = mPageFragmentList.get(i);
                schedulePageView.setOnEditAlarmClickListener(new OnEditAlarmClickListener(i));
            }
        }
    }

    /**
     * Maps a page's three edit buttons to alarm-in types: the first edits MD hours, the second
     * edits RF hours, and the third does nothing.
     */
    private class OnEditAlarmClickListener implements SchedulePageView.OnEditAlarmClickListener {

        /**
         * Day index this listener edits, fixed at construction.
         */
        private int mFragmentIndex = 0;
        /**
         * Holds the last hour list fetched for the picker; it is reassigned on every click, so the
         * empty list from the constructor is only a starting value.
         */
        private List<Boolean> hoursSelectedList;

        public OnEditAlarmClickListener(int fragmentIndex) {
            mFragmentIndex = fragmentIndex;
            hoursSelectedList = new ArrayList<>();
        }

        @Override
        public void onEditScheduleOneClick() {
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_motion);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_md);
            hoursSelectedList = mEditChannel.getChannelRemoteManager()
                    .getAudioTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD
                            , mFragmentIndex);
            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_motion_hour_background);
            // The per-hour and all-hours callbacks are left empty; only Done writes back to the
            // table.
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener() {
                @Override
                public void onHourClick(View view, int hourIndex) {
                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected) {
                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener() {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList) {
                    // A list without exactly 24 entries is ignored, which leaves both the table
                    // and the dialog untouched.
                    if (null != hoursEnableList && hoursEnableList.size() == 24) {
                        for (int i = 0; i < 24; i++) {
                            int hourState = mEditChannel.getChannelRemoteManager()
                                    .getAudioTaskInfo().getTimeTable()[mFragmentIndex * 24 + i];
                            // Checking an hour adds the MD value; an invalid hour is replaced
                            // outright rather than ORed, so the invalid marker's bits are not
                            // combined with MD. Unchecking clears only the MD bits, so an hour
                            // holding both MD and RF keeps RF.
                            if (hoursEnableList.get(i)) {
                                if (hourState == mEditChannel.getChannelRemoteManager()
                                        .getAudioTaskInfo().getInvalid()) {
                                    hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                                } else {
                                    hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                                }
                            } else {
                                hourState &= ~(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue());
                            }

                            // Example: an hour holding only MD that is unchecked becomes 0 here
                            // and is stored as the invalid marker instead.
                            if (hourState == 0) {
                                // No alarm type left, mark the hour invalid
                                hourState = mEditChannel.getChannelRemoteManager()
                                        .getAudioTaskInfo().getInvalid();
                            }

                            // Update the time table info
                            mEditChannel.getChannelRemoteManager()
                                    .getAudioTaskInfo().getTimeTable()[mFragmentIndex * 24 + i] = hourState;
                        }

                        // Refresh the schedule
                        refreshScheduleLines(mFragmentIndex);

                        // Hide calendar
                        hideCalendarFragment();
                    }
                }
            });
            // The picker is retained across activity re-creation and shown through the activity's
            // fragment manager, tagged with its class name.
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }

        @Override
        public void onEditScheduleTwoClick() {
            // Same flow as the first button, but with RF values, RF artwork and the alarm title.
            // The Done handler sets, clears or marks invalid the RF bits of day mFragmentIndex in
            // the same way as the MD handler does.
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_rf);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_alarm);
            hoursSelectedList = mEditChannel.getChannelRemoteManager()
                    .getAudioTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF
                            , mFragmentIndex);
            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_rf_hour_background);
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener() {
                @Override
                public void onHourClick(View view, int hourIndex) {
                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected) {
                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener() {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList) {
                    if (null != hoursEnableList && hoursEnableList.size() == 24) {
                        for (int i = 0; i < 24; i++) {
                            int hourState = mEditChannel.getChannelRemoteManager()
                                    .getAudioTaskInfo().getTimeTable()[mFragmentIndex * 24 + i];
                            if (hoursEnableList.get(i)) {
                                if (hourState == mEditChannel.getChannelRemoteManager()
                                        .getAudioTaskInfo().getInvalid()) {
                                    hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                                } else {
                                    hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                                }
                            } else {
                                hourState &= ~(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue());
                            }

                            if (hourState == 0) {
                                // No alarm type left, mark the hour invalid
                                hourState = mEditChannel.getChannelRemoteManager()
                                        .getAudioTaskInfo().getInvalid();
                            }

                            // Update the time table info
                            mEditChannel.getChannelRemoteManager()
                                    .getAudioTaskInfo().getTimeTable()[mFragmentIndex * 24 + i] = hourState;
                        }

                        // Refresh the schedule
                        refreshScheduleLines(mFragmentIndex);

                        // Hide calendar
                        hideCalendarFragment();
                    }
                }
            });
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }

        /**
         * The third button has no action on this page.
         */
        @Override
        public void onEditScheduleThreeClick() {
        }
    }

    /**
     * Redraws both the MD and RF lines of one day from the current table; it is used after Done
     * and after repeat-day copies. The pages must already be built, since this indexes
     * mPageFragmentList directly.
     */
    private void refreshScheduleLines(int fragmentIndex) {
        // Refresh the MD time lines
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(0, mEditChannel.getChannelRemoteManager()
                .getAudioTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, fragmentIndex));

        // Refresh the RF time lines
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(1, mEditChannel.getChannelRemoteManager()
                .getAudioTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF, fragmentIndex));
    }

    /**
     * Saves without leaving the page, unlike the back dialog's Yes, which saves and then exits.
     */
    @Override
    protected void onSaveDataButtonClick() {
        setAudioTaskInfo(false);
    }

    /**
     * Drops the GET and SET delegates this fragment registers, so a reply that arrives after
     * destroy is not delivered to it.
     */
    @Override
    protected void onRemoveUIHandlerCallbackOnDestroy() {
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_AUDIO_TASK);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_AUDIO_TASK);
    }

    /**
     * Leaves at once when either info is missing or the edit copy equals the stored one by equals.
     * Otherwise it asks first: Yes saves and leaves only once the save succeeds, and No leaves
     * without sending anything.
     */
    @Override
    public void backToLastFragment() {
        AudioTaskInfo glObj = mSelGlobalChannel.getChannelRemoteManager().getAudioTaskInfo();
        AudioTaskInfo editObj = mEditChannel.getChannelRemoteManager().getAudioTaskInfo();

        if (null == glObj || null == editObj || glObj.equals(editObj)) {
            // Finish it
            super.backToLastFragment();
        } else {
            mSafeInfoDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.common_schedule_page_title)
                    .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setAudioTaskInfo(true);
                        }
                    }).setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The qualified super call is needed inside the anonymous listener to
                            // reach the base implementation rather than this override, which would
                            // show the dialog again.
                            AudioScheduleFragment.super.backToLastFragment();
                        }
                    }).create();
            mSafeInfoDialog.show();
        }
    }

    /**
     * Uses the global channel's cached info when present; otherwise it sends a GET request on the
     * device thread, and loading finishes in the UI callback.
     */
    private void getAudioTaskData() {
        AudioTaskInfo updateData = mSelGlobalChannel.getChannelRemoteManager().getAudioTaskInfo();
        if (null != updateData) {
            // Clone to a new AudioTaskInfo object
            mEditChannel.getChannelRemoteManager().setAudioTaskInfo((AudioTaskInfo) updateData.clone());

            // Get succeed, refresh the data
            setLoadMode(1);

            // Refresh the items and data
            refreshDataAndItems();

            // Enabled the save button
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            // Set the progress bar loading
            setLoadMode(0);

            // Hide the save button
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            // There is no schedule info obj
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_AUDIO_TASK;

            // The open and JNI calls run through the device handler rather than on the UI thread.
            // Load mode -2 marks a failed open, while -1 marks a failed request, a fail callback
            // or a timeout.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Execute the open device and refresh UI
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                        return;
                    }
                    // A non-zero return is treated as failure, and no callback is registered for
                    // it.
                    int ret = mSelGlobalChannel.remoteGetAudioTaskInfoJni();
                    if (ret != 0) {
                        setLoadMode(-1);
                    } else {
                        // The delegate is registered only after a zero return.
                        GlobalApplication.getInstance().getUIHandler()
                                .addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                                    @Override
                                    public void successCallback(Object obj, int ret) {
                                        // Reads the global channel's info at callback time and
                                        // clones it into the edit channel, so the pages are
                                        // rebuilt from that clone.
                                        AudioTaskInfo updateData = (AudioTaskInfo) mSelGlobalChannel.getChannelRemoteManager()
                                                .getAudioTaskInfo().clone();
                                        // Clone to a new AudioTaskInfo object
                                        mEditChannel.getChannelRemoteManager().setAudioTaskInfo(updateData);

                                        // Get succeed, refresh the data
                                        refreshDataAndItems();

                                        setLoadMode(1);

                                        // Enabled the save button
                                        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void failCallback(Object obj, int ret) {
                                        setLoadMode(-1);
                                    }

                                    @Override
                                    public void timeoutCallback(Object obj, int ret) {
                                        setLoadMode(-1);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Set the Audio task info
     */
    public void setAudioTaskInfo(final boolean isExitAfterSuccess) {
        // All three of the global channel, the edit channel and the device are required; if any is
        // missing, the method logs and returns before any progress is shown.
        if (null == mSelGlobalChannel || null == mEditChannel
                || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel" +
                    " || null == mSelGlobalDevice");
            return;
        }

        // Get the selected channel information
        final AudioTaskInfo editAudioTaskInfo = mEditChannel.getChannelRemoteManager()
                .getAudioTaskInfo();

        // Input check
        if (null == editAudioTaskInfo) {
            Log.e(TAG, "(setEncodeInfo) --- editAudioTaskInfo is null");
            return;
        }

        // Show the new progress bar
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);

        // Send the audio task info in the device thread
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                // Execute the open device and refresh UI
                if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    return;
                }
                // Sends the enable flag and the full seven-day table in one call. A non-zero
                // return fails at once without waiting for a callback.
                int ret = mSelGlobalChannel.remoteSetAudioTaskInfoJni(
                        editAudioTaskInfo.getIsEnable(), editAudioTaskInfo.getTimeTable());
                if (ret != 0) {
                    showFailAndHideProgress();
                } else {
                    GlobalApplication.getInstance().getUIHandler()
                            .addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_SET_AUDIO_TASK, new ICallbackDelegate() {
                                @Override
                                public void successCallback(Object obj, int ret) {
                                    // A clone of the edit info that was just sent becomes the
                                    // global copy, so later comparisons in backToLastFragment are
                                    // made against what the device accepted.
                                    AudioTaskInfo updateData = (AudioTaskInfo) mEditChannel.getChannelRemoteManager()
                                            .getAudioTaskInfo().clone();
                                    mSelGlobalChannel.getChannelRemoteManager().setAudioTaskInfo(updateData);

                                    // Exit after save, as from the back dialog's Yes, hides the
                                    // bar at once and leaves the page. A plain save keeps the page
                                    // open and hides the bar after its minimum time.
                                    if (isExitAfterSuccess) {
                                        mDescriptionProgressBar.hideImmediately();

                                        // Execute the back to last fragment
                                        AudioScheduleFragment.super.backToLastFragment();
                                    } else {
                                        mDescriptionProgressBar.hideAfterMinimumTime();
                                    }
                                }

                                @Override
                                public void failCallback(Object obj, int ret) {
                                    showFailAndHideProgress();
                                }

                                @Override
                                public void timeoutCallback(Object obj, int ret) {
                                    showFailAndHideProgress();
                                }
                            });
                }
            }
        });
    }

}
