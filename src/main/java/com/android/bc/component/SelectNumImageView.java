/*
 * Overlays the selection number on the image as a filled blue circle with white digits centered in
 * it. setSelectNum stores the number and redraws, and a number of zero or below leaves only the
 * image.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws the selection number of a channel in a circle over its image;
 * number 0 means not selected and draws nothing.
 */
public class SelectNumImageView extends ImageView {

    private int mSelectNum;

    private Paint mPaint;

    public SelectNumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSelectNum(int selectNum) {
        mSelectNum = selectNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super draws the image first, so the circle covers it whenever it is shown.
        if (mSelectNum <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mPaint.setColor(0xff2e9ae6);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(radius);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centers the digits vertically on cy.
        canvas.drawText(String.valueOf(mSelectNum), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
