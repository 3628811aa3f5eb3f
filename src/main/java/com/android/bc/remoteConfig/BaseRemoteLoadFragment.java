package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LoadDataView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Basic page of child page in remotely controlled page.
 * Include load data, connect device, get init data function
 *
 */
public abstract class BaseRemoteLoadFragment extends BCFragment implements MainActivity.GoToAlarmLiveListener{

    private static final String TAG = "BaseRemoteLoadFragment";

    public static final int LOAD_ANIMATION_MIN_TIME = 600;    // millisecond
    public static final int TIMEOUT_TIME = 10;

    //Page create mode
    public static final int LOADING_MODE = 0;
    public static final int LOAD_SUCCESS_MODE = 1;
    public static final int LOAD_FAIL_MODE = -1;
    public static final int DEVICE_OPEN_FAIL_MODE = -2;

    //Set page mode
    public static final int CMD_WAITING_MODE = 0;
    public static final int CMD_SUCCESS_MODE = 1;
    public static final int CMD_FAIL_MODE = -1;
    public static final int CMD_TIMEOUT_MODE = -2;

    /**
     * Activity create status flag
     * default:loading
     */
    protected int mCurrentPageMode = LOADING_MODE;

    /**
     * LayoutInflater that inflates layout
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Base fragment layout resources
     */
    private LinearLayout mRemoteContentLayout;

    /**
     * Subclass container the layout resources
     */
    private View mInflateLayout;

    private ArrayList<ICallbackDelegate> mCallbackDelegateList;

    /**
     * Dialog asking whether to save changed info
     */
    protected AlertDialog mSafeInfoDialog;

    /**
     * Navigation bar title left and right button
     */
    protected BCNavigationBar mBCNavigationBar;
    
    /**
     * Show load progressBar and load fail status
     */
    protected LoadDataView mLoadStateButton;

    /**
     * The device of devices list which will be displayed on ui
     */
    protected Device mEditDevice;
    
    /**
     * The channel of channel list which will be displayed on ui
     */
    protected Channel mEditChannel;

    /**
     * The global data of device
     */
    protected Device mSelGlobalDevice;

    /**
     * The global data of channel
     */
    protected Channel mSelGlobalChannel;

    private TimeoutRunnable mTimeoutRunnable;

    private Timer mTimer;

    private MyTimerTask mTimerTask;

    //region Create view and method

    /**
     * Create fragment view
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return BaseFragmentView, which contents the subClass container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseFragment = inflater.inflate(R.layout.remote_page_template_layout, container, false);
        mRemoteContentLayout = (LinearLayout) baseFragment.findViewById(R.id.remote_main_page_container);
        mInflateLayout = inflater.inflate(getContainerLayoutRes(), null,false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //Add subClass container to base container
        mRemoteContentLayout.addView(mInflateLayout, params);
        mRemoteContentLayout.setVisibility(View.GONE);

        mBCNavigationBar = (BCNavigationBar) baseFragment.findViewById(R.id.remote_base_navigation_bar);
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);
        mLoadStateButton = (LoadDataView) baseFragment.findViewById(R.id.load_state_button);

        mSelGlobalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        mSelGlobalChannel = GlobalAppManager.getInstance().getCurrentGlobalChannel();
        mEditDevice = GlobalAppManager.getInstance().getEditDevice();
        mEditChannel = GlobalAppManager.getInstance().getEditChannel();

        return baseFragment;
    }

    /**
     * Get view,set listener,set data after onCreateView invoke.
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        callGetDataOnEnterPage();
    }

    @Override
    public void onDestroy() {

        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).removeGoToAlarmLiveListener(this);
        }
        removeUIHandlerCallbackOnDestroy();
        super.onDestroy();
    }

    public void hideNavigatorBar() {
        if (null == mBCNavigationBar) {
            Log.e(TAG,"(hideNavigatorBar) --- mBCNavigationBar is null");
            return;
        }
        mBCNavigationBar.setVisibility(View.GONE);
    }

    /**
     * @return need navigation bar title string resources
     */
    protected abstract int getTitleTextRes();

    /**
     * Remove the callback message when the handler class is destroyed
     */
    protected abstract void removeUIHandlerCallbackOnDestroy();

    /**
     * @return container layout resources
     */
    protected abstract int getContainerLayoutRes();

    /**
     *  Called when right title navigation button clicked.
     */
    protected abstract void onTitleRightButtonClick();

    protected abstract void callGetDataOnEnterPage();

    /**
     * Get the view,and initialize data
     * Create childView and setListener after base fragment view create
     */
    private void findView() {
        mCallbackDelegateList = new ArrayList<>();

        Log.d(TAG, "(findView) --- " + this.getClass().getName());

        mBCNavigationBar.getTitleTextView().setText(getTitleTextRes());
        findContainerChildViews();
    }

