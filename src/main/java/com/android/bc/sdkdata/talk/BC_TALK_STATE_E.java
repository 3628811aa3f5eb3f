package com.android.bc.sdkdata.talk;

/**
 * State of the talk (two-way audio) channel, as reported by the SDK.
 */
public enum BC_TALK_STATE_E {
    NOTREADY(-1),
    CLOSED(0),
    OPENING(1),
    OPENSUCCESS(2),
    OPENFAILED(3),
    OPENTIMEOUT(4),
    ;

    private int mValue;

    BC_TALK_STATE_E(int value) {
        mValue = value;
    }

    /**
     * get enum by value, falls back to NOTREADY
     */
    public static BC_TALK_STATE_E getEnumByValue(int value) {
        for (BC_TALK_STATE_E state : BC_TALK_STATE_E.values()) {
            if (value == state.getValue()) {
                return state;
            }
        }
        return NOTREADY;
    }

    public int getValue() {
        return mValue;
    }
}
