/*
 * Holds one device setting, the automatic online upgrade switch, with a plain getter and setter.
 * clone() returns the object made by super.clone() cast to this type, or null when that call
 * throws CloneNotSupportedException.
 */
package com.android.bc.sdkdata.remoteConfig.UpgradeInfo;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * Online upgrade settings of a device.
 */
public class OnlineUpgradeInfo extends BCCmpSerializableObject implements Cloneable {
    private boolean mIsAutoUpgrade;

    @Override
    public Object clone() {
        OnlineUpgradeInfo cloneInfo = null;
        try {
            cloneInfo = (OnlineUpgradeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public boolean getIsAutoUpgrade() {
        return mIsAutoUpgrade;
    }

    public void setIsAutoUpgrade(boolean isAutoUpgrade) {
        mIsAutoUpgrade = isAutoUpgrade;
    }
}
