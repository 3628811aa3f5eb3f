/*
 * Describes one motion detection sensitivity level that applies over a time window given as a
 * start and end hour and minute. A new instance covers 00:00 to 00:00 at level 1, and callers set
 * the window and level through the setters. clone returns an independent copy because every field
 * is a primitive.
 */
package com.android.bc.sdkdata.remoteConfig.motion;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * Movement detection sensitivity settings.
 * <p>
 */
public class Sensitivity extends BCCmpSerializableObject implements Cloneable {

    /** Start hour */
    private int mStartHour;

    /** Minute-level start time */
    private int mStartMin;

    /** End hour */
    private int mEndHour;

    /** Minute-level end time */
    private int mEndMin;

    /** Sensitivity */
    private int mSensitivity;

    public Sensitivity() {
        mStartHour = 0;
        mStartMin = 0;
        mEndHour = 0;
        mEndMin = 0;
        mSensitivity = 1;
    }

    @Override
    public Object clone() {

        Sensitivity cloneSensitivity = null;

        try {
            cloneSensitivity = (Sensitivity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloneSensitivity;
    }

    public void setStartHour(int startHour) {
        this.mStartHour = startHour;
    }

    public int getStartHour() {
        return mStartHour;
    }

    public int getStartMin() {
        return mStartMin;
    }
    
    public void setStartMin(int startMin) {
        this.mStartMin = startMin;
    }
    
    public void setEndHour(int endHour) {
        this.mEndHour = endHour;
    }

    public int getEndHour() {
        return mEndHour;
    }

    public void setEndMin(int endMin) {
        this.mEndMin = endMin;
    }

    public int getEndMin() {
        return mEndMin;
    }

    /**
     * No range check is made, so any int is stored as given, including 0 or negative values.
     */
    public void setSensitivity(int sensitivity) {
        this.mSensitivity = sensitivity;
    }

    public int getSensitivity() {
        return mSensitivity;
    }

    @Override
    public String toString() {

        String string = "";
        // Joins labels and values with no separators. For example, a 22:00 to 06:30 window at
        // level 5 gives startHour22mStartMin0mEndHour6mEndMin30mSensitivity5.
        string += "startHour" + mStartHour + "mStartMin" + mStartMin + "mEndHour" + mEndHour +
                  "mEndMin" + mEndMin + "mSensitivity" + mSensitivity;
        return string;
    }
}
