/*
 * Turns touches on one view into pan-tilt-zoom commands for a delegate: a one-finger drag becomes
 * one of eight directions with a speed, a second finger switches to pinch zoom, and a short tap
 * becomes a click. The constructor attaches the touch listener, but touches only take effect once
 * setPTZPopTouchDelgate has supplied a delegate that accepts them. Direction commands travel
 * through a Handler as PTZRunnable objects. They are either delayed 250 ms and replaceable, or
 * posted at once at speed 32, depending on the app client's speed-control flag. Per-gesture state
 * lives in the listener's fields and is reset on up and cancel.
 */
package com.android.bc.realplay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.bc.global.GlobalApplication;
import com.android.bc.util.Utility;

public class PTZTouchControl {

    private static final String TAG = "PTZTouchControl";

    public static final int CAN_CONTROL_DEFAULT_SPACE = 20;

    /**
     * Receives every callback. While it is null, onTouch returns false, so the view gets no PTZ
     * handling.
     */
    private IPTZPopTouchDelegate mDelegate;

    /**
     * Created in the constructor, so PTZRunnable callbacks run on the looper of the thread that
     * built this object.
     */
    private Handler mHandler;

    private View mOnTouchView;

    /**
     * Holds only the runnable posted in speed-control mode, so that a newer speed, lift or cancel
     * can remove it before it runs. Fixed-speed runnables are never stored here.
     */
    private PTZRunnable mRunnable;

    /**
     * Callbacks the owner implements; touchControlAcceptTouchListener is asked on every event and
     * can switch the whole control off.
     */
    public interface IPTZPopTouchDelegate {
        boolean touchControlAcceptTouchListener();

        void touchControlTouchDown();

        void touchControlTouchUp();

        void touchControlClickAction();

        void touchControlDirectionAction(PTZ_ACTION ptzDir, int speed);

        void touchControlScaleAction(PTZ_ACTION ptzScale);
    }

    public void setPTZPopTouchDelgate(IPTZPopTouchDelegate d) {
        this.mDelegate = d;
    }

    /**
     * The view must be non-null, because setListener calls setOnTouchListener on it straight away.
     */
    public PTZTouchControl(Context context, View onTouchView) {
        findViews(context, onTouchView);
        setListener();
    }

    private void findViews(Context context, View onTouchView) {
        mHandler = new Handler();
        mOnTouchView = onTouchView;
    }

    private void setListener() {

        // Direction control and zoom listener
        mOnTouchView.setOnTouchListener(new PTZDirFrameOnTouchListener());
    }

    private static final int TOUCH_MODE_DRAG = 0;

    private static final int TOUCH_MODE_SCALE = 1;

    private static final int TOUCH_MODE_NONE = 2;

    private static final int ZOOM_MODE_IN = 0;

    private static final int ZOOM_MODE_OUT = 1;

    private static final int ZOOM_MODE_NONE = 2;

    /**
     * Holds the state of one gesture across events: the start point, the last pinch value, the
     * current mode, and the last speed and direction sent.
     */
    private class PTZDirFrameOnTouchListener implements View.OnTouchListener {

        float downX = 0, downY = 0;

        float moveX = 0, moveY = 0;

        float upX = 0, upY = 0;

        float oldDistance = 0;

        float newDistance = 0;

        int touchMode = TOUCH_MODE_NONE;

        int zoomMode = ZOOM_MODE_NONE;

        /**
         * Speed last scheduled in speed-control mode; ACTION_DOWN sets it to 0 so the first drag
         * outside the dead zone always schedules a command.
         */
        int PTZSpeed = 0;

        /**
         * Speed computed from the latest drag length. Its value carries over from the last
         * computation when the drag is exactly vertical, since no length is computed then.
         */
        int getPTZSpeed = 0;

        PTZ_ACTION ptzDirection = PTZ_ACTION.NONE;

        /**
         * Direction last sent. It is set to NONE on lift so that, in fixed-speed mode, the first
         * direction of the next drag always differs from it and is sent.
         */
        PTZ_ACTION lastPtzDirection = PTZ_ACTION.NONE;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stays true, so every accepted event is consumed by this view.
            boolean result = true;

