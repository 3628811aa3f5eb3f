/*
 * Holds a channel's name and date overlay settings, each a show flag and a position int, plus the
 * name text. clone gives a field-by-field copy.
 */
package com.android.bc.sdkdata.remoteConfig.OSD;

/**
 * On-screen display settings of a channel: channel name and date overlays.
 */
public class OSDData implements Cloneable {
    private String mChannelName;
    private boolean mIsDisplayName;
    private int mNamePosition;
    private boolean mIsDisplayDate;
    private int mDatePosition;

    @Override
    public Object clone() {
        OSDData cloneData = null;
        try {
            // The copy shares the channel name String, which setters replace rather than change,
            // so editing one copy leaves the other as it was. The catch is not reached because the
            // class is Cloneable.
            cloneData = (OSDData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneData;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public boolean getIsDisplayName() {
        return mIsDisplayName;
    }

    public void setIsDisplayName(boolean isDisplayName) {
        mIsDisplayName = isDisplayName;
    }

    /**
     * The getter and setter names differ: getNamePos pairs with setNamePosition, and
     * getIsDisPlayDate pairs with setIsDisPlayDate, which matters when searching for uses.
     */
    public int getNamePos() {
        return mNamePosition;
    }

    public void setNamePosition(int namePosition) {
        mNamePosition = namePosition;
    }

    public boolean getIsDisPlayDate() {
        return mIsDisplayDate;
    }

    public void setIsDisPlayDate(boolean isDisplayDate) {
        mIsDisplayDate = isDisplayDate;
    }

    public int getDatePosition() {
        return mDatePosition;
    }

    public void setDatePosition(int datePosition) {
        mDatePosition = datePosition;
    }
}
