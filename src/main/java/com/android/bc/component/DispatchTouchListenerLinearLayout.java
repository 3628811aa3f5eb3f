/*
 * A LinearLayout that passes each touch event reaching dispatchTouchEvent to an optional listener
 * before normal dispatch. The listener only observes, because its callback returns nothing. The
 * value returned is always the one from LinearLayout's own dispatch.
 */
package com.android.bc.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DispatchTouchListenerLinearLayout extends LinearLayout
{
    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public DispatchTouchListenerLinearLayout(Context context)
    {
        super(context);
    }

    public DispatchTouchListenerLinearLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DispatchTouchListenerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // When no listener is set, the layout behaves like a plain LinearLayout.
        if(null != mOnDispatchTouchEventListener)
        {
            mOnDispatchTouchEventListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener
    {
        void onDispatchTouchEvent(MotionEvent event);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener)
    {
        // Holds a single listener: a later call replaces the earlier one, and null removes it.
        this.mOnDispatchTouchEventListener = listener;
    }
}
