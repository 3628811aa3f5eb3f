/*
 * A contract with open returning an int and close returning a boolean.
 */
package com.android.bc.devicemanager;

public interface DeviceStateInterface {
    int open();
    boolean close();
}
