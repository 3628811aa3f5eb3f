package com.android.bc.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.bc.devicemanager.RemoteFileInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * This is a class that implements {@link TimeSeeker}
 * and holds the common part of the time seeker views
 * 
 */
public abstract class AbstractSeekBar extends View implements TimeSeeker {
    /**
     * The time in seconds which is mapped to the view center
     */
    protected float mCurrentTimeInSeconds = -Float.MAX_VALUE;

    /**
     * The current time date(may contain the date) of the view center
     */
    protected Calendar mCurrentDate;

    /**
     * The parent date i.e. the date to set
     */
    protected Calendar mDateToSet;

    /**
     * The file info list showed by this TimeSeeker
     */
    protected List<RemoteFileInfo> mFlies;

    /**
     * The pixel number for one minute
     */
    protected float mMinuteMargin = 50f;

    /**
     * Default factor for zoom feature
     */
    protected float mZoomFactor;

    /**
     * The pixel number for 1 hour
     */
    float mHourMargin;

    /**
     * Lin devide and base-line is different for different layout
     */
    protected float LINE_DEVIDE;
    
    /**
     * Indicate that whether is in seek process
     */
    private boolean onSeek;

    /**
     * Indicate that whether is in zoom(two-fingers) process
     */
    private boolean onZoom;

    /**
     * The lat x coordinate of the touch event.
     */
    private float mLastUnderX;

    /**
     * Indicate that whether the current touch point is on the lower part
     * (i.e. event.getY() >= LINE_DEVIDE)
     */
    private boolean onUnderTouch;

    /**
     * Record the time when the one finger is down,
     * for determining the one-click event
     */
    private long downTime;

    /**
     * Record the x coordinate of one finger when it's down for determine the
     * horizontal movement
     */
    private float downX;

    /**
     * Record the previous x coordinate so that the scrolled distance of from
     * last event to the present could be inferred
     */
    private float lastMoveX;

    /**
     * Record the lastDistance of two fingers when the onZoom begins, so that
     * the change in the distance of two fingers could be
     * used to determine whether the two fingers is moving away or moving close
     */
    private float lastEventDistant;

    /**
     * The time(seconds) recorded when the finger goes down,
     * restored after the user zoom-in or zoom-out the view
     */
    private float lastDowntime;

    /**
     * Indicate that whether the current touch point is on the upper part
     * (i.e. event.getY() < LINE_DEVIDE)
     */
    private boolean isUpperArea = false;

    /**
     * The base line paint color
     */
    protected int mTintColor = Color.BLACK;

    /**
     * Listener for listening time value change
     */
    private TimeValueChangeListener mListener;

    /**
     * ColorCapturer for getting specified color at specified time
     */
    protected ColorCapture mColorCapture;

    /**
     * Constructor
     * 
     * @param context
     *        See AttributeSet
     */
    public AbstractSeekBar(Context context) {
        super(context);
        init(null);
    }

    /**
     * Constructor
     * 
     * @param context
     *        See AttributeSet
     * @param attrs
     *        See AttributeSet
     */
    public AbstractSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Constructor
     * 
     * @param context
     *        See AttributeSet
     * @param attrs
     *        See AttributeSet
     * @param defStyleAttr
     *        See AttributeSet
     */
    public AbstractSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Set parent draw paint, layout paint and other paint attributes
     * @param attrs See AttributeSet
     */
    protected abstract void init(AttributeSet attrs);

    /**
     * Calculate some value for View drawing
     * This will be called after touch events and when the current time is set
     */
    protected abstract void calculateValues();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Saved so that a two-finger zoom can put the time back when the fingers lift.
            lastDowntime = mCurrentTimeInSeconds;
            onZoom = false;
            onSeek = true;
            downTime = System.currentTimeMillis();
            
            downX = event.getX();
            
