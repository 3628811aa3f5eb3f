package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose touch interception, except for down and up events, can be switched off with a flag.
 */
public class InterceptedListView extends ListView {

    private boolean interceptedFlag = false;

    public InterceptedListView(Context context) {
        super(context);
    }

    public InterceptedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptFlag = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            interceptFlag = super.onInterceptTouchEvent(ev);
        } else {
            if (!interceptedFlag) {
                interceptFlag = super.onInterceptTouchEvent(ev);
            }
        }
        return interceptFlag;
    }

    public boolean isInterceptedFlag() {
        return interceptedFlag;
    }

    /**
     * Sets whether interception of touch events other than down and up is suppressed.
     *
     * @param interceptedFlag true to stop this list from intercepting those events
     */
    public void setInterceptedFlag(boolean interceptedFlag) {
        this.interceptedFlag = interceptedFlag;
    }

}
