/*
 * Holds a device's low-battery flag and battery percentage, which default to false and 0. clone()
 * returns a field-by-field copy, which is fully independent because both fields are primitives.
 */
package com.android.bc.sdkdata.remoteConfig.BatteryInfo;

public class BatteryInfo implements Cloneable{
    private boolean mDeviceIsLowBattery;
    private int mBatteryPercent;

    public BatteryInfo() {
        mDeviceIsLowBattery = false;
        mBatteryPercent = 0;
    }

    /**
     * Returns null only if super.clone() throws, after printing the stack trace.
     */
    @Override
    public Object clone() {
        BatteryInfo _obi = null;
        try {
            _obi = (BatteryInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return _obi;
    }

    public boolean getDeviceIsLowBattery() {
        return mDeviceIsLowBattery;
    }

    public void setDeviceIsLowBattery(boolean _deviceIsLowBattery) {
        mDeviceIsLowBattery = _deviceIsLowBattery;
    }

    public int getBatteryPercent() {
        return mBatteryPercent;
    }

    public void setBatteryPercent(int _batteryPercent) {
        mBatteryPercent = _batteryPercent;
    }

}
