/*
 * Keeps the state of a playback file search: the time window, stream type, a sequence number, a
 * busy flag, the time of the last search and the files found. Each added file is followed by a
 * re-sort, so the list stays in start-time order through RemoteFileInfo.compareTo. Callers can
 * read the whole list or filter it by file type. The list is handed out directly, so holders of it
 * see later additions and clears.
 */
package com.android.bc.devicemanager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PlaybackSearchInfo {

    private static final String TAG = "PlaybackFilesSearchInfo";

    /**
     * A synchronized wrapper, so single add, clear and get calls from different threads do not
     * interleave; getRemoteFiles returns this same object, not a copy.
     */
    private List<RemoteFileInfo> mRemoteFiles = Collections.synchronizedList(new ArrayList<RemoteFileInfo>());
    /**
     * Counter that refreshSearchSequence advances, kept in the range 0 to 1023.
     */
    private int mSearchSequence = 0;
    private Calendar mStartCalendar = Calendar.getInstance();
    private Calendar mEndCalendar = Calendar.getInstance();
    private int mStreamType;
    private long mLastSearchMillis = System.currentTimeMillis();
    private boolean mIsSearching;

    public void clearRemoteFiles(){
        mRemoteFiles.clear();
    }

    public void addRemoteFile(RemoteFileInfo remoteFile){
        mRemoteFiles.add(remoteFile);
        // Sorts the whole list after each insert, ordering it by file start time through
        // RemoteFileInfo.compareTo.
        Collections.sort(mRemoteFiles);
    }

    public List<RemoteFileInfo> getRemoteFiles(){
        return mRemoteFiles;
    }

    /**
     * Builds a new list, so changes to the result leave the stored files alone; a null or empty
     * type list yields an empty result.
     */
    public List<RemoteFileInfo> getRemoteFilesOfSelectedTypes(List<String> selectedFileTypes){
        ArrayList<RemoteFileInfo> selectedFileInfoList = new ArrayList<RemoteFileInfo>();

        if(selectedFileTypes == null || selectedFileTypes.size() == 0)
            return selectedFileInfoList;

        if(mRemoteFiles == null || mRemoteFiles.size() == 0)
            return selectedFileInfoList;

        for (int i = 0; i < mRemoteFiles.size(); i++){
            // A file passes if its type is one of the selected types, or if its type is "All"; an
            // "All" file passes whatever types are selected.
            if(selectedFileTypes.contains(mRemoteFiles.get(i).getFileType()) || "All".equals(mRemoteFiles.get(i).getFileType())){
                selectedFileInfoList.add(mRemoteFiles.get(i));
            }
        }

        return selectedFileInfoList;
    }

    public boolean hasRemoteFile(){
        return mRemoteFiles.size() > 0;
    }

    public void refreshSearchSequence(){
        // Wraps rather than growing without bound: 1022 becomes 1023, then 1023 becomes 0.
        mSearchSequence = (mSearchSequence + 1) % 1024;
    }

    public int getSearchSequence(){
        return mSearchSequence;
    }

    /**
     * Returns the held Calendar itself, so changing it changes the stored window.
     */
    public Calendar getStartCalendar(){
        return this.mStartCalendar;
    }

    public void setStartCalendar(Calendar startCalendar){
        // Copies only the time into the Calendar already held, so references from getStartCalendar
        // stay valid and later edits to the argument do not show here.
        this.mStartCalendar.setTime(startCalendar.getTime());
    }

    public Calendar getEndCalendar(){
        return this.mEndCalendar;
    }

    public void setEndCalendar(Calendar endCalendar){
        this.mEndCalendar.setTime(endCalendar.getTime());
    }

    public int getStreamType(){
        return this.mStreamType;
    }

    public void setStreamType(int streamType){
        this.mStreamType = streamType;
    }

    public long getLastSearchMillis(){
        return this.mLastSearchMillis;
    }

    public void setLastSearchMillis(long lastSearchMillis){
        this.mLastSearchMillis = lastSearchMillis;
    }

    public boolean isSearching(){
        return this.mIsSearching;
    }

    public void setIsSearching(boolean isSearching){
        this.mIsSearching = isSearching;
    }
}
