/*
 * Base IObserver that reads the Bundle sent by DeviceObservable and calls the matching abstract
 * callback with the observable's device. Subclasses implement only the four callbacks. A null
 * device, a null Bundle or a missing key is ignored without a log entry, while an unknown key
 * value is logged as an error.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;
import android.util.Log;

import java.util.Observable;

public abstract class DeviceObserver implements DeviceObservable.IObserver
{
    private static final String TAG = "DeviceObserver";

    public abstract void deviceAbilityChanged(Device device);
    public abstract void deviceTalkStateChanged(Device device);
    public abstract void deviceLoginStateChanged(Device device);
    public abstract void deviceCameraStateChanged(Device device);

    @Override
    public void update(Observable observable, Object data)
    {
        // This cast assumes the observer is registered only on DeviceObservable. Any other
        // Observable throws ClassCastException here, and so does a non-Bundle argument at the
        // Bundle cast below.
        DeviceObservable deviceObservable = (DeviceObservable) observable;
        if(deviceObservable == null)
        {
            return;
        }

        Device device = deviceObservable.getDevice();
        if(device == null)
        {
            return;
        }

        Bundle aBundle = (Bundle) data;
        if(aBundle == null)
        {
            return;
        }

        String aChangeName = aBundle.getString(DeviceObservable.DEVICE_CHANGE_KEY);
        if(aChangeName == null)
        {
            return;
        }

        if(DeviceObservable.DEVICE_ABILITY_CHANGED.equals(aChangeName))
        {
            deviceAbilityChanged(device);
        }
        else if(DeviceObservable.DEVICE_TALK_STATE_CHANGED.equals(aChangeName))
        {
            deviceTalkStateChanged(device);
        }
        else if(DeviceObservable.DEVICE_LOGIN_STATE_CHANGED.equals(aChangeName))
        {
            deviceLoginStateChanged(device);
        }
        else if(DeviceObservable.DEVICE_CAMERA_STATE_CHANGED.equals(aChangeName))
        {
            deviceCameraStateChanged(device);
        }
        else
        {
            Log.e(TAG, "(update) --- error key value");
        }
    }
}
