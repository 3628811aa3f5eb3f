/*
 * Maps the SDK's integer device states to constants, each of which carries its code and a display
 * text.
 */
package com.android.bc.sdkdata.device;

/**
 * Connection state of a device, as reported by the SDK.
 */
public enum BC_DEVICE_STATE_E {
    BC_DEVICE_STATE_CLOSED(0, "Closed"),
    BC_DEVICE_STATE_CLOSING(1, "Closing"),
    BC_DEVICE_STATE_OPENING(2, "Connecting"),
    BC_DEVICE_STATE_OPEN_SUCCEED(3, "Connected"),
    BC_DEVICE_STATE_OPEN_FAILED(4, "Connection failed"),
    BC_DEVICE_STATE_OPEN_TIME_OUT(5, "Connection timed out"),
    BC_DEVICE_STATE_PASSWORD_ERROR(6, "Wrong user name or password"),
    BC_DEVICE_STATE_NOT_ONLINE(7, "Offline"),
    ;

    private int mValue;
    /**
     * Fixed English text held in code, not a resource string.
     */
    private String mStateString;

    BC_DEVICE_STATE_E(int value, String stateString) {
        mValue = value;
        mStateString = stateString;
    }

    /**
     * get enum by value, falls back to BC_DEVICE_STATE_CLOSED
     */
    public static BC_DEVICE_STATE_E getEnumByValue(int value) {
        // Linear scan over the eight constants. Example: 3 gives BC_DEVICE_STATE_OPEN_SUCCEED,
        // while 9 matches nothing and returns BC_DEVICE_STATE_CLOSED, which callers can't tell
        // apart from a real 0.
        for (BC_DEVICE_STATE_E state : BC_DEVICE_STATE_E.values()) {
            if (value == state.getValue()) {
                return state;
            }
        }
        return BC_DEVICE_STATE_CLOSED;
    }

    public int getValue() {
        return mValue;
    }

    public String getStateString() {
        return mStateString;
    }
}
