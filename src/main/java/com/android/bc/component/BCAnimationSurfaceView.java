/*
 * A SurfaceView for subclasses to animate on, with a transparent surface placed above its window.
 * It holds a paint, a size and a thread built from a given runnable. The surface callbacks are
 * empty, so subclasses supply any drawing.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BCAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "BCSurfaceViewAnimation";
    
    protected Paint mPaint;
    protected SurfaceHolder mHolder;
    protected Thread mAnimationThread;
    private Runnable mAnimationRunnable;
    
    protected int mWidth;
    protected int mHeight;

    /**
     * This constructor sets up no paint, holder or callback, so those fields stay null.
     */
    public BCAnimationSurfaceView(Context context) {
        super(context);
    }

    public BCAnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        // This puts the surface above the window, so the transparent pixels show what lies
        // beneath.
        setZOrderOnTop(true);
        
        // Nothing here updates the size, so it stays 0 unless a subclass sets it.
        mWidth = 0;
        mHeight = 0;
        
        mAnimationThread = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
    
    /**
     * Each call builds a new, unstarted thread and replaces the old reference, so the caller must
     * start it.
     */
    public void setAnimationRunnable(Runnable runnable) {
        mAnimationRunnable = runnable;
        mAnimationThread = new Thread(mAnimationRunnable);
    }
}
