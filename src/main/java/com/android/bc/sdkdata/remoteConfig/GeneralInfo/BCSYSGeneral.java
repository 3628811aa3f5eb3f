/*
 * Holds a device's general system settings (video standard, timezone offset, date and time
 * formats, clock fields, language, device name and id), plus static tables and helpers that turn
 * codes and offsets into indices and localized labels. mTimezones and mTimezoneStrings are
 * parallel arrays: the offset at index i belongs with the label at index i, and the lookups scan
 * the offset table to reach the label or index. Each enum maps an integer code to a constant and
 * falls back to its first constant for unknown codes. The static fields read strings from the
 * application context while the class loads, so the application instance must already exist before
 * this class is first used.
 */
package com.android.bc.sdkdata.remoteConfig.GeneralInfo;

import android.content.Context;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.BCCmpSerializableObject;
import com.android.bc.util.Utility;

import java.util.Calendar;

public class BCSYSGeneral extends BCCmpSerializableObject implements Cloneable
{
    /**
     * Captured once at class load. The labels in mTimezoneStrings are resolved from it at that
     * moment, so they keep the locale that was active then.
     */
    private static final Context mContext = GlobalApplication.getInstance().getBaseContext();
    public BC_TVSYSTEM_E mVideStandard;
    /**
     * Offset in seconds, with positive values behind GMT. For example, 11 * 3600 is the GMT -11
     * entry picked by the default constructor.
     */
    public int mTimezone = 0;
    public BC_DATE_TYPE_E mDateFormat;
    public BC_TIME_FMT_E mTimeFormat;
    /**
     * The date and time fields hold wall-clock values. mMonth is 1-based, as the default
     * constructor shows.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMin;
    public int mSecond;
    public int mLanguage;
    public String mDeviceName;
    public int mDeviceId;

    /**
     * Thirty-three offsets in seconds, running from +12h (behind GMT) down to -12h. They include
     * half-hour steps and one 45-minute step, for example -5 * 3600 - 2700 = -20700. The length
     * and order must stay in step with mTimezoneStrings, because lookups reuse the index.
     */
    public static final int[] mTimezones = new int[] {
            12 * 3600, 11 * 3600,10 * 3600, 9 * 3600, 8 * 3600, 7 * 3600, 6 * 3600, 5 * 3600, 4 * 3600 + 1800, 4 * 3600, 3 * 3600 + 1800, 3 * 3600,
            2 * 3600, 1 * 3600, 0 * 3600, -1 * 3600, -2 * 3600, -3 * 3600, -3 * 3600 - 1800, -4 * 3600, -4 * 3600 - 1800, -5 * 3600, -5 * 3600 - 1800,
            -5 * 3600 - 2700, -6 * 3600, -6 * 3600 - 1800, -7 * 3600, -8 * 3600, -9 * 3600, -9 * 3600 - 1800, -10 * 3600, -11 * 3600, -12 * 3600 };

