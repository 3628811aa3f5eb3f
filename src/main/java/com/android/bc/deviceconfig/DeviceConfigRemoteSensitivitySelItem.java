/*
 * Binds five cyclic wheel pickers inside a given root view to one Sensitivity schedule entry:
 * start hour and minute, end hour and minute, and a sensitivity level from 1 to 50. The
 * constructor finds the wheels, sets their positions from the entry and attaches scroll listeners,
 * so the entry must be non-null before construction. When any wheel stops scrolling, all five
 * wheel positions are copied back into that same entry, and then the optional
 * ISensitivityInterface callback is told which group changed. Showing and hiding switch the root
 * view's visibility and keep a flag that callers can read.
 */
package com.android.bc.deviceconfig;

import android.view.View;

import com.android.bc.R;
import com.android.bc.calendar.NumericWheelAdapter;
import com.android.bc.calendar.OnWheelScrollListener;
import com.android.bc.calendar.WheelView;
import com.android.bc.sdkdata.remoteConfig.motion.Sensitivity;

public class DeviceConfigRemoteSensitivitySelItem {

    String TAG = "DeviceConfigRemoteSensitivitySelItem";

    private View mContentView;
    private WheelView mStartHourView;
    private WheelView mStartMinView;
    private WheelView mEndHourView;
    private WheelView mEndMinView;
    private WheelView mSensitivityView;


    /**
     * The wheels write into this object directly, and the callbacks receive this same object
     * rather than a copy.
     */
    private Sensitivity mSensitiviyInfo;
    private Boolean mIsShow = false;
    private ISensitivityInterface mSensitivityInterface;


    /**
     * pRootView must contain the five wheel ids used in findView. pSensitiviyInfo is read at once
     * by updateViewsBySensitivity, so a null entry fails here.
     */
    public DeviceConfigRemoteSensitivitySelItem(Sensitivity pSensitiviyInfo, View pRootView) {
        this.mContentView = pRootView;
        this.mSensitiviyInfo = pSensitiviyInfo;
        initViews();
    }

    /**
     * The order matters: findView assigns the wheel fields that setListener then dereferences.
     */
    public void initViews(){
        findView();
        setListener();
    }

    public Sensitivity getSensitiviyInfo() {
        return mSensitiviyInfo;
    }

    /**
     * Only the reference is replaced; the wheels keep showing the old values until
     * updateViewsBySensitivity is called.
     */
    public void setSensitiviyInfo(Sensitivity sensitiviyInfo) {
        this.mSensitiviyInfo = sensitiviyInfo;
    }

    /**
     * Hours use 0 to 23 and minutes 0 to 59, so each wheel's item index equals the time value. The
     * sensitivity wheel starts at 1, so its index is one less than the value. The method ends by
     * moving the wheels to the current entry.
     */
    public void findView(){

        mStartHourView = (WheelView) this.mContentView.findViewById(R.id.remote_md_sensitivity_start_hour);
        mStartHourView.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
        mStartHourView.setCyclic(true);

        mStartMinView = (WheelView) this.mContentView.findViewById(R.id.remote_md_sensitivity_start_min);
        mStartMinView.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
        mStartMinView.setCyclic(true);

        mEndHourView = (WheelView) this.mContentView.findViewById(R.id.remote_md_sensitivity_end_hour);
        mEndHourView.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
        mEndHourView.setCyclic(true);

        mEndMinView = (WheelView) this.mContentView.findViewById(R.id.remote_md_sensitivity_end_min);
        mEndMinView.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
        mEndMinView.setCyclic(true);

        mSensitivityView = (WheelView) this.mContentView.findViewById(R.id.remote_md_sensitivity_sensitivity);
        mSensitivityView.setAdapter(new NumericWheelAdapter(1,50,"%02d"));
        mSensitivityView.setCyclic(true);

        updateViewsBySensitivity();
    }

    /**
     * Time values are used as indexes unchanged. Sensitivity is shifted down by one, so 1 maps to
     * index 0 and 50 maps to index 49.
     */
    public void updateViewsBySensitivity(){
        int curentStarHour = mSensitiviyInfo.getStartHour();
        int curentStarMin = mSensitiviyInfo.getStartMin();
        int curentEndHour = mSensitiviyInfo.getEndHour();
        int curentEndMin = mSensitiviyInfo.getEndMin();
        int curentSensitivity = mSensitiviyInfo.getSensitivity();

        mStartHourView.setCurrentItem(curentStarHour);
        mStartMinView.setCurrentItem(curentStarMin);
        mEndHourView.setCurrentItem(curentEndHour);
        mEndMinView.setCurrentItem(curentEndMin);
        mSensitivityView.setCurrentItem(curentSensitivity-1);
    }

    /**
     * All five wheels are copied, not only the one that moved, so one scroll also rewrites the
     * other fields with whatever their wheels show. For example, sensitivity-wheel index 9 is
     * stored as sensitivity 10.
     */
    public void refreshCurentSel(){
        int startHour = mStartHourView.getCurrentItem();
        int startMin = mStartMinView.getCurrentItem();
        int endHour = mEndHourView.getCurrentItem();
        int endMin = mEndMinView.getCurrentItem();
        int sensitivity = mSensitivityView.getCurrentItem()+1;
        mSensitiviyInfo.setStartHour(startHour);
        mSensitiviyInfo.setStartMin(startMin);
        mSensitiviyInfo.setEndHour(endHour);
        mSensitiviyInfo.setEndMin(endMin);
        mSensitiviyInfo.setSensitivity(sensitivity);
    }

    /**
     * Only the flag changes here, unlike showView and hideView, which also change the root view's
     * visibility.
     */
    public void setIsShow(Boolean isShow) {
        this.mIsShow = isShow;
    }

    public Boolean getIsShow() {
        return mIsShow;
    }

    public void showView(){
        this.mIsShow = true;
        this.mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the view from layout, not just from sight.
     */
    public void hideView(){
        this.mIsShow = false;
        this.mContentView.setVisibility(View.GONE);
    }


    /**
     * This may be left unset, because each scroll handler checks for null before calling it.
     */
    public void setSensitivityInterface(ISensitivityInterface pCalendarInterface) {
        this.mSensitivityInterface = pCalendarInterface;
    }


    /**
     * Both start wheels report through startSelAction, both end wheels through endSelAction, and
     * the sensitivity wheel through sensitivtySelAction. Each handler calls refreshCurentSel
     * first, so the callback sees updated values. Scroll starts are ignored.
     */
    public void setListener(){

        mStartHourView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if (mSensitivityInterface != null){
                    mSensitivityInterface.startSelAction(mSensitiviyInfo);
                }
            }
        });

        mStartMinView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if (mSensitivityInterface != null){
                    mSensitivityInterface.startSelAction(mSensitiviyInfo);
                }
            }
        });


        mEndHourView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if (mSensitivityInterface != null){
                    mSensitivityInterface.endSelAction(mSensitiviyInfo);
                }
            }
        });

        mEndMinView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if (mSensitivityInterface != null){
                    mSensitivityInterface.endSelAction(mSensitiviyInfo);
                }
            }
        });


        mSensitivityView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if (mSensitivityInterface != null){
                    mSensitivityInterface.sensitivtySelAction(mSensitiviyInfo);
                }
            }
        });

    }


    /**
     * Each method receives the entry held by the item, already updated from every wheel.
     */
    public interface ISensitivityInterface{
        void startSelAction(Sensitivity pInfo);
        void endSelAction(Sensitivity pInfo);
        void sensitivtySelAction(Sensitivity pInfo);
    }
}
