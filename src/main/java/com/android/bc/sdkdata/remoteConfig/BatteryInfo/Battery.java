package com.android.bc.sdkdata.remoteConfig.BatteryInfo;

/**
 * Battery state of a device (parsed by Gson).
 */
public class Battery {
    /** 1: the device is abnormal, 0: normal */
    private int state;
    /** 0 or -1: battery not low */
    private int low;

    public int getState() {
        return state;
    }

    public int getLow() {
        return low;
    }
}
