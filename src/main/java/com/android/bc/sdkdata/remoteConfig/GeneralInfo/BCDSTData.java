/*
 * Holds DST settings: an enable flag, an offset, and a start and an end point, each given as
 * month, week of month and time of day, plus static display strings for offsets, months and weeks.
 * The fields are public and can be set directly or through the twelve-argument constructor.
 * makeDstDataAvailable() then clamps offset, weeks and months into the ranges those string arrays
 * cover, and clone() copies the fields declared here.
 */
package com.android.bc.sdkdata.remoteConfig.GeneralInfo;

import android.content.Context;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * <pre>
 * Contain all data relate  to dst
 *
 * </pre>
 */
public class BCDSTData extends BCCmpSerializableObject implements Cloneable{

    /**
     * The context and the three string arrays are resolved once, when the class is first
     * initialised, so they keep the text resolved at that moment; GlobalApplication.getInstance()
     * must already return an instance by then.
     */
    private static final Context mContext = GlobalApplication.getInstance().getBaseContext();

    public static final String[] mOffsetStrings = {mContext.getString(R.string.date_and_time_settings_dst_settings_offset_page_offset_one_hour), mContext.getString(R.string.date_and_time_settings_dst_settings_offset_page_offset_two_hour)};

    public static final String[] mMonthStrings = {
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_1_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_2_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_3_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_4_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_5_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_6_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_7_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_8_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_9_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_10_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_11_month_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_12_month_tip)
    };

    /**
     * Five entries for weeks 1 to 5, the fifth standing for the last week of the month, as the
     * constructor's comment notes.
     */
    public static final String[] mWeekStrings = {
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_1st_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_2nd_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_3rd_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_4th_tip),
            mContext.getString(R.string.date_and_time_settings_dst_settings_page_last_tip)
    };

    public Boolean mEnable = false;

    /**
     * Field initialisers run before any constructor body, wherever they appear in the class, so
     * this yields: disabled, offset 0, start in month 1 week 1 at 02:00:00, end in month 2 week 1
     * at 02:00:00.
     */
    public BCDSTData() {}

    public BCDSTData(Boolean _enable,
                     int _offset,
                     int _startMonth, //1-12
                     int _startWeek, //1 2 3 4 5 ; 5-->last week
                     int _startHour,
                     int _startMinute,
                     int _startSecond,
                     int _endMonth,
                     int _endWeek, //week
                     int _endHour,
                     int _endMinute,
                     int _endSecond) {
        mEnable = _enable;
        mOffset = _offset;
        mStartMonth = _startMonth;
        mStartWeek = _startWeek;
        mStartHour = _startHour;
        mStartMinute = _startMinute;
        mStartSecond = _startSecond;
        mEndMonth = _endMonth;
        mEndWeek = _endWeek;
        mEndHour = _endHour;
        mEndMinute = _endMinute;
        mEndSecond = _endSecond;
    }

    public int mOffset = 0;//Time offset, one hours or two

    public int mStartMonth = 1;
    public int mStartWeek = 1;
    public int mStartHour = 2;
    public int mStartMinute = 0;
    public int mStartSecond = 0;

    public int mEndMonth = 2;
    public int mEndWeek = 1;
    public int mEndHour = 2;
    public int mEndMinute = 0;
    public int mEndSecond = 0;

    //Clamp the dst data into valid ranges, filtering out illegal input
    public void makeDstDataAvailable() {

        // Each value is clamped at both ends: offset to 1..2, weeks to 1..5, months to 1..12. So
        // the default offset 0 becomes 1, week 7 becomes 5 and month -3 becomes 1; hours, minutes,
        // seconds and mEnable are left as they are.
        mOffset = mOffset < 1 ? 1 : mOffset;
        mOffset = mOffset > 2 ? 2 : mOffset;

        mStartWeek = mStartWeek > 5 ? 5 : mStartWeek;
        mStartWeek = mStartWeek < 1 ? 1 : mStartWeek;
        mEndWeek = mEndWeek > 5 ? 5 : mEndWeek;
        mEndWeek = mEndWeek < 1 ? 1 : mEndWeek;

        mStartMonth = mStartMonth > 12 ? 12 : mStartMonth;
        mStartMonth = mStartMonth < 1 ? 1 : mStartMonth;
        mEndMonth = mEndMonth > 12 ? 12 : mEndMonth;
        mEndMonth = mEndMonth < 1 ? 1 : mEndMonth;
    }

    /**
     * Fields declared here are primitives or an immutable Boolean, so the shallow copy shares no
     * mutable state from this class; on CloneNotSupportedException it prints the trace and returns
     * null.
     */
    @Override
    public Object clone() {
        BCDSTData _dstData = null;
        try {
            _dstData = (BCDSTData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return _dstData;
    }
}
