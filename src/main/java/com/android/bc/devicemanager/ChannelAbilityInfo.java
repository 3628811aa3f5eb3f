/*
 * Records which features a channel supports, as one boolean flag per feature with a getter and a
 * setter for each. A new object reports every feature as unsupported, because boolean fields start
 * false; callers turn features on through the setters. Every field is a primitive, so the plain
 * field copy from clone() is already a full independent copy.
 */
package com.android.bc.devicemanager;

public class ChannelAbilityInfo implements Cloneable{
    /** Is support PTZ preset. */
    private boolean mIsSupportPtzPreset;
    /** Is support PTZ. */
    private boolean mIsSupportPt;
    /** Is support zoom and focus. */
    private boolean mIsSupportZoomAndFocus;
    /** Is support auto focus. */
    private boolean mIsSupportAutoFocus;
    /** Is support LED control. */
    private boolean mIsSupportLedControl;
    /** Is support snap of the sensor. */
    private boolean mIsSupportCropSnap;
    /** Is support device mode. */
    private boolean mIsSupportCameraMode;
    /** Is support extension config of the device. */
    private boolean mIsSupportExtenCfg;
    /** Is support device audio. */
    private boolean mIsSupportAudio;
    /** Is support device clip list. */
    private boolean mIsSupportClip;

    /**
     * Object.clone() copies each boolean, so the copy shares no state with the original. The
     * method is protected, so only this package and subclasses can call it. The exception cannot
     * occur in practice, because the class implements Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isSupportPtzPreset() {
        return this.mIsSupportPtzPreset;
    }

    public void setIsSupportPtzPreset(boolean isSupportPtzPreset) {
        this.mIsSupportPtzPreset = isSupportPtzPreset;
    }

    /**
     * Reads mIsSupportPt, the PTZ flag, which is separate from the preset flag
     * mIsSupportPtzPreset.
     */
    public boolean isSupportPt() {
        return this.mIsSupportPt;
    }

    public boolean isSupportAutoFocus() {
        return this.mIsSupportAutoFocus;
    }

    public void setIsSupportPt(boolean isSupportPt) {
        this.mIsSupportPt = isSupportPt;
    }

    public void setIsSupportAutoFocus(boolean isSupportAutoFocus) {
        this.mIsSupportAutoFocus = isSupportAutoFocus;
    }

    /**
     * Zoom and focus are reported together as one flag. Auto focus has its own flag,
     * mIsSupportAutoFocus.
     */
    public boolean isSupportZoomAndFocus(){return this.mIsSupportZoomAndFocus;}

    public void setIsSupportZoomAndFocus(boolean isSupportZoomAndFocus){this.mIsSupportZoomAndFocus=isSupportZoomAndFocus;}

    public boolean isSupportLedControl() {
        return this.mIsSupportLedControl;
    }

    public void setIsSupportLedControl(boolean isSupportLedControl) {
        this.mIsSupportLedControl = isSupportLedControl;
    }

    public boolean isSupportCropSnap() {
        return this.mIsSupportCropSnap;
    }

    public void setIsSupportCropSnap(boolean isSupportCropSnap) {
        this.mIsSupportCropSnap = isSupportCropSnap;
    }

    public boolean isSupportCameraMode() {
        return this.mIsSupportCameraMode;
    }

    public void setIsSupportCameraMode(boolean isSupportCameraMode) {
        this.mIsSupportCameraMode = isSupportCameraMode;
    }

    public boolean isSupportExtenCfg() {
        return this.mIsSupportExtenCfg;
    }

    public void setIsSupportExtenCfg(boolean isSupportExtenCfg) {
        this.mIsSupportExtenCfg = isSupportExtenCfg;
    }

    public boolean isSupportAudio() {
        return this.mIsSupportAudio;
    }

    public void setIsSupportAudio(boolean isSupportAudio) {
        this.mIsSupportAudio = isSupportAudio;
    }

    public boolean isSupportClip() {
        return this.mIsSupportClip;
    }

    public void setIsSupportClip(boolean isSupportClip) {
        this.mIsSupportClip = isSupportClip;
    }
}
