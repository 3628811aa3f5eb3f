/*
 * Edits a channel's weekly email schedule: seven day pages, each drawing a timer line, plus motion
 * and RF lines where the device supports them, from a flat table of 24 hour entries per day. Two
 * EmailTaskInfo objects are kept: the one on mSelGlobalChannel holds what the device last reported
 * or accepted, and a clone on mEditChannel takes every edit. Loading fills the global copy through
 * a JNI get and clones it into the edit copy. Saving sends the edit copy through a JNI set and, on
 * success, clones it back into the global copy. Leaving compares the two copies and asks about
 * saving when they differ.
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
import com.android.bc.sdkdata.remoteConfig.Schedule.BC_ALARM_IN_TYPE;
import com.android.bc.sdkdata.remoteConfig.Schedule.EmailTaskInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hour entries in the table hold 0 for a timer hour, getInvalid() for an hour with no trigger, or
 * a bit mask of BC_ALARM_IN_TYPE values for alarm-driven hours.
 */
public class EmailScheduleFragment extends ScheduleBaseFragment {
    private static final String TAG = "EmailScheduleFragment";

    /**
     * Holds the picker most recently shown by any page listener, so the three edit handlers and
     * their done callbacks all work on this one instance.
     */
    private ScheduleHourPickerFragment mScheduleHourPickerFragment;

    /**
     * Bound to a single day page by setPagerFragmentListener; each of its three handlers opens the
     * hour picker for one schedule line of that day and writes the result back into the edit
     * copy's table.
     */
    private class OnEditAlarmClickListener implements SchedulePageView.OnEditAlarmClickListener {
        /**
         * Day page index, 0 to 6; the day's entries in the flat table start at mFragmentIndex *
         * 24.
         */
        private int mFragmentIndex = 0;
        /**
         * Keeps the list last handed to the picker as its starting selection; the done callbacks
         * read the picker's returned list instead.
         */
        private List<Boolean> hoursSelectedList;

        public OnEditAlarmClickListener(int fragmentIndex) {
            mFragmentIndex = fragmentIndex;
            hoursSelectedList = new ArrayList<>();
        }

