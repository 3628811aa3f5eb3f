/*
 * Shows and edits the daylight-saving settings held in one BCDSTData object, taken from the device
 * being edited. onActivityCreated binds the views, wires the click handlers and draws the rows.
 * The offset, month and week rows open a GeneralSubSelFragment that gets this same BCDSTData
 * reference and writes its choice straight into it; onHiddenChanged redraws the rows when this
 * fragment is shown again. The start and end time rows open a GeneralTimeFragment dialog, and
 * mTimeMode records which of the two times generalTimeFragmentDidSet should write. Before drawing,
 * refreshItems clamps offset, week and month into their 1-based ranges, because it uses them as
 * array indexes.
 */
package com.android.bc.remoteConfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.util.Utility;

public class GeneralDSTFragment extends BCFragment implements GeneralTimeFragment.GeneralTimeDelegate {
    private static final String             TAG                    = "GeneralDSTFragment";

    /**
     * Tells which time the open dialog is editing. NONE means no dialog is pending.
     */
    private static final int                DST_TIME_MODE_NONE     = 0;
    private static final int                DST_TIME_MODE_START    = 1;
    private static final int                DST_TIME_MODE_END      = 2;

    /**
     * Set by showTimeFragment and reset to NONE once the dialog reports back, so a stray callback
     * in NONE mode changes no field.
     */
    private int                             mTimeMode              = DST_TIME_MODE_NONE;

    private BCNavigationBar                 mBCNavigationBar;

    private RemoteItemLayout                mDSTOffsetItem;

    private RemoteItemLayout                mDSTStartMonthItem;
    private RemoteItemLayout                mDSTStartWeekItem;
    private RemoteItemLayout                mDSTStartDateItem;
    private RemoteItemLayout                mDSTStartTimeItem;

    private RemoteItemLayout                mDSTEndMonthItem;
    private RemoteItemLayout                mDSTEndWeekItem;
    private RemoteItemLayout                mDSTEndDateItem;
    private RemoteItemLayout                mDSTEndTimeItem;

