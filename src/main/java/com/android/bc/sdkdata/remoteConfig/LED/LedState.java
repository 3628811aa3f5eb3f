/*
 * Holds one channel's LED settings as a version number and two light states, stored as given
 * without range checks. Every field is an int, so the copy from clone shares nothing with the
 * original.
 */
package com.android.bc.sdkdata.remoteConfig.LED;

/**
 * LED settings of a channel: infrared light and status indicator light.
 */
public class LedState implements Cloneable {
    private int mVersion;
    /** 0: auto, 1: off, 2: on */
    private int mInfraredLightState;
    /** 1: on */
    private int mIndicatorLightState;

    @Override
    public Object clone() {
        LedState cloneLedState = null;
        try {
            // Cannot throw here because the class implements Cloneable, so null is not returned.
            cloneLedState = (LedState) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneLedState;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public int getInfraredLightState() {
        return mInfraredLightState;
    }

    public void setInfraredLightState(int infraredLightState) {
        mInfraredLightState = infraredLightState;
    }

    public int getIndicatorLightState() {
        return mIndicatorLightState;
    }

    public void setIndicatorLightState(int indicatorLightState) {
        mIndicatorLightState = indicatorLightState;
    }
}
