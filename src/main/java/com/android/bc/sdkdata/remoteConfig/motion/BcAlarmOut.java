/*
 * Pairs an integer alarm type with an on/off flag for alarm output, and can be copied with clone.
 */
package com.android.bc.sdkdata.remoteConfig.motion;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * Alarm output method.
 * <p>
 */
public class BcAlarmOut extends BCCmpSerializableObject implements Cloneable {

    /** Alarm type */
    private int iType;

    /** Whether alarm output is on */
    private boolean bAlarmOut;

    public BcAlarmOut(int iType, boolean bAlarmOut) {
        this.iType = iType;
        this.bAlarmOut = bAlarmOut;
    }

    /**
     * Leaves the type at 0 and the output flag false, which are the Java field defaults.
     */
    public BcAlarmOut() {

    }

    /**
     * Both fields are primitives, so the field-by-field copy from super.clone is fully independent
     * of the source.
     */
    @Override
    public Object clone() {
        BcAlarmOut cloneBcAlarmOut = null;
        try {
            cloneBcAlarmOut = (BcAlarmOut) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloneBcAlarmOut;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public boolean isbAlarmOut() {
        return bAlarmOut;
    }

    public void setbAlarmOut(boolean bAlarmOut) {
        this.bAlarmOut = bAlarmOut;
    }
}
