/*
 * Turns a finger on a round pad into PTZ direction commands for the delegate. A touch down calls
 * touchDown. Each down and move event then maps the finger's offset from the view center to one of
 * eight 45-degree sectors, or to STOP inside the central dead zone. The action goes to
 * ptzDirAction only when it differs from the last one sent. Up or cancel resets the state and
 * calls touchUp. onDraw draws a ring, four arrows and a knob that follows the finger, limited to
 * half the radius. The delegate must be set before the first touch.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.bc.realplay.PTZ_ACTION;

/**
 * Round PTZ pad: the direction from the center to the finger (8 sectors) is sent
 * as a PTZ action while the finger is down; back in the middle it sends STOP.
 */
public class PTZDirectionControlView extends View {

    /**
     * The dead zone radius is a fraction of the pad radius: a 200px wide pad has radius 100 and a
     * 25px dead zone.
     */
    private static final float DEAD_ZONE_RATIO = 0.25f;

    /**
     * The array is indexed by sector, counted counterclockwise from the positive x axis, with each
     * sector 45 degrees wide.
     */
    private static final PTZ_ACTION[] SECTOR_ACTIONS = { PTZ_ACTION.DIR_RIGHT, PTZ_ACTION.DIR_UP_RIGHT,
            PTZ_ACTION.DIR_UP, PTZ_ACTION.DIR_UP_LEFT, PTZ_ACTION.DIR_LEFT, PTZ_ACTION.DIR_DOWN_LEFT,
            PTZ_ACTION.DIR_DOWN, PTZ_ACTION.DIR_DOWN_RIGHT };

    private IPTZDirectionDelegate mDelegate;

    /**
     * This is the last action sent to the delegate. NONE means nothing has been sent since the
     * touch began.
     */
    private PTZ_ACTION mCurAction = PTZ_ACTION.NONE;

    private boolean mIsTouching;

    private float mTouchX;

    private float mTouchY;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path mArrowPath = new Path();

    public PTZDirectionControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIPTZDirectionDelegate(IPTZDirectionDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mDelegate.touchDown();
                updateDirection(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                updateDirection(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                // Resetting to NONE means the next gesture sends its first direction even if it
                // equals the last one sent in this gesture.
                mCurAction = PTZ_ACTION.NONE;
                mDelegate.touchUp();
                break;
            default:
                break;
        }
        // The view redraws on every event so the knob follows the finger.
        invalidate();
        return true;
    }

    private void updateDirection(float x, float y) {
        mTouchX = x;
        mTouchY = y;
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        PTZ_ACTION action;
        // Inside the dead zone, STOP is sent only if a direction is active. A touch that starts in
        // the middle, or stays there, sends nothing.
        if (Math.sqrt(dx * dx + dy * dy) < radius * DEAD_ZONE_RATIO) {
            if (PTZ_ACTION.NONE == mCurAction || PTZ_ACTION.STOP == mCurAction) {
                return;
            }
            action = PTZ_ACTION.STOP;
        } else {
            // dy is negated because screen y grows downward, which makes the angle
            // counterclockwise from the right, in -180..180. Example: dx 50, dy -50 (up and right)
            // gives 45 degrees, sector 1, DIR_UP_RIGHT. An angle of -135 gives sector -3, and (-3
            // + 8) % 8 = 5 selects DIR_DOWN_LEFT.
            double angle = Math.toDegrees(Math.atan2(-dy, dx));
            int sector = (int) Math.round(angle / 45.0);
            action = SECTOR_ACTIONS[(sector + 8) % 8];
        }
        if (action != mCurAction) {
            mCurAction = action;
            mDelegate.ptzDirAction(action);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius * 0.04f);
        mPaint.setColor(0x80ffffff);
        canvas.drawCircle(cx, cy, radius * 0.96f, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xe0ffffff);
        float tip = radius * 0.85f;
        float base = radius * 0.65f;
        float half = radius * 0.15f;
        // One upward arrow path is rotated by 0, 90, 180 and 270 degrees about the center to draw
        // all four arrows.
        for (int i = 0; i < 4; i++) {
            mArrowPath.reset();
            mArrowPath.moveTo(cx, cy - tip);
            mArrowPath.lineTo(cx - half, cy - base);
            mArrowPath.lineTo(cx + half, cy - base);
            mArrowPath.close();
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            canvas.drawPath(mArrowPath, mPaint);
            canvas.restore();
        }

        float knobX = cx;
        float knobY = cy;
        if (mIsTouching) {
            float dx = mTouchX - cx;
            float dy = mTouchY - cy;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            float max = radius * 0.5f;
            // The offset is scaled back along the same direction so the knob stays within half the
            // radius.
            if (dist > max) {
                dx = dx * max / dist;
                dy = dy * max / dist;
            }
            knobX = cx + dx;
            knobY = cy + dy;
        }
        mPaint.setColor(mIsTouching ? 0xc0ffffff : 0x80ffffff);
        canvas.drawCircle(knobX, knobY, radius * 0.25f, mPaint);
    }

    public interface IPTZDirectionDelegate {
        void touchDown();

        void ptzDirAction(PTZ_ACTION action);

        void touchUp();
    }
}
