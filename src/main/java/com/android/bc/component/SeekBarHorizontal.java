/*
 * Draws a two-part playback timeline around a current time held in seconds. The upper band is a
 * zoomed minute scale centred on that time, with the date title, file bars and a red centre
 * marker; the lower band maps a whole day into 26 hour slots, with file bars, a box showing the
 * span the upper band covers and a triangle whose apex marks the current time. onMeasure scales
 * the layout baselines to the view height and calls calculateValues, which derives the visible
 * window that every draw method then reads. onDraw clips each band and paints back to front,
 * sharing one Paint whose style, colour and stroke width carry over from one helper to the next.
 */
package com.android.bc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.bc.R;
import com.android.bc.devicemanager.RemoteFileInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间轴组件.
 * 
 */
public class SeekBarHorizontal extends AbstractSeekBar {

    private static final String TAG = "PlaybackSeekBar";

    private static final float SECONDS_PER_MINU = 60;

    /** 画秒标尺的文字基线. */
    private static float SCALE_TEXT_BASELINE;

    /** 画时间标题的基线. */
    private static float TITLE_BASELINE;

    /**
     * 画播放窗口的基线.
     */
    private static float UNDER_SCALE_BASELINE;

    /**
     * Full tick height in pixels, 20 at a 260 px view height; upper short ticks use half of it.
     */
    private float scaleHight;

    /**
     * Minutes between labelled ticks on the upper scale, reset on each draw from the zoom level.
     */
    private int mDrawTextUnit = 5;

    private int mTintColor = 0xffffffff;

    /**
     * Minutes between any two ticks on the upper scale; every label unit chosen is a multiple of
     * it, so every label lands on a tick.
     */
    private float mDrawScaleUnit = 1.0f;

    private Paint mPaint;

    private Paint mTitlePaint;

    private Paint mUpBgPaint;

    private Path mOnShowPath;

    private Path mTriPath;

    /**
     * seekbar背景的颜色.
     */
    private int mBGColor;

    public SeekBarHorizontal(Context context) {
        super(context);
    }

    public SeekBarHorizontal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarHorizontal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        mOnShowPath = new Path();
        mPaint = initPaint();
        mTitlePaint = new Paint();
        mUpBgPaint = new Paint();

        mTriPath = new Path();

        if (attrs != null) {
            TypedArray attribute = getContext().obtainStyledAttributes(attrs, R.styleable.SeekBarHorizontal);
            // Index 1 of the styleable array; the default 0x8f000000 is semi-transparent black.
            mBGColor = attribute.getColor(1, 0x8f000000);
            attribute.recycle();
        }

        // -Float.MAX_VALUE is the marker for a time that was never set, so the view falls back to
        // the current wall-clock time.
        if (mCurrentTimeInSeconds == -Float.MAX_VALUE || mCurrentDate == null) {
            Calendar mCurCal = Calendar.getInstance();
            mCurCal.setTime(new Date());
            mDateToSet = mCurCal;
            setCurrentTime(mCurCal);
        }
        setClickable(true);

