/*
 * Controls a full-screen progress overlay that lives in MainActivity's own layout rather than in a
 * view it inflates. The constructor looks the views up by id on the activity, so the activity's
 * content view must already be set. setVisibility brings the overlay to the front, toggles it,
 * starts or stops its frame animation and keeps mIsProgressBarVisible in step. The touch listener
 * uses that flag to swallow touches while the overlay is shown.
 */
package com.android.bc.component;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.MainActivity;
import com.android.bc.R;

public class BaseProgressBar {
    private MainActivity mBaseActivity;
    private RelativeLayout mProgressBarLayout;
    private RelativeLayout mProgressBarContainer;
    private RelativeLayout mProgressBarDesLayout;
    private TextView mProgressBarDesTextView;
    private ImageView mProgressBarImage;
    /**
     * Stays in step with setVisibility; becomes true only for VISIBLE and false for INVISIBLE or
     * GONE.
     */
    private Boolean mIsProgressBarVisible = false;
    /**
     * Free-form label set by callers; it starts as an empty string and this class never reads it.
     */
    private String mTag;
    public BaseProgressBar(MainActivity baseActivity) {
        mBaseActivity = baseActivity;
        findViews();
        setListener();
        mTag = "";
    }
    public void findViews(){
        mProgressBarLayout       = (RelativeLayout) mBaseActivity.findViewById(R.id.base_activity_progressbar_layout);
        mProgressBarContainer    = (RelativeLayout) mBaseActivity.findViewById(R.id.base_progress_container);
        mProgressBarDesLayout    = (RelativeLayout) mBaseActivity.findViewById(R.id.base_progress_description_layout);
        mProgressBarDesTextView  = (TextView) mBaseActivity.findViewById(R.id.base_progress_description);
        mProgressBarImage        = (ImageView) mBaseActivity.findViewById(R.id.base_progressbar_image);
        // The animation is set as the background here so that setVisibility can cast
        // getBackground() to AnimationDrawable to start and stop it.
        mProgressBarImage.setBackgroundResource(R.drawable.progresss_animation);

    }


    public RelativeLayout getProgressBarLayout(){
        return mProgressBarLayout;
    }

    public RelativeLayout getProgressBarContainer(){
        return mProgressBarContainer;
    }

    public TextView getProgressBarDesText(){
        return mProgressBarDesTextView;
    }

    public ImageView getProgressBarImage(){
        return mProgressBarImage;
    }

    public Boolean getIsProgressBarVisible(){
        return mIsProgressBarVisible;
    }

    public void setProgressBarDesText(int resId){
        mProgressBarDesTextView.setText(resId);
    }

    public void setProgressBarDesText(String text){
        mProgressBarDesTextView.setText(text);
    }

    public void setProgressBarContainerBg(int resId){
        mProgressBarContainer.setBackgroundResource(resId);
    }

    private void setListener(){
        mProgressBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the touch, so while the overlay is visible the views
                // beneath it receive no touches.
                return mIsProgressBarVisible;
            }
        });
    }

    public void showProgressBarMode(){
        mProgressBarDesLayout.setVisibility(View.VISIBLE);
    }

    public void setVisibility(int visibilityMode){
        // The overlay is brought to the front of the main container on every call, including hide
        // calls and unknown values.
        mBaseActivity.getMainContainer().bringChildToFront(mProgressBarLayout);
        switch (visibilityMode){
            case View.VISIBLE:
                    mProgressBarLayout.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) mProgressBarImage.getBackground()).start();
                    mIsProgressBarVisible = true;

                break;
            case View.INVISIBLE:
                    mProgressBarLayout.setVisibility(View.INVISIBLE);
                    ((AnimationDrawable) mProgressBarImage.getBackground()).stop();
                    mIsProgressBarVisible = false;
                break;
            case View.GONE:
                    mProgressBarLayout.setVisibility(View.GONE);
                    ((AnimationDrawable) mProgressBarImage.getBackground()).stop();
                    mIsProgressBarVisible = false;
                break;
            // Any other value leaves the visibility, the animation and the flag unchanged.
            default:
                break;
        }
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
