/*
 * Builds a two-tab bar (percent and minute) by inflating a layout into this RelativeLayout, and
 * reports taps to a single registered TabClickListener. Each tap first redraws the divider views
 * for the chosen mode and only then calls the listener, so the visual state changes even when no
 * listener is set. The bar starts in percent mode. Modes are the two int constants, and showMode
 * is the one place that maps a mode to divider visibility and line color.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.bc.R;

/**
 * Tab bar switching the battery calendar between percent and minute mode
 */
public class BatteryTabClickView extends RelativeLayout {

    private static final String TAG = "BatteryTabClickView";


    /**
     * click listener for tab click. a tab click action will be call back
     */
    public interface TabClickListener {
        /**
         * Called after the bar has already switched to percent mode; v is the tapped button.
         */
        public void percentTabClick(View v);

        /**
         * Called after the bar has already switched to minute mode; v is the tapped button.
         */
        public void minuteTabClick(View v);
    }

    private Context mContext;

    /**
     * Only one listener is held: a later setTabClickListener call replaces it, and null makes taps
     * log an error instead of calling back.
     */
    private TabClickListener mTabClickListener;

    private Button mPercentTab;
    private Button mMinuteTab;
    private View mPercentTabDivider;
    private View mMinTabDivider;
    private View mDividerLine;


    /**
     * Mode values accepted by showMode; any other int leaves the dividers and line color as they
     * are.
     */
    public static final int PERCENT_SELECT_MODE = 1;
    public static final int MIN_SELECT_MODE = 2;

    /**
     * Constructor
     *
     * @param context context
     */
    public BatteryTabClickView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public BatteryTabClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public BatteryTabClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * init method for BatteryTabClickView
     *
     * @param context context
     */
    private void init(Context context) {
        mContext = context;
        // Inflated with a null parent, so the layout's root layout attributes are dropped; the
        // size comes from the params below instead: full width, height of the content.
        RelativeLayout batteryCalendarTabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.
                battery_calendar_tab_layout, null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(batteryCalendarTabLayout, params);

        mPercentTab = (Button) batteryCalendarTabLayout.findViewById(R.id.percent_tab);
        mMinuteTab = (Button) batteryCalendarTabLayout.findViewById(R.id.minute_tab);
        mPercentTabDivider = batteryCalendarTabLayout.findViewById(R.id.percent_tab_divider);
        mMinTabDivider = batteryCalendarTabLayout.findViewById(R.id.min_tab_divider);
        mDividerLine = batteryCalendarTabLayout.findViewById(R.id.divider_line);
        // The findViewById calls above must run first, because showMode writes to the divider
        // fields; 1 is PERCENT_SELECT_MODE, so percent is the initial tab.
        showMode(1);
        setListener();
    }

    private void setListener() {
        mPercentTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar switches before the callback, so a listener that reads the UI already
                // sees the new mode.
                showMode(PERCENT_SELECT_MODE);
                // With no listener the tap still changes the tab; the missing listener is only
                // logged.
                if (null == mTabClickListener) {
                    Log.e(TAG, "(showMode) ---mTabClickListener  is null");
                } else {
                    mTabClickListener.percentTabClick(v);
                }
            }
        });

        mMinuteTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(MIN_SELECT_MODE);
                if (null == mTabClickListener) {
                    Log.e(TAG, "(showMode) --- mTabClickListener is null");
                } else {
                    mTabClickListener.minuteTabClick(v);
                }
            }
        });
    }


    /**
     * Show the divider UI according to the selected tab mode.
     */
    private void showMode(int mode) {
        // Percent mode gives the line the selected color, hides the percent divider and shows the
        // minute one; minute mode uses the not-selected color and the reverse. INVISIBLE keeps the
        // hidden divider's space, so the tabs do not shift.
        switch (mode) {
            case PERCENT_SELECT_MODE:
                mDividerLine.setBackgroundColor(getResources().getColor(R.color.battery_tab_select));
                mPercentTabDivider.setVisibility(View.INVISIBLE);
                mMinTabDivider.setVisibility(View.VISIBLE);
                break;

            case MIN_SELECT_MODE:
                mDividerLine.setBackgroundColor(getResources().getColor(R.color.battery_tab_not_select));
                mPercentTabDivider.setVisibility(View.VISIBLE);
                mMinTabDivider.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * set the listener for calendar tab click.
     * @param tabClickListener listener called back on tab click
     */
    public void setTabClickListener(TabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }
}
