/*
 * Holds one day of a channel's recordings as a start time, an end time and a list of integer
 * record file type codes. Getters return the stored objects and setters store the caller's
 * objects, so changes made through either are shared with the caller. Only clone() produces
 * independent copies of the Calendars and the list.
 */
package com.android.bc.devicemanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class ChannelRecordFileDayInfo implements Cloneable {
    private final static String TAG = "ChannelRecordFileDayInfo";
    /**
     * Both Calendars start at the current time when the object is built, and stay so until a
     * setter replaces them.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    private ArrayList<Integer> recordFileTypes = new ArrayList<Integer>();

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the live list, so adding to it changes this object; the size is logged on every
     * call.
     */
    public ArrayList<Integer> getRecordFileTypes() {
        Log.d(TAG, "(getRecordFileTypes) --- size:" + recordFileTypes.size());
        return recordFileTypes;
    }

    /**
     * The argument must be non-null, because its size is read for the log before it is stored.
     */
    public void setRecordFileTypes(ArrayList<Integer> recordFileTypes) {
        Log.d(TAG, "(setRecordFileTypes) --- size:" + recordFileTypes.size());
        this.recordFileTypes = recordFileTypes;
    }

    /**
     * super.clone() copies only the references, so the two Calendars and the list are copied here.
     * This keeps edits on the clone from reaching the original. Fields that are null stay null in
     * the clone.
     */
    @Override
    public Object clone() {
        ChannelRecordFileDayInfo crfts = null;
        try {
            crfts = (ChannelRecordFileDayInfo) super.clone();

            if (null == crfts) {
                Log.e(TAG, "(clone) --- channelRecordFileDayInfo is null");
            } else {
                if (null != this.endTime) {
                    crfts.setEndTime((Calendar) this.endTime.clone());
                }

                if (null != this.startTime) {
                    crfts.setStartTime((Calendar) this.startTime.clone());
                }

                if (null != this.recordFileTypes) {
                    ArrayList<Integer> types = new ArrayList<Integer>();
                    for (int i = 0; i < this.recordFileTypes.size(); ++i) {
                        // Index i always equals the current size, so this appends and keeps the
                        // original order; for example, types [1, 4] become [1, 4].
                        types.add(i, this.recordFileTypes.get(i));
                    }

                    crfts.setRecordFileTypes(types);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return crfts;
    }
}
