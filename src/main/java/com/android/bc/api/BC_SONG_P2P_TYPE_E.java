/*
 * Maps a SONG P2P device kind to and from an int code; getEnumByValue scans values() and returns
 * UNKNOW for any code not listed, which also covers -1.
 */
package com.android.bc.api;

/** Kind of device behind a SONG P2P UID. */
public enum BC_SONG_P2P_TYPE_E {
    UNKNOW(-1),
    BC_SONG_P2P_TYPE_KEEN(1),
    BC_SONG_P2P_TYPE_BATTERY_CARD(2);

    private final int mValue;

    BC_SONG_P2P_TYPE_E(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static BC_SONG_P2P_TYPE_E getEnumByValue(int value) {
        for (BC_SONG_P2P_TYPE_E type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return UNKNOW;
    }
}
