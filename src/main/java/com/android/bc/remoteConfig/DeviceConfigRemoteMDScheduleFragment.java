/*
 * Hosts the motion schedule page layout and acts as its delegate. The back button returns to the
 * previous fragment, and a copy button opens DeviceConfigRemoteScheduleCopyToFragment with the
 * chosen day under "DayIndex" and a "SCHEDULE_TYPE" of 0. When the fragment is shown again after
 * being hidden, the layout's list is refreshed after a 50 ms delay posted on mUIHandler.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.deviceconfig.RemoteScheduleItemControl;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalAppManager;

import java.util.ArrayList;

public class DeviceConfigRemoteMDScheduleFragment extends BCFragment implements
        MDSchedulePageLayout.MDSchedulePageDelegate
{
    protected RelativeLayout mNavigationLayout;
    private MDSchedulePageLayout mMDSchedulePageLayout;

    /**
     * Rows searched by getSelDayItemIndex.
     */
    private ArrayList<RemoteScheduleItemControl> mScheduleItems = new ArrayList<>();

    private static final String TAG = "DeviceConfigRemoteMDScheduleFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_md_schedule_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        findViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Only a change to visible schedules the refresh; hiding does nothing extra.
        if (!hidden)
        {
            // Refresh the list shortly after the page becomes visible again
            mUIHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The runnable runs later on the handler, so the layout is checked at that
                    // moment rather than when the runnable was posted.
                    if (mMDSchedulePageLayout != null)
                    {
                        mMDSchedulePageLayout.refreshListView();
                    }
                    else
                    {
                        Log.e(TAG, "(onHiddenChanged) --- mMDSchedulePageLayout null");
                    }
                }
            }, 50);
        }
    }

    public void findViews()
    {
        mMDSchedulePageLayout = (MDSchedulePageLayout)getView().findViewById(R.id.remote_config_md_schedule_page);
        // Set right after the lookup so the layout's delegate calls land in this fragment.
        mMDSchedulePageLayout.setMDSchedulePageDelegate(this);
    }

    public void gotoCopyToFragment(int selIndex)
    {
        DeviceConfigRemoteScheduleCopyToFragment channelFragment = new DeviceConfigRemoteScheduleCopyToFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DayIndex", selIndex);
        bundle.putInt("SCHEDULE_TYPE", 0);
        channelFragment.setArguments(bundle);
        goToSubFragment(channelFragment, DeviceConfigRemoteScheduleCopyToFragment.getClassName());
    }

    public int getSelDayItemIndex()
    {
        // Returns the index of the first row whose left side is selected, or -1 when none is,
        // including when the list is empty.
        for (int loop = 0 ; loop < mScheduleItems.size() ; loop ++)
        {
            RemoteScheduleItemControl itemControl = mScheduleItems.get(loop);
            if (itemControl.getIsLeftSel())
            {
                return loop;
            }
        }

        return -1;
    }

    public Channel getTmpChannel()
    {
        return GlobalAppManager.getInstance().getEditChannel();
    }

    /* *********************************************************************************************
     * Override MDSchedulePageLayout Delegate Method
     * *********************************************************************************************
     */
    /**
     * Override MDSchedulePageLayout Delegate Method
     */
    @Override
    public void leftButtonClick(View view)
    {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed()
    {
        // Returns to the previous fragment before the inherited back handling.
        backToLastFragment();

        return super.onBackPressed();
    }

    /**
     * Override MDSchedulePageLayout Delegate Method
     */
    @Override
    public void copyButtonClick(int index)
    {
        // The index given by the layout is passed on unchanged as the copy page's "DayIndex"
        // argument.
        gotoCopyToFragment(index);
    }
}
