/*
 * A single list-selection screen that serves several settings, picked by an int mode passed in the
 * fragment arguments. iniData reads the mode and fills mStringList with that setting's option
 * strings. updateViewByMode then sets the title and highlights the index of the current value.
 * listItemClick writes the tapped index back into the BCSYSGeneral or BCDSTData object the caller
 * handed over through the setters, then goes back. The DST values are 1-based while list positions
 * are 0-based, so reading subtracts 1 and writing adds 1.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;

public class GeneralSubSelFragment extends RemotePositionSelBaseFragment
        implements RemotePositionSelPage.IPositionPageDelegate {
    private static final String             TAG                 = "GeneralSubSelFragment";

    /**
     * Mode values read from "KEY_POSITION_MODE". A caller must use one of these, or the default
     * branches only log and the list stays empty.
     */
    public static final int                 VIDEO_STANDARD_MODE = 10;
    public static final int                 TIMEZONE_MODE       = 11;
    public static final int                 DATE_FORMAT_MODE    = 12;
    public static final int                 TIME_FORMAT_MODE    = 13;

    /**
     * The DST modes used by GeneralDSTFragment. Start and end share option lists and differ only
     * in the field they read and write.
     */
    public static final int                 DST_OFFSET_MODE     = 23;
    public static final int                 DST_START_MONTH_MODE = 24;
    public static final int                 DST_START_WEEK_MODE = 25;

    public static final int                 DST_END_MONTH_MODE  = 26;
    public static final int                 DST_END_WEEK_MODE   = 27;


    /**
     * The caller's object, edited in place by listItemClick. While it is null, selections for the
     * general modes are dropped and the highlight stays at 0.
     */
    private BCSYSGeneral                    mOperateSysGeneral;

    /**
     * The same rule holds for the DST modes: edits go into the caller's BCDSTData, and null means
     * nothing is stored.
     */
    private BCDSTData                       mOperateDSTData;

    public void setOperateSysGeneral(BCSYSGeneral operateSysGeneral) {
        mOperateSysGeneral = operateSysGeneral;
    }

    public void setOperateDSTData(BCDSTData operateDSTData) {
        mOperateDSTData = operateDSTData;
    }

    @Override
    public void initViews(){
        super.initViews();
        // Sends the page's back-button and row-tap events to leftClick and listItemClick.
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        try {
            // Null arguments make getInt throw, which falls back to VIDEO_STANDARD_MODE. With
            // arguments but no key, Bundle.getInt returns 0, which matches no mode, so the default
            // branch logs and the list stays empty.
            mPositionMode = getArguments().getInt("KEY_POSITION_MODE");
        } catch (Exception e) {
            mPositionMode = VIDEO_STANDARD_MODE;
            e.printStackTrace();
        }
        // Returning here skips updateViewByMode, so the page is left without a title or list.
        if(null == mStringList){
            Log.e(TAG, "(iniData) --- is null");
            return;
        }

        // Cleared so that running iniData again does not append a second copy of the options.
        mStringList.clear();

        switch (mPositionMode){
            case VIDEO_STANDARD_MODE: {
                // Two entries, which listItemClick maps to PAL (0) and NTSC (1).
                int typeCount = 2;
                for(int i=0; i<typeCount; i++){
                    String itemString = BCSYSGeneral.getVideoStandardString(i);
                    mStringList.add(itemString);
                }
            }
            break;

            case TIMEZONE_MODE: {
                String zoneStings[] = BCSYSGeneral.mTimezoneStrings;
                for(int i=0; i<zoneStings.length; i++){
                    mStringList.add(zoneStings[i]);
                }
            }
            break;

            case DATE_FORMAT_MODE: {
                int typeCount = 3;
                for(int i=0; i<typeCount; i++){
                    String itemString = BCSYSGeneral.getDateFormatString(i);
                    mStringList.add(itemString);
                }
            }
            break;

            case TIME_FORMAT_MODE: {
                int typeCount = 2;
                for(int i=0; i<typeCount; i++){
                    String timeString = BCSYSGeneral.getTimeFormatString(i);
                    mStringList.add(timeString);
                }
            }
            break;

            case DST_OFFSET_MODE:
            {
                String offsetString[] = BCDSTData.mOffsetStrings;
                for(int i= 0; i<offsetString.length; i++){
                    mStringList.add(offsetString[i]);
                }
            }break;

            case DST_START_MONTH_MODE:
            case DST_END_MONTH_MODE:
            {
                String monthString[] = BCDSTData.mMonthStrings;
                for(int i=0; i<monthString.length; i++){
                    mStringList.add(monthString[i]);
                }
            }break;

            case DST_START_WEEK_MODE:
            case DST_END_WEEK_MODE:
            {
                String weekString[] = BCDSTData.mWeekStrings;
                for(int i=0; i<weekString.length; i++){
                    mStringList.add(weekString[i]);
                }
            }break;

            // An unknown mode leaves the list empty, but updateViewByMode still runs and logs the
            // same message.
            default: {
                Log.e(TAG, "(updateViewByMode) --- error mode");
            }
            break;
        }
        updateViewByMode();
    }

    /**
     * Works out which row to highlight. selIndex starts at 0, which is kept when the target object
     * is null. For the DST modes it is value - 1: mStartMonth 12 gives 11, the last entry of
     * mMonthStrings.
     */
    private void updateViewByMode(){
        int selIndex = 0;
        int titleId = 0;
        switch (mPositionMode) {
            case VIDEO_STANDARD_MODE: {
                titleId = R.string.nothing;
                if(null != mOperateSysGeneral) {
                    BCSYSGeneral.BC_TVSYSTEM_E standard = mOperateSysGeneral.mVideStandard;
                    // The enum's getValue is used directly as the list position.
                    selIndex = standard.getValue();
                }
            }
            break;

            case TIMEZONE_MODE: {
                titleId = R.string.date_and_time_settings_time_zone_page_title;
                if(null != mOperateSysGeneral) {
                    // getTimezoneIndex turns the stored timezone into a position in
                    // mTimezoneStrings.
                    selIndex = BCSYSGeneral.getTimezoneIndex(mOperateSysGeneral.mTimezone);
                }
            }
            break;

            case DATE_FORMAT_MODE: {
                titleId = R.string.date_and_time_settings_date_format_page_title;
                if(null != mOperateSysGeneral) {
                    BCSYSGeneral.BC_DATE_TYPE_E dateType = mOperateSysGeneral.mDateFormat;
                    selIndex = dateType.getValue();
                }
            }
            break;

            case TIME_FORMAT_MODE: {
                titleId = R.string.date_and_time_settings_page_time_format;
                if(null != mOperateSysGeneral) {
                    BCSYSGeneral.BC_TIME_FMT_E timeFormat = mOperateSysGeneral.mTimeFormat;
                    selIndex = timeFormat.getValue();
                }
            }
            break;

            case DST_OFFSET_MODE: {
                titleId = R.string.date_and_time_settings_dst_settings_offset_page_title;
                if(null != mOperateDSTData) {
                    selIndex = mOperateDSTData.mOffset - 1;
                }
            }
            break;
            case DST_START_MONTH_MODE:{
                titleId = R.string.date_and_time_settings_dst_settings_page_month_title;
                if(null != mOperateDSTData){
                    selIndex = mOperateDSTData.mStartMonth - 1;
                }
            }break;
            case DST_START_WEEK_MODE:{
                titleId = R.string.date_and_time_settings_dst_settings_page_week_title;
                if(null != mOperateDSTData){
                    selIndex = mOperateDSTData.mStartWeek - 1;
                }
            }break;

            case DST_END_MONTH_MODE:{
                titleId = R.string.date_and_time_settings_dst_settings_page_month_title;
                if(null != mOperateDSTData){
                    selIndex = mOperateDSTData.mEndMonth - 1;
                }
            }break;

            case DST_END_WEEK_MODE:{
                titleId = R.string.date_and_time_settings_dst_settings_page_week_title;
                if(null != mOperateDSTData){
                    selIndex = mOperateDSTData.mEndWeek - 1;
                }
            }break;

            default: {
                Log.e(TAG, "(updateViewByMode) --- error mode");
            }
            break;
        }

        mPage.getNavigationBar().setTitle(titleId);
        // Refills the list with mStringList and marks selIndex as chosen.
        mPage.refreshListData(mStringList, selIndex);
    }

    //callback
    @Override
    public void leftClick() {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed(){
        backToLastFragment();
        return super.onBackPressed();
    }

    /**
     * Turns the tapped row index into a stored value for the current mode. The DST fields store
     * index + 1, so tapping the third month (index 2) sets month 3. Afterwards the row is
     * highlighted and the screen returns through leftClick.
     */
    @Override
    public void listItemClick(View view, int index) {
        switch (mPositionMode){
            case VIDEO_STANDARD_MODE:{
                if(null != mOperateSysGeneral){
                    // PAL is the default, so any index other than 1 stores PAL.
                    BCSYSGeneral.BC_TVSYSTEM_E standard = BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_PAL;
                    if(index == 0){
                        standard = BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_PAL;
                    }else if(1 == index){
                        standard = BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_NTSC;
                    }
                    mOperateSysGeneral.mVideStandard = standard;
                }
            }break;
            case TIMEZONE_MODE:{
                if(null != mOperateSysGeneral) {
                    // The index goes straight into mTimezones, which is read at the same position
                    // as mTimezoneStrings, the array the list was built from.
                    mOperateSysGeneral.mTimezone = BCSYSGeneral.mTimezones[index];
                }
            }break;

            case DATE_FORMAT_MODE:{
                if(null != mOperateSysGeneral) {
                    // MDY is kept for index 0 and for any index above 2.
                    BCSYSGeneral.BC_DATE_TYPE_E dateType = BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_MDY;
                    if(index == 0){
                        dateType = BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_MDY;
                    }else if(1 == index){
                        dateType = BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_YMD;
                    }else if(2 == index){
                        dateType = BCSYSGeneral.BC_DATE_TYPE_E.E_BC_OSD_DMY;
                    }
                    mOperateSysGeneral.mDateFormat = dateType;
                }

            }break;

            case TIME_FORMAT_MODE:{
                if(null != mOperateSysGeneral){
                    // Index 0 stores OSD_TIME_24 and 1 stores OSD_TIME_12; any other index leaves
                    // null in mTimeFormat.
                    BCSYSGeneral.BC_TIME_FMT_E timeFormat = null;
                    if(index == 0){
                        timeFormat = BCSYSGeneral.BC_TIME_FMT_E.OSD_TIME_24;
                    }else if(1 == index){
                        timeFormat = BCSYSGeneral.BC_TIME_FMT_E.OSD_TIME_12;
                    }
                    mOperateSysGeneral.mTimeFormat = timeFormat;
                }
            }break;

            case DST_OFFSET_MODE:{
                if(null != mOperateDSTData){
                    mOperateDSTData.mOffset = index + 1;
                }
            }break;

            case DST_START_MONTH_MODE:{
                if(null != mOperateDSTData){
                    mOperateDSTData.mStartMonth = index + 1;
                }
            }break;

            case DST_START_WEEK_MODE:{
                if(null != mOperateDSTData){
                    mOperateDSTData.mStartWeek = index + 1;
                }
            }break;

            case DST_END_MONTH_MODE:{
                if(null != mOperateDSTData){
                    mOperateDSTData.mEndMonth = index + 1;
                }
            }break;
            case DST_END_WEEK_MODE:{
                if(null != mOperateDSTData){
                    mOperateDSTData.mEndWeek = index + 1;
                }
            }break;

            default:{
                Log.e(TAG, "error mPositionMode ... error mPositionMode ... error mPositionMode ...");
            }
            break;
        }

        // The highlight is updated before leaving, and leftClick then goes back through
        // onBackPressed to backToLastFragment.
        mPage.refreshSel(index);
        leftClick();
    }
}
