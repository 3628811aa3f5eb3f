/*
 * Forwards visibility changes of this layout to one optional listener, which receives only the new
 * visibility value. Changes reported for ancestors are filtered out, so the listener hears only
 * about this view's own visibility.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the changes of its own visibility.
 */
public class ListenVisibilityRelativeLayout extends RelativeLayout {

    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    public ListenVisibilityRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also runs when an ancestor's visibility changes. The identity check
        // keeps those calls away from the listener.
        if (changedView == this && mOnVisibilityChangedListener != null) {
            mOnVisibilityChangedListener.onVisibilityChanged(visibility);
        }
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
