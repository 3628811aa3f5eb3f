/*
 * Lets the user edit four motion-detection sensitivity segments for the channel that
 * GlobalAppManager holds as the edit channel. Each segment has a start time, an end time and a
 * sensitivity value. initUI copies the detector's four segments into fields and fills the time
 * labels, seek bars and SensitivitySensitivityCircle from them. Seek-bar moves and time-picker
 * results then change those segment objects and the views together, and the compareKind methods
 * keep the three boundaries in order. onBackPressed writes the four objects back into the
 * detector's list before leaving the page.
 */
package com.android.bc.remoteConfig;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.SensitivityCircle;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.motion.Sensitivity;

import java.util.ArrayList;

/**
 * Acts as its own listener for the page layout, the seek bars, the clickable time labels and the
 * time picker, so every callback reads and writes the same fields.
 */
public class DeviceConfigRemoteMDsensitivitySelFragment extends BCFragment implements MDSensitivityPageLayout.ISensitivityPageDelegate, View.OnClickListener, SeekBar.OnSeekBarChangeListener, TimePickerDialog.OnTimeSetListener {

    private final static String TAG = "DeviceConfigRemoteMDsensitivitySelFragment";

    protected Button mLeftButton;
    protected Button mRightButton;
    protected TextView mTitle;

    /**
     * Segments one to four in list order, all null until initUI finds a four-item list; the
     * callbacks use the null check on the first one to tell whether loading happened.
     */
    private Sensitivity mSensitivityOne;
    private Sensitivity mSensitivityTwo;
    private Sensitivity mSensitivityThree;
    private Sensitivity mSensitivityFour;

