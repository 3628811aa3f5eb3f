/*
 * Runs a setup-wizard page that loads a device's general system settings and daylight-saving (DST)
 * settings, lets the user edit a working copy, and writes both back to the device. On entry, data
 * already cached on the selected device is cloned into the edit device. Anything missing is
 * fetched on the device thread with get commands, whose callbacks clone the results over.
 * mTempSysGeneral and mTempDSTData point at those edit-device copies, so the picker delegates,
 * toggles and sub-pages all change the same objects. mCmdStates records each pending get or set
 * command, and the results are handled only once every entry has settled. Saving sends the general
 * command and then the DST command and reports the combined result through
 * OnSetTimeResultListener. The sync item instead pushes the phone's clock, adjusted for the
 * phone's and the device's DST offsets.
 */
package com.android.bc.deviceconfig.DeviceSetupWizard;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.ClockView;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.remoteConfig.BaseRemoteLoadFragment;
import com.android.bc.remoteConfig.GeneralCalendarFragment;
import com.android.bc.remoteConfig.GeneralTimeFragment;
import com.android.bc.remoteConfig.RemoteItemLayout;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wizard page for date, time and DST settings. Besides its own lifecycle hooks, it takes results
 * from the calendar and time pickers and hidden-state changes from the wizard host.
 */
