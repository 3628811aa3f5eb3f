/*
 * Builds a horizontal row of minus button, label and plus button in code, taking the label from
 * the android:text layout attribute. Each button has a touch listener that reports a press on down
 * and a release on up or cancel to the single Listener, so a caller can act for as long as a
 * button is held. The listener must be set before the buttons are touched, since the touch
 * listener calls it without a null check.
 */
package com.android.bc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "-  label  +" control for PTZ zoom or focus (label: android:text); presses and releases go to the {@link Listener}.
 */
public class PTZZoomView extends LinearLayout {

    private TextView mMinusButton;

    private TextView mTextView;

    private TextView mAddButton;

    private Listener mListener;

    public PTZZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Only android:text is requested, so index 0 is that entry. The array is recycled right
        // after reading it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
        CharSequence text = a.getText(0);
        a.recycle();
        mMinusButton = createButton("-");
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(text);
        mAddButton = createButton("+");

        addView(mMinusButton);
        addView(mTextView);
        addView(mAddButton);

        mMinusButton.setOnTouchListener(new ButtonTouchListener(false));
        mAddButton.setOnTouchListener(new ButtonTouchListener(true));
    }

    private TextView createButton(String sign) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(sign);
        button.setTextSize(24);
        button.setClickable(true);
        // The minimum button size is 40dp in pixels, for example 120px at density 3.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        button.setMinWidth(size);
        button.setMinHeight(size);
        return button;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * An image background replaces the text sign, so the sign is cleared; the minus setter below
     * does the same.
     */
    public void setAddButtonBackgroundResource(int resId) {
        mAddButton.setBackgroundResource(resId);
        mAddButton.setText(null);
    }

    public void setMinusButonBackgroundResource(int resId) {
        mMinusButton.setBackgroundResource(resId);
        mMinusButton.setText(null);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
        mAddButton.setTextColor(color);
        mMinusButton.setTextColor(color);
    }

    /**
     * Routes down events and up or cancel events to the matching pair of Listener methods, chosen
     * by mIsAdd.
     */
    private class ButtonTouchListener implements View.OnTouchListener {

        private final boolean mIsAdd;

        ButtonTouchListener(boolean isAdd) {
            mIsAdd = isAdd;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (mIsAdd) {
                        mListener.onAddDown();
                    } else {
                        mListener.onMinusDown();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mIsAdd) {
                        mListener.onAddUp();
                    } else {
                        mListener.onMinusUp();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the clickable TextView still handles
            // it, including its pressed state.
            return false;
        }
    }

    public interface Listener {
        void onAddDown();

        void onAddUp();

        void onMinusDown();

        void onMinusUp();
    }
}
