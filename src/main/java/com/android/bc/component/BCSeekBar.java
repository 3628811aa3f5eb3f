/*
 * A SeekBar that ignores setPressed calls made outside its own touch handling, so the pressed look
 * changes only from touches on the bar itself.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BCSeekBar extends SeekBar {

    private static final String TAG = "SeekBarWrapper";
    /**
     * True only while super.onTouchEvent runs, letting setPressed through during that call alone.
     */
    private boolean acceptE;

    public BCSeekBar(Context context) {
        super(context);
    }

    public BCSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BCSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (acceptE) {
            super.setPressed(pressed);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        acceptE = true;
        boolean ret = super.onTouchEvent(event);
        acceptE = false;
        return ret;
    }
}