public class SetupDateAndTimeFragment extends BaseRemoteLoadFragment
        implements GeneralCalendarFragment.GeneralCalendarDelegate,
        GeneralTimeFragment.GeneralTimeDelegate,
        IPCSetupWizardFragment.OnFragmentHiddenChangeListener {
    private static final String TAG = "DateAndTimeFragment";

    /**
     * Key in mCmdStates for the general system command (get or set) that is currently tracked.
     */
    public static final String GENERAL_KEY = "GENERAL_KEY";
    /**
     * Key in mCmdStates for the DST command (get or set) that is currently tracked.
     */
    public static final String DST_KEY = "DST_KEY";

    private ClockView mClockView;
    private TextView mDateItem;
    private TextView mTimezoneItem;
    private TextView mSyncItem;
    private TextView mSyncTip;
    private RemoteItemLayout mDateFormatItem;
    private RemoteItemLayout mTimeFormatItem;
    private RemoteItemLayout mDstEnableItem;
    private RemoteItemLayout mDstItem;
    private Button mLaterButton;
    private Button mNextButton;
    private Button mRetryButton;

    /**
     * Working copy of the general settings. After a load it is the object held by the edit
     * device's remote manager, so edits made anywhere on this page land there until a save copies
     * them to the selected device.
     */
    private BCSYSGeneral mTempSysGeneral = null;
    /**
     * Working copy of the DST settings, shared with the edit device's remote manager in the same
     * way as mTempSysGeneral.
     */
    private BCDSTData mTempDSTData = null;

    private Timer mSyncTimer = null;
    private TimerTask mSyncTimerTask = null;

    /**
     * Per-command state as this class uses it: 0 is sent and pending, 1 is succeeded, -1 is failed
     * and -2 is timed out. The map is created in findContainerChildViews, so every get or save
     * path depends on that having run first.
     */
    private HashMap<String, Integer> mCmdStates;

    private OnSetTimeResultListener mOnSetTimeResultListener;
    private OnGoSubFragmentListener mOnGoSubFragmentListener;

    /**
     * Boxed flag filled in callGetDataOnEnterPage. refreshDataAndItems unboxes it once data is
     * present, so it must be set before any refresh gets past the data checks.
     */
    private Boolean mIsDeviceSupportTimeFormatFromSDK;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////  Override base class's functions ////////////////////////////////////

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        // Re-renders from the working copies each time the page becomes visible again, for example
        // after returning from a format or DST sub-page that edited them.
        if (!hidden) {
            refreshDataAndItems();
        }

        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.setup_date_and_time_layout;
    }

    @Override
    protected void findContainerChildViews() {
        // A fresh map per view, so command states from an earlier view of the page do not leak
        // into this one.
        mCmdStates = new HashMap<>();
        mClockView = getView().findViewById(R.id.general_clock_device);
        mDateItem = getView().findViewById(R.id.general_date_item);
        mTimezoneItem = getView().findViewById(R.id.general_timezone_item);
        mSyncItem = getView().findViewById(R.id.general_sync_item);
        mSyncTip = getView().findViewById(R.id.general_sync_tip);
        mDateFormatItem = getView().findViewById(R.id.general_date_format_item);
        mTimeFormatItem = getView().findViewById(R.id.general_time_format_item);
        mDstEnableItem = getView().findViewById(R.id.general_dst_enable);
        mDstItem = getView().findViewById(R.id.general_dst_item);

        mLaterButton = getView().findViewById(R.id.setup_time_later_button);
        mNextButton = getView().findViewById(R.id.setup_time_next_button);
        mRetryButton = getView().findViewById(R.id.setup_time_retry_button);

        hideNavigatorBar();

        if (null == mEditDevice) {
            return;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.date_and_time_settings_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        // Read before any refresh can run, because refreshDataAndItems unboxes this value to
        // decide whether the time-format row is shown.
        mIsDeviceSupportTimeFormatFromSDK = mSelGlobalDevice.getIsDeviceSupportTimeFormatFromSDK();
        BCSYSGeneral bcsysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        BCDSTData bcdstData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();
        // A null cache on the selected device means that part has not been fetched yet. Each part
        // is fetched only if its own cache is null.
        final boolean isNeedToGetGeneral = (null == bcsysGeneral);
        final boolean isNeedToGetDst = (null == bcdstData);

        if (isNeedToGetGeneral || isNeedToGetDst) {
            // Load mode 0 is used while fetching. Completion later switches to 1, and any failure
            // switches to -1.
            setLoadMode(0);
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    // If the device cannot be opened, no command is sent and no state is recorded,
                    // so the page stays in the mode set just above.
                    boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet
                            (mSelGlobalDevice);
                    if (openDeviceRet) {
                        // Cleared so entries left by an earlier save or load round cannot block or
                        // falsely complete this round.
                        mCmdStates.clear();
                        // DST is registered as pending before the general command is sent.
                        // Otherwise a fast general success could find a map with only GENERAL_KEY
                        // at 1 and finish loading before the DST request exists.
                        if (isNeedToGetDst) {
                            mCmdStates.put(DST_KEY, 0);
                        }
                        if (isNeedToGetGeneral) {
                            mCmdStates.put(GENERAL_KEY, 0);
                            getSystemGeneralData();
                        } else {
                            // Cached general data is reused. A clone goes into the edit device,
                            // and the working copy becomes that clone, so edits never touch the
                            // selected device's cache directly. A part taken from cache is not put
                            // in mCmdStates and so never blocks completion.
                            mEditDevice.getDeviceRemoteManager().setSysGeneral
                                    ((BCSYSGeneral) bcsysGeneral.clone());
                            mTempSysGeneral = mEditDevice.getDeviceRemoteManager().
                                    getSysGeneral();

                            mClockView.setTime(mTempSysGeneral);
                        }

                        if (isNeedToGetDst) {
                            mCmdStates.put(DST_KEY, 0);
                            getDstData();
                        } else {
                            // Cached DST data is reused in the same clone-then-point way as the
                            // general data above.
                            mEditDevice.getDeviceRemoteManager().setGeneralDSTData
                                    ((BCDSTData) bcdstData.clone());
                            mTempDSTData = mEditDevice.getDeviceRemoteManager().
                                    getGeneralDSTData();
                        }
                    }
                }
            });
        } else {
            // Everything was cached, so this repeats the completion steps of
            // checkIfAllCmdFinishGetting directly: the right button is shown, the clock is set,
            // the page is rendered, the clock starts and load mode becomes 1.
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
            mEditDevice.getDeviceRemoteManager().setSysGeneral
                    ((BCSYSGeneral) bcsysGeneral.clone());
            mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();

            mEditDevice.getDeviceRemoteManager().setGeneralDSTData
                    ((BCDSTData) bcdstData.clone());
            mTempDSTData = mEditDevice.getDeviceRemoteManager().getGeneralDSTData();

            mClockView.setTime(mTempSysGeneral);

            refreshDataAndItems();

            mClockView.startTimer();
            setLoadMode(1);
        }
    }

    @Override
    protected void refreshDataAndItems() {
        // Returns early when the fragment is no longer attached, since getContext is then null.
        // Callbacks and timers can call this after the page has gone.
        if (!isAdded()) {
            return;
        }

        if ((null == mEditDevice) || (null == mSelGlobalDevice)) {
            Log.e(TAG, "(refreshDataAndItems) --- null == mEditDevice || null == mSelGlobalDevice");
            return;
        }

        // The DST label is set before the data check, so this row has its text even while data is
        // still loading.
        mDstItem.setHasSubModeWithParams(
                getContext().getString(
                        R.string.date_and_time_settings_page_dst_settings_label
                ),
                ""
        );
        mDstItem.setDiverMode(2);

        // Everything below reads both working copies, so nothing more is drawn until both loads
        // have succeeded.
        if ((null == mTempDSTData) || (null == mTempSysGeneral)) {
            return;
        }

        mClockView.setTimeFormat(mTempSysGeneral.mTimeFormat.getValue());


        BCDSTData tempDSTData = mTempDSTData;
        mDstEnableItem.setCheckModeWithParams(
                getContext().getString(
                        R.string.date_and_time_settings_page_dst_settings_tip
                ),
                tempDSTData.mEnable
        );
        // The DST detail row is shown only while DST is enabled, and the divider style of the
        // toggle row changes to match.
        mDstEnableItem.setDiverMode(tempDSTData.mEnable ? 0 : 3);
        mDstItem.setVisibility(tempDSTData.mEnable ? View.VISIBLE : View.GONE);

        // The shown date is the phone's current time shifted by the clock view's year, month, day,
        // hour, minute and second intervals. Fields are added largest first, so January 31 plus
        // one month becomes the last day of February before the day interval is applied.
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.YEAR, mClockView.getYearInterval());
        calendar.add(Calendar.MONTH, mClockView.getMonthInterval());
        calendar.add(Calendar.DAY_OF_MONTH, mClockView.getDayInterval());

        calendar.add(Calendar.HOUR_OF_DAY, mClockView.getHourInterval());
        calendar.add(Calendar.MINUTE, mClockView.getMinuteInterval());
        calendar.add(Calendar.SECOND, mClockView.getSecondInterval());

        // When the device does not report time-format support, the time-format row is hidden.
        // Nothing in this method shows it again.
        if(mIsDeviceSupportTimeFormatFromSDK){
            mDateFormatItem.setDiverMode(0);
            mTimeFormatItem.setDiverMode(2);
        }else{
            mTimeFormatItem.setVisibility(View.GONE);
        }

        mDateFormatItem.setHasSubModeWithParams(
                getContext().getString(
                        R.string.date_and_time_settings_page_date_format
                ),
                BCSYSGeneral.getDateFormatString(mTempSysGeneral.mDateFormat.getValue())
        );

        mTimeFormatItem.setHasSubModeWithParams(
                getContext().getString(
                        R.string.date_and_time_settings_page_time_format
                ),
                BCSYSGeneral.getTimeFormatString(mTempSysGeneral.mTimeFormat.getValue())
        );

        mSyncItem.setText(
                getContext().getString(
                        R.string.date_and_time_settings_page_synchronize_phone_button
                )
        );

        mSyncTip.setText(
                getContext().getString(
                        R.string.date_and_time_settings_page_synchronize_phone_description
                )
        );

        // Shows the device's stored timezone, not the phone's.
        mTimezoneItem.setText(BCSYSGeneral.getTimezoneString(mTempSysGeneral.mTimezone));

        // The date text follows the device's date format. For 2024-03-05, YMD gives "2024/03/05",
        // MDY gives "03/05/2024" and DMY gives "05/03/2024". For any other format the string stays
        // null.
        String dateString = null;
        if (BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_YMD == mTempSysGeneral.mDateFormat) {
            dateString = String.format("%02d/%02d/%02d", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } else if (BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_MDY == mTempSysGeneral.mDateFormat) {
            dateString = String.format("%02d/%02d/%02d", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR));
        } else if (BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_DMY == mTempSysGeneral.mDateFormat) {
            dateString = String.format("%02d/%02d/%02d", calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }

        mDateItem.setText(dateString);
    }

    @Override
    protected void onTitleRightButtonClick() {
        // The title's right button saves with the same flow as the Next button.
        saveDataClick(false);
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Stops both tickers and removes the callbacks for all four commands, so a late device
        // reply cannot update this page. onWillLeaveCurrentPage reuses this before the wizard
        // moves on.
        if (null != mClockView) {
            mClockView.stopTimer();
        }
        stopSyncTimer();
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_SYS);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_SYS);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_DST);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_DST);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Custom Function ///////////////////////////////////////////////////

    private void saveDataClick(boolean isExit) {
        // The progress bar stays up until refreshUiIfAllCmdFinishSetting or the open-failure
        // branch below takes it down.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);

        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                // Opening the device and sending commands runs on the device thread. The failure
                // path posts back to the UI handler because it touches the listener and the
                // buttons.
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (!openDeviceRet) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnSetTimeResultListener.onFailed();
                            showFailedButtons();
                        }
                    });
                    return;
                }

                // Both keys are marked pending before either command is sent, so the first reply
                // cannot find the other key missing and report the save as finished.
                mCmdStates.put(GENERAL_KEY, 0);
                mCmdStates.put(DST_KEY, 0);

                // General settings are sent before DST. Each command reports into mCmdStates
                // independently, and the outcome is decided only when both are settled.
                setSystemGeneralData(isExit);

                setDstData(isExit);
            }
        });
    }

    private void getDstData() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_DST;
        // A non-zero return means the request was not sent. The state is marked failed at once and
        // the page goes to load mode -1 without waiting for the general command.
        int ret = mSelGlobalDevice.getGeneralDSTJni();
        if (0 != ret) {
            mCmdStates.put(DST_KEY, -1);
            setLoadMode(-1);
        } else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object object, int ret) {
                    Log.d(TAG, "(successCallback) --- ");
                    // On success the selected device's freshly read DST data is cloned into the
                    // edit device, and the working copy is pointed at that clone. The page renders
                    // only when the general command has also succeeded.
                    mEditDevice.getDeviceRemoteManager().setGeneralDSTData
                            ((BCDSTData) mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData().clone());
                    mTempDSTData = mEditDevice.getDeviceRemoteManager().getGeneralDSTData();

                    mCmdStates.put(DST_KEY, 1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object object, int ret) {
                    Log.d(TAG, "(failCallback) --- ");
                    // Failure and timeout both end loading with mode -1. They differ only in the
                    // recorded state (-1 vs -2).
                    mCmdStates.put(DST_KEY, -1);
                    setLoadMode(-1);
                }

                @Override
                public void timeoutCallback(Object object, int ret) {
                    Log.d(TAG, "(timeoutCallback) --- ");
                    mCmdStates.put(DST_KEY, -2);
                    setLoadMode(-1);
                }
            });
        }
    }

    private void getSystemGeneralData() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_SYS;
        // Same pattern as getDstData, for the general settings. On success the clock view is also
        // set from the new working copy.
        int ret = mSelGlobalDevice.remoteGetSystemInfoJni();
        if (0 != ret) {
            mCmdStates.put(GENERAL_KEY, -1);
            setLoadMode(-1);
        } else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object object, int ret) {
                    mEditDevice.getDeviceRemoteManager().setSysGeneral
                            ((BCSYSGeneral) mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral().clone());
                    mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();

                    mClockView.setTime(mTempSysGeneral);

                    mCmdStates.put(GENERAL_KEY, 1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object object, int ret) {
                    mCmdStates.put(GENERAL_KEY, -1);
                    setLoadMode(-1);
                }

                @Override
                public void timeoutCallback(Object object, int ret) {
                    mCmdStates.put(GENERAL_KEY, -2);
                    setLoadMode(-1);
                }
            });
        }
    }

    protected void setDstData(final boolean isExitWhenAllSuccess) {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_DST;
        // Sends the working DST copy field by field. The working copy must be non-null here
        // because its fields are read without a check.
        BCDSTData dstData = mTempDSTData;
        int dstEnable = dstData.mEnable ? 1 : 0;
        int dstOffset = dstData.mOffset;


        int dstStartMonth = dstData.mStartMonth;
        int dstStartIndex = dstData.mStartWeek;
        // The weekday for both the start and the end rule is sent as 0. Only month, week index and
        // time of day come from the settings.
        int dstStartWeekday = 0;
        int dstStartHour = dstData.mStartHour;
        int dstStartMinute = dstData.mStartMinute;
        int dstStartSecond = dstData.mStartSecond;


        int dstEndMonth = dstData.mEndMonth;
        int dstEndIndex = dstData.mEndWeek;
        int dstEndWeekday = 0;
        int dstEndHour = dstData.mEndHour;
        int dstEndMinute = dstData.mEndMinute;
        int dstEndSecond = dstData.mEndSecond;

        int ret = mSelGlobalDevice.setGeneralDSTConfigJni(dstEnable, dstOffset, dstStartMonth
                , dstStartIndex, dstStartWeekday, dstStartHour, dstStartMinute, dstStartSecond, dstEndMonth
                , dstEndIndex, dstEndWeekday, dstEndHour, dstEndMinute, dstEndSecond);
        // A send failure is recorded and then run through the same completion check as the async
        // replies, so the general command's result still decides whether the save finishes.
        if (0 != ret) {
            mCmdStates.put(DST_KEY, -1);
            refreshUiIfAllCmdFinishSetting();
        } else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {

                @Override
                public void successCallback(Object object, int ret) {
                    // After the device accepts the settings, the selected device's cache gets a
                    // clone of the working copy. Later pages and later saves then compare against
                    // what was actually saved.
                    if (null != mTempDSTData) {
                        mSelGlobalDevice.getDeviceRemoteManager().setGeneralDSTData
                                ((BCDSTData) mTempDSTData.clone());
                    }

                    mCmdStates.put(DST_KEY, 1);
                    refreshUiIfAllCmdFinishSetting();
                }

                @Override
                public void failCallback(Object object, int ret) {
                    mCmdStates.put(DST_KEY, -1);
                    refreshUiIfAllCmdFinishSetting();
                }

                @Override
                public void timeoutCallback(Object object, int ret) {
                    mCmdStates.put(DST_KEY, -2);
                    refreshUiIfAllCmdFinishSetting();
                }
            });
        }
    }

    protected void setSystemGeneralData(final boolean isExitWhenAllSuccess) {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_SYS;
        // The selected device's cached general data, meaning the values last read or saved. It is
        // compared with the edited values to decide whether the time was changed. It must be
        // non-null, because its fields are read below.
        final BCSYSGeneral generalData = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        if (null == mTempSysGeneral) {
            Log.e(TAG, "(setSystemGeneralData) --- is null");
            mCmdStates.put(GENERAL_KEY, -1);
            refreshUiIfAllCmdFinishSetting();
            return;
        }

        int standard = mTempSysGeneral.mVideStandard.getValue();
        int timezone = mTempSysGeneral.mTimezone;
        int dateFormat = mTempSysGeneral.mDateFormat.getValue();
        int timeFormat = mTempSysGeneral.mTimeFormat.getValue();
        int iYear = mTempSysGeneral.mYear;
        int iMonth = mTempSysGeneral.mMonth;
        int iDay = mTempSysGeneral.mDay;
        int iHour = mTempSysGeneral.mHour;
        int iMin = mTempSysGeneral.mMin;
        int iSecond = mTempSysGeneral.mSecond;
        String deviceName = mTempSysGeneral.mDeviceName;

        // Seconds are not part of this comparison, so an edit that changes only the seconds is
        // treated as no time change.
        if (iYear != generalData.mYear || iMonth != generalData.mMonth
                || iDay != generalData.mDay || iHour != generalData.mHour
                || iMin != generalData.mMin) {
            Calendar tempCalendar = Calendar.getInstance();
            // Calendar months are zero-based, so the stored 1-based month is reduced by one here
            // and increased by one again when read back.
            tempCalendar.set(iYear, iMonth - 1, iDay, iHour, iMin, iSecond);

            BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();

            if (null != glBCDSTData) {
                glBCDSTData.makeDstDataAvailable();
                /** whether dst set open **/
                boolean isDSTOpen = glBCDSTData.mEnable;
                /** is in dst duration */
                boolean isInDstDuration = isInDstDuration(tempCalendar);
                /** whether the phone currently has a positive dst offset */
                boolean isDstOffsetPositive = BCSYSGeneral.getLocalDSTOffset() > 0;

                /** all 3 conditions match,need to offset **/
                if (isInDstDuration && isDSTOpen && isDstOffsetPositive) {
                    /** remove the phone's dst offset **/
                    tempCalendar.add(Calendar.SECOND, -BCSYSGeneral.getLocalDSTOffset() / 1000);
                    /** add back this device's dst offset **/
                    tempCalendar.add(Calendar.HOUR, glBCDSTData.mOffset);

                    // Reading the fields back after the adds picks up any rollover. For example,
                    // 23:30 with a net +1 hour becomes 00:30 on the next day, with the day, month
                    // or year moving as needed.
                    iYear = tempCalendar.get(Calendar.YEAR);
                    iMonth = tempCalendar.get(Calendar.MONTH) + 1;
                    iDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                    iHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
                    iMin = tempCalendar.get(Calendar.MINUTE);
                    iSecond = tempCalendar.get(Calendar.SECOND);
                }
            }
        } else {
            // date and time unchanged: year 0 tells the device to keep its time
            iYear = 0;
        }

        int ret = mSelGlobalDevice
                .setGeneralConfigJni(standard, timezone, dateFormat, timeFormat,
                        iYear, iMonth, iDay, iHour, iMin, iSecond, deviceName);

        if (0 != ret) {
            mCmdStates.put(GENERAL_KEY, -1);
            refreshUiIfAllCmdFinishSetting();
        } else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object object, int ret) {
                    // On success the selected device's cache gets a clone of the edited settings.
                    // That cached date is what the next save compares against.
                    if (null != mTempSysGeneral) {
                        mSelGlobalDevice.getDeviceRemoteManager().setSysGeneral
                                ((BCSYSGeneral) mTempSysGeneral.clone());

                        mClockView.setTime(mTempSysGeneral);
                    }

                    mCmdStates.put(GENERAL_KEY, 1);
                    refreshUiIfAllCmdFinishSetting();
                }

                @Override
                public void failCallback(Object object, int ret) {
                    mCmdStates.put(GENERAL_KEY, -1);
                    refreshUiIfAllCmdFinishSetting();
                }

                @Override
                public void timeoutCallback(Object object, int ret) {
                    mCmdStates.put(GENERAL_KEY, -2);
                    refreshUiIfAllCmdFinishSetting();
                }
            });
        }
    }

    private boolean isInDstDuration(Calendar tempCalendar) {
        // Builds this year's DST start and end instants from the selected device's rules (month,
        // n-th Sunday, hour, minute, second). It then checks whether the given time lies strictly
        // between them. When there is no DST data, or the calendar is null, it returns false.
        BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();

        if(null == glBCDSTData) {
            Log.e(TAG, "(isInDstDuration) --- glBCDSTData is null");
            return false;
        }

        if (null == tempCalendar) {
            Log.e(TAG, "(isInDstDuration) --- tempCalendar is null");
            return false;
        }

        ArrayList<Calendar> dstStartMonthSundayList = new ArrayList<>();

        Calendar tempTime = Calendar.getInstance();
        // Months in the DST data are 1-based, so 1 is subtracted for Calendar. The year is the
        // phone's current year, whatever year the tested time has.
        tempTime.set(Calendar.MONTH, glBCDSTData.mStartMonth - 1);
        tempTime.set(Calendar.DAY_OF_MONTH, 1);

        // collect all Sundays of the dst start month
        while (tempTime.get(Calendar.MONTH) == glBCDSTData.mStartMonth - 1) {
            if (tempTime.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                // DAY_OF_WEEK counts Sunday as 1, so adding 7 - (dow - 1) reaches the next Sunday.
                // If March 1 is a Friday (6), adding 2 gives March 3. After the first pass every
                // date is a Sunday, and the loop collects 4 or 5 Sundays before the month changes.
                tempTime.add(Calendar.DAY_OF_MONTH, 7 - (tempTime.get(Calendar.DAY_OF_WEEK) - 1));
            }
            dstStartMonthSundayList.add((Calendar) tempTime.clone());
            tempTime.add(Calendar.DAY_OF_MONTH, 7);
        }

        int dstStartWeek = glBCDSTData.mStartWeek;
        // The week index is clamped to the Sundays that exist. Week 5 in a month with four Sundays
        // selects the last one, and values below 1 select the first. Continuing the March example,
        // week 2 with start hour 2 gives March 10 at 02:00:00.
        if (dstStartWeek > dstStartMonthSundayList.size()) {
            dstStartWeek = dstStartMonthSundayList.size();
        } else if (dstStartWeek < 1) {
            dstStartWeek = 1;
        }
        Calendar dstStartTime = dstStartMonthSundayList.get(dstStartWeek - 1);
        dstStartTime.set(Calendar.HOUR_OF_DAY, glBCDSTData.mStartHour);
        dstStartTime.set(Calendar.MINUTE, glBCDSTData.mStartMinute);
        dstStartTime.set(Calendar.SECOND, glBCDSTData.mStartSecond);

        ArrayList<Calendar> dstEndMonthSundayList = new ArrayList<>();

        // The end instant is built the same way from the end month, week and time.
        Calendar tempEndTime = Calendar.getInstance();
        tempEndTime.set(Calendar.MONTH, glBCDSTData.mEndMonth - 1);
        tempEndTime.set(Calendar.DAY_OF_MONTH, 1);

        // collect all Sundays of the dst end month
        while (tempEndTime.get(Calendar.MONTH) == glBCDSTData.mEndMonth - 1) {
            if (tempEndTime.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                tempEndTime.add(Calendar.DAY_OF_MONTH, 7 - (tempEndTime.get(Calendar.DAY_OF_WEEK) - 1));
            }
            dstEndMonthSundayList.add((Calendar) tempEndTime.clone());
            tempEndTime.add(Calendar.DAY_OF_MONTH, 7);
        }

        int dstEndWeek = glBCDSTData.mEndWeek;
        if (dstEndWeek > dstEndMonthSundayList.size()) {
            dstEndWeek = dstEndMonthSundayList.size();
        } else if (dstEndWeek < 1) {
            dstEndWeek = 1;
        }
        Calendar dstEndTime = dstEndMonthSundayList.get(dstEndWeek - 1);
        dstEndTime.set(Calendar.HOUR_OF_DAY, glBCDSTData.mEndHour);
        dstEndTime.set(Calendar.MINUTE, glBCDSTData.mEndMinute);
        dstEndTime.set(Calendar.SECOND, glBCDSTData.mEndSecond);

        Log.d(TAG, "(isInDstDuration) --- dstStartTime" + dstStartTime.get(Calendar.MONTH) + "," +
                dstStartTime.get(Calendar.DAY_OF_MONTH) + "1start week = " + glBCDSTData.mStartWeek);
        Log.d(TAG, "(isInDstDuration) ---dstEndTime " + dstEndTime.get(Calendar.MONTH) + "," +
                dstEndTime.get(Calendar.DAY_OF_MONTH) + "1; end week = " + glBCDSTData.mEndWeek);

        boolean isInDstDuration;
        // If the start comes before the end, the period lies inside one calendar year. Otherwise
        // it wraps across the new year, so a time counts as inside when it is before the end or
        // after the start. Both boundaries are exclusive.
        if (dstStartTime.before(dstEndTime)) {
            isInDstDuration = tempCalendar.after(dstStartTime)
                    && tempCalendar.before(dstEndTime);
        } else {
            isInDstDuration = tempCalendar.before(dstEndTime)
                    || tempCalendar.after(dstStartTime);
        }
        Log.d(TAG, "(isInDstDuration) --- " + isInDstDuration);

        return isInDstDuration;
    }

    /**
     * Reloads the general data from the device after it was set successfully,
     * without showing any progress, and refreshes the page with it.
     */
    private void regainGeneralDataAfterSetSuccess() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_SYS;
        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // This path opens the device directly and checks its state, not through the
                // UI-refreshing helper, so any failure here passes silently and the page keeps
                // what it already shows.
                mSelGlobalDevice.openDevice();

                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == mSelGlobalDevice.getDeviceState()) {
                    int ret = mSelGlobalDevice.remoteGetSystemInfoJni();
                    if (0 == ret) {
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object object, int ret) {
                                // The working general copy is replaced with a fresh clone of the
                                // device's data. Any unsaved edits to date, time or formats are
                                // dropped and the page is rendered from the device's current
                                // values.
                                mEditDevice.getDeviceRemoteManager().setSysGeneral
                                        ((BCSYSGeneral) mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral().clone());
                                mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();

                                mClockView.setTime(mTempSysGeneral);
                                refreshDataAndItems();
                            }

                            @Override
                            public void failCallback(Object object, int ret) {
                            }

                            @Override
                            public void timeoutCallback(Object object, int ret) {
                            }
                        });
                    }
                }
            }
        });
    }

    protected void syncPhoneTime() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_SYS;
        // Runs on the device thread from the sync click. Video standard, formats and device name
        // come from the selected device's cache, which must be non-null. The timezone comes from
        // the phone.
        final BCSYSGeneral generalData = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        if (null == mTempSysGeneral) {
            Log.e(TAG, "(setSystemGeneralData) --- is null");
            showFailAndHideProgress();
            return;
        }

        int standard = generalData.mVideStandard.getValue();
        int dateFormat = generalData.mDateFormat.getValue();
        int timeFormat = generalData.mTimeFormat.getValue();

        Calendar calendar = Calendar.getInstance();
        int timezone = BCSYSGeneral.getLocalTimezone();
        Log.d(TAG, "(setSystemGeneralData) --- " + BCSYSGeneral.getLocalDSTOffset() / 1000);
        BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();
        // The phone's DST offset (milliseconds, turned into seconds) is removed every time, which
        // gives the phone's standard time. With a 3600000 ms offset, 15:00 becomes 14:00.
        calendar.add(Calendar.SECOND, -BCSYSGeneral.getLocalDSTOffset() / 1000);

        if (null != glBCDSTData) {
            glBCDSTData.makeDstDataAvailable();
            /** whether dst set open **/
            boolean isDSTOpen = glBCDSTData.mEnable;
            /** is in dst duration */
            boolean isInDstDuration = isInDstDuration(calendar);

            /** both conditions match,need to offset **/
            if (isInDstDuration && isDSTOpen) {
                /** add back this device's dst offset **/
                calendar.add(Calendar.HOUR, glBCDSTData.mOffset);
            }
        }

        final int iYear = calendar.get(Calendar.YEAR);
        final int iMonth = calendar.get(Calendar.MONTH) + 1;
        final int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int iHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int iMin = calendar.get(Calendar.MINUTE);
        final int iSecond = calendar.get(Calendar.SECOND);

        String deviceName = generalData.mDeviceName;

        int ret = mSelGlobalDevice.setGeneralConfigJni(standard,
                timezone, dateFormat, timeFormat, iYear,
                iMonth, iDay, iHour, iMin, iSecond, deviceName);
        if (0 != ret) {
            showFailAndHideProgress();
        } else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object object, int ret) {
                    if (null != mTempSysGeneral) {

                        // The sent values are written into the selected device's cache and into
                        // the working copy, so both match what the device accepted. The code then
                        // reloads from the device to pick up anything it adjusted.
                        generalData.mYear = iYear;
                        generalData.mMonth = iMonth;
                        generalData.mDay = iDay;
                        generalData.mHour = iHour;
                        generalData.mMin = iMin;
                        generalData.mSecond = iSecond;

                        generalData.mTimezone = timezone;

                        mTempSysGeneral.mTimezone = timezone;
                        mTempSysGeneral.mYear = iYear;
                        mTempSysGeneral.mMonth = iMonth;
                        mTempSysGeneral.mDay = iDay;
                        mTempSysGeneral.mHour = iHour;
                        mTempSysGeneral.mMin = iMin;
                        mTempSysGeneral.mSecond = iSecond;

                        mClockView.setTime(mTempSysGeneral);
                        refreshDataAndItems();
                    }

                    mDescriptionProgressBar.hideAfterMinimumTime();
                    regainGeneralDataAfterSetSuccess();
                }

                @Override
                public void failCallback(Object object, int ret) {
                    showFailAndHideProgress();
                }

                @Override
                public void timeoutCallback(Object object, int ret) {
                    showFailAndHideProgress();
                }
            });
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        // Re-renders on each hour change from the clock view, so the shown date can roll over.
        mClockView.setOnHourChangeListener(new ClockView.onHourChangeListener() {
            @Override
            public void onHourChanged() {
                refreshDataAndItems();
            }
        });

        mDateFormatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "mDateFormatItem Clicked .");
                if (null != mOnGoSubFragmentListener) {
                    // Opens a selection sub-page with position 12 and the working copy. Whatever
                    // it changes there appears when this page is shown again.
                    mOnGoSubFragmentListener.onGoPositionSelFragment(12
                            , mTempSysGeneral);
                }
            }
        });

        mTimeFormatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "mTimeFormatItem Clicked .");
                if(null != mOnGoSubFragmentListener){
                    // Same as the date-format item, using position 13.
                    mOnGoSubFragmentListener.onGoPositionSelFragment(13,
                            mTempSysGeneral);
                }

            }
        });

        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the device callbacks before handing control back, and only when a result
                // listener is set. Without a listener the button does nothing.
                if (null != mOnSetTimeResultListener) {
                    onWillLeaveCurrentPage();
                    mOnSetTimeResultListener.onLater();
                }
            }
        });

        // Retry reruns the full save of both commands, not only the one that failed.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataClick(false);
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataClick(false);
            }
        });

        mSyncItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDescriptionProgressBar.showWithContent(R.string.common_setting_info);

                // The sync runs on the device thread. The refresh just below runs at once on the
                // UI thread, before the device has replied.
                mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                        if (!openDeviceRet) {
                            showFailAndHideProgress();
                            return;
                        }
                        syncPhoneTime();
                    }
                });

                refreshDataAndItems();
            }
        });

        mDstEnableItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the working copy. The device sees the change at the next save, and
                // the working DST copy must already be loaded.
                mTempDSTData.mEnable = !mTempDSTData.mEnable;
                refreshDataAndItems();
            }
        });

        mDstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DST sub-page is opened only when a navigation listener is set.
                if(null != mOnGoSubFragmentListener){
                    mOnGoSubFragmentListener.onGoGeneralDSTFragment();
                }

            }
        });
    }

    private void checkIfAllCmdFinishGetting() {
        // Proceeds only when every tracked command is at 1. One that is pending, failed or timed
        // out stops the check. Failures have already set load mode -1 in their own callbacks. For
        // example, a general success while DST is still 0 returns here, and the later DST success
        // completes the load.
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if (null != iterator) {
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry.getValue() == -1 || entry.getValue() == 0 || entry.getValue() == -2) {
                    String key = entry.getKey();
                    Log.d(TAG, "(checkIfAllCmdFinishGetting) --- key = " + key);
                    return;
                }
            }
        } else {
            Log.e(TAG, "(checkIfAllCmdFinishGetting) ---iterator is null");
            return;
        }

        // Completion steps: render from the working copies, start the clock, leave loading mode
        // and show the title's right button.
        refreshDataAndItems();

        mClockView.startTimer();
        setLoadMode(1);
        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
    }

    private void refreshUiIfAllCmdFinishSetting() {
        // Waits while any command is still 0. After that, a single -1 or -2 marks the whole save
        // as failed. General 1 with DST -2 is reported as a failure.
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if (null != iterator) {
            boolean isAnyFailed = false;
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry.getValue() == 0) {
                    // a cmd is still pending
                    return;
                }
                if (entry.getValue() == -1 || entry.getValue() == -2) {
                    isAnyFailed = true;
                }
            }

            final boolean finalIsAnyFailed = isAnyFailed;
            // Posted to the UI handler because this can run on the device thread, when a send
            // fails before any reply arrives.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDescriptionProgressBar.hideImmediately();

                    if (null != mOnSetTimeResultListener) {
                        // On failure the listener is told and Next is replaced by Retry. On
                        // success the device callbacks are removed before the listener moves the
                        // wizard on. Without a listener only the progress bar is hidden.
                        if (finalIsAnyFailed) {
                            showFailAndHideProgress();
                            mOnSetTimeResultListener.onFailed();
                            showFailedButtons();
                        } else {
                            onWillLeaveCurrentPage();
                            mOnSetTimeResultListener.onSuccess();
                        }
                    }
                }
            });
        } else {
            Log.e(TAG, "(refreshUiIfAllCmdFinishSetting) ---iterator is null");
        }
    }

    public void onWillLeaveCurrentPage() {
        // Stops the tickers and removes the device callbacks that this page registered, so replies
        // after leaving do not reach it.
        removeUIHandlerCallbackOnDestroy();
    }

    private void showFailedButtons() {
        // Next becomes invisible rather than gone, so the layout keeps its space while Retry takes
        // its place.
        mNextButton.setVisibility(View.INVISIBLE);
        mRetryButton.setVisibility(View.VISIBLE);
    }

    private void startSyncTimer() {
        // Only one timer exists at a time. It posts a refresh to the UI thread every 1000 ms,
        // starting immediately.
        if (null == mSyncTimer) {
            mSyncTimer = new Timer();
            mSyncTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataAndItems();
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }

    private void stopSyncTimer() {
        if (null != mSyncTimer) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared to let
            // startSyncTimer create a new one.
            mSyncTimer.cancel();
            mSyncTimer = null;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Implement delegate functions ////////////////////////////////////////

    @Override
    public Calendar generalCalendarShouldSelectedDate() {
        // Starts from the current time and replaces only the date with the edit device's stored
        // date, leaving the time of day as it is now. With no edit device it returns today.
        Calendar calendar = Calendar.getInstance();

        Device editDevice = GlobalAppManager.getInstance().getEditDevice();

        if (null != editDevice) {
            BCSYSGeneral sysGeneral = editDevice.getDeviceRemoteManager().getSysGeneral();

            calendar.set(sysGeneral.mYear, sysGeneral.mMonth - 1, sysGeneral.mDay);
        }

        return calendar;
    }

    @Override
    public void generalCalendarConfirmClick(GeneralCalendarFragment calendarFragment) {
        // The picker is dismissed first, then its date is copied into the working copy. The picker
        // month gets +1 because the stored month is 1-based.
        hideCalendarFragment();

        if (null != mEditDevice) {
            CalendarDay date = calendarFragment.getSelectedDate();
            BCSYSGeneral sysGeneral = mTempSysGeneral;

            sysGeneral.mYear = date.getYear();
            sysGeneral.mMonth = date.getMonth() + 1;
            sysGeneral.mDay = date.getDay();

            refreshDataAndItems();
        }
    }

    @Override
    public void generalCalendarCancelClick(GeneralCalendarFragment calendarFragment) {
        hideCalendarFragment();
    }

    private void hideCalendarFragment() {
        FragmentManager manager = getActivity().getFragmentManager();

        // The picker is looked up by the tag equal to its class name, so nothing happens if it is
        // not showing.
        GeneralCalendarFragment calendarFragment = (GeneralCalendarFragment) manager.findFragmentByTag(GeneralCalendarFragment.class.getName());
        if (null != calendarFragment) {
            calendarFragment.dismiss();
        }
    }

    @Override
    public void generalTimeFragmentDidSet(int hourOfDay, int minute) {
        // Only hour and minute are replaced. The seconds in the working copy stay as loaded. The
        // guard checks the global edit device, but the write goes to mTempSysGeneral.
        Device editDevice = GlobalAppManager.getInstance().getEditDevice();

        if (null != editDevice) {
            BCSYSGeneral sysGeneral = mTempSysGeneral;

            sysGeneral.mHour = hourOfDay;
            sysGeneral.mMin = minute;

            refreshDataAndItems();
        }
    }

    @Override
    public void onSetupFragmentHiddenChanged(boolean isHidden) {
        // Wizard hidden-state changes go through the same refresh as the fragment's own hidden
        // changes.
        onFragmentHiddenChanged(isHidden);
    }

    public void setOnSetTimeResultListener(OnSetTimeResultListener onSetTimeResultListener) {
        this.mOnSetTimeResultListener = onSetTimeResultListener;
    }

    /**
     * Save outcome for the wizard. onSuccess follows a save where both commands succeed. onFailed
     * follows an open failure or any failed or timed-out command. onLater comes from the Later
     * button.
     */
    interface OnSetTimeResultListener {
        void onSuccess();

        void onLater();

        void onFailed();
    }

    public void setOnGoSubFragmentListener(OnGoSubFragmentListener onGoSubFragmentListener) {
        this.mOnGoSubFragmentListener = onGoSubFragmentListener;
    }

    /**
     * Navigation hooks to the format selection sub-page (with its position and the working copy)
     * and to the DST rule sub-page.
     */
    interface OnGoSubFragmentListener {
        void onGoPositionSelFragment(int position, BCSYSGeneral sysGeneralObj);
        void onGoGeneralDSTFragment();
    }

}