    /**
     * The method that is only used by the subclass to initialize the related control
     */
    protected abstract void findContainerChildViews();

    /**
     * Save the data that automatically selected the first one to the global database
     */
    protected void setFirstChannelAsEditChannel(){
        if(null == mSelGlobalChannel || 0 == mSelGlobalChannel.getChannelId() || null == mSelGlobalDevice){
            return;
        }

        Channel firstChannel = mSelGlobalDevice.getChannelAtIndex(0);
        if (null == firstChannel){
            Log.e(TAG,"(removeUIHandlerCallbackOnDestroy) --- firstChannel is null");
            return;
        }
        Channel cloneChannel = (Channel) firstChannel.clone();
        GlobalAppManager.getInstance().setEditChannel(cloneChannel);
    }

    /**
     * refresh the switched text displays after the global data change of the channel
     */
    protected void refreshSelectChannelText(){
        if(null == mSelGlobalDevice || mSelGlobalDevice.getChannelCount() <= 1){
            return;
        }
        int nIndex = mSelGlobalChannel.getChannelId() + 1;
        String strIndex = String.format("%02d",nIndex);
        mBCNavigationBar.getChannelIndexText().setText(strIndex);
    }

    /**
     * Set navigation bar title left button setOnClickListener.<br/>
     * Set right button setOnClickListener.<br/>
     * Set the click listener to the corresponding page method
     */
    protected void setListener() {

        mBCNavigationBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onTitleRightButtonClick();
            }
        });
        mBCNavigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLoadStateButton.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGetDataOnEnterPage();
            }
        });

        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).addGoToAlarmLiveListener(this);
        }

    }

    /**
     * Set loading progressBar show or dismiss
     * Set refresh content interactive status and refresh UI
     * Note: subClass no need overwrite this method.<br/>
     * @param loadMode int
     */
    protected void setLoadMode(final int loadMode) {
        mCurrentPageMode = loadMode;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(loadMode == LOADING_MODE) {
                    mRemoteContentLayout.setVisibility(View.GONE);
                    mLoadStateButton.showLoading();
                    mLoadStateButton.setVisibility(View.VISIBLE);
                    mTimer = new Timer();
                    mTimerTask = new MyTimerTask();
                    mTimer.schedule(mTimerTask, LOAD_ANIMATION_MIN_TIME);
                    
                }
                else {

                    stopTimeoutRunnable();

                    if (null == mTimer){
                        showCurrentLoadMode();
                    }
                    else {
                        if (mTimerTask.isStop()){
                            showCurrentLoadMode();
                        }
                    }

                }
            }
        });
    }

    protected void setLoadMode(final int loadMode, final int timeout) {
        mCurrentPageMode = loadMode;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(loadMode == LOADING_MODE) {
                    mRemoteContentLayout.setVisibility(View.GONE);
                    mLoadStateButton.showLoading();
                    mLoadStateButton.setVisibility(View.VISIBLE);
                    mTimer = new Timer();
                    mTimerTask = new MyTimerTask();
                    mTimer.schedule(mTimerTask, LOAD_ANIMATION_MIN_TIME);
                    startTimeoutRunnable(timeout);
                }
                else {

                    stopTimeoutRunnable();

                    if (null == mTimer){
                        showCurrentLoadMode();
                    }
                    else {
                        if (mTimerTask.isStop()){
                            showCurrentLoadMode();
                        }
                    }

                }
            }
        });
    }

    protected void startTimeoutRunnable(int timeout){
        stopTimeoutRunnable();
        mTimeoutRunnable = new TimeoutRunnable(timeout);
        Thread timeorThread = new Thread(mTimeoutRunnable);
        timeorThread.start();
    }

    protected void stopTimeoutRunnable(){
        if (null != mTimeoutRunnable){
            if (!mTimeoutRunnable.isStop()){
                mTimeoutRunnable.stop();
            }
        }
    }

    private class TimeoutRunnable implements Runnable{

        int timeout = TIMEOUT_TIME;
        boolean isStop = false;

        public TimeoutRunnable(int _timeout){
            timeout = _timeout;
        }

        @Override
        public void run() {

            int sleepTime = 100;

            int count = (timeout * 1000) / sleepTime;

            while (count > 0 && !isStop){

                try {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }

                count--;
            }

            if (!isStop){

                if (mCurrentPageMode == LOADING_MODE){
                    setLoadMode(CMD_FAIL_MODE);
                }

                isStop = true;
            }

        }

        public boolean isStop(){
            return isStop;
        }

        public void stop(){
            isStop = true;
        }

    }

    /**
     * Show current loading status:<br/>
     * success:remoteContentView Enable interaction<br/>fail:disable interaction
     */
    private void showCurrentLoadMode() {

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mCurrentPageMode == LOAD_SUCCESS_MODE) {
                    Log.d(TAG, "(run) --- showCurrentLoadMode LOAD_SUCCESS_MODE");

                    mRemoteContentLayout.setVisibility(View.VISIBLE);
                    mLoadStateButton.loadSuccess();
                    mLoadStateButton.setVisibility(View.GONE);
                }
                else if (mCurrentPageMode == LOAD_FAIL_MODE ||
                        mCurrentPageMode == DEVICE_OPEN_FAIL_MODE) {

                    mRemoteContentLayout.setVisibility(View.GONE);

                    int failState;

                    if (mCurrentPageMode == LOAD_FAIL_MODE) {
                        failState = R.string.common_load_failed;
                    }
                    else {
                        failState = R.string.devices_page_device_status_login_failed;
                    }

                    if (mLoadStateButton.getVisibility() != View.VISIBLE) {
                        mLoadStateButton.setVisibility(View.VISIBLE);
                    }

                    mLoadStateButton.setLoadFailedState(failState);

                }

            }
        });


    }

    /**
     * Refresh the view again after opened the device successfully.
     * Set load states and operate by these states after device opened fail.
     * @param device Device
     * @return true:open device success.   false:open device fail
     */
    protected boolean openDeviceAndRefreshUIBeforeGet(final Device device){
        boolean openResult = false;
        if (null == device) {
            Log.e(TAG, "(openDeviceBeforeSendCmd) ---device is null");
        }
        else {
            device.openDevice();
            if (device.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                openResult = true;
            }
            else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadMode(DEVICE_OPEN_FAIL_MODE);
                    }
                });
            }
        }

        return openResult;
    }

    /**
     * Refresh the view again after opened the device successfully.
     * Use toast to prompt "open device failed" after device opened fail.
     * @param device Device
     * @return true:open device success.   false:open device fail
     */
    protected boolean openDeviceAndRefreshUIBeforeSet(final Device device){
        boolean openResult = false;
        if (null == device) {
            Log.e(TAG, "(openDeviceBeforeSendCmd) ---device is null");
        }
        else {
            device.openDevice();
            if (device.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                openResult = true;
            }
            else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDescriptionProgressBar.hideImmediately();
                        Toast.makeText(getActivity(),R.string.devices_page_device_status_login_failed,Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        return openResult;
    }

    protected void showInfoChangeDialog(final Runnable saveClickRunnable,final Runnable cancelClickRunnable){
        mSafeInfoDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getTitleTextRes())
                .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUIHandler.post(saveClickRunnable);
                    }
                })
                .setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUIHandler.post(cancelClickRunnable);
                    }
                })
                .create();

        mSafeInfoDialog.show();
    }

    /**
     * Jump to the remote channel selection page.
     */
    protected void goToChannelSelFragment(){
        RemoteChannelSelFragment channelFragment = new RemoteChannelSelFragment();
        goToSubFragment(channelFragment,RemoteChannelSelFragment.class.getName());
    }

    /**
     * Call when the fragment is visibility to user or invisibility to user.<br/>
     * @param hidden boolean
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        onFragmentHiddenChanged(hidden);

    }

    @Override
    public boolean onBackPressed(){

        boolean isCancelLoadingDescriptionProgress = false;

        if (mDescriptionProgressBar != null && mDescriptionProgressBar.getVisibility() == View.VISIBLE){
            isCancelLoadingDescriptionProgress = super.onBackPressed();
        }
        else {
            super.onBackPressed();

            hideSoftInput();

            backToLastFragment();

            isCancelLoadingDescriptionProgress = true;
        }

        return isCancelLoadingDescriptionProgress;

    }

    /**
     * Call when the fragment is visibility to user or invisibility to user.
     * @param hidden boolean
     * @return Can refresh UI after the method finish.
     */
    protected abstract boolean onFragmentHiddenChanged(boolean hidden);


    protected abstract void refreshDataAndItems();

    /**
     * Shows the current load mode once the minimum loading animation time has passed.
     */
    private class MyTimerTask extends TimerTask{

        private boolean isStop = false;

        @Override
        public void run() {

            if (BaseRemoteLoadFragment.this.isAdded()) {

                showCurrentLoadMode();

                isStop = true;
            }
        }

        public boolean isStop(){
            return isStop;
        }
    }

    //endregion Create view and method

    /**Call when system page/fullscreen mode jumps to "alarm&live" page*/
    @Override
    public void onWillGoToAlarmLive(){

        if (mSafeInfoDialog != null) {
            if (mSafeInfoDialog.isShowing()){
                mSafeInfoDialog.dismiss();
            }
        }
    }




}