    private MDSensitivityPageLayout mMDSensitivityPageLayout;
    private SensitivityCircle mCircle;
    /**
     * The end of one segment and the start of the next are the same moment, so the code always
     * writes each boundary to a pair of labels at once.
     */
    private TextView mTimeOneStart;
    private TextView mTimeOneEnd;
    private TextView mTimeTwoStart;
    private TextView mTimeTwoEnd;
    private TextView mTimeThreeStart;
    private TextView mTimeThreeEnd;
    private TextView mTimeFourStart;
    private TextView mTimeFourEnd;
    /**
     * Bar position is 50 minus the sensitivity, so a higher sensitivity shows as a lower bar
     * value.
     */
    private SeekBar mSeekOne;
    private SeekBar mSeekTwo;
    private SeekBar mSeekThree;
    private SeekBar mSeekFour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_md_sensitivity_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initUI();
    }

    /**
     * Fills the views only when the edit channel exists and its detector returns exactly four
     * segments; otherwise the fields stay null and the views keep their layout defaults.
     */
    private void initUI() {
        ArrayList<Sensitivity> mSensitivityPage;

        Channel channel = getTmpChannel();
        if (channel != null) {
            mSensitivityPage = channel.getChannelRemoteManager().getMDDetector().getSensitivities();
            if (mSensitivityPage != null && mSensitivityPage.size() == 4) {
                mSensitivityOne = mSensitivityPage.get(0);
                mSensitivityTwo = mSensitivityPage.get(1);
                mSensitivityThree = mSensitivityPage.get(2);
                mSensitivityFour = mSensitivityPage.get(3);

                //init time UI
                mTimeOneStart.setText(String.format("%02d:%02d", mSensitivityOne.getStartHour(), mSensitivityOne.getStartMin()));
                mTimeOneEnd.setText(String.format("%02d:%02d", mSensitivityOne.getEndHour(), mSensitivityOne.getEndMin()));

                mTimeTwoStart.setText(String.format("%02d:%02d", mSensitivityTwo.getStartHour(), mSensitivityTwo.getStartMin()));
                mTimeTwoEnd.setText(String.format("%02d:%02d", mSensitivityTwo.getEndHour(), mSensitivityTwo.getEndMin()));

                mTimeThreeStart.setText(String.format("%02d:%02d", mSensitivityThree.getStartHour(), mSensitivityThree.getStartMin()));
                mTimeThreeEnd.setText(String.format("%02d:%02d", mSensitivityThree.getEndHour(), mSensitivityThree.getEndMin()));

                mTimeFourStart.setText(String.format("%02d:%02d", mSensitivityFour.getStartHour(), mSensitivityFour.getStartMin()));
                mTimeFourEnd.setText(String.format("%02d:%02d", mSensitivityFour.getEndHour(), mSensitivityFour.getEndMin()));

                // Example: a stored sensitivity of 20 gives a bar progress of 30.
                mSeekOne.setProgress(50 - mSensitivityOne.getSensitivity());
                mSeekTwo.setProgress(50 - mSensitivityTwo.getSensitivity());
                mSeekThree.setProgress(50 - mSensitivityThree.getSensitivity());
                mSeekFour.setProgress(50 - mSensitivityFour.getSensitivity());

                // The circle takes only the end times of segments one to three, which are the
                // three inner boundaries; segment four's end is not drawn.
                mCircle.setAngle2(mSensitivityOne.getEndHour(), mSensitivityOne.getEndMin());
                mCircle.setAngle3(mSensitivityTwo.getEndHour(), mSensitivityTwo.getEndMin());
                mCircle.setAngle4(mSensitivityThree.getEndHour(), mSensitivityThree.getEndMin());

                // Colours are set directly because the setProgress calls above report no change
                // when the bar already sits at that value.
                doProgress(50 - mSensitivityOne.getSensitivity(), 1);
                doProgress(50 - mSensitivityTwo.getSensitivity(), 2);
                doProgress(50 - mSensitivityThree.getSensitivity(), 3);
                doProgress(50 - mSensitivityFour.getSensitivity(), 4);
            }
        }
    }

    @Override
    public void leftButtonClick() {
        onBackPressed();
    }

    /**
     * Must run after the view is inflated, because every lookup goes through getView(). Only the
     * end labels of segments one to three get a click listener, so segment four's times and every
     * start time cannot be picked directly.
     */
    public void findViews() {
        mMDSensitivityPageLayout = (MDSensitivityPageLayout) getView().findViewById(R.id.remote_config_md_sensity_page);
        mMDSensitivityPageLayout.setSensitivityPageDelegate(this);

        //circle
        mCircle = (SensitivityCircle) getView().findViewById(R.id.circle);
        //time text views
        mTimeOneStart = (TextView) getView().findViewById(R.id.time_one_start);
        mTimeOneEnd = (TextView) getView().findViewById(R.id.time_one_end);

        mTimeTwoStart = (TextView) getView().findViewById(R.id.time_two_start);
        mTimeTwoEnd = (TextView) getView().findViewById(R.id.time_two_end);

        mTimeThreeStart = (TextView) getView().findViewById(R.id.time_three_start);
        mTimeThreeEnd = (TextView) getView().findViewById(R.id.time_three_end);

        mTimeFourStart = (TextView) getView().findViewById(R.id.time_four_start);
        mTimeFourEnd = (TextView) getView().findViewById(R.id.time_four_end);

        //setClickListener
        mTimeOneEnd.setOnClickListener(this);
        mTimeTwoEnd.setOnClickListener(this);
        mTimeThreeEnd.setOnClickListener(this);

        //seek
        mSeekOne = (SeekBar) getView().findViewById(R.id.seek_one);
        mSeekTwo = (SeekBar) getView().findViewById(R.id.seek_two);
        mSeekThree = (SeekBar) getView().findViewById(R.id.seek_three);
        mSeekFour = (SeekBar) getView().findViewById(R.id.seek_four);

        // Every bar shares one listener, and onProgressChanged tells them apart by view id.
        mSeekOne.setOnSeekBarChangeListener(this);
        mSeekTwo.setOnSeekBarChangeListener(this);
        mSeekThree.setOnSeekBarChangeListener(this);
        mSeekFour.setOnSeekBarChangeListener(this);
    }

    /**
     * Remembers which end label opened the time picker, so onTimeSet knows which boundary the
     * picked time belongs to.
     */
    private View mClickView;

    /**
     * Runs for changes made by the user and for setProgress calls from code. It returns early
     * while no segments are loaded, so nothing is written to null fields.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mSensitivityOne == null) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.seek_one:
                doProgress(progress, 1);
                // Turns the bar value back into a sensitivity with the same 50-minus rule used in
                // initUI, e.g. progress 35 stores 15.
                mSensitivityOne.setSensitivity(50 - progress);
                break;
            case R.id.seek_two:
                doProgress(progress, 2);
                mSensitivityTwo.setSensitivity(50 - progress);
                break;
            case R.id.seek_three:
                doProgress(progress, 3);
                mSensitivityThree.setSensitivity(50 - progress);
                break;
            case R.id.seek_four:
                doProgress(progress, 4);
                mSensitivityFour.setSensitivity(50 - progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Chooses one of five shades in steps of 10 and applies it to the circle segment given by
     * paintNumber (1 to 4). Example: progress 30 fails the first three tests and takes the fourth
     * shade. A progress of 50 or more matches no branch and leaves the colour unchanged.
     */
    private void doProgress(int progress, int paintNumber) {
        if (progress < 10) {
            mCircle.setColor(Color.parseColor("#83E3FF"), paintNumber);
        } else if (progress < 20) {
            mCircle.setColor(Color.parseColor("#53CFF3"), paintNumber);
        } else if (progress < 30) {
            mCircle.setColor(Color.parseColor("#2DC0E8"), paintNumber);
        } else if (progress < 40) {
            mCircle.setColor(Color.parseColor("#00B0D9"), paintNumber);
        } else if (progress < 50) {
            mCircle.setColor(Color.parseColor("#0099BF"), paintNumber);
        }
    }


    /**
     * Only the three end labels are registered, so the cast to TextView holds. The label's own
     * "HH:mm" text is the picker's starting value, e.g. "07:05" splits into hour 7 and minute 5.
     * The picker is created in 24-hour mode to match that format.
     */
    @Override
    public void onClick(View v) {
        int hour;
        int minute;
        mClickView = v;
        TextView textView = (TextView) v;
        String time = textView.getText().toString();
        String[] times = time.split(":");
        hour = Integer.valueOf(times[0]);
        minute = Integer.valueOf(times[1]);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Writes the picked time as the end of the clicked segment and as the start of the next one.
     * It then updates both labels and the matching circle angle, and calls the compareKind method
     * that keeps the other two boundaries in order.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (mSensitivityOne == null) {
            return;
        }
        // mClickView is set in onClick before the dialog is shown, so it is not null when this
        // callback runs after a pick.
        switch (mClickView.getId()) {
            case R.id.time_one_end:
                mSensitivityOne.setEndHour(hourOfDay);
                mSensitivityOne.setEndMin(minute);
                mSensitivityTwo.setStartHour(hourOfDay);
                mSensitivityTwo.setStartMin(minute);

                mTimeOneEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
                mTimeTwoStart.setText(String.format("%02d:%02d", hourOfDay, minute));

                mCircle.setAngle2(hourOfDay, minute);

                // Times are compared as minutes since midnight, e.g. 08:30 is 8*60+30 = 510.
                compareKindOne(hourOfDay, minute);
                break;
            case R.id.time_two_end:
                mSensitivityTwo.setEndHour(hourOfDay);
                mSensitivityTwo.setEndMin(minute);
                mSensitivityThree.setStartHour(hourOfDay);
                mSensitivityThree.setStartMin(minute);

                mTimeTwoEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
                mTimeThreeStart.setText(String.format("%02d:%02d", hourOfDay, minute));

                mCircle.setAngle3(hourOfDay, minute);

                compareKindTwo(hourOfDay, minute);
                break;
            case R.id.time_three_end:
                mSensitivityThree.setEndHour(hourOfDay);
                mSensitivityThree.setEndMin(minute);
                mSensitivityFour.setStartHour(hourOfDay);
                mSensitivityFour.setStartMin(minute);

                mTimeThreeEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
                mTimeFourStart.setText(String.format("%02d:%02d", hourOfDay, minute));

                mCircle.setAngle4(hourOfDay, minute);

                compareKindThree(hourOfDay, minute);
                break;
        }
    }

    /*
    * Moves the ends of segments two and three forward so they are not
    * earlier than the new end of segment one.
    * */
    private void compareKindOne(int hour, int minute) {
        float kissTwoAngle = hour * 15 + minute * 0.25f;
        if (hour * 60 + minute > mSensitivityTwo.getEndHour() * 60 + mSensitivityTwo.getEndMin()) {
            mSensitivityTwo.setEndHour(hour);
            mSensitivityTwo.setEndMin(minute);
            mSensitivityThree.setStartHour(hour);
            mSensitivityThree.setStartMin(minute);

            mTimeTwoEnd.setText(String.format("%02d:%02d", hour, minute));
            mTimeThreeStart.setText(String.format("%02d:%02d", hour, minute));

            mCircle.setAngle3(hour, minute);
        }
        if (hour * 60 + minute > mSensitivityThree.getEndHour() * 60 + mSensitivityThree.getEndMin()) {
            mSensitivityThree.setEndHour(hour);
            mSensitivityThree.setEndMin(minute);
            mSensitivityFour.setStartHour(hour);
            mSensitivityFour.setStartMin(minute);

            mTimeThreeEnd.setText(String.format("%02d:%02d", hour, minute));
            mTimeFourStart.setText(String.format("%02d:%02d", hour, minute));

            mCircle.setAngle4(hour, minute);
        }
    }


    /**
     * When the middle boundary moves, only its neighbours can fall out of order. A time earlier
     * than segment one's end pulls that boundary back, and a time later than segment three's end
     * pushes that boundary forward. Both get the same hour and minute, so two boundaries can end
     * up equal.
     */
    private void compareKindTwo(int hour, int minute) {
        if (hour * 60 + minute < mSensitivityOne.getEndHour() * 60 + mSensitivityOne.getEndMin()) {
            mSensitivityOne.setEndHour(hour);
            mSensitivityOne.setEndMin(minute);
            mSensitivityTwo.setStartHour(hour);
            mSensitivityTwo.setStartMin(minute);

            mTimeOneEnd.setText(String.format("%02d:%02d", hour, minute));
            mTimeTwoStart.setText(String.format("%02d:%02d", hour, minute));

            mCircle.setAngle2(hour, minute);
        }
        if (hour * 60 + minute > mSensitivityThree.getEndHour() * 60 + mSensitivityThree.getEndMin()) {
            mSensitivityThree.setEndHour(hour);
            mSensitivityThree.setEndMin(minute);
            mSensitivityFour.setStartHour(hour);
            mSensitivityFour.setStartMin(minute);

            mTimeThreeEnd.setText(String.format("%02d:%02d", hour, minute));
            mTimeFourStart.setText(String.format("%02d:%02d", hour, minute));

            mCircle.setAngle4(hour, minute);
        }
    }

    /**
     * Pulls the earlier boundaries back so none stays later than the new end of segment three.
     * Segment two's end is checked first, so a time earlier than both, e.g. 03:00 against ends of
     * 06:00 and 12:00, clamps both boundaries to 03:00.
     */
    private void compareKindThree(int hour, int minute) {
        if (hour * 60 + minute < mSensitivityTwo.getEndHour() * 60 + mSensitivityTwo.getEndMin()) {
            mSensitivityTwo.setEndHour(hour);
            mSensitivityTwo.setEndMin(minute);
            mSensitivityThree.setStartHour(hour);
            mSensitivityThree.setStartMin(minute);

            mTimeTwoEnd.setText(String.format("%02d:%02d", hour, minute));
            mTimeThreeStart.setText(String.format("%02d:%02d", hour, minute));

            mCircle.setAngle3(hour, minute);
        }
        if (hour * 60 + minute < mSensitivityOne.getEndHour() * 60 + mSensitivityOne.getEndMin()) {
            mSensitivityOne.setEndHour(hour);
            mSensitivityOne.setEndMin(minute);
            mSensitivityTwo.setStartHour(hour);
            mSensitivityTwo.setStartMin(minute);

            mTimeOneEnd.setText(String.format("%02d:%02d", hour, minute));
            mTimeTwoStart.setText(String.format("%02d:%02d", hour, minute));

            mCircle.setAngle2(hour, minute);
        }
    }

    /**
     * Reads the channel being edited from the app-wide manager on every call, so the page works on
     * whatever channel is current at that moment.
     */
    public Channel getTmpChannel() {
        return GlobalAppManager.getInstance().getEditChannel();
    }

    /**
     * Stores the edited segments before navigating back, so the changes are written to the
     * detector's list just before the page is left.
     */
    @Override
    public boolean onBackPressed() {
        Channel channel = getTmpChannel();
        if (channel != null) {
            ArrayList<Sensitivity> sensitivity = channel.getChannelRemoteManager().getMDDetector().getSensitivities();
            if (sensitivity != null && sensitivity.size() == 4) {
                // Puts the four field objects back into their original positions, but only when
                // the list still has exactly four items.
                sensitivity.set(0, mSensitivityOne);
                sensitivity.set(1, mSensitivityTwo);
                sensitivity.set(2, mSensitivityThree);
                sensitivity.set(3, mSensitivityFour);
            }
        }
        // Navigates to the previous fragment and then returns the base class's result for the back
        // press.
        backToLastFragment();
        return super.onBackPressed();
    }
}
