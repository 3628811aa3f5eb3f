/*
 * A loading overlay with a description, a cancel image and an animation, kept on screen for at
 * least a minimum time (1000 ms by default). showWithContent sets the text, stops any earlier
 * timer, starts a new AtLeastLoadingRunnable thread and shows the overlay. hideAfterMinimumTime
 * asks a running timer to hide once its time is up, or hides at once if no timer runs. Any switch
 * to hidden runs the stored hide callback once, and the cancel image hides the overlay and stops
 * the timer.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

public class BaseCancelProgressbar extends BCLayout {

    private static final String TAG = "BaseCancelProgressbar";

    /**
     * Polling interval of the minimum-time timer, in milliseconds.
     */
    public static final int CHECK_INTERVAL = 10;
    /**
     * Read when a timer starts, so a new value applies only to later shows.
     */
    private int mAtLeastLoadingMills;
    /**
     * While true the overlay consumes touches so views beneath it get none.
     */
    private Boolean mIsProgressBarVisible = false;

    /**
     * Timer of the latest show; an earlier one is stopped before being replaced.
     */
    private AtLeastLoadingRunnable mAtLeastLoadingRunnable;

    //Layout
    private RelativeLayout mContainerLayout;
    private TextView mDescriptionView;
    private ImageView mCancelView;
    private ProgressSurfaceView mProgressAnimationSurfaceView;

    //Logic Runnable
    private Runnable mHideRunnable;

    public BaseCancelProgressbar(Context context) {
        super(context, R.layout.base_cancel_progress_layout);
    }

    public BaseCancelProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.base_cancel_progress_layout);
    }

    @Override
    public void findViews() {
        super.findViews();
        mContainerLayout = (RelativeLayout) mInflateLayout.findViewById(R.id.base_progress_container);
        mDescriptionView = (TextView) mInflateLayout.findViewById(R.id.base_progress_description);
        mCancelView = (ImageView) mInflateLayout.findViewById(R.id.base_progressbar_cancle_image);
        mProgressAnimationSurfaceView = (ProgressSurfaceView) mInflateLayout.findViewById(R.id.base_progressbar_animation);
        // Set here, after inflation, so setAtLeastLoadingMills must be called after construction
        // to take effect.
        mAtLeastLoadingMills = 1000;
    }

    @Override
    public void setListener() {
        super.setListener();

        mCancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Hiding also runs any stored hide callback; stopping the timer afterwards keeps
                // it from posting a hide of its own.
                setVisibility(View.GONE);

                if(mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
                    mAtLeastLoadingRunnable.stop();
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same touch-blocking rule as the visibility flag describes.
                return mIsProgressBarVisible;
            }
        });
    }

    public void showWithContent(String loadingContent) {
        setProgressBarDesText(loadingContent);
        // Stopping the old timer first means a hide it was asked to do won't close the new show
        // early.
        if(mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.stop();
        }

        mAtLeastLoadingRunnable = new AtLeastLoadingRunnable();
        Thread atLeastLoadingThread = new Thread(mAtLeastLoadingRunnable);
        atLeastLoadingThread.start();
        setVisibility(View.VISIBLE);
    }

    public void showWithContent(int loadingContentRes) {
        setProgressBarDesText(loadingContentRes);
        if(mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.stop();
        }

        mAtLeastLoadingRunnable = new AtLeastLoadingRunnable();
        Thread atLeastLoadingThread = new Thread(mAtLeastLoadingRunnable);
        atLeastLoadingThread.start();
        setVisibility(View.VISIBLE);
    }

    public void hideAfterMinimumTime() {
        hideAfterMinimumTime(null);
    }

    /**
     * The callback is stored before branching so both paths run it: directly through
     * setVisibility(GONE), or later when the timer posts its hide. If the overlay is already gone,
     * setVisibility does nothing and the callback waits for a later hide.
     */
    public void hideAfterMinimumTime(Runnable hideRunnable) {
        mHideRunnable = hideRunnable;
        if (mAtLeastLoadingRunnable!= null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.setHideViewAfterMinTime(true);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the callback first means no hide callback runs for this hide.
     */
    public void hideImmediately() {
        mHideRunnable = null;
        if (mAtLeastLoadingRunnable!= null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.stop();
        }
        setVisibility(View.GONE);
    }

    /**
     * Acts only on a real change, so repeated hides are no-ops and the hide callback cannot run
     * twice.
     */
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            switch (visibility) {
                case View.VISIBLE:
                    mProgressAnimationSurfaceView.setVisibility(VISIBLE);
                    mIsProgressBarVisible = true;
                    break;
                case View.INVISIBLE:
                    mProgressAnimationSurfaceView.setVisibility(INVISIBLE);
                    mIsProgressBarVisible = false;
                    break;
                case View.GONE:
                    mProgressAnimationSurfaceView.setVisibility(GONE);
                    mIsProgressBarVisible = false;
                    break;
                default:
                    break;
            }
            // The callback runs once on the first switch to invisible or gone and is then dropped.
            if (visibility != View.VISIBLE && mHideRunnable != null) {
                mHideRunnable.run();
                mHideRunnable = null;
            }
        }
    }


    public RelativeLayout getContainerLayout() {
        return mContainerLayout;
    }

    public TextView getDescripteView() {
        return mDescriptionView;
    }

    public ImageView getCancelView() {
        return mCancelView;
    }

    public void setProgressBarDesText(String progressDeString) {
        mDescriptionView.setText(progressDeString);
    }

    public void setProgressBarDesText(int stringRes) {
        mDescriptionView.setText(stringRes);
    }

    /**
     * The background resource is applied to the description text view.
     */
    public void setProgressBarContainerBg(int resid) {
        mDescriptionView.setBackgroundResource(resid);
    }

    /**
     * @param cancelView the mCancelView to set
     */
    public void setCancelView(ImageView cancelView) {
        this.mCancelView = cancelView;
    }

    /**
     * @return the mAtLeastLoadingMills
     */
    public int getAtLeastLoadingMills() {
        return mAtLeastLoadingMills;
    }

    /**
     * @param atLeastLoadingMills the mAtLeastLoadingMills to set
     */
    public void setAtLeastLoadingMills(int atLeastLoadingMills) {
        // A running timer has already computed its poll count, so this affects only later shows.
        this.mAtLeastLoadingMills = atLeastLoadingMills;
    }

    /**
     * @param containerLayout the mContainerLayout to set
     */
    public void setContainerLayout(RelativeLayout containerLayout) {
        this.mContainerLayout = containerLayout;
    }

    /**
     * @return the mDescriptionView
     */
    public TextView getDescriptionView() {
        return mDescriptionView;
    }

    /**
     * @param descriptionView the mDescriptionView to set
     */
    public void setDescriptionView(TextView descriptionView) {
        this.mDescriptionView = descriptionView;
    }

    /**
     * @return the mProgressAnimationSurfaceView
     */
    public ProgressSurfaceView getProgressAnimationSurfaceView() {
        return mProgressAnimationSurfaceView;
    }

    /**
     * @param progressAnimationSurfaceView the mProgressAnimationSurfaceView to set
     */
    public void setProgressAnimationSurfaceView(ProgressSurfaceView progressAnimationSurfaceView) {
        this.mProgressAnimationSurfaceView = progressAnimationSurfaceView;
    }

    /**
     * Counts down the minimum display time on a background thread; the flags are set from the UI
     * thread through stop and setHideViewAfterMinTime.
     */
    private class AtLeastLoadingRunnable implements Runnable {

        private boolean isStop = false;
        private boolean isHideViewAfterMinTime = false;

        @Override
        public void run() {
            // With 1000 ms this gives 100 polls of 10 ms; a value below 10 gives 0 polls and the
            // timer ends at once.
            int checkTimes = mAtLeastLoadingMills / CHECK_INTERVAL;

            while(checkTimes > 0) {
                if (isStop) {
                    break;
                }

                checkTimes--;
                try {
                    Thread.sleep(CHECK_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Hides only if a hide was requested during the wait and no stop came; the hide is
            // posted because views must change on the UI thread.
            if (isHideViewAfterMinTime && !isStop) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                });

            }

            // Marks the timer finished so later hideAfterMinimumTime calls hide directly instead
            // of waiting.
            isStop = true;
        }

        public boolean isStop() {
            return isStop;
        }

        public void stop() {
            isStop = true;
        }

        public boolean isHideViewAfterMinTime() {
            return isHideViewAfterMinTime;
        }

        public void setHideViewAfterMinTime(boolean isHideViewAfterMinTime) {
            this.isHideViewAfterMinTime = isHideViewAfterMinTime;
        }
    }
}
