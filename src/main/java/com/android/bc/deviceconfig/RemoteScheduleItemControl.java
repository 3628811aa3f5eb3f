/*
 * Wraps an already inflated schedule row and keeps a 24-entry hour selection list in step with 24
 * hour buttons. Clicking an hour toggles its entry, the center layout selects or clears all hours,
 * and the right layout only reports its click. Each of these is reported to an optional listener
 * together with the row's index. refreshViews draws the state: the left icon and hour strip follow
 * mIsLeftSel, each button follows its entry, and the center box is selected only when every entry
 * is true. setIsLeftSel does not redraw, so callers must call refreshViews afterwards.
 */
package com.android.bc.deviceconfig;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

import java.util.ArrayList;

public class RemoteScheduleItemControl{

    private String TAG = "RemoteScheduleItemControl";
    private LinearLayout mLeftLayout = null;
    private LinearLayout mCenterLayout = null;
    private LinearLayout mRightLayout = null;
    private ImageView mLeftImageView = null;
    private TextView mLeftTextView = null;
    private ImageView mCenterBox = null;
    private TextView mCenterText = null;
    private ImageView mRightImgView = null;
    private TextView mRightTextView = null;
    private LinearLayout mTimeSelLayout = null;
    private LinearLayout mItemLayout = null;
    private RelativeLayout mItemContentLayout = null;
    /**
     * Parallel to mTimeIsSels: position i holds the button for hour i, because the ids are added
     * in order 0 to 23.
     */
    private ArrayList<ImageButton> mTimeButtons = new ArrayList<ImageButton>();
    private ArrayList<Boolean> mTimeIsSels = new ArrayList<Boolean>();

    /**
     * Decides whether the hour strip is shown and which left icon is drawn. Nothing in this class
     * changes it except setIsLeftSel.
     */
    private Boolean mIsLeftSel = false;
    private int mItemIndex = 0;

    /**
     * In every callback the Boolean is the state after the click, not before it.
     */
    public  interface ScheduleItemControlListener {
        public void centerButtonClick(int itemIndex, Boolean isSel);
        public void rightButtonClick(int itemIndex);
        public void hourItemClick(int itemIndex, int hourIndex,Boolean isSel);
    }

    private ScheduleItemControlListener mListener = null;

    public void setScheduleItemControlListener(ScheduleItemControlListener listener) {
        mListener = listener;
    }

    /**
     * The row must already contain every id looked up in initViews, since the lookups and the
     * first refresh happen here.
     */
    public RemoteScheduleItemControl(LinearLayout scheduleItem, int itemIndex)
    {
        mItemLayout = scheduleItem;
        mItemIndex = itemIndex;
        initViews();
    }

    public void initViews()
    {
        mItemContentLayout = (RelativeLayout)mItemLayout.findViewById(R.id.remote_schedule_content_layout);
        mLeftLayout = (LinearLayout) mItemLayout.findViewById(R.id.remote_schedule_left_layout);
        mLeftImageView = (ImageView) mItemLayout.findViewById(R.id.remote_schedule_item_icon_image);
        mLeftTextView = (TextView) mItemLayout.findViewById(R.id.remote_schedule_icon_textview);

        mCenterLayout = (LinearLayout) mItemLayout.findViewById(R.id.remote_schedule_center_layout);
        mCenterBox = (ImageView) mItemLayout.findViewById(R.id.remote_schedule_center_icon);
        mCenterText = (TextView) mItemLayout.findViewById(R.id.remote_schedule_center_textview);

        mRightLayout = (LinearLayout) mItemLayout.findViewById(R.id.remote_schedule_right_layout);
        mRightImgView = (ImageView) mItemLayout.findViewById(R.id.remote_schedule_right_icon);
        mRightTextView = (TextView) mItemLayout.findViewById(R.id.remote_schedule_right_textview);

        mCenterText.setText(R.string.motion_schedule_page_item_all);
        mRightTextView.setText(R.string.motion_schedule_page_item_copyto);

        mTimeSelLayout = (LinearLayout)mItemLayout.findViewById(R.id.remote_config_md_schedule_time);
        // Order matters: the lists must be filled before listeners are attached and before
        // refreshViews reads them.
        this.initViewList();
        this.setListenner();
        this.refreshViews();
    }

