/*
 * Draws the scan overlay over the camera preview around CameraManager's framing rect. It shows a
 * dimmed mask outside the rect, a thin border, thicker corner marks, and a scan line that steps
 * down the frame, redrawing only the frame region every 20 ms. After
 * setIsShowPermissionDenied(true), the frame is masked as well and a centred note replaces the
 * line. No redraw is posted in that state, so the animation stops. CameraManager.init must have
 * run before the first draw.
 */
package com.android.bc.Zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.android.bc.R;
import com.android.bc.Zxing.camera.CameraManager;

/**
 * Scan frame over the camera preview, with a moving scan line, or a note when there is no camera permission.
 */
public final class ViewfinderView extends View {

    /**
     * About 50 redraws per second while the line animates.
     */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * The line takes positions 0 to 100, 101 in all, so one sweep lasts about 101 * 20 ms, roughly
     * 2 s.
     */
    private static final int LASER_STEPS = 100;

    private final Paint mPaint;
    private final TextPaint mTextPaint;
    private final int mMaskColor;
    private final int mFrameColor;
    private final int mLaserColor;
    private final float mDensity;
    /**
     * Current line position, advanced once per draw and wrapped back to 0.
     */
    private int mLaserStep;
    private boolean mIsShowPermissionDenied;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskColor = getResources().getColor(R.color.viewfinder_mask);
        mFrameColor = getResources().getColor(R.color.viewfinder_frame);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mFrameColor);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mLaserColor = getResources().getColor(R.color.viewfinder_laser);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // Darken the outside of the frame, and the inside too when there is no camera
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        // Four bands tile the outside of the frame without overlapping: full-width top and bottom
        // bands, and left and right pieces between them.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
        if (mIsShowPermissionDenied) {
            canvas.drawRect(frame, mPaint);
        }

        // Frame border and corners
        int line = Math.max(1, (int) mDensity);
        int cornerWidth = 4 * line;
        int cornerLength = (int) (20 * mDensity);
        mPaint.setColor(mFrameColor);
        // The border is drawn inside the frame's edges, so it never spills onto the mask.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + line, mPaint);
        canvas.drawRect(frame.left, frame.bottom - line, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + line, frame.bottom, mPaint);
        canvas.drawRect(frame.right - line, frame.top, frame.right, frame.bottom, mPaint);
        mPaint.setColor(mLaserColor);
        // Each corner is two bars in the laser colour, one horizontal and one vertical, both
        // starting at the corner point.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, mPaint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, mPaint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, mPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, mPaint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, mPaint);

        if (mIsShowPermissionDenied) {
            // No camera: say why instead of scanning
            int textWidth = frame.width() - 2 * cornerLength;
            // The text wraps to the frame width minus both corner lengths, so it stays between the
            // corner marks.
            StaticLayout textLayout = new StaticLayout(getResources().getString(R.string.capture_page_camera_permission_denied),
                    mTextPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            canvas.save();
            // Shifts the canvas so the layout's top-left sits inside the corners, with the text
            // block centred vertically on the frame.
            canvas.translate(frame.left + cornerLength, frame.exactCenterY() - textLayout.getHeight() / 2f);
            textLayout.draw(canvas);
            canvas.restore();
            // Returning here skips both the scan line and the next postInvalidateDelayed, so the
            // view stays still until it is invalidated again.
            return;
        }

        // Scan line sweeping down the frame
        int laserTop = frame.top + cornerWidth
                + (frame.height() - 2 * cornerWidth - line) * mLaserStep / LASER_STEPS;
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 2 * line, mPaint);
        // Wraps from 100 back to 0, restarting the sweep at the top.
        mLaserStep = (mLaserStep + 1) % (LASER_STEPS + 1);

        // Invalidates only the frame rect; the mask and border outside it are redrawn only by a
        // full invalidate.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void setIsShowPermissionDenied(boolean isShowPermissionDenied) {
        mIsShowPermissionDenied = isShowPermissionDenied;
        invalidate();
    }
}
