package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BasePageLayout;

public class RecordSchedulePageLayout extends BasePageLayout {

    private final static String TAG = "RecordSchedulePageLayout";

    private RecordSchedulePageDelegate mRecordSchedulePageDelegate;
    private RecordScheduleAdapter mRecordScheduleAdapter;

    public RecordSchedulePageLayout(Context context) {
        super(context);
        findViews();
    }

    public RecordSchedulePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public RecordSchedulePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    private void findViews() {
        mInflateLayout = mLayoutInflater.inflate(R.layout.record_schedule_fragment_content, null, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout, lp);

        mListView = (ListView) mInflateLayout.findViewById(R.id.record_schedule_listview);

        mNavigationBar.setTitle(R.string.common_schedule_page_title);
        mNavigationBar.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationBar.getRightButton().setVisibility(View.INVISIBLE);

        //-- Set UnderBarLayout to be invisible
        mUnderBarLayout.setVisibility(View.INVISIBLE);

        Context context = getContext();
        mRecordScheduleAdapter = new RecordScheduleAdapter(context);
        mListView.setAdapter(mRecordScheduleAdapter);
        mListView.setDivider(null);

        setListener();
    }

    public void setListener() {
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClick());
    }

    public void refreshListView() {
        if (mRecordScheduleAdapter != null) {
            mRecordScheduleAdapter.notifyDataSetChanged();
        }
    }

    public RecordScheduleAdapter getRecordScheduleAdapter() {
        return mRecordScheduleAdapter;
    }

    public void setRecordScheduleAdapter(RecordScheduleAdapter recordScheduleAdapter) {
        this.mRecordScheduleAdapter = recordScheduleAdapter;
    }

    public RecordSchedulePageDelegate getRecordSchedulePageDelegate() {
        return mRecordSchedulePageDelegate;
    }

    public void setRecordSchedulePageDelegate(RecordSchedulePageDelegate recordSchedulePageDelegate) {
        this.mRecordSchedulePageDelegate = recordSchedulePageDelegate;
        mRecordScheduleAdapter.setRecordSchedulePageDelegate(this.mRecordSchedulePageDelegate);
    }

    private class LeftButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mRecordSchedulePageDelegate == null) {
                Log.e(TAG, "(onClick) --- " + "mRecordSchedulePageDelegate is null");
            } else {
                mRecordSchedulePageDelegate.leftButtonClick(v);
            }
        }
    }

    public interface RecordSchedulePageDelegate {
        void leftButtonClick(View v);
        void copyButtonClick(int selPosition);
    }
}