    public void initViewList()
    {
        ImageButton btn0 = (ImageButton)mTimeSelLayout.findViewById(R.id.remote_schedule_hour_0);
        ImageButton btn1 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_1);
        ImageButton btn2 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_2);
        ImageButton btn3 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_3);
        ImageButton btn4 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_4);
        ImageButton btn5 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_5);
        ImageButton btn6 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_6);
        ImageButton btn7 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_7);
        ImageButton btn8 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_8);
        ImageButton btn9 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_9);
        ImageButton btn10 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_10);
        ImageButton btn11 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_11);
        ImageButton btn12 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_12);
        ImageButton btn13 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_13);
        ImageButton btn14 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_14);
        ImageButton btn15 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_15);
        ImageButton btn16 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_16);
        ImageButton btn17 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_17);
        ImageButton btn18 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_18);
        ImageButton btn19 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_19);
        ImageButton btn20 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_20);
        ImageButton btn21 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_21);
        ImageButton btn22 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_22);
        ImageButton btn23 = (ImageButton)mTimeSelLayout.findViewById(R.id. remote_schedule_hour_23);

        mTimeButtons.add(btn0);
        mTimeButtons.add(btn1);
        mTimeButtons.add(btn2);
        mTimeButtons.add(btn3);
        mTimeButtons.add(btn4);
        mTimeButtons.add(btn5);
        mTimeButtons.add(btn6);
        mTimeButtons.add(btn7);
        mTimeButtons.add(btn8);
        mTimeButtons.add(btn9);
        mTimeButtons.add(btn10);
        mTimeButtons.add(btn11);
        mTimeButtons.add(btn12);
        mTimeButtons.add(btn13);
        mTimeButtons.add(btn14);
        mTimeButtons.add(btn15);
        mTimeButtons.add(btn16);
        mTimeButtons.add(btn17);
        mTimeButtons.add(btn18);
        mTimeButtons.add(btn19);
        mTimeButtons.add(btn20);
        mTimeButtons.add(btn21);
        mTimeButtons.add(btn22);
        mTimeButtons.add(btn23);

        // All 24 hours start unselected, matching the 24 buttons added above.
        for (int i = 0; i < 24; i++) {
            mTimeIsSels.add(false);
        }
    }

    public void setListenner()
    {
        for (int i = 0; i < mTimeButtons.size(); i++) {
            ImageButton ibtn = mTimeButtons.get(i);
            // Checked on the first pass. A size mismatch returns before any hour, right or center
            // listener is attached.
            if (mTimeIsSels.size() != mTimeButtons.size()) {
                Log.e(TAG, "time view size is not the same with data size");
                return;
            }

            ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked button is found by scanning the whole list for the matching
                    // view. Its entry is flipped and the new value is reported; for example,
                    // clicking unselected hour 5 sets entry 5 true and calls hourItemClick(row, 5,
                    // true).
                    for (int i = 0; i < mTimeButtons.size(); i++) {
                        Boolean isSel = mTimeIsSels.get(i);
                        ImageButton ibtn = mTimeButtons.get(i);
                        if (((ImageButton)v).equals(ibtn)) {
                            if (isSel) {
                                mTimeIsSels.set(i, false);
                            } else {
                                mTimeIsSels.set(i, true);
                            }
                            if (mListener != null) {
                                mListener.hourItemClick(mItemIndex, i, !isSel);
                            }
                        }
                        refreshViews();
                    }
                }
            });
        }

        // Only forwards the click; no state here changes.
        mRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.rightButtonClick(mItemIndex);
                }
            }
        });

        mCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If all 24 hours are selected, the click clears them all. Otherwise, even with 23
                // of 24 selected, it selects them all. The listener gets the new all-selected
                // state.
                Boolean isSel = getIsTimeAllSel();
                if (isSel) {
                    setAllTimeNotSel();
                } else {
                    setAllTimeSel();
                }
                refreshViews();
                if (mListener != null) {
                    mListener.centerButtonClick(mItemIndex, !isSel);
                }
            }
        });
    }

    public void refreshViews()
    {
        if (mIsLeftSel) {
            mLeftImageView.setBackgroundResource(R.drawable.list_put_open);
            mTimeSelLayout.setVisibility(View.VISIBLE);
        } else {
            mLeftImageView.setBackgroundResource(R.drawable.list_put_close);
            mTimeSelLayout.setVisibility(View.GONE);
        }

        // Each button's selected state is set from the entry at the same index.
        for (int i = 0; i < mTimeIsSels.size();i++) {
            if (mTimeIsSels.get(i)) {
                mTimeButtons.get(i).setSelected(true);
            } else {
                mTimeButtons.get(i).setSelected(false);
            }
        }

        if (getIsTimeAllSel()) {
            mCenterBox.setSelected(true);
        } else {
            mCenterBox.setSelected(false);
        }
    }

    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public LinearLayout getCenterLayout() {
        return mCenterLayout;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    public ImageView getLeftIcon() {
        return mLeftImageView;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public ImageView getCenterIcon() {
        return mCenterBox;
    }

    public TextView getCenterText() {
        return mCenterText;
    }

    public ImageView getRightIcon() {
        return mRightImgView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public RelativeLayout getItemContentLayout(){
        return mItemContentLayout;
    }

    public LinearLayout getParentLayout() {
        return mItemLayout;
    }

    public Boolean getIsLeftSel() {
        return mIsLeftSel;
    }

    public void setIsLeftSel(Boolean isLeftSel) {
        mIsLeftSel = isLeftSel;
    }

    /**
     * Returns false at the first unselected entry. If the loop finishes, every entry was counted,
     * so the size check yields true. An empty list also yields true. For example, if only hour 23
     * is false, the method returns false when i reaches 23.
     */
    public Boolean getIsTimeAllSel()
    {
        int itemSelNum = 0;
        Boolean result = false;
        for (int i = 0; i < mTimeIsSels.size(); i++) {
            Boolean isSel = mTimeIsSels.get(i);
            if (!isSel) {
                return false;
            } else {
                itemSelNum++;
            }
        }

        if (mTimeIsSels.size() == itemSelNum) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Redraws immediately, so the buttons and center box match the new state.
     */
    public void setAllTimeSel()
    {
        for (int i = 0; i < mTimeIsSels.size(); i++) {
            mTimeIsSels.set(i, true);
        }
        refreshViews();
    }

    public void setAllTimeNotSel()
    {
        for (int i = 0; i < mTimeIsSels.size(); i++) {
            mTimeIsSels.set(i, false);
        }
        refreshViews();
    }

    /**
     * Returns the live list. Changes made through it are not shown until refreshViews runs.
     */
    public ArrayList<Boolean> getTimeSelList()
    {
        return mTimeIsSels;
    }

    public int getItemIndex()
    {
        return mItemIndex;
    }

    /**
     * Acts as the setter for the row index. Listener callbacks made after this report the new
     * index.
     */
    public void mItemIndex(int itemIndex)
    {
        this.mItemIndex = itemIndex;
    }
}
