/*
 * List adapter for seven weekday rows, Sunday at position 0 through Saturday at 6, each wrapped in
 * a RemoteScheduleItemControl that the adapter stores in mScheduleItems by position. getView
 * builds a new control for a row, marks it selected when it matches mSelPosition and attaches
 * listeners. A click on a row's content selects that row and deselects the others, and the right
 * button stores the selected row in mSelPosition before passing the pressed row's index to the
 * page delegate's copyButtonClick.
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

import java.util.ArrayList;

public class RecordScheduleAdapter extends RemoteBaseAdapter {
    private static final String TAG ="RecordScheduleAdapter";
    /**
     * Holds one control per row index; getView replaces the entry each time it builds that row.
     */
    private ArrayList<RemoteScheduleItemControl> mScheduleItems;
    private RecordSchedulePageLayout.RecordSchedulePageDelegate mRecordSchedulePageDelegate;
    /**
     * Lets rows that getView builds again get their selected state back; starts at 0, the Sunday
     * row.
     */
    private int mSelPosition;

    public RecordSchedulePageLayout.RecordSchedulePageDelegate getRecordSchedulePageDelegate() {
        return mRecordSchedulePageDelegate;
    }

    public void setRecordSchedulePageDelegate(RecordSchedulePageLayout.RecordSchedulePageDelegate recordSchedulePageDelegate) {
        mRecordSchedulePageDelegate = recordSchedulePageDelegate;
    }

    public RecordScheduleAdapter(Context context) {
        super(context);
        mScheduleItems= new ArrayList<>();
        // Seven rows, one per day, matching the positions 0 to 6 that getDayWithPosition handles.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        RecordScheduleHolder holder;

        RemoteScheduleItemControl remoteScheduleItemControl;
        if (convertView == null) {
            holder = new RecordScheduleHolder();
            convertView = mLayoutInflater.inflate(R.layout.remote_config_schedule_item, null);
            holder.itemLayout = (LinearLayout) convertView;
            convertView.setTag(holder);
        }else {
            holder = (RecordScheduleHolder) convertView.getTag();
        }
        //init
        remoteScheduleItemControl = new RemoteScheduleItemControl (holder.itemLayout,position);
        remoteScheduleItemControl.getLeftTextView().setText(getDayWithPosition(position));
        if (position == mSelPosition) {
            remoteScheduleItemControl.setIsLeftSel(true);
        }
        Log.d(TAG,"(getView) ---mSelPosition " + mSelPosition);
        // Replaces the control stored at this index or inserts a new one; on a first pass over
        // rows 0 to 6 the controls are appended in order, and rebuilding row 3 later swaps out
        // only the entry at index 3.
        if (mScheduleItems.size() > position && mScheduleItems.get(position) != null) {
            mScheduleItems.remove(position);
        }
        mScheduleItems.add(position, remoteScheduleItemControl);

        refreshViews(remoteScheduleItemControl,position);

        //add listener
        setListener(remoteScheduleItemControl);
        return convertView;
    }

    private void setListener(RemoteScheduleItemControl remoteScheduleItemControl) {

        if (remoteScheduleItemControl == null ) {
            Log.e(TAG,"(setListener) --- remoteScheduleItemControl is null");
            return;
        }
        RelativeLayout itemContentLayout = remoteScheduleItemControl.getItemContentLayout();

        itemContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the clicked row and deselects any other selected row; rows that are
                // neither clicked nor selected are skipped by continue, so only changed rows and
                // the clicked row are redrawn. A null entry ends the loop.
                for (int i = 0 ; i < mScheduleItems.size() ; i++) {
                    RemoteScheduleItemControl item = mScheduleItems.get(i);
                    if (item == null) {
                        Log.e(TAG,"(onClick) --- item is null");
                        break;
                    } else {
                        Boolean isSel = item.getIsLeftSel();
                        // The clicked row is identified by comparing the clicked view with each
                        // control's content layout.
                        if (((RelativeLayout) v).equals(item.getItemContentLayout())) {
                            if(!isSel) {
                                item.setIsLeftSel(true);
                            }
                        } else {
                            if (isSel) {
                                item.setIsLeftSel(false);
                            } else {
                                continue;
                            }
                        }
                    }
                    item.refreshViews();
                }
            }
        });

        remoteScheduleItemControl.setScheduleItemControlListener(new RemoteScheduleItemControl.ScheduleItemControlListener() {
            @Override
            public void hourItemClick(int main_index, int sub_index, Boolean isSel) {

            }

            @Override
            public void centerButtonClick(int main_index, Boolean isSel) {
            }

            @Override
            public void rightButtonClick(int main_index) {

                if (mRecordSchedulePageDelegate != null) {
                    // Stores the index of the last selected row in mSelPosition so it survives a
                    // rebuild, then hands the delegate main_index, which is the row whose button
                    // was pressed and can differ from the selected row.
                    for (int i = 0; i< mScheduleItems.size();i++) {
                        if (mScheduleItems.get(i) == null) {
                            Log.e(TAG, "(rightButtonClick) mScheduleItems.get(i) --- is null");
                            return;
                        } else {
                            if (mScheduleItems.get(i).getIsLeftSel()) {
                                mSelPosition = i;

                            }
                        }
                    }
                    mRecordSchedulePageDelegate.copyButtonClick(main_index);
                }
                else {
                    Log.e(TAG,"(rightButtonClick) mRecordSchedulePageDelegate --- is null");
                }
            }
        });
    }

    class RecordScheduleHolder {
        LinearLayout itemLayout;
    }

    /**
     * Maps a row position to its localized day name; positions outside 0 to 6 are logged and give
     * an empty string.
     */
    private String  getDayWithPosition(int position) {

        String dayOfWeek = "";

        switch (position) {
            case 0 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_sun);
                break;
            case 1 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_mon);
                break;
            case 2 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_tues);
                break;
            case 3 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_wed);
                break;
            case 4 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_thur);
                break;
            case 5 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_fri);
                break;
            case 6 :dayOfWeek = mContext.getResources().getString(R.string.motion_schedule_page_item_sat);
                break;
            default:
                Log.e(TAG,"(getDayWithPosition) --- illegal position");
                break;
        }
        return dayOfWeek;
    }

    private void refreshViews(RemoteScheduleItemControl remoteScheduleItemControl, int index) {
        if (remoteScheduleItemControl == null) {
            Log.e(TAG,"(refreshViews) --- remoteScheduleItemControl is null");
            return ;
        }

        for (int hour = 0 ; hour < 24; hour++) {
        }
        // Redraws the control from its current state after getView has set its text and selection.
        remoteScheduleItemControl.refreshViews();
    }
}
