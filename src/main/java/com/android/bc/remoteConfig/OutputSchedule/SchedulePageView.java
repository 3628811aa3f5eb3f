/*
 * Inflates a vertical page that holds three schedule day lines and four tip lines, all hidden at
 * first. A caller shows each line by setting its style, fills a day line's hours through
 * setScheduleDayLineInfo, and sets the page tip text. Views are kept in parallel arrays indexed 0
 * to 2 for day lines and 0 to 3 for tip lines, so one index selects a line's layout, icon, day
 * line, colour view or text. Clicks on the three day lines go to an OnEditAlarmClickListener,
 * which must be set before any line is clicked.
 */
package com.android.bc.remoteConfig.OutputSchedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.RemoteScheduleComponents.ScheduleDayLine;
import com.android.bc.util.Utility;

import java.util.List;

/**
 * One day page of a schedule: up to three day lines (one per alarm type) and up to four tip lines
 */
public class SchedulePageView extends LinearLayout {

    private TextView mTipText;
    private RelativeLayout[] mScheduleLineLayouts;
    private ImageView[] mScheduleLineIcons;
    private ScheduleDayLine[] mScheduleDayLines;
    private LinearLayout[] mTipLineLayouts;
    private View[] mTipLineColorViews;
    private TextView[] mTipLineTexts;

    private OnEditAlarmClickListener mOnEditAlarmClickListener;

    public interface OnEditAlarmClickListener {
        void onEditScheduleOneClick();
        void onEditScheduleTwoClick();
        void onEditScheduleThreeClick();
    }

    public SchedulePageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated into this view with attach set to true, so the returned view is this layout and
        // its children are found through it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.schedule_page_view_layout, this, true);

        mTipText = (TextView) view.findViewById(R.id.schedule_page_tip_text);

        mScheduleLineLayouts = new RelativeLayout[] {
                (RelativeLayout) view.findViewById(R.id.schedule_line_one_layout),
                (RelativeLayout) view.findViewById(R.id.schedule_line_two_layout),
                (RelativeLayout) view.findViewById(R.id.schedule_line_three_layout)};
        mScheduleLineIcons = new ImageView[] {
                (ImageView) view.findViewById(R.id.schedule_line_one_icon),
                (ImageView) view.findViewById(R.id.schedule_line_two_icon),
                (ImageView) view.findViewById(R.id.schedule_line_three_icon)};
        mScheduleDayLines = new ScheduleDayLine[] {
                (ScheduleDayLine) view.findViewById(R.id.schedule_line_one_day_line),
                (ScheduleDayLine) view.findViewById(R.id.schedule_line_two_day_line),
                (ScheduleDayLine) view.findViewById(R.id.schedule_line_three_day_line)};

        mTipLineLayouts = new LinearLayout[] {
                (LinearLayout) view.findViewById(R.id.tip_line_one_layout),
                (LinearLayout) view.findViewById(R.id.tip_line_two_layout),
                (LinearLayout) view.findViewById(R.id.tip_line_three_layout),
                (LinearLayout) view.findViewById(R.id.tip_line_four_layout)};
        mTipLineColorViews = new View[] {
                view.findViewById(R.id.tip_line_one_color),
                view.findViewById(R.id.tip_line_two_color),
                view.findViewById(R.id.tip_line_three_color),
                view.findViewById(R.id.tip_line_four_color)};
        mTipLineTexts = new TextView[] {
                (TextView) view.findViewById(R.id.tip_line_one_text),
                (TextView) view.findViewById(R.id.tip_line_two_text),
                (TextView) view.findViewById(R.id.tip_line_three_text),
                (TextView) view.findViewById(R.id.tip_line_four_text)};

        // lines and tips are shown once their style is set
        for (int i = 0; i < mScheduleLineLayouts.length; i++) {
            mScheduleLineLayouts[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < mTipLineLayouts.length; i++) {
            mTipLineLayouts[i].setVisibility(View.GONE);
        }

        // Layout index 0 maps to the first callback, 1 to the second and 2 to the third; the
        // listener is read at click time, not at construction.
        mScheduleLineLayouts[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditAlarmClickListener.onEditScheduleOneClick();
            }
        });
        mScheduleLineLayouts[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditAlarmClickListener.onEditScheduleTwoClick();
            }
        });
        mScheduleLineLayouts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditAlarmClickListener.onEditScheduleThreeClick();
            }
        });
    }

    public void setTipText(String tipText) {
        mTipText.setText(tipText);
    }

    /** Shows day line 0 to 2 with the colour of its enabled hours and the icon of its alarm type. */
    public void setScheduleDayLineStyle(int line, int colorRes, int drawableRes) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException, as each day-line array
        // has three entries.
        mScheduleLineLayouts[line].setVisibility(View.VISIBLE);
        mScheduleLineIcons[line].setImageResource(drawableRes);
        // The colour resource is resolved to a colour value before it reaches the day line, and
        // invalidate redraws the line with that colour.
        mScheduleDayLines[line].setEnableZoneColor(Utility.getResColor(colorRes));
        mScheduleDayLines[line].invalidate();
    }

    /** Sets which of the 24 hours of day line 0 to 2 are enabled. */
    public void setScheduleDayLineInfo(int line, List<Boolean> hours24) {
        // The list is handed to the day line as given. This does not make the line visible, so
        // setScheduleDayLineStyle must also be called for it to show.
        mScheduleDayLines[line].setHoursOfDayEnableList(hours24);
        mScheduleDayLines[line].invalidate();
    }

    /** Shows tip line 0 to 3: a colour, then its description. */
    public void setTipLineStyle(int line, int colorRes, String text) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException, as each tip-line array
        // has four entries.
        mTipLineLayouts[line].setVisibility(View.VISIBLE);
        // The resource id is resolved to a colour value before it becomes the swatch background.
        mTipLineColorViews[line].setBackgroundColor(Utility.getResColor(colorRes));
        mTipLineTexts[line].setText(text);
    }

    public void setOnEditAlarmClickListener(OnEditAlarmClickListener onEditAlarmClickListener) {
        this.mOnEditAlarmClickListener = onEditAlarmClickListener;
    }
}
