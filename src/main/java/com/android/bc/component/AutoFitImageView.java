/*
 * When auto-fit is on, measures at the width it is offered, or at the image's own width if the
 * width is unspecified, and takes its height from the image's aspect ratio; FIT_XY then fills that
 * box exactly. Every other case falls back to the standard ImageView measurement.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps the full width it is given and takes the height
 * matching the aspect ratio of the image set by {@link #setImageResourceAutoFit(int)}.
 */
public class AutoFitImageView extends ImageView {

    private boolean mIsAutoFit;

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResourceAutoFit(int drawableRes) {
        mIsAutoFit = true;
        // Stretching does not distort here, because onMeasure gives the view the image's own
        // proportions.
        setScaleType(ScaleType.FIT_XY);
        setImageResource(drawableRes);
        // Asks for a new measurement so the height follows the new image.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Also avoids dividing by zero, and skips drawables that report no intrinsic size.
        if (!mIsAutoFit || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = drawable.getIntrinsicWidth();
        }
        // The height spec is ignored; a 400x300 image at width 1080 gives 1080 * 300 / 400 = 810,
        // rounded down by integer division.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
