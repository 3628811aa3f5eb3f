package com.android.bc.sdkdata.live.crop;

/**
 * Parameters of a snapshot of the cropped area.
 */
public class CropSnapInfo implements Cloneable{

    /**
     * Snap width
     */
    private int mSnapWidth;

    public int getSnapWidth() {
        return mSnapWidth;
    }

    public void setSnapWidth(int mSnapWidth) {
        this.mSnapWidth = mSnapWidth;
    }

    /**
     * Snap height
     */
    private int mSnapHeight;

    public int getSnapHeight() {
        return mSnapHeight;
    }

    public void setSnapHeight(int mSnapHeight) {
        this.mSnapHeight = mSnapHeight;
    }

    /**
     * Path the snap is saved to
     */
    private String mSnapSavePath;

    public String getSnapSavePath() {
        return mSnapSavePath;
    }

    public void setSnapSavePath(String mSnapSavePath) {
        this.mSnapSavePath = mSnapSavePath;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
