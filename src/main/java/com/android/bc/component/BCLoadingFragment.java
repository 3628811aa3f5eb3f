/*
 * Base fragment that shows a loading state while a subclass fetches data, then switches to a
 * success view or to a failure view with a retry action. Subclasses supply the layout, find their
 * views and start loading in callGetDataOnEnterPage, which runs once the activity is created and
 * again on each retry tap. setLoadMode records the page mode at once on the calling thread and
 * applies the UI change through mUIHandler. A loading mode keeps the animation up for at least
 * LOAD_ANIMATION_MIN_TIME using a Timer, and an optional TimeoutRunnable thread turns a load that
 * is still pending into a failure.
 */
package com.android.bc.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BCLoadingFragment extends BCFragment {

    private static final String TAG = "BCLoadingFragment";

    public static final int LOADING_MODE = 0;    //show a loading animation
    public static final int LOAD_SUCCESS_MODE = 1;
    public static final int LOAD_FAIL_MODE = -1;
    public static final int DEVICE_OPEN_FAIL_MODE = -2;
    //收到结果之前等待的状态
    public static final int CMD_WAITING_MODE = 0;
    //收到结果并且状态成功
    public static final int CMD_SUCCESS_MODE = 1;
    //收到结果但是不成功
    public static final int CMD_FAIL_MODE = -1;
    //请求超时
    public static final int CMD_TIMEOUT_MODE = -2;

    /**
     * Milliseconds the loading animation stays up before a result can replace it; this value is
     * passed to Timer.schedule.
     */
    public static final int LOAD_ANIMATION_MIN_TIME = 600;
    /**
     * Default timeout in seconds for TimeoutRunnable. Its constructor always overwrites it with
     * the given timeout.
     */
    public static final int TIMEOUT_TIME = 10;

    protected LoadDataView mLoadStateButton;
    private RelativeLayout mLoadingLayout;          //the container layout of animation
    private Timer mTimer;                           //countDown timer
    private MyTimerTask mTimerTask;                 //the task send by timer, calls showCurrentLoadMode once
    /**
     * Latest mode passed to setLoadMode. It is written on the caller's thread before the UI post
     * runs, so the timer task and the timeout thread read the newest request even while the post
     * is still queued.
     */
    protected int mCurrentPageMode;
    private TimeoutRunnable mTimeoutRunnable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the subclass layout without attaching it, because the fragment returns the root
        // view and the framework attaches it.
        View view = inflater.inflate(getContainerLayoutRes(),container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated in the fragment lifecycle, so findView and setListener have
        // already bound mLoadStateButton and mLoadingLayout before the first load starts.
        callGetDataOnEnterPage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        setListener();
    }

    /**
     * mLoadingLayout must be bound here because setLoadMode and showCurrentLoadMode use it.
     * Subclasses must set mLoadStateButton in findLoadingButtonAndTextView, since setListener uses
     * it right after.
     */
    private void findView(View view){
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        findContainerChildViews(view);
        findLoadingButtonAndTextView(view);
    }

    protected void setListener(){
        //retry to load data when fail
        mLoadStateButton.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGetDataOnEnterPage();
            }
        });
    }

    protected abstract void findContainerChildViews(View view);

    protected abstract void findLoadingButtonAndTextView(View view);

    protected abstract void refreshDataAndItems();

    protected abstract void callGetDataOnEnterPage();

    protected abstract int getContainerLayoutRes();

    /**
     * Set the page load status
     * @param loadMode The policy is Timer(600ms) +LOAD_SUCCESS_MODE| LOAD_FAIL_MODE|LOADING_MODE
     */
    protected void setLoadMode(final int loadMode){
        mCurrentPageMode = loadMode;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Loading starts the minimum-time timer. Which result appears later depends on
                // mCurrentPageMode at the moment the timer fires.
                if (loadMode == LOADING_MODE){
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mLoadStateButton.setVisibility(View.VISIBLE);
                    mLoadStateButton.showLoading();
                    mTimer = new Timer();
                    mTimerTask = new MyTimerTask();
                    mTimer.schedule(mTimerTask,LOAD_ANIMATION_MIN_TIME);

                }else {
                    // A result ends the timeout watch. It is shown now only if no loading timer
                    // was ever created or the last timer task has already run; otherwise the
                    // pending task shows it when 600 ms are up. For example, a success after 200
                    // ms waits 400 ms more, while a success after 900 ms shows at once.
                    stopTimeoutRunnable();
                    if (mTimer ==null){
                        showCurrentLoadMode();
                    }else {
                        if (mTimerTask.isStop()){
                            showCurrentLoadMode();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as setLoadMode(int), but a loading mode also starts a timeout thread. That thread fails
     * the page after timeout seconds if it is still loading.
     */
    protected void setLoadMode(final int loadMode,final int timeout){
        mCurrentPageMode = loadMode;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMode == LOADING_MODE){
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mLoadStateButton.setVisibility(View.VISIBLE);
                    mLoadStateButton.showLoading();
                    mTimer = new Timer();
                    mTimerTask = new MyTimerTask();
                    mTimer.schedule(mTimerTask, LOAD_ANIMATION_MIN_TIME);
                    startTimeoutRunnable(timeout);
                }else {
                    stopTimeoutRunnable();
                    if (mTimer ==null){
                        showCurrentLoadMode();
                    }else {
                        if (mTimerTask.isStop()){
                            showCurrentLoadMode();
                        }
                    }
                }
            }
        });
    }

    protected void startTimeoutRunnable(int timeout){
        // Stopping any earlier watcher first keeps one live timeout per load. The old thread exits
        // at its next 100 ms tick.
        stopTimeoutRunnable();
        mTimeoutRunnable = new TimeoutRunnable(timeout);
        Thread thread = new Thread(mTimeoutRunnable);
        thread.start();
    }

    protected void stopTimeoutRunnable(){
        if (null != mTimeoutRunnable && !mTimeoutRunnable.isStop()) {
            mTimeoutRunnable.stop();
        }
    }


    /**
     * Runs on the Timer thread once the minimum animation time passes, and isAdded keeps it from
     * touching the views of a detached fragment. If the mode is still LOADING_MODE,
     * showCurrentLoadMode changes nothing, but isStop becomes true so the next result is shown at
     * once.
     */
    private class MyTimerTask extends TimerTask {
        private boolean isStop = false;

        @Override
        public void run() {
            if (isAdded()) {
                showCurrentLoadMode();
                isStop = true;
            }
        }

        public boolean isStop() {
            return isStop;
        }
    }


    private class TimeoutRunnable implements Runnable {
        int timeout = TIMEOUT_TIME;
        boolean isStop = false;

        public TimeoutRunnable(int timeout) {
            this.timeout = timeout;
        }

        @Override
        public void run() {
            int sleepTime = 100;
            // Converts seconds into 100 ms ticks: a 10 s timeout gives 100 ticks. A timeout of 0
            // or less skips the wait entirely.
            int timeout = this.timeout * 1000 / sleepTime;
            while (timeout > 0 && !isStop) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the countdown goes on, so the thread ends
                    // only by running out of ticks or through stop().
                    e.printStackTrace();
                }
                timeout--;
            }
            if (!isStop) {
                // Fails the page only while it is still loading, so a result that was already
                // recorded in mCurrentPageMode is not overwritten.
                if (mCurrentPageMode == LOADING_MODE) {
                    setLoadMode(LOAD_FAIL_MODE);
                }
                isStop = true;
            }
        }

        public boolean isStop() {
            return isStop;
        }

        public void stop() {
            this.isStop = true;
        }

    }

    /**
     * Applies mCurrentPageMode as it stands when the post runs. LOADING_MODE and any unknown mode
     * change nothing.
     */
    private void showCurrentLoadMode() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPageMode == LOAD_SUCCESS_MODE) {
                    Log.d(TAG, "(run) --- showCurrentLoadMode LOAD_SUCCESS_MODE");
                    mLoadStateButton.loadSuccess();                            //change animation to view
                    mLoadingLayout.setVisibility(View.GONE);
                } else if (mCurrentPageMode == LOAD_FAIL_MODE || mCurrentPageMode == DEVICE_OPEN_FAIL_MODE) {
                    // A device open failure uses the login-failed message; any other failure uses
                    // the generic load-failed text.
                    int failedText = mCurrentPageMode == LOAD_FAIL_MODE ?
                            R.string.common_load_failed : R.string.devices_page_device_status_login_failed;
                    mLoadStateButton.setVisibility(View.VISIBLE);
                    mLoadStateButton.setLoadFailedState(failedText);
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * open device and refresh UI when the device is fail to open
     *
     * @param device the device which you call the method to
     * @return return true when open device succeed, otherwise, return false
     */
    protected boolean openDeviceAndRefreshUIBeforeGet(Device device) {
        // A null device returns false and only logs, with no UI change.
        boolean isSuc = false;
        if (device == null) {
            Log.e(TAG, "(openDeviceBeforeSendCmd) ---device is null");
        } else {
            device.openDevice();
            // Success is judged by the device state right after openDevice returns; any other
            // state counts as failure.
            if (device.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                isSuc = true;
            } else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // setLoadMode posts again itself, so the failure view appears only after a
                        // second pass through the queue.
                        setLoadMode(DEVICE_OPEN_FAIL_MODE);
                    }
                });
            }
        }
        return isSuc;
    }

    /**
     * open device and refresh UI when the device is fail to open
     *
     * @param device the device which you call the method to
     * @return return true when open device succeed, otherwise, return false
     */
    protected boolean openDeviceAndRefreshUIBeforeSet(Device device) {
        // On failure this hides mDescriptionProgressBar and shows a long toast instead of changing
        // the page mode, so the loaded page stays on screen.
        boolean isSuc = false;
        if (device == null) {
            Log.e(TAG, "(openDeviceBeforeSendCmd) ---device is null");
        } else {
            device.openDevice();
            if (device.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                isSuc = true;
            } else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDescriptionProgressBar.hideImmediately();
                        Toast.makeText(getActivity(),R.string.devices_page_device_status_login_failed,Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        return isSuc;
    }

    /**
     * open device and refresh UI when the device is fail to open
     *
     * @param device the device which you call the method to
     * @return return true when open device succeed, otherwise, return false
     */
    protected boolean openDeviceAndRefreshUIBeforeSet(Device device,boolean isShow) {
        boolean isSuc = false;
        if (device == null) {
            Log.e(TAG, "(openDeviceBeforeSendCmd) ---device is null");
        } else {
            device.openDevice();
            if (device.getDeviceState() == BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {
                isSuc = true;
            } else if (!isShow) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDescriptionProgressBar.hideImmediately();
                    }
                });
            }else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDescriptionProgressBar.hideImmediately();
                        Toast.makeText(getActivity(),R.string.devices_page_device_status_login_failed,Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        return isSuc;
    }
}
