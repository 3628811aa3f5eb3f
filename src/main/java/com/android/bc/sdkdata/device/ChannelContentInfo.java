/*
 * Holds per-channel state: a channel index plus flags for change, camera lost and extended-stream
 * support, all starting false with index 0.
 */
package com.android.bc.sdkdata.device;

public class ChannelContentInfo implements Cloneable {
    private int mChannelIndex;
    private String TAG = "ChannelContentInfo";
    /**
     * These are boxed Booleans, so a setter can store null and the getter then returns null, and
     * unboxing that null throws NullPointerException.
     */
    private Boolean mIsChange;
    private Boolean mIsCameraLost;
    private Boolean mIsSupportExtendStream;

    public ChannelContentInfo() {
        mChannelIndex = 0;
        mIsChange = false;
        mIsCameraLost = false;
        mIsSupportExtendStream = false;
    }

    @Override
    public Object clone() {
        ChannelContentInfo stu = null;
        try {
            stu = (ChannelContentInfo) super.clone();
        }catch(Exception e) {
            e.printStackTrace();
        }
        return stu;
    }

    public int getChannelIndex() {
        return mChannelIndex;
    }

    public void setChannelIndex(int mChannelIndex) {
        this.mChannelIndex = mChannelIndex;
    }

    public Boolean getIsCameraLost() {
        return mIsCameraLost;
    }

    public void setIsCameraLost(Boolean mIsCameraLost) {
        this.mIsCameraLost = mIsCameraLost;
    }

    public Boolean getIsChange() {
        return mIsChange;
    }

    public void setIsChange(Boolean mIsChange) {
        this.mIsChange = mIsChange;
    }

    public Boolean getIsSupportExtendStream() {
        return mIsSupportExtendStream;
    }

    public void setIsSupportExtendStream(Boolean mIsSupportExtendStream) {
        this.mIsSupportExtendStream = mIsSupportExtendStream;
    }
}
