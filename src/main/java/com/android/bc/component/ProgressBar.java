package com.android.bc.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Progress bar for loading.
 */
public class ProgressBar extends BCLayout {
    /**
     * The constant CHECK_INTERVAL.
     */
    // The time interval between checks after Loading.
    // Better it to be divisible in mAtLeastLoadingMills to facilitate circulation of the number of times.
    public static final int CHECK_INTERVAL = 10;
    private static final String TAG = "ProgressBar";

    private RelativeLayout mContainerLayout;
    private TextView mDescriptionView;
    private ImageView mCancelView;
    private ProgressSurfaceView mProgressAnimationSurfaceView;

    // The minimum generation time from Loading.
    private int mAtLeastLoadingMills;
    private AtLeastLoadingRunnable mAtLeastLoadingRunnable;

    /**
     * The execution after the minimum generation time
     */
    private Runnable mHideRunnable;

    private Handler mUiHandler;


    // Whether touches on this view are consumed while it is shown.
    private Boolean mIsProgressBarVisible = false;

    /**
     * Instantiates a new Progress bar.
     *
     * @param context
     *            the context
     */
    public ProgressBar(Context context) {
        super(context, R.layout.base_cancel_progress_layout);
    }

    /**
     * Instantiates a new Progress bar.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.base_cancel_progress_layout);
    }

    @Override
    public void findViews() {
        super.findViews();
        mContainerLayout = (RelativeLayout) mInflateLayout.findViewById(R.id.base_progress_container);
        mDescriptionView = (TextView) mInflateLayout.findViewById(R.id.base_progress_description);
        mCancelView = (ImageView) mInflateLayout.findViewById(R.id.base_progressbar_cancle_image);
        // The cancel image starts hidden.
        mCancelView.setVisibility(GONE);
        mProgressAnimationSurfaceView = (ProgressSurfaceView) mInflateLayout.findViewById(R.id.base_progressbar_animation);

        // Initialize the variable
        mAtLeastLoadingMills = 1000;
        // Bound to the looper of the thread that runs findViews.
        mUiHandler = new Handler();

        setTouchListener();
        // Gives the view a tag from the start, which the timeout task compares against.
        setTag(System.currentTimeMillis() + "");
    }

    /**
     * Show with content.
     *
     * @param loadingContent the loading content
     */

    public void showWithContent(String loadingContent) {
        // A null text is ignored and nothing is shown.
        if (loadingContent == null) {
            Log.e(TAG, "(showWithContent) ---loadingContent is null");
            return;
        }
        setProgressBarDesText(loadingContent);
        // Stops the earlier wait so it cannot hide this newer show.
        if (mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.stop();
        }

        mAtLeastLoadingRunnable = new AtLeastLoadingRunnable();
        Thread atLeastLoadingThread = new Thread(mAtLeastLoadingRunnable);
        atLeastLoadingThread.start();

        setVisibility(View.VISIBLE);
        setTag(System.currentTimeMillis() + "");
    }

