/*
 * Base class for anything that reacts to playback events from a ChannelPlaybackObservable.
 * update() unpacks the Bundle sent by the observable, reads the event name stored under
 * PLAYBACK_CHANGE_KEY, and calls the matching callback with the observable's channel. Subclasses
 * supply the callbacks.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;
import android.util.Log;

import java.util.Observable;

/**
 * Channel(Playback) property change observer. If you want observe a Channel(Playback) property changed,
 * you should extends from this class.
 */
public abstract class ChannelPlaybackObserver implements IChannelPlaybackObserver
{
    private static final String TAG = "ChannelPlaybackObserver";

    public ChannelPlaybackObserver()
    {
    }

    @Override
    public void update(Observable o, Object arg)
    {
        if (o instanceof ChannelPlaybackObservable)
        {
            ChannelPlaybackObservable observable = (ChannelPlaybackObservable) o;
            if (null != observable)
            {
                // The channel comes from the observable, not from the Bundle, so every callback
                // receives the channel the observable was constructed with.
                Channel channel = observable.getChannel();
                if (null != channel)
                {
                    Bundle data = (Bundle) arg;
                    if (null != data)
                    {
                        String changeKey = data.getString(ChannelPlaybackObservable.PLAYBACK_CHANGE_KEY);
                        if (null != changeKey)
                        {
                            if (ChannelPlaybackObservable.PLAYBACK_VIDEO_CHANGE.equals(changeKey))
                            {
                                playbackVideoDataChanged(channel);
                            }
                            else if (ChannelPlaybackObservable.PLAYBACK_AUDIO_CHANGE.equals(changeKey))
                            {
                                playbackAudioDateChanged(channel);
                            }
                            else if (ChannelPlaybackObservable.PLAYBACK_STATUS_CHANGE.equals(changeKey))
                            {
                                playbackStatusChanged(channel);
                            }
                            else if (ChannelPlaybackObservable.PLAYBACK_RECORD_STATE_CHANGE.equals(changeKey))
                            {
                                playbackRecordStateChanged(channel);
                            }
                            else if (ChannelPlaybackObservable.PLAYBACK_STREAM_TYPE_CHANGE.equals(changeKey))
                            {
                                // stream type changes are ignored
                            }
                            else
                            {
                                Log.e(TAG, "(update) --- error key value");
                            }
                        }
                    }
                }
            }
        }
    }
}
