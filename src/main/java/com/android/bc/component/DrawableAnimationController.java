/*
 * Cycles an AutoFitImageView through a list of drawable resource ids on its own background thread,
 * waiting a fixed interval between frames. Each frame change is posted to the view's handler so
 * the image is set on the view's thread. startAnimation retires any earlier runner through its
 * stop flag before starting a new thread. Stopping only sets that flag, so the old thread exits
 * after its current sleep. The view, list and interval fields are shared with the runnable and
 * read anew on every loop pass.
 */
package com.android.bc.component;

import android.util.Log;

import java.util.List;

public class DrawableAnimationController {

    private final static String TAG = "DrawableAnimationController";

    private AutoFitImageView mImageView;
    private DrawableAnimationRunnable mDrawableAnimationRunnable;
    private List<Integer> mDrawableList;
    private int mIntervalMills;

    /**
     * Stops any running loop first, so old frames are not driven by the new list; it does not
     * restart the animation.
     */
    public void setImageViewAndDrawableList(AutoFitImageView imageView,
                                    List<Integer> drawableList, int intervalMills) {
        stopAnimation();
        mImageView = imageView;
        mDrawableList = drawableList;
        this.mIntervalMills = intervalMills;
    }

    public void stopAnimation() {
        if (mDrawableAnimationRunnable != null &&
                !mDrawableAnimationRunnable.isStop()) {
            mDrawableAnimationRunnable.setIsStop(true);
        }
    }

    public void startAnimation() {
        stopAnimation();
        mDrawableAnimationRunnable = new DrawableAnimationRunnable();
        Thread thread = new Thread(mDrawableAnimationRunnable);
        thread.start();
    }

    public boolean isAnimationRunning() {
        return mDrawableAnimationRunnable != null
                && !mDrawableAnimationRunnable.isStop();
    }

    class DrawableAnimationRunnable implements Runnable {

        private boolean mIsStop;

        @Override
        public void run() {
            if (mDrawableList == null) {
                Log.e(TAG, "(run) --- mDrawableList is null");
                return;
            }

            int i = 0;
            while (!mIsStop) {
                // The modulo wraps the counter, so a three-item list shows indices 0, 1, 2, 0, 1,
                // and so on.
                final int index = i % mDrawableList.size();
                // When the view has no handler, the frame is skipped, but the loop still sleeps
                // and advances the index.
                if (mImageView != null
                        && mImageView.getHandler() != null) {
                    mImageView.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mImageView.setImageResourceAutoFit(mDrawableList.get(index));
                        }
                    });
                }
                try {
                    // An interrupt is only logged and the loop keeps going; only mIsStop ends it.
                    Thread.sleep(mIntervalMills);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }
        }

        public boolean isStop() {
            return mIsStop;
        }

        public void setIsStop(boolean isStop) {
            this.mIsStop = isStop;
        }
    }
}
