/*
 * Online state of a camera. The online time is the current clock minus mLastOpenMillis while
 * mIsOnline is true, and 0 otherwise.
 */
package com.android.bc.devicemanager;

public class DeviceOnlineInfo
{
    public static final long LONG_TIME_TIP_DURATION = 10 * 60 * 1000; //when camera online over 10 minutes, we should tips on app.

    public long mLastRemindMillis = 0;
    public boolean mIsOnline = false;
    public long mLastOpenMillis = 0;

    public long getOnlineMillis()
    {
        if(mIsOnline)
        {
            return System.currentTimeMillis() - mLastOpenMillis;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Example: opened 11 minutes ago and online gives 660000 >= 600000, so true. Offline always
     * gives false.
     */
    public boolean getIsOnlineTooLongTime()
    {
        return getOnlineMillis() >= LONG_TIME_TIP_DURATION;
    }
}
