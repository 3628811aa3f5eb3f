/*
 * A row view that inflates a layout holding a text label, a seek bar and four divider views, then
 * hands those views out through getters and setters. Both constructors call findViews, which
 * attaches the inflated row, caches its child views and starts in the single divider mode.
 * setDiverMode then picks which of the top and bottom long or short dividers show. The stored
 * value and the seek bar's progress are kept apart: setValue only stores an integer, while
 * setSeekbarProgress writes straight to the bar.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.bc.R;

public class RemoteSeekBarItemLayout extends RelativeLayout {

    public static final int REMOTE_CONFIG_DEFAULT_BLANK_ITEM_HEIGHT = 45;

    // 上方长分割线
    public static final int ITEM_DIVER_MODE_TOP = 0;

    // 中间短分割线
    public static final int ITEM_DIVER_MODE_CENTER = 1;

    // 下方长分割线
    public static final int ITEM_DIVER_MODE_BOTTOM = 2;

    // 上下都是分割线
    public static final int ITEM_DIVER_MODE_SINGLE = 3;

    private static final String TAG = "RemoteSeekBarItemLayout";
    // ui
    private LayoutInflater mLayoutInflater;

    private TextView mTextView;

    private LinearLayout mLayout;

    // tag
    private Object mTag;

    // 分割线
    private View mTopLongDiver;

    private View mTopShortDiver;

    private View mBottomLongDiver;

    private View mBottomShortDiver;

    // item 是哪个模式
    private int mItemMode;

    /**
     * Only setValue and getValue touch this; moving the seek bar never changes it.
     */
    private int mValue;

    /**
     * Holds the last mode passed to setDiverMode, even a value the switch rejects, because it is
     * stored before the check.
     */
    private int mDiverMode;

    private SeekBar mSeekbar;

    public RemoteSeekBarItemLayout(Context context) {
        super(context);
        // The child views must be cached here before any getter or setDiverMode runs, or those
        // calls see null fields.
        findViews();
    }

    public RemoteSeekBarItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    // find views and init datas
    public void findViews() {

        // 初始化参数
        mLayoutInflater = LayoutInflater.from(getContext());

        // Inflated with a null root, so the row's own root layout params are dropped and the
        // params below take their place.
        RelativeLayout child = (RelativeLayout) mLayoutInflater.inflate(R.layout.remote_seekbar_item_layout, null,
                false);

        // The row fills the parent's width and takes only the height its content needs.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(child, params);

        // ui find views
        mLayout = (LinearLayout) child.findViewById(R.id.remote_seekbar_item_content_layout);
        mTextView = (TextView) child.findViewById(R.id.remote_base_item_text_view);
        mTopLongDiver = child.findViewById(R.id.remote_base_item_top_lone_diver);
        mTopShortDiver = child.findViewById(R.id.remote_base_item_top_short_diver);
        mBottomLongDiver = child.findViewById(R.id.remote_base_item_bottom_lone_diver);
        mBottomShortDiver = child.findViewById(R.id.remote_base_item_bottom_short_diver);
        mSeekbar = (SeekBar) child.findViewById(R.id.remote_seek_bar);
        mValue = 0;
        // The single mode shows both long dividers, so a stand-alone row is framed top and bottom.
        setDiverMode(ITEM_DIVER_MODE_SINGLE);

    }

    /**
     * The mode is recorded first; an unknown mode only logs an error and leaves every divider as
     * it was. Rows stacked as TOP, then CENTER, then BOTTOM show a long line above the first row,
     * short lines between rows and a long line under the last.
     */
    public void setDiverMode(int mode) {

        mDiverMode = mode;

        switch (mode) {
        case ITEM_DIVER_MODE_TOP:
            mTopShortDiver.setVisibility(View.GONE);
            mTopLongDiver.setVisibility(View.VISIBLE);
            mBottomShortDiver.setVisibility(View.VISIBLE);
            mBottomLongDiver.setVisibility(View.GONE);
            break;

        case ITEM_DIVER_MODE_CENTER:
            mTopShortDiver.setVisibility(View.GONE);
            mTopLongDiver.setVisibility(View.GONE);
            mBottomShortDiver.setVisibility(View.VISIBLE);
            mBottomLongDiver.setVisibility(View.GONE);
            break;

        case ITEM_DIVER_MODE_BOTTOM:
            mTopShortDiver.setVisibility(View.GONE);
            mTopLongDiver.setVisibility(View.GONE);
            mBottomShortDiver.setVisibility(View.GONE);
            mBottomLongDiver.setVisibility(View.VISIBLE);
            break;

        case ITEM_DIVER_MODE_SINGLE:
            mTopShortDiver.setVisibility(View.GONE);
            mTopLongDiver.setVisibility(View.VISIBLE);
            mBottomShortDiver.setVisibility(View.GONE);
            mBottomLongDiver.setVisibility(View.VISIBLE);
            break;

        default:
            Log.e(TAG, "(refreshDiverMode) --- error mode");
            break;
        }

    }

    // getter and setter
    public View getBottomLongDiver() {
        return mBottomLongDiver;
    }

    /**
     * Only swaps the reference; setDiverMode will then toggle the new view, and the old one stays
     * where it is in the layout.
     */
    public void setBottomLongDiver(View bottomLongDiver) {
        this.mBottomLongDiver = bottomLongDiver;
    }

    public View getBottomShortDiver() {
        return mBottomShortDiver;
    }

    public void setBottomShortDiver(View bottomShortDiver) {
        this.mBottomShortDiver = bottomShortDiver;
    }

    public int getItemMode() {
        return mItemMode;
    }


    public LinearLayout getLayout() {
        return mLayout;
    }

    public void setLayout(LinearLayout layout) {
        this.mLayout = layout;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.mLayoutInflater = layoutInflater;
    }

    /**
     * Overrides View's tag with the field mTag, so getTag returns only what this class's setTag
     * stored.
     */
    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextView(TextView textView) {
        this.mTextView = textView;
    }

    public View getTopLongDiver() {
        return mTopLongDiver;
    }

    public void setTopLongDiver(View topLongDiver) {
        this.mTopLongDiver = topLongDiver;
    }

    public View getTopShortDiver() {
        return mTopShortDiver;
    }

    public void setTopShortDiver(View topShortDiver) {
        this.mTopShortDiver = topShortDiver;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    public int getDiverMode() {
        return mDiverMode;
    }

    public SeekBar getSeekbar() {
        return mSeekbar;
    }

    public void setSeekbar(SeekBar mSeekbar) {
        this.mSeekbar = mSeekbar;
    }
    
    /**
     * Writes the bar directly without updating mValue; SeekBar clamps values outside its range.
     */
    public void setSeekbarProgress (int value) {
        mSeekbar.setProgress(value);
    }

}
