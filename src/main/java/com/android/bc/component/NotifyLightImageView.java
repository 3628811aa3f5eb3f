/*
 * Makes an image view pulse using an endlessly repeating ValueAnimator that drives the view's
 * alpha between 1.0 and 0.1. setNotifyOn starts or stops the pulse and records that in
 * mIsAnimationOn. The window attach and detach callbacks use that flag to pause the animator while
 * detached and resume it on reattach. Any setVisibility call ends the pulse.
 */
package com.android.bc.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

public class NotifyLightImageView extends AppCompatImageView{
    private static final String TAG = "NotifyLightImageView";

    /**
     * Each one-way pass lasts 1000 ms, so a full fade down and back up under REVERSE takes 2000
     * ms.
     */
    private final int BREATH_INTERVAL_TIME = 1000;

    private AlphaAnimation mAnimationFadeIn;
    private AlphaAnimation mAnimationFadeOut;
    private boolean mIsAnimationOn;
    private ValueAnimator mAnimation;

    public NotifyLightImageView(Context context) {
        super(context);
        init();
    }

    public NotifyLightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotifyLightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mAnimationFadeIn = new AlphaAnimation(0.1f, 1.0f);
        mAnimationFadeIn.setDuration(BREATH_INTERVAL_TIME);

        mAnimationFadeOut = new AlphaAnimation(1.0f, 0.1f);
        mAnimationFadeOut.setDuration(BREATH_INTERVAL_TIME);

        mIsAnimationOn = false;

        // Alpha goes from 1.0 to 0.1, then back from 0.1 to 1.0, repeating without end.
        mAnimation = ValueAnimator.ofFloat(1.0f, 0.1f);
        mAnimation.setDuration(BREATH_INTERVAL_TIME);
        mAnimation.setRepeatCount(ValueAnimator.INFINITE );
        mAnimation.setRepeatMode(ValueAnimator.REVERSE);
        mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value=(Float)animation.getAnimatedValue();
                // This sets the alpha of the whole view, not just its drawable.
                setAlpha(value.floatValue());
            }
        });
    }

    public void setNotifyOn(boolean isNotifyOn) {
        if (isNotifyOn) {
            startNotify();
        } else {
            stopNotify();
        }
    }

    private void stopNotify() {
        if (mIsAnimationOn) {
            mAnimation.cancel();
            // Cancelling leaves the alpha at the last value an update set; it is not restored to
            // 1.0.
            mIsAnimationOn = false;
        }
    }

    private void startNotify() {
        if (mIsAnimationOn) {
            // Cancelling a running pulse first makes start() begin again from alpha 1.0.
            stopNotify();
        }

        mIsAnimationOn = true;
        mAnimation.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // This stops the pulse on every visibility change, including a change to VISIBLE, so
        // callers must call setNotifyOn(true) again after showing the view.
        setNotifyOn(false);
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag survives detach, so a pulse paused by detach resumes here; the isStarted check
        // avoids starting it twice.
        if (mIsAnimationOn && !mAnimation.isStarted()) {
            mAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIsAnimationOn) {
            // mIsAnimationOn is deliberately kept set so that onAttachedToWindow can restart the
            // pulse.
            mAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }


}
