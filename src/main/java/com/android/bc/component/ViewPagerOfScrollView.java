/*
 * Pager that tells a tap from a drag and shares drags with a vertically scrolling parent. On
 * release, onInterceptTouchEvent takes the event only when travel since the down reached the touch
 * slop. dispatchTouchEvent asks the parent not to intercept while a move is mostly horizontal.
 */
package com.android.bc.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ViewPagerOfScrollView extends ViewPager {

    private static final String TAG = "ViewPagerOfScrollView";

    private float mXDownIntercept = 0;
    private float mYDownIntercept = 0;
    private float mXUpIntercept = 0;
    private float mYUpIntercept = 0;
    private int mMaxDistanceOfClick;
    private float mXDownDispatch;
    private float mYDownDispatch;
    private float mXMoveDispatch;
    private float mYMoveDispatch;

    public ViewPagerOfScrollView(Context context) {
        super(context);
        initData(context);
    }

    public ViewPagerOfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        // Scaled touch slop in pixels, the smallest down-to-up distance treated as a drag.
        mMaxDistanceOfClick = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mXDownIntercept = ev.getRawX();
            mYDownIntercept = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mXUpIntercept = ev.getRawX();
            mYUpIntercept = ev.getRawY();
            float deltaX = Math.abs(mXUpIntercept - mXDownIntercept);
            float deltaY = Math.abs(mYUpIntercept - mYDownIntercept);
            // Distance from down to up; a 6 by 8 px offset gives 10, which meets a slop of 8 and
            // is intercepted.
            float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            return distance >= mMaxDistanceOfClick;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The event is dispatched before the parent request below, so that request affects later
        // events.
        boolean handled = super.dispatchTouchEvent(ev);

        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            mXDownDispatch = ev.getRawX();
            mYDownDispatch = ev.getRawY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            mXMoveDispatch = ev.getRawX();
            mYMoveDispatch = ev.getRawY();
            float deltaX = Math.abs(mXMoveDispatch - mXDownDispatch);
            float deltaY = Math.abs(mYMoveDispatch - mYDownDispatch);
            // Horizontal travel must exceed vertical; 20 across and 25 down (ratio 1.25) lets the
            // parent intercept.
            if(deltaX != 0 && deltaY/deltaX < 1){
                getParent().requestDisallowInterceptTouchEvent(true);
            }else{
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

}
