/*
 * Lets the user view and edit a channel's weekly recording schedule as seven day pages, each
 * showing up to three hour lines (timed, motion and alarm-input recording). The schedule comes
 * from the global channel's cached RecordScheduleInfo or is requested from the device, and a
 * clone() of it is stored on the edit channel. The hour pickers and the copy-to-days action write
 * only into the edit copy's time table, at cell day * 24 + hour. Saving sends that table to the
 * device, and a successful save clones it back onto the global channel. Device replies come back
 * through ICallbackDelegate objects registered with the UI handler per command, which are removed
 * when the fragment is destroyed.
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
import com.android.bc.sdkdata.remoteConfig.Schedule.RecordScheduleInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on the base class for the shared state it reads (mSelGlobalDevice, mSelGlobalChannel,
 * mEditDevice, mEditChannel, mPageFragmentList, mViewPager, mCurrentPosition) and for the
 * load-mode, progress and dialog helpers.
 */
public class RecordScheduleFragment extends ScheduleBaseFragment
{
    /**
     * Holds the most recent picker returned by getScheduleHourPickerFragment(), reassigned on
     * every edit click.
     */
    private ScheduleHourPickerFragment mScheduleHourPickerFragment;

    /**
     * Kept as fields so onRemoveUIHandlerCallbackOnDestroy can unregister the same instances that
     * were added for the GET and SET record-schedule commands.
     */
    private ICallbackDelegate mGetRecordScheduleListener;
    private ICallbackDelegate mSetRecordScheduleListener;

    private static final String TAG = "RecordScheduleFragment";

    /**
     * Returns without loading when no global channel is selected; otherwise hides the channel
     * switcher, so the page stays on one channel, and starts loading.
     */
    @Override
    protected void onGetData()
    {
        if (mSelGlobalChannel == null)
        {
            Log.e(TAG, "(onGetData) --- mSelGlobalChannel is null");
            return;
        }
        //动态隐藏通道切换框
        mBCNavigationBar.getChannelSelLayout().setVisibility(View.GONE);
        getRecordScheduleData();
    }

    /**
     * Rebuilds all seven day pages from the edit channel's schedule and returns early if the edit
     * channel is null, so it must run only after the edit copy has been set.
     */
    @Override
    protected void refreshDataAndItems()
    {
        super.refreshDataAndItems();
        if (mEditChannel == null)
        {
            Log.e(TAG, "(refreshDataAndItems) --- mEditChannel is null");
            return;
        }
        // Pages are rebuilt from scratch on each refresh, so old views are dropped rather than
        // appended to.
        if (mPageFragmentList.size() != 0)
        {
            //清除原始schedule对象
            mPageFragmentList.clear();
        }

        // Page i maps to day index i of the schedule, and the same index selects the day's 24-hour
        // slice in the time table.
        for (int i = 0; i < 7; i++)
        {
            //创建schedulePageContentFragment
            SchedulePageView schedulePageContentFragment = new SchedulePageView(this.getContext());
            //设置说明tip
            schedulePageContentFragment.setTipText(Utility.getResString(R.string.recording_schedule_page_tip));
            // 设置定时录像
            if (mSelGlobalDevice.getIsSupportTimingRecordFromSDK())
            {
                // Line slot 0 is the timed-recording line, shown only when the device reports
                // timed-recording support; slots 1 and 2 are motion and alarm-input lines.
                schedulePageContentFragment.setScheduleDayLineStyle(
                        0,
                        R.color.schedule_email_timing_line_color,
                        R.drawable.schedule_interval);
                schedulePageContentFragment.setScheduleDayLineInfo(
                        0,
                        mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getDayTimetableOfTimingMode(i));
            }

            // 设置动测录像
            if (mEditDevice.getIsSupportMotion())
            {
                // The motion line is gated by mEditDevice here, while its tip line below checks
                // mSelGlobalDevice.
                schedulePageContentFragment.setScheduleDayLineStyle(
                        1,
                        R.color.schedule_motion_line_color,
                        R.drawable.schedule_motion);
                schedulePageContentFragment.setScheduleDayLineInfo(
                        1,
                        mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, i));
            }

            // 设置报警录像
            if (mSelGlobalDevice.getAlarmInPortCount() > 0)
            {
                // The alarm-input line appears only when the device has at least one alarm-input
                // port, and shows the hours whose cells carry the BC_ALARM_IN_IO type.
                schedulePageContentFragment.setScheduleDayLineStyle(
                        2,
                        R.color.schedule_rf_line_color,
                        R.drawable.schedule_rf);
                schedulePageContentFragment.setScheduleDayLineInfo(
                        2,
                        mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_IO, i));
            }

