/*
 * Holds the alarm settings of one RF detector: an enable switch, notification and record switches,
 * a sensitivity level, an id, and a weekly schedule of 168 ints, one per hour. Cells are addressed
 * as dayIndex * 24 + hourIndex, so day 2 hour 5 is cell 53, and copyTimeTable repeats one day's 24
 * cells onto another. clone deep-copies the schedule, so edits to a copy leave the original's
 * table alone, while the Boolean and int fields are copied as they are.
 */
package com.android.bc.sdkdata.remoteConfig.RF;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * 用于保存 Rf 配置信息
 */
public class RFDetector extends BCCmpSerializableObject implements Cloneable {

    /**
     * Allowed values of mSensitivityMode; the constructor starts at LOW.
     */
    public static final int BC_RF_SENSITIVITY_LOW    = 0;
    public static final int BC_RF_SENSITIVITY_MIDDLE = 1;
    public static final int BC_RF_SENSITIVITY_HIGH   = 2;

    private Boolean mIsEnable;         //开启状态
    private int[] mTimeTable;          //时间表
    private Boolean mIsSendEmail;      //邮件告警
    private Boolean mIsAudioWarning;   //绑定声音告警
    private Boolean mIsSendPush;       //手机推送
    private Boolean mIsRecord;         //开启录像

    private boolean mIsCopyTo;             //用于标识时间计划被填充
    private boolean mIsSupportSensitivity; //用以标识是否支持设置灵敏度列表，true 标识支持该字段
    private int mSensitivityMode;        //传感器灵敏度，以下三者中的任一种: Low, Middle, High.

    private int mRfId;                 //RF ID
    private int mInvalid;            // 用于标识时间表中天掩码的无效值

    public RFDetector() {
        mIsEnable = false;
        // 7 days of 24 hours give 168 cells, all 0 at the start.
        mTimeTable = new int[168];
        mIsSendEmail = false;
        mIsAudioWarning = false;
        mIsSendPush = false;
        mIsRecord = false;

        mIsCopyTo = false;
        mIsSupportSensitivity = false;
        mSensitivityMode = BC_RF_SENSITIVITY_LOW;

        // Default marker value; it can be replaced through setInvalid.
        mInvalid = 1;
    }

    @Override
    public Object clone() {
        RFDetector cloneRFDetector = null;
        try {
            // super.clone is shallow, so at this point the clone still shares mTimeTable with this
            // object.
            cloneRFDetector = (RFDetector)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Giving the clone its own array keeps edits on either copy apart. A null table stays null
        // in the clone.
        if (mTimeTable != null) {
            int[] cloneTimeTable = new int[mTimeTable.length];
            for(int i = 0 ; i < mTimeTable.length; i++) {
                cloneTimeTable[i] = mTimeTable[i];
            }
            cloneRFDetector.setTimeTable(cloneTimeTable);
        }
        return cloneRFDetector;
    }

    public Boolean getIsEnable() {
        return mIsEnable;
    }
    public void setIsEnable(Boolean enable) {
        mIsEnable = enable;
    }

    /**
     * Returns the live array, so writes through it change this detector.
     */
    public int[] getTimeTable() {
        return mTimeTable;
    }

    public Boolean getIsRecord() {
        return mIsRecord;
    }

    public void setIsRecord(Boolean isRecord) {
        this.mIsRecord = isRecord;
    }

    public int getInvalid() {
        return mInvalid;
    }

    public void setInvalid(int mInvalid) {
        this.mInvalid = mInvalid;
    }

    public int getRfId() {
        return mRfId;
    }

    public void setRfId(int mRfId) {
        this.mRfId = mRfId;
    }

    /**
     * There is no bounds check, so dayIndex must be 0–6 and hourIndex 0–23. Day 1 hour 23 is cell
     * 47, but day 0 hour 24 lands on cell 24, which is day 1 hour 0, and day 6 hour 24 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTimeTableItem(int dayIndex, int hourIndex, int sel) {
        mTimeTable[dayIndex * 24 + hourIndex] = sel;
    }

    public int getTimeTableItem(int aDayIndex, int anHourIndex) {
        return mTimeTable[aDayIndex * 24 + anHourIndex];
    }

    /**
     * Overwrites all 24 hours of dayIndexTo with dayIndexFrom. From 0 to 6, for example, cells
     * 0–23 are copied into 144–167, and equal indexes change nothing.
     */
    public void copyTimeTable(int dayIndexFrom, int dayIndexTo) {
        for(int j = 0; j < 24; ++j) {
            mTimeTable[dayIndexTo * 24 + j] = mTimeTable[dayIndexFrom * 24 + j];
        }
    }

    /**
     * Stores the given array itself, not a copy, so later changes by the caller show here.
     */
    public void setTimeTable(int[] timeArr) {
        mTimeTable = timeArr;
    }

    public void setIsSendEmail(Boolean mIsSendEmail) {
        this.mIsSendEmail = mIsSendEmail;
    }

    public Boolean getIsSendEmail() {
        return mIsSendEmail;
    }

    public void setIsAudioWarning(Boolean mIsAudioWarning) {
        this.mIsAudioWarning = mIsAudioWarning;
    }

    public Boolean getIsAudioWarning() {
        return mIsAudioWarning;
    }

    public void setIsSendPush(Boolean mIsSendPush) {
        this.mIsSendPush = mIsSendPush;
    }

    public Boolean getIsSendPush() {
        return mIsSendPush;
    }

    public boolean isCopyTo() {
        return mIsCopyTo;
    }

    public void setIsCopyTo(boolean isCopyTo) {
        mIsCopyTo = isCopyTo;
    }

    public boolean isSupportSensitivity() {
        return mIsSupportSensitivity;
    }

    public void setIsSupportSensitivity(boolean mIsSupportSensitivity) {
        this.mIsSupportSensitivity = mIsSupportSensitivity;
    }

    public int getSensitivityMode() {
        return mSensitivityMode;
    }

    public void setSensitivityMode(int sensitivityMode) {
        this.mSensitivityMode = sensitivityMode;
    }
}
