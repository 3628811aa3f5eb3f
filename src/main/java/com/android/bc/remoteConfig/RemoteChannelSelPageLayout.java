/*
 * Builds a full-screen channel selection page inside the content area of BasePageLayout. The list
 * layout is inflated, the navigation bar shows only its left button, and a RemoteChannelSelAdapter
 * is bound to the list. Taps on the left button and on list rows are forwarded to an
 * IRemoteChannelSelPageDelegate. Until setDelegate is called these taps are only logged.
 * updateListDate hands one channel to the adapter.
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
import com.android.bc.devicemanager.Channel;

public class RemoteChannelSelPageLayout extends BasePageLayout {
    private static final String TAG = "RemoteChannelSelPageLayout";

    //Define view;

    private ListView mChannelListView;

    //Define delegate
    private IRemoteChannelSelPageDelegate mDelegate;

    //Define Adapter;
    private RemoteChannelSelAdapter mChannelSelAdapter;

    /**
     * Every constructor ends in findViews, so the page is built the same way whether it is created
     * in code or inflated from XML.
     */
    public RemoteChannelSelPageLayout(Context context) {
        super(context);
        findViews();
    }

    public RemoteChannelSelPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public RemoteChannelSelPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        findViews();
    }

    private void findViews() {
        // Relies on mLayoutInflater and mContentLayout from BasePageLayout being ready once the
        // super constructor has returned.
        mInflateLayout = mLayoutInflater.inflate(R.layout.remote_config_channel_fragment_content, null, false);
        // MATCH_PARENT on both axes makes the inflated content fill the whole content area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout, params);

        mNavigationBar.setTitle(R.string.remote_config_channel_choose_page_title);
        mNavigationBar.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationBar.getRightButton().setVisibility(View.GONE);

        mChannelListView = (ListView) mInflateLayout.findViewById(R.id.remote_channel_sel_list_view);

        mChannelSelAdapter = new RemoteChannelSelAdapter(getContext());
        mChannelListView.setAdapter(mChannelSelAdapter);
        // A null divider removes the lines between list rows.
        mChannelListView.setDivider(null);
        // INVISIBLE rather than GONE, so the under bar still takes up its space in the layout.
        mUnderBarLayout.setVisibility(View.INVISIBLE);

        // Listeners are attached last because they need the navigation bar button and the list
        // view found above.
        setListener();
    }

    /**
     * @param channel the channel to display in Adapter;
     */
    public void updateListDate(Channel channel) {
        // A null channel is ignored, so the adapter keeps showing its previous data.
        if (null == channel) {
            Log.e(TAG, "(updateAdapterDate) --- device is null");
            return;
        }

        mChannelSelAdapter.updateAdapterDate(channel);
    }

    /**
     * Each call attaches new listener instances, which replace the old ones on the same views.
     */
    public void setListener() {
        mNavigationBar.getLeftButton().setOnClickListener(new LeftButtonClickListener());
        mChannelListView.setOnItemClickListener(new ItemClick());
    }

    /************************  Inner Class  ********************************/
    private class LeftButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // mDelegate is read at click time, so a delegate set after construction still receives
            // clicks.
            if (null == mDelegate) {
                Log.e(TAG, "(onClick) --- mDelegate is null");
                return;
            }

            mDelegate.leftButtonClick(v);
        }
    }

    private class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == mDelegate) {
                Log.e(TAG, "(onClick) --- mDelegate is null");
                return;
            }

            // position is the row index that ListView reports for the tapped item.
            mDelegate.itemClick(view, position);
        }
    }

    /************************  delegate *****************************/

    /**
     * This interface includes all the listener of this page;
     */
    public interface IRemoteChannelSelPageDelegate {
        /**
         * Receives the navigation bar's left button view.
         */
        void leftButtonClick(View v);

        void itemClick(View view, int position);
    }


    /************************  get  set  *****************************/

    public IRemoteChannelSelPageDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(IRemoteChannelSelPageDelegate delegate) {
        this.mDelegate = delegate;
    }

    public RemoteChannelSelAdapter getChannelSelAdapter() {
        return mChannelSelAdapter;
    }

    /**
     * Only the field is replaced; the list view keeps the adapter attached in findViews unless the
     * caller also sets the new one on it.
     */
    public void setChannelSelAdapter(RemoteChannelSelAdapter channelSelAdapter) {
        this.mChannelSelAdapter = channelSelAdapter;
    }

    public ListView getChannelListView() {
        return mChannelListView;
    }

    /**
     * Only the field is replaced; a new list view gets neither the adapter nor the item click
     * listener set up in findViews.
     */
    public void setChannelListView(ListView channelListView) {
        this.mChannelListView = channelListView;
    }
}
