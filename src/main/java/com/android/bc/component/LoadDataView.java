package com.android.bc.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bc.R;

/**
 * When loading data, in order to increase the user friendliness,
 * the application usually shows a loading progress bar or something
 * else to indicate the loading progression to user. This class
 * implements such a loading state.
 */
public class LoadDataView extends LinearLayout {

    /**
     * We use this image as a loading animation
     */
    private LoadingImage mLoadImg;

    /**
     * We use this image to show the loading fail error.
     */
    private ImageView mLoadFailedImg;

    /**
     * Loading state text
     */
    private TextView mLoadStateTv;

    /**
     * Retry listener
     */
    private View.OnClickListener mRetryListener;

    /**
     * Constructor of this class
     *
     * @param context The context
     */
    public LoadDataView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor of this class
     *
     * @param context  The context
     * @param attrs    The attribute set converted from xml layout
     */
    public LoadDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor of this class
     *
     * @param context      The context
     * @param attrs        The attribute set converted from xml layout
     * @param defStyleAttr The default style converted from xml layout
     */
    public LoadDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialize all the properties of the class.
     */
    private void init() {
        /* Get the root view of the layout */
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_menu_load_state_layout, null);
        LayoutParams params =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
        /* Find our three major view components */
        mLoadImg = (LoadingImage) findViewById(R.id.load_img);
        mLoadFailedImg = (ImageView) findViewById(R.id.load_failed_img);
        mLoadStateTv = (TextView) findViewById(R.id.load_state_text);
        findViewById(R.id.load_failed_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mRetryListener) {
                    mRetryListener.onClick(view);
                }
            }
        });
    }

    /**
     * Show loading view
     */
    public void showLoading() {
        mLoadImg.setVisibility(View.VISIBLE);
        mLoadImg.startAnimation();
        mLoadFailedImg.setVisibility(View.GONE);
        mLoadStateTv.setVisibility(View.VISIBLE);
        mLoadStateTv.setText("");
    }

    /**
     * Show loading view and text
     *
     * @param textId The text res
     */
    public void setLoading(int textId) {
        mLoadImg.setVisibility(View.VISIBLE);
        mLoadImg.startAnimation();
        mLoadFailedImg.setVisibility(View.GONE);
        mLoadStateTv.setVisibility(View.VISIBLE);
        mLoadStateTv.setText(textId);
    }

    /**
     * Show loading fail state.
     *
     * @param stateTextRes The text res id
     */
    public void setLoadFailedState(int stateTextRes) {
        mLoadImg.stopAnimation();
        mLoadImg.setVisibility(View.GONE);
        mLoadFailedImg.setVisibility(View.VISIBLE);
        mLoadFailedImg.setImageResource(R.drawable.load_data_failed);
        mLoadFailedImg.setClickable(true);
        mLoadStateTv.setVisibility(View.VISIBLE);
        mLoadStateTv.setText(stateTextRes);
    }

    /**
     * Show failed state
     *
     * @param stateTextRes The text res id
     * @param imgRes The picture res id
     */
    public void setLoadFailedWithErrorImg(int stateTextRes, int imgRes) {
        mLoadImg.stopAnimation();
        mLoadImg.setVisibility(View.GONE);
        mLoadFailedImg.setVisibility(View.VISIBLE);
        mLoadFailedImg.setImageResource(imgRes);
        mLoadFailedImg.setClickable(false);
        mLoadStateTv.setVisibility(View.VISIBLE);
        mLoadStateTv.setText(stateTextRes);
    }

    /**
     * Cancel all views.
     */
    public void loadSuccess() {
        mLoadImg.stopAnimation();
        mLoadImg.setVisibility(View.GONE);
        mLoadFailedImg.setVisibility(View.GONE);
        mLoadStateTv.setVisibility(View.GONE);
    }

    /**
     * Sets the listener called when the failed image is clicked.
     *
     * @param retryListener the retry listener
     */
    public void setRetryListener(OnClickListener retryListener) {
        mRetryListener = retryListener;
    }

    public void stopLoading() {
        mLoadImg.stopAnimation();
    }

}
