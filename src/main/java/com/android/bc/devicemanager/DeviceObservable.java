/*
 * Observable bound to one Device that raises four kinds of device event. Each event is a Bundle
 * whose DEVICE_CHANGE_KEY names the event. hasChanged() always returns true, and notifyObservers()
 * marks the object changed first, so each event reaches every registered observer. The event
 * methods are package-private, so only code in this package raises them, and DeviceObserver turns
 * the key back into calls on IObserver.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

public class DeviceObservable extends Observable
{
    private Device mDevice;

    public static final String DEVICE_CHANGE_KEY = "DEVICE_CHANGE_KEY";
    public static final String DEVICE_ABILITY_CHANGED = "DEVICE_ABILITY_CHANGED";
    public static final String DEVICE_TALK_STATE_CHANGED = "DEVICE_TALK_STATE_CHANGED";
    public static final String DEVICE_LOGIN_STATE_CHANGED = "DEVICE_LOGIN_STATE_CHANGED";
    public static final String DEVICE_CAMERA_STATE_CHANGED = "DEVICE_CAMERA_STATE_CHANGED";

    public DeviceObservable(Device device)
    {
        mDevice = device;
    }

    /**
     * Observers still inherit update() from Observer. DeviceObserver implements that update() and
     * dispatches from it to these four callbacks.
     */
    public interface IObserver extends Observer
    {
        public void deviceAbilityChanged(Device device);
        public void deviceTalkStateChanged(Device device);
        public void deviceLoginStateChanged(Device device);
        public void deviceCameraStateChanged(Device device);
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

    public Device getDevice()
    {
        return mDevice;
    }

    void deviceAbilityChanged()
    {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_CHANGE_KEY, DEVICE_ABILITY_CHANGED);
        notifyObservers(bundle);
    }

    void deviceTalkStateChanged()
    {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_CHANGE_KEY, DEVICE_TALK_STATE_CHANGED);
        notifyObservers(bundle);
    }

    void deviceLoginStateChanged()
    {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_CHANGE_KEY, DEVICE_LOGIN_STATE_CHANGED);
        notifyObservers(bundle);
    }

    void deviceCameraStateChanged()
    {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_CHANGE_KEY, DEVICE_CAMERA_STATE_CHANGED);
        notifyObservers(bundle);
    }
}
