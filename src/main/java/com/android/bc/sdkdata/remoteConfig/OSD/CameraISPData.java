/*
 * Keeps one channel's picture values (brightness, contrast and so on) behind getters and setters,
 * and its exposure, gain, white balance, back light, DRC and noise reduction values as public
 * fields. Equality comes from the reflective equals of BCCmpSerializableObject, which compares
 * every instance field, private or public. An edited copy made with clone can therefore be checked
 * against the original field by field.
 */
package com.android.bc.sdkdata.remoteConfig.OSD;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/** Image (ISP) settings of a channel: picture, exposure, gain, white balance, back light, noise reduction. */
public class CameraISPData extends BCCmpSerializableObject implements Cloneable {

    /**
     * Static, so the reflective equals skips it. The position in this array is the index that
     * getShutterAdjustString takes.
     */
    private static final String[] SHUTTER_ADJUST_STRINGS = {
            "1/25", "1/30", "1/50", "1/60", "1/100", "1/120", "1/150", "1/200", "1/250", "1/300",
            "1/400", "1/500", "1/750", "1/1000", "1/1500", "1/2000", "1/3000", "1/5000", "1/10000"
    };

    /**
     * The setters store any long or int as given and check no range.
     */
    private long mBrightness;
    private long mContrast;
    private long mSaturation;
    private long mHue;
    private long mSharpen;
    private int mAntiFlick;
    private boolean mIsSupportAdvanced;
    private boolean mIsMirror;
    private boolean mIsFlip;

    /** exposure type */
    public int eExpType;
    public long gainCtlDefMax;
    public long gainCtlDefMin;
    public long gainCtlCurMax;
    public long gainCtlCurMin;
    public long shutterCtlDefMax;
    public long shutterCtlDefMin;
    public long shutterCtlCurMax;
    public long shutterCtlCurMin;
    public long lGainAjust;
    /** index of the shutter adjust option, see getShutterAdjustString */
    public int eShutterAjust;
    public long lIspVersion;
    /** white balance scene mode */
    public int eScencMode;
    public long redGainMax;
    public long redGainMin;
    public long redGainCur;
    public long blueGainMax;
    public long blueGainMin;
    public long blueGainCur;
    public int eDayNightMode;
    public int eBLCType;
    public long BLCTargetMax;
    public long BLCTargetMin;
    public long BLCTargetCur;
    public long DRCTargetMax;
    public long DRCTargetMin;
    public long DRCTargetCur;
    public long lSupportNR3D;
    public int eNR3D;
    public long lDefault;

    @Override
    public Object clone() {
        // Every instance field is a primitive, so the Object.clone copy shares no mutable state
        // with the original and can be edited on its own. The catch is not reached because the
        // class is Cloneable.
        CameraISPData cloneData = null;
        try {
            cloneData = (CameraISPData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneData;
    }

    /** Text of a shutter adjust option (0 to 18). */
    public static String getShutterAdjustString(int shutterAdjust) {
        // Indexes the array directly: 0 gives "1/25", 3 gives "1/60" and 18 gives "1/10000". Any
        // other value throws ArrayIndexOutOfBoundsException.
        return SHUTTER_ADJUST_STRINGS[shutterAdjust];
    }

    public long getBrightness() {
        return mBrightness;
    }

    public void setBrightness(long brightness) {
        mBrightness = brightness;
    }

    public long getContrast() {
        return mContrast;
    }

    public void setContrast(long contrast) {
        mContrast = contrast;
    }

    public long getSaturation() {
        return mSaturation;
    }

    public void setSaturation(long saturation) {
        mSaturation = saturation;
    }

    public long getHue() {
        return mHue;
    }

    public void setHue(long hue) {
        mHue = hue;
    }

    public long getSharpen() {
        return mSharpen;
    }

    public void setSharpen(long sharpen) {
        mSharpen = sharpen;
    }

    public int getAntiFlick() {
        return mAntiFlick;
    }

    public void setAntiFlick(int antiFlick) {
        mAntiFlick = antiFlick;
    }

    public boolean isSupportAdvanced() {
        return mIsSupportAdvanced;
    }

    public void setIsSupportAdvanced(boolean isSupportAdvanced) {
        mIsSupportAdvanced = isSupportAdvanced;
    }

    public boolean isMirror() {
        return mIsMirror;
    }

    public void setIsMirror(boolean isMirror) {
        mIsMirror = isMirror;
    }

    public boolean isFlip() {
        return mIsFlip;
    }

    public void setIsFlip(boolean isFlip) {
        mIsFlip = isFlip;
    }
}