        @Override
        public void onEditScheduleOneClick() {
            // Each handler sets the icon, title, starting hours and hour background before show(),
            // so the shared picker never carries the previous line's look into a new dialog.
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_interval);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_timer);
            // Starts the picker from the timer hours of this day as the edit copy currently has
            // them.
            hoursSelectedList = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getDayTimetableOfTimingMode(mFragmentIndex);
            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.email_schedule_timing_selector);

            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener() {
                @Override
                public void onHourClick(View view, int hourIndex) {

                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected) {

                }
            });

            // The timer line is mutually exclusive with the alarm types: a checked hour becomes 0
            // and loses any motion or RF bits. An unchecked hour is reset to the invalid value
            // only if it was a timer hour, so alarm bits on unchecked hours survive.
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener() {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList) {
                    // A null list or one without exactly 24 entries changes nothing, and
                    // hideCalendarFragment is not called for it.
                    if (hoursEnableList == null || hoursEnableList.size() != 24) {
                        // Param is invalid
                    } else {
                        // Reads each entry before writing it, because the new value depends on the
                        // old one in the unchecked case.
                        for (int hourIndex = 0; hourIndex < 24; hourIndex++) {
                            int hourState = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getTimeTable()
                                    [mFragmentIndex * 24 + hourIndex];
                            // 0 marks an hour as timer-triggered; a cleared timer hour falls back to the invalid value
                            if (hoursEnableList.get(hourIndex)) {
                                hourState = 0;
                            } else {
                                if (hourState == 0) {
                                    hourState = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getInvalid();
                                }
                            }
                            mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getTimeTable()
                                    [mFragmentIndex * 24 + hourIndex] = hourState;
                        }

                        // Redraws only this day's page from the updated table, then hides the
                        // picker.
                        refreshScheduleLines(mFragmentIndex);
                        hideCalendarFragment();
                    }
                }
            });

            // Uses setRetainInstance so the dialog fragment is kept across configuration changes,
            // and tags it with the picker's class name in the activity's fragment manager.
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }

        @Override
        public void onEditScheduleTwoClick() {
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_motion);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_tip);
            // Starts the picker from the hours of this day whose entries carry the motion type.
            hoursSelectedList = mEditChannel.getChannelRemoteManager().getEmailTaskInfo()
                    .getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, mFragmentIndex);
            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_motion_hour_background);

            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener() {
                @Override
                public void onHourClick(View view, int hourIndex) {

                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected) {

                }
            });

            // Motion is stored as one bit, so it can sit alongside RF in the same hour. For
            // example, an hour holding only the RF value that is checked here ends up holding RF
            // OR MD, and unchecking it later clears just MD and leaves RF.
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener() {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList) {
                    if (hoursEnableList == null || hoursEnableList.size() != 24) {
                        // Param is invalid

                    } else {
                        for (int hourIndex = 0; hourIndex < 24; hourIndex++) {
                            // The slot index is the day offset plus the hour, e.g. page 2 at hour
                            // 5 reads slot 53.
                            int hourState = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getTimeTable()[mFragmentIndex * 24 + hourIndex];
                            // A no-trigger hour is replaced outright by the motion value rather
                            // than ORed with it, since the invalid value is not a mask.
                            if (hoursEnableList.get(hourIndex)) {
                                if (hourState == mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getInvalid()) {
                                    hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                                } else {
                                    hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                                }
                            } else {
                                // Timer hours (0) are left alone when motion is unchecked. When
                                // removing MD leaves 0, the entry is set to the invalid value so
                                // the hour does not turn into a timer hour.
                                if (hourState != 0) {
                                    hourState &= ~BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                                    if (hourState == 0) {
                                        hourState = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getInvalid();
                                    }
                                }
                            }
                            mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getTimeTable()[mFragmentIndex * 24 + hourIndex] = hourState;
                        }
                        refreshScheduleLines(mFragmentIndex);
                        hideCalendarFragment();
                    }
                }
            });

            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }

        @Override
        public void onEditScheduleThreeClick() {
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_rf);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_tip);
            // Same flow as the motion handler, using the RF alarm type, icon and hour background.
            hoursSelectedList = mEditChannel.getChannelRemoteManager().getEmailTaskInfo()
                    .getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF, mFragmentIndex);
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
                    if (hoursEnableList == null || hoursEnableList.size() != 24) {
                        // Param is invalid
                    } else {
                        // Same per-hour rules as the motion callback, applied to the RF bit: set
                        // on check, cleared on uncheck, with an emptied mask stored as the invalid
                        // value rather than 0.
                        for (int hourIndex = 0; hourIndex < 24; hourIndex++) {
                            int hourState = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getTimeTable()
                                    [mFragmentIndex * 24 + hourIndex];
                            if (hoursEnableList.get(hourIndex)) {
                                if (hourState == mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getInvalid()) {
                                    hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                                } else {
                                    hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                                }
                            } else {
                                if (hourState != 0) {
                                    hourState &= ~BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                                    if (hourState == 0) {
                                        hourState = mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getInvalid();
                                    }
                                }
                            }
                            mEditChannel.getChannelRemoteManager().getEmailTaskInfo().getTimeTable()
                                    [mFragmentIndex * 24 + hourIndex] = hourState;
                        }
                        refreshScheduleLines(mFragmentIndex);
                        hideCalendarFragment();
                    }
                }
            });

            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }
    }

    /**
     * Does nothing without a selected global channel; otherwise starts loading, from the cached
     * copy or from the device.
     */
    @Override
    protected void onGetData() {
        if (null == mSelGlobalChannel) {
            Log.e(TAG, "(onGetData) --- mSelGlobalChannel is null");
            return;
        }

        getEmailTaskData();
    }

    @Override
    protected void refreshDataAndItems() {
        // Rebuilds every page from the edit copy, so it must run only after mEditChannel has been
        // given an EmailTaskInfo, as both load paths do before calling it.
        super.refreshDataAndItems();

        if (null == mEditChannel) {
            Log.e(TAG, "(refreshDataAndItems) --- mEditChannel is null");
            return;
        }

        // Clears old pages first so repeated refreshes do not pile up more than seven pages.
        if (0 != mPageFragmentList.size()) {
            mPageFragmentList.clear();
        }

        String pageTipText = String.format(Utility.getResString(R.string.common_schedule_page_settings_tip),
                Utility.getResString(R.string.common_schedule_page_action_type_email));
        for (int pageIndex = 0; pageIndex < 7; pageIndex++) {
            SchedulePageView schedulePageContentFragment = new SchedulePageView(getContext());
            schedulePageContentFragment.setTipText(pageTipText);
            schedulePageContentFragment.setScheduleDayLineStyle(0, R.color.schedule_email_timing_line_color,
                    R.drawable.schedule_interval);
            // Each line gets a list built for this page index from the edit copy's table.
            schedulePageContentFragment.setScheduleDayLineInfo(0, mEditChannel.getChannelRemoteManager().
                    getEmailTaskInfo().getDayTimetableOfTimingMode(pageIndex));
            // Line styles and data depend on mEditDevice, while the legend lines below check
            // mSelGlobalDevice.
            if (mEditDevice.getIsSupportMotion()) {
                schedulePageContentFragment.setScheduleDayLineStyle(1, R.color.schedule_motion_line_color,
                        R.drawable.schedule_motion);
                schedulePageContentFragment.setScheduleDayLineInfo(1, mEditChannel.getChannelRemoteManager().
                        getEmailTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, pageIndex));
            }
            if (mEditDevice.getIsSupportRf()) {
                schedulePageContentFragment.setScheduleDayLineStyle(2, R.color.schedule_rf_line_color,
                        R.drawable.schedule_rf);
                schedulePageContentFragment.setScheduleDayLineInfo(2, mEditChannel.getChannelRemoteManager().
                        getEmailTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF, pageIndex));
            }

            // Legend rows 0 to 3 explain the colours: timer, motion, RF, and row 3 for hours with
            // no trigger.
            String emailIntervalTip = String.format(Utility.getResString(R.string.common_schedule_page_timer_description),
                    Utility.getResString(R.string.common_schedule_page_action_type_email));
            schedulePageContentFragment.setTipLineStyle(0, R.color.schedule_email_timing_line_color, emailIntervalTip);
            if (mSelGlobalDevice.getIsSupportMotion()) {
                String mdTip = String.format(Utility.getResString(R.string.common_schedule_page_md_description),
                        Utility.getResString(R.string.common_schedule_page_action_type_email));
                schedulePageContentFragment.setTipLineStyle(1, R.color.schedule_motion_line_color, mdTip);
            }
            if (mSelGlobalDevice.getIsSupportRf()) {
                String rfTip = String.format(Utility.getResString(R.string.common_schedule_page_rf_description),
                        Utility.getResString(R.string.common_schedule_page_action_type_email));
                schedulePageContentFragment.setTipLineStyle(2, R.color.schedule_rf_line_color, rfTip);
            }
            String noTriggerTip = String.format(Utility.getResString(R.string.common_schedule_page_no_trigger_description),
                    Utility.getResString(R.string.common_schedule_page_action_type_email));
            // The no-trigger row uses the colour of an unselected hour view, so it is shown on
            // every page whatever the device supports.
            schedulePageContentFragment.setTipLineStyle(3, R.color.schedule_hour_view_not_select_color, noTriggerTip);

            mPageFragmentList.add(schedulePageContentFragment);
        }

        ScheduleViewPagerAdapter scheduleViewPagerAdapter = new ScheduleViewPagerAdapter(mPageFragmentList);

        mViewPager.setAdapter(scheduleViewPagerAdapter);
        mViewPager.setOnPageChangeListener(scheduleViewPagerAdapter);
        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 maps Sunday
        // to page 0 and Saturday to page 6, and the pager opens on today.
        int curPageIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        mViewPager.setCurrentItem(curPageIndex);
        scheduleViewPagerAdapter.refreshTab(curPageIndex);

        // Listeners are attached after the pages exist, since each one is tied to a page index.
        setPagerFragmentListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Applies the repeat choice by calling copyTimeTable with the current page and each
        // selected day, then redraws that day.
        setRepeatModeSelectListener(new RepeatModeSelectListener() {
            @Override
            public void onDaysSelect(ArrayList<Integer> selectedDayIndexList) {
                EmailTaskInfo editEmailTaskInfo = mEditChannel.getChannelRemoteManager().getEmailTaskInfo();

                for (int selectedIndex = 0; selectedIndex < selectedDayIndexList.size(); selectedIndex++) {
                    int selectDayIndex = selectedDayIndexList.get(selectedIndex);
                    // The current day is skipped, so it is never copied onto itself.
                    if (selectDayIndex != mCurrentPosition) {
                        editEmailTaskInfo.copyTimeTable(mCurrentPosition, selectDayIndex);
                        refreshScheduleLines(selectDayIndex);
                    }
                }
            }
        });
    }

    /**
     * Leaves at once when either copy is missing or both are equal; otherwise it asks whether to
     * save the changes first.
     */
    @Override
    public void backToLastFragment() {
        EmailTaskInfo glObj = mSelGlobalChannel.getChannelRemoteManager().getEmailTaskInfo();
        EmailTaskInfo editObj = mEditChannel.getChannelRemoteManager().getEmailTaskInfo();

        // Unsaved edits are found by comparing the edit copy with the last loaded or saved copy,
        // which both load and save keep in step.
        if (null == glObj || null == editObj || glObj.equals(editObj)) {
            super.backToLastFragment();
        } else {
            // Yes saves and leaves only once the device accepts the save; No leaves without
            // saving.
            mSafeInfoDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.common_schedule_page_title)
                    .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setEmailScheduleInfo(true);
                        }
                    }).setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the parent's backToLastFragment directly, so this class's
                            // override and its prompt do not run again.
                            EmailScheduleFragment.super.backToLastFragment();
                        }
                    }).create();
            mSafeInfoDialog.show();
        }
    }

    /**
     * Gives each page its own listener carrying its index, so edits land in the right day's slots.
     */
    private void setPagerFragmentListener() {
        if (mPageFragmentList != null) {
            for (int pageIndex = 0; pageIndex < mPageFragmentList.size(); pageIndex++) {
                SchedulePageView schedulePageContentFragment = mPageFragmentList.get(pageIndex);
                schedulePageContentFragment.setOnEditAlarmClickListener(new OnEditAlarmClickListener(pageIndex));
            }
        }
    }

    private void refreshScheduleLines(int fragmentIndex) {
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(0, mEditChannel.getChannelRemoteManager().
                getEmailTaskInfo().getDayTimetableOfTimingMode(fragmentIndex));
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(1, mEditChannel.getChannelRemoteManager().
                getEmailTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, fragmentIndex));
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(2, mEditChannel.getChannelRemoteManager().
                getEmailTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF, fragmentIndex));
    }

    @Override
    protected void onSaveDataButtonClick() {
        // Saves and stays on this screen, in contrast to the save chosen from the leave prompt.
        setEmailScheduleInfo(false);
    }

    @Override
    protected void onRemoveUIHandlerCallbackOnDestroy() {
        // Removes both delegates so a late get or set reply does not run these callbacks after the
        // fragment is destroyed.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_EMAIL_TASK);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_EMAIL_TASK);
    }

    /**
     * Load mode 0 marks loading, -2 a device that could not be opened, -1 a failed or timed-out
     * request, and 1 loaded data.
     */
    private void getEmailTaskData() {
        setLoadMode(0);

        EmailTaskInfo updateData = mSelGlobalChannel.getChannelRemoteManager().getEmailTaskInfo();
        // No cached copy means the device must be asked; the right navigation button stays hidden
        // until data arrives.
        if (null == updateData) {
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_EMAIL_TASK;
            // The JNI call runs on the device handler's thread, and the result comes back later
            // through the delegate registered for GET_EMAIL_TASK.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    // When the device cannot be opened, nothing is sent and the load mode becomes
                    // -2.
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                        return;
                    }

                    // A nonzero return means the request was not issued, so no delegate is
                    // registered.
                    int ret = mSelGlobalChannel.remoteGetEmailTaskInfoJni();
                    if (0 != ret) {
                        setLoadMode(-1);
                    } else {
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                // The reply is read from the global channel and cloned, so editing
                                // never changes the global copy before a successful save.
                                EmailTaskInfo updateData = (EmailTaskInfo)
                                        mSelGlobalChannel.getChannelRemoteManager().getEmailTaskInfo().clone();
                                mEditChannel.getChannelRemoteManager().setEmailTaskInfo(updateData);
                                refreshDataAndItems();
                                setLoadMode(1);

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
        } else {
            // Uses the cached global copy directly, cloned for the same reason as in the success
            // callback.
            mEditChannel.getChannelRemoteManager().setEmailTaskInfo((EmailTaskInfo) updateData.clone());
            setLoadMode(1);
            refreshDataAndItems();
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * isExitAfterSuccess is true only when called from the leave prompt; then a successful save
     * also closes the screen.
     */
    public void setEmailScheduleInfo(final boolean isExitAfterSuccess) {
        if (null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }

        // Sends the edit copy as it stands; nothing is saved when it was never loaded.
        final EmailTaskInfo editEmailTaskInfo = mEditChannel.getChannelRemoteManager().getEmailTaskInfo();
        if (null == editEmailTaskInfo) {
            Log.e(TAG, "(setEncodeInfo) --- editEmailTaskInfo is null");
            return;
        }

        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        // The progress bar is shown before posting and is closed by the callbacks or by
        // showFailAndHideProgress.
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    return;
                }

                // Only the enable flag and the flat hour table are sent.
                int ret = mSelGlobalChannel.remoteSetEmailTaskInfoJni(editEmailTaskInfo.getIsEnable(),
                        editEmailTaskInfo.getTimeTable());
                if (0 != ret) {
                    showFailAndHideProgress();
                } else {
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_SET_EMAIL_TASK, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            // After the device accepts the save, the edit copy is cloned into the
                            // global copy, so a later backToLastFragment sees them as equal and
                            // does not prompt.
                            EmailTaskInfo updateData = (EmailTaskInfo)
                                    mEditChannel.getChannelRemoteManager().getEmailTaskInfo().clone();
                            mSelGlobalChannel.getChannelRemoteManager().setEmailTaskInfo(updateData);
                            // Leaving hides the progress at once; staying lets it remain visible
                            // for its minimum time before hiding.
                            if (isExitAfterSuccess) {
                                mDescriptionProgressBar.hideImmediately();
                                EmailScheduleFragment.super.backToLastFragment();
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
