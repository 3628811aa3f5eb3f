/*
 * Edits a channel's weekly push-notification schedule as seven day pages, each showing hour lines
 * for motion and RF alarms. The schedule comes from the global channel's push task info, fetched
 * from the device once if it is absent, and is cloned onto mEditChannel. Every edit, whether from
 * the hour picker or from copying to repeat days, changes only that clone. Saving sends the
 * clone's enable flag and timetable from the device thread, and only the success callback clones
 * it back into the global channel. Results arrive through UI-handler delegates keyed by command,
 * which are removed on destroy.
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
import com.android.bc.sdkdata.remoteConfig.Schedule.PushTaskInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment for push schedule page.
 */
public class PushScheduleFragment extends ScheduleBaseFragment
{

    private static final String TAG = "PushScheduleFragment";
    /**
     * Picker dialog for the hour edit in progress; each edit click replaces it with the instance
     * from getScheduleHourPickerFragment and gives it fresh listeners.
     */
    private ScheduleHourPickerFragment      mScheduleHourPickerFragment = null;

    /**
     * Entry point for loading: reads the cached schedule or starts a device fetch through
     * getPushTaskData.
     */
    @Override
    protected void onGetData()
    {
        // Check mSelGlobalChannel.
        if (null == mSelGlobalChannel)
        {
            // Without the global channel there is no source schedule, so the pages stay unbuilt.
            Log.e(TAG, "(onGetData) --- mSelGlobalChannel is null");
            return;
        }

        // Set the load mode to loading before get data.
        setLoadMode(0);

        // Get push task info.
        getPushTaskData();
    }

