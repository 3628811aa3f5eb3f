/*
 * Lets the user copy the motion schedule of one weekday onto other weekdays. The source day comes
 * from the "DayIndex" argument and indexes seven rows kept in Sunday-to-Saturday order in
 * mSelViewItems, with one Boolean per row in the parallel list mSelDataItems. The source row is
 * forced selected and disabled. Row clicks and the "All" row change those Booleans, and
 * refreshViews copies them onto the check buttons. Leaving through back or the left button runs
 * gotoScheduleFragment, which calls copyTimeTable from the source day to each other selected day
 * before returning.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;
import com.android.bc.util.Utility;

import java.util.ArrayList;

/**
 * Fragment that holds the weekday choice in memory; nothing is written to the detector until the
 * page is left.
 */
public class DeviceConfigRemoteMDSchCopytoFragment
    extends BCFragment
{
    protected RelativeLayout mNavigationLayout;
    protected Button mLeftButton;
    protected TextView mTitle;
    protected Button mRightButton;
    /**
     * Row that selects or clears every day at once; it has no entry in mSelDataItems.
     */
    private RemoteItemLayout mAllItem;
    /**
     * Day rows, index 0 for Sunday through 6 for Saturday, filled once in findViews.
     */
    private ArrayList<RemoteItemLayout> mSelViewItems = new ArrayList<>();
    /**
     * Selection state per day row, with the same indices and size as mSelViewItems.
     */
    private ArrayList<Boolean> mSelDataItems = new ArrayList<>();
    /**
     * Index of the source day whose time table is copied; its row stays selected.
     */
    private int mSelViewIndex = 0;

    private static final String TAG = "DeviceConfigRemoteMDSchCopytoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_md_sch_copyto_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getInt yields 0 for a missing key, and a null arguments bundle throws and is
        // caught here, so in both cases the source day is 0 (Sunday).
        try
        {
            mSelViewIndex = getArguments().getInt("DayIndex");
        }
        catch (Exception e)
        {
            mSelViewIndex = 0;
        }

        // findViews must run first, because setListener and refreshViews walk the lists it fills.
        findViews();
        setListener();
    }

    public void findViews()
    {
        mNavigationLayout = (RelativeLayout) getView().findViewById(R.id.remote_md_sch_copyto_sel_navigationbar);
        mLeftButton = (Button) mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = (TextView) mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = (Button) mNavigationLayout.findViewById(R.id.base_right_button);

        mTitle.setText(R.string.motion_schedule_copyto_page_title);
        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);

        mLeftButton.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.INVISIBLE);

        mAllItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_all);
        RemoteItemLayout sundayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_sun);
        RemoteItemLayout mondayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_mon);
        RemoteItemLayout tuesdayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_tues);
        RemoteItemLayout wednesdayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_wed);
        RemoteItemLayout thursdayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_thur);
        RemoteItemLayout fridayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_fri);
        RemoteItemLayout saturdayItem = (RemoteItemLayout) getView().findViewById(R.id.remote_config_md_sch_copyto_sat);

        mAllItem.getTextView().setText(R.string.motion_schedule_copyto_page_all);
        sundayItem.getTextView().setText(R.string.motion_schedule_copyto_page_sun);
        mondayItem.getTextView().setText(R.string.motion_schedule_copyto_page_mon);
        tuesdayItem.getTextView().setText(R.string.motion_schedule_copyto_page_tues);
        wednesdayItem.getTextView().setText(R.string.motion_schedule_copyto_page_wed);
        thursdayItem.getTextView().setText(R.string.motion_schedule_copyto_page_thur);
        fridayItem.getTextView().setText(R.string.motion_schedule_copyto_page_fri);
        saturdayItem.getTextView().setText(R.string.motion_schedule_copyto_page_sat);

        mSelViewItems.add(sundayItem);
        mSelViewItems.add(mondayItem);
        mSelViewItems.add(tuesdayItem);
        mSelViewItems.add(wednesdayItem);
        mSelViewItems.add(thursdayItem);
        mSelViewItems.add(fridayItem);
        mSelViewItems.add(saturdayItem);

        mAllItem.setItemMode(3);

        for (int loop = 0 ; loop < mSelViewItems.size() ; loop ++)
        {
            // The source day starts selected
            if (mSelViewIndex == loop)
            {
                mSelDataItems.add(true);
            }
            else
            {
                mSelDataItems.add(false);
            }

            RemoteItemLayout itemLayout = mSelViewItems.get(loop);
            itemLayout.setItemMode(3);
        }

        // Locks the source row before the first refresh; refreshViews skips that row, so its
        // checked state comes only from setSelViewDisable.
        setSelViewDisable();
        refreshViews();
    }

    @Override
    public boolean onBackPressed()
    {
        // Copying happens before the inherited back handling, so leaving the page applies the
        // selected copies whenever an edit channel exists.
        gotoScheduleFragment();

        return super.onBackPressed();
    }

    public void setListener()
    {
        mLeftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        mAllItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The "All" row toggles: when every day is selected it clears all days but the
                // source, otherwise it selects all of them.
                if (isAllSel())
                {
                    setAllTimeNotSel();
                }
                else
                {
                    setAllTimeSel();
                }
            }
        });

        for (int loop = 0 ; loop < mSelViewItems.size() ; loop ++)
        {
            RemoteItemLayout remoteItemLayout = mSelViewItems.get(loop);
            remoteItemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Finds the clicked row by comparing each row with the clicked view; the
                    // source row is skipped here as well as being disabled.
                    for (int index = 0 ; index < mSelViewItems.size() ; index ++)
                    {
                        RemoteItemLayout itemLayout = mSelViewItems.get(index);
                        Boolean isSel = mSelDataItems.get(index);

                        if (mSelViewIndex != index)
                        {
                            if (((RemoteItemLayout)view).equals(itemLayout))
                            {
                                // Flips the stored Boolean and this row's check button together.
                                if (isSel)
                                {
                                    itemLayout.getCheckButton().setSelected(false);
                                    mSelDataItems.set(index, false);
                                }
                                else
                                {
                                    itemLayout.getCheckButton().setSelected(true);
                                    mSelDataItems.set(index, true);
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Marks the source day as selected and locks it.
     */
    public void setSelViewDisable()
    {
        // When the index is rejected, only an error is logged: no row is locked, and since no
        // findViews index matched, every entry stays false.
        if (Utility.isInList(mSelViewIndex, mSelViewItems.size()))
        {
            RemoteItemLayout selView = mSelViewItems.get(mSelViewIndex);
            mSelDataItems.set(mSelViewIndex, true);
            selView.getCheckButton().setSelected(true);
            selView.setEnabled(false);
            selView.getTextView().setTextColor(getContext().getResources().getColor(R.color.black_transplate));
        }
        else
        {
            Log.e(TAG, "setSelViewDisable sel index is invalid " + mSelViewIndex);
            return;
        }
    }

    /**
     * Whether check all item
     */
    public Boolean isAllSel()
    {
        // Returns false at the first unselected entry, so the count check after the loop is
        // reached only when every entry is true. Example: [T,T,F,T,T,T,T] returns false at index
        // 2.
        int trueNum = 0;
        for (int loop = 0 ; loop < mSelDataItems.size() ; loop ++)
        {
            boolean isSel = mSelDataItems.get(loop);
            if (isSel)
            {
                trueNum ++ ;
            }
            else
            {
                return false;
            }
        }
        if (trueNum == mSelDataItems.size())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Set all time item is selected.
     */
    public void setAllTimeSel()
    {
        for (int loop = 0 ; loop < mSelDataItems.size() ; loop ++)
        {
            mSelDataItems.set(loop, true);
        }
        refreshViews();
    }

    /**
     * Set all time item is not selected.
     */
    public void setAllTimeNotSel()
    {
        // The source day's entry is left true, so isAllSel turns false and the source row stays
        // checked.
        for (int loop = 0 ; loop < mSelDataItems.size() ; loop ++)
        {
            if (mSelViewIndex != loop)
            {
                mSelDataItems.set(loop, false);
            }
        }
        refreshViews();
    }

    public ArrayList<Boolean> getSelDataList()
    {
        // Returns the fragment's own list, so changes the caller makes alter this page's
        // selection.
        return mSelDataItems;
    }

    public void refreshViews()
    {
        for (int loop = 0 ; loop < mSelViewItems.size() ; loop ++)
        {
            RemoteItemLayout item = mSelViewItems.get(loop);

            // The source row is left alone, because setSelViewDisable set its check once.
            if (mSelViewIndex != loop)
            {
                boolean isSel = mSelDataItems.get(loop);
                if (isSel)
                {
                    item.getCheckButton().setSelected(true);
                }
                else
                {
                    item.getCheckButton().setSelected(false);
                }
            }
        }

        // The "All" row's check mirrors isAllSel after the day rows are updated.
        if (isAllSel())
        {
            mAllItem.getCheckButton().setSelected(true);
        }
        else
        {
            mAllItem.getCheckButton().setSelected(false);
        }
    }

    /**
     * Copies the source day's time table to every selected day, then goes back.
     */
    public void gotoScheduleFragment()
    {
        // Without an edit channel, nothing is copied and this method does not navigate back.
        Channel channel = getTmpChannel();
        if (channel != null)
        {
            MDetector detector = channel.getChannelRemoteManager().getMDDetector();
            for (int loop = 0 ; loop < mSelDataItems.size() ; loop ++)
            {
                // The source day is not copied onto itself. Example: source 1 (Monday) with rows 3
                // and 5 also selected calls copyTimeTable(1, 3) and then copyTimeTable(1, 5).
                if (loop != mSelViewIndex)
                {
                    boolean sel = mSelDataItems.get(loop);
                    if (sel)
                    {
                        detector.copyTimeTable(mSelViewIndex, loop);
                    }
                }
            }

            backToLastFragment();
        }
    }

    public Channel getTmpChannel()
    {
        return GlobalAppManager.getInstance().getEditChannel();
    }
}
