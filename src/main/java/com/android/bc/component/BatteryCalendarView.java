/*
 * Lays out a calendar grid of day cells under an inflated title row, seven cells per line,
 * starting at the Sunday on or before the first entry's date. Callers set the day list with
 * setBatteryDayInfoList, then call initUI to build the title and the cells, placing each cell by
 * margins. refreshUI later changes only the text and colours of the cells already built, pairing
 * list entries with cells by index. Cell width is the grid width divided by seven and cell height
 * equals cell width. The grid width comes from onSizeChanged, or from the screen width minus both
 * side margins when no size is known yet.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar view showing one cell per day with a battery info text under the date
 */
public class BatteryCalendarView extends RelativeLayout {

    /**
     * the list to manage BatteryCalendarDateView for maintain update
     */
    private List<BatteryCalendarDateView> mCalendarDateViewList;

    /**
     * the context of BatteryCalendarView
     */
    private Context mContext;

    /**
     * the view layout inflater
     */
    private LayoutInflater mLayoutInflater;

    private int mHighLightBackgroundAndTextColor;
    private int mHighLightTextColor;

    /**
     * Entries in display order: initUI takes the grid start from the first entry's date and the
     * grid end from the last. refreshUI also uses this list as the baseline it compares against.
     */
    private ArrayList<BatteryDayInfo> mBatteryDayInfoList;
    /**
     * Used as the number of cells in each grid line, one per day of the week; the cell index math
     * below also hard-codes 7.
     */
    public static final int ROW_NUMBER = 7;

    private static final String TAG = "BatteryCalendarView";
    /**
     * Grid width in pixels, taken from onSizeChanged or from the screen-width fallback. initUI
     * overwrites mHeight with cell height times the line count.
     */
    private int mWidth;
    private int mHeight;
    private TextView mTitleYear;
    private TextView mTitleMonth;
    private TextView mMinuteTip;

    /**
     * battery calendar day info which record the date, info, isHighLight boolean value
     */
    public static class BatteryDayInfo {
        /**
         * Stores the given Calendar and String references as they are; nothing is copied or
         * checked here.
         */
        public BatteryDayInfo(Calendar date, String info, boolean isBackgroundHighLight, boolean isTextHighLight) {
            this.mDate = date;
            this.mInfo = info;
            this.mIsBackgroundHighLight = isBackgroundHighLight;
            this.mIsTextHighLight = isTextHighLight;
        }

        // defines the date of the day
        private Calendar mDate;

        // use to get the text which will be showed under the date
        private String mInfo;

        // use to get is high light or not
        private boolean mIsBackgroundHighLight;

        /**
         * When true, the info text uses the battery_date_select_text colour, which takes priority
         * over the gray or black month colouring.
         */
        private boolean mIsTextHighLight;

        public Calendar getDate() {
            return mDate;
        }

        public void setDate(Calendar date) {
            this.mDate = date;
        }

        public String getInfo() {
            return mInfo;
        }

        public void setInfo(String info) {
            this.mInfo = info;
        }

        public boolean isBackgroundHighLight() {
            return mIsBackgroundHighLight;
        }

        public void setIsBackgroundHighLight(boolean mIsHighLight) {
            this.mIsBackgroundHighLight = mIsHighLight;
        }

        public boolean isTextHighLight() {
            return mIsTextHighLight;
        }

        public void setIsTextHighLight(boolean mIsHighLight) {
            this.mIsTextHighLight = mIsHighLight;
        }
    }


