/*
 * Builds a 4-by-6 grid of 24 tappable hour cells from a caller-supplied list of 24 booleans, and
 * keeps that list in step with taps. initView creates and positions the cells. Each cell's click
 * handler toggles the cell, writes the new state into the list at the cell's hour index, and
 * reports the tap to the OnHourClickListener. checkIsAllHoursSelected then reports whether every
 * hour is on; it runs after each tap and once during initView. The listener must be set before
 * initView for that first report to go out, and taps are ignored entirely while no listener is
 * set.
 */
package com.android.bc.component.RemoteScheduleComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.bc.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class HourOfDaySelectView extends RelativeLayout {
    private static final String TAG = "HourOfWeekSelectView";

    private OnHourClickListener mOnHourClickListener;

    /**
     * This is the caller's list object itself, not a copy, so taps change the caller's entries in
     * place.
     */
    private List<Boolean> mHourEnableList;
    /**
     * Holds the cells in hour order 0 to 23. It is recreated empty on every initView call, so it
     * stays empty when the list is rejected.
     */
    private List<View> mChildList;

    public HourOfDaySelectView(Context context) {
        super(context);
    }

    public HourOfDaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public HourOfDaySelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView(int hourViewBackgroundRes, List<Boolean> hoursEnableList) {
        mChildList = new ArrayList<>();

        mHourEnableList = hoursEnableList;
        // A null list, or one that does not hold exactly 24 entries, leaves the view with no
        // cells.
        if (null == mHourEnableList || mHourEnableList.size() != 24) {
            return;
        }

        // 根据小时是否有没有选中的条目发送监听事件
        checkIsAllHoursSelected();

        // 间距长度stepLength = 1份 * 宽度
        int screenWidth = GlobalApplication.getInstance().getScreenWidth();
        // Integer gap between cells, also used as the left inset; e.g. a 1080 px screen gives 1080
        // / 22 = 49 px.
        int stepLength = screenWidth / 22;

        ArrayList<String> hourContentList = new ArrayList<>();
        hourContentList.add("0:00");
        hourContentList.add("1:00");
        hourContentList.add("2:00");
        hourContentList.add("3:00");
        hourContentList.add("4:00");
        hourContentList.add("5:00");
        hourContentList.add("6:00");
        hourContentList.add("7:00");
        hourContentList.add("8:00");
        hourContentList.add("9:00");
        hourContentList.add("10:00");
        hourContentList.add("11:00");
        hourContentList.add("12:00");
        hourContentList.add("13:00");
        hourContentList.add("14:00");
        hourContentList.add("15:00");
        hourContentList.add("16:00");
        hourContentList.add("17:00");
        hourContentList.add("18:00");
        hourContentList.add("19:00");
        hourContentList.add("20:00");
        hourContentList.add("21:00");
        hourContentList.add("22:00");
        hourContentList.add("23:00");

        // 确定子view的长宽
        int hourViewWeight = 31;
        // Side of each square cell, 31/270 of the screen width; for 1080 px that is 33480 / 270 =
        // 124 px. Six cells with a leading inset and five gaps then span 49 + 6 × 124 + 5 × 49 =
        // 1038 px.
        int hourViewSize = (int) (screenWidth * hourViewWeight / 270.0f);

        for (int i = 0 ; i < 4 ; i ++) {
            for (int j = 0 ; j < 6 ; j ++) {
                // Row-major hour index, so row i = 2, column j = 3 is hour 15 and shows "15:00".
                final int position = i * 6 + j;

                final ScheduleHourView scheduleHourView = new ScheduleHourView(getContext());

                scheduleHourView.setBackgroundResource(hourViewBackgroundRes);
                scheduleHourView.setTextContent(hourContentList.get(position));

                boolean isEnable = hoursEnableList.get(position);
                scheduleHourView.setSelected(isEnable);

                scheduleHourView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the tap changes neither the cell nor the list.
                        if (null == mOnHourClickListener) {
                            Log.e(TAG, "(onClick) --- mOnHourClickListener is null");
                            return;
                        }

                        // The cell is flipped first and then stored, so the list entry matches the
                        // cell's new selected state before the listener runs.
                        scheduleHourView.setSelected(!scheduleHourView.isSelected());
                        mHourEnableList.set(position, scheduleHourView.isSelected());

                        mOnHourClickListener.onHourClick(scheduleHourView, position);

                        // 根据小时是否有没有选中的条目发送监听事件
                        checkIsAllHoursSelected();
                    }
                });

                RelativeLayout.LayoutParams params = new LayoutParams(hourViewSize, hourViewSize);
                // Each column shifts by one cell plus one gap after a leading gap, and rows have
                // no top inset. With the 1080 px numbers, column 2 sits at 49 + 173 × 2 = 395 px
                // and row 1 at 173 px.
                int marginLeft = stepLength + (hourViewSize + stepLength) * j;
                int marginTop = (hourViewSize + stepLength) * i;

                params.setMargins(marginLeft, marginTop, 0, 0);
                addView(scheduleHourView, params);
                mChildList.add(scheduleHourView);
            }
        }
    }

    // 根据小时是否有没有选中的条目发送监听事件
    private void checkIsAllHoursSelected() {
        if (null == mOnHourClickListener) {
            Log.e(TAG, "(checkIsAllHoursSelected) --- mOnHourClickListener is null");
            return;
        }

        if (null == mHourEnableList) {
            Log.e(TAG, "(checkIsAllHoursSelected) --- mHourEnableList is null");
            return;
        }

        if (mHourEnableList.size() != 24) {
            return;
        }

        // Scans the hours in order and stops at the first unselected one; the result, true only
        // when all 24 entries are true, goes to onAllButtonsSelected.
        boolean isAllSelected = true;
        for (int j = 0; j < 24; j ++) {
            if (!mHourEnableList.get(j)) {
                isAllSelected = false;
                break;
            }
        }

        mOnHourClickListener.onAllButtonsSelected(isAllSelected);
    }

    public void setAllSelected(boolean isAllButtonSelected) {
        // Needs the 24 cells built by a successful initView.
        if (null == mChildList || mChildList.size() != 24) {
            Log.e(TAG, "(setAllSelected) --- illegal mChildList");
            return;
        }

        for (int i = 0; i < 24; i ++) {
            View childView = mChildList.get(i);
            // Only the cells' selected state changes here; mHourEnableList keeps its entries and
            // no listener call is made.
            childView.setSelected(isAllButtonSelected);
        }
    }

    public void setOnHourClickListener(OnHourClickListener onHourClickListener) {
        mOnHourClickListener = onHourClickListener;
    }

    /**
     * Callbacks for taps and for the all-selected state; hour is the cell's 0 to 23 index.
     */
    public interface OnHourClickListener {
        // 发生点击事件的代理方法
        void onHourClick(View view, int hour);

        // 当前全部按钮的选中状态
        void onAllButtonsSelected(boolean isAllSelected);
    }
}
