/*
 * Carries the progress of an online upgrade as three ints, a status code, the packet size and the
 * amount downloaded so far, each set and read through plain accessors. clone() relies on
 * Object.clone, which copies these primitives, so the copy shares nothing with the original.
 */
package com.android.bc.sdkdata.remoteConfig.UpgradeInfo;

/**
 * Progress of an online upgrade.
 * Status: 1 downloading, 2 upgrading, 3 finished, 4 download failed, 5 download done.
 */
public class OnlineUpgradeStatusInfo implements Cloneable {
    private int mUpgradeStatus;
    private int mPacketSize;
    private int mDownloadSize;

    @Override
    public Object clone() {
        OnlineUpgradeStatusInfo cloneInfo = null;
        try {
            // The class implements Cloneable, so Object.clone succeeds here and the catch is not
            // reached in practice.
            cloneInfo = (OnlineUpgradeStatusInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public int getUpgradeStatus() {
        return mUpgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        mUpgradeStatus = upgradeStatus;
    }

    public int getPacketSize() {
        return mPacketSize;
    }

    public void setPacketSize(int packetSize) {
        mPacketSize = packetSize;
    }

    public int getDownloadSize() {
        return mDownloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        mDownloadSize = downloadSize;
    }
}
