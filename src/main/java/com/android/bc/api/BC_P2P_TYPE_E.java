/*
 * Maps a P2P network kind to and from an int code; getEnumByValue scans values() and returns
 * UNKNOWN for any code not listed.
 */
package com.android.bc.api;

/** P2P network a UID belongs to. */
public enum BC_P2P_TYPE_E {
    BC(0),
    SONG(1),
    UNKNOWN(-1);

    private final int mValue;

    BC_P2P_TYPE_E(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static BC_P2P_TYPE_E getEnumByValue(int value) {
        for (BC_P2P_TYPE_E type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
