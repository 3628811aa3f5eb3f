/*
 * Wraps a single camera mode int with a getter, a setter and a field-by-field clone; the setter
 * accepts any int without checking it.
 */
package com.android.bc.sdkdata.remoteConfig.OSD;

/**
 * Camera mode of a channel (0, 1 or 2).
 */
public class CameraModeInfo implements Cloneable {
    private int mCameraMode;

    @Override
    public Object clone() {
        CameraModeInfo cloneInfo = null;
        try {
            // Not reached, because the class is Cloneable.
            cloneInfo = (CameraModeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public int getCameraMode() {
        return mCameraMode;
    }

    public void setCameraMode(int cameraMode) {
        mCameraMode = cameraMode;
    }
}
