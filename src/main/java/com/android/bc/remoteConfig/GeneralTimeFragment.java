/*
 * Shows a bottom-anchored dialog with two cyclic wheels for hour and minute, preset from the
 * values given through setHour and setMinute. Confirm reads both wheels, stores them, passes them
 * to the delegate and closes; cancel closes without calling the delegate. The delegate must be set
 * before confirm is pressed.
 */
package com.android.bc.remoteConfig;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.bc.R;
import com.android.bc.calendar.NumericWheelAdapter;
import com.android.bc.calendar.WheelView;

/**
 * Dialog to pick an hour and a minute, the result goes to the GeneralTimeDelegate
 */
public class GeneralTimeFragment extends DialogFragment {

    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    /**
     * Last hour and minute set or confirmed; 0 until set.
     */
    private int mHour;
    private int mMinute;
    private GeneralTimeDelegate mGeneralTimeDelegate;

    public interface GeneralTimeDelegate {
        void generalTimeFragmentDidSet(int hourOfDay, int minute);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.calendar_animate_dialog);
        return inflater.inflate(R.layout.general_time_fragment_layout, container, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomCalendarDialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHourWheelView = (WheelView) view.findViewById(R.id.general_time_hour_wheel);
        // The adapter starts at 0, so an item index equals the hour it shows: index 7 is hour 7.
        // That is why mHour can be used directly as the index.
        mHourWheelView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        // Cyclic lets the wheel wrap from 23 back to 0; the minute wheel below wraps from 59 to 0.
        mHourWheelView.setCyclic(true);
        mHourWheelView.setCurrentItem(mHour);

        mMinuteWheelView = (WheelView) view.findViewById(R.id.general_time_minute_wheel);
        mMinuteWheelView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mMinuteWheelView.setCyclic(true);
        mMinuteWheelView.setCurrentItem(mMinute);

        view.findViewById(R.id.general_time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index equals value on both wheels, so no offset is applied: positions 9 and 30
                // give 9:30.
                mHour = mHourWheelView.getCurrentItem();
                mMinute = mMinuteWheelView.getCurrentItem();
                mGeneralTimeDelegate.generalTimeFragmentDidSet(mHour, mMinute);
                dismiss();
            }
        });

        view.findViewById(R.id.general_time_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves mHour and mMinute at their last set or confirmed values.
                dismiss();
            }
        });
    }

    public void setDelegate(GeneralTimeDelegate delegate) {
        this.mGeneralTimeDelegate = delegate;
    }

    /**
     * Works before or after the view exists: the stored value presets the wheel in onViewCreated,
     * or the wheel moves at once if it is already built.
     */
    public void setHour(int hour) {
        this.mHour = hour;
        if (mHourWheelView != null) {
            mHourWheelView.setCurrentItem(hour);
        }
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
        if (mMinuteWheelView != null) {
            mMinuteWheelView.setCurrentItem(minute);
        }
    }
}