    /**
     * Constructor
     *
     * @param context context
     */
    public BatteryCalendarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public BatteryCalendarView(Context context, AttributeSet attrs) {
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
    public BatteryCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * init method for BatteryCalendarView
     *
     * @param context context
     */
    private void init(Context context) {
        // All three constructors end here; only the empty lists and the inflater are created, and
        // no child views exist until initUI runs.
        mContext = context;
        mBatteryDayInfoList = new ArrayList<BatteryDayInfo>();
        mCalendarDateViewList = new ArrayList<BatteryCalendarDateView>();

        mLayoutInflater = LayoutInflater.from(getContext());
    }

    public void setHighLightBackgroundAndTextColor(int color) {
        mHighLightBackgroundAndTextColor = color;
    }

    public void setHighLightTextColor(int color) {
        mHighLightTextColor = color;
    }

    /**
     * Builds the title and one cell per usable entry from mBatteryDayInfoList, so
     * setBatteryDayInfoList must be called first. Cells are recorded in mCalendarDateViewList in
     * the order of the entries they show.
     */
    public void initUI() {
        try {
            // The tracking list is cleared so that it counts only cells built by this call;
            // refreshUI checks its size.
            mCalendarDateViewList.clear();

            // The float line count is truncated. The span runs from a Sunday to a Saturday, so it
            // is a whole number of weeks and the division is exact.
            int lineNumber = (int) getLineNumber();
            int firstVisibleDateIndex = getFirstVisibleDateIndex();
            if (lineNumber == 0) {
                return;
            }

            // Before the first layout pass, onSizeChanged has not set a size, so the grid width
            // falls back to the screen width minus the margin on each side.
            if (0 == mWidth || 0 == mHeight) {
                Log.e(TAG, "(init) --- 0 == mWidth || 0 == mHeight");
                mWidth = (int) (GlobalApplication.getInstance().getScreenWidth()
                        - 2 * getResources().getDimension(R.dimen.battery_calendar_margin));
            }

            // Integer division: a 700 px grid gives 100 px square cells, and 5 lines give mHeight
            // = 500.
            int width = mWidth / ROW_NUMBER;
            int height = width;

            mHeight = height * lineNumber;

            if (mWidth == 0 || mHeight == 0) {
                return;
            }

            // The same margin insets the title and is added to each cell's left offset, so seven
            // cells fit inside the fallback width.
            int batteryCalendarViewMarginLeftAndRight = (int) getResources()
                    .getDimension(R.dimen.battery_calendar_margin);

            // title layout
            RelativeLayout titleView = (RelativeLayout) mLayoutInflater.inflate(R.layout.battery_calendar_title_layout, null, false);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(batteryCalendarViewMarginLeftAndRight, 0, batteryCalendarViewMarginLeftAndRight, 0);
            addView(titleView, titleParams);
            //title id set
            titleView.setId(1);

            mTitleYear = (TextView) titleView.findViewById(R.id.year_text);
            mTitleMonth = (TextView) titleView.findViewById(R.id.month_text);
            // The year and month in the title come from the current clock, not from the entries'
            // dates.
            mTitleYear.setText("" + Calendar.getInstance().get(Calendar.YEAR));
            String currentMonthString = getCurrentMonthString();
            mTitleMonth.setText(currentMonthString);
            mMinuteTip = (TextView) titleView.findViewById(R.id.battery_min_tip);
            mMinuteTip.setText("(" + Utility.getResString(R.string.battery_page_stat_minute_tip) + ")");

            int min_size;
            if (width > height) {
                min_size = height;
            } else {
                min_size = width;
            }
            // Date text is a quarter of the cell side, so a 100 px cell gives 25 px. This is
            // converted to sp, and the info text is 3/4 of that sp value using integer math, so 12
            // sp becomes 9.
            float dateTextSizePx = min_size / 4.0F;

            int textSize = Utility.px2sp(dateTextSizePx);
            Log.d(TAG, "(init) --- dateTextSize = " + textSize);


            int infoTextSize = textSize * 3 / 4;

            for (int i = 0; i < lineNumber; i++) {

                for (int j = 0; j < ROW_NUMBER; j++) {
                    // Cell (i, j) shows entry i*7 + j minus the offset. If the first date is a
                    // Wednesday the offset is 3, so cells (0,0) to (0,2) stay empty and cell (0,3)
                    // shows entry 0.
                    int index = i * 7 + j - firstVisibleDateIndex;
                    if (index < 0) {
                        continue;
                    }
                    // The break ends only the current line; each later line then breaks at j = 0,
                    // because the index keeps growing.
                    if (index >= mBatteryDayInfoList.size()) {
                        break;
                    }
                    BatteryDayInfo batteryDayInfo = mBatteryDayInfoList.get(index);
                    // An entry that is null or has no date gets no cell, so it is also missing
                    // from mCalendarDateViewList.
                    if (null == batteryDayInfo) {
                        Log.e(TAG, "(refreshUI) --- batteryDayInfo is null");
                        continue;
                    }
                    if (null == batteryDayInfo.getDate()) {
                        Log.e(TAG, "(refreshUI) --- batteryDayInfo.getDate() is null");
                        continue;
                    }
                    BatteryCalendarDateView batteryCalendarDateView = new BatteryCalendarDateView(mContext);

                    if (batteryDayInfo.isBackgroundHighLight()) {
                        batteryCalendarDateView.setBackgroundResource(R.drawable.battery_date_select_bacground);
                    }
                    Log.d(TAG, "(refreshUI) --- line = " + i + "; row = " + j + "; BatteryPercent" + batteryDayInfo.getInfo());
                    TextView dateText = batteryCalendarDateView.getDateText();
                    dateText.setText("" + batteryDayInfo.getDate().get(Calendar.DAY_OF_MONTH));
                    dateText.setTextSize(textSize);

                    // Only the MONTH fields are compared and the year is ignored: an entry in
                    // month index 2 viewed during month index 3 is drawn gray.
                    boolean isLastMonth = batteryDayInfo.getDate().get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH);
                    if (isLastMonth) {
                        dateText.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        dateText.setTextColor(getResources().getColor(R.color.black));
                    }

                    TextView infoText = batteryCalendarDateView.getInfoText();
                    infoText.setText(batteryDayInfo.getInfo());
                    infoText.setTextSize(infoTextSize);

                    // The highlight colour wins; otherwise the info text follows the same gray or
                    // black rule as the date.
                    if (batteryDayInfo.isTextHighLight()) {
                        infoText.setTextColor(getResources().getColor(R.color.battery_date_select_text));
                    } else {
                        if (isLastMonth) {
                            infoText.setTextColor(getResources().getColor(R.color.gray));
                        } else {
                            infoText.setTextColor(getResources().getColor(R.color.black));
                        }
                    }

                    int marginLeft = batteryCalendarViewMarginLeftAndRight + j * width;
                    int marginTop = i * height;

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.setMargins(marginLeft, marginTop, 0, 0);

                    Log.d(TAG, "(initUI) --- titleView.getId() = " + titleView.getId());
                    params.addRule(RelativeLayout.BELOW, titleView.getId());
                    addView(batteryCalendarDateView, params);
                    // refreshUI pairs this list with its entries by index, so the order of
                    // additions must match the entry order.
                    mCalendarDateViewList.add(batteryCalendarDateView);
                    Log.d(TAG, "(refreshUI) --- i = " + i + ";  j = " + j);
                }
            }
        } catch (Exception e) {
            // Any exception during the build is printed and swallowed, so views added before it
            // stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to pick the matching month string resource. The
     * default branch logs and returns an empty string.
     */
    private String getCurrentMonthString() {
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        String currentMonthString = "";
        switch (currentMonth) {
            case 1:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_1_month_tip);
                break;

            case 2:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_2_month_tip);
                break;
            case 3:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_3_month_tip);
                break;
            case 4:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_4_month_tip);
                break;
            case 5:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_5_month_tip);
                break;
            case 6:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_6_month_tip);
                break;
            case 7:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_7_month_tip);
                break;
            case 8:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_8_month_tip);
                break;
            case 9:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_9_month_tip);
                break;
            case 10:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_10_month_tip);
                break;
            case 11:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_11_month_tip);
                break;
            case 12:
                currentMonthString = getResources().getString(R.string.date_and_time_settings_dst_settings_page_12_month_tip);
                break;
            default:
                Log.e(TAG, "(getCurrentMonthString) --- illegal month");
        }
        return currentMonthString;
    }

    /**
     * Updates the existing cells in place, with no views rebuilt. The new list must have exactly
     * as many entries as cells built, otherwise it is ignored. Each entry is compared with the
     * stored entry at the same index, and only the day number, info text and text-highlight colour
     * are touched. Background highlight and date colour are left as initUI set them.
     */
    public void refreshUI(ArrayList<BatteryDayInfo> batteryDayInfoList) {
        if (null == batteryDayInfoList) {
            Log.e(TAG, "(refreshUI) --- batteryDayInfoList is null");
            return;
        }
        if (batteryDayInfoList.size() != mCalendarDateViewList.size()) {
            Log.e(TAG, "(refreshUI) --- batteryDayInfoList.size() != mCalendarDateViewList.size()");
            return;
        }

        for (int i = 0; i < batteryDayInfoList.size(); i++) {
            BatteryDayInfo batteryDayInfo = batteryDayInfoList.get(i);
            boolean isLastMonth = batteryDayInfo.getDate().get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH);

            if (batteryDayInfoList.get(i).getDate().get(Calendar.DAY_OF_MONTH)
                    != mBatteryDayInfoList.get(i).getDate().get(Calendar.DAY_OF_MONTH)) {
                mCalendarDateViewList.get(i).getDateText().setText("" + batteryDayInfoList.get(i).getDate().get(Calendar.DAY_OF_MONTH));
            }

            // A null info in the new list leaves the cell's current text as it is.
            if (null != batteryDayInfoList.get(i).getInfo() && !(batteryDayInfoList.get(i).getInfo()).equals(mBatteryDayInfoList.get(i).getInfo())) {
                mCalendarDateViewList.get(i).getInfoText().setText(batteryDayInfoList.get(i).getInfo());
            }

            // The colour is reapplied only when the text-highlight flag flips, using the same gray
            // or black month rule as initUI.
            if (batteryDayInfoList.get(i).isTextHighLight() != mBatteryDayInfoList.get(i).isTextHighLight()) {
                if (batteryDayInfoList.get(i).isTextHighLight()) {
                    mCalendarDateViewList.get(i).getInfoText().setTextColor(getResources().getColor(R.color.battery_date_select_text));
                } else {
                    if (isLastMonth) {
                        mCalendarDateViewList.get(i).getInfoText().setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        mCalendarDateViewList.get(i).getInfoText().setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
        }
        // The new list becomes the baseline for the next call. If the same list object is edited
        // in place and passed again, every comparison sees equal values and no cell changes.
        mBatteryDayInfoList = batteryDayInfoList;
    }

    /**
     * Returns how many days the first entry lies after the Sunday of its week. DAY_OF_WEEK is 1
     * for Sunday, so a Wednesday (4) moves back 3 days and gives 3. Math.round absorbs a
     * daylight-saving hour in the millisecond difference. The list must not be empty.
     */
    private int getFirstVisibleDateIndex() {

        Calendar firstDate = mBatteryDayInfoList.get(0).mDate;
        Calendar minDateOfWeekOfMaxDate = (Calendar) firstDate.clone();
        minDateOfWeekOfMaxDate.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - minDateOfWeekOfMaxDate.get(Calendar.DAY_OF_WEEK));

        int dates = (int) Math.round((firstDate.getTimeInMillis() - minDateOfWeekOfMaxDate.getTimeInMillis()) / (1000d * 60 * 60 * 24));
        Log.d(TAG, "(getFirstVisibleDateIndex) --- dates = " + dates);


        return dates;
    }

    /**
     * Records the laid-out size for the next initUI; zero sizes are ignored so the last usable
     * width is kept.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int newWidth = getWidth();
        int newHeight = getHeight();
        if (0 == newWidth || 0 == newHeight) {
            return;
        }

        mWidth = newWidth;
        mHeight = newHeight;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Counts days from the Sunday on or before the first date to the Saturday on or after the last
     * date, inclusive, then divides by 7. For example, a first date on a Wednesday and a last date
     * on a Monday 26 days later give 3 + 26 + 5 = 34 days apart, plus 1 is 35, so 5 lines. An
     * empty list gives 0.
     */
    private float getLineNumber() {
        float lineNumber;
        if (mBatteryDayInfoList.size() <= 0) {
            return 0;
        } else {
            Calendar minDate = mBatteryDayInfoList.get(0).mDate;
            Calendar minDateOfWeekOfMaxDate = (Calendar) minDate.clone();
            minDateOfWeekOfMaxDate.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - minDateOfWeekOfMaxDate.get(Calendar.DAY_OF_WEEK));

            Calendar maxDate = mBatteryDayInfoList.get(mBatteryDayInfoList.size() - 1).mDate;
            Calendar maxDateOfWeekOfMaxDate = (Calendar) maxDate.clone();
            maxDateOfWeekOfMaxDate.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - maxDateOfWeekOfMaxDate.get(Calendar.DAY_OF_WEEK));
            Log.d(TAG, "(getColumnNumber) --- minDateOfWeekOfMaxDate = " + minDateOfWeekOfMaxDate.get(Calendar.MONTH)
                    + ":" + minDateOfWeekOfMaxDate.get(Calendar.DAY_OF_MONTH) + ";" +
                    "lastDateOfWeekOfMaxDate = " + maxDateOfWeekOfMaxDate.get(Calendar.MONTH)
                    + ":" + maxDateOfWeekOfMaxDate.get(Calendar.DAY_OF_MONTH));

            long columnNumber = Math.round((maxDateOfWeekOfMaxDate.getTimeInMillis() - minDateOfWeekOfMaxDate.getTimeInMillis()) / (1000d * 60 * 60 * 24)) + 1;
            lineNumber = columnNumber / 7f;
            Log.d(TAG, "(getColumnNumber) --- columnNumber = " + lineNumber);

        }
        return lineNumber;
    }

    /**
     * Returns the stored list object itself, which refreshUI uses as its comparison baseline.
     */
    public ArrayList<BatteryDayInfo> getBatteryDayInfoList() {
        return mBatteryDayInfoList;
    }

    /**
     * Replaces the list that initUI reads; existing cells are not updated until initUI or
     * refreshUI runs.
     */
    public void setBatteryDayInfoList(ArrayList<BatteryDayInfo> batteryDayInfoList) {
        this.mBatteryDayInfoList = batteryDayInfoList;
    }
}
