/*
 * Holds one encoding selection: a nested coding configuration, a frame width and height, and
 * public encoding-type and resolution choices. Copies made with clone get their own configuration
 * object, so editing a copy's configuration leaves the source unchanged.
 */
package com.android.bc.sdkdata.remoteConfig.encode;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * produce a coded select.
 * <p>
 */
public class EncodeSel extends BCCmpSerializableObject implements Cloneable {

    /** Coding configuration parameters */
    private EncodeCFG mEncodeCFG;

    /** width */
    private int mWidth;

    /** height */
    private int mHeight;

    public EncodeCFG.BcEncTypeEnum mBcEncTypeEnum;

    public EncodeCFG.BcResolutionEnum mBcResolutionEnum;

    public EncodeSel() {
        mEncodeCFG = new EncodeCFG();
        mWidth = 0;
        mHeight = 0;
        mBcEncTypeEnum = EncodeCFG.BcEncTypeEnum.E_BC_ENC_TYPE_BUTT;
        mBcResolutionEnum = EncodeCFG.BcResolutionEnum.E_BC_RESO_2Cif;
    }

    @Override
    public Object clone() {
        EncodeSel cloneEncodeSel = null;
        try {
            cloneEncodeSel = (EncodeSel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }

        // super.clone copies fields shallowly, so the configuration is cloned separately here. A
        // configuration set to null through setEncodeCFG would make this call throw.
        cloneEncodeSel.setEncodeCFG((EncodeCFG) getEncodeCFG().clone());

        return cloneEncodeSel;
    }

    public void setEncodeCFG(EncodeCFG encodeCFG) {
        this.mEncodeCFG = encodeCFG;
    }

    public EncodeCFG getEncodeCFG() {
        return mEncodeCFG;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * No range check is made, so zero or negative sizes are stored as given.
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }


}
