/*
 * Describes a file on a remote device by name, type, size and a start and end Calendar, and
 * answers whether a given moment lies within that span. The constructor sets empty strings, size 0
 * and both times to the current moment. clone() copies both Calendars, so a copy's times can be
 * changed without affecting the original. The two string constants are keys for the start and end
 * times.
 */
package com.android.bc.sdkdata.playback;

import android.util.Log;

import java.util.Calendar;

public class RemoteFileInfo implements Cloneable{

    @SuppressWarnings("unused")
    private static final String TAG = "RemoteFileInfo";

    /**
     * key for the start time
     */
    public static final String START_CALENDAR = "START_CALENDAR";

    /**
     * key for the end time
     */
    public static final String END_CALENDAR   = "END_CALENDAR";


    public RemoteFileInfo(){
        mFileName           = "";
        mFileType           = "";
        mFileStartTime      = Calendar.getInstance();
        mFileEndTime        = Calendar.getInstance();
        mFileSize           = 0;
    }

    /**
     * whether the file contains some record in _time
     *
     * @param _time
     * @return <code><br/>
     *         true if the file contains some record in _time; <br/>
     *         false otherwise. <br/>
     *         </code>
     */
    public Boolean isTimeInFile(Calendar _time){
        // Both bounds are inclusive: with start 10:00 and end 10:30, exactly 10:00 or 10:30 gives
        // true and 10:31 gives false; a null time is logged and gives false.
        Boolean isInFile = false;
        if(null == _time){
            Log.e(TAG, "(isInTimeInFile) --- calendar is null");
        }
        else{
            if(_time.compareTo(mFileStartTime) >= 0 && _time.compareTo(mFileEndTime) <= 0){
                isInFile = true;
            }
        }
        return isInFile;
    }

    @Override
    public Object clone() {
        RemoteFileInfo _fileInfo = null;
        try {
            // The strings are immutable, so sharing them is harmless, but the Calendars are
            // mutable and would otherwise be shared with the original.
            _fileInfo = (RemoteFileInfo)super.clone();
            Calendar _fileStartTime = (Calendar)mFileStartTime.clone();
            _fileInfo.setFileStartTime(_fileStartTime);
            Calendar _fileEndTime = (Calendar)mFileEndTime.clone();
            _fileInfo.setFileEndTime(_fileEndTime);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return _fileInfo;
    }

    private String mFileName;
    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String _fileName) {
        mFileName = _fileName;
    }

    private String mFileType;
    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String _fileType) {
        mFileType = _fileType;
    }

    private Calendar mFileStartTime;
    public Calendar getFileStartTime() {
        return mFileStartTime;
    }

    /**
     * The setters store the given Calendar itself, so a caller that later changes it also changes
     * this file's span.
     */
    public void setFileStartTime(Calendar _fileStartTime) {
        mFileStartTime = _fileStartTime;
    }

    private Calendar mFileEndTime;
    public Calendar getFileEndTime() {
        return mFileEndTime;
    }

    public void setFileEndTime(Calendar _fileEndTime) {
        mFileEndTime = _fileEndTime;
    }

    private int mFileSize;
    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int _fileSize) {
        mFileSize = _fileSize;
    }
}
