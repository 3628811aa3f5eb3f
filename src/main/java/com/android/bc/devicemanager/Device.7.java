package com.android.bc.devicemanager;

import android.os.Parcelable;
import android.util.Log;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.JniAPI;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.device.BC_RSP_CODE;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.util.Utility;
import com.bc.greendao.DBDeviceInfo;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Device implements Parcelable, Cloneable {
    public static final String DEFAULT_DEVICE_TYPE = BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_IPC.getName();

    private DeviceRemoteManager mDeviceRemoteManager;

    private ArrayList<Channel> mChannels = new ArrayList<Channel>();
    private ReentrantReadWriteLock mListChannelsLock = new ReentrantReadWriteLock();

    //SDK
    private int mDeviceHandle = -1;//for sdk

    private HashMap<Integer, ChannelRecordFileDayInfo> mRecordFileDayInfo = new HashMap<>();
    private String mApDeviceSSID = "";
    private boolean mIsReportDeviceException = false;
    private int mPlaybackHddState = 0;

    public interface DeviceCommand {
        /**
         * Send command and return RSP code.
         *
         * @return BC_RSP_CODE
         */
        int sendCommand();

        /**
         * When login failed or command failed, use this callback to process.
         *
         * @param deviceState
         * @param rspCode
         */
        void onFail(BC_DEVICE_STATE_E deviceState, int rspCode);
    }

    /**
     * general request callback
     */
    public void generalStateCallback(int cmd, int respondCode, int standard, int timezone, int dateFormat, int timeFormat, int iYear, int iMonth, int iDay, int iHour, int iMin, int iSecond, byte[] deviceName) {
        if (this.getDeviceRemoteManager() == null) {
            Log.e("Device", "(generalStateCallback) --- getDeviceRemoteManager() is null");
            return;
        }
        if (this.getDeviceRemoteManager().getSysGeneral() == null) {
            this.getDeviceRemoteManager().setSysGeneral(new BCSYSGeneral());
        }
        String string = "";
        try {
            string = new String(deviceName, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.getDeviceRemoteManager().getSysGeneral().mVideStandard = BCSYSGeneral.BC_TVSYSTEM_E.enumForValue(standard);
        this.getDeviceRemoteManager().getSysGeneral().mTimezone = timezone;
        this.getDeviceRemoteManager().getSysGeneral().mDateFormat = BCSYSGeneral.BC_DATE_TYPE_E.enumForValue(dateFormat);
        this.getDeviceRemoteManager().getSysGeneral().mTimeFormat = BCSYSGeneral.BC_TIME_FMT_E.enumForValue(timeFormat);
        this.getDeviceRemoteManager().getSysGeneral().mYear = iYear;
        this.getDeviceRemoteManager().getSysGeneral().mMonth = iMonth;
        this.getDeviceRemoteManager().getSysGeneral().mDay = iDay;
        this.getDeviceRemoteManager().getSysGeneral().mHour = iHour;
        this.getDeviceRemoteManager().getSysGeneral().mMin = iMin;
        this.getDeviceRemoteManager().getSysGeneral().mSecond = iSecond;
        this.getDeviceRemoteManager().getSysGeneral().mDeviceName = string;
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * dst request callback
     */
    public void dstStateCallback(int cmd, int respondCode, int dstEnable, int dstOffset, int dstStartMonth, int dstStartIndex, int dstStartWeekday, int dstStartHour, int dstStartMinute, int dstStartSecond, int dstEndMonth, int dstEndIndex, int dstEndWeekday, int dstEndHour, int dstEndMinute, int dstEndSecond) {
        if (this.getDeviceRemoteManager() == null) {
            Log.e("Device", "(dstStateCallback) --- getDeviceRemoteManager() is null");
            return;
        }
        if (this.getDeviceRemoteManager().getGeneralDSTData() == null) {
            this.getDeviceRemoteManager().setGeneralDSTData(new BCDSTData());
        }
        //set dst data
        this.getDeviceRemoteManager().getGeneralDSTData().mEnable = dstEnable != 0 ? true : false;
        this.getDeviceRemoteManager().getGeneralDSTData().mOffset = dstOffset;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartMonth = dstStartMonth;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartWeek = dstStartIndex;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartHour = dstStartHour;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartMinute = dstStartMinute;
        this.getDeviceRemoteManager().getGeneralDSTData().mStartSecond = dstStartSecond;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndMonth = dstEndMonth;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndWeek = dstEndIndex;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndHour = dstEndHour;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndMinute = dstEndMinute;
        this.getDeviceRemoteManager().getGeneralDSTData().mEndSecond = dstEndSecond;
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * hdd cfg request callback
     */
    public void getHddCfgCallback(int cmd, int respondCode, int iNumber, int iCapacityG, int iCapacityM, boolean bFormat, boolean bMount, int iRemainSizeG, int iRemainSizeM, int hddSize, int index, boolean isAllHddNeedFormat) {
        // 1: no disk, 2: every disk needs formatting, 0: usable disk present
        if (hddSize == 0) {
            mPlaybackHddState = 1;
        } else {
            if (isAllHddNeedFormat) {
                mPlaybackHddState = 2;
            } else mPlaybackHddState = 0;
        }

        if (this.mDeviceRemoteManager != null) {
            if (this.mDeviceRemoteManager.getHDDList() == null) {
                this.mDeviceRemoteManager.setHDDInfoList(new ArrayList<>());
            }
            if (index == 0) {
                this.mDeviceRemoteManager.getHDDList().clear();
            }
        }
        if (hddSize == 0) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
            return;
        }
        if (this.mDeviceRemoteManager != null) {
            HDDInfo hdd = new HDDInfo();
            String label = "";
            if (iNumber > 100) {
                label = "eSATA";
            } else {
                label = String.valueOf(iNumber);
            }
            Double freeSpace;
            Double capacity;
            if (iCapacityM == -1 && iCapacityG > 0) {
                iCapacityG++;
            }
            if (iRemainSizeG > iCapacityG
                    || (iRemainSizeG == iCapacityG && iRemainSizeM > iCapacityM)) {
                iRemainSizeG = iCapacityG;
                iRemainSizeM = iCapacityM;
            }
            freeSpace = (double) (iRemainSizeM / 1024.0);
            capacity = (double) (iCapacityM / 1024.0);

            try {
                BigDecimal tmpBig = new BigDecimal(freeSpace);
                freeSpace = tmpBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                tmpBig = new BigDecimal(capacity);
                capacity = tmpBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                // keep the unrounded values
                freeSpace = (double) (iRemainSizeM / 1024.0);
                capacity = (double) (iCapacityM / 1024.0);
            }

            float hddFreeSpace = (float) (iRemainSizeG + freeSpace);
            float hddCapacity = (float) (iCapacityG + capacity);
            hdd.setHDDLabel(label);
            hdd.setHDDCapacity(hddCapacity);
            hdd.setHDDFormat(bFormat);
            hdd.setHDDMount(bMount);
            hdd.setHDDFreeSpace(hddFreeSpace);
            hdd.setINumber(iNumber);
            this.mDeviceRemoteManager.getHDDList().add(hdd);
        }
        if (index == hddSize - 1) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
    }

    /**
     * get record file days callback
     */
    public void getRecordFileDaysCallback(int cmd, int respondCode, int channelId,
                                          int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int[] recordFileDay) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(startYear, startMonth - 1, startDay);

        if (startCalendar == null) {
            Log.e("Device", "(run) --- startCalendar is null");
            return;
        }

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endYear, endMonth - 1, endDay);
        if (endCalendar == null) {
            Log.e("Device", "(run) --- endCalendar is null");
            return;
        }

        if (mRecordFileDayInfo == null) {
            Log.e("Device", "(run) ---mRecordFileDayInfo is null");
            return;
        }

        if (recordFileDay == null) {
            Log.e("Device", "(run) --- is null");
            return;
        }
        int datesSize = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH) + 1;

        if (datesSize > 0) {
            ArrayList<Integer> datesFileType = new ArrayList<>();
            for (int i = 0; i < datesSize; i++) {
                if (i < recordFileDay.length) {
                    datesFileType.add(recordFileDay[i]);
                }
            }
            if (mRecordFileDayInfo.get(channelId) == null) {
                ChannelRecordFileDayInfo channelRecordFileDayInfo = new ChannelRecordFileDayInfo();
                channelRecordFileDayInfo.setEndTime(endCalendar);
                channelRecordFileDayInfo.setStartTime(startCalendar);
                channelRecordFileDayInfo.setRecordFileTypes(datesFileType);
                mRecordFileDayInfo.put(channelId, channelRecordFileDayInfo);
            } else {
                ChannelRecordFileDayInfo channelRecordFileDayInfo = mRecordFileDayInfo.get(channelId);
                if (!Utility.isSameDay(channelRecordFileDayInfo.getStartTime(), startCalendar)) {
                    Log.d("Device", "(getRecordFileDaysCallback) --- current month change FileTypes");
                    return;
                }
                channelRecordFileDayInfo.setRecordFileTypes(datesFileType);
            }
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
    }

    public void getApModeInfoCallback(int cmd, int respondCode, int iNeedApWifiWizard, byte[] essid) {
        if (iNeedApWifiWizard != 0) {
            GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
        }
        if (essid != null) {
            try {
                mApDeviceSSID = new String(essid, "utf8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The device reports abnormal callback
     *
     * @param cmd           command
     * @param respondCode   response code
     * @param iExceptionCode Exception code
     */
    public void reportDeviceExceptionCallback(int cmd, int respondCode, int iExceptionCode) {
        Log.d("Device", "(reportDeviceExceptionCallback) --- iExceptionCode = " + iExceptionCode);
        mIsReportDeviceException = (iExceptionCode != 0);
        GlobalApplication.getInstance().getUIHandler().postMessage(this, cmd, respondCode);
    }

    /**
     * Get the device handle.
     *
     * @return the handle that designates this device in the SDK, or -1 when there is none.
     */
    public int getDeviceHandle() {
        return mDeviceHandle;
    }

    public void setDeviceHandle(int mDeviceHandle) {
        if (mDeviceHandle != this.mDeviceHandle) {
            if (-1 != this.mDeviceHandle) {
                this.mListChannelsLock.readLock().lock();
                for (Channel channel : this.mChannels) {
                    JniAPI.nativeDeleteChannelObj(this.mDeviceHandle, channel.getChannelId());
                }
                this.mListChannelsLock.readLock().unlock();
                JniAPI.nativeDeleteDeviceObj(this.mDeviceHandle);
            }
            if (-1 != mDeviceHandle) {
                JniAPI.nativeSetDeviceObj(mDeviceHandle, this);
                this.mListChannelsLock.readLock().lock();
                for (Channel channel : this.mChannels) {
                    JniAPI.nativeSetChannelObj(mDeviceHandle, channel.getChannelId(), channel);
                }
                this.mListChannelsLock.readLock().unlock();
            }
            this.mDeviceHandle = mDeviceHandle;
        }
    }

    public DBDeviceInfo getDBDeviceInfo() {
        return mDBDeviceInfo;
    }

    public boolean post(Runnable r) {
        return getDeviceHandler().post(r);
    }

    // Opens the device on its handler thread, then sends the command.
    public void postAsync(final DeviceCommand command, final BC_CMD_E cmd, final ICallbackDelegate delegate) {
        post(new Runnable() {
            @Override
            public void run() {
                // Login before use device to communicate with it.
                openDevice();
                final BC_DEVICE_STATE_E deviceState = getDeviceState();
                if (deviceState == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                    // Only when device was opened already, send commands.
                    final int ret = command.sendCommand();
                    if (!BC_RSP_CODE.isFailedNoCallback(ret)) {
                        // Async command callback
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(cmd, delegate);
                    } else {
                        // Command failed.
                        GlobalApplication.getInstance().getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                command.onFail(deviceState, ret);
                            }
                        });
                    }
                } else {
                    // FAIL !!!
                    GlobalApplication.getInstance().getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            command.onFail(deviceState, BC_RSP_CODE.E_BC_RSP_NOT_INIT.getValue());
                        }
                    });
                }
            }
        });
    }

    public void closeDeviceAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                closeDevice();
            }
        });
    }

    public void setDBDeviceInfo(DBDeviceInfo dbDeviceInfo) {
        if (dbDeviceInfo.getFCMPushToken() == null) {
            dbDeviceInfo.setFCMPushToken("");
        }
        if (dbDeviceInfo.getDeviceName() == null) {
            dbDeviceInfo.setDeviceName(Device.getDefaultDeviceName());
        }
        if (dbDeviceInfo.getDeviceIp() == null) {
            dbDeviceInfo.setDeviceIp("");
        }
        if (dbDeviceInfo.getDevicePort() == null) {
            dbDeviceInfo.setDevicePort("9000");
        }
        if (dbDeviceInfo.getDeviceUid() == null) {
            dbDeviceInfo.setDeviceUid("");
        }
        if (dbDeviceInfo.getDeviceEmail() == null) {
            dbDeviceInfo.setDeviceEmail("");
        }
        if (dbDeviceInfo.getDeviceUserName() == null) {
            dbDeviceInfo.setDeviceUserName("admin");
        }
        if (dbDeviceInfo.getDevicePassword() == null) {
            String password = getDefaultPassword();
            dbDeviceInfo.setDevicePassword(password);
        }
        if (dbDeviceInfo.getChannelCount() == null) {
            dbDeviceInfo.setChannelCount(0);
        }
        if (dbDeviceInfo.getLoginType() == null) {
            dbDeviceInfo.setLoginType(1);
        }
        if (dbDeviceInfo.getIsPushOn() == null) {
            dbDeviceInfo.setIsPushOn(false);
        }
        if (dbDeviceInfo.getArmType() == null) {
            dbDeviceInfo.setArmType(0);
        }
        if (dbDeviceInfo.getPushType() == null) {
            dbDeviceInfo.setPushType(0);
        }
        if (dbDeviceInfo.getPushUID() == null) {
            dbDeviceInfo.setPushUID("");
        }
        if (dbDeviceInfo.getPushHandle() == null) {
            dbDeviceInfo.setPushHandle(-1);
        }
        if (dbDeviceInfo.getPushUIDKey() == null) {
            dbDeviceInfo.setPushUIDKey("");
        }
        if (dbDeviceInfo.getDeviceType() == null) {
            dbDeviceInfo.setDeviceType(DEFAULT_DEVICE_TYPE);
        }
        if (dbDeviceInfo.getTokenRefreshRsp() == null) {
            dbDeviceInfo.setTokenRefreshRsp(-2);
        }
        if (dbDeviceInfo.getIsSupportRF() == null) {
            dbDeviceInfo.setIsSupportRF(false);
        }
        if (dbDeviceInfo.getIsSupportPush() == null) {
            dbDeviceInfo.setIsSupportPush(false);
        }
        if (dbDeviceInfo.getIsSupportWifi() == null) {
            dbDeviceInfo.setIsSupportWifi(false);
        }
        if (dbDeviceInfo.getRfVersion() == null) {
            dbDeviceInfo.setRfVersion(-1);
        }
        if (dbDeviceInfo.getIsSupportAutoUpdate() == null) {
            dbDeviceInfo.setIsSupportAutoUpdate(false);
        }
        if (dbDeviceInfo.getIsSupportAudioTask() == null) {
            dbDeviceInfo.setIsSupportAudioTask(false);
        }
        if (dbDeviceInfo.getIsSupportEmailTask() == null) {
            dbDeviceInfo.setIsSupportEmailTask(false);
        }
        if (dbDeviceInfo.getIsSupportPushTask() == null) {
            dbDeviceInfo.setIsSupportPushTask(false);
        }
        if (dbDeviceInfo.getIsSupportWifiTest() == null) {
            dbDeviceInfo.setIsSupportWifiTest(false);
        }
        if (dbDeviceInfo.getIsSupportTimeFormat() == null) {
            dbDeviceInfo.setIsSupportTimeFormat(false);
        }
        if (dbDeviceInfo.getIsSupportSDCard() == null) {
            dbDeviceInfo.setIsSupportSDCard(false);
        }
        if (dbDeviceInfo.getIsIpc() == null) {
            dbDeviceInfo.setIsIpc(true);
        }
        if (dbDeviceInfo.getIsWifiIpc() == null) {
            dbDeviceInfo.setIsWifiIpc(false);
        }
        if (dbDeviceInfo.getIsHasAdminPermission() == null) {
            dbDeviceInfo.setIsHasAdminPermission(false);
        }
        if (dbDeviceInfo.getIsSupportPlayback() == null) {
            dbDeviceInfo.setIsSupportPlayback(false);
        }
        if (dbDeviceInfo.getIsRfAlarmOpen() == null) {
            dbDeviceInfo.setIsRfAlarmOpen(false);
        }
        if (dbDeviceInfo.getBatteryPageLastReadTime() == null) {
            dbDeviceInfo.setBatteryPageLastReadTime(0L);
        }
        if (dbDeviceInfo.getIsSupportTalk() == null) {
            dbDeviceInfo.setIsSupportTalk(false);
        }
        if (dbDeviceInfo.getIsHasAbilityData() == null) {
            dbDeviceInfo.setIsHasAbilityData(false);
        }
        if (dbDeviceInfo.getDeviceBatteryLifeForLive() == null) {
            dbDeviceInfo.setDeviceBatteryLifeForLive(500);
        }
        if (dbDeviceInfo.getIsShowSetupWizard() == null) {
            dbDeviceInfo.setIsShowSetupWizard(false);
        }
        if (dbDeviceInfo.getIsSupportQRCode() == null) {
            dbDeviceInfo.setIsSupportQRCode(false);
        }
        if (dbDeviceInfo.getIsBatteryDevice() == null) {
            dbDeviceInfo.setIsBatteryDevice(false);
        }
        if (dbDeviceInfo.getIsSupportSubStreamPlayback() == null) {
            // default value is true
            dbDeviceInfo.setIsSupportSubStreamPlayback(true);
        }
        this.mDBDeviceInfo = dbDeviceInfo;
        setDeviceId(mDBDeviceInfo.getId().intValue());
    }

    public int getDeviceId() {
        return this.mDBDeviceInfo.getId().intValue();
    }

    public void setDeviceId(int nDeviceId) {
        this.mDBDeviceInfo.setId(((long) nDeviceId));
        refreshLastFramePath();
    }


    //Check whether the username and password on this device are the factory defaults
    public boolean isDeviceUsernamePasswordDefault() {
        return "admin".equals(getUserName()) && this.getDefaultPassword().equals(this.mDBDeviceInfo.getDevicePassword());
    }

    public int getLoginType() {
        return mDBDeviceInfo.getLoginType();
    }

    public void setLoginType(int mLoginType) {
        this.mDBDeviceInfo.setLoginType(mLoginType);
    }

    public String getDeviceName() {
        return mDBDeviceInfo.getDeviceName();
    }

    public void setDeviceName(String deviceName) {

        this.mDBDeviceInfo.setDeviceName(deviceName);
    }

    public String getDeviceIp() {
        return mDBDeviceInfo.getDeviceIp();
    }

}
