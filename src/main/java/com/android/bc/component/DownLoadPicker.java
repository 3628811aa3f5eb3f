/*
 * A horizontal time strip for picking a short span of recorded files, about 50 seconds wide. Times
 * are held as float seconds counted from the start of the day of the date given to setFilesInfo,
 * so the previous or next day shows as negative or above 86400. onMeasure derives the pixels per
 * second and the drawing baselines, and onDraw paints layers in a fixed order using those values.
 * Touch input either scrolls the strip or drags one of the two pull rods that bound the picked
 * window, and it reports the new span to the listener. A tap inside the window moves the play
 * line.
 */
package com.android.bc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.RemoteFileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class is for download config and playback position.
 */
public class DownLoadPicker extends View {
    private static final int SCALE_UNIT = 5;
    private static final int TEXT_UINT = 10;
    private static final String TAG = "DownLoadPicker";
    /**
     * Width of the visible strip in seconds; 600/12 gives 50.
     */
    private static final float SECONDS_TOTAL = 600/12f;//50s
    private static final int SCROLL_SCALE = 2;
    private static final int PULLP_ROD_LEFT = 0x0;
    private static final int PULL_ROD_RIGHT = 0x1;
    /**
     * Static fields set in onMeasure from the view height and read by the draw methods.
     */
    private static float SCALE_TEXT_BASELINE;
    private static float SCALE_BASELINE;
    private static float SCALE_HEIGIHT;


    private List<RemoteFileInfo> mFlies;
    private int mBGColor;
    private int mTintColor;
    private float mViewHeight;
    private float mViewWidth;
    /**
     * Pixels per second, recomputed in onMeasure as view width divided by SECONDS_TOTAL.
     */
    private float mSecondMargin = SCALE_UNIT;
    /**
     * Time at the left edge of the strip; it and the right edge are kept 25 s either side of the
     * middle by calculateValues.
     */
    private float mLeftTimeInSeconds;
    private float mRightTimeInSeconds;
    /**
     * -Float.MAX_VALUE means no position yet; calculateValues then centres the strip on the
     * current time.
     */
    private float mMiddleTimeInSeconds = -Float.MAX_VALUE;
    private Paint mPaint;
    private RectF mLeftRect;
    private RectF mRightRect;
    private RectF mBgRect;
    private Calendar mDateToSet;
    /**
     * Offsets of the picked window's edges from the middle, starting at -15 s and +15 s. Dragging
     * a rod changes only its own offset, plus the other one when the span limits require it.
     */
    private float mBackwardSeconds = -SECONDS_TOTAL * 3/10;//-15s
    private float mforwardSeconds = SECONDS_TOTAL * 3/10;//15s
    private TimeSeeker.ColorCapture mColorCapture;
    private float mPullrodWidth = 40;
    private OnStatusChangeListener mListener;
    /**
     * Same unset sentinel as the middle; drawBlueLine replaces it with the middle the first time
     * it draws.
     */
    private float mPlayTime = -Float.MAX_VALUE;
    private int mMaxRange;
    private int mMinRange;
    /**
     * Set on ACTION_DOWN to SCROLL_SCALE or one of the rod constants; later ACTION_MOVE events use
     * it to choose what to change.
     */
    private int scrollType;
    private long downMillis;
    private float downX;
    private float lastX;

    public DownLoadPicker(Context context) {
        super(context);
        init(null);
    }

