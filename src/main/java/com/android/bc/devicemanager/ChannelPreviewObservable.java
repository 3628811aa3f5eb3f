/*
 * Broadcasts changes in a channel's live preview state to registered observers. Each event method
 * puts one event name under PREVIEW_CHANGE_KEY in a new Bundle and calls notifyObservers.
 * ChannelPreviewObserver reads the name back and calls the matching callback. There are six
 * events, and the alarm report event can be raised only from inside this package.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;

import java.util.Observable;

/** Preview property change */
public class ChannelPreviewObservable extends Observable
{
    public final static String PREVIEW_VIDEO_CHANGE = "PREVIEW_VIDEO_CHANGE";
    //Preview trackk property change  sampleRate, bitsPerSample, channels
    public final static String PREVIEW_AUDIO_CHANGE = "PREVIEW_AUDIO_CHANGE";
    //Preview status change
    public final static String PREVIEW_STATUS_CHANGE = "PREVIEW_STATUS_CHANGE";
    /**
     * This is the Bundle key under which each preview event name is stored.
     */
    public final static String PREVIEW_CHANGE_KEY = "PREVIEW_CHANGE_KEY";
    public final static String PREVIEW_RECORD_STATE_CHANGE = "PREVIEW_RECORD_STATE_CHANGE";
    public final static String PREVIEW_STREAM_TYPE_CHANGE = "PREVIEW_STREAM_TYPE_CHANGE";
    public final static String PREVIEW_ALARM_REPORT_CHANGE = "PREVIEW_ALARM_REPORT_CHANGE";

    private Channel mChannel = null;

    public ChannelPreviewObservable(Channel channel)
    {
        this.mChannel = channel;
    }

    public Channel getChannel()
    {
        return this.mChannel;
    }

    /**
     * The override always reports a change to outside callers. Delivery itself still depends on
     * the internal flag that notifyObservers sets.
     */
    public boolean hasChanged()
    {
        return true;
    }

    @Override
    public void notifyObservers(Object arg)
    {
        // The flag must be set on every call, because Observable skips delivery when it is clear
        // and clears it after each delivery. Observers run synchronously on the calling thread.
        setChanged();
        super.notifyObservers(arg);
    }

    /** preview video data change */
    public void previewVideoDataChanged()
    {
        Bundle data = new Bundle();
        data.putString(PREVIEW_CHANGE_KEY, PREVIEW_VIDEO_CHANGE);
        this.notifyObservers(data);
    }

    /** preview audio change */
    public void previewAudioDateChanged()
    {
        Bundle data = new Bundle();
        data.putString(PREVIEW_CHANGE_KEY, PREVIEW_AUDIO_CHANGE);
        this.notifyObservers(data);
    }

    /** preview status change */
    public void previewStatusChanged()
    {
        Bundle data = new Bundle();
        data.putString(PREVIEW_CHANGE_KEY, PREVIEW_STATUS_CHANGE);
        this.notifyObservers(data);
    }

    /** preview recording state change */
    public void previewRecordStateChanged()
    {
        Bundle data = new Bundle();
        data.putString(PREVIEW_CHANGE_KEY, PREVIEW_RECORD_STATE_CHANGE);
        this.notifyObservers(data);
    }

    /** Preview stream type change */
    public void previewStreamTypeChanged()
    {
        Bundle data = new Bundle();
        data.putString(PREVIEW_CHANGE_KEY, PREVIEW_STREAM_TYPE_CHANGE);
        this.notifyObservers(data);
    }

    /**
     * This method has package access, so only code in devicemanager can raise the alarm report
     * event.
     */
    void previewAlarmReportChanged()
    {
        Bundle data = new Bundle();
        data.putString(PREVIEW_CHANGE_KEY, PREVIEW_ALARM_REPORT_CHANGE);
        this.notifyObservers(data);
    }
}
