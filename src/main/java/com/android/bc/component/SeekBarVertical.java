/*
 * Draws a playback time bar in two bands. The upper band shows recordings and minute marks around
 * the current time, zoomed to mMinuteMargin pixels per minute. The lower band shows the whole day
 * as 26 hour slots, with a green box marking the span visible above. Times are seconds and are
 * labeled as hour and minute of the day. onMeasure scales every vertical position from a 200px
 * design height and then calls calculateValues, which derives the visible time window from the
 * width, so both must run before drawing is meaningful. The file list, zoom, current time and
 * colors come from AbstractSeekBar fields.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.bc.devicemanager.RemoteFileInfo;

import java.util.Calendar;

/**
 * Portrait playback time seek bar: zoomable minute scale above, the whole day below.
 */
public class SeekBarVertical extends AbstractSeekBar {

    private static final float SECONDS_PER_MINU = 60;

    private static final int BG_COLOR = 0xfff2f2f2;

    private static final int UNDER_BG_COLOR = 0xffe0e0e0;

    private float mScaleTextBaseline;

    private float mUnderScaleBaseline;

    private float mScaleHeight;

    private float mViewWidth;

    private float mViewHeight;

    private float mLeftTime;

    private float mRightTime;

    private Paint mPaint;

    public SeekBarVertical(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The paint is set up, and the bar starts at the current time with a zoom factor of 1.
     */
    @Override
    protected void init(AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(20.0f);

        Calendar curCal = Calendar.getInstance();
        mDateToSet = curCal;
        setCurrentTime(curCal);
        setClickable(true);

        mZoomFactor = 1.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Width is capped at 600px when the parent gives only a maximum. Any height that is not
        // exact falls back to the 200px design height.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, 600);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = 200;
        }

        setMeasuredDimension(width, height);
        // Example: a 300px tall view gives factor 1.5, which puts the divider at 150px and the
        // label baseline at 60px.
        float factor = (float) height / 200.0f;

        // Layout positions are designed for a 200px high view and scaled from there
        mScaleTextBaseline = 40.0f * factor;
        LINE_DEVIDE = 100.0f * factor;
        mUnderScaleBaseline = 130.0f * factor;
        mScaleHeight = 20.0f * factor;
        mPaint.setTextSize(20.0f * factor);

        mViewHeight = height;
        mViewWidth = width;
        calculateValues();
    }

