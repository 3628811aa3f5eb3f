/*
 * Holds the device's Wi-Fi signal as one int with a getter and setter; clone() copies it through
 * Object.clone, giving a fully separate instance.
 */
package com.android.bc.sdkdata.remoteConfig.wifi;

/**
 * Wi-Fi signal of the device (100: not connected through Wi-Fi).
 */
public class BCWifiSignalInfo implements Cloneable {
    private int mSignal;

    @Override
    public Object clone() {
        BCWifiSignalInfo cloneInfo = null;
        try {
            cloneInfo = (BCWifiSignalInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public int getSignal() {
        return mSignal;
    }

    public void setSignal(int signal) {
        mSignal = signal;
    }
}
