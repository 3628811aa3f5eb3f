package com.android.bc.sdkdata.device;

/**
 * Device type, as reported by the SDK.
 */
public enum BC_DEVICE_TYPE_E {
    BC_DEVICE_TYPE_IPC(0, "IPC"),
    BC_DEVICE_TYPE_NVR(1, "NVR"),
    ;

    private int mValue;
    private String mName;

    BC_DEVICE_TYPE_E(int value, String name) {
        mValue = value;
        mName = name;
    }

    /**
     * get enum by value, falls back to BC_DEVICE_TYPE_IPC
     */
    public static BC_DEVICE_TYPE_E getEnumByValue(int value) {
        for (BC_DEVICE_TYPE_E type : BC_DEVICE_TYPE_E.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return BC_DEVICE_TYPE_IPC;
    }

    public int getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }
}
