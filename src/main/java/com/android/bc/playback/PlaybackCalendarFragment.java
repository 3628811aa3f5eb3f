/*
 * Shows a bottom-anchored calendar dialog whose selected day and highlighted days are pushed in
 * from outside; all user actions go to a PlaybackCalendarDelegate. The delegate must be set before
 * the view is created, because onViewCreated asks it at once for the record days of the first
 * month shown. The delegate answers through setHighlightDates, both then and on each month change.
 * That call swaps the set the record-day decorator checks and redraws the decorators.
 */
package com.android.bc.playback;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Calendar dialog of the playback page: picks the day to play back, the days with records are highlighted.
 */
public class PlaybackCalendarFragment extends DialogFragment {

    private MaterialCalendarView mMaterialCalendarView;

    private Calendar mSelectedCalendar;
    /**
     * Days to highlight; a hash set keeps each decorator check a constant-time lookup.
     */
    private HashSet<CalendarDay> mHighlightDates = new HashSet<>();
    private PlaybackCalendarDelegate mPlaybackCalendarDelegate;

    public interface PlaybackCalendarDelegate {
        void onMonthChanged(CalendarDay calendarDay);

        void onDateSelected(CalendarDay calendarDay, boolean selection);

        void confirmClick(CalendarDay selectedDate);

        void cancelClick();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomCalendarDialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.calendar_animate_dialog);
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window is in place, to pin it to the bottom edge at
        // full screen width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMaterialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        mMaterialCalendarView.setSelectionColor(getResources().getColor(R.color.calendar_selected_color_green));
        mMaterialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mMaterialCalendarView.addDecorator(new RecordDayDecorator(getResources().getColor(R.color.playback_timing_type_file)));

        //To fill the calendar full of screen width
        int screenWidth = GlobalApplication.getInstance().getScreenWidth();
        // Divides the screen width evenly over the 7 weekday columns: 1080 px gives tiles of 154
        // px, with 2 px left over from integer division.
        mMaterialCalendarView.setTileWidth(screenWidth / 7);

        //Split the calendar height into eight rows
        float tileHeightPix = getResources().getDimension(R.dimen.playback_calendar_height);
        // The cast binds before the division, so the dimension is truncated first: 400.5 px
        // becomes 400 and gives a tile height of 50.
        int tileHeight = (int) tileHeightPix / 8;
        mMaterialCalendarView.setTileHeight(tileHeight);
        // The title bar gets the same height as one calendar row.
        view.findViewById(R.id.calendar_title_bar).getLayoutParams().height = tileHeight;

        // mSelectedCalendar must already be set through setSelectedDate; the false argument moves
        // to that month without animation.
        mMaterialCalendarView.setSelectedDate(mSelectedCalendar);
        mMaterialCalendarView.setCurrentDate(CalendarDay.from(mSelectedCalendar), false);

        mMaterialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                mPlaybackCalendarDelegate.onDateSelected(date, selected);
            }
        });
        mMaterialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                mPlaybackCalendarDelegate.onMonthChanged(date);
            }
        });

        view.findViewById(R.id.playback_search_time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlaybackCalendarDelegate.confirmClick(mMaterialCalendarView.getSelectedDate());
            }
        });

        view.findViewById(R.id.playback_search_time_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlaybackCalendarDelegate.cancelClick();
            }
        });

        // ask for the record days of the month shown first
        mPlaybackCalendarDelegate.onMonthChanged(mMaterialCalendarView.getCurrentDate());
    }

    /**
     * Works before or after the view exists: the value is stored for onViewCreated, and applied
     * straight away when the calendar is already built.
     */
    public void setSelectedDate(Calendar calendar) {
        mSelectedCalendar = calendar;
        if (mMaterialCalendarView != null) {
            mMaterialCalendarView.setSelectedDate(calendar);
            mMaterialCalendarView.setCurrentDate(CalendarDay.from(calendar));
        }
    }

    public void setHighlightDates(List<CalendarDay> highlightDates) {
        // Copies the list, so later changes to the caller's list do not alter the highlights; days
        // match by CalendarDay equality.
        mHighlightDates = new HashSet<>(highlightDates);
        if (mMaterialCalendarView != null) {
            // Re-runs shouldDecorate for the shown days so the new set takes effect; before the
            // view exists, the set is simply read when the decorator is first applied.
            mMaterialCalendarView.invalidateDecorators();
        }
    }

    public void setPlaybackCalendarDelegate(PlaybackCalendarDelegate playbackCalendarDelegate) {
        mPlaybackCalendarDelegate = playbackCalendarDelegate;
    }

    private class RecordDayDecorator implements DayViewDecorator {

        private int mHighlightColor;

        RecordDayDecorator(int highlightColor) {
            mHighlightColor = highlightColor;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Reads the outer field on each call, so it always sees the latest set from
            // setHighlightDates.
            return mHighlightDates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(mHighlightColor));
        }
    }
}
