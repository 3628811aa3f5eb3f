/*
 * Base observer for ChannelSnapObservable that unpacks each notification and calls snapFileChanged
 * with the observable's channel. It does this only when the Bundle's SNAP_CHANGE_KEY equals
 * SNAP_FILE_CHANGE. Any other source, a null channel, a null Bundle or a missing key is ignored
 * without a log entry.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;

import java.util.Observable;

public abstract class ChannelSnapObserver implements IChannelSnapObserver
{
    @Override
    public void update(Observable observable, Object data)
    {
        if (!(observable instanceof ChannelSnapObservable))
        {
            return;
        }

        ChannelSnapObservable channelSnapObservable = (ChannelSnapObservable) observable;
        if (channelSnapObservable == null)
        {
            return;
        }

        Channel channel = channelSnapObservable.getChannel();
        if (channel == null)
        {
            return;
        }

        // A non-null argument that is not a Bundle throws ClassCastException here.
        Bundle aBundle = (Bundle) data;
        if (aBundle == null)
        {
            return;
        }

        String aChangeName = aBundle.getString(ChannelSnapObservable.SNAP_CHANGE_KEY);
        if (aChangeName == null)
        {
            return;
        }

        if (ChannelSnapObservable.SNAP_FILE_CHANGE.equals(aChangeName))
        {
            snapFileChanged(channel);
        }
    }
}
