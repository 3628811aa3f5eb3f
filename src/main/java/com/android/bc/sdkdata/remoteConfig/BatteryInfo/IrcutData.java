/*
 * Pairs two int values, duration and ircut, each 0 until set; BatteryAnalysisInfo keeps lists of
 * these in its ircut map.
 */
package com.android.bc.sdkdata.remoteConfig.BatteryInfo;

public class IrcutData {
    private int duration;
    private int ircut;

    public int getIrcut() {
        return ircut;
    }

    public void setIrcut(int ircut) {
        this.ircut = ircut;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
