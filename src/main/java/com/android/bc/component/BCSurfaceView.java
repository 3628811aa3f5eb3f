/*
 * Draws a bitmap through a transform matrix onto a plain View, first filling the whole view with
 * the same paint. setImageBitmap and setImageMatrix store their value and invalidate, and onDraw
 * paints only when a bitmap is set.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Defines a surface view specific to the BC application
 */
public class BCSurfaceView extends View {

    private static final String TAG = "BCSurfaceView";

    private Bitmap mBitmap;
    private Matrix mImageMatrix;
    private Paint mPaint;
    private RectF mBgRect;

    public BCSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public BCSurfaceView(Context context) {
        super(context);
        initViews();
    }

    public BCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called by every constructor; the matrix starts as identity, so the bitmap is drawn unscaled
     * at the top left.
     */
    public void initViews() {
        mPaint = new Paint();
        mBgRect = new RectF();
        mBitmap = null;
        mImageMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap nothing is drawn, not even the fill.
        if (mBitmap != null) {
            //fill the background before drawing the bitmap
            mBgRect.set(0, 0, getWidth(), getHeight());
            // Uses a default Paint, so the fill is opaque black and covers any area the
            // transformed bitmap leaves uncovered.
            canvas.drawRect(mBgRect, mPaint);

            canvas.drawBitmap(mBitmap, mImageMatrix, mPaint);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Returns the live matrix; changing it in place shows only after something invalidates the
     * view.
     */
    public Matrix getImageMatrix() {
        return mImageMatrix;
    }

    public void setImageMatrix(Matrix matrix) {
        mImageMatrix = matrix;
        invalidate();
    }
}
