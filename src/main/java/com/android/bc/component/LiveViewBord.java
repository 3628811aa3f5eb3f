package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.bc.R;

/** Draws a border around a live view player */
public class LiveViewBord extends View {
    private Paint mPaint;

    private int mPaintColor = 0;

    private int mStroke = 4;

    public static final int PLAYER_MARGIN_STROKE = 4;

    public static final int PLAYER_MARGIN_SELECTED_STROKE = 9;

    /**
     * Constructor of this class
     *
     * @param context The context
     */
    public LiveViewBord(Context context) {
        super(context);
        findViews();
    }

    /**
     * Constructor of this class
     *
     * @param context The context.
     * @param attributeSet The {@link AttributeSet}
     */
    public LiveViewBord(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        findViews();
    }

    /** Set up the default color and the paint */
    private void findViews() {
        mPaintColor = getResources().getColor(R.color.light_black);
        mPaint = new Paint();
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mPaintColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);

        canvas.drawLine(1, 1, getWidth() - 1, 1, mPaint);
        canvas.drawLine(1, 1, 1, getHeight() - 1, mPaint);
        canvas.drawLine(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1, mPaint);
        canvas.drawLine(1, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mStroke = PLAYER_MARGIN_SELECTED_STROKE;
            mPaintColor = getResources().getColor(R.color.preview_text_bg_color);
        } else {
            mStroke = 4;
            mPaintColor = getResources().getColor(R.color.light_black);
        }
        invalidate();
    }

    public int getPaintColor() {
        return mPaintColor;
    }

    public void setPaintColor(int painColor) {
        this.mPaintColor = painColor;
    }

    public int getStroke() {
        return mStroke;
    }

    public void setStroke(int stroke) {
        this.mStroke = stroke;
    }

}