    /**
     * Thirty-three labels, item_0 to item_32, one for each offset in mTimezones at the same index.
     */
    public static final String[] mTimezoneStrings = new String[] {
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_0),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_1),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_2),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_3),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_4),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_5),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_6),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_7),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_8),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_9),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_10),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_11),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_12),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_13),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_14),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_15),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_16),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_17),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_18),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_19),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_20),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_21),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_22),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_23),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_24),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_25),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_26),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_27),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_28),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_29),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_30),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_31),
            mContext.getString(R.string.date_and_time_settings_time_zone_page_item_32) };

    public enum BC_TVSYSTEM_E
    {
        E_BC_TS_PAL(0), E_BC_TS_NTSC(1), E_BC_TS_INVALID(2);

        private int mValue;
        private BC_TVSYSTEM_E(int value)
        {
            this.mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Codes outside 0 to 2 fall back to PAL rather than to E_BC_TS_INVALID.
         */
        public static BC_TVSYSTEM_E enumForValue(int value)
        {
            switch (value)
            {
                case 0:
                    return E_BC_TS_PAL;
                case 1:
                    return E_BC_TS_NTSC;
                case 2:
                    return E_BC_TS_INVALID;
                default:
                    return E_BC_TS_PAL;
            }
        }
    }

    public enum BC_DATE_TYPE_E
    {
        E_BC_OSD_MDY(0), E_BC_OSD_YMD(1), E_BC_OSD_DMY(2);

        private int mValue;
        private BC_DATE_TYPE_E(int value)
        {
            this.mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Codes outside 0 to 2 fall back to month-day-year.
         */
        public static BC_DATE_TYPE_E enumForValue(int value)
        {
            switch (value)
            {
                case 0:
                    return E_BC_OSD_MDY;
                case 1:
                    return E_BC_OSD_YMD;
                case 2:
                    return E_BC_OSD_DMY;
                default:
                    return E_BC_OSD_MDY;
            }
        }
    }

    public enum BC_TIME_FMT_E
    {
        OSD_TIME_24(0), OSD_TIME_12(1), OSD_TIME_BUTT(2);

        private int mValue;
        private BC_TIME_FMT_E(int value)
        {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Codes outside 0 to 2 fall back to 24-hour.
         */
        public static BC_TIME_FMT_E enumForValue(int value)
        {
            switch (value)
            {
                case 0:
                    return OSD_TIME_24;
                case 1:
                    return OSD_TIME_12;
                case 2:
                    return OSD_TIME_BUTT;
                default:
                    return OSD_TIME_24;
            }
        }
    }

    /**
     * Builds settings from defaults and the phone's current local time. mDeviceId and mLanguage
     * keep their Java default of 0.
     */
    public BCSYSGeneral()
    {
        Calendar c = Calendar.getInstance();
        mVideStandard = BC_TVSYSTEM_E.E_BC_TS_PAL;
        mTimezone = mTimezones[1]; // GMT -11
        mDateFormat = BC_DATE_TYPE_E.E_BC_OSD_MDY;
        mTimeFormat = BC_TIME_FMT_E.OSD_TIME_24;
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMin = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);
        mDeviceName = "";
    }

    /**
     * Stores every argument as given, with no range checks or enum fallback. A null enum or name
     * is kept as null.
     */
    public BCSYSGeneral(BC_TVSYSTEM_E ETS, int iTimeZone, BC_DATE_TYPE_E eDateFormat,
                        BC_TIME_FMT_E eTimeFormat, int iYear, int iMonth, int iDay,
                        int iHour, int iMin, int iSecond, int deviceid, int iLanguage,
                        String sDeviceName)
    {
        mVideStandard = ETS;
        mTimezone = iTimeZone;
        mDateFormat = eDateFormat;
        mTimeFormat = eTimeFormat;
        mYear = iYear;
        mMonth = iMonth;
        mDay = iDay;
        mHour = iHour;
        mMin = iMin;
        mSecond = iSecond;
        mDeviceId = deviceid;
        mLanguage = iLanguage;
        mDeviceName = sDeviceName;
    }

    /**
     * Uses Object.clone for a field-by-field copy. The fields declared here are primitives, enums
     * and a String, so the copy does not share mutable state through them. If
     * CloneNotSupportedException is thrown, the trace is printed and null is returned.
     */
    public Object clone()
    {
        BCSYSGeneral o = null;
        try
        {
            o = (BCSYSGeneral) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Scans mTimezones linearly for an exact match and returns the label at the same index. For
     * example, 12600 (3 * 3600 + 1800) matches index 10 and gives item_10. An offset that is not
     * in the table falls back to label 0, the +12h entry.
     */
    public static String getTimezoneString(int timezone)
    {
        String stringZone = mTimezoneStrings[0];
        int timezoneArrLen = mTimezones.length;
        for (int i = 0; i < timezoneArrLen; i++)
        {
            if (timezone == mTimezones[i])
            {
                stringZone = mTimezoneStrings[i];
                break;
            }
        }
        return stringZone;
    }

    /**
     * Uses the same exact-match scan as getTimezoneString but returns the index. An unmatched
     * offset returns 0, which looks the same as a real match on the first entry.
     */
    public static int getTimezoneIndex(int timezone)
    {
        int index = 0;
        int timezoneArrLen = mTimezones.length;
        for (int i = 0; i < timezoneArrLen; i++)
        {
            if (timezone == mTimezones[i])
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * getRawOffset is in milliseconds and leaves out daylight saving. Dividing by -1000 converts
     * it to seconds and flips the sign to match mTimezones. For example, UTC+8 gives 28,800,000
     * ms, which becomes -28800, the entry at index 27.
     */
    public static int getLocalTimezone()
    {
        int currentServerTimeZoneId = Calendar.getInstance().getTimeZone().getRawOffset();
        return currentServerTimeZoneId / -1000;
    }

    /**
     * Returns the daylight-saving shift in milliseconds, not seconds, unlike getLocalTimezone. It
     * is the zone's current total offset minus its raw offset. The result is 0 outside daylight
     * saving and 3,600,000 during a one-hour shift.
     */
    public static int getLocalDSTOffset()
    {
        //Get summer time
        int localDSTOffset = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) - Calendar.getInstance().getTimeZone().getRawOffset();
        return localDSTOffset;
    }

    /**
     * The codes match BC_TVSYSTEM_E values. Code 2 returns a fixed, non-localized text, and any
     * unknown code gets the PAL label.
     */
    public static String getVideoStandardString(int videoStandard)
    {
        String standard;
        switch (videoStandard)
        {
            case 0:
                standard = Utility.getResString(R.string.video_standard_page_pal_label);
                break;
            case 1:
                standard = Utility.getResString(R.string.video_standard_page_ntsc_label);
                break;
            case 2:
                standard = "INVALID";
                break;
            default:
                standard = Utility.getResString(R.string.video_standard_page_pal_label);
        }
        return standard;
    }

    /**
     * Codes 0 to 2 match BC_DATE_TYPE_E values. Every other code gets the month-day-year label.
     */
    public static String getDateFormatString(int dateFormat)
    {
        GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_date_format_page_month_day_year);
        String format;
        switch (dateFormat)
        {
            case 0:
                format = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_date_format_page_month_day_year);
                break;
            case 1:
                format = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_date_format_page_year_month_day);
                break;
            case 2:
                format = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_date_format_page_day_month_year);
                break;
            default:
                format = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_date_format_page_month_day_year);
                break;
        }
        return format;
    }

    /**
     * Only codes 0 and 1 have their own label. Code 2 (OSD_TIME_BUTT) and any unknown code get the
     * 24-hour label.
     */
    public static String getTimeFormatString(int formatType)
    {
        GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_page_time_format_24_hour);
        String timeFormat;
        switch (formatType)
        {
            case 0:
                timeFormat = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_page_time_format_24_hour);
                break;
            case 1:
                timeFormat = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_page_time_format_12_hour);
                break;
            default:
                timeFormat = GlobalApplication.getInstance().getResources().getString(R.string.date_and_time_settings_page_time_format_24_hour);
                break;
        }
        return timeFormat;
    }
}
