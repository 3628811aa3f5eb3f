/*
 * Holds the state of one on/off row for RemoteSectionListViewAdapter. Each time the adapter binds
 * the row, it reads the icon flag, texts, selection and click listener, and it picks the icon-less
 * check mode when isLeftImageGone is true. The fields are mutable, so a caller can flip the
 * selection with setIsSel and have the next bind show it.
 */
package com.android.bc.remoteConfig;

import android.view.View;

public class RemoteToggleItemData extends BaseAdapterItemData {

    private int mLeftImageRes;
    private String mCenterTopString;
    private String mCenterBottomString;
    private View.OnClickListener mToggleOnClickListener;
    private boolean mIsSel;
    private boolean mIsLeftImageGone;

    /**
     * Icon-bearing form: the gone flag is off, so the adapter passes leftImageRes to the layout.
     */
    public RemoteToggleItemData(int leftImageRes, String centerTopStr, String bottomStr, boolean isSel, View.OnClickListener toggleOnClickListener) {
        mLeftImageRes = leftImageRes;
        mCenterTopString = centerTopStr;
        mCenterBottomString = bottomStr;
        mToggleOnClickListener = toggleOnClickListener;
        mIsSel = isSel;
        mIsLeftImageGone = false;
    }
    /**
     * Icon-less form: the resource is set to 0 and the gone flag is on, so the adapter uses the
     * overload that does not read the resource.
     */
    public RemoteToggleItemData( String centerTopStr, String bottomStr, boolean isSel, View.OnClickListener toggleOnClickListener) {
        mLeftImageRes = 0;
        mCenterTopString = centerTopStr;
        mCenterBottomString = bottomStr;
        mToggleOnClickListener = toggleOnClickListener;
        mIsSel = isSel;
        mIsLeftImageGone = true;
    }

    /**
     * Same as the icon-less form, but with an empty bottom string rather than a caller-supplied
     * one.
     */
    public RemoteToggleItemData( String centerTopStr, boolean isSel, View.OnClickListener toggleOnClickListener) {
        mLeftImageRes = 0;
        mCenterTopString = centerTopStr;
        mCenterBottomString = "";
        mToggleOnClickListener = toggleOnClickListener;
        mIsSel = isSel;
        mIsLeftImageGone = true;
    }



    public boolean isSel() {
        return mIsSel;
    }

    /**
     * Changing the flag only updates this object; the row shows it after the list rebinds.
     */
    public void setIsSel(boolean sel) {
        mIsSel = sel;
    }

    public int getLeftImageRes() {
        return mLeftImageRes;
    }

    public void setLeftImageRes(int leftImageRes) {
        this.mLeftImageRes = leftImageRes;
    }

    public String getCenterTopString() {
        return mCenterTopString;
    }

    public void setCenterTopString(String centerTopString) {
        this.mCenterTopString = centerTopString;
    }

    public String getCenterBottomString() {
        return mCenterBottomString;
    }

    public void setCenterBottomString(String centerBottomString) {
        this.mCenterBottomString = centerBottomString;
    }

    public View.OnClickListener getToggleOnClickListener() {
        return mToggleOnClickListener;
    }

    public void setToggleOnClickListener(View.OnClickListener toggleOnClickListener) {
        mToggleOnClickListener = toggleOnClickListener;
    }


    public boolean isLeftImageGone() {
        return mIsLeftImageGone;
    }

    public void setIsLeftImageGone(boolean leftImageGone) {
        mIsLeftImageGone = leftImageGone;
    }
}
