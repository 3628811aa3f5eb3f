/*
 * Draws a loading image that spins, on a surface, from a background thread. surfaceCreated starts
 * a thread running DrawAnimationRunnable, and surfaceDestroyed clears the runnable's flag so its
 * loop ends after the current pause. Each frame clears the surface and draws the scaled image
 * turned 30 degrees more than the last, then waits 50 ms. The holder, paint, size fields and
 * thread field come from BCAnimationSurfaceView.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;

/**
 * The type Progress surface view.
 */
public class ProgressSurfaceView extends BCAnimationSurfaceView {
    private static final String TAG = "RotateSurfaceView";
    private Bitmap mProgressImg;//Loading image

    private DrawAnimationRunnable mDrawAnimationRunnable;

    // rotate angle every minimum interval
    private static final int ROTATE_ANGLE = 30;

    // interval between frames in milliseconds
    private static final int DRAWING_PERIOD = 50;

    //rotate angle
    private int rotate;

    /**
     * Constructor.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public ProgressSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // skip resource loading in the layout editor preview
        if (!isInEditMode()) {
            // The image is decoded once here and reused by every thread the surface starts.
            mProgressImg = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(), R.drawable.progress_1);
            mDrawAnimationRunnable = new DrawAnimationRunnable();
            rotate = 0;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The constructor skips creating the runnable in edit mode, so it is created here when
        // missing.
        if (mDrawAnimationRunnable == null) {
            mDrawAnimationRunnable = new DrawAnimationRunnable();
        }
        // The same runnable is reused across surface cycles, so the flag that surfaceDestroyed set
        // to false must be turned back on before the new thread starts.
        mDrawAnimationRunnable.setRunFlag(true);
        mAnimationThread = new Thread(mDrawAnimationRunnable);
        if (mAnimationThread != null) {
            mAnimationThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mDrawAnimationRunnable != null) {
            mDrawAnimationRunnable.setRunFlag(false);
        }
        // The thread is not joined here; its loop stops on its own once it sees the cleared flag.
        mAnimationThread = null;
    }

    /**
     * The type Draw animation runnable.
     */
    public class DrawAnimationRunnable implements Runnable {
        /**
         * Written from the thread that calls setRunFlag and read by the drawing loop on each pass.
         */
        private boolean isRunning = true;

        /**
         * Set run flag.
         *
         * @param runFlag
         *            the run flag
         */
        public void setRunFlag(boolean runFlag) {
            Log.d(TAG, "(setRunFlag) --- runFlag = " + runFlag);
            this.isRunning = runFlag;
        }

        /**
         * Gets run flag.
         *
         * @return the run flag
         */
        public boolean getRunFlag() {
            return isRunning;
        }

        @Override
        public void run() {
            mWidth = getWidth();
            mHeight = getHeight();
            // Before layout the view reports a size of 0, so the image's own pixel size is used
            // instead.
            if (mWidth == 0 || mHeight == 0) {
                Log.d(TAG, "(setUseDefaultAnimation) --- width is 0,use default width");
                mWidth =mProgressImg.getWidth();
                mHeight = mProgressImg.getHeight();
            }

            // The image is scaled once per thread start, so each frame only has to rotate it.
            Bitmap copyProgressImg = Bitmap.createScaledBitmap(mProgressImg, mWidth, mHeight, true);
            while (isRunning) {
                try {
                    Canvas mCanvas = mHolder.lockCanvas(new Rect(0, 0, mWidth, mHeight));
                    // lockCanvas can return null while the surface is not ready. The continue
                    // still runs the finally block, so this wait lasts two periods, 100 ms.
                    if (mCanvas == null) {
                        Thread.sleep(DRAWING_PERIOD);
                        continue;
                    }
                    // Clears to transparent so the earlier rotated frame does not show through.
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    mPaint.setAntiAlias(true);
                    mPaint.setFilterBitmap(true);
                    Matrix matrix = new Matrix();
                    // The angle runs 30, 60 and so on to 330, then 0: twelve frames per turn,
                    // about 600 ms at 50 ms each plus drawing time. Because rotate is a field, a
                    // restarted thread picks up where the last one stopped.
                    rotate = (rotate + ROTATE_ANGLE)%360;
                    // The pivot uses integer division; for example, a width of 75 gives a pivot x
                    // of 37.
                    matrix.postRotate(rotate, mWidth/2, mHeight/2);
                    mCanvas.drawBitmap(copyProgressImg, matrix, mPaint);
                    // Post the drawn frame to the screen
                    mHolder.unlockCanvasAndPost(mCanvas);
                } catch (Exception e) {
                    // Errors are only logged, and the loop goes on to the next frame.
                    e.printStackTrace();
                } finally {
                    // Sleeping in finally paces every pass, including ones that threw.
                    try {
                        //rotating
                        Thread.sleep(DRAWING_PERIOD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
