/*
 * Broadcasts changes in a channel's playback state to registered observers. Each event method
 * builds a Bundle and stores one of the event constants under PLAYBACK_CHANGE_KEY. The Bundle is
 * then sent through notifyObservers, together with the channel this observable was built with.
 * ChannelPlaybackObserver reads the key back and chooses the callback to run.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;

import java.util.Observable;

/** playback property change */
public class ChannelPlaybackObservable extends Observable
{
    public final static String PLAYBACK_VIDEO_CHANGE = "PLAYBACK_VIDEO_CHANGE";
    //playback trackk property change  sampleRate, bitsPerSample, channels
    public final static String PLAYBACK_AUDIO_CHANGE = "PLAYBACK_AUDIO_CHANGE";
    //playback status change
    public final static String PLAYBACK_STATUS_CHANGE = "PLAYBACK_STATUS_CHANGE";
    /**
     * This is the Bundle key under which each event name is stored.
     */
    public final static String PLAYBACK_CHANGE_KEY = "PLAYBACK_CHANGE_KEY";
    public final static String PLAYBACK_RECORD_STATE_CHANGE = "PLAYBACK_RECORD_STATE_CHANGE";
    public final static String PLAYBACK_STREAM_TYPE_CHANGE = "PLAYBACK_STREAM_TYPE_CHANGE";

    private Channel mChannel = null;

    public ChannelPlaybackObservable(Channel channel)
    {
        this.mChannel = channel;
    }

    public Channel getChannel()
    {
        return this.mChannel;
    }

    /**
     * The override always reports a change to outside callers. The superclass's own check uses its
     * internal flag, which notifyObservers sets.
     */
    public boolean hasChanged()
    {
        return true;
    }

    @Override
    public void notifyObservers(Object arg)
    {
        // Observable delivers only when its internal changed flag is set, and it clears the flag
        // after each delivery. setChanged() is therefore needed before every call, or repeated
        // events after the first would be dropped. Observers run synchronously on the calling
        // thread.
        setChanged();
        super.notifyObservers(arg);
    }

    /** playback video data change */
    public void playbackVideoDataChanged()
    {
        Bundle data = new Bundle();
        data.putString(PLAYBACK_CHANGE_KEY, PLAYBACK_VIDEO_CHANGE);
        this.notifyObservers(data);
    }

    /** playback audio change */
    public void playbackAudioDateChanged()
    {
        Bundle data = new Bundle();
        data.putString(PLAYBACK_CHANGE_KEY, PLAYBACK_AUDIO_CHANGE);
        this.notifyObservers(data);
    }

    /** playback status change */
    public void playbackStatusChanged()
    {
        Bundle data = new Bundle();
        data.putString(PLAYBACK_CHANGE_KEY, PLAYBACK_STATUS_CHANGE);
        this.notifyObservers(data);
    }

    /** playback recording state change */
    public void playbackRecordStateChanged()
    {
        Bundle data = new Bundle();
        data.putString(PLAYBACK_CHANGE_KEY, PLAYBACK_RECORD_STATE_CHANGE);
        this.notifyObservers(data);
    }

    /** playback stream type change */
    public void playbackStreamTypeChanged()
    {
        Bundle data = new Bundle();
        data.putString(PLAYBACK_CHANGE_KEY, PLAYBACK_STREAM_TYPE_CHANGE);
        this.notifyObservers(data);
    }
}
