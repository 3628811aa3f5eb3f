package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Description:The super class of the BC-project Business layout, used for inflat layout
 */

public class BCLayout extends RelativeLayout{

    private static final String TAG = "BCLayout";
    /** the super class context**/
    protected Context mContext;
    /** The inflater used to to get {@link #mInflateLayout} **/
    protected LayoutInflater mLayoutInflater;
    /** The business view layout get by inflater **/
    protected View mInflateLayout;
    private int mLayoutRes = 0;

    public BCLayout(Context context,int layoutRes){
        super(context);
        mContext = context;
        mLayoutRes = layoutRes;
        findViews();
        setListener();
    }

    public BCLayout(Context context, AttributeSet attrs,int layoutRes) {
        super(context, attrs);
        mContext = context;
        mLayoutRes = layoutRes;
        findViews();
        setListener();
    }

    public BCLayout(Context context, AttributeSet attrs, int defStyle,int layoutRes) {
        super(context, attrs,defStyle);
        mContext = context;
        mLayoutRes = layoutRes;
        findViews();
        setListener();
    }
    /**
     * find view uses in this layout
     * In {@link BCLayout} we find the {@link #mInflateLayout}
     */
    public void findViews(){
        mLayoutInflater = LayoutInflater.from(mContext);
        mInflateLayout = mLayoutInflater.inflate(mLayoutRes,null,false);     //inflate layout without root
        LayoutParams mInflateLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(mInflateLayout,mInflateLayoutParams);                       //add inflateLayout to BCLayout
    }
    /**
     * set a listener at the view that in this class,
     * empty here, subclasses override it to set their listeners
     */
    public void setListener(){

    }

    /**
     * @return the business layout
     */
    public View getInflateLayout(){
        return mInflateLayout;
    }
}
