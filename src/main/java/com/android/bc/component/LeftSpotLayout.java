/*
 * Shows a line of text with a square spot image beside it. Each constructor inflates a fixed
 * layout into this view and keeps handles to the text and spot children, so those fields are set
 * before any setter or layout pass runs. On each layout pass the spot is resized to follow the
 * current text size, and the setters forward their values to the two children.
 */
package com.android.bc.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

public class LeftSpotLayout extends RelativeLayout {

    private LayoutInflater mLayoutInflater;

    private TextView mText;

    private ImageView mLeftSpot;

    private static final String TAG = "LeftSpotTextView";

    public LeftSpotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findView(context);
    }

    public LeftSpotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findView(context);
    }

    public LeftSpotLayout(Context context) {
        super(context);
        findView(context);
    }

    /**
     * Inflates with a null parent, so layout attributes on the inflated root are ignored and
     * addView gives it default wrap-content parameters. Both lookups expect the layout to hold
     * views with these ids.
     */
    private void findView(Context context) {
        mLayoutInflater = LayoutInflater.from(getContext());
        RelativeLayout rootView = (RelativeLayout) mLayoutInflater.inflate(R.layout.left_spot_text_layout, null, false);
        addView(rootView);
        mText = (TextView) rootView.findViewById(R.id.main_text);
        mLeftSpot = (ImageView) rootView.findViewById(R.id.left_spot);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mText.getHeight();
        mText.getLineCount();
        int textSize = (int) mText.getTextSize();
        // Sizes the spot to 1.35 times the text size in pixels, so 20px text gives a 27px square.
        // The width check means requestLayout runs only when the size changes, so the spot's own
        // relayout does not start another resize.
        if (mLeftSpot.getLayoutParams().width != (int) (textSize * 1.35)) {
            mLeftSpot.getLayoutParams().width = (int) (textSize * 1.35);// 1.35 is the ratio of left spot to text size
            mLeftSpot.getLayoutParams().height = (int) (textSize * 1.35);
            mLeftSpot.requestLayout();
        }
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setTextContent(int text_id) {
        mText.setText(text_id);
    }

    public void setTextContent(String text) {
        mText.setText(text);
    }

    /**
     * The value is taken as sp, while onLayout reads the size back in pixels, so a change here
     * resizes the spot on the next layout pass.
     */
    public void setTextSize(int sizeSp) {
        mText.setTextSize(sizeSp);
    }

    public ImageView getLeftSpot() {
        return mLeftSpot;
    }

    public void setLeftSpot(ImageView leftSpot) {
        mLeftSpot = leftSpot;
    }

    public TextView getText() {
        return mText;
    }

    public void setText(TextView text) {
        mText = text;
    }

    public void setDotBackground(int drawRes) {
        mLeftSpot.setBackgroundResource(drawRes);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through this view's
     * resources.
     */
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
        // setFlags replaces every paint flag, so any other flag already on the text paint is
        // cleared.
        mText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

}
