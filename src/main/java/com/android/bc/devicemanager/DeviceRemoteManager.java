/*
 * Holds one device's remote configuration snapshot (recording, email, wifi and wifi signal,
 * system, network state, online upgrade, general settings, DST data and a list of disks) and turns
 * configuration codes into display text. Each section is stored by plain setters and getters with
 * no checks, so any section may be null until a caller fills it. clone copies every section so an
 * edited copy can be compared with or kept apart from the source. The static helpers read string
 * resources, mostly through the global application context, to label post-record times, record
 * durations and email intervals.
 */
package com.android.bc.devicemanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.sdkdata.remoteConfig.Network.NetworkStateInfo;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeInfo;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.sdkdata.remoteConfig.record.Record;
import com.android.bc.sdkdata.remoteConfig.system.SystemInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiSignalInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class DeviceRemoteManager implements Cloneable {
    private Record mRecord = null;
    private EmailInfo mEmailInfo = null;
    private BCWifiInfo mWifiInfo = null;
    private SystemInfo mSystemInfo = null;
    private NetworkStateInfo mNetworkStateInfo = null;
    private ArrayList<HDDInfo> mHDDs = null;
    private OnlineUpgradeInfo mOnlineUpgradeInfo = null;
    private BCSYSGeneral mSysGeneral = null;
    private BCDSTData mGeneralDSTData = null;
    private BCWifiSignalInfo mBCWifiSignalInfo = null;

    private static final String TAG = "DeviceRemoteManager";

    /**
     * Post-record values are their suffix times 60 (for example, POS_RECORD_5 is 300), while the
     * IPC variants equal their suffix.
     */
    public static final int POS_RECORD_1 = 60;
    public static final int POS_RECORD_2 = 120;
    public static final int POS_RECORD_5 = 300;
    public static final int POS_RECORD_10 = 600;
    public static final int IPC_POS_RECORD_15 = 15;
    public static final int IPC_POS_RECORD_30 = 30;
    public static final int IPC_POS_RECORD_60 = 60;

    public static final int RECORD_DURATION_30 = 30;
    public static final int RECORD_DURATION_45 = 45;
    public static final int RECORD_DURATION_60 = 60;

    /**
     * Each interval code is its period in seconds divided by 10: 3 is 30 s, 6 is 60 s, 30 is 300 s
     * (5 min), 60 is 600 s and 180 is 1800 s (30 min).
     */
    public static final int INTERVAL_30_SEC = 3;
    public static final int INTERVAL_1_MIN = 6;
    public static final int INTERVAL_5_MIN = 30;
    public static final int INTERVAL_10_MIN = 60;
    public static final int INTERVAL_30_MIN = 180;

    public DeviceRemoteManager() {
        // the system info starts empty for each new instance
        mSystemInfo = null;
    }

    /**
     * Builds a deep copy: each non-null section is replaced by its own clone, so edits to the copy
     * do not reach this instance; null sections stay null through the shallow copy.
     */
    public Object clone() {
        DeviceRemoteManager cloneObj = null;
        try {
            cloneObj = (DeviceRemoteManager) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if(getRecord() != null){
            cloneObj.setRecord((Record)getRecord().clone());
        }
        if(getEmailInfo() != null){
            cloneObj.setEmailInfo((EmailInfo)getEmailInfo().clone());
        }
        if(getWifiInfo() != null){
            cloneObj.setWifiInfo((BCWifiInfo)getWifiInfo().clone());
        }
        if(getBCWifiSignalInfo() != null) {
            cloneObj.setBCWifiSignalInfo((BCWifiSignalInfo)getBCWifiSignalInfo().clone());
        }
        if(getSystemInfo() != null){
            cloneObj.setSystemInfo((SystemInfo)getSystemInfo().clone());
        }
        if(getNetworkStateInfo() != null){
            cloneObj.setNetworkStateInfo((NetworkStateInfo)getNetworkStateInfo().clone());
        }
        if(getOnlineUpgradeInfo() != null) {
            cloneObj.setOnlineUpgradeInfo((OnlineUpgradeInfo)getOnlineUpgradeInfo().clone());
        }
        if(getSysGeneral() != null){
            cloneObj.setSysGeneral((BCSYSGeneral)getSysGeneral().clone());
        }
        if(getGeneralDSTData() != null){
            cloneObj.setGeneralDSTData((BCDSTData)getGeneralDSTData().clone());
        }
        // The copy always gets a fresh list, so a source whose disk list is null yields a clone
        // with an empty list rather than null.
        ArrayList<HDDInfo> cloneHdds =new ArrayList<>();
        ArrayList<HDDInfo> hdds = getHDDList();
        if(hdds != null) {
            for(int i = 0; i < hdds.size(); i++) {
                HDDInfo deviceHDD = (HDDInfo)hdds.get(i).clone();
                cloneHdds.add(deviceHDD);
            }
        }
        cloneObj.setHDDInfoList(cloneHdds);
        return cloneObj;
    }

    public Record getRecord() {
        return mRecord;
    }

    public void setRecord(Record record) {
        mRecord = record;
    }

    public EmailInfo getEmailInfo() {
        return mEmailInfo;
    }

    public void setEmailInfo(EmailInfo emailInfo) {
        mEmailInfo = emailInfo;
    }

    public BCWifiInfo getWifiInfo() {
        return mWifiInfo;
    }

    public void setWifiInfo(BCWifiInfo wifiInfo) {
        mWifiInfo = wifiInfo;
    }

    public SystemInfo getSystemInfo() {
        return mSystemInfo;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        mSystemInfo = systemInfo;
    }

    public NetworkStateInfo getNetworkStateInfo() {
        return mNetworkStateInfo;
    }

    public void setNetworkStateInfo(NetworkStateInfo networkStateInfo) {
        mNetworkStateInfo = networkStateInfo;
    }

    public OnlineUpgradeInfo getOnlineUpgradeInfo() {
        return mOnlineUpgradeInfo;
    }

    public void setOnlineUpgradeInfo(OnlineUpgradeInfo onlineUpgradeInfo) {
        mOnlineUpgradeInfo = onlineUpgradeInfo;
    }

    public BCSYSGeneral getSysGeneral() {
        return mSysGeneral;
    }

    public void setSysGeneral(BCSYSGeneral general) {
        mSysGeneral = general;
    }

    public BCDSTData getGeneralDSTData() {
        return mGeneralDSTData;
    }

    public void setGeneralDSTData(BCDSTData dstData) {
        mGeneralDSTData = dstData;
    }

    public BCWifiSignalInfo getBCWifiSignalInfo(){
        return mBCWifiSignalInfo;
    }

    public void setBCWifiSignalInfo(BCWifiSignalInfo BCWifiSignalInfo){
        mBCWifiSignalInfo = BCWifiSignalInfo;
    }

    public ArrayList<HDDInfo> getHDDList() {
        return mHDDs;
    }

    public void setHDDInfoList(ArrayList<HDDInfo> hdds) {
        mHDDs = hdds;
    }

    /**
     * Returns true as soon as one disk reports that it must be formatted; a null or empty list, or
     * a list with no such disk, gives false.
     */
    public boolean isHasAnyNeedFormatHDD(){
        boolean ret = false;
        if(mHDDs != null && mHDDs.size() != 0){
            for(HDDInfo hddInfo : mHDDs){
                if(hddInfo.getIsShouldFormat()){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * A null context is logged and yields the empty string instead of failing; otherwise the
     * seconds value is passed to Utility.secondToTrueTime for formatting.
     */
    public static String getPostRecordString(Context context, int postRecord){
        String postString = "";
        if(context == null) {
            Log.e(TAG, "(getPostRecordString) --- context is null");
        } else {
            postString = Utility.secondToTrueTime(context, postRecord);
        }
        return postString;
    }

    /**
     * Treats recordSel as a minute count and appends the localized minute label, so 45 becomes "45
     * " followed by that label; it uses the application's base context, not a caller's.
     */
    public static String getRecordDurString(int recordSel){
        Context context = GlobalApplication.getInstance().getBaseContext();
        String minString = context.getResources().getString(R.string.recording_page_minute);
        return recordSel + " " + minString;
    }


    /**
     * Maps an interval code to a number and localized unit, for example INTERVAL_5_MIN (30) gives
     * "5 " plus the minute label; any value that is not one of the five constants is logged and
     * returns the empty string.
     */
    public static String getEmailIntervalString(int interval){
        Resources resources = GlobalApplication.getInstance().getBaseContext().getResources();
        String minString = resources.getString(R.string.email_settings_page_minute);
        String secString = resources.getString(R.string.email_settings_page_second);

        String intervalString = "";
        switch(interval)
        {
            case INTERVAL_30_SEC:
                intervalString = "30 " + secString;
                break;
            case INTERVAL_1_MIN:
                intervalString = "1 " + minString;
                break;
            case INTERVAL_5_MIN:
                intervalString = "5 " + minString;
                break;
            case INTERVAL_10_MIN:
                intervalString = "10 " + minString;
                break;
            case INTERVAL_30_MIN:
                intervalString = "30 " + minString;
                break;
            default:
                Log.e(TAG, "(getEmailIntervalString) --- error type");
                break;
        }
        return intervalString;
    }

}