    public DownLoadPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DownLoadPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        mPaint = initPaint();
        if (attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DownLoadPicker);
            // Attribute index 1 is the background and index 0 the tint. Without attrs both stay 0,
            // which makes the background transparent.
            mBGColor = typedArray.getColor(1,0xFFF2F2F2);
            mTintColor = typedArray.getColor(0, Color.BLACK);
            typedArray.recycle();
        }
        // Default span limits are at most 30 s and at least 6 s.
        setBoundaryValueOfPickRange(30, 6);
        mLeftRect = new RectF();
        mRightRect = new RectF();
        mBgRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroud(canvas, mPaint);
        drawFiles(canvas, mPaint);
        drawScales(canvas, mPaint);
        drawDarkArea(canvas, mPaint);
        drawMarquee(canvas);
        drawBlueLine(canvas);
    }

    private void drawBlueLine(Canvas canvas) {
        if (mPlayTime == -Float.MAX_VALUE){
            mPlayTime = mMiddleTimeInSeconds;
        }
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(2);
        // Maps seconds to pixels with the same formula as getX; the line can fall off screen when
        // the play time is outside the visible 50 s.
        float x = (mPlayTime - mLeftTimeInSeconds) * mSecondMargin;
        canvas.drawLine(x, 0, x, mViewHeight, mPaint);
    }

    private void drawDarkArea(Canvas canvas, Paint mPaint) {
        // Shades everything left of the window start and right of the window end with translucent
        // grey. For example, at 480 px wide the default -15 s edge lies (25 - 15) × 9.6 = 96 px
        // from the left.
        mLeftRect.set(0, 0, (mMiddleTimeInSeconds + mBackwardSeconds - mLeftTimeInSeconds) * mSecondMargin, mViewHeight);
        mRightRect.set((mMiddleTimeInSeconds + mforwardSeconds - mLeftTimeInSeconds) * mSecondMargin, 0, mViewWidth, mViewHeight);
        mPaint.setColor(Color.argb(0x80, 0x88, 0x88, 0x88));
        canvas.drawRect(mLeftRect, mPaint);
        canvas.drawRect(mRightRect, mPaint);
    }

    private Paint initPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStrokeWidth(2);
        p.setColor(mTintColor);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(20);
        return p;
    }

    private void drawFiles(Canvas canvas, Paint p){
        if(mFlies == null){
            return;
        }
        for (RemoteFileInfo f : mFlies){
            // Files draw in opaque green unless a ColorCapture supplies a colour for each file.
            int color = 0xFF00FF00;
            if (mColorCapture != null){
                color = mColorCapture.getColorByFile(f);
            }
            p.setColor(color);
            Calendar start = f.getFileStartTime();
            Calendar end = f.getFileEndTime();
            float startSecond = transformDateToSeconds(start);
            float endSecond = transformDateToSeconds(end);
            // Skips files that lie wholly outside the visible span. Partly visible files are
            // clamped to the 0..width range below, and drawn in the same band as the tick marks.
            if (startSecond > mRightTimeInSeconds || endSecond < mLeftTimeInSeconds){
                continue;
            }
            canvas.drawRect((getX(startSecond) < 0? 0: getX(startSecond)), SCALE_BASELINE - SCALE_HEIGIHT,
                    (getX(endSecond) > mViewWidth ? mViewWidth:getX(endSecond)), SCALE_BASELINE, p);
        }
    }

    private float getX(Calendar c){
        float seconds = transformDateToSeconds(c);
        return (seconds - mLeftTimeInSeconds) * mSecondMargin;
    }

    private float getX(float seconds){
        return (seconds - mLeftTimeInSeconds) * mSecondMargin;
    }

    private void drawScales(Canvas canvas, Paint p) {
        p.setStrokeWidth(2);
        p.setColor(mTintColor);
        canvas.drawLine(0, SCALE_BASELINE, mViewWidth, SCALE_BASELINE, p);
        float where = 0;
        // Steps one second at a time from the rounded left edge. Ticks fall on multiples of 5 and
        // labels on multiples of 10. Since every multiple of 10 is also a multiple of 5, where
        // already holds that second's x when the label is drawn.
        for (float i = Math.round(mLeftTimeInSeconds); i <= mRightTimeInSeconds; i++){
            // Nothing is drawn more than an hour before or after the reference day.
            if (i < -3600 || i > 86400 + 3600){
                continue;
            }
            if (i % SCALE_UNIT == 0){
                where = (i - mLeftTimeInSeconds) * mSecondMargin;
                canvas.drawLine(where , SCALE_BASELINE , where, SCALE_BASELINE - SCALE_HEIGIHT, p);
            }
            if (i % TEXT_UINT != 0){
                continue;
            }

            // Folds negative seconds into the previous day for display, e.g. -10 gives 86390,
            // shown as 23:59:50. Zero also becomes 86400, which % 24 shows as 00:00:00, and 90000
            // shows as 01:00:00.
            int temp = (int) (i > 0 ? i : 24 * 3600 + i);
            String hour = "" + temp / 3600 % 24;
            String minute = "" + temp % 3600 / 60;
            String second = "" + temp % 60;
            minute = minute.length() == 2 ? minute:"0" + minute;
            hour = hour.length() == 2 ? hour:"0" + hour;
            second = second.length() == 2? second:"0" + second;
            String text = hour + ":" + minute + ":" +second;

            canvas.drawText(text, where, SCALE_TEXT_BASELINE, p);
        }
    }

    private void drawBackgroud(Canvas canvas, Paint p){
        p.setColor(mBGColor);
        canvas.drawRect(mBgRect, p);
    }

    private void drawMarquee(Canvas canvas){
        mPaint.setAlpha(255);
        mPaint.setColor(0xFF72D628);
        mPaint.setStrokeWidth(10);
        // Pixel x of the window's start and end. They match the edges of the dark areas and the
        // rod hit test in onTouchEvent.
        float LeftEnd = (mMiddleTimeInSeconds + mBackwardSeconds - mLeftTimeInSeconds) * mSecondMargin;
        float RightEnd = (mMiddleTimeInSeconds + mforwardSeconds - mLeftTimeInSeconds) * mSecondMargin;
        mRightRect.set(RightEnd, 0, RightEnd + mPullrodWidth, mViewHeight);
        // Each rod is mPullrodWidth wide and sits just outside the window, the left rod ending at
        // LeftEnd and the right rod starting at RightEnd.
        mLeftRect.set(LeftEnd - mPullrodWidth, 0, LeftEnd, mViewHeight);
        canvas.drawRoundRect(mLeftRect, 5, 5, mPaint);
        // After the rounded rod is drawn, inset 5 then offset 5 gives the span LeftEnd - w + 10 ..
        // LeftEnd. Filling it squares the inner corners and leaves the outer ones round. The right
        // rod mirrors this with offset -5.
        mLeftRect.inset(5, 0);
        mLeftRect.offset(5, 0);
        canvas.drawRect(mLeftRect, mPaint);
        canvas.drawRoundRect(mRightRect, 5, 5, mPaint);
        mRightRect.inset(5, 0);
        mRightRect.offset(-5, 0);
        canvas.drawRect(mRightRect, mPaint);
        // The top and bottom strokes join the two rods into one frame around the window.
        canvas.drawLine(LeftEnd, 0, RightEnd, 0, mPaint);
        canvas.drawLine(LeftEnd, mViewHeight, RightEnd, mViewHeight, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);


        // Two white grip lines on each rod, at 30% and 60% of its width and across the middle
        // third of its height.
        canvas.drawLine(LeftEnd - mPullrodWidth + (mPullrodWidth) * .3f, mViewHeight * .33f,
                LeftEnd - mPullrodWidth + (mPullrodWidth) * .3f, mViewHeight * (.66f),
                mPaint);
        canvas.drawLine(LeftEnd - mPullrodWidth + (mPullrodWidth) * .6f, mViewHeight * .33f,
                LeftEnd - mPullrodWidth + (mPullrodWidth) * .6f, mViewHeight * (.66f),
                mPaint);


        canvas.drawLine(RightEnd + (mPullrodWidth) * .3f, mViewHeight * .33f,
                RightEnd + (mPullrodWidth) * .3f, mViewHeight * (.66f),
                mPaint);
        canvas.drawLine(RightEnd + (mPullrodWidth) * .6f, mViewHeight * .33f,
                RightEnd + (mPullrodWidth) * .6f, mViewHeight * (.66f),
                mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        int heightmode  = MeasureSpec.getMode(heightMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);

        // Enforces a minimum of 480×120, and AT_MOST forces exactly that size. All vertical
        // metrics scale from a 120 px design: factor = height/120, so the text baseline is at 40,
        // the scale baseline at 80 and ticks are 20 tall.
        heightsize = heightsize > 120? heightsize:120;
        widthsize = widthsize > 480? widthsize:480;
        widthsize = widthmode == MeasureSpec.AT_MOST ? 480:widthsize;
        heightsize = heightmode == MeasureSpec.AT_MOST ? 120:heightsize;
        setMeasuredDimension(widthsize, heightsize);
        mViewWidth = this.getMeasuredWidth();
        mViewHeight = this.getMeasuredHeight();
        float factor = mViewHeight / 120;
        SCALE_TEXT_BASELINE = factor * 40;
        SCALE_BASELINE = factor * 80;
        SCALE_HEIGIHT = factor * 20;
        // At 480 px wide this is 9.6 px per second. The rods are two seconds wide, 19.2 px.
        mSecondMargin = mViewWidth / SECONDS_TOTAL;
        mPullrodWidth = mSecondMargin * 2;
        calculateValues();
        mBgRect.set(0, 0, mViewWidth, mViewHeight);
    }

    private void calculateValues(){
        // On first layout, with no position set, this centres on now through setTimeOnPickStart.
        // That method calls back here only after setting the middle, so the recursion stops at
        // once.
        if(mMiddleTimeInSeconds == -Float.MAX_VALUE){
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            setTimeOnPickStart(c);
        }
        mLeftTimeInSeconds = mMiddleTimeInSeconds - (SECONDS_TOTAL / 2);
        mRightTimeInSeconds = mMiddleTimeInSeconds + (SECONDS_TOTAL / 2);
    }

    /**
     * Reset position of the picker to a calendar.
     *
     * @param time The certain calendar
     */
    public void setTimeOnPickStart(Calendar time){
        if (time != null) {
            // Adding 15 puts the middle 15 s after the given time. With the default -15 s backward
            // offset, the window's start lands exactly on that time.
            mMiddleTimeInSeconds = transformDateToSeconds(time) + 15;
            calculateValues();
            if (mListener != null) {
                // Reports the resulting window edges rounded to whole seconds. This reaches the
                // listener even though no touch occurred.
                Calendar from = translateSecondsTimeToDate(Math.round(mMiddleTimeInSeconds + mBackwardSeconds));
                Calendar to = translateSecondsTimeToDate(Math.round(mMiddleTimeInSeconds + mforwardSeconds));
                mListener.onPickFinish(from,to);
            }
        }
    }

    /**
     * Reset playback line position to certain calendar.
     *
     * @param time The certain calendar
     */
    public void setCurrentPlayTime(Calendar time){
        if (time != null) {
            // Takes effect only when the time differs from the unset sentinel. If it lies outside
            // the visible span the line is simply drawn off screen.
            mPlayTime = transformDateToSeconds(time);
            invalidate();
        }
    }

    private float transformDateToSeconds(Calendar c){
        if(c == null){
            return 0;
        }
        // With no reference date, the calendar is measured against its own day, giving only its
        // time of day. Otherwise the whole number of days between the reference day and c's day
        // adds 86400 each. Rounding the day difference absorbs a daylight-saving hour, e.g. the
        // next day at 00:00:05 gives 86405. A null calendar maps to 0.
        Calendar base = mDateToSet != null ? mDateToSet : c;
        Calendar day = (Calendar) base.clone();
        day.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        float seconds = Math.round((day.getTimeInMillis() - base.getTimeInMillis()) / 86400000d) * 24 * 60 * 60;
        return c.get(Calendar.SECOND) + c.get(Calendar.MINUTE) * 60
                + c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + seconds + c.get(Calendar.MILLISECOND) / 1000f;
    }

    /**
     * Set local time info of server by {@link RemoteFileInfo}.
     *
     * @param fileInfo Files info list
     * @param dateToSet local time
     */
    public void setFilesInfo(List<RemoteFileInfo> fileInfo, Calendar dateToSet){
        // The reference date defines day zero for every seconds value, both in drawing and in the
        // calendars sent to the listener. The list is copied so later changes by the caller do not
        // affect drawing.
        mDateToSet = dateToSet;
        mFlies = new ArrayList<>(fileInfo);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed (true is returned), and after the switch the strip is re-centred
        // and redrawn whatever the action.
        super.onTouchEvent(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(mListener != null){
                    mListener.onPickStart();
                }
                downMillis = System.currentTimeMillis();
                lastX = event.getX();
                downX = event.getX();
                float LeftEnd = (mMiddleTimeInSeconds + mBackwardSeconds - mLeftTimeInSeconds) * mSecondMargin;
                float RightEnd = (mMiddleTimeInSeconds + mforwardSeconds - mLeftTimeInSeconds) * mSecondMargin;
                // Hit test with 10 px of slack on each side of a rod. Anything else starts a
                // scroll, and the left rod wins where the zones overlap.
                if(lastX > LeftEnd - mPullrodWidth - 10 && lastX < LeftEnd + 10){
                    scrollType = PULLP_ROD_LEFT;
                }else if(lastX > RightEnd - 10 && lastX < RightEnd + mPullrodWidth + 10){
                    scrollType = PULL_ROD_RIGHT;
                }else{
                    scrollType = SCROLL_SCALE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                // lastX is updated before the 80 ms check. Movement in the first 80 ms after a
                // press is therefore dropped rather than applied later.
                lastX = event.getX();
                if(scrollType == SCROLL_SCALE){
                    if (System.currentTimeMillis() - downMillis < 80){
                        return true;
                    }
                    // Converts pixels to seconds and moves the middle the opposite way, so
                    // dragging right shows earlier time. The middle is then clamped to -3600 ..
                    // 90000, the same hour of margin that drawScales keeps.
                    dx = dx / mSecondMargin;
                    mMiddleTimeInSeconds = mMiddleTimeInSeconds - dx;
                    mMiddleTimeInSeconds = mMiddleTimeInSeconds > 24*60*60 + 3600 ?
                            24*60*60 + 3600:mMiddleTimeInSeconds;
                    mMiddleTimeInSeconds = mMiddleTimeInSeconds < -3600 ? -3600:mMiddleTimeInSeconds;
                }else if(scrollType == PULLP_ROD_LEFT){
                    // The new backward offset is accepted only if it stays above -23 s and leaves
                    // room for the minimum span below +23 s. The forward edge is then pushed to
                    // keep the span between min and max. For example, with max 30 and edges
                    // -15/+15, dragging to -17 pulls the forward edge to +13.
                    dx = mBackwardSeconds + dx/mSecondMargin;
                    if(dx > -23 && dx + mMinRange < 23){
                        mBackwardSeconds = dx;
                        if(mforwardSeconds - mBackwardSeconds > mMaxRange){
                            mforwardSeconds = mBackwardSeconds + mMaxRange;
                        }
                        if(mforwardSeconds - mBackwardSeconds < mMinRange){
                            mforwardSeconds = mBackwardSeconds + mMinRange;
                        }
                    }
                }else{
                    // Mirror of the left rod: the forward offset is limited to below +23 s, and
                    // the backward edge follows to keep the span within min and max.
                    dx = mforwardSeconds + dx/mSecondMargin;
                    if(dx < 23 && dx - mMinRange > -23){
                        mforwardSeconds = dx;
                        if(mforwardSeconds - mBackwardSeconds > mMaxRange){
                            mBackwardSeconds = mforwardSeconds - mMaxRange;
                        }
                        if(mforwardSeconds - mBackwardSeconds < mMinRange){
                            mBackwardSeconds = mforwardSeconds - mMinRange;
                        }
                    }
                }
                // Reports the live window while dragging, as calendars that are not rounded.
                Calendar fromD = translateSecondsTimeToDate(mMiddleTimeInSeconds + mBackwardSeconds);
                Calendar toD = translateSecondsTimeToDate(mMiddleTimeInSeconds + mforwardSeconds);
                if (mListener != null) {
                    mListener.onDisPlayTimeChange(fromD, toD);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A press shorter than 300 ms that moves less than 10 px counts as a tap. The
                // tapped x is converted back to seconds. Taps outside the picked window leave the
                // play time unchanged and do not report.
                if(System.currentTimeMillis() - downMillis < 300 && Math.abs(downX - event.getX()) < 10){
                    float seconds = mLeftTimeInSeconds + event.getX() / mSecondMargin;
                    if(seconds < mMiddleTimeInSeconds + mBackwardSeconds || seconds > mMiddleTimeInSeconds + mforwardSeconds){
                        break;
                    }
                    mPlayTime = seconds;
                    if (mListener != null){
                        mListener.onResetPlayTime(translateSecondsTimeToDate(seconds));
                    }
                }else {
                    // Any longer press or drag ends the pick and reports the final window, even
                    // when nothing moved.
                    if (mListener != null) {
                        Calendar from = translateSecondsTimeToDate(mMiddleTimeInSeconds + mBackwardSeconds);
                        Calendar to = translateSecondsTimeToDate(mMiddleTimeInSeconds + mforwardSeconds);
                        mListener.onPickFinish(from, to);
                    }
                }
                break;
            default:
                break;
        }
        calculateValues();
        invalidate();
        return true;
    }



    private Calendar translateSecondsTimeToDate(float s){
        float timeInSeconds = s;
        // Inverse of transformDateToSeconds for one day either side of the reference day. For
        // example, -10 gives the previous day at 23:59:50, and 86410 gives the next day at
        // 00:00:10. The reference calendar is cloned so it is never changed.
        Calendar c = mDateToSet != null ? (Calendar)mDateToSet.clone() : Calendar.getInstance();
        if (timeInSeconds < 0){
            c.add(Calendar.DATE, -1);
            timeInSeconds += 24 * 3600;
        }else if(timeInSeconds > 24 * 3600){
            c.add(Calendar.DATE, 1);
            timeInSeconds -= 24 * 3600;
        }

        int hoursOfDay = (int)(timeInSeconds / 3600);
        int minutesOfhour = (int)((timeInSeconds % 3600)/60);
        int secondsOfMinute = (int)(timeInSeconds % 60);
        // Milliseconds come from the fractional part, e.g. 12.25 s gives 250.
        int mimiseconds = (int)((timeInSeconds*1000) % 1000);
        c.set(Calendar.HOUR_OF_DAY, hoursOfDay);
        c.set(Calendar.MINUTE, minutesOfhour);
        c.set(Calendar.SECOND, secondsOfMinute);
        c.set(Calendar.MILLISECOND, mimiseconds);
        return c;
    }

    public void setColorCapture(TimeSeeker.ColorCapture colorCapture) {
        mColorCapture = colorCapture;
    }

    public interface OnStatusChangeListener {
        /**
         * onDisPlayTimeChange fires on every move, onPickStart on every press, onPickFinish after
         * a drag or a programmatic reposition, and onResetPlayTime after a tap inside the window.
         */
        void onDisPlayTimeChange(Calendar f, Calendar t);
        void onPickStart();
        void onPickFinish(Calendar f, Calendar t);
        void onResetPlayTime(Calendar time);
    }

    /**
     * To make the view get the start time and end time after picking a time range.
     *
     * @param listener Listener interface
     */
    public void setOnStatusChangeListener(OnStatusChangeListener listener){
        mListener = listener;
    }

    /**
     * Give the boundary limitation for the pick range.
     * @param maxRange in seconds. 30s as default.
     * @param minRange in seconds. 6s as default.
     */
    public void setBoundaryValueOfPickRange(int maxRange, int minRange){
        // No checks are made here. The 23 s bounds on the rods in onTouchEvent apply regardless of
        // these values.
        mMaxRange = maxRange;
        mMinRange = minRange;
    }
}