            if (null == mDelegate || !mDelegate.touchControlAcceptTouchListener()) {
                return false;
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    if (null != mDelegate) {
                        mDelegate.touchControlTouchDown();
                    }

                    // Remember the start point of the drag
                    downX = event.getX();
                    downY = event.getY();

                    // Set mode to drag
                    touchMode = TOUCH_MODE_DRAG;

                    PTZSpeed = 0;

                    break;
                case MotionEvent.ACTION_UP:

                    upX = event.getX();
                    upY = event.getY();

                    // Click
                    if ((Math.abs(upX - downX) < 10) && (Math.abs(upY - downY) < 10)) {
                        if (null != mDelegate) {
                            mDelegate.touchControlClickAction();
                        }
                    }

                    // Stop all actions
                    if (null != mRunnable) {
                        // Removing the pending runnable keeps a delayed speed-mode command from
                        // firing after the finger is lifted.
                        mHandler.removeCallbacks(mRunnable);
                    }

                    ptzDirection = PTZ_ACTION.STOP;
                    lastPtzDirection = PTZ_ACTION.NONE;

                    touchMode = TOUCH_MODE_NONE;
                    zoomMode = ZOOM_MODE_NONE;

                    if (null != mDelegate) {
                        mDelegate.touchControlTouchUp();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Continuous moving
                    if (touchMode == TOUCH_MODE_DRAG) {

                        moveX = event.getX();
                        moveY = event.getY();

                        float tan;
                        float angle = 0;
                        int lenth = 0;

                        // Length, speed and angle are computed only when there is horizontal
                        // movement; a purely vertical drag falls to the branches below with length
                        // 0.
                        if ((float) (moveX - downX) != 0) {

                            lenth = (int) Math.sqrt((moveY - downY) * (moveY - downY)
                                    + (moveX - downX) * (moveX - downX));

                            // The break leaves the whole switch, so no command is sent and onTouch
                            // still returns true.
                            if (lenth < 20) { // When the touch point is near to
                                // the center (smaller than 20),
                                // no action will be issued
                                break;
                            }

                            int width = v.getWidth() / 2;
                            int height = v.getHeight() / 2;
                            int circleRadius = Math.min(width, height);
                            // Speed scales linearly up to 64 at the inscribed circle's radius. For
                            // example, an 800x600 view gives a radius of 300, and a 150 px drag
                            // gives 150*64/300 = 32.
                            getPTZSpeed = Math.min(lenth * 64 / circleRadius, 64);

                            // Screen y grows downward, so a negative moveY - downY means the
                            // finger moved up.
                            tan = (float) (moveY - downY) / (float) (moveX - downX);

                            float atan = (float) (Math.abs(tan));

                            Double atanrad = Math.atan(atan);
                            Double atandeg = Math.toDegrees(atanrad);

                            // Angle is measured clockwise from straight up, in the range 0 to 360.
                            // For example, dx=100, dy=-100 gives atan 45° and an angle of 45,
                            // which is up-right. When dy is exactly 0, no branch matches and angle
                            // stays 0.
                            if (((float) (moveY - downY) < 0)
                                    && ((float) (moveX - downX) > 0)) { // Express
                                // the
                                // first
                                // quadrant

                                angle = (float) (90 - atandeg);
                            } else if (((float) (moveY - downY) > 0)
                                    && ((float) (moveX - downX) > 0)) {// Express
                                // the
                                // fourth
                                // quadrant

                                atandeg = Math.toDegrees(-atanrad);
                                // Negating the degrees gives 90 + atandeg; for example, dx=100,
                                // dy=100 gives 135, which is down-right.
                                angle = (float) (90 - atandeg);

                            } else if (((float) (moveY - downY) > 0)
                                    && ((float) (moveX - downX) < 0)) {// Express
                                // the
                                // third
                                // quadrant

                                angle = (float) (90 - atandeg);
                                // This evaluates to 270 - atandeg; for example, dx=-100, dy=100
                                // gives 225, which is down-left.
                                angle += 180;

                            } else if (((float) (moveY - downY) < 0)
                                    && ((float) (moveX - downX) < 0)) {// Express
                                // the
                                // second
                                // quadrant

                                atandeg = Math.toDegrees(-atanrad);

                                angle = (float) (90 - atandeg);
                                // This evaluates to 270 + atandeg; for example, dx=-100, dy=-100
                                // gives 315, which is up-left.
                                angle += 180;
                            }
                        }
                        // y axes is positive semi axis
                        else if ((float) (moveX - downX) == 0
                                && ((float) (moveY - downY) >= 0)) {
                            // Angle stays 0, no direction is picked
                        }
                        // y axes is negative semi axis
                        else if ((float) (moveX - downX) == 0
                                && ((float) (moveY - downY) < 0)) {

                            // An angle of 0 matches no sector below, because up requires angle >
                            // 0, so ptzDirection keeps its previous value.
                            angle = 0;
                        }

                        // Picks up the direction of the ptz
                        if ((angle > 0 && angle <= 22.5) || (angle > 337.5 && angle <= 360)) {
                            ptzDirection = PTZ_ACTION.DIR_UP;
                        } else if (angle > 22.5 && angle <= 67.5) {
                            ptzDirection = PTZ_ACTION.DIR_UP_RIGHT;
                        } else if (angle > 67.5 && angle <= 112.5) {
                            ptzDirection = PTZ_ACTION.DIR_RIGHT;
                        } else if (angle > 112.5 && angle <= 157.5) {
                            ptzDirection = PTZ_ACTION.DIR_DOWN_RIGHT;
                        } else if (angle > 157.5 && angle <= 202.5) {
                            ptzDirection = PTZ_ACTION.DIR_DOWN;
                        } else if (angle > 202.5 && angle <= 247.5) {
                            ptzDirection = PTZ_ACTION.DIR_DOWN_LEFT;
                        } else if (angle > 247.5 && angle <= 292.5) {
                            ptzDirection = PTZ_ACTION.DIR_LEFT;
                        } else if (angle > 292.5 && angle <= 337.5) {
                            ptzDirection = PTZ_ACTION.DIR_UP_LEFT;
                        }

                        // A global app-client flag chooses between variable-speed commands and
                        // direction-change-only commands at a fixed speed.
                        if (GlobalApplication.getInstance().getAppClient().getIsPTZControlSpeed()) {

                            // Commands are scheduled only when the speed changes, so a direction
                            // change at the same speed schedules nothing here.
                            if ((PTZSpeed != getPTZSpeed)) {

                                PTZSpeed = getPTZSpeed;

                                if (null != mRunnable) {
                                    mHandler.removeCallbacks(mRunnable);
                                }
                                mRunnable = new PTZRunnable(ptzDirection, PTZSpeed);
                                // The 250 ms delay, together with removing the previous runnable,
                                // means that during rapid movement only the last speed in a burst
                                // reaches the delegate.
                                mHandler.postDelayed(mRunnable, 250);
                                lastPtzDirection = ptzDirection;
                            }
                        } else {

                            if (lastPtzDirection != ptzDirection) {

                                // This sends an immediate command at speed 32 once per direction
                                // change; it is not kept in mRunnable, so it cannot be cancelled.
                                mHandler.post(new PTZRunnable(ptzDirection, 32));
                                lastPtzDirection = ptzDirection;
                            }
                        }
                    }
                    // Telescopic
                    else if (touchMode == TOUCH_MODE_SCALE) {

                        newDistance = Utility.spacing(event);
                        float dDistance = newDistance - oldDistance;
                        // Enlarge
                        if ((newDistance > oldDistance) && (Math.abs(dDistance) > 20)) {
                            // ZOOM_IN goes out only on entering this mode, so a continuous spread
                            // sends a single command.
                            if (zoomMode != ZOOM_MODE_IN) {
                                zoomMode = ZOOM_MODE_IN;

                                // Take actions here
                                if (null != mDelegate) {
                                    mDelegate.touchControlScaleAction(PTZ_ACTION.ZOOM_IN);
                                }

                            }
                        }
                        // Shrink
                        else if ((newDistance < oldDistance) && (Math.abs(dDistance) > 20)) {
                            if (zoomMode != ZOOM_MODE_OUT) {
                                zoomMode = ZOOM_MODE_OUT;

                                if (null != mDelegate) {
                                    mDelegate.touchControlScaleAction(PTZ_ACTION.ZOOM_OUT);
                                }
                            }
                        }
                        // Equal distance
                        else if (newDistance == oldDistance) {
                            if (zoomMode != ZOOM_MODE_NONE) {
                                // Returning to NONE lets the next large change send a zoom command
                                // again, even in the same direction.
                                zoomMode = ZOOM_MODE_NONE;
                            }
                        }
                        oldDistance = newDistance;
                    }
                    break;
                // The system aborted the gesture. This does the same cleanup as a lift but never
                // reports a click.
                case MotionEvent.ACTION_CANCEL:
                    if (null != mRunnable) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    ptzDirection = PTZ_ACTION.STOP;
                    lastPtzDirection = PTZ_ACTION.NONE;
                    touchMode = TOUCH_MODE_NONE;
                    zoomMode = ZOOM_MODE_NONE;
                    if (null != mDelegate) {
                        mDelegate.touchControlTouchUp();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Stores the starting pinch value from Utility.spacing. Drag handling stops
                    // from here on, but a delayed speed-mode runnable is not removed.
                    oldDistance = Utility.spacing(event);
                    touchMode = TOUCH_MODE_SCALE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (null != mDelegate) {
                        // Sends a zoom STOP whenever any non-final finger lifts, even if no zoom
                        // was started.
                        mDelegate.touchControlScaleAction(PTZ_ACTION.STOP);
                    } else {
                        Log.e(TAG, "(onTouch) --- mDelegate is null");
                    }
                    ptzDirection = PTZ_ACTION.STOP;
                    // With the mode set to NONE, moves by the remaining finger are ignored until a
                    // new ACTION_DOWN.
                    touchMode = TOUCH_MODE_NONE;
                    zoomMode = ZOOM_MODE_NONE;
                    break;
            }
            return result;
        }
    }

    /**
     * Carries one direction and speed from the touch thread's decisions to the delegate when the
     * Handler runs it.
     */
    private class PTZRunnable implements Runnable {

        public PTZ_ACTION mPtzCommand;

        public int mPtzSpeed;

        public PTZRunnable(PTZ_ACTION ptzCommand, int ptzSpeed) {
            mPtzCommand = ptzCommand;
            mPtzSpeed = ptzSpeed;
        }

        @Override
        public void run() {
            // The delegate is read when the runnable runs, not when it is created, so a delegate
            // swapped in between receives the command.
            if (null != mDelegate) {
                mDelegate.touchControlDirectionAction(mPtzCommand, mPtzSpeed);
            } else {
                Log.e(TAG, "(onTouch) --- mDelegate is null");
            }
        }
    }
}