            // 定时录像
            if (mSelGlobalDevice.getIsSupportTimingRecordFromSDK())
            {
                String timerTip = Utility.getResString(R.string.recording_schedule_page_timing_description);
                // Tip slots 0 to 2 follow the same support checks as the hour lines, while slot 3,
                // the "no recording" legend, is always added.
                schedulePageContentFragment.setTipLineStyle(0,
                        R.color.schedule_email_timing_line_color,
                        timerTip);
            }
            // 动测录像
            if(mSelGlobalDevice.getIsSupportMotion())
                schedulePageContentFragment.setTipLineStyle(1,
                        R.color.schedule_motion_line_color,
                        Utility.getResString(R.string.recording_schedule_page_md_description));
            // 报警录像
            if (mSelGlobalDevice.getAlarmInPortCount() > 0)
                schedulePageContentFragment.setTipLineStyle(2,
                        R.color.schedule_rf_line_color,
                        Utility.getResString(R.string.recording_schedule_page_rf_description));
            // 无计划
            schedulePageContentFragment.setTipLineStyle(3,
                    R.color.schedule_hour_view_not_select_color,
                    Utility.getResString(R.string.recording_schedule_page_no_record_description));

            // The page's position in this list is the day index that OnEditAlarmClickListener and
            // refreshScheduleLines use later.
            mPageFragmentList.add(schedulePageContentFragment);
        }
        // One adapter serves as both the pager adapter and its page-change listener, so tab
        // highlighting follows swipes.
        ScheduleViewPagerAdapter scheduleViewPagerAdapter = new ScheduleViewPagerAdapter(mPageFragmentList);
        mViewPager.setAdapter(scheduleViewPagerAdapter);
        mViewPager.setOnPageChangeListener(scheduleViewPagerAdapter);
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one opens
        // today's page, with Sunday as page 0; on a Wednesday (4) the pager opens page 3.
        int pageIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        mViewPager.setCurrentItem(pageIndex);
        scheduleViewPagerAdapter.refreshTab(pageIndex);
        // Listeners are attached after the list is rebuilt, because each refresh creates new page
        // views that have no click listeners.
        setPagerFragmentListener();
    }

    /**
     * Adds the repeat action: the current page's day schedule is copied onto every other selected
     * day.
     */
    @Override
    protected void setListener()
    {
        super.setListener();
        setRepeatModeSelectListener(new RepeatModeSelectListener()
        {
            @Override
            public void onDaysSelect(ArrayList<Integer> selectedDayIndexList)
            {
                RecordScheduleInfo editRecordScheduleInfo = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo();
                for (int i = 0; i < selectedDayIndexList.size(); i++)
                {
                    int selectDayIndex = selectedDayIndexList.get(i);
                    // The current day is skipped, since copying a day onto itself would change
                    // nothing; for example, on page 1 with [1, 3, 5] selected, only days 3 and 5
                    // are overwritten and redrawn.
                    if (selectDayIndex != mCurrentPosition)
                    {
                        editRecordScheduleInfo.copyTimeTable(mCurrentPosition, selectDayIndex);
                        refreshScheduleLines(selectDayIndex);
                    }
                }
            }
        });
    }

    /**
     * Non-IPC devices leave at once. For IPC devices, unsaved edits (edit copy not equal to the
     * global copy) bring up a save prompt first.
     */
    @Override
    public void backToLastFragment()
    {
        if (!mSelGlobalDevice.getIsIPCDevice())
            super.backToLastFragment();
        else
        {
            RecordScheduleInfo glObj = mSelGlobalChannel.getChannelRemoteManager().getRecordScheduleInfo();
            RecordScheduleInfo editObj = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo();
            // A missing copy on either side is treated as nothing to save, so the user can always
            // leave when loading has failed.
            if (glObj == null || editObj == null || glObj.equals(editObj))
                super.backToLastFragment();
            else
            {
                mSafeInfoDialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.common_schedule_page_title)
                        .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                        .setPositiveButton(
                                R.string.common_dialog_yes_button,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        setRecordScheduleInfo(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.common_dialog_no_button,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Calls the base implementation directly, so declining
                                        // does not run this override again and show the prompt a
                                        // second time.
                                        RecordScheduleFragment.super.backToLastFragment();
                                    }
                                }).create();
                mSafeInfoDialog.show();
            }
        }
    }

    /**
     * Gives each page a listener bound to its own index, so edits from a page change only that
     * day's cells.
     */
    private void setPagerFragmentListener()
    {
        if (mPageFragmentList == null)
        {
            return;
        }
        for (int i = 0; i < mPageFragmentList.size(); i++)
        {
            SchedulePageView schedulePageContentFragment = mPageFragmentList.get(i);
            schedulePageContentFragment.setOnEditAlarmClickListener(new OnEditAlarmClickListener(i));
        }
    }

    /**
     * Redraws all three hour lines of one page from the edit copy, whether or not the device
     * supports each line type, unlike refreshDataAndItems.
     */
    private void refreshScheduleLines(int fragmentIndex)
    {
        //定时录像
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(
                0,
                mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getDayTimetableOfTimingMode(fragmentIndex));
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(
                1,
                mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, fragmentIndex));
        //报警录像
        mPageFragmentList.get(fragmentIndex).setScheduleDayLineInfo(
                2,
                mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_IO, fragmentIndex));
    }

    /**
     * Saves without leaving the page; only the back-prompt path saves and then exits.
     */
    @Override
    protected void onSaveDataButtonClick()
    {
        setRecordScheduleInfo(false);
    }

    /**
     * Unregisters both reply delegates so that device replies arriving after destruction are no
     * longer routed to this fragment.
     */
    @Override
    protected void onRemoveUIHandlerCallbackOnDestroy()
    {
        GlobalApplication.getInstance()
                .getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_RECORDSCHED, mGetRecordScheduleListener);
        GlobalApplication.getInstance()
                .getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_RECORDSCHED, mSetRecordScheduleListener);
    }

    /**
     * Uses the global channel's cached schedule when there is one; otherwise it asks the device on
     * the device handler thread and waits for the GET reply. Load modes set here: 0 while loading,
     * 1 when shown, -1 on request failure or timeout, -2 when the device cannot be opened.
     */
    private void getRecordScheduleData()
    {
        if (mSelGlobalDevice.getIsIPCDevice())
            setLoadMode(0);
        RecordScheduleInfo updateData = mSelGlobalChannel.getChannelRemoteManager().getRecordScheduleInfo();
        if (updateData != null)
        {
            // IPC devices always take a fresh clone, dropping earlier unsaved edits; other devices
            // keep an existing edit copy and clone only when it is missing.
            if (mSelGlobalDevice.getIsIPCDevice() || mEditChannel.getChannelRemoteManager().getRecordScheduleInfo() == null)
                mEditChannel.getChannelRemoteManager().setRecordScheduleInfo((RecordScheduleInfo) updateData.clone());
            setLoadMode(1);
            refreshDataAndItems();
            if (mSelGlobalDevice.getIsIPCDevice())
                mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        }
        else
        {
            // IPC devices have already entered mode 0 above, so only other devices set it here;
            // the save button stays hidden until data arrives.
            if (!mSelGlobalDevice.getIsIPCDevice())
                setLoadMode(0);
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);
            // Opening the device and sending the request run on the device's own handler, not the
            // UI thread.
            mSelGlobalDevice
                    .getDeviceHandler()
                    .post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice))
                                setLoadMode(-2);
                            else
                            {
                                // A non-zero return means the request was not sent, so no reply
                                // delegate is registered.
                                int ret = mSelGlobalChannel.remoteGetRecordScheduleInfoJni();
                                if (ret != 0)
                                    setLoadMode(-1);
                                else
                                {
                                    // On success the reply has already updated the global
                                    // channel's schedule, and the handler clones it into the edit
                                    // copy before redrawing.
                                    mGetRecordScheduleListener = new ICallbackDelegate()
                                    {
                                        @Override
                                        public void successCallback(Object obj, int ret)
                                        {
                                            RecordScheduleInfo updateData = (RecordScheduleInfo) mSelGlobalChannel.getChannelRemoteManager()
                                                    .getRecordScheduleInfo()
                                                    .clone();
                                            mEditChannel.getChannelRemoteManager().setRecordScheduleInfo(updateData);
                                            refreshDataAndItems();
                                            setLoadMode(1);
                                            if (mSelGlobalDevice.getIsIPCDevice())
                                                mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void failCallback(Object obj, int ret)
                                        {
                                            setLoadMode(-1);
                                        }

                                        @Override
                                        public void timeoutCallback(Object obj, int ret)
                                        {
                                            setLoadMode(-1);
                                        }
                                    };
                                    // Registers the delegate under the GET record-schedule
                                    // command, which is how the UI handler routes the device's
                                    // reply to it.
                                    GlobalApplication.getInstance()
                                            .getUIHandler()
                                            .addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_GET_RECORDSCHED, mGetRecordScheduleListener);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the edit copy's enable flag and time table to the device. When isExitAfterSuccess is
     * true, a successful save also leaves the page; this is the back-prompt's "yes" path.
     */
    public void setRecordScheduleInfo(final boolean isExitAfterSuccess)
    {
        if (null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice)
        {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }
        // The edit copy is captured here, but its table is read on the device thread when the
        // request is built, so edits made before that point are included.
        final RecordScheduleInfo editRecordScheduleInfo = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo();
        if (editRecordScheduleInfo == null)
        {
            Log.e(TAG, "(setRecordScheduleInfo) --- editRecordScheduleInfo is null");
            return;
        }
        //显示正在设置的文字
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        // The progress bar is shown before posting and is hidden by the reply callbacks or by
        // showFailAndHideProgress.
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice))
                {
                    // Returns 0 when the request was issued; any other value is reported as a
                    // failure at once.
                    int ret = mSelGlobalChannel.remoteSetRecordSchedule(
                            editRecordScheduleInfo.getIsEnable(),
                            editRecordScheduleInfo.getTimeTable());
                    if (ret != 0)
                    {
                        showFailAndHideProgress();
                    }
                    else
                    {
                        // Registered after the request is sent, under the SET record-schedule
                        // command.
                        mSetRecordScheduleListener = new ICallbackDelegate()
                        {
                            @Override
                            public void successCallback(Object obj, int ret)
                            {
                                // Copying the saved edit copy onto the global channel makes the
                                // two equal, so backToLastFragment no longer prompts for the saved
                                // state.
                                RecordScheduleInfo updateData = (RecordScheduleInfo) mEditChannel.getChannelRemoteManager()
                                        .getRecordScheduleInfo()
                                        .clone();
                                mSelGlobalChannel.getChannelRemoteManager().setRecordScheduleInfo(updateData);
                                // Exiting calls the base back method directly, skipping the
                                // unsaved-changes check in this class's override.
                                if (isExitAfterSuccess)
                                {
                                    mDescriptionProgressBar.hideImmediately();
                                    RecordScheduleFragment.super.backToLastFragment();
                                }
                                else
                                    mDescriptionProgressBar.hideAfterMinimumTime();
                            }

                            @Override
                            public void failCallback(Object obj, int ret)
                            {
                                showFailAndHideProgress();
                            }

                            @Override
                            public void timeoutCallback(Object obj, int ret)
                            {
                                showFailAndHideProgress();
                            }
                        };
                        GlobalApplication.getInstance()
                                .getUIHandler()
                                .addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_SET_RECORDSCHED, mSetRecordScheduleListener);
                    }
                }
            }
        });
    }

    /**
     * Handles the three edit buttons of one day page. Each opens an hour picker seeded from that
     * day's cells and writes the chosen hours back into the edit copy's time table when Done is
     * pressed.
     */
    private class OnEditAlarmClickListener implements SchedulePageView.OnEditAlarmClickListener
    {
        /**
         * Day index of the page this listener belongs to, fixed at construction.
         */
        private int mFragmentIndex = 0;
        private List<Boolean> hoursSelectedList;

        public OnEditAlarmClickListener(int fragmentIndex)
        {
            mFragmentIndex = fragmentIndex;
            hoursSelectedList = new ArrayList<>();
        }

        /**
         * Edits the timed-recording hours; the picker title depends on timed-recording support and
         * on whether the device is an IPC.
         */
        @Override
        public void onEditScheduleOneClick()
        {
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_interval);
            if (mSelGlobalDevice.getIsSupportTimingRecordFromSDK() && mSelGlobalDevice.getIsIPCDevice())
            {
                mScheduleHourPickerFragment.setTitleTextStringRes(R.string.recording_schedule_page_timing_tip);
            }
            else if (mSelGlobalDevice.getIsSupportTimingRecordFromSDK())
                mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_timer);

            // Seeds the picker with the day's timed-mode flags taken from the edit copy.
            hoursSelectedList = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo()
                    .getDayTimetableOfTimingMode(mFragmentIndex);

            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.email_schedule_timing_selector);
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener()
            {
                @Override
                public void onHourClick(View view, int hourIndex)
                {
                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected)
                {
                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener()
            {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList)
                {
                    // Any result other than exactly 24 flags is ignored, so the table is left
                    // unchanged.
                    if (hoursEnableList == null || hoursEnableList.size() != 24)
                        return;
                    for (int i = 0; i < 24; i++)
                    {
                        // Cell index is day * 24 + hour; for day 2 at hour 5 this is 53.
                        int hourState = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getTimeTable()[mFragmentIndex * 24 + i];
                        // A selected hour is written as 0. A deselected hour that was 0 becomes
                        // getInvalid(); any other value stays as it was. So an hour holding the
                        // motion value becomes 0 when timing is selected.
                        if (hoursEnableList.get(i))
                        {
                            hourState = 0;
                        }
                        else if (hourState == 0)
                            hourState = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getInvalid();

                        mEditChannel.getChannelRemoteManager().getRecordScheduleInfo()
                                .getTimeTable()[mFragmentIndex * 24 + i] = hourState;
                    }
                    refreshScheduleLines(mFragmentIndex);
                    hideCalendarFragment();
                }
            });
            // Retaining the instance keeps the picker and its listeners through configuration
            // changes.
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }

        /**
         * Edits the motion-recording hours by setting or clearing the BC_ALARM_IN_MD bit in each
         * cell of the day.
         */
        @Override
        public void onEditScheduleTwoClick()
        {
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_motion);
            if (mSelGlobalDevice.getIsSupportTimingRecordFromSDK())
                mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_tip);
            else
                mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_md);

            hoursSelectedList = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo()
                    .getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_MD, mFragmentIndex);

            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_motion_hour_background);
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener()
            {
                @Override
                public void onHourClick(View view, int hourIndex)
                {
                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected)
                {
                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener()
            {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList)
                {
                    if (hoursEnableList == null || hoursEnableList.size() != 24)
                        return;
                    for (int i = 0; i < 24; i++)
                    {
                        int hourState = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getTimeTable()[mFragmentIndex * 24 + i];
                        // When selected, a cell holding getInvalid() is replaced by the motion
                        // value, and any other cell has the bit ORed in; a cell at 0 therefore
                        // becomes exactly the motion value.
                        if (hoursEnableList.get(i))
                        {
                            if (hourState == mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getInvalid())
                                hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                            else
                                hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue();
                        }
                        else if (hourState != 0)  //不是无录像状态
                        {
                            // Clearing the bit of the last remaining type leaves 0, which is
                            // turned into getInvalid() so the hour reads as having no recording
                            // rather than as the timing state.
                            hourState &= (~BC_ALARM_IN_TYPE.BC_ALARM_IN_MD.getValue()); //清除该位
                            if (hourState == 0)  // 清除后为0时改为无效值
                                hourState = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getInvalid();
                        }
                        mEditChannel.getChannelRemoteManager().getRecordScheduleInfo()
                                .getTimeTable()[mFragmentIndex * 24 + i] = hourState;
                    }
                    refreshScheduleLines(mFragmentIndex);
                    hideCalendarFragment();
                }
            });
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }

        /**
         * Edits the alarm-input hours with the same set and clear rules as the motion editor,
         * using the BC_ALARM_IN_IO bit.
         */
        @Override
        public void onEditScheduleThreeClick()
        {
            mScheduleHourPickerFragment = getScheduleHourPickerFragment();
            mScheduleHourPickerFragment.setAlarmTypeImageRes(R.drawable.schedule_rf);
            if (mSelGlobalDevice.getIsSupportTimingRecordFromSDK())
                mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_tip);
            else
                mScheduleHourPickerFragment.setTitleTextStringRes(R.string.common_schedule_page_time_sel_dialog_title_alarm);

            hoursSelectedList = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo()
                    .getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE.BC_ALARM_IN_IO, mFragmentIndex);

            mScheduleHourPickerFragment.setHoursEnableList(hoursSelectedList);
            mScheduleHourPickerFragment.setHourViewBackgroundRes(R.drawable.schedule_rf_hour_background);
            mScheduleHourPickerFragment.setOnHourSelectListener(new ScheduleHourPickerFragment.OnHourSelectListener()
            {
                @Override
                public void onHourClick(View view, int hourIndex)
                {
                }

                @Override
                public void onAllHoursClick(boolean isAllButtonSelected)
                {
                }
            });
            mScheduleHourPickerFragment.setOnDoneClickListener(new ScheduleHourPickerFragment.OnDoneClickListener()
            {
                @Override
                public void onDoneClick(List<Boolean> hoursEnableList)
                {
                    if (hoursEnableList == null || hoursEnableList.size() != 24)
                        return;
                    for (int i = 0; i < 24; i++)
                    {
                        // Each cell of the day is read, changed only in the IO bit, and written
                        // back at the same day * 24 + hour index.
                        int hourState = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getTimeTable()[mFragmentIndex * 24 + i];
                        if (hoursEnableList.get(i))
                        {
                            if (hourState == mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getInvalid())
                                hourState = BC_ALARM_IN_TYPE.BC_ALARM_IN_IO.getValue();
                            else
                                hourState |= BC_ALARM_IN_TYPE.BC_ALARM_IN_IO.getValue();
                        }
                        else if (hourState != 0)  //不是无录像状态
                        {
                            hourState &= (~BC_ALARM_IN_TYPE.BC_ALARM_IN_IO.getValue()); //清除该位
                            if (hourState == 0)  // 清除后为0时改为无效值
                                hourState = mEditChannel.getChannelRemoteManager().getRecordScheduleInfo().getInvalid();
                        }
                        mEditChannel.getChannelRemoteManager().getRecordScheduleInfo()
                                .getTimeTable()[mFragmentIndex * 24 + i] = hourState;
                    }
                    refreshScheduleLines(mFragmentIndex);
                    hideCalendarFragment();
                }
            });
            mScheduleHourPickerFragment.setRetainInstance(true);
            FragmentManager fm = getActivity().getFragmentManager();
            mScheduleHourPickerFragment.show(fm, mScheduleHourPickerFragment.getClass().getName());
        }
    }

}
