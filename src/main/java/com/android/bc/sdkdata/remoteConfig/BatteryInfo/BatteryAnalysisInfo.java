/*
 * Groups battery analysis results: a Battery, a MaxBatteryLife, lists of IrcutData keyed by
 * integer, and integer values keyed by integer. There is no constructor, so every field stays null
 * until its setter is called. The setters keep the given objects without copying, so later changes
 * by the caller show through the getters.
 */
package com.android.bc.sdkdata.remoteConfig.BatteryInfo;

import java.util.HashMap;
import java.util.List;

public class BatteryAnalysisInfo {
    public static final int ALARM_TOO_MUCH_VALUE = 75;

    private Battery battery;
    private MaxBatteryLife maxBatteryLife;
    private HashMap<Integer, List<IrcutData>> ircut;
    private HashMap<Integer, Integer> rfAlarm;

    public HashMap<Integer, Integer> getRfAlarm() {
        return rfAlarm;
    }

    public void setRfAlarm(HashMap<Integer, Integer> rfAlarm) {
        this.rfAlarm = rfAlarm;
    }

    public HashMap<Integer, List<IrcutData>> getIrcut() {
        return ircut;
    }

    public void setIrcut(HashMap<Integer, List<IrcutData>> ircut) {
        this.ircut = ircut;
    }

    public MaxBatteryLife getMaxBatteryLife() {
        return maxBatteryLife;
    }

    public void setMaxBatteryLife(MaxBatteryLife axBatteryLife) {
        this.maxBatteryLife = axBatteryLife;
    }

    public Battery getBattery() {
        return battery;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }
}
