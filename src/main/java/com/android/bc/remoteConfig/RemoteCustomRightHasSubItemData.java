/*
 * Holds the display values for one list row: a left image resource, top and bottom center texts, a
 * right image resource, a click listener, and a flag that hides the left image. Values are stored
 * and returned exactly as given, with no checks. The constructor always starts with the left image
 * visible.
 */
package com.android.bc.remoteConfig;

import android.view.View;

public class RemoteCustomRightHasSubItemData extends BaseAdapterItemData {

    private int mLeftImageRes;
    private String mCenterTopString;
    private String mCenterBottomString;
    /**
     * Stored as passed, so it may be null.
     */
    private View.OnClickListener mOnItemClickListener;
    private int mRightImageRes;
    private boolean mIsLeftImageGone;

    /**
     * mIsLeftImageGone starts as false; call setIsLeftImageGone(true) afterwards to hide the left
     * image.
     */
    public RemoteCustomRightHasSubItemData(int leftImageRes, String centerTopString, String centerBottomString,
                                           int rightImageRes, View.OnClickListener onClickListener) {
        mLeftImageRes = leftImageRes;
        mCenterTopString = centerTopString;
        mCenterBottomString = centerBottomString;
        mOnItemClickListener = onClickListener;
        mRightImageRes = rightImageRes;
        mIsLeftImageGone = false;
    }

    /********************  get set  **********************/
    public int getLeftImageRes() {
        return mLeftImageRes;
    }

    public void setLeftImageRes(int mLeftImageRes) {
        this.mLeftImageRes = mLeftImageRes;
    }

    public String getCenterTopString() {
        return mCenterTopString;
    }

    public void setCenterTopString(String mCenterTopString) {
        this.mCenterTopString = mCenterTopString;
    }

    public String getCenterBottomString() {
        return mCenterBottomString;
    }

    public void setCenterBottomString(String mCenterBottomString) {
        this.mCenterBottomString = mCenterBottomString;
    }

    public View.OnClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public int getRightImageRes() {
        return mRightImageRes;
    }

    public void setRightImageRes(int rightImageRes) {
        this.mRightImageRes = rightImageRes;
    }

    public boolean isLeftImageGone() {
        return mIsLeftImageGone;
    }

    /**
     * Despite the parameter's name, the value goes straight into the left-image-gone flag, and
     * true hides the image.
     */
    public void setIsLeftImageGone(boolean mIsImageTypeNormal) {
        this.mIsLeftImageGone = mIsImageTypeNormal;
    }
}