            // Make sure whether the touch point is half top or half bottom
            if (event.getY() < LINE_DEVIDE)
            {
                isUpperArea = true;
                // The drag starts from the down point, so the first move carries only its own
                // offset.
                lastMoveX = downX;
                
                onUnderTouch = false;
                if(null != mListener)
                {
                    mListener.onSeekStart(mCurrentDate);
                }
            }
            else
            {
                isUpperArea = false;
                onUnderTouch = true;
                mLastUnderX = event.getX();
                // Only presses on the lower part are passed on to View.onTouchEvent.
                super.onTouchEvent(event);
            }
            break;
        case MotionEvent.ACTION_UP:
            onSeek = false;
            if (onZoom)
            {
                // restore the time from before zooming
                mCurrentTimeInSeconds = lastDowntime;
                updateCurrentTimeDate();
            }
            else
            {
                // A tap takes under 300 ms and moves less than 10 px horizontally between down and
                // up.
                if (System.currentTimeMillis() - downTime < 300 && Math.abs(event.getX() - downX) < 10)
                {// move < 10
                    if (isUpperArea)
                    {
                        // clicks on the upper part are ignored
                        break;
                    }
                    else
                    {
                    	// Inverse of getHourX: x is divided into hours and the one-hour offset is
                    	// removed. With mHourMargin 40, x = 440 gives (11 - 1) * 3600 = 36000 s,
                    	// i.e. 10:00.
                    	mCurrentTimeInSeconds = (mLastUnderX/mHourMargin - 1) * 3600 ;
                    	updateCurrentTimeDate();
                    }
                }
            }
            // A zoom gesture ends without the seek-finished or value-change callbacks.
            if (!onZoom)
            {
                if (null != mListener) {
                    mListener.onSeekFinished(mCurrentDate);
                    mListener.onTimeValueChange(mCurrentDate);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
        	if (isUpperArea)
            {
                if (event.getPointerCount() == 2)
                {
                    onZoom = true;
                    float distanceX = event.getX(0) - event.getX(1);
                    float distanceY = event.getY(0) - event.getY(1);
                    float thisDistent = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                    // mZoomFactor scales each distance before it is compared with the previous
                    // one.
                    thisDistent *= mZoomFactor;
                    if (thisDistent > lastEventDistant)
                    {
                        // Each move event changes the scale by one pixel per minute, however far
                        // the fingers travel, and keeps it within 10 to 100.
                        mMinuteMargin = mMinuteMargin + 1 < 100 ? (mMinuteMargin + 1) : 100;
                    }
                    else
                    {
                        mMinuteMargin = mMinuteMargin - 1 > 10 ? (mMinuteMargin - 1) : 10;
                    }
                    lastEventDistant = thisDistent;
                }
                else
                {
                    if (onZoom)
                    {
                        // Once a zoom has started, single-finger moves are ignored until the
                        // finger lifts, so releasing one finger does not pan.
                        return true;
                    }
                    float moveX = event.getX() - lastMoveX;
                    // Dragging right moves time back. At the default 50 px per minute one pixel is
                    // one second; at 100 it is half a second. Each step is rounded to whole
                    // seconds.
                    mCurrentTimeInSeconds -= Math.round(50 / mMinuteMargin * moveX);
                    lastMoveX = event.getX();
                }
            }
            else
            {
            	float lastmoveX = event.getX();
            	// The lower part scrolls the other way: dragging right moves time forward by one
            	// hour per mHourMargin pixels.
            	mCurrentTimeInSeconds += (lastmoveX-mLastUnderX)/mHourMargin * 3600;  //每小时的像素点为mHourMargin
            	mLastUnderX = lastmoveX;
            }

            // update the current time date
            updateCurrentTimeDate();
            if (null != mListener) {
                mListener.onTimeValueChange(mCurrentDate);
            }
            
            break;
        }
        // Runs after every touch action, including down and up.
        calculateValues(); // calculate corresponding params wrt onTouch event
        invalidate();
        
        return true;
    }
    
