/*
 * Shows a 28-day battery usage calendar for the selected device, with help links. On entering the
 * page, callGetDataOnEnterPage registers mBatteryInfoGetSuccessCallback and asks the device for
 * its battery info. When the reply belongs to mSelGlobalDevice, the callback runs
 * refreshDataAndItems once and then unregisters itself. refreshDataAndItems builds one entry per
 * day and fills in daily online minutes from the device's ircut records. It highlights heavy-use
 * days, then picks the battery image and tip text from the device's flags. Link and tip listeners
 * open help or wizard sub-fragments chosen by the device's uid type.
 */
package com.android.bc.deviceconfig;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BatteryCalendarView;
import com.android.bc.component.LinkTextView;
import com.android.bc.deviceconfig.BatteryDeviceHelp.ArgusPIRSettingsFragment;
import com.android.bc.deviceconfig.BatteryDeviceHelp.ArgusTooMuchPIRAlarmHelpFragment;
import com.android.bc.deviceconfig.BatteryDeviceHelp.BatteryTimeHelpFragment;
import com.android.bc.deviceconfig.BatteryDeviceHelp.BatteryVoltageUnusualFragment;
import com.android.bc.deviceconfig.BatteryDeviceHelp.KeenPIRSettingsFragment;
import com.android.bc.deviceconfig.BatteryDeviceHelp.KeenTooMuchPIRAlarmHelpFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepThreeFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.ArgusStepTwoFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepThreeFragment;
import com.android.bc.deviceconfig.BatteryDeviceWizard.KeenStepTwoFragment;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.remoteConfig.BaseRemoteLoadFragment;
import com.android.bc.sdkdata.remoteConfig.BatteryInfo.BatteryAnalysisBean;
import com.android.bc.sdkdata.remoteConfig.BatteryInfo.IrcutData;
import com.android.bc.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatteryAnalysisFragment extends BaseRemoteLoadFragment
{

    public static final int SHOW_MIN_MODE = 1;
    public static final int SHOW_PERCENT_MODE = 0;

    private final static String TAG = "BatteryAnalysisFragment";

    private BatteryCalendarView mBatteryCalendarView;
    private AutoFitImageView mBatteryTimeImage;
    private AutoFitImageView mBatteryUseImage;
    private ImageView mBatteryWarningImage;
    private TextView mBatteryUseTipText;

    /**
     * Day entries fed to the calendar view: after a refresh it holds exactly 28 items, where
     * position 0 is 27 days ago and position 27 is today.
     */
    private ArrayList<BatteryCalendarView.BatteryDayInfo> mBatteryMinuteArrayList;

    private LinkTextView mChooseAndInstallBatteryLink;
    private LinkTextView mInstallCameraLink;
    private LinkTextView mInstallPIRLink;

    /**
     * One-shot listener for the battery info reply. Each of the three outcomes first checks that
     * the owner is the device shown here, so replies for other devices are ignored. It then
     * removes itself, so later broadcasts of the same command do not refresh or reset this page
     * again.
     */
    private ICallbackDelegate mBatteryInfoGetSuccessCallback = new ICallbackDelegate()
    {

        @Override
        public void successCallback(Object owner, int param)
        {
            if (mSelGlobalDevice == owner)
            {
                Log.d(TAG,"(successCallback) --- ICallbackDelegate");
                // Success only means the reply arrived; refreshDataAndItems still checks the bean
                // and may itself fall back to setLoadMode(-1).
                refreshDataAndItems();
                GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(mBatteryInfoGetSuccessCallback);
            }
        }


        @Override
        public void failCallback(Object owner, int param)
        {
            if (mSelGlobalDevice == owner)
            {
                // Failure and timeout both end in the same -1 load mode that refreshDataAndItems
                // uses for bad data.
                setLoadMode(-1);
                GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(mBatteryInfoGetSuccessCallback);
            }
        }


        @Override
        public void timeoutCallback(Object owner, int param)
        {
            if (mSelGlobalDevice == owner)
            {
                setLoadMode(-1);
                GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(mBatteryInfoGetSuccessCallback);
            }
        }
    };

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden)
    {
        return false;
    }


    @Override
    protected int getContainerLayoutRes()
    {
        return R.layout.battery_analysis_layout;
    }


    @Override
    protected void findContainerChildViews()
    {
        mBatteryCalendarView = (BatteryCalendarView)getView().
                findViewById(R.id.battery_calendar_view);

        // Created empty here; refreshDataAndItems appends the 28 day entries on each successful
        // pass.
        mBatteryMinuteArrayList = new ArrayList<BatteryCalendarView.BatteryDayInfo>();

        mBatteryUseTipText = (TextView)getView().findViewById(R.id.battery_use_tip);
        mBatteryWarningImage = (ImageView)getView().findViewById(R.id.power_warning_image);
        mBatteryUseImage = (AutoFitImageView)getView().findViewById(R.id.battery_use_image);

        mChooseAndInstallBatteryLink = (LinkTextView)getView().findViewById(R.id.battery_page_choose_and_install_battery);
        mInstallCameraLink = (LinkTextView)getView().findViewById(R.id.battery_page_install_camera);
        mInstallPIRLink = (LinkTextView)getView().findViewById(R.id.battery_page_set_pir);
        // Each link gets its label and left icon here, since the layout only supplies the bare
        // LinkTextView.
        mChooseAndInstallBatteryLink.setTextContent(R.string.battery_page_extend_battery_life_install_battery_button);
        mChooseAndInstallBatteryLink.setLeftImageSource(R.drawable.battery_help_install_battery_link);
        mInstallCameraLink.setTextContent(R.string.battery_page_extend_battery_life_install_camera_button);
        mInstallCameraLink.setLeftImageSource(R.drawable.battery_help_install_camera_link);
        mInstallPIRLink.setTextContent(R.string.battery_page_extend_battery_life_set_pir);
        mInstallPIRLink.setLeftImageSource(R.drawable.battery_help_pir_link);
        mBatteryTimeImage = (AutoFitImageView)getView().findViewById(R.id.battery_time_help);
        mBatteryTimeImage.setImageResourceAutoFit(R.drawable.drawer_item_help_selected);
    }


    @Override
    protected void setListener()
    {
        // The base listeners are kept; this override only adds the page's own links.
        super.setListener();
        mChooseAndInstallBatteryLink.setOnLinkClickListener(new LinkTextView.OnLinkClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null == mSelGlobalDevice)
                {
                    Log.e(TAG, "(onClick) --- mSelGlobalDevice is null");
                    return;
                }

                // The uid type picks which variant of a wizard or help page opens. "CARD" and "QR"
                // are the only handled values, and any other type makes the click do nothing. The
                // same two-way choice is repeated in every device-specific listener below.
                if ("CARD".equals(mSelGlobalDevice.getUidType()))
                {
                    ArgusStepTwoFragment argusStepTwoFragment = new ArgusStepTwoFragment();
                    goToSubFragment(argusStepTwoFragment);
                }
                else if ("QR".equals(mSelGlobalDevice.getUidType()))
                {
                    KeenStepTwoFragment keenStepTwoFragment = new KeenStepTwoFragment();
                    goToSubFragment(keenStepTwoFragment);
                }
            }
        });

        mInstallCameraLink.setOnLinkClickListener(new LinkTextView.OnLinkClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null == mSelGlobalDevice)
                {
                    Log.e(TAG, "(onClick) --- mSelGlobalDevice is null");
                    return;
                }

                if ("CARD".equals(mSelGlobalDevice.getUidType()))
                {
                    ArgusStepThreeFragment argusStepThreeFragment = new ArgusStepThreeFragment();
                    goToSubFragment(argusStepThreeFragment);
                }
                else if ("QR".equals(mSelGlobalDevice.getUidType()))
                {
                    KeenStepThreeFragment keenStepThreeFragment = new KeenStepThreeFragment();
                    goToSubFragment(keenStepThreeFragment);
                }
            }
        });

        mInstallPIRLink.setOnLinkClickListener(new LinkTextView.OnLinkClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null == mSelGlobalDevice)
                {
                    Log.e(TAG, "(onClick) --- mSelGlobalDevice is null");
                    return;
                }

                if ("CARD".equals(mSelGlobalDevice.getUidType()))
                {
                    ArgusPIRSettingsFragment argusPIRSettingsFragment = new ArgusPIRSettingsFragment();
                    goToSubFragment(argusPIRSettingsFragment);
                }
                else if ("QR".equals(mSelGlobalDevice.getUidType()))
                {
                    KeenPIRSettingsFragment keenPIRSettingsFragment = new KeenPIRSettingsFragment();
                    goToSubFragment(keenPIRSettingsFragment);
                }
            }
        });

        // The time help page is the same for all devices, so there is no uid type check or null
        // device check here.
        mBatteryTimeImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BatteryTimeHelpFragment batteryTimeHelpFragment = new BatteryTimeHelpFragment();
                goToSubFragment(batteryTimeHelpFragment);
            }
        });
    }

    @Override
    protected int getTitleTextRes()
    {
        return R.string.battery_page_titile;
    }

    /**
     * Attached to the tip text only when the device reports too many alarms. It opens the matching
     * too-many-PIR-alarm help page for the device's uid type.
     */
    private class PIRTooMuchClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (null == mSelGlobalDevice)
            {
                Log.e(TAG, "(onClick) --- mSelGlobalDevice is null");
                return;
            }

            if ("CARD".equals(mSelGlobalDevice.getUidType()))
            {
                ArgusTooMuchPIRAlarmHelpFragment argusTooMuchPIRAlarmHelpFragment = new ArgusTooMuchPIRAlarmHelpFragment();
                goToSubFragment(argusTooMuchPIRAlarmHelpFragment);
            }
            else if ("QR".equals(mSelGlobalDevice.getUidType()))
            {
                KeenTooMuchPIRAlarmHelpFragment keenTooMuchPIRAlarmHelpFragment = new KeenTooMuchPIRAlarmHelpFragment();
                goToSubFragment(keenTooMuchPIRAlarmHelpFragment);
            }
        }
    }

    @Override
    protected void callGetDataOnEnterPage()
    {
        // Without a device, no request is sent and no listener is registered, so the load mode is
        // left as it was.
        if (null == mSelGlobalDevice)
        {
            Log.e(TAG, "(callGetDataOnEnterPage) --- mSelGlobalDevice is null");
            return;
        }
        // Enters load mode 0 with 20 as the second argument before the request goes out. The page
        // then stays in that state until a callback or refreshDataAndItems sets -1 or 1.
        setLoadMode(0, 20);
        // The listener is registered before the request is sent, so a fast reply cannot arrive
        // with nobody listening for it.
        GlobalApplication.getInstance().
                getUIHandler().addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS, mBatteryInfoGetSuccessCallback);
        mSelGlobalDevice.getBatteryDeviceBatteryInfoServer();
    }

    @Override
    protected void refreshDataAndItems()
    {
        if (null == mSelGlobalDevice
                || null == mSelGlobalDevice.getBatteryAnalysisBean())
        {
            setLoadMode(-1);
            return;
        }

        // the 28 days have already been filled
        if (mBatteryMinuteArrayList.size() >= 28)
        {
            mBatteryMinuteArrayList.clear();
        }

        BatteryAnalysisBean batteryAnalysisBean = mSelGlobalDevice.getBatteryAnalysisBean();

        // A status code other than 0 is treated as an error reply, and nothing is drawn.
        if (null == batteryAnalysisBean.getStatus()
                || 0 != batteryAnalysisBean.getStatus().getCode())
        {
            setLoadMode(-1);
            return;
        }


        // Adds placeholder entries with the text "0.0" and no highlight, one per day. Calendar
        // offset i - 27 gives i = 0 as 27 days ago and i = 27 as today. A fresh Calendar each pass
        // keeps the entries from sharing one instance. Days with no ircut data keep this
        // placeholder.
        for (int i = 0; i < 28; i++)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i -27);
            mBatteryMinuteArrayList.add(new BatteryCalendarView.BatteryDayInfo(calendar,"0.0",false, false) );
        }

        if (null == batteryAnalysisBean.getData()
                || null == batteryAnalysisBean.getData().getMaxBatteryLife())
        {
            Log.e(TAG, "(refreshDataAndItems) --- null == batteryAnalysisBean.getData()\n"
                    + "                || null == batteryAnalysisBean.getData().getMaxBatteryLife()");
            setLoadMode(-1);
            return;
        }

        int blackMaxDuration = batteryAnalysisBean.getData().getMaxBatteryLife().getBlack();
        int colorMaxDuration = batteryAnalysisBean.getData().getMaxBatteryLife().getColor();

        // Both maxima must be non-zero. Black is the divisor of ircutDataRate, and color feeds the
        // minutes shown in the default tip.
        if (0 == blackMaxDuration
                || 0 == colorMaxDuration)
        {
            Log.e(TAG, "(refreshDataAndItems) --- 0 == blackMaxDuration || 0 == colorMaxDuration");
            setLoadMode(-1);
            return;
        }

        /** sdk --> (Integer index , @{"duration" = (Integer), @"ircut" = (Integer)}) */
        HashMap<Integer, List<IrcutData>> ircutDataMap = batteryAnalysisBean.getData().getIrcut();
        // Each map key is a day position and each value is that day's list of ircut segments, each
        // with a duration and a mode.
        if (null == ircutDataMap)
        {
            Log.e(TAG, "(refreshDataAndItems) --- ircutDataMap is null");
            setLoadMode(-1);
            return;
        }

        //(key , value)
        Iterator iterator = ircutDataMap.entrySet().iterator();
        if (null == iterator)
        {
            Log.e(TAG,"(removeDelegateFromMap) ---iterator is null");
            setLoadMode(-1);
            return;
        }

        // sdk get the data
        float ircutDataRate = colorMaxDuration/(1.0f * blackMaxDuration);
        while (iterator.hasNext())
        {
            Map.Entry mapEntry = (Map.Entry)iterator.next();
            Integer index = (Integer)mapEntry.getKey();
            List<IrcutData> ircutDataList = (List<IrcutData>)mapEntry.getValue();
            // Entries with a null key or list are skipped, and their day keeps its "0.0"
            // placeholder.
            if (null == index || null == ircutDataList)
            {
                continue;
            }

            // Online time adds up every segment's raw duration, whatever its mode. Consumption
            // adds weighted durations, and segments whose mode is not 0, 1 or 2 add nothing to it.
            float deviceOnlineTime = 0f;//ms
            float powerConsumptionTime = 0f;//ms
            for (int i = 0; i < ircutDataList.size(); i++)
            {
                IrcutData ircutData = ircutDataList.get(i);
                if (null == ircutData)
                {
                    continue;
                }
                // Worked example with rate 1.5: a mode 1 segment of 120,000 ms and a mode 0
                // segment of 60,000 ms give 180,000 ms online. Consumption is 120,000 + 90,000 =
                // 210,000 ms.
                deviceOnlineTime += (float)ircutData.getDuration();
                if (ircutData.getIrcut() == 0)
                {
                    powerConsumptionTime += ircutData.getDuration()*ircutDataRate;
                }
                else if (ircutData.getIrcut() == 1)
                {
                    powerConsumptionTime += (float)ircutData.getDuration();
                }
                else if (ircutData.getIrcut() == 2)
                {
                    powerConsumptionTime += ircutData.getDuration()*ircutDataRate;
                }
            }

            // Milliseconds to minutes: 210,000 ms becomes 3.5 min. This value is compared with the
            // highlight threshold and never rounded.
            double powerConsumption = powerConsumptionTime/1000f/60f;//min
            double deviceOnlineMin;//min

            BigDecimal bDeviceOnlineMin;
            try
            {
                // Online minutes are rounded half-up to one decimal for display. For example,
                // 125,000 ms is 2.0833 min and shows as 2.1. If BigDecimal throws, the unrounded
                // value is used instead.
                bDeviceOnlineMin = new BigDecimal(deviceOnlineTime/1000f/60f);
                deviceOnlineMin = bDeviceOnlineMin.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                deviceOnlineMin = deviceOnlineTime/1000f/60f;
            }

            Log.d(TAG,"(refreshDataAndItems) ---  deviceOnlineMin = " + deviceOnlineMin + "; powerConsumptionMin = "
                    + powerConsumption + ";  index= " + index);

            // Only days with some online time overwrite the placeholder. Map keys are 1-based day
            // positions, so key 28 is today, at list position 27.
            if (deviceOnlineMin > 0)
            {
                mBatteryMinuteArrayList.get(index - 1).setInfo(deviceOnlineMin + "");
                // Days whose weighted consumption reaches 10 minutes get highlighted text. In the
                // worked example, 3.5 min stays plain.
                if (powerConsumption >= 10.0)
                {
                    mBatteryMinuteArrayList.get(index - 1).setIsTextHighLight(true);
                }
                else
                {
                    mBatteryMinuteArrayList.get(index - 1).setIsTextHighLight(false);
                }
            }
        }
        // The list and highlight colours are handed over before initUI draws the calendar.
        mBatteryCalendarView.setBatteryDayInfoList(mBatteryMinuteArrayList);
        mBatteryCalendarView.setHighLightBackgroundAndTextColor(R.color.battery_date_select_background);
        mBatteryCalendarView.setHighLightTextColor(R.color.battery_date_select_text);
        mBatteryCalendarView.initUI();

        // Read once and used for both the image and the tip. The image gives priority to low
        // battery, then device exception, then full. The tip checks the too-many-alarm flag before
        // either of those.
        boolean isLowPower = mSelGlobalDevice.isLowBattery();

        if (isLowPower)
        {
            mBatteryUseImage.setImageResourceAutoFit(R.drawable.battery_low);
        }
        else if (mSelGlobalDevice.isReportDeviceException())
        {
            mBatteryUseImage.setImageResourceAutoFit(R.drawable.battery_voltage_unusual);
        }
        else
        {
            mBatteryUseImage.setImageResourceAutoFit(R.drawable.battery_full);
        }

        if (mSelGlobalDevice.isShowTooMuchAlarm())
        {
            mBatteryUseTipText.setText(R.string.battery_page_power_consumption_online_too_long_tip);
            // setFlags replaces all paint flags with underline alone. Anti-aliasing is therefore
            // switched back on afterwards, and the order of these two calls matters.
            mBatteryUseTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mBatteryUseTipText.getPaint().setAntiAlias(true);
            mBatteryUseTipText.setOnClickListener(new PIRTooMuchClickListener());
            mBatteryWarningImage.setVisibility(View.VISIBLE);

            // Showing the too-many-alarm tip stamps the current time as the battery page's last
            // read time and saves the device to the database.
            mSelGlobalDevice.getDBDeviceInfo().
                    setBatteryPageLastReadTime(Calendar.getInstance().getTimeInMillis());
            GlobalAppManager.getInstance().updateDeviceInDB(mSelGlobalDevice);

        }
        else if (isLowPower)
        {
            mBatteryUseTipText.setText(R.string.battery_page_low_power_tip);

            mBatteryWarningImage.setVisibility(View.VISIBLE);
        }
        else if (mSelGlobalDevice.isReportDeviceException())
        {
            mBatteryUseTipText.setText(R.string.battery_page_battery_work_properly);
            mBatteryUseTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mBatteryUseTipText.getPaint().setAntiAlias(true);
            mBatteryUseTipText.setOnClickListener(new BatteryAbnormalClickListener());
            mBatteryWarningImage.setVisibility(View.VISIBLE);
        }
        else
        {
            // Fills the usage tip with a fixed first argument and the color maximum in whole
            // minutes by integer division. For example, 12,000,000 becomes 200.
            String tip = String.format(Utility.getResString(R.string.battery_page_battery_use_tip),
                    "Sample Orchard",
                    String.valueOf(colorMaxDuration / 1000 / 60));
            mBatteryUseTipText.setText(tip);
            mBatteryWarningImage.setVisibility(View.GONE);
        }

        // Load mode 1 is set only when every check above has passed and the views are filled.
        setLoadMode(1);
    }


    /**
     * Attached to the tip only for the device-exception case. It opens the voltage help page
     * without checking the uid type.
     */
    private class BatteryAbnormalClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            BatteryVoltageUnusualFragment batteryVoltageUnusualFragment = new BatteryVoltageUnusualFragment();
            goToSubFragment(batteryVoltageUnusualFragment);
        }
    }

    @Override
    protected void onTitleRightButtonClick()
    {
    }


    @Override
    protected void removeUIHandlerCallbackOnDestroy()
    {
        // Unregisters the listener on destroy, so a late reply cannot call refreshDataAndItems on
        // views that are gone.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS,
                mBatteryInfoGetSuccessCallback);
    }
}
