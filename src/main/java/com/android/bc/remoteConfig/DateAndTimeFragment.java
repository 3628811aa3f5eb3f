/*
 * Shows and edits a remote device's date, time, time zone, date and time formats and daylight
 * saving (DST) settings. On entry, the general system data and DST data come from the selected
 * global device. Either set is fetched on the device thread if it is missing, and each is cloned
 * into the edit device, whose copies are the working data that the UI and sub-pages change. Saving
 * sends both sets through JNI calls whose results arrive as UI-handler callbacks, and a shared map
 * of per-command states lets whichever callback finishes last decide the outcome. A working copy
 * is cloned back onto the global device only after its set succeeds, and leaving with unsaved
 * differences asks whether to save first.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.ClockView;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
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
 * Remote config general config fragment.
 * Date & Time.
 */

public class DateAndTimeFragment extends BaseRemoteLoadFragment
        implements GeneralCalendarFragment.GeneralCalendarDelegate, GeneralTimeFragment.GeneralTimeDelegate
{
    private static final String LOG_TAG = "DateAndTimeFragment";

    /**
     * Keys into mCmdStates, one per command pair (get/set DST and get/set general data), so the
     * load and save checks can tell when both requests have answered.
     */
    public static final String DST_KEY = "DST_KEY";
    public static final String GENERAL_KEY = "GENERAL_KEY";

    private ClockView mClockView;
    private TextView mDateItem;
    private TextView mSyncItem;
    private TextView mSyncTip;
    private TextView mTimezoneItem;
    private RemoteItemLayout mDateFormatItem;
    private RemoteItemLayout mTimeFormatItem;
    private RemoteItemLayout mDstEnableItem;
    private RemoteItemLayout mDstItem;
    /**
     * Working copies the page edits: they are read back from the edit device after a clone of the
     * global data is stored there. The global device's copies stay untouched until a set command
     * succeeds.
     */
    private BCSYSGeneral mTempSysGeneral = null;
    private BCDSTData mTempDSTData = null;

    private Timer mSyncTimer = null;
    private TimerTask mSyncTimerTask = null;
    /**
     * Per-command progress: 0 means pending, 1 success, -1 failure (a non-zero JNI return or a
     * fail callback) and -2 timeout. It is shared between the device thread, which seeds and
     * updates it, and the UI-handler callbacks.
     */
    private HashMap<String, Integer> mCmdStates;

    /**
     * Read from the global device in callGetDataOnEnterPage. It is unboxed in refreshDataAndItems,
     * which reaches that point only once both working copies exist, and those are only created
     * after this is assigned.
     */
    private Boolean mIsDeviceSupportTimeFormatFromSDK;

    /**
     * Redraws from the working data whenever the page becomes visible again, for example after
     * returning from a format or DST sub-page that may have changed it.
     */
    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden)
    {
        if (!hidden)
        {
            refreshDataAndItems();
        }
        return false;
    }

    @Override
    protected int getContainerLayoutRes()
    {
        return R.layout.remote_general_config_fragment;
    }

    @Override
    protected void findContainerChildViews()
    {
        // The state map is created here, before any load or save runnable can be posted, because
        // each of those clears or writes into it.
        mCmdStates = new HashMap<>();
        mClockView = (ClockView) this.getView().findViewById(R.id.general_clock_device);
        mDateItem = (TextView) this.getView().findViewById(R.id.general_date_item);
        mTimezoneItem = (TextView) this.getView().findViewById(R.id.general_timezone_item);
        mSyncItem = (TextView) this.getView().findViewById(R.id.general_sync_item);
        mSyncTip = (TextView) this.getView().findViewById(R.id.general_sync_tip);
        mDateFormatItem = (RemoteItemLayout) this.getView().findViewById(R.id.general_date_format_item);
        mTimeFormatItem = (RemoteItemLayout) this.getView().findViewById(R.id.general_time_format_item);
        mDstEnableItem = (RemoteItemLayout) this.getView().findViewById(R.id.general_dst_enable);
        mDstItem = (RemoteItemLayout) this.getView().findViewById(R.id.general_dst_item);

        if (mEditDevice == null)
        {

        } else
        {

        }
    }

    @Override
    protected int getTitleTextRes()
    {
        return R.string.date_and_time_settings_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage()
    {
        // Decides up front which parts are missing. Only the missing ones are requested, and only
        // their keys go into mCmdStates, so checkIfAllCmdFinishGetting waits just for those
        // requests.
        mIsDeviceSupportTimeFormatFromSDK = mSelGlobalDevice.getIsDeviceSupportTimeFormatFromSDK();
        BCSYSGeneral bcsysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        BCDSTData bcdstData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();

        boolean isNeedToGetGeneral = null == bcsysGeneral;
        boolean isNeedToGetDst = null == bcdstData;

        // Loading path: load mode 0 is set while at least one request is outstanding. The opening
        // of the device and the JNI requests run on the device thread.
        if (isNeedToGetGeneral || isNeedToGetDst)
        {
            // Some of the data has not been fetched yet.
            setLoadMode(0);

            final boolean finalIsNeedToGetGeneral = isNeedToGetGeneral;
            final boolean finalIsNeedToGetDst = isNeedToGetDst;
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                    if (openDeviceRet)
                    {
                        // Clearing first drops states left by an earlier load or save. The checker
                        // iterates over every key in the map, and a stale entry would stop it from
                        // ever seeing all requests done.
                        mCmdStates.clear();
                        if (finalIsNeedToGetDst)
                        {
                            mCmdStates.put(DST_KEY, 0);
                        }
                        if (finalIsNeedToGetGeneral)
                        {
                            mCmdStates.put(GENERAL_KEY, 0);
                            getSystemGeneralData();
                        } else
                        {
                            // Here we create a BCSYSGeneral for edit device as well.
                            mEditDevice.getDeviceRemoteManager().setSysGeneral((BCSYSGeneral)bcsysGeneral.clone());
                            mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();
                            mClockView.setTime(mTempSysGeneral);
                        }

                        if (finalIsNeedToGetDst)
                        {
                            mCmdStates.put(DST_KEY, 0);
                            getDstData();
                        } else
                        {
                            // here we create a BCDSTData for edit device as well.
                            mEditDevice.getDeviceRemoteManager().setGeneralDSTData((BCDSTData)bcdstData.clone());
                            mTempDSTData = mEditDevice.getDeviceRemoteManager().getGeneralDSTData();
                        }
                    }
                }
            });
        } else
        {
            // we have ever got all the data  it needs.
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);

            // When the mSelGlobalDevice has original data, use a copy of it as mTempSysGeneral
            mEditDevice.getDeviceRemoteManager().setSysGeneral((BCSYSGeneral)bcsysGeneral.clone());
            mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();

            // Here we create a BCDSTData for edit device as well.
            mEditDevice.getDeviceRemoteManager().setGeneralDSTData((BCDSTData)bcdstData.clone());
            mTempDSTData = mEditDevice.getDeviceRemoteManager().getGeneralDSTData();

            mClockView.setTime(mTempSysGeneral);

            refreshDataAndItems();
            mClockView.startTimer();

            setLoadMode(1);
        }
    }

    /**
     * refresh UI based on current date(mTempSysGeneral).
     */
    @Override
    protected void refreshDataAndItems()
    {
        // Bails out when the fragment is detached, because getContext and the views below would
        // not be usable then.
        if (!isAdded())
        {
            return;
        }

        if (mEditDevice == null || mSelGlobalDevice == null)
        {
            Log.e(LOG_TAG, "(refreshDataAndItems) --- " +
                    "null == mEditDevice || null == mSelGlobalDevice");

            return;
        }

        // The DST entry label is set before the null check of the working data, so that row shows
        // its label even while data is still loading.
        mDstItem.setHasSubModeWithParams(
                getContext().getString(R.string.date_and_time_settings_page_dst_settings_label),
                "");
        mDstItem.setDiverMode(2);

        // Everything after this line reads the working copies; until both are loaded, only the DST
        // row label above is drawn.
        if (mTempDSTData == null || mTempSysGeneral == null)
        {
            return;
        }

        mClockView.setTimeFormat(mTempSysGeneral.mTimeFormat.getValue());

        BCDSTData tempDSTData = mTempDSTData;

        mDstEnableItem.setCheckModeWithParams(
                getContext().getString(R.string.date_and_time_settings_page_dst_settings_tip),
                tempDSTData.mEnable);
        // When DST is off, the detailed DST row is hidden and the enable row takes a different
        // divider mode, because it then ends the group.
        mDstEnableItem.setDiverMode(tempDSTData.mEnable ? 0 : 3);
        mDstItem.setVisibility(tempDSTData.mEnable ? View.VISIBLE : View.GONE);

        // The shown date is the phone's current time moved by the clock view's per-field offsets,
        // i.e. the device's running time as ClockView tracks it. Each field is added separately in
        // this order, so Calendar carries overflow into the next larger field (for example, +40
        // minutes at 10:30 gives 11:10).
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.YEAR, mClockView.getYearInterval());
        mCalendar.add(Calendar.MONTH, mClockView.getMonthInterval());
        mCalendar.add(Calendar.DAY_OF_MONTH, mClockView.getDayInterval());
        mCalendar.add(Calendar.HOUR_OF_DAY, mClockView.getHourInterval());
        mCalendar.add(Calendar.MINUTE, mClockView.getMinuteInterval());
        mCalendar.add(Calendar.SECOND, mClockView.getSecondInterval());

        // Without SDK support for a time format, the time-format row is hidden; otherwise the
        // date-format and time-format rows get divider modes that fit them as a pair.
        if (mIsDeviceSupportTimeFormatFromSDK)
        {
            mDateFormatItem.setDiverMode(0);
            mTimeFormatItem.setDiverMode(2);
        }else {
            mTimeFormatItem.setVisibility(View.GONE);
        }

        mDateFormatItem.setHasSubModeWithParams(
                getContext().getString(R.string.date_and_time_settings_page_date_format),
                BCSYSGeneral.getDateFormatString(mTempSysGeneral.mDateFormat.getValue()));

        mTimeFormatItem.setHasSubModeWithParams(
                getContext().getString(R.string.date_and_time_settings_page_time_format),
                BCSYSGeneral.getTimeFormatString(mTempSysGeneral.mTimeFormat.getValue()));

        mSyncItem.setText(
                getContext().getString(R.string.date_and_time_settings_page_synchronize_phone_button));

        mSyncTip.setText(
                getContext().getString(R.string.date_and_time_settings_page_synchronize_phone_description));

        mTimezoneItem.setText(BCSYSGeneral.getTimezoneString(mTempSysGeneral.mTimezone));

        // Builds the date string in the order the device's date format selects; %02d pads month
        // and day, while the year stays at four digits. For example, 5 March 2024 gives
        // "2024/03/05" for YMD, "03/05/2024" for MDY and "05/03/2024" for DMY. For any other
        // format value, dateString stays null.
        String dateString = null;
        if (BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_YMD == mTempSysGeneral.mDateFormat)
        {
            dateString = String.format("%02d/%02d/%02d",
                    mCalendar.get(Calendar.YEAR),
                    (mCalendar.get(Calendar.MONTH) + 1),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
        } else if (BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_MDY == mTempSysGeneral.mDateFormat)
        {
            dateString = String.format("%02d/%02d/%02d",
                    (mCalendar.get(Calendar.MONTH) + 1),
                    mCalendar.get(Calendar.DAY_OF_MONTH),
                    mCalendar.get(Calendar.YEAR));
        } else if (BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_DMY == mTempSysGeneral.mDateFormat)
        {
            dateString = String.format("%02d/%02d/%02d",
                    mCalendar.get(Calendar.DAY_OF_MONTH),
                    (mCalendar.get(Calendar.MONTH) + 1),
                    mCalendar.get(Calendar.YEAR));
        }

        mDateItem.setText(dateString);
    }

    /**
     * Save without leaving: both commands are marked pending before either is sent, so the first
     * answer cannot find the other key at its old value of 1 and end the save early.
     */
    @Override
    protected void onTitleRightButtonClick()
    {
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (!openDeviceRet)
                {
                    showFailAndHideProgress();
                } else
                {
                    mCmdStates.put(GENERAL_KEY, 0);
                    mCmdStates.put(DST_KEY, 0);
                    // Both set calls run in sequence on the device thread. Each registers its own
                    // callback, and the final outcome is decided by checkIfAllCmdFinishSetting
                    // once neither key is 0.
                    setSystemGeneralData(false);
                    setDstData(false);
                }
            }
        });
    }

    /**
     * Remove the global activity handler callbacks.
     */
    @Override
    protected void removeUIHandlerCallbackOnDestroy()
    {
        // Stops both timers and unregisters the delegates for the four commands this page uses, so
        // late device answers find no callback bound to this destroyed fragment.
        if (mClockView != null)
        {
            mClockView.stopTimer();
        }

        stopSyncTimer();
        GlobalApplication.getInstance().getUIHandler().
                removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_SYS);
        GlobalApplication.getInstance().getUIHandler().
                removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_SYS);
        GlobalApplication.getInstance().getUIHandler().
                removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_DST);
        GlobalApplication.getInstance().getUIHandler().
                removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_DST);
    }

    @Override
    public void backToLastFragment()
    {
        // Ask whether to save when the edited data differs from the device's data
        BCSYSGeneral glData = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        BCSYSGeneral editData = mEditDevice.getDeviceRemoteManager().getSysGeneral();
        BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();
        BCDSTData editBCDSTData = mEditDevice.getDeviceRemoteManager().getGeneralDSTData();

        if ((glData != null && editData != null && !glData.equals(editData)) ||
                (glBCDSTData != null && editBCDSTData != null && !glBCDSTData.equals(editBCDSTData))) {
            // "Yes" saves both sets and leaves only if every set succeeds; "No" leaves directly,
            // and the unsaved edits stay only in the edit device's copies.
            mSafeInfoDialog =
                    new AlertDialog.Builder(getContext())
                            .setTitle(getTitleTextRes())
                            .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                            .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveDataAndExit();
                                }
                            })
                            .setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DateAndTimeFragment.super.backToLastFragment();
                                }
                            })
                            .create();
            mSafeInfoDialog.show();
        }else {
            super.backToLastFragment();
        }
    }

    /**
     * Same sequence as the title-bar save, but passes true so checkIfAllCmdFinishSetting leaves
     * the page once both sets succeed.
     */
    private void saveDataAndExit() {
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (!openDeviceRet)
                {
                    showFailAndHideProgress();
                } else
                {
                    mCmdStates.put(GENERAL_KEY, 0);
                    mCmdStates.put(DST_KEY, 0);
                    setSystemGeneralData(true);
                    setDstData(true);
                }
            }
        });
    }

    /**
     * Requests the DST data. A non-zero JNI return means the request was not sent, so the key is
     * marked failed and the page shows the load error at once; otherwise the result arrives
     * through the E_BC_CMD_GET_DST delegate.
     */
    private void getDstData() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_DST;
        int ret = mSelGlobalDevice.getGeneralDSTJni();
        if (ret != 0) {
            mCmdStates.put(DST_KEY, -1);
            setLoadMode(-1);
        }else {
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate()
            {
                @Override
                public void successCallback(Object obj, int ret)
                {
                    Log.d(LOG_TAG, "(successCallback) --- ");

                    // On success, the freshly received global DST data is cloned into the edit
                    // device and becomes the working copy. The key is then marked done, and the
                    // page finishes loading only if the general request is also done.
                    mEditDevice.getDeviceRemoteManager().
                            setGeneralDSTData((BCDSTData) mSelGlobalDevice.getDeviceRemoteManager().
                                    getGeneralDSTData().clone());
                    mTempDSTData = mEditDevice.getDeviceRemoteManager().
                            getGeneralDSTData();
                    mCmdStates.put(DST_KEY, 1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object obj, int ret)
                {
                    Log.d(LOG_TAG, "(failCallback) --- ");
                    mCmdStates.put(DST_KEY, -1);
                    setLoadMode(-1);
                }

                @Override
                public void timeoutCallback(Object obj, int ret)
                {
                    Log.d(LOG_TAG, "(timeoutCallback) --- ");
                    // A timeout is stored as -2 so it can be told apart from a failure, but both
                    // lead to the same load-error mode.
                    mCmdStates.put(DST_KEY, -2);
                    setLoadMode(-1);
                }
            });
        }
    }

    /**
     * Requests the general system data the same way as getDstData. On success it also seeds the
     * clock view with the received date and time before the completion check.
     */
    private void getSystemGeneralData()
    {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_SYS;

        int ret = mSelGlobalDevice.remoteGetSystemInfoJni();
        if (ret != 0)
        {
            mCmdStates.put(GENERAL_KEY, -1);
            setLoadMode(-1);
        } else
        {
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate()
                    {
                        @Override
                        public void successCallback(Object obj, int ret)
                        {
                            // Copy the SELGlobalDevice's BCSYSGeneral into the edit device
                            mEditDevice.getDeviceRemoteManager().setSysGeneral(
                                    (BCSYSGeneral) mSelGlobalDevice.getDeviceRemoteManager().
                                            getSysGeneral().clone());

                            mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();
                            mClockView.setTime(mTempSysGeneral);
                            mCmdStates.put(GENERAL_KEY, 1);
                            checkIfAllCmdFinishGetting();
                        }

                        @Override
                        public void failCallback(Object obj, int ret)
                        {
                            mCmdStates.put(GENERAL_KEY, -1);
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(
                                Object obj, int ret)
                        {
                            mCmdStates.put(GENERAL_KEY, -2);
                            setLoadMode(-1);
                        }
                    });
        }
    }

    /**
     * Must not be called in the UI thread.
     */
    protected void setDstData(final boolean isExitWhenAllSuccess) {
        // Unpacks the working DST data into the flat argument list the JNI call takes. The start
        // and end weekdays are always sent as 0, and the week fields are sent as week indexes
        // within the month.
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_DST;

        BCDSTData dstData = mTempDSTData;
        int dstEnable = dstData.mEnable ? 1 : 0;
        int dstOffset = dstData.mOffset;
        int dstStartMonth = dstData.mStartMonth;
        int dstStartIndex = dstData.mStartWeek;
        int dstStartWeekday = 0;// weekday is sent as zero
        int dstStartHour = dstData.mStartHour;
        int dstStartMinute = dstData.mStartMinute;
        int dstStartSecond = dstData.mStartSecond;
        int dstEndMonth = dstData.mEndMonth;
        int dstEndIndex = dstData.mEndWeek;
        int dstEndWeekday = 0;// weekday is sent as zero
        int dstEndHour = dstData.mEndHour;
        int dstEndMinute = dstData.mEndMinute;
        int dstEndSecond = dstData.mEndSecond;

        int ret = mSelGlobalDevice.setGeneralDSTConfigJni(
                dstEnable, dstOffset,
                dstStartMonth, dstStartIndex, dstStartWeekday, dstStartHour, dstStartMinute, dstStartSecond,
                dstEndMonth, dstEndIndex, dstEndWeekday, dstEndHour, dstEndMinute, dstEndSecond);

        // A failed send is recorded and checked at once, because no callback will arrive for it.
        // The check may then finish the save if the general command has already answered.
        if (ret != 0)
        {
            mCmdStates.put(DST_KEY, -1);
            checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
        } else
        {
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate()
            {
                @Override
                public void successCallback(Object obj, int ret)
                {
                    // Only a confirmed set updates the global device, with a clone, so later edits
                    // to the working copy do not alter what the device is known to hold.
                    if (mTempDSTData != null)
                    {
                        mSelGlobalDevice.getDeviceRemoteManager().
                                setGeneralDSTData((BCDSTData) mTempDSTData.clone());
                    }
                    mCmdStates.put(DST_KEY, 1);
                    checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
                }

                @Override
                public void failCallback(Object obj, int ret)
                {
                    mCmdStates.put(DST_KEY, -1);
                    checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
                }

                @Override
                public void timeoutCallback(Object obj, int ret)
                {
                    mCmdStates.put(DST_KEY, -2);
                    checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
                }
            });
        }
    }

    /**
     * Must not be called in the UI thread.
     */
    protected void setSystemGeneralData(final boolean isExitWhenAllSuccess)
    {
        // Sends the working general data. The global copy is read first because it shows what the
        // device currently holds, which decides whether the date and time need to be sent.
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_SYS;

        final BCSYSGeneral glSysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();

        if (mTempSysGeneral == null) {
            Log.e(LOG_TAG, "(setSystemGeneralData) --- is null");
            mCmdStates.put(GENERAL_KEY, -1);
            checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
        }else {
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

            // Date and time unchanged: send year 0
            if (glSysGeneral.mYear == iYear && glSysGeneral.mMonth == iMonth && glSysGeneral.mDay == iDay &&
                    glSysGeneral.mHour == iHour && glSysGeneral.mMin == iMin) {
                iYear = 0;
            } else {
                // The edited time is read as a phone-local Calendar, so when the phone is in its
                // own DST period it carries the phone's DST shift. That shift is removed and the
                // device's own DST offset (in hours) is added. For example, with a phone offset of
                // 3600000 ms and a device offset of 1, editing 14:30 gives 14:30 - 3600 s + 1 h =
                // 14:30 on the device.
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.set(iYear, iMonth - 1, iDay, iHour, iMin, iSecond);
                BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();
                if (glBCDSTData != null) {
                    glBCDSTData.makeDstDataAvailable();
                    boolean isDSTOpen = glBCDSTData.mEnable;
                    boolean isInDstDuration = isInDstDuration(tempCalendar);
                    // The adjustment is made only when the device has DST switched on, the edited
                    // time falls in the device's DST window, and the phone's zone currently
                    // reports a positive DST offset.
                    boolean hasDST = BCSYSGeneral.getLocalDSTOffset() > 0;

                    if (isInDstDuration && isDSTOpen && hasDST) {
                        tempCalendar.add(Calendar.SECOND, -BCSYSGeneral.getLocalDSTOffset() / 1000);
                        tempCalendar.add(Calendar.HOUR, glBCDSTData.mOffset);

                        // The adjusted fields are read back from the Calendar, because removing an
                        // hour can roll over the day, month or year (00:30 on 1 January becomes
                        // 23:30 on 31 December).
                        iYear = tempCalendar.get(Calendar.YEAR);
                        iMonth = tempCalendar.get(Calendar.MONTH) + 1;
                        iDay = tempCalendar.get(Calendar.DATE);
                        iHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
                        iMin = tempCalendar.get(Calendar.MINUTE);
                        iSecond = tempCalendar.get(Calendar.SECOND);
                    }
                }
            }

            int ret = mSelGlobalDevice.setGeneralConfigJni(
                    standard, timezone,
                    dateFormat, timeFormat, iYear,
                    iMonth, iDay, iHour,
                    iMin, iSecond, deviceName);
            if (ret != 0) {
                mCmdStates.put(GENERAL_KEY, -1);
                checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
            } else {
                GlobalApplication.getInstance().getUIHandler().
                        addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                // On success, the global device takes a clone of the working data
                                // and the clock is reseeded from it. The completion check runs
                                // next, and then the general data is fetched again so the page
                                // shows what the device actually applied.
                                if (mTempSysGeneral != null) {
                                    mSelGlobalDevice.getDeviceRemoteManager().
                                            setSysGeneral((BCSYSGeneral) mTempSysGeneral.clone());
                                    mClockView.setTime(mTempSysGeneral);
                                }

                                mCmdStates.put(GENERAL_KEY, 1);
                                checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
                                regainGeneralDataAfterSetSuccess();
                            }

                            @Override
                            public void failCallback(Object obj, int ret) {
                                mCmdStates.put(GENERAL_KEY, -1);
                                checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
                            }

                            @Override
                            public void timeoutCallback(
                                    Object obj, int ret) {
                                mCmdStates.put(GENERAL_KEY, -2);
                                checkIfAllCmdFinishSetting(isExitWhenAllSuccess);
                            }
                        });
            }
        }
    }

    /**
     * Decides whether a moment lies inside the device's DST window. The window is rebuilt in the
     * phone's current year from the month, Nth-Sunday index and time of day in the global DST
     * data. Missing data or a null time counts as outside.
     */
    private boolean isInDstDuration(Calendar tempCalendar) {
        boolean isInDstDuration;
        BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();
        if (glBCDSTData == null) {
            Log.e(LOG_TAG, "(isInDstDuration) --- glBCDSTData is null");
            isInDstDuration = false;
        }else if (tempCalendar == null) {
            Log.e(LOG_TAG, "(isInDstDuration) --- tempCalendar is null");
            isInDstDuration = false;
        }else {
            // DST开始时间
            ArrayList<Calendar> dstStartMonthSundayList = new ArrayList<>();
            // Collects every Sunday of the start month. DAY_OF_WEEK runs from Sunday=1 to
            // Saturday=7, so a month starting on a Wednesday (4) jumps 7-(4-1)=4 days, from the
            // 1st to the 5th. Later steps add 7 days while the month is unchanged, giving four or
            // five Sundays.
            Calendar tempTime = Calendar.getInstance();
            tempTime.set(Calendar.MONTH, glBCDSTData.mStartMonth - 1);
            tempTime.set(Calendar.DATE, 1); // 重置日期到该月第一天

            while (tempTime.get(Calendar.MONTH) == glBCDSTData.mStartMonth - 1) {
                // 当前日子不是星期天，那么跳到下一个星期天
                if (tempTime.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    tempTime.add(Calendar.DATE, 7 - (tempTime.get(Calendar.DAY_OF_WEEK) - 1));
                }

                // 将当今的时间储存起来
                dstStartMonthSundayList.add((Calendar) tempTime.clone());

                // 加上一周
                tempTime.add(Calendar.DATE, 7);
            }

            // After get all the sundays in the DST start month, now we can get the start time after set the week
            int dstStartWeek = glBCDSTData.mStartWeek;
            // The week index is clamped to the Sundays found, so a "week 5" rule in a month with
            // only four Sundays picks the last Sunday. Values below 1 pick the first.
            if (dstStartWeek > dstStartMonthSundayList.size()) {
                dstStartWeek = dstStartMonthSundayList.size();
            } else if (dstStartWeek < 1) {
                dstStartWeek = 1;
            }

            // The start time of day replaces the clock time inherited from Calendar.getInstance;
            // only the milliseconds of the current moment remain.
            Calendar dstStartTime = dstStartMonthSundayList.get(dstStartWeek - 1);
            dstStartTime.set(Calendar.HOUR_OF_DAY, glBCDSTData.mStartHour);
            dstStartTime.set(Calendar.MINUTE, glBCDSTData.mStartMinute);
            dstStartTime.set(Calendar.SECOND, glBCDSTData.mStartSecond);

            // DST结束时间
            ArrayList<Calendar> dstEndMonthSundayList = new ArrayList<>();
            Calendar tempEndTime = Calendar.getInstance();
            tempEndTime.set(Calendar.MONTH, glBCDSTData.mEndMonth - 1);
            tempEndTime.set(Calendar.DATE, 1);
            while (tempEndTime.get(Calendar.MONTH) == glBCDSTData.mEndMonth - 1) {
                // 当前日子不是星期天，那么跳到下一个星期天
                if (tempEndTime.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    tempEndTime.add(Calendar.DATE, 7 - (tempEndTime.get(Calendar.DAY_OF_WEEK) - 1));
                }
                dstEndMonthSundayList.add((Calendar) tempEndTime.clone());
                tempEndTime.add(Calendar.DATE, 7);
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

            Log.d(LOG_TAG, "(isInDstDuration) --- "
                    + "dstStartTime" + dstStartTime.get(Calendar.MONTH) + "," + dstStartTime.get(Calendar.DATE) + "1start week = "
                    + glBCDSTData.mStartWeek);
            Log.d(LOG_TAG, "(isInDstDuration) ---" + "dstEndTime "
                    + dstEndTime.get(Calendar.MONTH) + "," + dstEndTime.get(Calendar.DATE) + "1; end week = "
                    + glBCDSTData.mEndWeek);

            // When the start comes before the end in the same year (for example March to
            // November), the moment must lie strictly between them. Otherwise the window wraps
            // over the new year (for example October to April), and being before the end or after
            // the start counts.
            if (dstStartTime.before(dstEndTime)) {
                isInDstDuration = (tempCalendar.after(dstStartTime) && tempCalendar.before(dstEndTime));
            } else {
                isInDstDuration = (tempCalendar.before(dstEndTime) || tempCalendar.after(dstStartTime));
            }

            Log.d(LOG_TAG, "(isInDstDuration) --- " + isInDstDuration);
        }

        return isInDstDuration;
    }

    /**
     * 设置成功后，再次获取系统信息
     */
    private void regainGeneralDataAfterSetSuccess() {
        // Fetches the system data again after a successful set, on the device's own handler. It
        // opens the device and sends the request only when the device reports an open state. A
        // failure or timeout leaves the page as it is.
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_SYS;

        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                mSelGlobalDevice.openDevice();
                if (mSelGlobalDevice.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                    int ret = mSelGlobalDevice.remoteGetSystemInfoJni();
                    if (ret == 0) {
                        GlobalApplication.getInstance().getUIHandler().
                                addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                                    // Replaces the working copy with a clone of the freshly
                                    // received global data, so any edits not yet saved in
                                    // mTempSysGeneral are dropped at this point.
                                    @Override
                                    public void successCallback(Object obj, int ret) {
                                        // Copy the SELGlobalDevice's BCSYSGeneral into the edit device
                                        mEditDevice.getDeviceRemoteManager().setSysGeneral(
                                                (BCSYSGeneral) mSelGlobalDevice.getDeviceRemoteManager().
                                                        getSysGeneral().clone());

                                        mTempSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();
                                        mClockView.setTime(mTempSysGeneral);
                                        refreshDataAndItems();
                                    }

                                    @Override
                                    public void failCallback(Object obj, int ret) {

                                    }

                                    @Override
                                    public void timeoutCallback(Object obj, int ret) {

                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Sets the device clock from the phone's clock and time zone, keeping the device's video
     * standard, formats and name taken from the global data. Runs on the device thread after the
     * device is opened.
     */
    protected void syncPhoneTime()
    {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_SYS;
        final BCSYSGeneral generalData = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();

        if (mTempSysGeneral == null) {
            Log.e(LOG_TAG, "(setSystemGeneralData) --- is null");
            showFailAndHideProgress();
        }else {
            int standard = generalData.mVideStandard.getValue();
            int dateFormat = generalData.mDateFormat.getValue();
            int timeFormat = generalData.mTimeFormat.getValue();
            Calendar calendar = Calendar.getInstance();
            final int timezone = BCSYSGeneral.getLocalTimezone();

            Log.d(LOG_TAG, "(setSystemGeneralData) --- " + (BCSYSGeneral.getLocalDSTOffset() / 1000));
            final BCDSTData glBCDSTData = mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();

            // Remove the local DST offset from the phone time
            calendar.add(Calendar.SECOND, -BCSYSGeneral.getLocalDSTOffset() / 1000);

            if (glBCDSTData != null) {
                glBCDSTData.makeDstDataAvailable();
                boolean isDSTOpen = glBCDSTData.mEnable;
                boolean isInDstDuration = isInDstDuration(calendar);

                if (isInDstDuration && isDSTOpen) {
                    calendar.add(Calendar.HOUR, glBCDSTData.mOffset);
                }
            }

            // The fields are captured as finals so the success callback can write exactly the
            // values that were sent into both the global and the working data.
            final int iYear = calendar.get(Calendar.YEAR);
            final int iMonth = calendar.get(Calendar.MONTH) + 1;
            final int iDay = calendar.get(Calendar.DATE);
            final int iHour = calendar.get(Calendar.HOUR_OF_DAY);
            final int iMin = calendar.get(Calendar.MINUTE);
            final int iSecond = calendar.get(Calendar.SECOND);

            String deviceName = generalData.mDeviceName;

            int ret = mSelGlobalDevice.setGeneralConfigJni(
                    standard, timezone,
                    dateFormat, timeFormat, iYear,
                    iMonth, iDay, iHour,
                    iMin, iSecond, deviceName);
            if (ret != 0) {
                showFailAndHideProgress();
            } else {
                GlobalApplication.getInstance().getUIHandler().
                        addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                // After a confirmed sync, both the global copy and the working
                                // copy take the sent date, time and time zone. They then agree, so
                                // backToLastFragment does not ask to save. A fresh fetch from the
                                // device follows.
                                if (mTempSysGeneral != null) {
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
                            public void failCallback(Object obj, int ret) {
                                showFailAndHideProgress();
                            }

                            @Override
                            public void timeoutCallback(
                                    Object obj, int ret) {
                                showFailAndHideProgress();
                            }
                        });
            }
        }
    }

    @Override
    protected void setListener()
    {
        super.setListener();

        // The clock view calls back when its hour changes, so the date line is redrawn when the
        // device time rolls past midnight.
        mClockView.setOnHourChangeListener(new ClockView.onHourChangeListener()
        {
            @Override
            public void onHourChanged()
            {
                refreshDataAndItems();
            }
        });

        mDateFormatItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e(LOG_TAG, "mDateFormatItem Clicked .");
                // Opens the shared selection sub-page in the mode given by the number passed; the
                // working general data is handed over so the choice applies to it.
                gotoPositionSelFragment(12);
            }
        });

        mTimeFormatItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e(LOG_TAG, "mTimeFormatItem Clicked .");
                gotoPositionSelFragment(13);
            }
        });

        mSyncItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The progress bar is shown on the UI thread before the sync is posted to the
                // device thread. The refresh at the end of this handler runs at once, before the
                // sync answers.
                mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
                mSelGlobalDevice.postRunnableInDeviceThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                        if (!openDeviceRet)
                        {
                            showFailAndHideProgress();
                        } else
                        {
                            syncPhoneTime();
                        }
                    }
                });

                refreshDataAndItems();
            }
        });

        mDstEnableItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggling DST only changes the working copy; nothing is sent until the page is
                // saved.
                mTempDSTData.mEnable = !mTempDSTData.mEnable;
                refreshDataAndItems();
            }
        });

        mDstItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                 gotoGeneralDSTFragment();
            }
        });
    }

    /**
     * Finishes loading only when every requested key in mCmdStates is 1. Any pending, failed or
     * timed-out key returns early: a pending one is waiting for its own callback, and a failed one
     * has already set the error mode.
     */
    private void checkIfAllCmdFinishGetting() {
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry.getValue() == -1 || entry.getValue() == 0 || entry.getValue() == -2) {
                    String key = entry.getKey();
                    Log.d(LOG_TAG, "(checkIfAllCmdFinishGetting) --- key = " + key);
                    return;
                }
            }
            // Order: draw the data, start the clock ticking, switch to the loaded mode, then
            // reveal the save button so a save cannot start before both working copies exist.
            refreshDataAndItems();
            mClockView.startTimer();
            setLoadMode(1);
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        }else {
            Log.e(LOG_TAG, "(checkIfAllCmdFinishGetting) ---" + "iterator is null");
        }
    }

    /**
     * Called after each set answer or failed send. It returns while any key is still 0, so only
     * the last answer proceeds. The outcome is posted to the UI handler because this can run on
     * the device thread when a send fails immediately.
     */
    private void checkIfAllCmdFinishSetting(final boolean isExitWhenAllSuccess) {
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if (iterator != null) {
            boolean isAnyFailed = false;
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry.getValue() == 0) {
                    return;
                } else if (entry.getValue() == -1 || entry.getValue() == -2) {
                    isAnyFailed = true;
                    continue;
                }
            }

            final boolean finalIsAnyFailed = isAnyFailed;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDescriptionProgressBar.hideImmediately();

                    // Any failure or timeout shows the error, even if the other command succeeded.
                    // If both succeeded, the page either leaves (the save-and-exit path) or stays
                    // with the progress bar shown for its minimum time.
                    if (finalIsAnyFailed) {
                        showFailAndHideProgress();
                    } else {
                        if (isExitWhenAllSuccess) {
                            mDescriptionProgressBar.hideImmediately();
                            DateAndTimeFragment.super.backToLastFragment();
                        } else {
                            mDescriptionProgressBar.hideAfterMinimumTime();
                        }
                    }
                }
            });
        }else {
            Log.e(LOG_TAG, "(checkIfAllCmdFinishSetting) ---" + "iterator is null");
        }
    }

    /**
     * Starts a repeating timer that redraws the page every second starting at once. The redraw is
     * posted to the UI handler because Timer tasks run on the timer's own thread. Calling it again
     * while a timer exists does nothing.
     */
    private void startSyncTimer()
    {
        if (mSyncTimer == null)
        {
            mSyncTimer = new Timer();
            mSyncTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    mUIHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            refreshDataAndItems();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Cancelling and clearing the field lets startSyncTimer create a fresh Timer later, since a
     * cancelled Timer cannot schedule again.
     */
    private void stopSyncTimer()
    {
        if (mSyncTimer != null)
        {
            mSyncTimer.cancel();
            mSyncTimer = null;
        }
    }

    /**
     * Seeds the calendar picker with the edit device's date, using month - 1 because Calendar
     * months count from 0. With no edit device it falls back to today.
     */
    @Override
    public Calendar generalCalendarShouldSelectedDate()
    {
        Calendar calendar = Calendar.getInstance();

        Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        if (editDevice != null)
        {
            BCSYSGeneral sysGeneral = editDevice.getDeviceRemoteManager().getSysGeneral();
            calendar.set(sysGeneral.mYear, sysGeneral.mMonth - 1, sysGeneral.mDay);
        }

        return calendar;
    }

    @Override
    public void generalCalendarConfirmClick(GeneralCalendarFragment calendarFragment)
    {
        hideCalendarFragment();
        // The picked date is written into the working copy; the +1 turns the picker's month into
        // the 1-based month stored in the general data, mirroring the -1 used when seeding the
        // picker. The time of day is not changed here.
        if (mEditDevice != null)
        {
            CalendarDay date = calendarFragment.getSelectedDate();

            BCSYSGeneral sysGeneral = mTempSysGeneral;
            sysGeneral.mYear = date.getYear();
            sysGeneral.mMonth = date.getMonth() + 1;
            sysGeneral.mDay = date.getDay();

            refreshDataAndItems();
        }
    }

    @Override
    public void generalCalendarCancelClick(GeneralCalendarFragment calendarFragment)
    {
        hideCalendarFragment();
    }

    /**
     * Looks up the calendar dialog by the tag of its class name and dismisses it if it is still
     * shown. This is used both after confirm and after cancel.
     */
    private void hideCalendarFragment()
    {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        GeneralCalendarFragment calendarFragment =
                (GeneralCalendarFragment) fragmentManager.
                        findFragmentByTag(GeneralCalendarFragment.class.getName());
        if (calendarFragment != null)
        {
            calendarFragment.dismiss();
        }
    }

    /**
     * Writes the picked hour and minute into the working copy, leaving the seconds as they were.
     * The edit-device check only guards against there being no device being edited.
     */
    @Override
    public void generalTimeFragmentDidSet(int hourOfDay, int minute)
    {
        Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        if (editDevice != null)
        {
            BCSYSGeneral sysGeneral = mTempSysGeneral;
            sysGeneral.mHour = hourOfDay;
            sysGeneral.mMin = minute;

            refreshDataAndItems();
        }
    }

    /**
     * The mode number is passed to the selection sub-page through the arguments bundle under
     * "KEY_POSITION_MODE", and the working general data is set on it before navigation.
     */
    private void gotoPositionSelFragment(int mode)
    {
        GeneralSubSelFragment fragment = new GeneralSubSelFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION_MODE", mode);
        fragment.setArguments(bundle);
        fragment.setOperateSysGeneral(mTempSysGeneral);

        goToSubFragment(fragment);
    }

    /**
     * Opens the DST details page. When this page is shown again, onFragmentHiddenChanged redraws
     * from the working data.
     */
    private void gotoGeneralDSTFragment()
    {
        GeneralDSTFragment fragment = new GeneralDSTFragment();
        goToSubFragment(fragment);
    }
}
