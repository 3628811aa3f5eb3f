/*
 * Abstract base fragment for a remote schedule page. It shows one pager page per day of the week,
 * kept in step with a tab row of day names, and offers a repeat dialog that reports chosen day
 * indices to a listener. findContainerChildViews finds the views, and setListener then wires tab
 * taps to the pager and the repeat row to the dialogs. The adapter's onPageSelected records
 * mCurrentPosition, which the custom-day dialog reads to preselect and lock the day being edited.
 * Subclasses supply loading, saving and handler cleanup through the abstract methods, and receive
 * day choices through setRepeatModeSelectListener.
 */
package com.android.bc.remoteConfig.OutputSchedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.RemoteScheduleComponents.ScheduleDaysOfWeekTabView;
import com.android.bc.component.ViewPagerOfScrollView;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.remoteConfig.BaseRemoteLoadFragment;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 *  This class is the base class which used in the schedule alarm type base container fragment
 */

public abstract class ScheduleBaseFragment extends BaseRemoteLoadFragment {

    private static final String TAG = "ScheduleBaseFragment";

    //View
    protected ScheduleDaysOfWeekTabView mScheduleDaysOfWeekTabView;
    /**
     * Pager holding the day pages; a tab tap moves it by index, so page i is expected to be the
     * day whose tab has index i.
     */
    protected ViewPagerOfScrollView mViewPager;
    /**
     * Created as an empty list each time findContainerChildViews runs; ScheduleViewPagerAdapter
     * takes a list of the same page type.
     */
    protected List<SchedulePageView> mPageFragmentList;
    /**
     * Row that opens the repeat-mode dialog when tapped.
     */
    protected View mRepeatLayout;
    /**
     * Index of the day page on screen, 0 for Sunday through 6 for Saturday as showCustomDialog
     * maps it. It stays 0 until a page is selected, so the custom dialog then preselects Sunday.
     */
    protected int mCurrentPosition;

    /**
     * Stays null until setRepeatModeSelectListener is called. While it is null, the everyday,
     * workday, weekend and custom options only log an error and leave the repeat dialog open.
     */
    protected RepeatModeSelectListener mRepeatModeSelectListener;//Repeat mode select listener interface defined by self.

    /**
     *  This is a listener when user select everyday/workday/weekend/custom to repeat  the schedule
     */
    protected interface RepeatModeSelectListener {
        /**
         * Receives day indices 0 to 6 in ascending order; every caller shown here passes a
         * non-empty list.
         */
        void onDaysSelect(ArrayList<Integer> selectDayIndexList);
    }

    /**
     * Serves the prebuilt day views as pages and also reacts to page changes. onPageSelected only
     * fires once the adapter is added to the pager as a page change listener.
     */
    protected class ScheduleViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Holds the caller's list as given, so later changes to that list change the page count
         * the pager sees.
         */
        private List<SchedulePageView> mSchedulePageViewList;

        public ScheduleViewPagerAdapter(List<SchedulePageView> schedulePageViewList) {
            this.mSchedulePageViewList = schedulePageViewList;
        }

        @Override
        public int getCount() {
            return mSchedulePageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is also its own key object, so identity comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns it as the key. A view can have only one parent,
            // which is why destroyItem must remove it before the pager can instantiate that
            // position again.
            container.addView(mSchedulePageViewList.get(position));
            return mSchedulePageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mSchedulePageViewList.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int page) {
            // A swipe updates the stored position and the highlighted tab together, so the custom
            // dialog and the tabs agree on the current day.
            mCurrentPosition = page;
            refreshTab(page);
        }

