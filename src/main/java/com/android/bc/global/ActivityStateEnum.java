/*
 * Lists seven activity lifecycle stages, each tied to an integer code from 0 to 6, and finds a
 * stage from its code.
 */
package com.android.bc.global;

import android.util.Log;

public enum ActivityStateEnum {

    ACTIVITY_STATE_ON_CREATE(0),
    ACTIVITY_STATE_ON_START(1),
    ACTIVITY_STATE_ON_RESTART(2),
    ACTIVITY_STATE_ON_RESUME(3),
    ACTIVITY_STATE_ON_PAUSE(4),
    ACTIVITY_STATE_ON_STOP(5),
    ACTIVITY_STATE_ON_DESTROY(6);

    private static final String TAG = "ActivityStateEnum";
    private int mValue;

    ActivityStateEnum(int n) {
        mValue = n;
    }

    /**
     * Scans in declaration order and returns the first constant whose current code matches, or
     * null for an unmatched code such as 7.
     */
    public static ActivityStateEnum getEnumByValue(int value) {
        ActivityStateEnum[] cmds = ActivityStateEnum.values();
        for (ActivityStateEnum cmd : cmds) {
            if (cmd == null) {
                Log.e(TAG, "(getEnumByValue) --- cmd is null");
            } else {
                if (value == cmd.getValue()) {
                    return cmd;
                }
            }
        }
        return null;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

}