    /**
     * Show with content.
     *
     * @param loadingContent
     *            the loading content
     * @param timeoutMilli
     *            the timeout milli
     */
    public void showWithContent(String loadingContent, int timeoutMilli) {
        showWithContent(loadingContent);
        // Captured after the show has stamped a new tag, so the timeout belongs to this show only.
        final Object currentTag = getTag();

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (getTag() == null) {
                    Log.e(TAG, "(run) --- mTag is null");
                    return;
                }
                if (mUiHandler == null) {
                    Log.e(TAG, "(run) --- mUiHandler is null");
                    return;
                }
                // Any later show, or any change to VISIBLE, replaces the tag, so a stale timeout
                // from an earlier show does nothing.
                if (getTag().equals(currentTag)) {
                    if (getVisibility() == VISIBLE) {
                        // The TimerTask runs on the timer's own thread, so the hide is posted to
                        // the UI handler.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideImmediately();
                            }
                        });
                    }
                }
            }
        };
        timer.schedule(task, timeoutMilli);
    }

    /**
     * Show with content.
     *
     * @param loadingContentRes the loading content res
     */
    public void showWithContent(int loadingContentRes) {
        setProgressBarDesText(loadingContentRes);
        if (mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.stop();
        }

        mAtLeastLoadingRunnable = new AtLeastLoadingRunnable();
        Thread atLeastLoadingThread = new Thread(mAtLeastLoadingRunnable);
        atLeastLoadingThread.start();

        setVisibility(View.VISIBLE);
        setTag(System.currentTimeMillis() + "");
    }

    /**
     * Hide after minimum time.
     */
    public void hideAfterMinimumTime() {
        hideAfterMinimumTime(null);
    }

    /**
     * Hide after minimum time.
     *
     * @param task the task
     */
    public void hideAfterMinimumTime(Runnable task) {
        mHideRunnable = task;
        // The minimum time has not passed yet, so the hide is deferred to the wait thread and the
        // task runs when the view goes GONE.
        if (mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.setHideViewAfterMinTime(true);
        } else if (getVisibility() == View.GONE) {
            mHideRunnable = null;
            if (task != null) {
                task.run();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Hide immediately.
     */
    public void hideImmediately() {
        // Cleared first so a task queued by hideAfterMinimumTime does not run on an immediate
        // hide.
        mHideRunnable = null;
        if (mAtLeastLoadingRunnable != null && !mAtLeastLoadingRunnable.isStop()) {
            mAtLeastLoadingRunnable.stop();
        }
        setVisibility(View.GONE);
    }

    private void setTouchListener() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touches while the progress bar is shown.
                return mIsProgressBarVisible;
            }

        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current visibility returns early, so the tag is not refreshed and a
        // pending hide task does not run.
        if (getVisibility() == visibility) {
            return;
        }

        super.setVisibility(visibility);

        switch (visibility) {
            case View.VISIBLE:
                mProgressAnimationSurfaceView.setVisibility(View.VISIBLE);
                mIsProgressBarVisible = true;
                setTag(System.currentTimeMillis() + "");
                break;
            case View.INVISIBLE:
                mProgressAnimationSurfaceView.setVisibility(View.INVISIBLE);
                mIsProgressBarVisible = false;
                break;
            case View.GONE:
                mProgressAnimationSurfaceView.setVisibility(View.GONE);
                mIsProgressBarVisible = false;
                break;
            default:
                break;
        }
        // The pending hide task runs once on any change away from VISIBLE and is then cleared.
        if (visibility != View.VISIBLE && mHideRunnable != null) {
            mHideRunnable.run();
            mHideRunnable = null;
        }
    }

    /**
     * Sets progress bar des text.
     *
     * @param progressDeString
     *            the string which display on screen
     */
    public void setProgressBarDesText(String progressDeString) {
        mDescriptionView.setText(progressDeString);
    }

    /**
     * Sets progress bar des text.
     *
     * @param stringRes
     *            the res id of string
     */
    public void setProgressBarDesText(int stringRes) {
        mDescriptionView.setText(stringRes);
    }

    /**
     * Sets progress bar container bg.
     *
     * @param resid
     *            the background resid of the text  display on the screen
     */
    public void setProgressBarContainerBg(int resid) {
        mDescriptionView.setBackgroundResource(resid);
    }

    /**
     * Sets at least loading mills.
     *
     * @param atLeastLoadingMills
     *            the at least loading mills
     */
    public void setAtLeastLoadingMills(int atLeastLoadingMills) {
        // Read when a wait thread starts, so it applies from the next show on.
        mAtLeastLoadingMills = atLeastLoadingMills;
    }

    /**
     * Runs on its own thread and waits out the minimum display time before an optional deferred
     * hide.
     */
    private class AtLeastLoadingRunnable implements Runnable {
        private boolean isStop;
        private boolean isHideViewAfterMinTime;

        /**
         * Instantiates a new At least loading runnable.
         */
        public AtLeastLoadingRunnable() {
            isStop = false;
            isHideViewAfterMinTime = false;
        }

        @Override
        public void run() {
            // Loop count from the minimum time, e.g. 1000 / 10 = 100 sleeps of 10 ms, about 1 s;
            // 1005 also gives 100, and values below 10 give no wait.
            int circulationTime = mAtLeastLoadingMills / CHECK_INTERVAL;
            // Wait in CHECK_INTERVAL steps so the loop can end early once stopped.
            while (circulationTime > 0 && !isStop) {
                circulationTime--;
                try {
                    Thread.sleep(CHECK_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Hides only if a deferred hide was requested during the wait and nothing stopped it;
            // post runs the change on the UI thread.
            if (isHideViewAfterMinTime && !isStop) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }

                });
            }
            // Marks the wait as over, so a later hideAfterMinimumTime hides the view directly.
            isStop = true;
        }

        /**
         * Is stop boolean.
         *
         * @return the boolean
         */
        public boolean isStop() {
            return isStop;
        }

        /**
         * Stop.
         */
        public void stop() {
            isStop = true;
        }

        /**
         * Is hide view after min time boolean.
         *
         * @return the boolean
         */
        public boolean isHideViewAfterMinTime() {
            return isHideViewAfterMinTime;
        }

        /**
         * Sets hide view after min time.
         *
         * @param hideViewAfterMinTime
         *            the hide view after min time
         */
        public void setHideViewAfterMinTime(boolean hideViewAfterMinTime) {
            isHideViewAfterMinTime = hideViewAfterMinTime;
        }
    }
}
