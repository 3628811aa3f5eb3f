/*
 * Shows a live bitrate in a text view, polling the native layer once per second while polling is
 * switched on. setIsGetBitRateOpen starts or stops a runnable that reposts itself through the
 * view's handler. Each run reads the total bitrate, formats it and sends it as a message, and the
 * handler writes it into the text. The mIsGetBitRateOpen flag is the shared state: the runnable
 * keeps rescheduling only while it is true.
 */
package com.android.bc.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.JniAPI;

/**
 * This class is used to display the liveview bitrate data,
 */

public class BitRateBar extends RelativeLayout {


    private TextView mBitRateText;

    private Context mContext;

    private BitHandle mHandler;

    class GetBitRateRunnable implements Runnable {

        @Override
        public void run() {
            // The flag is checked on each run, so clearing it stops the loop even when one run is
            // already queued.
            synchronized (mIsGetBitRateOpen) {
                if (mIsGetBitRateOpen) {
                    long bitrate = JniAPI.nativeGetTotalBitrate();
                    // Divides by 1024 and keeps two decimals, e.g. 2048 gives "2.00 kbps"; the
                    // decimal mark follows the default locale.
                    String bitrateString = String.format("%.2f kbps", (float) bitrate / 1024);
                    // BitHandle never inspects the code 100; it uses only obj, the formatted
                    // string.
                    mHandler.sendMessage(mHandler.obtainMessage(100, bitrateString));
                    mHandler.postDelayed(this, 1000);
                }
            }

        }
    }

    private GetBitRateRunnable mGetBitRateRunnable;

    private Thread mTimeThread;

    private Boolean mIsGetBitRateOpen = false;

    public Boolean getIsGetBitRateOpen() {
        return mIsGetBitRateOpen;
    }

    /**
     * Opening when already open returns early, so only one polling loop runs; otherwise pending
     * posts are removed before a single new post. The flag is stored at the end of the block, so
     * when this is called on the handler's thread, the posted run sees it as true. Closing clears
     * the flag and removes pending posts.
     */
    public void setIsGetBitRateOpen(Boolean isGetBitRateOpen) {
        synchronized (mGetBitRateRunnable) {
            if (isGetBitRateOpen) {
                if (getIsGetBitRateOpen()) {
                    return;
                } else {
                    mHandler.removeCallbacks(mGetBitRateRunnable);
                    mHandler.post(mGetBitRateRunnable);
                }
            } else {
                mIsGetBitRateOpen = false;
                mHandler.removeCallbacks(mGetBitRateRunnable);
            }
            mIsGetBitRateOpen = isGetBitRateOpen;
        }
    }

    private LayoutInflater mLayoutInflater;

    private static final String TAG = "BitRateBar";

    /**
     * Constructor
     *
     * @param context context
     */
    public BitRateBar(Context context) {
        super(context);
        mContext = context;
        findViews();
    }

    /**
     * Constructor
     *
     * @param context      context
     * @param attributeSet attributeSet
     */
    public BitRateBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        findViews();
    }

    /**
     * Constructor
     *
     * @param context      context
     * @param attributeSet attributeSet
     * @param styleResId   styleResId
     */
    public BitRateBar(Context context, AttributeSet attributeSet, int styleResId) {
        super(context, attributeSet, styleResId);
        mContext = context;
        findViews();
    }

    /**
     * Function: init the ui elements
     */
    public void findViews() {

        // Created without a looper argument, so it runs on the looper of the thread that builds
        // the view, normally the UI thread, where setText is allowed.
        mHandler = new BitHandle();

        mLayoutInflater = LayoutInflater.from(mContext);
        RelativeLayout rootView = (RelativeLayout) mLayoutInflater.inflate(R.layout.liveview_bitrate_bar, null, false);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, rootParams);

        mBitRateText = (TextView) rootView.findViewById(R.id.preview_bitrate_bar_text);

        // This must exist before setIsGetBitRateOpen is called, because that method locks on it.
        mGetBitRateRunnable = new GetBitRateRunnable();
    }

    @SuppressLint("HandlerLeak")
    public class BitHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            mBitRateText.setText((String) msg.obj);
        }
    }

    public TextView getBitRateText() {
        return mBitRateText;
    }

}