    @Override
    protected void calculateValues() {
        // The upper band spans mViewWidth / mMinuteMargin minutes centered on the current time.
        // Example: 600px at 10px per minute shows 60 minutes, from current time minus 1800s to
        // plus 1800s. The lower band splits the width into 26 hour slots: 24 hours plus one slot
        // at each end.
        float secondPerView = mViewWidth / mMinuteMargin * SECONDS_PER_MINU;
        mHourMargin = mViewWidth / 26f;
        mLeftTime = Math.round(mCurrentTimeInSeconds - secondPerView / 2);
        mRightTime = Math.round(mCurrentTimeInSeconds + secondPerView / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(BG_COLOR);
        // The upper band, including a 10px margin under the divider, and the lower band together
        // cover the whole view.
        canvas.drawRect(0, 0, mViewWidth, LINE_DEVIDE + 10, mPaint);
        mPaint.setColor(UNDER_BG_COLOR);
        canvas.drawRect(0, LINE_DEVIDE + 10, mViewWidth, mViewHeight, mPaint);

        // The upper band's clip is restored before the lower band is clipped, so drawing in one
        // band cannot spill into the other.
        canvas.save();
        canvas.clipRect(0, 0, mViewWidth, LINE_DEVIDE + 10);
        drawUpperFiles(canvas);
        drawUpperScales(canvas);
        canvas.restore();

        canvas.clipRect(0, LINE_DEVIDE + 10, mViewWidth, mViewHeight);
        drawUnderFiles(canvas);
        drawUnderOnShowArea(canvas);
        drawUnderScale(canvas);
    }

    private void drawUpperFiles(Canvas canvas) {
        if (mFlies == null) {
            return;
        }
        for (RemoteFileInfo file : mFlies) {
            float fileStartTime = transformDateToSeconds(file.getFileStartTime());
            float fileEndTime = transformDateToSeconds(file.getFileEndTime());
            // Files entirely outside the visible window are skipped, and the rest are cut at the
            // view edges.
            if (fileStartTime > mRightTime || fileEndTime < mLeftTime) {
                continue;
            }
            // Seconds become x as the offset from the left time in minutes, multiplied by pixels
            // per minute.
            float left = Math.max(0, (fileStartTime - mLeftTime) / 60.0f * mMinuteMargin);
            float right = Math.min(mViewWidth, (fileEndTime - mLeftTime) / 60.0f * mMinuteMargin);
            mPaint.setColor(mColorCapture.getColorByFile(file));
            canvas.drawRect(left, LINE_DEVIDE - mScaleHeight - 10, right, LINE_DEVIDE, mPaint);
        }
    }

    private void drawUpperScales(Canvas canvas) {
        mPaint.setColor(mTintColor);
        canvas.drawLine(0, LINE_DEVIDE, mViewWidth, LINE_DEVIDE, mPaint);

        int drawTextUnit;
        int drawScaleUnit;
        // Lower zoom gives fewer marks. Below 20px per minute, marks and labels come every 10
        // minutes, and below 40px every 5. Below 60px there is a mark each minute and a label
        // every 5, and otherwise both come each minute.
        if (mMinuteMargin < 20) {
            drawTextUnit = 10;
            drawScaleUnit = 10;
        } else if (mMinuteMargin < 40) {
            drawTextUnit = 5;
            drawScaleUnit = 5;
        } else if (mMinuteMargin < 60) {
            drawTextUnit = 5;
            drawScaleUnit = 1;
        } else {
            drawTextUnit = 1;
            drawScaleUnit = 1;
        }

        // first scale mark at or after the left edge
        float scaleSeconds = SECONDS_PER_MINU * drawScaleUnit;
        // Example: a left time of 3700s with 5-minute marks (300s) gives ceil(12.33) * 300 = 3900s
        // as the first mark.
        float first = (float) Math.ceil(mLeftTime / scaleSeconds) * scaleSeconds;
        for (float i = first; i <= mRightTime; i += scaleSeconds) {
            // Marks earlier than one hour before midnight or later than 25:00 are skipped, which
            // matches the hour span of the lower band.
            if (i < -3600 || i > 25 * 3600) {
                continue;
            }
            float x = (i - mLeftTime) / 60.0f * mMinuteMargin;
            if (i % (SECONDS_PER_MINU * drawTextUnit) == 0) {
                // Negative times wrap to the previous day for the label: -600s becomes 85800s and
                // shows as 23:50. The % 24 also turns 24:xx into 00:xx.
                float temp = i < 0 ? i + 24 * 3600 : i;
                int hour = (int) (temp / 3600) % 24;
                int min = (int) temp % 3600 / 60;
                canvas.drawText(String.format("%02d:%02d", hour, min), x, mScaleTextBaseline, mPaint);
                canvas.drawLine(x, LINE_DEVIDE, x, LINE_DEVIDE - mScaleHeight, mPaint);
            } else {
                canvas.drawLine(x, LINE_DEVIDE, x, LINE_DEVIDE - mScaleHeight / 2, mPaint);
            }
        }

        mPaint.setColor(Color.RED);
        // The red center line marks the current time.
        canvas.drawLine(mViewWidth / 2, LINE_DEVIDE, mViewWidth / 2, LINE_DEVIDE - 3 * mScaleHeight, mPaint);
    }

    private void drawUnderFiles(Canvas canvas) {
        if (mFlies == null) {
            return;
        }
        for (RemoteFileInfo file : mFlies) {
            float left = getHourX(file.getFileStartTime());
            float right = getHourX(file.getFileEndTime());
            // Very short files are widened to 4px so they stay visible.
            if ((right - left) < 4) {
                right = left + 4;
            }
            mPaint.setColor(mColorCapture.getColorByFile(file));
            canvas.drawRect(Math.max(0, left), mUnderScaleBaseline, Math.min(mViewWidth, right),
                    mUnderScaleBaseline + mScaleHeight, mPaint);
        }
    }

    private void drawUnderOnShowArea(Canvas canvas) {
        // This uses the same mapping as the hour scale, where hour h sits at h + 1 slots. Example:
        // a left time of 7200s is hour 2, so x = 3 * mHourMargin.
        float left = (mLeftTime / 3600 + 1) * mHourMargin;
        float right = (mRightTime / 3600 + 1) * mHourMargin;
        float top = mUnderScaleBaseline - 10;
        float bottom = mUnderScaleBaseline + mScaleHeight + 10;

        mPaint.setColor(Color.argb(128, 114, 214, 40));
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.argb(255, 114, 214, 40));
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void drawUnderScale(Canvas canvas) {
        mPaint.setColor(mTintColor);
        canvas.drawLine(0, mUnderScaleBaseline, mViewWidth, mUnderScaleBaseline, mPaint);
        // A label is drawn every second hour from 0:00 to 24:00, 13 labels in all.
        for (int i = 0; i < 25; i += 2) {
            float x = (i + 1) * mHourMargin;
            canvas.drawLine(x, mUnderScaleBaseline, x, mUnderScaleBaseline + mScaleHeight / 2, mPaint);
            canvas.drawText(i + ":00", x, mViewHeight - 8, mPaint);
        }
    }
}
