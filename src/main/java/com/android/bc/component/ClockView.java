/*
 * Draws an analog clock face with hour, minute and second hands and a digital time string under
 * it, showing the local clock shifted by offsets that setTime stores. Each hand is drawn into its
 * own view-sized off-screen bitmap, which is cleared and rotated on every frame and then drawn
 * onto the view canvas. startTimer posts an invalidate to the UI handler once a second, so onDraw
 * runs again and recomputes the time. onSizeChanged must run before onDraw, because it creates the
 * bitmaps and the geometry that onDraw uses. When the computed hour of day differs from the stored
 * one, onDraw calls the registered listener.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ClockView extends View
{
    /**
     * Callback that onDraw invokes when the displayed hour of day moves to a new value.
     */
    public interface onHourChangeListener
    {
        void onHourChanged();
    }

    private final static int DEFAULT_SIZE = 400;
    private final static int MARK_WIDTH = 8;
    private final static int MARK_LENGTH = 20;
    private final static int MARK_GAP = 12;
    private final static int HOUR_LINE_WIDTH = 10;
    private final static int MINUTE_LINE_WIDTH = 6;
    private final static int SECOND_LINE_WIDTH = 4;

    /**
     * These colors are read only by init, so changing the fields after construction does not
     * change the paints.
     */
    private int mCircleColor       = Color.parseColor("#F2F2F2");
    private int mHourColor         = Color.parseColor("#666666");
    private int mMinuteColor       = Color.parseColor("#666666");
    private int mSecondColor       = Color.parseColor("#ff9966");
    private int mQuarterMarkColor  = Color.parseColor("#B5B5B5");
    private int mMinuteMarkColor   = Color.parseColor("#EBEBEB");
    /**
     * When true, each hand also draws a filled disc at the center on its own bitmap.
     */
    private boolean isDrawCenterCircle = false;

    private Paint mTextPaint;
    private Paint circlePaint;
    private Paint circleStrokePaint;
    private Paint markPaint;
    private Paint hourPaint;
    private Paint minutePaint;
    private Paint secondPaint;

    /**
     * One view-sized ARGB bitmap per hand, recreated on every size change; each canvas draws into
     * the bitmap it is paired with.
     */
    private Bitmap hourBitmap;
    private Canvas hourCanvas;
    private Bitmap minuteBitmap;
    private Canvas minuteCanvas;
    private Bitmap secondBitmap;
    private Canvas secondCanvas;

    private int radius;
    private int centerX;
    private int centerY;
    private int minuteLineLength;
    private int hourLineLength;
    private int secondLineLength ;
    /**
     * Values from the most recent onDraw; the getters return these, not the current instant.
     */
    private int mHour12;
    private int mHourOfDay;
    private int mMinute;
    private int mSecond;

    private boolean mIs12hoursFormat;
    private onHourChangeListener mListener;
    private Calendar mCalendar;
    /**
     * Offsets from the local clock, set by setTime and zeroed by syncTime; onDraw applies only the
     * hour, minute and second offsets, and the date offsets are only read through getters.
     */
    private int mHourInterval;
    private int mMinuteInterval;
    private int mSecondInterval;
    private int mYearInterval;
    private int mMonthInterval;
    private int mDayInterval;

    public int getMinute()
    {
        return mMinute;
    }

    public int getHour12()
    {
        return mHour12;
    }

    public int getSecond()
    {
        return mSecond;
    }

    public int getHourOfDay()
    {
        return mHourOfDay;
    }

    public int getMinuteInterval()
    {
        return mMinuteInterval;
    }

    public int getHourInterval()
    {
        return mHourInterval;
    }

    public int getSecondInterval()
    {
        return mSecondInterval;
    }

    public int getYearInterval() { return mYearInterval; }

    public int getMonthInterval() { return mMonthInterval; }

    public int getDayInterval() { return mDayInterval; }

    public ClockView(Context context)
    {
        super(context);

        init();
    }

    public ClockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // Example: a 400x300 view gives radius 300/2 - 40 = 110, an hour hand of 55 and minute and
        // second hands of 330/4 = 82 with integer division.
        radius = Math.min(w, h) / 2 - 40;

        hourLineLength = radius / 2;
        minuteLineLength = radius * 3 / 4;
        secondLineLength = radius * 3 / 4;

        // The bitmaps match the view size, so they can be drawn at 0,0 and each hand rotates about
        // the same center.
        hourBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        hourCanvas = new Canvas(hourBitmap);

        minuteBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        minuteCanvas = new Canvas(minuteBitmap);

        secondBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        secondCanvas = new Canvas(secondBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Draw the background round
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        canvas.drawCircle(centerX, centerY, radius, circleStrokePaint);

        // A fresh calendar is taken each frame and the offsets are added to it; Calendar.add
        // carries overflow, so 10:50:00 plus 15 minutes gives 11:05:00.
        mCalendar = Calendar.getInstance();

        // Sync the time to device's
        mCalendar.add(Calendar.HOUR, mHourInterval);
        mCalendar.add(Calendar.MINUTE, mMinuteInterval);
        mCalendar.add(Calendar.SECOND, mSecondInterval);

        // This compares against the previous frame's hour because mHourOfDay is updated only
        // below; it starts at 0, so the first draw also fires unless the hour is 0.
        if (mHourOfDay != mCalendar.get(Calendar.HOUR_OF_DAY))
        {
            mListener.onHourChanged();
        }

        // HOUR is 0 to 11, so twelve o'clock shows as 00 in the 12-hour text and gives a hand
        // angle of 0.
        mHour12 = mCalendar.get(Calendar.HOUR);                 // 12小时格式
        int ampm = mCalendar.get(Calendar.AM_PM);              // 0 = AM,1 =PM
        mMinute = mCalendar.get(Calendar.MINUTE);
        mSecond = mCalendar.get(Calendar.SECOND);
        mHourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);     // 24小时格式

        // The 24-hour string is the default; in 12-hour format 14:05:09 becomes "02:05:09 pm".
        String sTime = String.format("%02d:%02d:%02d", mHourOfDay, mMinute, mSecond);

        if (mIs12hoursFormat)
        {
            if (ampm == 0)
            {
                sTime = String.format("%02d:%02d:%02d am", mHour12, mMinute, mSecond);
            }
            else
            {
                sTime = String.format("%02d:%02d:%02d pm", mHour12, mMinute, mSecond);
            }
        }

        // mTextPaint is centered, so the string sits centered under the dial with its baseline 30
        // px below the circle's bottom edge.
        canvas.drawText(sTime, centerX, centerY + radius + 30, mTextPaint);

        // 绘制时针，分针，秒针
        {
            hourCanvas.save();
            // The bitmap persists across frames, so without CLEAR the old hand positions would
            // pile up. save and restore keep the rotations from compounding from one frame to the
            // next.
            hourCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The hand is a line pointing straight up, so the rotation sets its direction: 30
            // degrees per hour plus 0.5 per minute, so 3:30 gives 90 + 15 = 105 degrees clockwise
            // from twelve.
            hourCanvas.rotate(mHour12 * 30 + mMinute * 0.5f, centerX, centerY);
            hourCanvas.drawLine(centerX, centerY, centerX, centerY - hourLineLength, hourPaint);

            if (isDrawCenterCircle)
            {
                hourCanvas.drawCircle(centerX, centerY, HOUR_LINE_WIDTH + 10, hourPaint);
            }

            hourCanvas.restore();
        }

        {
            minuteCanvas.save();
            minuteCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // 6 degrees per minute plus 0.1 per second, so 20 minutes 20 seconds gives 120 + 2 =
            // 122 degrees.
            minuteCanvas.rotate(mMinute * 6 + mSecond * 0.1f, centerX, centerY);
            minuteCanvas.drawLine(centerX, centerY, centerX, centerY - minuteLineLength, minutePaint);

            if (isDrawCenterCircle)
            {
                minuteCanvas.drawCircle(centerX, centerY, MINUTE_LINE_WIDTH + 6, minutePaint);
            }
            minuteCanvas.restore();
        }

        {
            secondCanvas.save();
            secondCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The second hand jumps in whole 6-degree steps, with no fraction of a second.
            secondCanvas.rotate(mSecond * 6, centerX, centerY);
            secondCanvas.drawLine(centerX, centerY, centerX, centerY - secondLineLength, secondPaint);

            if (isDrawCenterCircle)
            {
                secondCanvas.drawCircle(centerX, centerY, MINUTE_LINE_WIDTH +2, secondPaint);
            }
            secondCanvas.restore();
        }

        // The drawing order sets the stacking: the hour hand is at the bottom and the second hand
        // on top.
        canvas.drawBitmap(hourBitmap, 0, 0, null);
        canvas.drawBitmap(minuteBitmap, 0, 0, null);
        canvas.drawBitmap(secondBitmap, 0, 0, null);
    }

    Timer mTimer;
    TimerTask mTimerTask;

    /**
     * A second call while a timer exists does nothing. The task runs on the Timer's own thread, so
     * it posts invalidate to the UI handler; it starts at once and repeats every 1000 ms.
     */
    public void startTimer()
    {
        if (null == mTimer)
        {
            mTimer = new Timer();
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    GlobalApplication.getInstance().getUIHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            invalidate();
                        }
                    });
                }
            };
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    public void stopTimer()
    {
        // mTimer is nulled so the next startTimer builds a new Timer and task, since a cancelled
        // Timer cannot schedule again.
        if (null != mTimer)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Builds every paint once, taking colors and widths from the fields and constants at that
     * moment.
     */
    private void init()
    {
        mCalendar = Calendar.getInstance();

        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(30);
        mTextPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(mCircleColor);

        circleStrokePaint = new Paint();
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setStyle(Style.STROKE);
        circleStrokePaint.setColor(Color.parseColor("#cccccc"));

        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Style.FILL);
        markPaint.setStrokeCap(Cap.ROUND);
        markPaint.setStrokeWidth(MARK_WIDTH);

        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setColor(mHourColor);
        hourPaint.setStyle(Style.FILL);
        hourPaint.setStrokeCap(Cap.ROUND);
        hourPaint.setStrokeWidth(HOUR_LINE_WIDTH);

        minutePaint = new Paint();
        minutePaint.setAntiAlias(true);
        minutePaint.setColor(mMinuteColor);
        minutePaint.setStyle(Style.FILL);
        minutePaint.setStrokeCap(Cap.ROUND);
        minutePaint.setStrokeWidth(MINUTE_LINE_WIDTH);

        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(mSecondColor);
        secondPaint.setStyle(Style.FILL);
        secondPaint.setStrokeCap(Cap.ROUND);
        secondPaint.setStrokeWidth(SECOND_LINE_WIDTH);
    }

    /**
     * The 12-hour flag is only ever set true here, so a 24-hour setting leaves the previous value.
     * Example: device 09:10:05 against a local 08:55:50 gives +1 hour, -45 minutes and -45
     * seconds, and onDraw adds these back to reach 09:10:05.
     */
    public void setTime(BCSYSGeneral sysGeneral)
    {
        if (sysGeneral.mTimeFormat.getValue() == BCSYSGeneral.BC_TIME_FMT_E.OSD_TIME_12.getValue())
        {
            mIs12hoursFormat = true;
        }

        mCalendar = Calendar.getInstance();

        mHourInterval = sysGeneral.mHour - mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinuteInterval = sysGeneral.mMin - mCalendar.get(Calendar.MINUTE);
        mSecondInterval = sysGeneral.mSecond - mCalendar.get(Calendar.SECOND);

        mYearInterval = sysGeneral.mYear - mCalendar.get(Calendar.YEAR);
        // The extra -1 makes the offset zero when mMonth equals the month counted from 1, because
        // Calendar.MONTH counts from 0.
        mMonthInterval = sysGeneral.mMonth - mCalendar.get(Calendar.MONTH) - 1;
        mDayInterval = sysGeneral.mDay - mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * With zero offsets the next draw shows the local clock; the 12-hour flag is left unchanged.
     */
    public void syncTime()
    {
        mHourInterval = 0;
        mMinuteInterval = 0;
        mSecondInterval = 0;

        mYearInterval = 0;
        mMonthInterval = 0;
        mDayInterval = 0;
    }

    public void setTimeFormat(int value)
    {
        // Only the value 1 selects 12-hour format; any other value selects 24-hour.
        if (value == 1)
        {
            mIs12hoursFormat = true;
        }
        else
        {
            mIs12hoursFormat = false;
        }
    }

    /**
     * The listener is called from onDraw, on the UI thread.
     */
    public void setOnHourChangeListener(onHourChangeListener listener)
    {
        this.mListener = listener;
    }
}
