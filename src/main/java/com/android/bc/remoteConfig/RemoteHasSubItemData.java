/*
 * Holds the display values for one list row: an optional left image, top and bottom left texts, a
 * right text, and a listener for going into a sub page. The two constructors differ only in the
 * left image. The one without an image resource stores 0 and marks the image as gone, and the one
 * with a resource marks it visible. Values are stored exactly as given.
 */
package com.android.bc.remoteConfig;

import android.view.View;

public class RemoteHasSubItemData extends BaseAdapterItemData {

    private int mLeftImageRes;
    private String mLeftTopString;
    private String mLeftBottomString;
    /**
     * Stored as passed, so it may be null.
     */
    private View.OnClickListener mGoSubOnClickListener;
    private String mRightText;
    private boolean mIsLeftImageGone;

    /**
     * For rows without a left image: the resource is set to 0 and the gone flag to true.
     */
    public RemoteHasSubItemData(String leftTopString, String leftBottomString, String rightText,
                                View.OnClickListener onClickListener) {
        mLeftImageRes = 0;
        mLeftTopString = leftTopString;
        mLeftBottomString = leftBottomString;
        mGoSubOnClickListener = onClickListener;
        mRightText = rightText;
        mIsLeftImageGone = true;
    }

    /**
     * For rows with a left image: the given resource is kept and the gone flag is false.
     */
    public RemoteHasSubItemData(int leftImageRes, String leftTopString, String leftBottomString, String rightText,
                                View.OnClickListener onClickListener) {
        mLeftImageRes = leftImageRes;
        mLeftTopString = leftTopString;
        mLeftBottomString = leftBottomString;
        mGoSubOnClickListener = onClickListener;
        mRightText = rightText;
        mIsLeftImageGone = false;
    }

    /********************  get set  **********************/
    public int getLeftImageRes() {
        return mLeftImageRes;
    }

    public void setLeftImageRes(int mLeftImageRes) {
        this.mLeftImageRes = mLeftImageRes;
    }

    public String getLeftTopString() {
        return mLeftTopString;
    }

    public void setLeftTopString(String mLeftTopString) {
        this.mLeftTopString = mLeftTopString;
    }

    public String getLeftBottomString() {
        return mLeftBottomString;
    }

    public void setLeftBottomString(String mLeftBottomString) {
        this.mLeftBottomString = mLeftBottomString;
    }

    public View.OnClickListener getGoSubOnClickListener() {
        return mGoSubOnClickListener;
    }

    public void setGoSubOnClickListener(View.OnClickListener onClickListener) {
        this.mGoSubOnClickListener = onClickListener;
    }

    public String getRightText() {
        return mRightText;
    }

    public void setRightText(String rightText) {
        this.mRightText = rightText;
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
