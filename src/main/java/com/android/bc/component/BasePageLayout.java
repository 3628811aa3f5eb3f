/*
 * Builds a standard page skeleton by inflating base_page_layout into itself and looking up its
 * navigation bar, content area, under-bar area and cancelable progress bar. The superclass
 * constructor runs first, so mLayoutInflater is already set when this class's findViews uses it.
 * The inner delegate class switches the descendant focusability of mListView when a
 * RemoteBaseAdapter asks for it.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.remoteConfig.RemoteBaseAdapter;

public class BasePageLayout extends BaseLayout {
    private static final String TAG = "BasePageLayout";
    protected BCNavigationBar mNavigationBar;
    protected RelativeLayout mContentLayout;
    protected RelativeLayout mUnderBarLayout;
    protected BaseCancelProgressbar mCancelProgressbar;
    protected ListView mListView;
    public BasePageLayout(Context context) {
        super(context);
        findViews();
    }

    public BasePageLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        findViews();
    }

    public BasePageLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        findViews();
    }

    private void findViews(){
        // The view is inflated with no parent and then added with explicit MATCH_PARENT params, so
        // the page fills this layout regardless of the root attributes in the XML.
        mInflateLayout = mLayoutInflater.inflate(R.layout.base_page_layout, null, false);
        //BasePageLayout添加在BaseLayout中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mInflateLayout, layoutParams);

        mNavigationBar       = (BCNavigationBar) mInflateLayout.findViewById(R.id.page_navigation_bar);
        mContentLayout       = (RelativeLayout) mInflateLayout.findViewById(R.id.page_container);
        mUnderBarLayout      = (RelativeLayout) mInflateLayout.findViewById(R.id.page_under_bar);
        mCancelProgressbar   = (BaseCancelProgressbar) mInflateLayout.findViewById(R.id.page_cancel_progress_bar);
    }

    public BCNavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    /**
     * The setters below only replace the stored field; the view tree built in findViews is left
     * unchanged.
     */
    public void setNavigationBar(BCNavigationBar navigationBar) {
        this.mNavigationBar = navigationBar;
    }

    public RelativeLayout getContentLayout() {
        return mContentLayout;
    }

    public void setContentLayout(RelativeLayout contentLayout) {
        this.mContentLayout = contentLayout;
    }

    public RelativeLayout getUnderBarLayout() {
        return mUnderBarLayout;
    }

    public void setUnderBarLayout(RelativeLayout underBarLayout) {
        this.mUnderBarLayout = underBarLayout;
    }

    public BaseCancelProgressbar getCancelProgressBar(){
        return mCancelProgressbar;
    }

    public void setCancelProgressBar(BaseCancelProgressbar progressbar){
        mCancelProgressbar = progressbar;
    }

    /**
     * As a non-static inner class it reads the outer mListView at call time, and when that field
     * is null it logs and does nothing.
     */
    public class RequestFocusAfterDescendantsImplement implements RemoteBaseAdapter.RemoteBaseDelegate{

        @Override
        public void requestFocusAfterDescendants() {
            if(mListView ==null){
                Log.e(TAG, "(requestFocusAfterDescendants) --- is null");
            }
            else{
                // FOCUS_AFTER_DESCENDANTS lets child views in the rows take focus before the list
                // itself does; the method below gives the list priority again.
                mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        @Override
        public void requestFocusBeforeDescendants() {
            if(mListView ==null){
                Log.e(TAG, "(requestFocusAfterDescendants) --- is null");
            }
            else{
                mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }
    }
}
