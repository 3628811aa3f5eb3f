/*
 * Shows a month calendar in a full-width dialog at the bottom of the screen, with confirm and
 * cancel buttons. The host sets the date and month listeners and a GeneralCalendarDelegate before
 * the view is created. onViewCreated hands those listeners to the calendar and asks the delegate
 * which date to preselect. Both buttons only forward to the delegate and do not dismiss the dialog
 * themselves. Tile sizes come from the screen width and a dimension resource, so seven columns
 * span the screen.
 */
package com.android.bc.remoteConfig;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;

public class GeneralCalendarFragment extends DialogFragment {

    private final static String TAG = "GeneralCalendarFragment";

    /**
     * Both listeners are read only in onViewCreated, so setting them after the view exists does
     * not reach the calendar.
     */
    private OnDateSelectedListener mOnDateSelectedListener;
    private OnMonthChangedListener mOnMonthChangedListener;
    private Calendar mSelectedCalendar;
    private MaterialCalendarView mMaterialCalendarView;
    private Button mConfirmButton;
    private Button mCancelButton;
    /**
     * Blue until onCreateView replaces it with a resource color; it is used for the month arrows.
     */
    private int mSelectionColor = Color.BLUE;
    private RelativeLayout mCalendarTitleBar;
    private Context mContext;
    private GeneralCalendarDelegate mGeneralCalendarDelegate;
    private Handler mUiHandler;

    /**
     * Supplies the date to preselect when the view is built and receives the confirm and cancel
     * taps. Each callback gets this fragment, so the host can read getSelectedDate or dismiss it.
     */
    public interface GeneralCalendarDelegate {
        public Calendar generalCalendarShouldSelectedDate();
        public void generalCalendarConfirmClick(GeneralCalendarFragment generalCalendarFragment);
        public void generalCalendarCancelClick(GeneralCalendarFragment generalCalendarFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resolved here because onViewCreated, which runs after this, uses it for the arrow color.
        mSelectionColor = this.getResources().getColor(R.color.preview_text_bg_color);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.calendar_animate_dialog);
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the custom calendar style and closes on a tap outside the window.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomCalendarDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Applied in onStart, once the dialog window exists, to pin it to the bottom edge at full
        // width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCalendarTitleBar = (RelativeLayout) view.findViewById(R.id.calendar_title_bar);

        mMaterialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        mMaterialCalendarView.setSelectionColor(this.getResources().getColor(R.color.calendar_selected_color_green));
        mMaterialCalendarView.setArrowColor(mSelectionColor);
        mMaterialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mMaterialCalendarView.setOnDateChangedListener(mOnDateSelectedListener);
        mMaterialCalendarView.setOnMonthChangedListener(mOnMonthChangedListener);

        //To fill the calendar full of screen width
        int screenWidth = GlobalApplication.getInstance().getScreenWidth();
        // Example: a 1080-pixel screen gives 1080 / 7 = 154 per tile, and integer division leaves
        // the remaining 2 pixels unused.
        int tileWidth = screenWidth / 7;
        mMaterialCalendarView.setTileWidth(tileWidth);

        //Split the calendar height into eight rows
        float tileHeightPix = this.getResources().getDimension(R.dimen.playback_calendar_height);
        // The cast binds before the division, so the dimension is truncated first: 330.5 pixels
        // becomes 330 and then 41 per row. The title bar below takes the same height so it matches
        // one row.
        int tileHeight = (int)tileHeightPix / 8;
        mMaterialCalendarView.setTileHeight(tileHeight);

        mCalendarTitleBar.getLayoutParams().height = tileHeight;

        // Set again here so the window stays full width and only as tall as its content.
        getDialog().getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Created on the thread running onViewCreated, the UI thread, so the delayed task below
        // updates the view there.
        mUiHandler = new Handler();

        if (mGeneralCalendarDelegate != null) {
            final Calendar calendar = mGeneralCalendarDelegate.generalCalendarShouldSelectedDate();
            if (calendar != null) {
                // The delegate's date is applied 800 ms later instead of now; a null delegate or
                // date leaves no date selected.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMaterialCalendarView.setSelectedDate(calendar);
                    }
                }, 800);
            }
        }

        mConfirmButton = (Button) view.findViewById(R.id.playback_search_time_confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delegate the tap only logs an error and the dialog stays open.
                if (mGeneralCalendarDelegate == null) {
                    Log.e(TAG, "(onClick) ---mGeneralCalendarDelegate is null");
                } else {
                    mGeneralCalendarDelegate.generalCalendarConfirmClick(GeneralCalendarFragment.this);
                }
            }
        });

        mCancelButton = (Button) view.findViewById(R.id.playback_search_time_cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGeneralCalendarDelegate == null) {
                    Log.e(TAG, "(onClick) ---mGeneralCalendarDelegate is null");
                } else {
                    mGeneralCalendarDelegate.generalCalendarCancelClick(GeneralCalendarFragment.this);
                }
            }
        });
    }

    public OnMonthChangedListener getOnMonthChangedListener() {
        return mOnMonthChangedListener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
        this.mOnMonthChangedListener = onMonthChangedListener;
    }

    public OnDateSelectedListener getOnDateSelectedListener() {
        return mOnDateSelectedListener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.mOnDateSelectedListener = onDateSelectedListener;
    }

    public GeneralCalendarDelegate getGeneralCalendarDelegate() {
        return mGeneralCalendarDelegate;
    }

    public void setCalendarDelegate(GeneralCalendarDelegate calendarDelegate) {
        this.mGeneralCalendarDelegate = calendarDelegate;
    }

    /**
     * Stores the date, but updates the calendar only once the view exists.
     */
    public void setSelectedDate(Calendar  calendar) {
        mSelectedCalendar = calendar;
        if (mMaterialCalendarView != null) {
            mMaterialCalendarView.setSelectedDate(calendar);
        }
    }

    public CalendarDay getSelectedDate() {
        // Null before onViewCreated has run.
        return mMaterialCalendarView == null ? null : mMaterialCalendarView.getSelectedDate();
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
