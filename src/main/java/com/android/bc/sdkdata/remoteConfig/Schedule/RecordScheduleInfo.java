/*
 * Holds a record schedule: an enable flag and a 168-cell weekly table, one int per hour, with each
 * day's hours starting at dayIndex * 24. A cell is read either as a bit mask of alarm types by
 * getDayTimetableByAlarmInType, or as timed recording when it is 0 by getDayTimetableOfTimingMode.
 * clone deep-copies the table.
 */
package com.android.bc.sdkdata.remoteConfig.Schedule;

import com.android.bc.sdkdata.BCCmpSerializableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存 Record schedule 配置信息
 */
public class RecordScheduleInfo extends BCCmpSerializableObject implements Cloneable {

    private Boolean mIsEnable;         //开启状态
    private int[] mTimeTable;          //时间表
    private int mInvalid;             //用于标识时间表中天掩码的无效值

    public RecordScheduleInfo() {
        mIsEnable = false;
        mTimeTable = new int[168];
        // Default marker; a cell holding this value reads as unselected in
        // getDayTimetableByAlarmInType.
        mInvalid = 1;
    }

    @Override
    public Object clone() {
        RecordScheduleInfo clonePushTaskInfo = null;
        try {
            clonePushTaskInfo = (RecordScheduleInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // super.clone leaves the array shared, so a fresh copy is made. A null table stays null.
        if (mTimeTable != null) {
            int[] cloneTimeTable = new int[mTimeTable.length];
            for(int i = 0 ; i < mTimeTable.length; i++) {
                cloneTimeTable[i] = mTimeTable[i];
            }
            clonePushTaskInfo.setTimeTable(cloneTimeTable);
        }
        return  clonePushTaskInfo;
    }

    public Boolean getIsEnable() {
        return mIsEnable;
    }
    public void setIsEnable(Boolean enable) {
        mIsEnable = enable;
    }

    public int[] getTimeTable() {
        return mTimeTable;
    }

    public int getInvalid() {
        return mInvalid;
    }

    public void setInvalid(int mInvalid) {
        this.mInvalid = mInvalid;
    }

    /**
     * Index is dayIndex * 24 + hourIndex with no bounds check, so days must be 0–6 and hours 0–23.
     */
    public void setTimeTableItem(int dayIndex, int hourIndex, int sel) {
        mTimeTable[dayIndex * 24 + hourIndex] = sel;
    }

    public int getTimeTableItem(int aDayIndex, int anHourIndex) {
        return mTimeTable[aDayIndex * 24 + anHourIndex];
    }

    public void copyTimeTable(int dayIndexFrom, int dayIndexTo) {
        for(int j = 0; j < 24; ++j) {
            mTimeTable[dayIndexTo * 24 + j] = mTimeTable[dayIndexFrom * 24 + j];
        }
    }

    /**
     * Keeps the caller's array by reference rather than copying it.
     */
    public void setTimeTable(int[] timeArr) {
        mTimeTable = timeArr;
    }

    /**
     * 根据 AlarmInType 得到一天二十四个小时是否选中的时间表
     * @param bcAlarmInType 报警类型
     * @param dayOfWeekIndex 星期几的 index
     * @return 一天二十四个小时细分， true 为选中，false 为未选中
     */
    public List<Boolean> getDayTimetableByAlarmInType(BC_ALARM_IN_TYPE bcAlarmInType, int dayOfWeekIndex) {
        List<Boolean> dayTimetable = new ArrayList<>();

        // Days outside 0–6 give an empty list instead of 24 entries.
        if(dayOfWeekIndex >= 0 && dayOfWeekIndex < 7) {
            for(int i = 0; i < 24; ++i) {
                Boolean isEnable = false;
                // The invalid check comes first. With the default marker 1, a cell holding 1 reads
                // false even for BC_ALARM_IN_MD, whose bit is 1.
                if(mTimeTable[(dayOfWeekIndex * 24)+i] == mInvalid) {
                    isEnable = false;
                } else if((mTimeTable[(dayOfWeekIndex * 24) + i] & bcAlarmInType.getValue()) == 0) {
                    isEnable = false;
                } else {
                    isEnable = true;
                }

                dayTimetable.add(isEnable);
            }
        }

        return dayTimetable;
    }

    /**
     * 从录像计划的时间表中取得对应天的一天 24 小时参数
     * @param dayOfWeekIndex 一周中星期几的 index
     * @return 对应天的 24 小时时间表
     */
    public List<Boolean> getDayTimetableOfTimingMode(int dayOfWeekIndex) {
        List<Boolean> dayTimetable = new ArrayList<>();

        // Out-of-range days again give an empty list.
        if(dayOfWeekIndex >= 0 && dayOfWeekIndex < 7) {
            for(int i = 0; i < 24; ++i) {
                // Here 0 means selected and any other value, mInvalid included, means unselected,
                // so a fresh all-zero table reads every hour as selected.
                if(mTimeTable[(dayOfWeekIndex * 24) + i] == 0) {
                    dayTimetable.add(true);
                } else {
                    dayTimetable.add(false);
                }
            }
        }

        return dayTimetable;
    }

}
