/*
 * Wraps a stream tip panel in the parent view. Tapping the close button records the time and hides
 * the panel. showTip then keeps the panel hidden for 300 seconds after that close, while still
 * updating the text. reset clears the record, so the next showTip can show the panel at once.
 */
package com.android.bc.player;

import android.view.View;
import android.widget.TextView;

import com.android.bc.R;

/**
 * 显示码流提示的面板，关闭后5分钟内不再显示
 */

public class PlayerStreamTip {
    private static final String TAG = "PlayerStreamTip";
    private View mTipContentView;

    private TextView mTipTextView;

    private View mTipCloseButton;

    /**
     * The value -1 means the panel was never closed; any value of 0 or less disables the
     * 300-second suppression.
     */
    private long mLastCloseMillis = -1;

    public PlayerStreamTip(View parentView) {
        mTipContentView = parentView.findViewById(R.id.player_stream_tip_content);

        initViews();
    }

    private void initViews() {
        mTipTextView = (TextView) mTipContentView.findViewById(R.id.player_stream_tip);

        mTipCloseButton = (View) mTipContentView.findViewById(R.id.player_stream_tip_button);

        mTipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is recorded before hiding, so a showTip within 300000 ms leaves the
                // panel hidden.
                mLastCloseMillis = System.currentTimeMillis();
                hideTip();
            }
        });
    }

    public void reset() {
        mLastCloseMillis = -1;
    }

    public void showTip(CharSequence tip) {
        if (mTipContentView != null) {
            if (mTipTextView != null && tip != null) {
                mTipTextView.setText(tip);
            }

            // For example, after a close at time t, a showTip at t+120 s only updates the text,
            // while one at t+300 s shows the panel and raises it above its siblings.
            if (mTipContentView.getVisibility() != View.VISIBLE
                    && (mLastCloseMillis <= 0 || System.currentTimeMillis() - mLastCloseMillis
                            >= 300 * 1000)) {
                mTipContentView.setVisibility(View.VISIBLE);
                mTipContentView.bringToFront();
            }
        }
    }

    /**
     * A hide made in code records no time, so it does not start the suppression.
     */
    public void hideTip() {
        if (mTipContentView != null) {
            mTipContentView.setVisibility(View.GONE);
        }
    }

    public boolean isVisiable() {
        return mTipContentView != null && mTipContentView.getVisibility() == View.VISIBLE;
    }

    public void setTextClickListener(View.OnClickListener listener) {
        if (mTipTextView != null) {
            mTipTextView.setOnClickListener(listener);
        }
    }
}
