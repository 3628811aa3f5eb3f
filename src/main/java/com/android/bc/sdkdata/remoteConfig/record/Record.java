/*
 * Holds a device's record settings, two switches and two durations in seconds, each with a plain
 * getter and setter. clone() returns the object from super.clone(), or null if that call throws;
 * every field is a primitive, so nothing further needs copying.
 */
package com.android.bc.sdkdata.remoteConfig.record;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * Record settings of a device.
 */
public class Record extends BCCmpSerializableObject implements Cloneable {
    private boolean mIsOverWrite;
    /** record package duration, in seconds */
    private int mRecordDur;
    /** post record time, in seconds */
    private int mPostRecord;
    private boolean mIsPreRecord;

    @Override
    public Object clone() {
        Record cloneRecord = null;
        try {
            cloneRecord = (Record) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneRecord;
    }

    public boolean getIsOverWrite() {
        return mIsOverWrite;
    }

    public void setIsOverWrite(boolean isOverWrite) {
        mIsOverWrite = isOverWrite;
    }

    public int getRecordDur() {
        return mRecordDur;
    }

    /**
     * No range check: any int, zero or negative included, is stored as the duration.
     */
    public void setRecordDur(int recordDur) {
        mRecordDur = recordDur;
    }

    public int getPostRecord() {
        return mPostRecord;
    }

    public void setPostRecord(int postRecord) {
        mPostRecord = postRecord;
    }

    public boolean getIsPreRecord() {
        return mIsPreRecord;
    }

    public void setIsPreRecord(boolean isPreRecord) {
        mIsPreRecord = isPreRecord;
    }
}
