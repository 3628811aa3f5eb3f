package com.android.bc.sdkdata.remoteConfig.wifi;

/**
 * A Wi-Fi network seen by the device: its SSID and signal strength.
 */
public class BCUdid implements Cloneable {
    /** SSID */
    private String mUdid;
    /** signal strength (RSSI) */
    private int mSignal;

    @Override
    public Object clone() {
        BCUdid cloneUdid = null;
        try {
            cloneUdid = (BCUdid) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneUdid;
    }

    public String getUdid() {
        return mUdid;
    }

    public void setUdid(String udid) {
        mUdid = udid;
    }

    public int getSignal() {
        return mSignal;
    }

    public void setSignal(int signal) {
        mSignal = signal;
    }
}
