/*
 * Decides per gesture whether this view or its children get the touch, measuring each move from
 * the raw down position. Once a move leans horizontal, a latch keeps later moves uninterrupted
 * until the next up or down.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that stops intercepting a gesture once it moves mostly
 * horizontally, so horizontally scrolling children keep receiving it
 * until the finger is lifted.
 */
public class HandleHorizonConflictScrollView extends ScrollView {

    private final static String TAG = "HandleHorizonConflictScrollView";

    /**
     * Raw screen coordinates from ACTION_DOWN; every move is measured against them.
     */
    private float mXDownIntercept = 0;
    private float mYDownIntercept = 0;
    private float mXUpIntercept = 0;
    private float mYUpIntercept = 0;

    /**
     * Latch set by the first horizontal-leaning move; cleared only on ACTION_DOWN or ACTION_UP.
     */
    private boolean mNotInterceptMoving = false;

    public HandleHorizonConflictScrollView(Context context) {
        super(context);
    }

    public HandleHorizonConflictScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandleHorizonConflictScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            mXDownIntercept = ev.getRawX();
            mYDownIntercept = ev.getRawY();
            mNotInterceptMoving = false;
            result = super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mXUpIntercept = ev.getRawX();
            mYUpIntercept = ev.getRawY();

            float xDiff = Math.abs(mXUpIntercept - mXDownIntercept);
            float yDiff = Math.abs(mYUpIntercept - mYDownIntercept);
            // Example: 20 px across and 25 px down gives 1.25, under 1.5, so the gesture is left
            // to children; 20 across and 40 down gives 2.0, so the ScrollView decides. A zero
            // xDiff skips the division and counts as vertical.
            if((xDiff != 0 && (yDiff / xDiff) < 1.5) || mNotInterceptMoving) {
                mNotInterceptMoving = true;
                return result;
            } else {
                result = super.onInterceptTouchEvent(ev);
            }
        } else if(ev.getAction() == MotionEvent.ACTION_UP) {
            if(mNotInterceptMoving) {
                mNotInterceptMoving = false;
                return result;
            } else {
                result = super.onInterceptTouchEvent(ev);
            }
        } else {
            // Other actions, such as cancel, leave the latch set until the next down.
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }
}