        /**
         * Can also be called directly to sync the tab highlight and position without a swipe, for
         * example for the first page shown.
         */
        public void refreshTab(int page){
            mCurrentPosition = page;
            mScheduleDaysOfWeekTabView.refreshSelectedTextAndViews(page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     *  This method is callback call when this container fragment view is show or hide.
     * @param isHidden  --- Boolean,indicate the method call reason.
     */
    @Override
    protected boolean onFragmentHiddenChanged(boolean isHidden) {
        //If this context is not hidden, refresh the data and present by expect channel
        if(!isHidden){
            //If edit channel not change, return refresh the data.
            if(getGlobalEditChannel() == mEditChannel){
                //refresh UI items status and data.
                refreshDataAndItems();
            }else{
                //make mEditChannel renew
                mEditChannel = getGlobalEditChannel();
                //make current global channel change to global edit channel
                mSelGlobalChannel = GlobalAppManager.getInstance().getCurrentGlobalChannel();
                //Refresh select channel text which name is same as global channel name
                refreshSelectChannelText();
                //call get data on enter this page (re-set the first glance Ui.)
                callGetDataOnEnterPage();
            }
        }
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        // This layout must contain the tab view, the pager and the repeat row that
        // findContainerChildViews looks up.
        return R.layout.remote_schedule_base_layout;
    }

    /**
     *  find all child views exist in view flipper container
     */
    @Override
    protected void findContainerChildViews() {
        // Runs with getView() already built, because each lookup below dereferences it.
        mPageFragmentList = new ArrayList<>();
        mScheduleDaysOfWeekTabView = (ScheduleDaysOfWeekTabView) getView().findViewById(R.id.days_of_week_tab_view);
        mViewPager = (ViewPagerOfScrollView)getView().findViewById(R.id.schedule_view_pager);
        mRepeatLayout = getView().findViewById(R.id.repeat_layout);
        mScheduleDaysOfWeekTabView.setSelectViewColor(Utility.getResColor(R.color.schedule_title_blue));
        // The channel selector is shown only for devices with more than one channel; with one
        // channel or no device, its visibility is left as the layout sets it.
        if(mSelGlobalDevice != null) {
            if(mSelGlobalDevice.getChannelCount() > 1) {
                mBCNavigationBar.getChannelSelLayout().setVisibility(View.VISIBLE);
            }
        }
        //Refresh select channel text which name is same as global channel name
        refreshSelectChannelText();
    }

    /**
     *  set callback items UI
     */
    @Override
    protected void setListener() {
        // Base listeners are wired first, then the day tabs and the repeat row.
        super.setListener();
        mScheduleDaysOfWeekTabView.setDayOfWeekOnClickListener(new ScheduleDaysOfWeekTabView.DayOfWeekOnClickListener() {
            @Override
            public void onDayOfWeekClick(int index) {
                // Seven day pages are expected. A different count is only logged, and the pager is
                // moved anyway; ViewPager limits the index to the adapter's range.
                if(mViewPager.getChildCount() != 7){
                    Log.e(TAG, "(onDayOfWeekClick) --- mViewPager.getChildCount() != 7");
                }
                // Moving the pager fires onPageSelected, which then updates mCurrentPosition and
                // the tab highlight.
                mViewPager.setCurrentItem(index);
            }
        });

        //When clicking the repeat layout, pop the repeat dialog, user can choose everyday/workday/weekend/custom
        //to repeat the schedule.
        mRepeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.schedule_repeat_dialog_layout,null);
                builder.setView(view);
                // One dialog is created per tap on the repeat row; the option handlers below close
                // over this instance.
                final Dialog dialog = builder.create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                //set dialog size
                int width =(int) Utility.dip2px(260);
                // Width is fixed to 260 dp converted to pixels and the height is kept as it is.
                // This is done after show(), once the dialog window has its attributes.
                dialog.getWindow().setLayout(width,dialog.getWindow().getAttributes().height);

                //Find views
                RelativeLayout everydayLayout = (RelativeLayout)view.findViewById(R.id.everyday_mode_layout);
                RelativeLayout workdayLayout = (RelativeLayout)view.findViewById(R.id.workday_mode_layout);
                RelativeLayout weekendLayout = (RelativeLayout)view.findViewById(R.id.weekend_mode_layout);
                RelativeLayout customLayout = (RelativeLayout)view.findViewById(R.id.custom_mode_layout);

                //Set clicking listener
                everydayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRepeatModeSelectListener == null){
                            Log.e(TAG, "(onClick) --- mRepeatModeSelectListener is null");
                        }else{
                            // Everyday gives all seven indices: [0,1,2,3,4,5,6].
                            ArrayList<Integer> selectList = new ArrayList<>();
                            for(int i = 0; i < 7; i++){
                                selectList.add(i);
                            }
                            mRepeatModeSelectListener.onDaysSelect(selectList);
                            dialog.dismiss();
                        }
                    }
                });
                workdayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRepeatModeSelectListener == null){
                            Log.e(TAG, "(onClick) --- mRepeatModeSelectListener is null");
                        }else{
                            // Workday gives indices 1 to 5, Monday through Friday under the
                            // mapping in showCustomDialog: [1,2,3,4,5].
                            ArrayList<Integer> selectList = new ArrayList<>();
                            for(int i = 1; i < 6;i ++){
                                selectList.add(i);
                            }
                            mRepeatModeSelectListener.onDaysSelect(selectList);
                            dialog.dismiss();
                        }
                    }
                });
                weekendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRepeatModeSelectListener == null){
                            Log.e(TAG, "(onClick) --- mRepeatModeSelectListener is null");
                        }else{
                            // Weekend gives Sunday (0) and Saturday (6): [0,6].
                            ArrayList<Integer> selectList = new ArrayList<>();
                            selectList.add(0);
                            selectList.add(6);
                            mRepeatModeSelectListener.onDaysSelect(selectList);
                            dialog.dismiss();
                        }
                    }
                });
                customLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRepeatModeSelectListener == null){
                            Log.e(TAG, "(onClick) --- mRepeatModeSelectListener is null");
                        }else{
                            //Repeat on custom mode , show the repeat select dialog.{@link showCustomDialog}
                            dialog.dismiss();
                            showCustomDialog();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.common_schedule_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        // Entering the page hands data loading to the subclass.
        onGetData();
    }

    @Override
    protected void refreshDataAndItems() {

    }

    @Override
    protected void onTitleRightButtonClick() {
        // The title bar's right button is the save action, which is delegated to the subclass.
        onSaveDataButtonClick();
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Handler cleanup on destroy is left to the subclass that owns the handlers.
        onRemoveUIHandlerCallbackOnDestroy();
    }

    /**
     *
     * @return ScheduleHourPickerFragment {@link ScheduleHourPickerFragment}
     */
    protected ScheduleHourPickerFragment getScheduleHourPickerFragment(){
        // Uses the activity's fragment manager and the picker's class name as tag, the same tag
        // hideCalendarFragment searches for.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ScheduleHourPickerFragment scheduleHourPickerFragment = (ScheduleHourPickerFragment) fragmentManager.findFragmentByTag(ScheduleHourPickerFragment.class.getName());
        // A new picker is created only when no fragment with that tag is found.
        if(scheduleHourPickerFragment == null){
            scheduleHourPickerFragment = new ScheduleHourPickerFragment();
            transaction.add(scheduleHourPickerFragment,ScheduleHourPickerFragment.class.getName());
        }
        return scheduleHourPickerFragment;
    }

    /**
     * Dismisses the hour picker if one is registered under its class-name tag; otherwise it does
     * nothing.
     */
    protected void hideCalendarFragment(){
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        ScheduleHourPickerFragment scheduleHourPickerFragment = (ScheduleHourPickerFragment) fragmentManager.findFragmentByTag(ScheduleHourPickerFragment.class.getName());
        if(scheduleHourPickerFragment != null){
            scheduleHourPickerFragment.dismiss();
        }
    }

    /**
     * Called on save data button clicked.
     */
    abstract protected void onSaveDataButtonClick();

    /**
     * Called to get data on entering the page
     */
    abstract protected void onGetData();

    /**
     *  Abstract method which used to remove Handler callback
     */
    abstract protected void onRemoveUIHandlerCallbackOnDestroy();

    /**
     *  Set the listener of the repeat mode selection.
     * @param repeatModeSelectListener --- When user select everyday/workday/weekend/custom to repeat  the schedule.
     */
    public void setRepeatModeSelectListener(RepeatModeSelectListener repeatModeSelectListener){
        // Replaces any earlier listener; passing null makes the repeat options only log an error.
        this.mRepeatModeSelectListener = repeatModeSelectListener;
    }

    /**
     * Opens a dialog with one toggle per weekday. The current day is preselected and locked on,
     * and OK reports every toggled day using the index mapping 0 for Sunday, 1 for Monday, through
     * 6 for Saturday.
     */
    private void showCustomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.repeat_select_day_dialog_layout,null);
        builder.setView(layout);
        final Dialog dialog = builder.create();
        dialog.show();
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //set the dialog width to 4/5 of the screen width
        window.setLayout((int)(GlobalApplication.getInstance().getScreenWidth()*4/5f),window.getAttributes().height);

        RelativeLayout mondayLayout = (RelativeLayout)layout.findViewById(R.id.monday_layout);
        RelativeLayout tuesdayLayout = (RelativeLayout)layout.findViewById(R.id.tuesday_layout);
        RelativeLayout wednesdayLayout = (RelativeLayout)layout.findViewById(R.id.wednesday_layout);
        RelativeLayout thursdayLayout = (RelativeLayout)layout.findViewById(R.id.thursday_layout);
        RelativeLayout fridayLayout = (RelativeLayout)layout.findViewById(R.id.friday_layout);
        RelativeLayout saturdayLayout = (RelativeLayout)layout.findViewById(R.id.saturday_layout);
        RelativeLayout sundayLayout = (RelativeLayout)layout.findViewById(R.id.sunday_layout);
        final ImageView mondayToggle = (ImageView)layout.findViewById(R.id.monday_toggle);
        final ImageView tuesdayToggle = (ImageView)layout.findViewById(R.id.tuesday_toggle);
        final ImageView wednesdayToggle = (ImageView)layout.findViewById(R.id.wednesday_toggle);
        final ImageView thursdayToggle = (ImageView)layout.findViewById(R.id.thursday_toggle);
        final ImageView fridayToggle = (ImageView)layout.findViewById(R.id.friday_toggle);
        final ImageView saturdayToggle = (ImageView)layout.findViewById(R.id.saturday_toggle);
        final ImageView sundayToggle = (ImageView)layout.findViewById(R.id.sunday_toggle);
        TextView cancelView = (TextView)layout.findViewById(R.id.cancel_button);
        TextView okView = (TextView)layout.findViewById(R.id.ok_button);
        // Preselects the toggle of the day being edited; a position outside 0 to 6 preselects
        // nothing.
        switch (mCurrentPosition){
            case 0:
                sundayToggle.setSelected(true);
                break;
            case 1:
                mondayToggle.setSelected(true);
                break;
            case 2:
                tuesdayToggle.setSelected(true);
                break;
            case 3:
                wednesdayToggle.setSelected(true);
                break;
            case 4:
                thursdayToggle.setSelected(true);
                break;
            case 5:
                fridayToggle.setSelected(true);
                break;
            case 6:
                saturdayToggle.setSelected(true);
                break;
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get selected day
                ArrayList<Integer> selectDayIndexList = new ArrayList<>();
                if(sundayToggle.isSelected()){
                    selectDayIndexList.add(0);
                }
                if(mondayToggle.isSelected()){
                    selectDayIndexList.add(1);
                }
                if(tuesdayToggle.isSelected()){
                    selectDayIndexList.add(2);
                }
                if(wednesdayToggle.isSelected()){
                    selectDayIndexList.add(3);
                }
                if(thursdayToggle.isSelected()){
                    selectDayIndexList.add(4);
                }
                if(fridayToggle.isSelected()){
                    selectDayIndexList.add(5);
                }
                if(saturdayToggle.isSelected()){
                    selectDayIndexList.add(6);
                }
                // Nothing is reported for an empty selection or a missing listener, but the dialog
                // closes in every case. With mCurrentPosition in 0 to 6, the locked current day
                // keeps the list non-empty.
                if(selectDayIndexList.size() > 0){
                    if(mRepeatModeSelectListener != null){
                        mRepeatModeSelectListener.onDaysSelect(selectDayIndexList);
                    }
                }
                dialog.dismiss();
            }
        });

        mondayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle for the day being edited cannot be switched off, so that day is
                // always part of the result; each other day flips on every tap.
                if (mCurrentPosition == 1){
                    return;
                }
                mondayToggle.setSelected(!mondayToggle.isSelected());
            }
        });

        tuesdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == 2){
                    return;
                }
                tuesdayToggle.setSelected(!tuesdayToggle.isSelected());
            }
        });

        wednesdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == 3){
                    return;
                }
                wednesdayToggle.setSelected(!wednesdayToggle.isSelected());
            }
        });

        thursdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == 4){
                    return;
                }
                thursdayToggle.setSelected(!thursdayToggle.isSelected());
            }
        });

        fridayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == 5){
                    return;
                }
                fridayToggle.setSelected(!fridayToggle.isSelected());
            }
        });

        saturdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == 6){
                    return;
                }
                saturdayToggle.setSelected(!saturdayToggle.isSelected());
            }
        });

        sundayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sunday is index 0, so it is locked when the first page is current, which is also
                // the default before any page is selected.
                if (mCurrentPosition == 0){
                    return;
                }
                sundayToggle.setSelected(!sundayToggle.isSelected());
            }
        });
    }
}
