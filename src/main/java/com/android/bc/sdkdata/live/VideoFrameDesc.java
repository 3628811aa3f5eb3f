/*
 * Declares no fields; clone returns the Object.clone copy, or null if that throws.
 */
package com.android.bc.sdkdata.live;

public class VideoFrameDesc implements Cloneable{
    @Override
    public Object clone() {
        Object _object = null;
        try {
            _object = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _object;
    }
}