    /**
     * Return the x coordinate for the input date(time)
     * @param c the input Calendar
     * @return The x coordinate calculated; <br>
     *         the corresponding coordinate would be 0 for
     *         23:00 of the day before {@link #mDateToSet}
     */
    protected float getHourX(Calendar c)
    {
    	// Any day difference other than 0 or -1 is treated as the next day.
    	float numHour=0.0f;
    	
        {
            // Only compare the day of month and hour
            if (dayDiff(c) == 0) 
            {
            	//In the same day
                numHour = c.get(Calendar.HOUR_OF_DAY)+c.get(Calendar.MINUTE)/60f;
            }
            else if (dayDiff(c) == -1)
            {
            	// It's Yesterday
                numHour = c.get(Calendar.HOUR_OF_DAY)+ c.get(Calendar.MINUTE)/60f -24;
            }
            else 
            {
            	// It's Tomorrow
                numHour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE)/60f +24;
            }
        }
        
        // With mHourMargin 40, 10:30 on the set day gives (10.5 + 1) * 40 = 460, and 23:00 the day
        // before gives 0.
        return (numHour+1)*mHourMargin; // offset by one hour unit
    }

    /**
     * Update the current time date value by {@link #mCurrentTimeInSeconds}
     */
    protected void updateCurrentTimeDate() {
        // keep the time within one hour before and after the day
        if (mCurrentTimeInSeconds > 25 * 60 * 60) {
            mCurrentTimeInSeconds = 25 * 60 * 60;
        }

        if (mCurrentTimeInSeconds < -1 * 60 * 60) {
            mCurrentTimeInSeconds = -1 * 60 * 60;
        }

        float temp = mCurrentTimeInSeconds;
        int dayVal = mDateToSet.get(Calendar.DAY_OF_MONTH);
        // Negative seconds belong to the previous day: -1800 becomes 84600 on day - 1, i.e. 23:30.
        if (temp < 0) {
            temp += 86400;
            dayVal--;
        }
        int hour = (int) (temp) / (60 * 60);
        // The clamp allows up to 90000 s, which gives hour 25; that wraps to 01:00 on day + 1.
        if (hour > 23) {
            hour -= 24;
            dayVal++;
        }
        int min = ((int) temp % (60 * 60)) / 60;
        int sec = (int) temp % 60;
        mCurrentDate.set(Calendar.YEAR, mDateToSet.get(Calendar.YEAR));
        mCurrentDate.set(Calendar.MONTH, mDateToSet.get(Calendar.MONTH));
        // dayVal can be 0 or one past the last day of the month. This relies on mCurrentDate being
        // lenient so the date rolls into the adjacent month.
        mCurrentDate.set(Calendar.DAY_OF_MONTH, dayVal);
        mCurrentDate.set(Calendar.HOUR_OF_DAY, hour);
        mCurrentDate.set(Calendar.MINUTE, min);
        mCurrentDate.set(Calendar.SECOND, sec);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.bc.component.TimeSeeker#setFilesInfo(java.util
     * .List, java.util.Calendar)
     */
    @Override
    public void setFilesInfo(List<RemoteFileInfo> fileInfo, Calendar dateToSet) {
        this.mDateToSet = dateToSet;
        this.mFlies = fileInfo;
        if(null != mFlies)
        {
            // The lookups below return the first match in list order, so they depend on this sort.
            Collections.sort(mFlies);
        }
        invalidate();
    }

    /*
     * (non-Javadoc)
     * @see com.android.bc.component.TimeSeeker#getCurrentTimeDate()
     */
    @Override
    public Calendar getCurrentTimeDate() {
        return (Calendar) mCurrentDate;
    }
    
    /*
     * (non-Javadoc)
     * @see com.android.bc.component.TimeSeeker#setCurrentTime(java.util.Calendar)
     */
    @Override
    public void setCurrentTime(Calendar currentTime) {
    	// update the current time date only when the user is not seeking
        if(!onSeek)
        {
            if (null != mListener) {
                mListener.onTimeValueChange(currentTime);
            }
            // Cloned so that later changes to the caller's Calendar do not move the view.
            mCurrentDate = (Calendar) currentTime.clone();
            resetCurrentTime();
            calculateValues();
            invalidate();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.android.bc.component.TimeSeeker#getScaleMarginPerMinute()
     */
    @Override
    public float getScaleMarginPerMinute() {
        return mMinuteMargin;
    }

    @Override
    public void setScaleMarginPerMinute(float pixelPerMinute) {
        // Not clamped here, unlike the 10 to 100 range kept by the zoom gesture.
        this.mMinuteMargin = pixelPerMinute;
    }

    /**
     * Calculate the corresponding time seconds(i.e. 0:00 - > 0 seconds, 1:00 ->
     * 60^2 seconds) by the input date(time, 24-h mode) relative to the day
     * of {@link #mDateToSet}
     * 
     * @param c
     *        The input date(time)
     * @return
     *        The transformed time seconds, 0 if <code>c</code> is null
     */
    protected float transformDateToSeconds(Calendar c) {
        if (c == null) {
            return 0;
        }
        int dayVal = dayDiff(c);
        // A date one day earlier gives negative seconds: 23:30 yesterday is -86400 + 84600 =
        // -1800.
        int addHour = dayVal * 24 * 60 * 60;
        float totalTime = c.get(Calendar.SECOND) + c.get(Calendar.MINUTE) * 60
                + c.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + addHour;
        return totalTime;
    }

    /**
     * Number of calendar days from the day of {@link #mDateToSet} to the day of <code>c</code>
     */
    private int dayDiff(Calendar c) {
        // Both midnights are clones of mDateToSet, so they share its time zone and its leftover
        // milliseconds, which cancel out in the difference.
        Calendar a = (Calendar) mDateToSet.clone();
        a.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Calendar b = (Calendar) mDateToSet.clone();
        b.set(b.get(Calendar.YEAR), b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Rounding absorbs the 23- and 25-hour days at daylight-saving changes.
        return (int) Math.round((a.getTimeInMillis() - b.getTimeInMillis()) / 86400000d);
    }

    /**
     * Copy the time seconds as {@link #transformDateToSeconds} did
     */
    protected void resetCurrentTime() {
        mCurrentTimeInSeconds = transformDateToSeconds(mCurrentDate);
    }

    /**
     * Set the base line paint color
     * @param color the color value
     */
    public void setTintColor(int color) {
        this.mTintColor = color;
    }

    /**
     * Find out the recorded file that contains {@link #mCurrentDate}
     * @return The containing {@link RemoteFileInfo}, or <code>null</code>
     *         if none exists
     */
    @Override
    public RemoteFileInfo getCurrentTimeFileInfo() {
        // Requires setFilesInfo to have been called with a non-null list. The bounds are strict,
        // so a time exactly at a file's start or end matches no file.
        for (RemoteFileInfo f : mFlies) {
            if (mCurrentDate.getTimeInMillis() < f.getFileEndTime().getTimeInMillis()) {
                if(mCurrentDate.getTimeInMillis() > f.getFileStartTime().getTimeInMillis())
                {
                    return f;
                }
            }

        }
        return null;
    }

    /**
     * To see whether there exist recorded time date that contains {@link #mCurrentDate}
     * @return <code>true</code> iff exist
     */
    @Override
    public boolean getIsCurTimeHasFile() {
        for (RemoteFileInfo f : mFlies) {
            if (mCurrentDate.getTimeInMillis() < f.getFileEndTime().getTimeInMillis()) {
                if (mCurrentDate.getTimeInMillis() > f.getFileStartTime().getTimeInMillis()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Find out the next recorded time date relative to {@link #mCurrentDate}
     * @return The next record {@link RemoteFileInfo}, or <code>null</code>
     *         if no more recorded video exist
     */
    @Override
    public RemoteFileInfo getNextFileFileInfo() {
        // Returns the first file in list order whose start is strictly after the current time.
        for (RemoteFileInfo f : mFlies) {
            if (mCurrentDate.getTimeInMillis() < f.getFileStartTime().getTimeInMillis()) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void setOnTimeValueChangeListener(TimeValueChangeListener l) {
        mListener = l;
    }
    
    @Override
    public void setColorCapture(ColorCapture colorCapture)
    {
        mColorCapture = colorCapture;
    }
}
