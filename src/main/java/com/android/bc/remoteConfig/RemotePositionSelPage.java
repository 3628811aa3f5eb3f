/*
 * A page that shows a list of position choices with the current choice highlighted, placed inside
 * the base page layout, and hands user actions to a delegate. Every constructor calls findViews,
 * which inflates the content, adds it under mContentLayout, binds a RemotePositionAdapter to the
 * list view and registers the click listeners. Left-button taps and row taps are forwarded to the
 * IPositionPageDelegate; with no delegate set they are only logged. The owner fills the list
 * through refreshListData and moves the highlight with refreshSel.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BasePageLayout;

import java.util.ArrayList;

public class RemotePositionSelPage extends BasePageLayout {

    private static final String TAG = "RemotePositionSelPage";

    /**
     * Six screen-position indices, 0 to 5: the top row from left to right, then the bottom row
     * from left to right.
     */
    public static final int POSITION_INDEX_TOP_LEFT = 0;
    public static final int POSITION_INDEX_TOP_CENTER = 1;
    public static final int POSITION_INDEX_TOP_RIGHT = 2;
    public static final int POSITION_INDEX_BOTTOM_LEFT = 3;
    public static final int POSITION_INDEX_BOTTOM_CENTER = 4;
    public static final int POSITION_INDEX_BOTTOM_RIGHT = 5;

    private ListView mListView;

    private RemotePositionAdapter mAdapter;

    private IPositionPageDelegate mDelegate;

    public interface IPositionPageDelegate {

        void iniData();
        void leftClick();
        void listItemClick(View view, int position);
    }

    public RemotePositionSelPage(Context context) {
        super(context);
        findViews();
    }

    public RemotePositionSelPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public RemotePositionSelPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    private void findViews() {

        // Inflated without a parent, so layout params are supplied explicitly when it is added
        // below: full width, with height wrapping the content.
        this.mInflateLayout = this.mLayoutInflater.inflate(
                R.layout.remote_config_position_sel_fragment_content, null, false);

        RelativeLayout.LayoutParams ret =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.mContentLayout.addView(this.mInflateLayout, ret);

        this.mNavigationBar.getLeftButton().setVisibility(View.VISIBLE);
        this.mNavigationBar.getRightButton().setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        this.mUnderBarLayout.setVisibility(View.INVISIBLE);

        this.mListView = (ListView)this.mInflateLayout.findViewById(R.id.remote_position_sel_list_view);
        this.mAdapter = new RemotePositionAdapter(this.getContext());
        this.mListView.setAdapter(this.mAdapter);

        // Null removes the row dividers.
        this.mListView.setDivider(null);

        // Must run after mListView is assigned, since setListener dereferences it.
        this.setListener();

    }

    private class LeftButtonClick implements OnClickListener {
        @Override
        public void onClick(View v) {

            if (null == mDelegate) {
                Log.e(TAG, "(onClick) --- mDelegate is null");
            } else {
                mDelegate.leftClick();
            }
        }

    }

    private class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == mDelegate) {
                Log.e(TAG, "(onItemClick) --- mDelegate is null");
            } else {
                // The clicked row's position is passed on unchanged, so it matches an index in the
                // list given to refreshListData.
                mDelegate.listItemClick(view, position);
            }
        }
    }

    public void setListener() {
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClick());
        this.mListView.setOnItemClickListener(new ItemClick());
    }

    /**
     * If dataList is null, the adapter ignores the call entirely, and selIndex is not applied
     * either.
     */
    public void refreshListData(ArrayList<String> dataList, int selIndex) {

        this.mAdapter.initData(dataList, selIndex);
    }

    public void refreshSel(int sel){
        mAdapter.updateSel(sel);
    }

    public IPositionPageDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(IPositionPageDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }
}
