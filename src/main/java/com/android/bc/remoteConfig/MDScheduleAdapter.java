/*
 * Backs a seven-row weekly motion-detection schedule list. Each row is a RemoteScheduleItemControl
 * labelled with a day and holding 24 hour cells. getView builds a fresh control per row, fills its
 * cells from the temp channel's MDetector time table, where 0x01 means selected, and keeps the
 * control in mScheduleItems at its row index. Listeners attached by setListener write hour and
 * whole-day changes straight back into that time table. They also move the single left-side
 * selection between rows and forward copy requests to the page delegate.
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
import com.android.bc.devicemanager.Channel;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;

import java.util.ArrayList;

public class MDScheduleAdapter extends RemoteBaseAdapter {
    private final static String TAG = "MDScheduleAdapter";
    
    /**
     * Row whose left side is selected. It starts at row 0, is updated by row clicks and by the
     * copy button, and getView uses it to mark the matching row when that row is redrawn.
     */
    private int mSelPosition;
    private MDSchedulePageLayout.MDSchedulePageDelegate mMDSchedulePageDelegate;
    /**
     * Live controls indexed by row position. A slot holds null after its view was recycled for
     * another row, so every loop over this list skips nulls.
     */
    private ArrayList<RemoteScheduleItemControl> mScheduleItems = new ArrayList<>();
    
    /**
     * View holder stored as the row view's tag; it remembers which control last drew into that
     * layout.
     */
    class ScheduleHolder {
        LinearLayout itemLayout;
        RemoteScheduleItemControl control;
    }
    public MDScheduleAdapter(Context context) {
        super(context);
        // One row per weekday, positions 0 to 6 as mapped in getDayWithPosition.
        mTotalItemCount = 7;
        mSelPosition = 0;
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ScheduleHolder scheduleHolder;
        if(convertView == null) {
            scheduleHolder = new ScheduleHolder();
            convertView = mLayoutInflater.inflate(R.layout.remote_config_schedule_item, null);
            scheduleHolder.itemLayout = (LinearLayout) convertView;
            convertView.setTag(scheduleHolder);
        } else {
            scheduleHolder = (ScheduleHolder) convertView.getTag();
        }

        // A recycled view still carries the control of the row it showed before. Nulling that
        // control's slot stops the click loops from updating a control whose layout now belongs to
        // another row.
        if(scheduleHolder.control != null) {
            int oldIndex = mScheduleItems.indexOf(scheduleHolder.control);
            if(oldIndex >= 0) {
                mScheduleItems.set(oldIndex, null);
            }
        }
        RemoteScheduleItemControl scheduleControl = new RemoteScheduleItemControl(scheduleHolder.itemLayout, position);
        scheduleHolder.control = scheduleControl;
        scheduleControl.getLeftTextView().setText(getDayWithPosition(position));
        if(position == mSelPosition) {
            scheduleControl.setIsLeftSel(true);
        }
        
        Log.d(TAG, "(getView) ---"+ "mSelPosition " + mSelPosition);
        
        // Replace rather than insert, so position i in mScheduleItems keeps matching row i. For
        // example, redrawing row 3 removes the old entry 3 before adding the new one at 3.
        if(mScheduleItems.size() > position) {
            mScheduleItems.remove(position);
        }
        
        mScheduleItems.add(position, scheduleControl);
        
        // Cells are filled from the time table before listeners are attached.
        refreshViews(scheduleControl, position);
        setListener(scheduleControl);
        return convertView;
    }
    
    private void setListener(RemoteScheduleItemControl remoteScheduleItemControl) {
        if(remoteScheduleItemControl == null) {
            Log.e(TAG, "(setListener) --- " + "remoteScheduleItemControl is null");
            return;
        }
        
        RelativeLayout itemLayout = remoteScheduleItemControl.getItemContentLayout();
        // Clicking a row makes it the only selected one. The clicked row becomes mSelPosition and
        // is set selected, and previously selected rows are cleared. Only the clicked row and rows
        // whose state changed are redrawn.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteScheduleItemControl item;
                Boolean isSel;
                for(int i = 0; i < mScheduleItems.size(); i++) {
                    item = mScheduleItems.get(i);
                    if(item == null) {
                        Log.e(TAG, "(onClick) --- " + "item is null");
                        continue;
                    }
                    
                    isSel = item.getIsLeftSel();
                    // Rows are matched by their content layout, which identifies the row whose
                    // listener fired.
                    if(((RelativeLayout) v).equals(item.getItemContentLayout())) {
                        mSelPosition = i;
                        if(!isSel) {
                            item.setIsLeftSel(true);
                        }
                    } else {
                        if(isSel) {
                            item.setIsLeftSel(false);
                        } else {
                            // Unselected rows that stay unselected need no redraw.
                            continue;
                        }
                    }
                    item.refreshViews();
                }
            }
        });
        
        remoteScheduleItemControl.setScheduleItemControlListener(new RemoteScheduleItemControl.ScheduleItemControlListener() {
            @Override
            public void rightButtonClick(int layoutIndex) {
                if(mMDSchedulePageDelegate != null) {
                    // Recompute the selection from the controls themselves; if more than one row
                    // reports selected, the highest index wins.
                    for(int i = 0; i < mScheduleItems.size(); i++) {
                        if(mScheduleItems.get(i) == null) {
                            Log.e(TAG, "(rightButtonClick) " + "mScheduleItems.get(i)" + " --- is null");
                            continue;
                        }
                        
                        if(mScheduleItems.get(i).getIsLeftSel()) {
                            mSelPosition = i;
                        }
                    }
                    // The delegate receives the index of the row whose copy button was pressed.
                    mMDSchedulePageDelegate.copyButtonClick(layoutIndex);
                } else {
                    Log.e(TAG, "(rightButtonClick) " + "mMDSchedulePageDelegate" + " --- is null");
                }
            }

            @Override
            public void hourItemClick(int layoutIndex, int hourIndex, Boolean isSel) {
                // Without a channel the tap is dropped silently, while a missing manager or
                // detector is logged.
                Channel channel = getTempChannel();
                if(channel != null){
                    MDetector detector;
                    if(channel.getChannelRemoteManager() == null) {
                        Log.e(TAG, "(hourItemClick) --- " + "channel.getChannelRemoteManager()" + " is null");
                    } else {
                        detector = channel.getChannelRemoteManager().getMDDetector();
                        if(detector == null) {
                            Log.e(TAG, "(hourItemClick) --- " + "detector" + " is null");
                        } else {
                            // 0x01 marks the hour as active; a cleared hour takes the detector's
                            // invalid value rather than zero.
                            if(isSel) {
                                detector.setTimeTableItem(layoutIndex, hourIndex, 0x01);
                            } else {
                                detector.setTimeTableItem(layoutIndex, hourIndex, detector.getInvalid());
                            }
                        }
                    }
                }
            }

            @Override
            public void centerButtonClick(int layoutIndex, Boolean isSel) {
                Channel channel = getTempChannel();
                if(channel == null) {
                    Log.e(TAG, "(centerButtonClick) --- " + "channel" + " is null");
                } else {
                    if(channel.getChannelRemoteManager() == null) {
                        Log.e(TAG, "(centerButtonClick) --- " + "channel.getChannelRemoteManager()" + " is null");
                    } else {
                        MDetector detector = channel.getChannelRemoteManager().getMDDetector();
                        if(detector == null) {
                            Log.e(TAG, "(centerButtonClick) --- " + "detector" + " is null");
                        } else {
                            int state;
                            // The center button applies one state to all 24 hours of the row. For
                            // example, selecting it writes 0x01 into hours 0 to 23 for that day.
                            state = isSel? 0x01: detector.getInvalid();
                            for(int i = 0; i < 24; i++) {
                                detector.setTimeTableItem(layoutIndex, i, state);
                            }
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Maps a row index to its weekday string, 0 giving the Sunday resource through 6 giving
     * Saturday. Any other index is logged and the initial empty value is returned.
     */
    private String getDayWithPosition(int position) {
        String day = "";
        switch (position) {
            case 0:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_sun);
                break;
            case 1:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_mon);
                break;
            case 2:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_tues);
                break;
            case 3:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_wed);
                break;
            case 4:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_thur);;
                break;
            case 5:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_fri);;
                break;
            case 6:
                day = mContext.getResources().getString(R.string.motion_schedule_page_item_sat);;
                break;
            default:
                Log.e(TAG, "(getDayWithPosition) --- " + "illegal position");
                break;
        }
        
        return day;
    }
    
    private void refreshViews(RemoteScheduleItemControl remoteScheduleItemControl, int position) {
        if(remoteScheduleItemControl != null) {
            
            // The channel chain is checked on every hour. If any link is missing, the method
            // returns before redrawing, so the control keeps whatever cell states it already had.
            for(int i = 0; i < 24; i++) {
                if(null == getTempChannel() || null == getTempChannel().getChannelRemoteManager()
                    || null == getTempChannel().getChannelRemoteManager().getMDDetector()) {
                    Log.e(TAG, "null == getTempChannel() or null == getTempChannel()" +
                            ".getChannelRemoteManager() or null == " +
                            "getTempChannel().getChannelRemoteManager().getMDDetector()");
                    return;
                }
                int state = getTempChannel().getChannelRemoteManager().getMDDetector().getTimeTableItem(position, i);
                
                ArrayList<Boolean> hourItems;
                hourItems = remoteScheduleItemControl.getTimeSelList();
                // Only a stored value of exactly 0x01 counts as selected; the invalid value and
                // anything else show as unselected.
                Boolean isSel = (state == 0x01)? true : false;
                // Writes into the control's own selection list, which must already hold at least
                // 24 entries for set to succeed.
                hourItems.set(i, isSel);
            }
            
            remoteScheduleItemControl.refreshViews();
        } else {
            Log.e(TAG,"(refreshViews) --- remoteScheduleItemControl is null");
        }
        return;
    }
    
    public MDSchedulePageLayout.MDSchedulePageDelegate getMDSchedulePageDelegate() {
        return mMDSchedulePageDelegate;
    }

    /**
     * The delegate is optional; without it copy clicks are only logged.
     */
    public void setMDSchedulePageDelegate(MDSchedulePageLayout.MDSchedulePageDelegate MDSchedulePageDelegate) {
        this.mMDSchedulePageDelegate = MDSchedulePageDelegate;
    }

}