        mZoomFactor = 1.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            // Wrap-content sizes fall back to 600 by 260, the reference size the baselines below
            // are designed for.
            width = 600;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = 260;
        }

        setMeasuredDimension(width, height);
        // For example, a height of 520 gives factor 2, so the title sits at 80, the minute labels
        // at 200, the lower scale at 400 and the band divide at 300.
        float factor = (float) height / 260.0f;

        // Layout positions are designed for a 260px high view and scaled from there
        TITLE_BASELINE = 40.0f * factor;
        SCALE_TEXT_BASELINE = 100.0f * factor;
        UNDER_SCALE_BASELINE = 200.0f * factor;
        scaleHight = 20.0f * factor;
        LINE_DEVIDE = 150.0f * factor;

        mViewHeight = (float) (getMeasuredHeight());
        mViewWidth = (float) (getMeasuredWidth());
        // Needs mViewWidth set first, since the window width and hour slot width both derive from
        // it.
        calculateValues();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mUpBgPaint.setColor(Color.argb(179, 117, 117, 117));
        // Fills the whole view grey first; the strip between the upper band and the lower
        // background is left in this colour behind the triangle.
        canvas.drawRect(0, 0, mViewWidth, mViewHeight, mUpBgPaint);

        // 画上面的部分
        canvas.save();
        canvas.clipRect(0, 0, mViewWidth, LINE_DEVIDE + 10);
        drawUpperBackgroud(canvas);
        drawTitleOfDate(canvas);
        drawUpperFiles(canvas, mPaint);
        drawUpperScales(canvas, mPaint);
        // Restoring before the second clip matters, because clipRect only narrows the clip, and
        // clipping the lower band inside the upper clip would leave nothing drawable.
        canvas.restore();

        // 画下面的部分
        canvas.clipRect(0, LINE_DEVIDE + 10, mViewWidth, getMeasuredHeight());
        // Order sets stacking: background, then file bars, the window box, the triangle and
        // finally the hour scale on top.
        drawUnderBackground(canvas, mPaint);
        drawUnderFiles(canvas, mPaint);
        drawUnderOnShowArea(canvas, mPaint);
        drawTriangle(canvas, mPaint);
        drawUnderScale(canvas, mPaint);
    }

    private void drawUnderBackground(Canvas canvas, Paint paint) {
        paint.setColor(mBGColor);
        canvas.drawRect(0, UNDER_SCALE_BASELINE - 10, mViewWidth, mViewHeight, paint);
    }

    /**
     * 画三角形，顶点指向当前时间
     * @param canvas
     * @param paint
     */
    private void drawTriangle(Canvas canvas, Paint paint) {
        int size = 30;
        float widthLeftX = 0;
        float widthRightX = widthLeftX + mViewWidth;
        // The apex x uses the same hour-slot mapping as the lower scale: hour h sits at (h + 1) *
        // mHourMargin. The first and third entries are overwritten just below.
        float[] xs = { widthLeftX + 1 * mHourMargin, mCurrentTimeInSeconds / 3600 * mHourMargin + 1 * mHourMargin,
                widthLeftX + 1 * mHourMargin };
        float[] ys = { LINE_DEVIDE + 10, UNDER_SCALE_BASELINE - 10, LINE_DEVIDE + 10, };

        xs[0] = xs[1] - size;
        xs[2] = xs[1] + size;
        // The 60 px base is shifted to stay 5 px inside the view while the apex stays put. At
        // 00:00 on a 600 px view the apex is at about 23 px, so the base becomes 5 to 65.
        if (xs[2] > widthRightX - 5) {
            xs[2] = widthRightX - 5;
            xs[0] = xs[2] - 2 * size;
        }

        if (xs[0] < widthLeftX + 5) {
            xs[0] = widthLeftX + 5;
            xs[2] = xs[0] + 2 * size;
        }

        mTriPath.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        // The base corners are widened by 2 px each side.
        mTriPath.moveTo(xs[0] - 2, ys[0]);
        mTriPath.lineTo(xs[1], ys[1]);
        mTriPath.lineTo(xs[2] + 2, ys[2]);
        mTriPath.close();
        paint.setColor(mBGColor);

        canvas.drawPath(mTriPath, paint);

    }

    @Override
    protected void calculateValues() {
        if (mCurrentTimeInSeconds == -Float.MAX_VALUE || mCurrentDate == null) {
            Calendar curCal = Calendar.getInstance();
            curCal.setTime(new Date());
            setCurrentTime(curCal);
        }
        // mMinuteMargin is pixels per minute. With a 600 px view and 30 px per minute, 20 minutes
        // (1200 s) are visible, so the window runs from 600 s before the current time to 600 s
        // after it.
        mMinutePerView = mViewWidth / mMinuteMargin;
        // 26 slots leave one empty hour slot at each end around hours 0 to 24.
        mHourMargin = mViewWidth / 26f;
        mSecondPerView = mMinutePerView * SECONDS_PER_MINU;
        mLeftTime = Math.round(mCurrentTimeInSeconds - mSecondPerView / 2);
        mRightTime = Math.round(mCurrentTimeInSeconds + mSecondPerView / 2);
    }

    private Paint initPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(2);
        paint.setColor(mTintColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20.0f);
        return paint;
    }

    private float mRightTime;

    private float mLeftTime;

    private float mSecondPerView;

    private float mMinutePerView;

    private float mViewWidth;

    private float mViewHeight;

    private void drawUpperFiles(Canvas canvas, Paint paint) {
        if (mFlies == null) {
            return;
        }
        Calendar fileStart;
        Calendar fileEnd;
        float fileStartTime;
        float fileEndTime;
        for (RemoteFileInfo file : mFlies) {
            fileStart = file.getFileStartTime();
            fileEnd = file.getFileEndTime();
            fileStartTime = transformDateToSeconds(fileStart);
            fileEndTime = transformDateToSeconds(fileEnd);
            // Files lying entirely outside the visible window are skipped; files partly inside are
            // clipped to the view edges below.
            if (fileStartTime > mRightTime) {
                continue;
            }
            if (fileEndTime < mLeftTime) {
                continue;
            }

            int color = 0xff00ff00;
            if (mColorCapture != null) {
                color = mColorCapture.getColorByFile(file);
            }
            paint.setColor(color);

            // Seconds past the window's left edge, converted to minutes, then to pixels.
            float left = (fileStartTime - mLeftTime) / 60.0f * mMinuteMargin < 0 ? 0 : (fileStartTime - mLeftTime)
                    / 60.0f * mMinuteMargin;
            float right = (fileEndTime - mLeftTime) / 60.0f * mMinuteMargin > mViewWidth ? mViewWidth
                    : (fileEndTime - mLeftTime) / 60.0f * mMinuteMargin;
            canvas.drawRect(left < 0 ? 0 : left, LINE_DEVIDE - scaleHight - 10, right > mViewWidth ? mViewWidth : right,
                    LINE_DEVIDE, paint);
        }

    }

    private void drawUnderOnShowArea(Canvas canvas, Paint paint) {
        // Same hour-slot mapping as the triangle, so the box spans exactly the seconds the upper
        // band shows.
        float left = (mLeftTime / 3600 + 1) * mHourMargin;
        float right = (mRightTime / 3600 + 1) * mHourMargin;
        float top = UNDER_SCALE_BASELINE - 10;
        float buttom = UNDER_SCALE_BASELINE + 30;

        mOnShowPath.reset();
        mOnShowPath.addRect(left, top, right, buttom, Path.Direction.CCW);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(128, 114, 214, 40));
        canvas.drawPath(mOnShowPath, paint);
        // A half-transparent fill is drawn first, then an opaque outline. The STROKE style and
        // width 3 left on the shared paint are why drawTriangle and drawUnderScale set FILL again.
        paint.setColor(Color.argb(255, 114, 214, 40));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawPath(mOnShowPath, paint);
    }

    private void drawUnderFiles(Canvas canvas, Paint paint) {
        if (mFlies == null) {
            return;
        }
        paint.setColor(0xff00ff00);
        Calendar fileStart;
        Calendar fileEnd;
        float left;
        float right;
        for (RemoteFileInfo file : mFlies) {
            int color = 0xff00ff00;
            if (mColorCapture != null) {
                color = mColorCapture.getColorByFile(file);
            }
            paint.setColor(color);
            fileStart = file.getFileStartTime();
            fileEnd = file.getFileEndTime();
            left = getHourX(fileStart);
            right = getHourX(fileEnd);
            // Bars are at least 4 px wide, so even very short files stay visible on the day scale.
            if ((right - left) < 4) {
                right = left + 4;
            }
            canvas.drawRect(left < 0 ? 0 : left, UNDER_SCALE_BASELINE, right > mViewWidth ? mViewWidth : right,
                    UNDER_SCALE_BASELINE + scaleHight + 5, paint);
        }
    }

    private void drawUpperBackgroud(Canvas canvas) {

        mUpBgPaint.setColor(mBGColor);
        canvas.drawRect(0, 0, mViewWidth, LINE_DEVIDE + 10, mUpBgPaint);
    }

    private void drawUnderScale(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mTintColor);
        paint.setPathEffect(null);
        canvas.drawLine(0, UNDER_SCALE_BASELINE, mViewWidth, UNDER_SCALE_BASELINE, paint);

        // Even hours 0 to 24 get a tick and an unpadded label such as "6:00" at the bottom edge,
        // 13 in all.
        for (int i = 0; i < 25; ++i) {
            if (i % 2 == 0) {
                float pos = (i + 1) * mHourMargin;
                canvas.drawLine(pos, UNDER_SCALE_BASELINE, pos, UNDER_SCALE_BASELINE + scaleHight, paint);
                canvas.drawText(i + ":00", pos, mViewHeight - 8, paint);
            }
        }
    }

    private void drawUpperScales(Canvas canvas, Paint paint) {
        paint.setColor(mTintColor);
        canvas.drawLine(0, LINE_DEVIDE, mViewWidth, LINE_DEVIDE, paint);
        // Coarser units as the zoom shrinks: under 20 px per minute, ticks and labels every 10
        // minutes; under 40, both every 5; under 60, ticks every minute and labels every 5;
        // otherwise both every minute.
        if (mMinuteMargin < 20) {
            mDrawTextUnit = 10;
            mDrawScaleUnit = 10f;
        } else if (mMinuteMargin < 40) {
            mDrawTextUnit = 5;
            mDrawScaleUnit = 5f;
        } else if (mMinuteMargin < 60) {
            mDrawTextUnit = 5;
            mDrawScaleUnit = 1f;
        } else {
            mDrawTextUnit = 1;
            mDrawScaleUnit = 1f;
        }

        float i;

        // Find the first second within the view that lies on a scale mark
        float leftDraw = mLeftTime;
        // Steps one second at a time across at most one tick interval. With 5-minute ticks and
        // mLeftTime 3650, it stops at 3900, the first multiple of 300.
        for (i = mLeftTime; i <= (mLeftTime + SECONDS_PER_MINU * mDrawScaleUnit); ++i) {
            if (i % (SECONDS_PER_MINU * mDrawScaleUnit) == 0) {
                leftDraw = i;
                break;
            }
        }
        String hourStr = "";
        String minStr = "";
        for (i = leftDraw; i <= mRightTime; i += SECONDS_PER_MINU * mDrawScaleUnit) {
            // Marks are only drawn from one hour before midnight to one hour after the next
            // midnight, matching the margin slots of the day scale.
            if (i < -3600 || i > 25 * 3600) {
                continue;
            }

            if (i % (SECONDS_PER_MINU * mDrawScaleUnit) == 0) {
                float temp = i;
                // The pixel position is taken from the real second before temp is shifted for the
                // label, so labels before midnight stay in place.
                float whichMinute = (temp - mLeftTime) / 60.0f * mMinuteMargin;
                float scaleStart = LINE_DEVIDE;
                float scaleEnd = scaleStart - scaleHight;
                float scaleShortEnd = scaleStart - scaleHight / 2;
                canvas.drawLine(whichMinute, scaleStart, whichMinute, scaleShortEnd, paint);

                if (i % (SECONDS_PER_MINU * mDrawTextUnit) == 0) {
                    // Negative seconds are labelled as the previous day. For example, -1800
                    // becomes 84600, which reads as "23:30"; 90000 reads as "01:00" because of the
                    // modulo 24.
                    if (i < 0) {
                        temp += 24 * 3600;
                    }
                    String hour = (int) (temp / SECONDS_PER_MINU / 60 % 24) + "";
                    String min = (int) temp % 3600 / 60 + "";
                    // Pads single digits, so hour "7" becomes "07".
                    hourStr = hour.length() != 2 ? "0" + hour : hour;
                    minStr = min.length() != 2 ? "0" + min : min;
                    canvas.drawText(hourStr + ":" + minStr, whichMinute, SCALE_TEXT_BASELINE, paint);
                    canvas.drawLine(whichMinute, scaleStart, whichMinute, scaleEnd, paint);
                }
            }
        }

        paint.setColor(0xffff0000);
        // The window is centred on the current time, so the red line at mid-width marks it, rising
        // four tick heights above the divide.
        canvas.drawLine(mViewWidth / 2, LINE_DEVIDE, mViewWidth / 2, LINE_DEVIDE - 4 * scaleHight, paint);

    }

    private void drawTitleOfDate(Canvas canvas) {
        // Shows the full current date and time centred at the top of the upper band; it reads
        // mCurrentDate, which init and calculateValues fill in when it is unset.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mCurrentDate.getTime());

        mTitlePaint.setColor(mTintColor);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(30.0f);
        mTitlePaint.setStrokeWidth(3);
        canvas.drawText(timeStr, mViewWidth / 2, TITLE_BASELINE, mTitlePaint);

    }

}
