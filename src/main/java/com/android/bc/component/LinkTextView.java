/*
 * Shows a clickable, underlined text link with an optional image to its left, built by inflating a
 * fixed layout into this view. The constructors inflate the layout, underline the text and attach
 * a click handler to the whole view that forwards to an OnLinkClickListener. The left image is
 * handled only after setLeftImageSource sets the shown flag and requests layout. From then on,
 * each layout pass makes the image visible and sizes it from the text size.
 */
package com.android.bc.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

/**
 * The layout of  {@link R.layout#link_text_layout}. In this layout, default use
 * {@link AutoFitImageView}.
 */
public class LinkTextView extends RelativeLayout {

    private LayoutInflater mLayoutInflater;

    private AutoFitImageView mLeftImage;

    private TextView mText;

    /**
     * Null until setOnLinkClickListener is called, so clicks before that do nothing.
     */
    private OnLinkClickListener mOnLinkClickListener;

    /**
     * Starts false, and only setLeftImageSource changes it, to true. Nothing here sets it back.
     */
    private boolean mIsLeftImageShown;

    private static final String TAG = "LinkTextView";

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findView(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findView(context);
    }

    public LinkTextView(Context context) {
        super(context);
        findView(context);
    }

    private void findView(Context context) {
        mLayoutInflater = LayoutInflater.from(getContext());
        RelativeLayout rootView = (RelativeLayout) mLayoutInflater.inflate(R.layout.link_text_layout, null, false);
        addView(rootView);
        mText = (TextView) rootView.findViewById(R.id.main_text);
        //use link style to draw, set underline
        mText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mText.getPaint().setAntiAlias(true);
        mLeftImage = (AutoFitImageView) rootView.findViewById(R.id.left_image);
        mIsLeftImageShown = false;
        // The handler sits on this whole view, so a click anywhere in it counts. The text is
        // marked selected only when a listener is present, which lets a ColorStateList with a
        // selected state show its selected colour.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnLinkClickListener != null) {
                    mOnLinkClickListener.onClick(v);
                    mText.setSelected(true);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mIsLeftImageShown) {
            mLeftImage.setVisibility(VISIBLE);
            int textSize = (int) mText.getTextSize();
            // Uses the 1.35 ratio against the text size in pixels, so 16px text gives (int) 21.6,
            // a 21px square. Unlike the check in LeftSpotLayout, this resizes and requests layout
            // on every pass while the flag is set.
            mLeftImage.getLayoutParams().width = (int) (textSize * 1.35);// 1.35 is the ratio of left image to text size
            mLeftImage.getLayoutParams().height = (int) (textSize * 1.35);
            mLeftImage.requestLayout();
        }
    }

    public void setLeftImageSource(int imageRes) {
        mLeftImage.setImageResourceAutoFit(imageRes);
        mIsLeftImageShown = true;
        //lay out again so the image gets sized to the text
        this.requestLayout();
    }


    public void setTextContent(int text_id) {
        mText.setText(text_id);
    }

    public void setTextContent(String text) {
        mText.setText(text);
    }

    public void setTextSize(int sizeSp) {
        mText.setTextSize(sizeSp);
    }

    public TextView getText() {
        return mText;
    }

    public void setText(TextView text) {
        mText = text;
    }

    public void setDotBackground(int drawRes) {
        mLeftImage.setBackgroundResource(drawRes);
    }

    public void setTextColor(int colorRes) {
        mText.setTextColor(getResources().getColor(colorRes));
    }

    public void setTextColor(ColorStateList colorStateList) {
        mText.setTextColor(colorStateList);
    }

    /**
     * Underlines the text and turns on anti-aliasing.
     */
    public void setTextUnderline() {
        mText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        mOnLinkClickListener = onLinkClickListener;
    }

    /**
     * Receives the clicked view, which is this whole LinkTextView.
     */
    public interface OnLinkClickListener {
        void onClick(View v);
    }
}
