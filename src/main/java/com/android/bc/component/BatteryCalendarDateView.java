/*
 * A compound view that inflates battery_calendar_date_view, adds it to fill this RelativeLayout
 * and keeps references to its date and info TextViews. Callers fill in the date and info text
 * through the getters. The setters only swap the stored references, which leaves the inflated
 * layout and its shown views as they were.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

public class BatteryCalendarDateView extends RelativeLayout {

    private LayoutInflater     mLayoutInflater;

    private TextView mDateText;
    private TextView mInfoText;

    public BatteryCalendarDateView(Context context) {
        super(context);
        findViews();
    }

    public BatteryCalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public BatteryCalendarDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    /**
     * getContext() is already valid here because each constructor calls this only after super(...)
     * has returned.
     */
    public void findViews(){
        mLayoutInflater = LayoutInflater.from(getContext());
        RelativeLayout inflateLayout = (RelativeLayout)mLayoutInflater.inflate(R.layout.battery_calendar_date_view, null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(inflateLayout, layoutParams);

        mDateText = (TextView)inflateLayout.findViewById(R.id.date_text);
        mInfoText = (TextView)inflateLayout.findViewById(R.id.info_text);
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.mLayoutInflater = layoutInflater;
    }

    public TextView getDateText() {
        return mDateText;
    }

    public void setDateText(TextView dateText) {
        this.mDateText = dateText;
    }

    public TextView getInfoText() {
        return mInfoText;
    }

    public void setInfoText(TextView infoText) {
        this.mInfoText = infoText;
    }
}
