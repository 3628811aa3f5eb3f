/*
 * Wraps a panel in the parent view that shows the online playable-time text. showTip sets the text
 * and reveals the panel, and hideTip hides it. The panel's close button hides it and then notifies
 * the optional listener, so a hide made in code never notifies anyone.
 */
package com.android.bc.player;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.bc.R;

/**
 * 显示在线可播放时间的面板
 */
public class PlayerOnlineTimeTip {
    private static final String TAG = "PlayerStreamTip";
    private View mTipContentView;

    private TextView mTipTextView;

    private View mTipCloseButton;

    private PlayerOnlineTimeTip.onHideListener mListener;

    public PlayerOnlineTimeTip(View parentView) {
        mTipContentView = parentView.findViewById(R.id.player_online_time_tip_content);

        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mTipTextView = (TextView)mTipContentView.findViewById(R.id.player_online_time_tip);

        mTipCloseButton = (View)mTipContentView.findViewById(R.id.player_online_time_button);

        mTipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTip();
                // The listener is optional; with none set, a click only hides the panel.
                if(null != mListener) {
                    mListener.onHideTip();
                }
            }
        });
    }

    /**
     * 显示在线时间提示面板
     * @param tip 需要显示的文字内容
     */
    public void showTip(CharSequence tip) {
        if(mTipContentView != null) {
            // A null tip keeps the previous text, but the panel is still shown.
            if(mTipTextView != null && tip != null) {
                mTipTextView.setText(tip);
            }

            // Visibility is only set when the panel is hidden, so repeated calls just refresh the
            // text.
            if(!isVisible()) {
                Log.d(TAG, " mTipContentView.setVisibility");
                mTipContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideTip() {
        Log.d(TAG, "hideTip");
        if(mTipContentView != null) {
            mTipContentView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        // Reports false when the panel view was not found.
        return mTipContentView != null && mTipContentView.getVisibility() == View.VISIBLE;
    }

    public void setListener(onHideListener listener) {
        this.mListener = listener;
    }

    public interface onHideListener {
        void onHideTip();
    }
}
