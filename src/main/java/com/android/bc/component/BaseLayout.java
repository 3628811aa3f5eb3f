/*
 * A RelativeLayout base class that stores the Context and a LayoutInflater for subclasses; all
 * three constructors route through findViews. mInflateLayout is left for subclasses to inflate and
 * assign.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class BaseLayout extends RelativeLayout {
    private static final String TAG = "BaseLayout";
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected View mInflateLayout;
    public BaseLayout(Context context) {
        super(context);
        findViews(context);
    }
    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews(context);
    }
    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews(context);
    }

    private void findViews(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Requires a subclass to have assigned mInflateLayout first, as BasePageLayout does in its
     * constructor; otherwise the field is still null.
     */
    public void setContentViewBackgroundResource(int resId){
        mInflateLayout.setBackgroundResource(resId);
    }

    /**
     * Despite its name, this returns the LayoutInflater, not an inflated view.
     */
    public LayoutInflater getInflateLayout(){
        return mLayoutInflater;
    }
}