    /**
     * Refresh mPageFragmentList.
     */
    @Override
    protected void refreshDataAndItems()
    {
        super.refreshDataAndItems();
        // Every page reads its hour lines from mEditChannel's push task info, so nothing can be
        // built until getPushTaskData has set that copy.
        if (null == mEditChannel)
        {
            Log.e(TAG, "(refreshDataAndItems) --- mEditChannel is null");
            return;
        }

        // Create fragment list for view pager, one page per day of the week.
        if (!mPageFragmentList.isEmpty())
        {
            // The list is rebuilt from scratch on each refresh, so old pages and their listeners
            // are dropped instead of being added to.
            mPageFragmentList.clear();
        }
        // The same push-action wording fills the placeholder of the shared page tip, so one string
        // is formatted once and reused for all seven pages.
        String tipText = String.format(Utility.getResString(R.string.common_schedule_page_settings_tip),
                Utility.getResString(R.string.common_schedule_page_action_type_push));
        // Page index i is the day index passed to getDayTimetableByAlarmInType, and it also
        // indexes the timetable as i * 24 + hour.
        for (int i = 0; i < 7; i++)
        {
            SchedulePageView pageContentFragment = new SchedulePageView(this.getContext());
            pageContentFragment.setTipText(tipText);

            // Set schedule day lines: line 0 is motion, line 1 is rf, line 2 is no trigger.
            if (mEditDevice.getIsSupportMotion())
            {
                pageContentFragment.setScheduleDayLineStyle(0,
                        R.color.schedule_motion_line_color, R.drawable.schedule_motion);
                pageContentFragment.setScheduleDayLineInfo(0,
                        mEditChannel.getChannelRemoteManager().getPushTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD,
                                i));
                String tipRecordText = String.format(Utility.getResString(R.string.common_schedule_page_md_description),
                        Utility.getResString(R.string.common_schedule_page_action_type_push));
                pageContentFragment.setTipLineStyle(0,
                        R.color.schedule_motion_line_color, tipRecordText);
            }
            if (mEditDevice.getIsSupportRf())
            {
                pageContentFragment.setScheduleDayLineStyle(1,
                        R.color.schedule_rf_line_color, R.drawable.schedule_rf);
                pageContentFragment.setScheduleDayLineInfo(1,
                        mEditChannel.getChannelRemoteManager().getPushTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF,
                                i));
                String tipRfText = String.format(Utility.getResString(R.string.common_schedule_page_rf_description),
                        Utility.getResString(R.string.common_schedule_page_action_type_push));
                pageContentFragment.setTipLineStyle(1,
                        R.color.schedule_rf_line_color, tipRfText);
            }
            String notTriggerText = String.format(Utility.getResString(R.string.common_schedule_page_no_trigger_description),
                    Utility.getResString(R.string.common_schedule_page_action_type_push));
            pageContentFragment.setTipLineStyle(2,
                    R.color.schedule_hour_view_not_select_color, notTriggerText);
            mPageFragmentList.add(pageContentFragment);
        }
        // The adapter takes the finished page list and also acts as the page-change listener, so
        // it can keep the day tabs in step with swipes.
        ScheduleViewPagerAdapter adapter = new ScheduleViewPagerAdapter(mPageFragmentList);

        // Set adapter and listener for view pager.
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(adapter);

        // Set current item.
        int currentIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives page 0
        // to 6; on a Wednesday (4) the pager opens page 3.
        mViewPager.setCurrentItem(currentIndex);
        // Refresh tab item state.
        adapter.refreshTab(currentIndex);

        // Set listener.
        setPagerFragmentListener();
    }

    /**
     * Adds the repeat-mode handler on top of the base listeners.
     */
    @Override
    protected void setListener()
    {
        super.setListener();

        setRepeatModeSelectListener(new RepeatModeSelectListener()
        {
            // Copies the day on screen to each chosen day. With mCurrentPosition 1 and selection
            // [1, 3, 5], only days 3 and 5 are overwritten and redrawn; day 1 is skipped so it is
            // not copied onto itself.
            @Override
            public void onDaysSelect(ArrayList<Integer> selDaysList)
            {
                // Copy data to other days of the week which selected.
                PushTaskInfo editPushTaskInfo = mEditChannel.getChannelRemoteManager().getPushTaskInfo();
                for (int i = 0; i < selDaysList.size(); i++)
                {
                    int fragmentIndex = selDaysList.get(i);
                    if (fragmentIndex != mCurrentPosition)
                    {
                        // The copy goes into the edit clone only, so it reaches the device only
                        // through a later save.
                        editPushTaskInfo.copyTimeTable(mCurrentPosition, fragmentIndex);

                        // Refresh schedule page.
                        refreshScheduleLines(fragmentIndex);
                    }
                }
            }
        });

    }

    // Set listener for fragments in view pager.
    private void setPagerFragmentListener()
    {
        // Gives each page a listener bound to its own index, so a picker opened from page i writes
        // back to day i.
        if (null != mPageFragmentList)
        {
            for (int i = 0; i < mPageFragmentList.size(); i++)
            {
                SchedulePageView pageFragment = mPageFragmentList.get(i);
                pageFragment.setOnEditAlarmClickListener(new OnEditAlarmClickListener(i));
            }
        }
    }

    // Refresh schedule lines after edit.
    private void refreshScheduleLines(int fragmentIndex)
    {
        // Reloads both the motion and the RF lines of one page from the edit clone after that
        // day's timetable has changed.
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(0,
                mEditChannel.getChannelRemoteManager().getPushTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD,
                        fragmentIndex));
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(1,
                mEditChannel.getChannelRemoteManager().getPushTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF,
                        fragmentIndex));
    }

    /**
     * Saves while staying on the page; the back prompt saves with an exit instead.
     */
    @Override
    protected void onSaveDataButtonClick()
    {
        setPushTaskInfo(false);
    }

    /**
     * Removes the get and set delegates so that a late device reply does not run callbacks on a
     * destroyed fragment.
     */
    @Override
    protected void onRemoveUIHandlerCallbackOnDestroy()
    {
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_PUSH_TASK);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_PUSH_TASK);
    }

    /**
     * Leaves at once when there is nothing to compare or the edit clone still equals the global
     * copy. Otherwise it asks whether to save: yes saves and leaves after success, no leaves and
     * drops the edits.
     */
    @Override
    public void backToLastFragment()
    {
        // Check equal of push task info of mEditChannel and mSelGlobalChannel.
        PushTaskInfo globalPushTaskInfo = mSelGlobalChannel.getChannelRemoteManager().getPushTaskInfo();
        PushTaskInfo editPushTaskInfo = mEditChannel.getChannelRemoteManager().getPushTaskInfo();
        if (null == globalPushTaskInfo || null == editPushTaskInfo
                || globalPushTaskInfo.equals(editPushTaskInfo))
        {
            super.backToLastFragment();
            return;
        }

        mSafeInfoDialog = new AlertDialog.Builder(this.getContext())
                .setTitle(R.string.common_schedule_page_title)
                .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        setPushTaskInfo(true);
                    }
                })
                .setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Calls the base back navigation directly, skipping this class's override,
                        // which would only show the prompt again.
                        PushScheduleFragment.super.backToLastFragment();
                    }
                })
                .create();
        mSafeInfoDialog.show();
    }

    // Get push task data.
    private void getPushTaskData()
    {
        // A non-null global schedule has already been loaded, so it is reused without asking the
        // device.
        PushTaskInfo globalPushTaskInfo = mSelGlobalChannel.getChannelRemoteManager().getPushTaskInfo();
        if (null != globalPushTaskInfo)
        {
            // Read data from global variable.
            PushTaskInfo pushTaskInfo = (PushTaskInfo) globalPushTaskInfo.clone();
            // Editing works on a clone, so the global copy stays the saved state that
            // backToLastFragment compares against.
            mEditChannel.getChannelRemoteManager().setPushTaskInfo(pushTaskInfo);

            // Refresh data and items.
            setLoadMode(1);
            refreshDataAndItems();

            // Show save button.
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        }
        else
        {
            // Just show loading at the beginning.
            setLoadMode(0);
            // The save button stays hidden until a schedule exists to save.
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            // Get push task from device.
            final BC_CMD_E E_BC_CMD_GET_HIDE_CONFIG = BC_CMD_E.E_BC_CMD_GET_PUSH_TASK;
            // Device calls run on the device's handler thread, and the results come back through
            // the UI handler delegate registered below.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // When the device cannot be opened, the page is set to mode -2, kept apart
                    // from the -1 used for request failures.
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice))
                    {
                        setLoadMode(-2);
                        return;
                    }

                    int ret = 0;
                    // A non-zero return means the request was not sent, so no delegate is
                    // registered and the page shows the failure mode.
                    ret = mSelGlobalChannel.remoteGetPushTaskInfoJni();
                    if (0 != ret)
                    {
                        setLoadMode(-1);
                        return;
                    }

                    // Set UI callback.
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(E_BC_CMD_GET_HIDE_CONFIG, new ICallbackDelegate()
                    {
                        // Clones whatever the global channel holds when the reply arrives into the
                        // edit channel, then builds the pages and shows the save button.
                        @Override
                        public void successCallback(Object o, int commandId)
                        {
                            // Read data from global variable.
                            PushTaskInfo pushTaskInfo = (PushTaskInfo) (mSelGlobalChannel.getChannelRemoteManager().getPushTaskInfo()).clone();
                            mEditChannel.getChannelRemoteManager().setPushTaskInfo(pushTaskInfo);

                            // Refresh data and items.
                            refreshDataAndItems();
                            setLoadMode(1);

                            // Show save button.
                            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void failCallback(Object o, int commandId)
                        {
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object o, int commandId)
                        {
                            setLoadMode(-1);
                        }
                    });

                }
            });
        }
    }

     /**
      * Sends the edited schedule to the device. When isExitAfterSuccess is true, a successful save
      * also leaves the page, as the back prompt's yes button uses.
      */
     public void setPushTaskInfo(final boolean isExitAfterSuccess)
     {
         // Each of the three objects is dereferenced on the device thread or in the callbacks, so
         // the save is abandoned when any is missing.
         if (null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice)
         {
             Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
             return;
         }

         // Get data from editChannel.
         final PushTaskInfo editPushTaskInfo = mEditChannel.getChannelRemoteManager().getPushTaskInfo();
         if (editPushTaskInfo == null)
         {
             Log.e(TAG, "(setEncodeInfo) --- editPushTaskInfo is null");
             return;
         }

         // The progress bar is shown before posting, and every failure path below goes through
         // showFailAndHideProgress.
         mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
         mSelGlobalDevice.postRunnableInDeviceThread(new Runnable()
         {
             @Override
             public void run()
             {
                 // When opening fails, the request returns with no further handling here.
                 if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice))
                 {
                     return;
                 }

                 // Set push task info to device.
                 int ret = 0;
                 // Only the enable flag and the flat timetable array are sent; the array holds 24
                 // entries per day, indexed day * 24 + hour.
                 ret = mSelGlobalChannel.remoteSetPushTaskInfoJni(editPushTaskInfo.getIsEnable(),
                         editPushTaskInfo.getTimeTable());
                 if (ret != 0)
                 {
                     showFailAndHideProgress();
                     return;
                 }

                 // Set UI callback.
                 GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_SET_PUSH_TASK, new ICallbackDelegate()
                 {
                     // Only a confirmed success makes the edit clone the new global state, which
                     // brings the two copies back to equal for the next back check.
                     @Override
                     public void successCallback(Object o, int commandId)
                     {
                         // Set data to global channel.
                         PushTaskInfo pushTaskInfo = (PushTaskInfo) (mEditChannel.getChannelRemoteManager().getPushTaskInfo()).clone();
                         mSelGlobalChannel.getChannelRemoteManager().setPushTaskInfo(pushTaskInfo);

                         if (isExitAfterSuccess)
                         {
                             // The fragment navigates back first and then hides the progress bar
                             // at once; on a save without exit the bar stays up at least its
                             // minimum time.
                             PushScheduleFragment.super.backToLastFragment();
                             mDescriptionProgressBar.hideImmediately();
                         }
                         else
                         {
                             mDescriptionProgressBar.hideAfterMinimumTime();
                         }
                     }

                     @Override
                     public void failCallback(Object o, int commandId)
                     {
                         showFailAndHideProgress();
                     }

                     @Override
                     public void timeoutCallback(Object o, int commandId)
                     {
                         showFailAndHideProgress();
                     }
                 });
             }
         });
     }

    /**
     * Opens the hour picker for one day page: the first edit button edits motion hours and the
     * second edits RF hours, each changing one alarm-type bit per hour in the edit clone's
     * timetable.
     */
    private class OnEditAlarmClickListener implements SchedulePageView.OnEditAlarmClickListener
    {
        /**
         * Day page index from 0 to 6, fixed when setPagerFragmentListener creates the listener.
         */
        private int mFragmentIndex = 0;
        /**
         * Hours of the chosen alarm type that are enabled for this day, passed to the picker as
         * its starting state.
         */
        private List<Boolean> hoursSelectedList;

        /**
         * Construct for OnEditAlarmClickListener.
         * @param fragmentIndex the page position in view pager (0 - 6).
         */
        public OnEditAlarmClickListener(int fragmentIndex)
        {
            mFragmentIndex = fragmentIndex;
            hoursSelectedList = new ArrayList<>();
        }

        @Override
        public void onEditScheduleOneClick()
        {
            // The motion bit is the one edited here, with the motion icon, title and hour
            // background.
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_motion);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_md);
            hoursSelectedList = mEditChannel.getChannelRemoteManager().getPushTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD,
                    mFragmentIndex);
            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_motion_hour_background);
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener()
            {
                @Override
                public void onHourClick(View view, int position)
                {

                }

                @Override
                public void onAllHoursClick(boolean allSelected)
                {

                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener()
            {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList)
                {
                    // Only a full day of exactly 24 entries is written back; any other list leaves
                    // the timetable unchanged.
                    if (null == hoursEnableList || hoursEnableList.size() != 24)
                    {
                        return;
                    }
                    // Entries are read and written in place in the edit clone's timetable. For day
                    // 2, hour 5 the slot is 2 * 24 + 5 = 53.
                    for (int i = 0; i < 24; i++)
                    {
                        // Get hour state.
                        int hourState = mEditChannel.getChannelRemoteManager().getPushTaskInfo().getTimeTable()[mFragmentIndex *
                                24 + i];

                        // A selected hour sets the motion bit. An hour holding the invalid marker
                        // is replaced by the motion value alone rather than ORed, so the marker's
                        // own bits never mix with alarm bits.
                        if (hoursEnableList.get(i))
                        {
                            // Hour is selected.
                            if (hourState == mEditChannel.getChannelRemoteManager().getPushTaskInfo().getInvalid())
                            {
                                // If hour state is invalid, reset the value.
                                hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                            }
                            else
                            {
                                // If hour state is not invalid, by "Or" you can get the value you want to put.
                                hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                            }
                        }
                        else
                        {
                            // Hour is not selected.
                            // Get the result of this BC_ALARM_IN_TYPE and hour before.
                            hourState &= ~BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                        }

                        // No alarm type left, mark the hour as invalid.
                        if (hourState == 0)
                        {
                            // Once every alarm-type bit is cleared, the hour holds the invalid
                            // marker instead of 0. For example, an hour with only the motion bit
                            // set, once unselected, becomes 0 and then the marker.
                            hourState = mEditChannel.getChannelRemoteManager().getPushTaskInfo().getInvalid();
                        }
                        mEditChannel.getChannelRemoteManager().getPushTaskInfo().getTimeTable()[mFragmentIndex *
                                24 + i] = hourState;
                    }

                    // Refresh pager fragment.
                    refreshScheduleLines(mFragmentIndex);

                    // Redraws the edited page, then closes the picker.
                    hideCalendarFragment();
                }
            });
            // Keeps the picker instance across activity recreation; it is shown under its class
            // name as the fragment tag.
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fragmentManager, mScheduleHourPickerFragment.getClass().getName());
        }

        @Override
        public void onEditScheduleTwoClick()
        {
            // Same flow as the motion editor, but using the RF bit, the RF icon, the alarm title
            // and the RF hour background.
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_rf);
            mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_alarm);
            hoursSelectedList = mEditChannel.getChannelRemoteManager().getPushTaskInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_RF,
                    mFragmentIndex);
            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_rf_hour_background);
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener()
            {
                @Override
                public void onHourClick(View view, int position)
                {

                }

                @Override
                public void onAllHoursClick(boolean allSelected)
                {

                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener()
            {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList)
                {
                    // Lists that are null or not exactly 24 long are ignored, as in the motion
                    // editor.
                    if (null == hoursEnableList || hoursEnableList.size() != 24)
                    {
                        return;
                    }
                    for (int i = 0; i < 24; i++)
                    {
                        // Get hour state.
                        int hourState = mEditChannel.getChannelRemoteManager().getPushTaskInfo().getTimeTable()[mFragmentIndex *
                                24 + i];

                        // A selected hour sets the RF bit, replacing the invalid marker rather
                        // than ORing with it; an unselected hour clears only the RF bit, so any
                        // motion bit in the same hour is kept.
                        if (hoursEnableList.get(i))
                        {
                            // Hour is selected.
                            if (hourState == mEditChannel.getChannelRemoteManager().getPushTaskInfo().getInvalid())
                            {
                                // If hour state is invalid, reset the value.
                                hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                            }
                            else
                            {
                                // If hour state is not invalid, by "Or" you can get the value you want to put.
                                hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                            }
                        }
                        else
                        {
                            // Hour is not selected.
                            // Get the result of this BC_ALARM_IN_TYPE and hour before.
                            hourState &= ~BC_ALARM_IN_TYPE.BC_ALARM_IN_RF.getValue();
                        }

                        // No alarm type left, mark the hour as invalid.
                        if (hourState == 0)
                        {
                            // An hour left with no alarm-type bits gets the invalid marker, the
                            // same encoding the motion editor writes.
                            hourState = mEditChannel.getChannelRemoteManager().getPushTaskInfo().getInvalid();
                        }
                        mEditChannel.getChannelRemoteManager().getPushTaskInfo().getTimeTable()[mFragmentIndex *
                                24 + i] = hourState;
                    }

                    // Refresh pager fragment.
                    refreshScheduleLines(mFragmentIndex);

                    hideCalendarFragment();
                }
            });
            // Retained and shown like the motion picker.
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fragmentManager, mScheduleHourPickerFragment.getClass().getName());
        }

        @Override
        public void onEditScheduleThreeClick()
        {

        }
    }

}
