/*
 * Shows a touch-blocking overlay while a command sent to a device or channel is pending, then
 * reports the outcome to a delegate. showProgressBar records the target, command and delegate,
 * sets the state to waiting, makes the bar visible and starts a background thread. cmdCallback
 * stores an incoming state and bundle only when the bundle names the same target and command. The
 * thread polls the shared state every 10 ms until a result, a cancel or the time budget ends,
 * marks a timeout if the budget ran out, then posts to the UI thread to hide the bar and call the
 * delegate.
 */
package com.android.bc.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.BC_CMD_STATE_E;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;

/**
 * Provides a progress bar which can show progress and wait for an action result,
 * then hands the result to a callback
 */
public class BCProgressBar extends BCLayout {

    private static final String TAG = "BCProgressBar";

    public static final int WAIT_AT_LEAST_TIME = 1;

    /**
     *  while visible, touches on the bar are consumed
     */
    protected Boolean mIsProgressBarVisible;

    /**
     * Called on the UI thread once the wait ends, with the final state and the bundle last
     * accepted by cmdCallback.
     */
    protected IWaitResultActionDelegate mWaitResultActionDelegate;

    /**
     * The command being waited on; its getTimeOut() times 100 gives the number of 10 ms polls the
     * waiting thread allows.
     */
    protected BC_CMD_E mCmd;

    /**
     * Written by showProgressBar (waiting), cancelWaiting (cancel), cmdCallback (result) and the
     * waiting thread (time-out); the waiting thread reads it to decide when to stop polling.
     */
    protected BC_CMD_STATE_E mCmdSate;

    /**
     * Bundle of the last matching callback, passed to the delegate; it stays null if no matching
     * callback arrived.
     */
    protected Bundle mBundle;

    /*
     * mBelong,Device or Channel
     */
    protected Object mBelong;

    public BCProgressBar(Context context, AttributeSet attrs, int defStyle, int layoutRes) {
        super(context, attrs, defStyle, layoutRes);
    }

    public BCProgressBar(Context context, AttributeSet attrs, int layoutRes) {
        super(context, attrs, layoutRes);
    }

