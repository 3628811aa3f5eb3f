/*
 * Shows a seven-day tab row inflated from a layout resource and highlights one day at a time. The
 * per-day views are gathered into two lists, text labels and underline highlights, both indexed 0
 * for Sunday through 6 for Saturday. refreshSelectedTextAndViews recolors both lists by that
 * index. Tapping a day reports its index to the DayOfWeekOnClickListener and then moves the
 * highlight; with no listener set, taps are logged and ignored. The highlight color comes from
 * setSelectViewColor, so call it before any refresh, or the selected items get color 0, which is
 * fully transparent.
 */
package com.android.bc.component.RemoteScheduleComponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDaysOfWeekTabView extends RelativeLayout {
    private static final String TAG = "ScheduleDaysOfWeekTabView";

    private Context mContext;

    /**
     * Tap targets for each day; each gets its own click handler in setListener.
     */
    private LinearLayout mSundayLayout, mMondayLayout, mTuesdayLayout, mWednesdayLayout, mThursdayLayout, mFridayLayout,
            mSaturdayLayout;

    /**
     * Day labels; they are recolored through mTextViewList rather than by name.
     */
    private TextView mSundayTextView, mMondayTextView, mTuesdayTextView, mWednesdayTextView, mThursdayTextView,
            mFridayTextView, mSaturdayTextView;
    /**
     * Labels in Sunday-to-Saturday order; a label's position is the index passed to the listener
     * and to refreshSelectedTextAndViews.
     */
    private List<TextView> mTextViewList;

    /**
     * Per-day underline views, colored only while their day is selected.
     */
    private View mSundaySelectedView, mMondaySelectedView, mTuesdaySelectedView, mWednesdaySelectedView,
            mThursdaySelectedView, mFridaySelectedView, mSaturdaySelectedView;
    /**
     * Same order as mTextViewList, so one index picks a day's label and underline together.
     */
    private List<View> mBottomHighlightViews;

    /**
     * A separate strip under the whole row, colored only by setSelectViewColor.
     */
    private View mBottomSelectedView;
    /**
     * Highlight color for the selected day; it stays 0 until setSelectViewColor runs.
     */
    private int mSelectedColor;

    private DayOfWeekOnClickListener mDayOfWeekOnClickListener;

    public ScheduleDaysOfWeekTabView(Context context) {
        super(context);
        init(context);
    }

    public ScheduleDaysOfWeekTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unused")
    public ScheduleDaysOfWeekTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Inflated without a parent, so the root's XML layout params are not applied; the params
        // below give it full width and content height instead.
        @SuppressLint("InflateParams")
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.schedule_choose_week_day_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(layout, params);

        // All lookups go through the inflated layout. Each id must exist in that resource, or the
        // later setOnClickListener and color calls would throw on null.
        mSundayLayout = (LinearLayout) layout.findViewById(R.id.sunday_layout);
        mMondayLayout = (LinearLayout) layout.findViewById(R.id.monday_layout);
        mTuesdayLayout = (LinearLayout) layout.findViewById(R.id.tuesday_layout);
        mWednesdayLayout = (LinearLayout) layout.findViewById(R.id.wednesday_layout);
        mThursdayLayout = (LinearLayout) layout.findViewById(R.id.thursday_layout);
        mFridayLayout = (LinearLayout) layout.findViewById(R.id.friday_layout);
        mSaturdayLayout = (LinearLayout) layout.findViewById(R.id.saturday_layout);

        mSundayTextView = (TextView) layout.findViewById(R.id.sunday_text);
        mMondayTextView = (TextView) layout.findViewById(R.id.monday_text);
        mTuesdayTextView = (TextView) layout.findViewById(R.id.tuesday_text);
        mWednesdayTextView = (TextView) layout.findViewById(R.id.wednesday_text);
        mThursdayTextView = (TextView) layout.findViewById(R.id.thursday_text);
        mFridayTextView = (TextView) layout.findViewById(R.id.friday_text);
        mSaturdayTextView = (TextView) layout.findViewById(R.id.saturday_text);

        // The order of these adds defines the day numbering; reordering them changes which index
        // each day reports.
        mTextViewList = new ArrayList<>();

        mTextViewList.add(mSundayTextView);
        mTextViewList.add(mMondayTextView);
        mTextViewList.add(mTuesdayTextView);
        mTextViewList.add(mWednesdayTextView);
        mTextViewList.add(mThursdayTextView);
        mTextViewList.add(mFridayTextView);
        mTextViewList.add(mSaturdayTextView);

        mSundaySelectedView = layout.findViewById(R.id.sunday_select_view);
        mMondaySelectedView = layout.findViewById(R.id.monday_select_view);
        mTuesdaySelectedView = layout.findViewById(R.id.tuesday_select_view);
        mWednesdaySelectedView = layout.findViewById(R.id.wednesday_select_view);
        mThursdaySelectedView = layout.findViewById(R.id.thursday_select_view);
        mFridaySelectedView = layout.findViewById(R.id.friday_select_view);
        mSaturdaySelectedView = layout.findViewById(R.id.saturday_select_view);
        mBottomSelectedView = layout.findViewById(R.id.bottom_select_view);

        // Kept in the same order as mTextViewList above.
        mBottomHighlightViews = new ArrayList<>();
        mBottomHighlightViews.add(mSundaySelectedView);
        mBottomHighlightViews.add(mMondaySelectedView);
        mBottomHighlightViews.add(mTuesdaySelectedView);
        mBottomHighlightViews.add(mWednesdaySelectedView);
        mBottomHighlightViews.add(mThursdaySelectedView);
        mBottomHighlightViews.add(mFridaySelectedView);
        mBottomHighlightViews.add(mSaturdaySelectedView);

        // Runs last, after every day layout has been looked up.
        setListener();
    }

    /**
     * Stores the highlight color and applies it to the bottom strip at once. The current day's
     * label and underline keep their old color until refreshSelectedTextAndViews runs again.
     */
    @SuppressWarnings("unused")
    public void setSelectViewColor(int selectViewColor) {
        mSelectedColor = selectViewColor;
        mBottomSelectedView.setBackgroundColor(mSelectedColor);
    }

    private void setListener() {
        // Every day handler follows this pattern with its own fixed index: check the listener,
        // notify it, then restyle. Because the listener runs before the restyle, the old day still
        // looks selected during its callback.
        mSundayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap makes no visual change either.
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(0);
                refreshSelectedTextAndViews(0);
            }
        });

        mMondayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(1);
                refreshSelectedTextAndViews(1);
            }
        });

        mTuesdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(2);
                refreshSelectedTextAndViews(2);
            }
        });

        mWednesdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(3);
                refreshSelectedTextAndViews(3);
            }
        });

        mThursdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(4);
                refreshSelectedTextAndViews(4);
            }
        });
        mFridayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(5);
                refreshSelectedTextAndViews(5);
            }
        });

        // Saturday closes the set at index 6, the last position in both lists.
        mSaturdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDayOfWeekOnClickListener) {
                    Log.e(TAG, "(onClick) --- mDayOfWeekOnClickListener is null");
                    return;
                }

                mDayOfWeekOnClickListener.onDayOfWeekClick(6);
                refreshSelectedTextAndViews(6);
            }
        });
    }

    public void refreshSelectedTextAndViews(int currentSelectIndex) {
        // An index of 7 or more changes nothing. A negative index passes this check, matches no
        // position, and clears every day to black text and transparent underlines.
        if (currentSelectIndex < mTextViewList.size()) {
            for (int i = 0; i < mTextViewList.size(); i++) {
                TextView mTextView = mTextViewList.get(i);

                // E.g. index 2 colors Tuesday's label with mSelectedColor and turns the other six
                // black.
                if (i == currentSelectIndex) {
                    mTextView.setTextColor(mSelectedColor);
                } else {
                    mTextView.setTextColor(Utility.getResColor(R.color.black));
                }
            }

            // The second pass does the same for the underlines: the selected one gets
            // mSelectedColor and the others turn transparent.
            for (int i = 0; i < mBottomHighlightViews.size(); i++) {
                View mBottomHighlightView = mBottomHighlightViews.get(i);

                if (i == currentSelectIndex) {
                    mBottomHighlightView.setBackgroundColor(mSelectedColor);
                } else {
                    mBottomHighlightView.setBackgroundColor(Utility.getResColor(R.color.transparent));
                }
            }
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null makes taps do nothing.
     */
    public void setDayOfWeekOnClickListener(DayOfWeekOnClickListener dayOfWeekOnClickListener) {
        mDayOfWeekOnClickListener = dayOfWeekOnClickListener;
    }

    /**
     * currentSelectIndex runs from 0 for Sunday to 6 for Saturday, matching the order of
     * mTextViewList.
     */
    public interface DayOfWeekOnClickListener {
        void onDayOfWeekClick(int currentSelectIndex);
    }

}
