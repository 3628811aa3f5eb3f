package com.android.bc.sdkdata.remoteConfig.BatteryInfo;

/**
 * Longest battery life of a device in black-and-white and in color mode (parsed by Gson).
 */
public class MaxBatteryLife {
    private int black;
    private int color;

    public int getBlack() {
        return black;
    }

    public int getColor() {
        return color;
    }
}
