/*
 * Shows the remote RF schedule page. The inflated layout holds an RFSchedulePageLayout, and this
 * fragment registers itself as that page's delegate, so back and copy clicks from the page come
 * back here. A back click returns to the previous fragment. A copy click opens
 * DeviceConfigRemoteScheduleCopyToFragment with the chosen day index. Each time the fragment is
 * shown again, the schedule list is redrawn from its adapter after a short delay.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.deviceconfig.RemoteScheduleItemControl;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalAppManager;

import java.util.ArrayList;

public class RFScheduleFragment extends BCFragment implements RFSchedulePageLayout.RfSchedulePageDelegate
{
    private static final String TAG = "RFScheduleFragment";
    private ArrayList<RemoteScheduleItemControl> mScheduleItems = new ArrayList<>();

    private RFSchedulePageLayout mRFSchedulePageLayout;
    protected Button mRightButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.remote_rf_schedule_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() already returns the inflated layout that findViews
        // searches.
        findViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // The refresh runs 50 ms later on the UI handler. If findViews has not yet stored the
            // page layout, it only logs.
            mUIHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (null != mRFSchedulePageLayout)
                    {
                        mRFSchedulePageLayout.refreshListView();
                    }
                    else
                    {
                        Log.e(TAG, "(onHiddenChanged) --- mRFSchedulePageLayout null");
                    }
                }
            }, 50);
        }
    }

    @Override
    public void leftButtonClick(View view)
    {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed()
    {
        // Returns to the previous fragment first, then lets the base class report whether the
        // press was handled.
        backToLastFragment();
        return super.onBackPressed();
    }

    @Override
    public void copyButtonClick(int index)
    {
        gotoCopyToFragment(index);
    }

    public void findViews()
    {
        // Needs the view from onCreateView. The delegate is set here, before any click can arrive,
        // so the page and its adapter can forward to this fragment.
        mRFSchedulePageLayout = (RFSchedulePageLayout)getView().findViewById(R.id.remote_config_rf_schedule_page);
        mRFSchedulePageLayout.setRfSchedulePageDelegate(this);
        mRightButton = mRFSchedulePageLayout.getNavigationBar().getRightButton();
    }

    public void gotoCopyToFragment(int selIndex)
    {
        // Passes the clicked day as DayIndex and a fixed SCHEDULE_TYPE of 1 to the copy page.
        DeviceConfigRemoteScheduleCopyToFragment channelFragment = new DeviceConfigRemoteScheduleCopyToFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DayIndex", selIndex);
        bundle.putInt("SCHEDULE_TYPE", 1);
        channelFragment.setArguments(bundle);

        goToSubFragment(channelFragment, DeviceConfigRemoteScheduleCopyToFragment.class.getName());
    }

    /**
     * Returns the position of the first item whose left selection flag is set, or -1 when none is
     * set or the list is empty. For example, flags false, true, true give 1.
     */
    public int getSelDayItemIndex()
    {
        for (int i = 0; i < mScheduleItems.size(); i++)
        {
            if (mScheduleItems.get(i).getIsLeftSel())
            {
                return i;
            }
        }
        return -1;
    }

    public static String getClassName()
    {
        return "RFScheduleFragment";
    }

    /**
     * Reads the channel being edited from the global app manager on each call instead of keeping
     * it in a field.
     */
    public Channel getTmpChannel()
    {
        GlobalAppManager globalAppManager = GlobalAppManager.getInstance();
        return globalAppManager.getEditChannel();
    }
}
