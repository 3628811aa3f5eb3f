/*
 * Shows a page listing motion-triggered recording choices with a separate "all" row above the
 * list, inflating its content into the base page layout and wiring a RemoteMDRecordingAdapter
 * bound to the current edit channel. Taps on the back button, the all row and list items are
 * forwarded to an MDRecordSelPageDelegate, which also reports whether everything is selected.
 * After selection state changes, the owner calls refreshView to redraw the list and sync the all
 * row. Setting the delegate triggers one refresh immediately.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BasePageLayout;
import com.android.bc.global.GlobalAppManager;

public class MDRecordSelPageLayout extends BasePageLayout {

    private static final String TAG = "MDRecordSelPageLayout";
    private RemoteMDRecordingAdapter mRemoteMDRecordingAdapter;
    private Context mContext;
    /**
     * Check row whose selected state is copied from the delegate's isAllSelected on each refresh.
     */
    private RemoteItemLayout mAllItem;
    /**
     * Null until setMDRecordSelPageDelegate is called; each handler checks it and logs instead of
     * forwarding.
     */
    private MDRecordSelPageLayout.MDRecordSelPageDelegate mMDRecordSelPageDelegate;

    public MDRecordSelPageLayout(Context context) {
        // findViews uses mLayoutInflater, mContentLayout, mNavigationBar and mUnderBarLayout from
        // BasePageLayout, so each constructor calls it only after the super constructor has run.
        super(context);
        findViews();
    }

    public MDRecordSelPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public MDRecordSelPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        findViews();
    }

    private void findViews(){
        mContext =getContext();
        // The layout is inflated without a parent, so its root layout params are dropped; the
        // explicit MATCH_PARENT params on the next lines make it fill the content area.
        mInflateLayout = mLayoutInflater.inflate(R.layout.md_record_fragment_content, null,false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout,lp);
        mListView = (ListView) mInflateLayout.findViewById(R.id.remote_md_recording_sel_listview);
        mAllItem = (RemoteItemLayout) mInflateLayout.findViewById(R.id.remote_md_recording_sel_all);
        // Starts unchecked; refreshView sets the real state once a delegate is present.
        mAllItem.setCheckModeWithParams(mContext.getResources().getString(R.string.motion_triggered_page_all), false);
        // Navigation bar
        mNavigationBar.setTitle(R.string.motion_triggered_page_titile);
        mNavigationBar.getLeftButton().setVisibility(View.VISIBLE);
        mUnderBarLayout.setVisibility(View.INVISIBLE);
        // List view
        mRemoteMDRecordingAdapter = new RemoteMDRecordingAdapter(mContext);
        // The adapter is bound to the channel being edited at the moment this page is built.
        mRemoteMDRecordingAdapter.setSelChannel(GlobalAppManager.getInstance().getEditChannel());
        mListView.setAdapter(mRemoteMDRecordingAdapter);
        mListView.setDivider(null);
        setListener();
    }

    /**
     * Installs new listener instances, replacing any set before; each one checks the delegate when
     * clicked.
     */
    public void setListener(){
        // Left button
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClick());
        mAllItem.setOnClickListener(new MDRecordSelPageLayout.AllItemClick());
        mListView.setOnItemClickListener(new MDRecordSelPageLayout.ListViewItemClick());
    }

    /**
     * Redraws the list rows and, when a delegate is present, mirrors its isAllSelected answer on
     * the all row.
     */
    public void refreshView(){
        mRemoteMDRecordingAdapter.notifyDataSetChanged();
        if(mMDRecordSelPageDelegate == null){
            Log.e(TAG, "(refreshView) --- mMDRecordSelPageDelegate is null");
        }else{
            mAllItem.setSelected(mMDRecordSelPageDelegate.isAllSelected());
        }
    }

    public MDRecordSelPageDelegate getMDRecordSelPageDelegate() {
        return mMDRecordSelPageDelegate;
    }

    public void setMDRecordSelPageDelegate(MDRecordSelPageDelegate mDRecordSelPageDelegate) {
        mMDRecordSelPageDelegate = mDRecordSelPageDelegate;
        // Refreshes at once so the all row reflects the new delegate without waiting for a
        // separate call.
        refreshView();
    }

    public RemoteMDRecordingAdapter getRemoteMDRecordingAdapter() {
        return mRemoteMDRecordingAdapter;
    }

    public void setRemoteMDRecordingAdapter(RemoteMDRecordingAdapter remoteMDRecordingAdapter) {
        mRemoteMDRecordingAdapter = remoteMDRecordingAdapter;
    }

    /**
     * The interface MDRecordSelPage delegate.
     */
    public interface MDRecordSelPageDelegate{
        /**
         * All item click.
         */
        void allItemClick();

        void listViewItemClick(int position);

        void leftButtonClick();

        Boolean isAllSelected();
    }

    /**
     * The all item click.
     */
    private class AllItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(mMDRecordSelPageDelegate == null){
                Log.e(TAG, "(onClick) --- mMDRecordSelPageDelegate is null");
            }else{
                mMDRecordSelPageDelegate.allItemClick();
            }
        }
    }

    /**
     * The list view item click.
     */
    private class ListViewItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mMDRecordSelPageDelegate == null){
                Log.e(TAG, "(onClick) --- mMDRecordSelPageDelegate is null");
            }else{
                // The tapped ListView position is forwarded unchanged.
                mMDRecordSelPageDelegate.listViewItemClick(position);
            }
        }
    }

    /**
     * The left button click.
     */
    private class LeftButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mMDRecordSelPageDelegate == null) {
                Log.e(TAG, "(onClick) --- mMDRecordSelPageDelegate is null");
            } else {
                mMDRecordSelPageDelegate.leftButtonClick();
            }
        }
    }
}
