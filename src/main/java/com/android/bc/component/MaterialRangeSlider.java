/*
 * Draws a two-thumb range slider and lets the user drag either thumb. Callers set the outer bounds
 * with setMin and setMax and the starting selection with setStartingMinMax. Values map linearly to
 * x positions on a track that is inset by the thumb radius on both sides. A touch down picks the
 * nearer thumb. Each down and move event then turns x back into a value, clamps it so the thumbs
 * never cross, and reports real changes to the listener. The listener must be set before the first
 * touch, because moveThumb calls it without a null check.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider with two thumbs selecting a range [min value, max value] within [min, max].
 * Dragging a thumb reports the new value to the {@link RangeSliderListener}.
 */
public class MaterialRangeSlider extends View {

    private static final int THUMB_NONE = 0;

    private static final int THUMB_MIN = 1;

    private static final int THUMB_MAX = 2;

    private static final int COLOR_ACCENT = 0xff2e9ae6;

    private static final int COLOR_TRACK = 0xffcccccc;

    private int mMin;

    private int mMax;

    private int mMinValue;

    private int mMaxValue;

    private int mDraggingThumb = THUMB_NONE;

    private float mThumbRadius;

    private Paint mPaint;

    private RangeSliderListener mListener;

    public MaterialRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thumb radius is 8dp in pixels, and the stroke width is half of that, so the track
        // lines are 4dp thick.
        mThumbRadius = 8 * getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mThumbRadius / 2);
    }

    public void setMin(int min) {
        mMin = min;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setStartingMinMax(int min, int max) {
        mMinValue = min;
        mMaxValue = max;
        invalidate();
    }

    public void setRangeSliderListener(RangeSliderListener listener) {
        mListener = listener;
    }

    /**
     * The track is inset by the thumb radius so a thumb at either end still fits inside the
     * padding.
     */
    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    /**
     * A range with max at or below min puts every value at the left end, which avoids a division
     * by zero. Example: min 0, max 100 and a track from 20 to 220 map value 25 to 20 + 200 * 25 /
     * 100 = 70.
     */
    private float valueToX(int value) {
        if (mMax <= mMin) {
            return trackLeft();
        }
        return trackLeft() + (trackRight() - trackLeft()) * (value - mMin) / (mMax - mMin);
    }

    /**
     * This is the inverse of valueToX. The ratio is clamped to 0..1, so touches past either end
     * pin to min or max. With the track above, x = 71 gives ratio 0.255 and value round(25.5) =
     * 26.
     */
    private int xToValue(float x) {
        float ratio = Math.max(0, Math.min(1, (x - trackLeft()) / (trackRight() - trackLeft())));
        return mMin + Math.round(ratio * (mMax - mMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(mMinValue));
                float toMax = Math.abs(x - valueToX(mMaxValue));
                // The thumb nearer the touch wins. On a tie, a touch left of the min thumb takes
                // the min thumb and any other touch takes the max thumb, so overlapping thumbs can
                // be pulled apart in either direction.
                if (toMin < toMax || (toMin == toMax && x < valueToX(mMinValue))) {
                    mDraggingThumb = THUMB_MIN;
                } else {
                    mDraggingThumb = THUMB_MAX;
                }
                // This stops scrolling parents from taking over the gesture while a thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDraggingThumb = THUMB_NONE;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed so that the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    private void moveThumb(float x) {
        int value = xToValue(x);
        if (THUMB_MIN == mDraggingThumb) {
            // Clamping against the other thumb keeps mMinValue at or below mMaxValue. The listener
            // fires only when the value actually changes.
            value = Math.min(value, mMaxValue);
            if (value != mMinValue) {
                mMinValue = value;
                mListener.onMinChanged(value);
            }
        } else if (THUMB_MAX == mDraggingThumb) {
            value = Math.max(value, mMinValue);
            if (value != mMaxValue) {
                mMaxValue = value;
                mListener.onMaxChanged(value);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float minX = valueToX(mMinValue);
        float maxX = valueToX(mMaxValue);

        mPaint.setColor(COLOR_TRACK);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, mPaint);
        mPaint.setColor(COLOR_ACCENT);
        canvas.drawLine(minX, cy, maxX, cy, mPaint);

        // The thumb being dragged is drawn 1.3 times larger than the other.
        canvas.drawCircle(minX, cy, THUMB_MIN == mDraggingThumb ? mThumbRadius * 1.3f : mThumbRadius, mPaint);
        canvas.drawCircle(maxX, cy, THUMB_MAX == mDraggingThumb ? mThumbRadius * 1.3f : mThumbRadius, mPaint);
    }

    public interface RangeSliderListener {
        void onMaxChanged(int newValue);

        void onMinChanged(int newValue);
    }
}
