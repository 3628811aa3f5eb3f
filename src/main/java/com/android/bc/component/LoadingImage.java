package com.android.bc.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.android.bc.R;

/** Show loading animation */
public class LoadingImage extends AppCompatImageView {

    /** Animator instance */
    private ObjectAnimator mAnimator;

    private int mLoadImgRes = R.drawable.loading_img;

    private boolean mIsAnimationOn = false;

    /**
     * Constructor of this class
     *
     * @param context The context
     */
    public LoadingImage(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor
     *
     * @param context  The context
     * @param attrs    The attribute set converted from xml layout
     */
    public LoadingImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor
     *
     * @param context      The context
     * @param attrs        The attribute set converted from xml layout
     * @param defStyleAttr The default style converted from xml layout
     */
    public LoadingImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(mLoadImgRes);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any non-VISIBLE value stops the animation; becoming VISIBLE again does not restart it.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    /** Start the rotating animation if it is not already running */
    public void startAnimation() {
        // The flag stops repeated calls from creating a second animator on the same view.
        if (!mIsAnimationOn) {
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0F, 180f, 360f);
            mAnimator.setInterpolator(new LinearInterpolator());
            // -1 repeats forever; with the linear interpolator this is one steady full turn every
            // 1000 ms.
            mAnimator.setRepeatCount(-1);
            mAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mAnimator.setDuration(1000);
            mAnimator.start();
            mIsAnimationOn = true;
        }
    }

    /** Stop the animation, by end the animator */
    public void stopAnimation() {
        if (mIsAnimationOn) {
            if (Build.VERSION.SDK_INT >= 14) {
                if (mAnimator != null) {
                    mAnimator.end();
                    mIsAnimationOn = false;
                }
            } else {
                mAnimator.end();
                mIsAnimationOn = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only an animation that was on when the view was detached; isStarted guards
        // against starting it twice.
        if (mIsAnimationOn && mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel without clearing mIsAnimationOn, so onAttachedToWindow can start the same
        // animator again when the view returns to a window.
        if (mIsAnimationOn && mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * True whenever no animation is on, including before the first startAnimation call.
     */
    public boolean isInRetryMode() {
        return !mIsAnimationOn;
    }

    public void setLoadImgRes(int loadImgRes) {
        mLoadImgRes = loadImgRes;
        setImageResource(mLoadImgRes);
    }

}