    public BCProgressBar(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void findViews() {
        super.findViews();
        // initData here always returns true, so this log fires only if a subclass override returns
        // false.
        if (!initData()) {
            Log.e(TAG, "(findViews) --- initData is failed ");
        }
    }

    /**
     * Clears the visibility flag, command, target and bundle; the state and the delegate are not
     * reset here.
     */
    public boolean initData() {

        mIsProgressBarVisible = false;

        mCmd = null;
        mBelong = null;
        mBundle = null;
        return true;
    }

    @Override
    public void setListener() {
        super.setListener();

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so views beneath the overlay don't receive it
                // while it shows; once hidden, events pass through.
                return mIsProgressBarVisible;
            }
        });

    }

    /**
     * Decides whether a callback bundle refers to the target and command currently awaited; the
     * do/while(false) lets each failed check log and break out with false.
     */
    public Boolean isTheSameObjCmd(Bundle bundle) {
        boolean rtn = true;

        do {

            // Firstly,check bundle
            if (bundle == null) {
                Log.e(TAG, "(isTheSameObjCmd) --- bundle is null");
                rtn = false;
                break;
            }

            // Then,judge whether belong is belong to device or channel,then get different object from bundle
            Parcelable obj;
            // 1.obj is the same as mBelong
            if (mBelong instanceof Device) {
                obj = bundle.getParcelable("MSG_KEY_DATA_DEVICE");
            } else if (mBelong instanceof Channel) {
                obj = bundle.getParcelable("MSG_KEY_DATA_CHANNEL");
            } else {
                Log.e(TAG, "(isTheSameObjCmd) --- mBelong is not right");
                rtn = false;
                break;
            }
            if (obj == null) {
                Log.e(TAG, "(isTheSameObjCmd) --- obj is null");
                rtn = false;
                break;
            }

            // 2.judge the received cmd
            BC_CMD_E comeCmd = (BC_CMD_E)bundle.getSerializable("MSG_KEY_CMD");
            if (comeCmd == null) {
                Log.e(TAG, "(isTheSameObjCmd) --- comeCmd is null");
                rtn = false;
                break;
            }
            // A set-RF-sensor reply counts as whatever command is awaited, so only the target has
            // to match: waiting on any command for device D, a bundle carrying D and this command
            // returns true.
            if (BC_CMD_E.E_BC_CMD_SET_RFSENSOR == comeCmd) {
                comeCmd = mCmd;
            }
            rtn = obj.equals(mBelong) && (mCmd == comeCmd);
        } while (false);

        return rtn;

    }

    /**
     * Each call starts a new waiting thread; fields are overwritten, so a thread from an earlier
     * call will report whatever the fields hold when it finishes.
     */
    public void showProgressBar(Object belong, BC_CMD_E cmd, IWaitResultActionDelegate resultActionDelegate) {

        mCmd = cmd;
        mWaitResultActionDelegate = resultActionDelegate;
        mBelong = belong;
        // The state must be waiting before the thread starts, or the second polling loop would
        // exit at once and report a stale result.
        setCmdSate(BC_CMD_STATE_E.BC_CMD_STATE_WAITING);

        setVisibility(View.VISIBLE);

        Thread waitThread = new Thread(new WaitMsgThread());
        waitThread.start();

    }

    /**
     * The waiting thread sees the cancel at its next check, skips the rest of the wait without
     * marking a timeout, and still calls the delegate with the cancel state.
     */
    public void cancelWaiting() {
        hideProgressBar();
        setCmdSate(BC_CMD_STATE_E.BC_CMD_STATE_CANCEL);
    }

    // Receive cmd callback
    public void cmdCallback(BC_CMD_STATE_E state, Bundle bundle) {
        do {
            if (state == null || bundle == null) {
                Log.e(TAG, "(cmdCallback) --- is null");
                break;
            }
            if (isTheSameObjCmd(bundle)) {
                mCmdSate = state;
                mBundle = bundle;
            }

        } while (false);
    }

    protected void hideProgressBar() {
        setVisibility(View.GONE);
    }

    // Delay to hide progress bar
    private class WaitMsgThread implements Runnable {

        /**
         * Polls in two phases, a fixed first second and then the rest of the budget, before
         * handing the result to the UI thread.
         */
        @Override
        public void run() {
            do {
                if (mCmd == null) {
                    Log.e(TAG, "(run) --- cmd is null");
                    break;
                }

                // Wait at least one second unless cancelled
                int waitCount = mCmd.getTimeOut() * 100;
                // The first loop runs 100 passes, about one second, whatever callbacks arrive.
                // With a timeout of 5, waitCount starts at 500 and the first loop ends at 400; the
                // second loop may poll up to 400 more times. With a timeout of 0, the first loop
                // runs down to -100, the second is skipped and the result is a timeout.
                int waitMin = waitCount - 100;
                while (waitMin < waitCount) {
                    waitCount--;
                    if (BC_CMD_STATE_E.BC_CMD_STATE_CANCEL == mCmdSate) {
                        break;
                    }
                    try {
                        Thread.currentThread();
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Enter this loop,maybe not received cmd callback until now
                while ((BC_CMD_STATE_E.BC_CMD_STATE_WAITING == mCmdSate) && (waitCount > 0)) {
                    // Stops as soon as the state leaves waiting, through a result or a cancel, or
                    // when the remaining count is used up.
                    try {
                        waitCount--;
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // when Loop ending,check whether receive the right callback
                Boolean isOverTime = (waitCount <= 0) ? true : false;
                // Only an exhausted count marks a timeout; a result landing during the very last
                // poll is still replaced by the timeout state.
                if (isOverTime) {
                    mCmdSate = BC_CMD_STATE_E.BC_CMD_STATE_TIME_OUT;
                }

                // exec callback
                post(new Runnable() {

                    // Runs on the UI thread, which views require; the bar is hidden before the
                    // delegate runs, so the delegate may show it again.
                    @Override
                    public void run() {

                        // hide progress bar first
                        hideProgressBar();

                        // then exec callback
                        if (null != mWaitResultActionDelegate) {
                            // Fields are read when this runs, not when it was posted, so a newer
                            // showProgressBar call in between changes what is reported.
                            mWaitResultActionDelegate.action(mContext, mCmdSate, mBundle);
                        }

                    }
                });
            } while (false);
        }

    }

    // declare callback interface
    public interface IWaitResultActionDelegate {
        public void action(final Context context, BC_CMD_STATE_E state, Bundle bundle);
    }

    /**
     * Keeps the touch-blocking flag in step with visibility; any other value changes visibility
     * but leaves the flag as it was.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case View.VISIBLE:
                mIsProgressBarVisible = true;
                break;
            case View.INVISIBLE:
                mIsProgressBarVisible = false;
                break;
            case View.GONE:
                mIsProgressBarVisible = false;
                break;
            default:
                break;
        }
    }


    public Boolean getIsProgressBarVisible() {
        return mIsProgressBarVisible;
    }


    public void setWaitResultActionDelegate(IWaitResultActionDelegate waitResultActionDelegate) {
        this.mWaitResultActionDelegate = waitResultActionDelegate;
    }

    /**
     * @return the mBelong
     */
    public Object getBelong() {
        return mBelong;
    }

    /**
     * @param belong the mBelong to set
     */
    public void setBelong(Object belong) {
        this.mBelong = belong;
    }

    /**
     * @return the mBundle
     */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * @param bundle the mBundle to set
     */
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * @return the mCmd
     */
    public BC_CMD_E getCmd() {
        return mCmd;
    }

    /**
     * @param cmd the mCmd to set
     */
    public void setCmd(BC_CMD_E cmd) {
        this.mCmd = cmd;
    }

    /**
     * @return the mCmdSate
     */
    public BC_CMD_STATE_E getCmdSate() {
        return mCmdSate;
    }

    /**
     * @param cmdSate the mCmdSate to set
     */
    public void setCmdSate(BC_CMD_STATE_E cmdSate) {
        // A running waiting thread reads this field, so setting cancel here stops the wait just as
        // cancelWaiting does, without hiding the bar.
        this.mCmdSate = cmdSate;
    }
    /**
     * @param isProgressBarVisible the mIsProgressBarVisible to set
     */
    public void setIsProgressBarVisible(Boolean isProgressBarVisible) {
        // Changes touch consumption directly, without changing visibility.
        this.mIsProgressBarVisible = isProgressBarVisible;
    }

}
