/*
 * Builds the RF schedule page view on top of BasePageLayout. Each constructor inflates the content
 * into the base content area, attaches an RFScheduleAdapter to a ListView, and sets up the
 * navigation bar with only the left button visible. Clicks are not handled here but forwarded to a
 * RfSchedulePageDelegate. The left button reaches it through LeftButtonClick, and the same
 * delegate is also passed to the adapter. The owning fragment sets the delegate after the view
 * exists and calls refreshListView when the list needs redrawing.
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

public class RFSchedulePageLayout extends BasePageLayout
{
    /**
     * Callbacks that the page and its adapter send to the owner: one for the left navigation
     * button and one for a copy request with a list row index.
     */
    public interface RfSchedulePageDelegate
    {
        public void leftButtonClick(View view);

        public void copyButtonClick(int index);
    }

    private static final String TAG = "RFSchedulePageLayout";
    private RfSchedulePageDelegate mRfSchedulePageDelegate;
    private RFScheduleAdapter mRFScheduleAdapter;

    public RFSchedulePageLayout(Context context)
    {
        super(context);
        findViews();
    }

    public RFSchedulePageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        findViews();
    }

    public RFSchedulePageLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        findViews();
    }

    private void findViews()
    {
        // Relies on the inflater and container fields that the base constructor has already set.
        // The content is sized to fill the whole content area.
        mInflateLayout = mLayoutInflater.inflate(R.layout.rf_schedule_fragment_content, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout, layoutParams);

        mListView = (ListView) mInflateLayout.findViewById(R.id.rf_schedule_listview);

        mNavigationBar.setTitle(R.string.alarm_schedule_page_title);
        mNavigationBar.getLeftButton().setVisibility(VISIBLE);
        // The right button stays in the layout but hidden, so the fragment can still fetch it
        // through getRightButton().
        mNavigationBar.getRightButton().setVisibility(INVISIBLE);
        mUnderBarLayout.setVisibility(INVISIBLE);

        Context context = getContext();
        // The adapter exists from construction on, and both setRfSchedulePageDelegate and
        // refreshListView depend on it.
        mRFScheduleAdapter = new RFScheduleAdapter(context);
        mListView.setAdapter(mRFScheduleAdapter);
        mListView.setDivider(null);

        setListener();
    }

    public void setListener()
    {
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClick());
    }

    public void refreshListView()
    {
        if (null != mRFScheduleAdapter)
        {
            mRFScheduleAdapter.notifyDataSetChanged();
        }
    }

    public RfSchedulePageDelegate getRfSchedulePageDelegate()
    {
        return mRfSchedulePageDelegate;
    }

    public void setRfSchedulePageDelegate(RfSchedulePageDelegate rfSchedulePageDelegate)
    {
        this.mRfSchedulePageDelegate = rfSchedulePageDelegate;
        // Also hands the delegate to the adapter, so row buttons reach the same owner as the
        // navigation bar.
        mRFScheduleAdapter.setRfSchedulePageDelegate(rfSchedulePageDelegate);
    }

    public RFScheduleAdapter getRFScheduleAdapter()
    {
        return mRFScheduleAdapter;
    }

    public void setRFScheduleAdapter(RFScheduleAdapter RFScheduleAdapter)
    {
        // Only replaces the stored reference. The ListView keeps the adapter that was attached in
        // findViews.
        this.mRFScheduleAdapter = RFScheduleAdapter;
    }

    private class LeftButtonClick implements OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // A click that arrives before the delegate is set is logged and dropped.
            if (null == mRfSchedulePageDelegate)
            {
                Log.e(TAG, "(onClick) --- mRfSchedulePageDelegate is null");
            }
            else
            {
                mRfSchedulePageDelegate.leftButtonClick(view);
            }
        }
    }
}
