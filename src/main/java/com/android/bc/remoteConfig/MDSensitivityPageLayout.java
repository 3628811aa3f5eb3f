/*
 * Builds the motion sensitivity page: it inflates the content layout into the base page's content
 * area, shows only the navigation bar's left button, hides the under-bar area, and passes
 * left-button taps to an ISensitivityPageDelegate. The list adapter and the delegate are both
 * supplied from outside after construction, and refreshListView works only once an adapter has
 * been set.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BasePageLayout;

public class MDSensitivityPageLayout extends BasePageLayout {
    private static final String TAG = "MDSensitivityPageLayout";
    private MDSensitivityAdapter mMDSensitivityAdapter;
    private ISensitivityPageDelegate mSensitivityPageDelegate;

    public MDSensitivityPageLayout(Context context) {
        super(context);
        findViews();
    }

    public MDSensitivityPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public MDSensitivityPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    /**
     * Called from each constructor after the base constructor has run, and it relies on that
     * constructor having set up mLayoutInflater, mContentLayout, mNavigationBar and
     * mUnderBarLayout. The inflated content is made to fill the content area in both directions.
     */
    private void findViews() {
        mInflateLayout = mLayoutInflater.inflate(
                R.layout.md_sensitivity_fragment_content,
                null,
                false);
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout, rlparams);

        mNavigationBar.setTitle(R.string.motion_sensitivity_page_titile);
        mNavigationBar.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationBar.getRightButton().setVisibility(View.INVISIBLE);

        mUnderBarLayout.setVisibility(View.GONE);

        Context tContext = getContext();

        setListener();
    }

    public void setListener() {
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClick());
    }

    /**
     * Requires setMDSensitivityAdapter to have been called first. It only tells the adapter to
     * redraw from the adapter's own data.
     */
    public void refreshListView() {
        mMDSensitivityAdapter.notifyDataSetChanged();
    }

    public ISensitivityPageDelegate getSensitivityPageDelegate() {
        return mSensitivityPageDelegate;
    }

    public void setSensitivityPageDelegate(ISensitivityPageDelegate sensitivityPageDelegate) {
        mSensitivityPageDelegate = sensitivityPageDelegate;
    }

    public MDSensitivityAdapter getMDSensitivityAdapter() {
        return mMDSensitivityAdapter;
    }

    public void setMDSensitivityAdapter(MDSensitivityAdapter MDSensitivityAdapter) {
        mMDSensitivityAdapter = MDSensitivityAdapter;
    }

    private class LeftButtonClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap made before setSensitivityPageDelegate has been called does nothing except
            // write a log entry.
            if (null == mSensitivityPageDelegate) {
                Log.e(TAG, "(onClick) --- mSensitivityPageDelegate is null");
            } else {
                mSensitivityPageDelegate.leftButtonClick();
            }
        }
    }

    public interface ISensitivityPageDelegate {
        void leftButtonClick();
    }
}
