/*
 * Holds preview constants. DELAY_STATE marks a delay as unknown, delayed or not delayed.
 */
package com.android.bc.realplay;

public final class PREVIEW_DEF {
    private PREVIEW_DEF() {}

    public enum DELAY_STATE {
        UNKNOW,
        DELAY,
        NODELAY,
    }
}