    /**
     * Shared by reference with every GeneralSubSelFragment opened from here, so their selections
     * change this object.
     */
    private BCDSTData                       mDstData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_general_dst_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because setListener and refreshItems use the fields it
        // assigns.
        findViews();
        setListener();
        refreshItems();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A sub-selection screen may have changed mDstData while this fragment was hidden, so the
        // rows are redrawn when it becomes visible.
        if (!hidden) {
            refreshItems();
        }
    }

    private void findViews() {
        Device device = GlobalAppManager.getInstance().getEditDevice();
        if (null != device) {
            mDstData = device.getDeviceRemoteManager().getGeneralDSTData();
        }else{
            // With no device being edited, a new object keeps mDstData non-null. Its values are
            // clamped by makeDstDataAvailable before any of them are used as indexes.
            mDstData = new BCDSTData();
        }
        mBCNavigationBar = (BCNavigationBar) getView().findViewById(R.id.remote_dst_navigation_bar);
        // Only the left (back) button of the bar is used on this screen.
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);
        mBCNavigationBar.setTitle(getString(R.string.date_and_time_settings_dst_settings_page_title));

        mDSTOffsetItem = (RemoteItemLayout) getView().findViewById(R.id.dst_offset_item);

        mDSTStartMonthItem = (RemoteItemLayout) getView().findViewById(R.id.dst_start_month_item);
        mDSTStartWeekItem = (RemoteItemLayout) getView().findViewById(R.id.dst_start_week_item);
        mDSTStartDateItem = (RemoteItemLayout) getView().findViewById(R.id.dst_start_date_item);
        mDSTStartTimeItem = (RemoteItemLayout) getView().findViewById(R.id.dst_start_time_item);

        mDSTEndMonthItem = (RemoteItemLayout) getView().findViewById(R.id.dst_end_month_item);
        mDSTEndWeekItem = (RemoteItemLayout) getView().findViewById(R.id.dst_end_week_item);
        mDSTEndDateItem = (RemoteItemLayout) getView().findViewById(R.id.dst_end_date_item);
        mDSTEndTimeItem = (RemoteItemLayout) getView().findViewById(R.id.dst_end_time_item);
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        return super.onBackPressed();
    }

    private void setListener() {
        mBCNavigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mDSTStartMonthItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoPositionSelFragment(GeneralSubSelFragment.DST_START_MONTH_MODE);
            }
        });

        mDSTOffsetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPositionSelFragment(GeneralSubSelFragment.DST_OFFSET_MODE);
            }
        });

        mDSTStartWeekItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoPositionSelFragment(GeneralSubSelFragment.DST_START_WEEK_MODE);
            }
        });

        mDSTEndMonthItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoPositionSelFragment(GeneralSubSelFragment.DST_END_MONTH_MODE);
            }
        });

        mDSTEndWeekItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoPositionSelFragment(GeneralSubSelFragment.DST_END_WEEK_MODE);
            }
        });

        mDSTStartTimeItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(!Utility.isFastClick()) {
                    showTimeFragment(DST_TIME_MODE_START);
                }
            }
        });

        mDSTEndTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utility.isFastClick()) {
                    showTimeFragment(DST_TIME_MODE_END);
                }
            }
        });
    }

    /**
     * Redraws every row from mDstData. Each list value is 1-based, so the shown text is
     * array[value - 1]: mStartMonth 3 shows mMonthStrings[2]. The clamping must come first,
     * because a stored 0 would give index -1 and throw ArrayIndexOutOfBoundsException.
     */
    private void refreshItems() {
        if(!isAdded()){
            Log.e(TAG, "(refreshItems) --- !isAdded()");
            return;
        }
        if(null == mDstData){
            Log.e(TAG, "(refreshItems) --- mDstData is null");
            return;
        }

        // Writes the clamped values back into the shared object, so later screens also see the
        // corrected values.
        makeDstDataAvailable();
        Resources res = GlobalApplication.getInstance().getResources();
        mDSTOffsetItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_offset_tip),
                BCDSTData.mOffsetStrings[mDstData.mOffset - 1]);
        mDSTStartMonthItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_month_tip),
                BCDSTData.mMonthStrings[mDstData.mStartMonth - 1]);
        mDSTStartWeekItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_week_tip),
                BCDSTData.mWeekStrings[mDstData.mStartWeek - 1]);
        // The date rows are display-only, always showing the fixed Sunday text, and get no click
        // listener in setListener.
        mDSTStartDateItem.setSysInfoModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_date_tip),
                res.getString(R.string.date_and_time_settings_dst_settings_page_sunday_tip));
        // Zero-padded as hh:mm:ss; hour 2, minute 5, second 0 becomes "02:05:00". The seconds are
        // only shown, since the time dialog sets just hour and minute.
        mDSTStartTimeItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_time_tip),
                String.format("%02d:%02d:%02d", mDstData.mStartHour, mDstData.mStartMinute, mDstData.mStartSecond));

        mDSTEndMonthItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_month_tip),
                BCDSTData.mMonthStrings[mDstData.mEndMonth - 1]);
        mDSTEndWeekItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_week_tip),
                BCDSTData.mWeekStrings[mDstData.mEndWeek - 1]);
        mDSTEndDateItem.setSysInfoModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_date_tip),
                res.getString(R.string.date_and_time_settings_dst_settings_page_sunday_tip));
        mDSTEndTimeItem.setHasSubModeWithParams(res.getString(R.string.date_and_time_settings_dst_settings_page_time_tip),
                String.format("%02d:%02d:%02d", mDstData.mEndHour, mDstData.mEndMinute, mDstData.mEndSecond));

    }

    /**
     * The mode is stored under "KEY_POSITION_MODE", the key GeneralSubSelFragment.iniData reads.
     * mDstData is passed as a reference, so the selection lands here and refreshItems shows it
     * once this fragment is visible again.
     */
    private void gotoPositionSelFragment(int mode){
        GeneralSubSelFragment fragment = new GeneralSubSelFragment();
        Bundle b = new Bundle();
        b.putInt("KEY_POSITION_MODE", mode);
        fragment.setArguments(b);
        fragment.setOperateDSTData(mDstData);
        goToSubFragment(fragment,  fragment.getClass().getName());
    }

    /**
     * mTimeMode is recorded before the dialog opens, so the callback knows which pair of fields to
     * fill.
     */
    private void showTimeFragment(int mode) {
        mTimeMode = mode;

        android.app.FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // An existing dialog found by its class-name tag is reused. Only a newly created one gets
        // this fragment as delegate and is added to the transaction.
        GeneralTimeFragment generalTimeFragment = (GeneralTimeFragment) fm.findFragmentByTag(GeneralTimeFragment.class.getName());
        if (generalTimeFragment == null) {
            generalTimeFragment = new GeneralTimeFragment();
            generalTimeFragment.setDelegate(this);
            trans.add(generalTimeFragment, GeneralTimeFragment.class.getName());
        }

        if(mode == DST_TIME_MODE_START){//设置时间
            generalTimeFragment.setHour(mDstData.mStartHour);
            generalTimeFragment.setMinute(mDstData.mStartMinute);
        }else if(mode == DST_TIME_MODE_END){
            generalTimeFragment.setHour(mDstData.mEndHour);
            generalTimeFragment.setMinute(mDstData.mEndMinute);
        }

        FragmentManager fragmentManager = getActivity().getFragmentManager();
        generalTimeFragment.show(fragmentManager, GeneralTimeFragment.class.getName());
    }

    /**
     * Clamps offset to 1–2, both weeks to 1–5 and both months to 1–12. For example, a week of 7
     * becomes 5 and a month of 0 becomes 1. Hour, minute and second are left unchecked.
     */
    private void makeDstDataAvailable(){
        mDstData.mOffset = (mDstData.mOffset < 1) ? 1: mDstData.mOffset;
        mDstData.mOffset = (mDstData.mOffset > 2) ? 2: mDstData.mOffset;

        mDstData.mStartWeek = mDstData.mStartWeek > 5 ? 5: mDstData.mStartWeek;
        mDstData.mStartWeek = mDstData.mStartWeek < 1 ? 1 : mDstData.mStartWeek;

        mDstData.mEndWeek = mDstData.mEndWeek <= 5 ? mDstData.mEndWeek : 5;
        mDstData.mEndWeek = mDstData.mEndWeek < 1 ? 1 : mDstData.mEndWeek;

        mDstData.mStartMonth = mDstData.mStartMonth > 12? 12: mDstData.mStartMonth;
        mDstData.mStartMonth = mDstData.mStartMonth < 1? 1: mDstData.mStartMonth;

        mDstData.mEndMonth = mDstData.mEndMonth <= 12? mDstData.mEndMonth: 12;
        mDstData.mEndMonth = mDstData.mEndMonth >= 1? mDstData.mEndMonth: 1;

    }


    /**
     * Called by GeneralTimeFragment with the chosen time. It writes hour and minute to the start
     * or end fields, picked by mTimeMode, and leaves the seconds unchanged.
     */
    @Override
    public void generalTimeFragmentDidSet(int hour, int minute) {

        BCDSTData dstData = mDstData;
        if(DST_TIME_MODE_START == mTimeMode){
            dstData.mStartHour = hour;
            dstData.mStartMinute = minute;
        }else if(DST_TIME_MODE_END == mTimeMode) {
            dstData.mEndHour = hour;
            dstData.mEndMinute = minute;
        }
        // Cleared so that a later callback, without a new showTimeFragment call, changes nothing.
        mTimeMode = DST_TIME_MODE_NONE;
        refreshItems();
    }
}
