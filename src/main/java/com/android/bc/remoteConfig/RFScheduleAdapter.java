/*
 * A list adapter shows seven weekday rows, Sunday through Saturday, each with 24 hour cells whose
 * on/off state is read from and written to the RF detector of the device from getTmpDevice.
 * getView builds a fresh RemoteScheduleItemControl for each row, stores it in mScheduleItems at
 * the row's position, fills its hour cells and attaches listeners. Those listeners share
 * mScheduleItems and mSelPosition. Tapping a row's content selects that row and clears the others,
 * the right button passes the row index to the page delegate, and hour or center taps write 1 or
 * the detector's invalid value into the time table.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.deviceconfig.RemoteScheduleItemControl;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;

import java.util.ArrayList;

public class RFScheduleAdapter extends RemoteBaseAdapter
{
    private static final String TAG = "RFScheduleAdapter";

    /**
     * Controls of the rows built so far, indexed by row position. An entry becomes null when its
     * view is recycled for another row, so every reader skips null entries.
     */
    private ArrayList<RemoteScheduleItemControl> mScheduleItems = new ArrayList<>();
    private RFSchedulePageLayout.RfSchedulePageDelegate mRfSchedulePageDelegate;
    /**
     * Index of the row that getView draws as left-selected. It starts at 0 (Sunday) and is updated
     * by a content tap or by the right-button handler.
     */
    private int mSelPosition;

    public RFScheduleAdapter(Context mContext)
    {
        super(mContext);
        // One row per day; getDayWithPosition maps positions 0 to 6 onto Sunday to Saturday.
        mTotalItemCount = 7;
        mSelPosition = 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RFScheduleHolder motionHolder;
        if (null == convertView)
        {
            motionHolder = new RFScheduleHolder();
            convertView = mLayoutInflater.inflate(R.layout.remote_config_schedule_item, null);
            motionHolder.itemLayout = (LinearLayout)convertView;
            convertView.setTag(motionHolder);
        }
        else
        {
            motionHolder = (RFScheduleHolder) convertView.getTag();
        }

        // When a recycled view still carries the control of an earlier row, that slot is set to
        // null rather than removed, so the indexes of the other rows don't shift. For example, if
        // the view of row 0 is reused for row 5, slot 0 becomes null and the stale control no
        // longer takes part in clicks.
        if (null != motionHolder.control)
        {
            int oldIndex = mScheduleItems.indexOf(motionHolder.control);
            if (oldIndex >= 0)
            {
                mScheduleItems.set(oldIndex, null);
            }
        }

        RemoteScheduleItemControl remoteScheduleItemControl = new RemoteScheduleItemControl(motionHolder.itemLayout, position);
        motionHolder.control = remoteScheduleItemControl;
        remoteScheduleItemControl.getLeftTextView().setText(getDayWithPosition(position));

        // The control is new on every call, so only the row at mSelPosition is marked here.
        if (position == mSelPosition)
        {
            remoteScheduleItemControl.setIsLeftSel(true);
        }

        Log.d(TAG, "(getView) ---mSelPosition " + mSelPosition);

        // If a slot already exists for this position it is replaced. Otherwise the control is
        // inserted at the position, which appends it when rows arrive in order 0, 1, 2 and so on.
        if (mScheduleItems.size() > position)
        {
            mScheduleItems.remove(position);
        }
        mScheduleItems.add(position, remoteScheduleItemControl);

        refreshViews(remoteScheduleItemControl, position);
        setListener(remoteScheduleItemControl);
        return convertView;
    }

    private void setListener(RemoteScheduleItemControl remoteScheduleItemControl)
    {
        if (null == remoteScheduleItemControl)
        {
            Log.e(TAG, "(setListener) --- remoteScheduleItemControl is null");
        }
        else
        {
            RelativeLayout itemContentLayout = remoteScheduleItemControl.getItemContentLayout();
            itemContentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // For each tracked row, the tapped row becomes selected and sets mSelPosition,
                    // and any other row that was selected is cleared. Rows whose state doesn't
                    // change hit the continue and are not redrawn.
                    for (int i = 0; i < mScheduleItems.size(); i++)
                    {
                        RemoteScheduleItemControl item = mScheduleItems.get(i);
                        if (null == item)
                        {
                            Log.e(TAG, "(onClick) --- item is null");
                            continue;
                        }

                        Boolean isSel = item.getIsLeftSel();

                        if (v.equals(item.getItemContentLayout()))
                        {
                            mSelPosition = i;
                            if (!isSel)
                            {
                                item.setIsLeftSel(true);
                            }
                        }
                        else if (isSel)
                        {
                            item.setIsLeftSel(false);
                        }
                        else
                        {
                            continue;
                        }

                        item.refreshViews();
                    }
                }
            });

            remoteScheduleItemControl.setScheduleItemControlListener(new RemoteScheduleItemControl.ScheduleItemControlListener()
            {
                @Override
                public void rightButtonClick(int layoutIndex)
                {
                    if (null != mRfSchedulePageDelegate)
                    {
                        // Before forwarding the click, mSelPosition is recomputed from the
                        // controls so it matches the row shown as selected. If more than one row
                        // were selected, the last one wins.
                        for (int i = 0; i < mScheduleItems.size(); i++)
                        {
                            if (null == mScheduleItems.get(i))
                            {
                                Log.e(TAG,"(rightButtonClick) mScheduleItems.get(i) --- is null");
                                continue;
                            }
                            if (mScheduleItems.get(i).getIsLeftSel())
                            {
                                mSelPosition = i;
                            }
                        }

                        mRfSchedulePageDelegate.copyButtonClick(layoutIndex);
                    }
                    else
                    {
                        Log.e(TAG, "(rightButtonClick) mRfSchedulePageDelegate --- is null");
                    }

                }

                @Override
                public void hourItemClick(int itemClickedIndex, int gridItemIndex, Boolean isSel)
                {
                    // Without a device the tap changes only the cell's display, and nothing is
                    // stored.
                    Device editDevice = getTmpDevice();
                    if (null != editDevice)
                    {
                        RFDetector rfDetector = editDevice.getRFDetector();
                        // A selected hour stores 1 and a cleared hour stores the detector's
                        // invalid value. refreshViews reads any value other than invalid as
                        // selected.
                        rfDetector.setTimeTableItem(itemClickedIndex, gridItemIndex, isSel ? 1 : rfDetector.getInvalid());
                    }
                }

                @Override
                public void centerButtonClick(int itemClickedIndex, Boolean isSel)
                {
                    Device editDevice = getTmpDevice();
                    if (null != editDevice)
                    {
                        RFDetector rfDetector = editDevice.getRFDetector();
                        int value = isSel ? 1 : rfDetector.getInvalid();
                        // The center button applies one value to all 24 hours of the clicked day.
                        for (int i = 0; i < 24; i++)
                        {
                            rfDetector.setTimeTableItem(itemClickedIndex, i, value);
                        }
                    }
                }
            });
        }
    }

    /**
     * Any position outside 0 to 6 logs an error and returns the empty string.
     */
    private String getDayWithPosition(int position)
    {
        String dayOfWeek = "";
        switch (position)
        {
            case 0:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_sun);
                break;
            case 1:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_mon);
                break;
            case 2:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_tues);
                break;
            case 3:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_wed);
                break;
            case 4:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_thur);
                break;
            case 5:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_fri);
                break;
            case 6:
                dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_sat);
                break;
            default:
                Log.e(TAG, "(getDayWithPosition) --- illegal position");
                break;
        }

        return dayOfWeek;
    }

    private void refreshViews(RemoteScheduleItemControl remoteScheduleItemControl, int position)
    {
        if (null == remoteScheduleItemControl)
        {
            Log.e(TAG, "(refreshViews) --- remoteScheduleItemControl is null");
            return;
        }

        // For each hour, the stored value is copied into the control's selection list. If there is
        // no device, the method returns before the control redraws.
        for (int i = 0; i < 24; i++)
        {
            Device editDevice = getTmpDevice();
            if (null == editDevice)
            {
                Log.e(TAG, "null == editDevice");
                return;
            }
            RFDetector rfDetector = editDevice.getRFDetector();
            int tmpHourSel = rfDetector.getTimeTableItem(position, i);
            ArrayList<Boolean> hourItems = remoteScheduleItemControl.getTimeSelList();

            Log.d(TAG, "(refreshViews) --- tmpHourSel =" + tmpHourSel);

            // Hour 3 of Monday (position 1), stored as 1, becomes true; if it is stored as the
            // invalid value, it becomes false.
            Boolean hourSel = tmpHourSel == rfDetector.getInvalid() ? false : true;
            hourItems.set(i, hourSel);
        }

        remoteScheduleItemControl.refreshViews();
    }

    public RFSchedulePageLayout.RfSchedulePageDelegate getRfSchedulePageDelegate()
    {
        return mRfSchedulePageDelegate;
    }

    /**
     * This delegate receives copy requests from the right button. While it is null, those clicks
     * only log an error.
     */
    public void setRfSchedulePageDelegate(RFSchedulePageLayout.RfSchedulePageDelegate rfSchedulePageDelegate)
    {
        mRfSchedulePageDelegate = rfSchedulePageDelegate;
    }

    /**
     * The holder is kept in the view's tag and ties a recycled row view to its layout and to the
     * control last built on it.
     */
    class RFScheduleHolder
    {
        LinearLayout itemLayout;
        RemoteScheduleItemControl control;
    }
}
