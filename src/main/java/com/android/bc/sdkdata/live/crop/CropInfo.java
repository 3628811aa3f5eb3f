/*
 * Holds a crop rectangle, given as a top-left corner plus width and height, together with the main
 * stream's width and height, all as int fields with getters and setters. No constructor sets them,
 * so each starts at 0 until set.
 */
package com.android.bc.sdkdata.live.crop;

public class CropInfo implements Cloneable{

    /**
     * Top left X
     */
    private int mTopLeftX;

    public int getTopLeftX() {
        return mTopLeftX;
    }

    /**
     * The parameter shadows the field of the same name, hence the this. prefix; the other setters
     * follow the same pattern.
     */
    public void setTopLeftX(int mTopLeftX) {
        this.mTopLeftX = mTopLeftX;
    }

    /**
     * Top left Y
     */
    private int mTopLeftY;

    public int getTopLeftY() {
        return mTopLeftY;
    }

    public void setTopLeftY(int mTopLeftY) {
        this.mTopLeftY = mTopLeftY;
    }

    /**
     * Crop Width
     */
    private int mCropWidth;

    public int getCropWidth() {
        return mCropWidth;
    }

    public void setCropWidth(int mCropWidth) {
        this.mCropWidth = mCropWidth;
    }

    /**
     * Crop Height
     */
    private int mCropHeight;

    public int getCropHeight() {
        return mCropHeight;
    }

    public void setCropHeight(int mCropHeight) {
        this.mCropHeight = mCropHeight;
    }

    /**
     * Main Stream width
     */
    private int mMainStreamWidth;

    public int getMainStreamWidth() {
        return mMainStreamWidth;
    }

    public void setMainStreamWidth(int mMainStreamWidth) {
        this.mMainStreamWidth = mMainStreamWidth;
    }

    /**
     * Main Stream height
     */
    private int mMainStreamHeight;

    public int getMainStreamHeight() {
        return mMainStreamHeight;
    }

    public void setMainStreamHeight(int mMainStreamHeight) {
        this.mMainStreamHeight = mMainStreamHeight;
    }

    /**
     * Protected, so only code in this package or in subclasses can call it; a shallow copy
     * suffices because every field is an int.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
