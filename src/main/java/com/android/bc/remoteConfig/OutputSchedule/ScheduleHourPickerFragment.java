package com.android.bc.remoteConfig.OutputSchedule;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.RemoteScheduleComponents.HourOfDaySelectView;

import java.util.List;

/**
 *  This DialogFragment shows a dialog in which the user picks the hours of a day.
 *  it's alarm type icon , should set in {@link ScheduleHourPickerFragment#setAlarmTypeImageRes}
 *  it's title text , should set in {@link ScheduleHourPickerFragment#setTitleTextStringRes}
 *  it's hour view background should set in {@link ScheduleHourPickerFragment#setHourViewBackgroundRes}
 */

public class ScheduleHourPickerFragment extends DialogFragment {

    private static final String TAG = "ScheduleHourPickerFragment";

    //Views
    private View mInflateLayout;
    private ImageView mAlarmTypeImage;
    private TextView mTitleText;
    private HourOfDaySelectView mHourOfDaySelectView;
    private ImageView mAllSelButton;
    private TextView mAllSelText;
    private TextView mDoneButton;


    //parameters
    private int mAlarmTypeRes;
    private int mTitleTextRes;
    private int mHourViewBackgroundRes;
    private List<Boolean> mHoursEnableList;
    private OnHourSelectListener mOnHourSelectListener;
    private OnDoneClickListener mOnDoneClickListener;

    /**
     *   When the user done all the selections , this listener will be call to get the data list  the user select.
     */
    public interface OnDoneClickListener{
        void onDoneClick(List<Boolean> hoursList);
    }

    public interface OnHourSelectListener{
        void onHourClick(View view, int selectHour);
        void onAllHoursClick(boolean isAll);
    }


    public ScheduleHourPickerFragment() {
        //set default alarm type
        setAlarmTypeImageRes(R.drawable.schedule_motion);
        setHourViewBackgroundRes(R.drawable.schedule_motion_hour_background);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflateLayout = inflater.inflate(R.layout.schdule_hour_picker_layout,container,false);
        //get the dialog
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.calendar_animate_dialog);
        mHourOfDaySelectView = (HourOfDaySelectView)mInflateLayout.findViewById(R.id.hour_of_day_select_view);
        mAlarmTypeImage = (ImageView) mInflateLayout.findViewById(R.id.alarm_type_image);
        mAllSelButton = (ImageView)mInflateLayout.findViewById(R.id.is_all_sel);
        mDoneButton = (TextView)mInflateLayout.findViewById(R.id.done_button);
        mTitleText = (TextView)mInflateLayout.findViewById(R.id.title_text);
        mAllSelText = (TextView)mInflateLayout.findViewById(R.id.is_all_sel_text);
        //set alarm image

        mAlarmTypeImage.setImageResource(mAlarmTypeRes);
        //set title text
        if(mTitleTextRes == 0){
            mTitleText.setText("");
        }else{
            mTitleText.setText(mTitleTextRes);
        }
        //set Listener
        setListener();
        //init HourOfDaySelectView
        mHourOfDaySelectView.initView(mHourViewBackgroundRes,mHoursEnableList);
        return mInflateLayout;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomCalendarDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null){
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
    }

    private void setListener() {
        mHourOfDaySelectView.setOnHourClickListener(new HourOfDaySelectView.OnHourClickListener() {
            @Override
            public void onHourClick(View view, int index) {
                if(mOnHourSelectListener == null){
                    Log.e(TAG, "(onHourClick) --- mOnHourSelectListener is null");
                }else{
                    mOnHourSelectListener.onHourClick(view,index);
                }
            }

            @Override
            public void onAllButtonsSelected(boolean isSelected) {
                mAllSelButton.setSelected(isSelected);

            }
        });
        mAllSelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllItemSelect();
            }
        });
        mAllSelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllItemSelect();
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDoneClickListener == null){
                    Log.e(TAG, "(onClick) --- mOnDoneClickListener is null");
                }else{
                    mOnDoneClickListener.onDoneClick(mHoursEnableList);
                }
            }
        });
    }

    private void onAllItemSelect(){
        //set is all selected.
        boolean isSelected = !mAllSelButton.isSelected();
        mAllSelButton.setSelected(isSelected);
        mHourOfDaySelectView.setAllSelected(isSelected);
        if(mOnHourSelectListener == null){
            Log.e(TAG, "(onClick) --- mOnHourSelectListener is null");
        }else{
            mOnHourSelectListener.onAllHoursClick(isSelected);
        }
        //set the list of hour selected
        for(int i = 0; i < 24; i++){
            mHoursEnableList.set(i,isSelected);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * set alarm type image res id
     */
    public void setAlarmTypeImageRes(int alarmTypeImageRes){
        this.mAlarmTypeRes = alarmTypeImageRes;
    }

    /**
     * set alarm type title res id
     */
    public void setTitleTextStringRes(int titleTextStringRes){
        this.mTitleTextRes = titleTextStringRes;
    }

    /**
     *  set the view background image res of HourOfDaySelectView
     */
    public void setHourViewBackgroundRes(int resId){
        this.mHourViewBackgroundRes  = resId;
    }

    /**
     * set the list that used to init the HourOfClickView init status.
     * @param hoursEnableList List of the 24 booleans.true is the hour is selected,false is not selected.
     */
    public void setHoursEnableList(List<Boolean> hoursEnableList){
        this.mHoursEnableList = hoursEnableList;
    }

    /**
     * Set the listener called with the hours list when Done is clicked or the dialog is dismissed.
     * @param onDoneClickListener {@link ScheduleHourPickerFragment.OnDoneClickListener}
     */
    public void setOnDoneClickListener(OnDoneClickListener onDoneClickListener){
        this.mOnDoneClickListener = onDoneClickListener;
    }

    /**
     * Set the OnHourSelectListener , if you need get the current select hour item with the view index
     * @param onHourSelectListener please creator the implements of the @link {@link ScheduleHourPickerFragment.OnHourSelectListener}
     */
    public void setOnHourSelectListener(OnHourSelectListener onHourSelectListener){
        this.mOnHourSelectListener = onHourSelectListener;
    }

    /**
     * Get the reference of HourOfDaySelectView
     * @return HourOfDaySelectView
     */
    public HourOfDaySelectView getHourOfDaySelectView(){
        return this.mHourOfDaySelectView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "(onDismiss) --- ");
        super.onDismiss(dialog);
        if(mOnDoneClickListener == null){
            Log.e(TAG, "(onClick) --- mOnDoneClickListener is null");
        }else{
            mOnDoneClickListener.onDoneClick(mHoursEnableList);
        }
    }
}
