/*
 * Describes one recorded file on a remote device: name, type, start and end time, size and stream
 * type. compareTo orders files by start time, and PlaybackSearchInfo relies on this to keep its
 * list sorted. isTimeInFile tests whether a moment falls within the file's span. clone gives a
 * copy with its own Calendar objects, so changing one copy's times leaves the other unchanged.
 */
package com.android.bc.devicemanager;

import android.util.Log;

import java.util.Calendar;

public class RemoteFileInfo implements Cloneable, Comparable {

    private static final String TAG = "RemoteFileInfo";

    /**
     * Values for mStreamType; the default of 0 means main stream.
     */
    public static final int FILE_MAIN_STREAM_TYPE = 0;
    public static final int FILE_SUB_STREAM_TYPE = 1;

    private String mFileName = "";
    private String mFileType = "";
    private Calendar mFileStartTime = Calendar.getInstance();
    private Calendar mFileEndTime = Calendar.getInstance();
    private int mFileSize = 0;
    private int mStreamType = 0;

    /**
     * super.clone copies the fields shallowly. The two Calendars are then cloned, because Calendar
     * is mutable and would otherwise be shared. The Strings can stay shared because they are
     * immutable.
     */
    public Object clone(){
        RemoteFileInfo cloneObj = null;
        try{
            cloneObj = (RemoteFileInfo)super.clone();
            Calendar startFileTime = (Calendar) mFileStartTime.clone();
            cloneObj.setFileStartTime(startFileTime);
            Calendar endFileTime = (Calendar) mFileEndTime.clone();
            cloneObj.setFileEndTime(endFileTime);
        } catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * Both bounds are inclusive: for a file from 10:00:00 to 10:05:00, both 10:00:00 and 10:05:00
     * return true and 10:05:01 returns false. A null argument is logged and returns false.
     */
    public Boolean isTimeInFile(Calendar calendar){
        Boolean isInFile = false;
        if (calendar == null) {
            Log.e(TAG, "(isInTimeInFile) --- calendar is null");
        }
        else if (calendar.compareTo(mFileStartTime) >= 0
                && calendar.compareTo(mFileEndTime) <= 0
                ) {
            isInFile = true;
        }
        return isInFile;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public void setFileName(String remoteFileName) {
        this.mFileName = remoteFileName;
    }

    public String getFileType() {
        return this.mFileType;
    }

    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

    public Calendar getFileStartTime() {
        return this.mFileStartTime;
    }

    /**
     * Stores the given Calendar itself, so later changes made by the caller move this file's start
     * time and can change its sort position.
     */
    public void setFileStartTime(Calendar fileStartTime) {
        this.mFileStartTime = fileStartTime;
    }

    public Calendar getFileEndTime() {
        return this.mFileEndTime;
    }

    public void setFileEndTime(Calendar fileEndTime) {
        this.mFileEndTime = fileEndTime;
    }

    public int getFileSize() {
        return this.mFileSize;
    }

    public void setFileSize(int fileSize) {
        this.mFileSize = fileSize;
    }

    public int getStreamType(){
        return this.mStreamType;
    }

    public void setStreamType(int streamType){
        this.mStreamType = streamType;
    }

    @Override
    public int compareTo(Object another) {
        int ret = -1;
        if(!(another instanceof RemoteFileInfo)){
            return ret;
        }else {
            RemoteFileInfo remoteFileInfo = (RemoteFileInfo)another;
            if(getFileStartTime().getTimeInMillis() > remoteFileInfo.getFileStartTime().getTimeInMillis()){
                ret = 1;
            }else if(getFileStartTime().getTimeInMillis() ==  remoteFileInfo.getFileStartTime().getTimeInMillis()){
                ret = 0;
            }
        }
        return ret;
    }
}
