/*
 * Observable bound to one Channel that sends a Bundle tagged SNAP_FILE_CHANGE when
 * snapFileChanged() is called. hasChanged() always returns true, and notifyObservers() marks the
 * object changed before delegating, so every call reaches the registered observers.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;

import java.util.Observable;

public class ChannelSnapObservable extends Observable
{
    private Channel mChannel;

    public static final String SNAP_CHANGE_KEY = "SNAP_CHANGE_KEY";
    public static final String SNAP_FILE_CHANGE = "SNAP_FILE_CHANGE";

    public ChannelSnapObservable(Channel channel)
    {
        mChannel = channel;
    }

    public Channel getChannel()
    {
        return mChannel;
    }

    @Override
    public boolean hasChanged()
    {
        return true;
    }

    @Override
    public void notifyObservers(Object arg)
    {
        setChanged();
        super.notifyObservers(arg);
    }

    public void snapFileChanged()
    {
        Bundle bundle = new Bundle();
        bundle.putString(SNAP_CHANGE_KEY, SNAP_FILE_CHANGE);
        notifyObservers(bundle);
    }
}
