/*
 * Describes the coding of one video stream, whether audio is included plus a resolution ID, a
 * frame rate and a bit rate, held in fields with plain accessors. clone() takes its copy from
 * super.clone(); every field is a primitive, so nothing nested needs copying afterwards.
 */
package com.android.bc.sdkdata.remoteConfig.encode;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * Coding configuration of one stream: resolution, frame rate, bit rate and audio.
 */
public class EncodeCFG extends BCCmpSerializableObject implements Cloneable {

    public enum BcEncTypeEnum {
        E_BC_ENC_TYPE_BUTT
    }

    public enum BcResolutionEnum {
        E_BC_RESO_2Cif
    }

    /** Whether the stream carries audio */
    private boolean mAudio;

    /** Resolution ID */
    private int mResolutionID;

    /** Frame rate */
    private long mFrameRate;

    /** Bit rate */
    private long mBitRate;

    @Override
    public Object clone() {
        EncodeCFG cloneEncodeCFG = null;
        try {
            // If super.clone() throws, the stack trace is printed and null is returned to the
            // caller.
            cloneEncodeCFG = (EncodeCFG) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneEncodeCFG;
    }

    public boolean getAudio() {
        return mAudio;
    }

    public void setAudio(boolean audio) {
        mAudio = audio;
    }

    public int getResolutionID() {
        return mResolutionID;
    }

    public void setResolutionID(int resolutionID) {
        mResolutionID = resolutionID;
    }

    public long getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(long frameRate) {
        mFrameRate = frameRate;
    }

    public long getBitRate() {
        return mBitRate;
    }

    public void setBitRate(long bitRate) {
        mBitRate = bitRate;
    }
}
