/*
 * Draws one indicator item centered in the view, in one of two modes. Dot mode draws a small gray
 * dot, and number mode draws a white circle holding the page number. setCurNum stores the number
 * and switches to number mode, setPageMode switches modes directly, and both redraw.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One item of a page indicator: a plain dot, or the number of the current page in a circle.
 */
public class PageIndicatorView extends View {

    public static final int PAGE_MODE_NUM = 0;

    public static final int PAGE_MODE_DOT = 1;

    private int mPageMode = PAGE_MODE_DOT;

    private int mCurNum;

    private Paint mPaint;

    public PageIndicatorView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurNum(int curNum) {
        mCurNum = curNum;
        mPageMode = PAGE_MODE_NUM;
        invalidate();
    }

    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller side, so the drawing stays round in a view that is not
        // square.
        float radius = Math.min(cx, cy);
        if (PAGE_MODE_NUM == mPageMode) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.8f, mPaint);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(radius);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so shifting the baseline by half of ascent plus descent centers
            // the digits vertically on cy.
            canvas.drawText(String.valueOf(mCurNum), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
        } else {
            mPaint.setColor(Color.GRAY);
            // The dot uses 30% of the radius, while the number circle uses 80%.
            canvas.drawCircle(cx, cy, radius * 0.3f, mPaint);
        }
    }
}
