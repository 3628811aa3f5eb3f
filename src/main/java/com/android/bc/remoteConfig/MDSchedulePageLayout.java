/*
 * Builds a page that shows a divider-less list inside the base page's content area, with a
 * navigation bar that shows only its left button. The constructors all run the same setup, which
 * creates the adapter before any delegate exists. A delegate set afterwards is stored here and
 * also passed to the adapter. Left-button clicks are routed to that delegate, or logged if none
 * has been set.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BasePageLayout;

public class MDSchedulePageLayout extends BasePageLayout {

    private final static String TAG = "MDSchedulePageLayout";
    
    private MDSchedulePageDelegate mMDSchedulePageDelegate;
    private MDScheduleAdapter mMDScheduleAdapter;
    
    public MDSchedulePageLayout(Context context) {
        super(context);
        findViews();
    }

    public MDSchedulePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public MDSchedulePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    private void findViews() {
        // Inflating with a null parent means the root's size comes from the params built below
        // rather than from the XML.
        mInflateLayout = mLayoutInflater.inflate(R.layout.md_schedule_fragment_content, null, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout, lp);
        
        // mListView is inherited; it must be found before the adapter can be attached to it.
        mListView = (ListView) mInflateLayout.findViewById(R.id.md_schedule_listview);
        
        mNavigationBar.setTitle(R.string.motion_schedule_page_titile);
        mNavigationBar.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationBar.getRightButton().setVisibility(View.INVISIBLE);
        
        //-- Set UnderBarLayout to be invisible
        mUnderBarLayout.setVisibility(View.INVISIBLE);
        
        Context context = getContext();
        mMDScheduleAdapter = new MDScheduleAdapter(context);
        mListView.setAdapter(mMDScheduleAdapter);
        mListView.setDivider(null);
    
        // The listener reads the delegate only when clicked, so a delegate set after construction
        // still receives clicks.
        setListener();
    }
    
    public void setListener() {
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClick());
    }
    
    /**
     * The null check covers an adapter cleared through setMDScheduleAdapter(null).
     */
    public void refreshListView() {
        if (mMDScheduleAdapter != null) {
            mMDScheduleAdapter.notifyDataSetChanged();
        }
    }
    
    public MDScheduleAdapter getMDScheduleAdapter() {
        return mMDScheduleAdapter;
    }

    /**
     * Only the field changes here; the ListView keeps the adapter it was given during setup.
     */
    public void setMDScheduleAdapter(MDScheduleAdapter mMDScheduleAdapter) {
        this.mMDScheduleAdapter = mMDScheduleAdapter;
    }
    
    public MDSchedulePageDelegate getMDSchedulePageDelegate() {
        return mMDSchedulePageDelegate;
    }

    /**
     * The adapter gets the same delegate, so the page and its rows report to one receiver.
     */
    public void setMDSchedulePageDelegate(MDSchedulePageDelegate mMDSchedulePageDelegate) {
        this.mMDSchedulePageDelegate = mMDSchedulePageDelegate;
        mMDScheduleAdapter.setMDSchedulePageDelegate(this.mMDSchedulePageDelegate);
    }

    
    private class LeftButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(mMDSchedulePageDelegate == null) {
                Log.e(TAG, "(onClick) --- " + "mMDSchedulePageDelegate is null");
            } else {
                mMDSchedulePageDelegate.leftButtonClick(v);
            }
        }
    }

    /**
     * Only leftButtonClick is called in this class; copyButtonClick is passed on through the
     * adapter.
     */
    public interface MDSchedulePageDelegate {
        void leftButtonClick(View v);
        void copyButtonClick(int selPosition);
    }
}
