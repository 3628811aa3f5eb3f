/*
 * Draws a 24-hour dial as a ring split into four coloured arcs. A full turn is 24 hours, so each
 * degree is four minutes. The setAngle methods turn an hour and minute into the angle of boundary
 * two, three or four, recompute the sweeps of the arcs on either side and request a redraw;
 * boundary one stays at 00:00 at the top. onSizeChanged must run before onDraw so the centre and
 * radius exist. onDraw then paints the fixed hour labels, the arcs, a white divider at each
 * movable boundary and a tip box showing that boundary's time.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring's inner edge sits at radius and its outer edge at radius + arcWidth from the centre.
 * Every angle held here is in degrees, measured clockwise from 12 o'clock on the dial.
 */
public class SensitivityCircle extends View {


    /**
     * mPaint1 to mPaint4 stroke the four arcs in order; the others fill the centre dot, hour
     * labels, tip boxes and tip text, divider ticks and the reference line.
     */
    private Paint mPaint1, mPaint2, mPaint3, mPaint4, mCenterPaint, mTextPaint, mTipPaint, mLinePaint, mWhitePaint, mWhiteTextPaint, mTipBgPaint;

    /**
     * Ring stroke width in pixels. initPaint copies it into the four arc paints, so a later change
     * moves the geometry but not the stroke width.
     */
    private int arcWidth = 20;

    private int centerX, centerY, radius, mOffset;
    /**
     * Arc n runs from startAngleN for sweepAngleN degrees. startAngle1 stays 0, and the setters
     * keep each sweep equal to the gap up to the next start (the last up to 360), so the arcs tile
     * the circle while the starts stay in ascending order.
     */
    private float startAngle1 = 0f,
            sweepAngle1 = 90f,
            startAngle2 = 90f,
            sweepAngle2 = 90f,
            startAngle3 = 180f,
            sweepAngle3 = 90f,
            startAngle4 = 270f,
            sweepAngle4 = 90f;

    /**
     * Times shown in the tip boxes for boundaries two to four; each setter rewrites one of them
     * together with its angle.
     */
    private String mTimeText2 = "06:00",
            mTimeText3 = "12:00",
            mTimeText4 = "18:00";

    public SensitivityCircle(Context context) {
        this(context, null);
    }

    public SensitivityCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    /**
     * Restores four equal quarters, with boundaries at 90, 180 and 270 degrees (06:00, 12:00,
     * 18:00); the tip texts are left as they are.
     */
    private void initAngle() {
        startAngle1 = 0f;
        sweepAngle1 = 90f;
        startAngle2 = 90f;
        sweepAngle2 = 90f;
        startAngle3 = 180f;
        sweepAngle3 = 90f;
        startAngle4 = 270f;
        sweepAngle4 = 90f;
    }

    private void initPaint() {

        mTipBgPaint = new Paint();
        mTipBgPaint.setAntiAlias(true);
        mTipBgPaint.setColor(Color.parseColor("#66B1D9"));

        mTipPaint = new Paint();
        mTipPaint.setAntiAlias(true);
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextSize(30);

        mWhitePaint = new Paint();
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setAntiAlias(true);

        mWhiteTextPaint = new Paint();
        mWhiteTextPaint.setAntiAlias(true);
        mWhiteTextPaint.setColor(Color.GRAY);
        mWhiteTextPaint.setTextSize(30);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);//设置文本居中
        mTextPaint.setTextSize(30);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#cccccc"));

        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setColor(Color.parseColor("#ff9500"));

        // Arc paints are strokes centred on the oval built in onDraw, so each one covers the band
        // from radius to radius + arcWidth.
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(arcWidth);
        mPaint1.setColor(Color.parseColor("#83E3FF"));


        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(arcWidth);
        mPaint2.setColor(Color.parseColor("#53CFF3"));

        mPaint3 = new Paint();
        mPaint3.setAntiAlias(true);
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setStrokeWidth(arcWidth);
        mPaint3.setColor(Color.parseColor("#2DC0E8"));

        mPaint4 = new Paint();
        mPaint4.setAntiAlias(true);
        mPaint4.setStyle(Paint.Style.STROKE);
        mPaint4.setStrokeWidth(arcWidth);
        mPaint4.setColor(Color.parseColor("#00B0D9"));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // For a 600 x 800 view this gives radius = 300 - 20 - 50 = 230, so the ring's outer edge
        // is at 250 and the tip anchors are at 260.
        radius = Math.min(w, h) / 2 - arcWidth - 50;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval's half-size is radius + arcWidth / 2, so the centred stroke fills the band from
        // radius to radius + arcWidth.
        RectF oval = new RectF(centerX - radius - arcWidth / 2, centerY - radius - arcWidth / 2,
                centerX + radius + arcWidth / 2, centerY + radius + arcWidth / 2);

        // Reference line from the centre through the ring to its outer edge at 12 o'clock, the
        // 00:00 position.
        canvas.drawLine(centerX, centerY, centerX, centerY - radius - arcWidth, mLinePaint);
        canvas.drawCircle(centerX, centerY, 20, mCenterPaint);
        canvas.drawText("24:00",
                centerX,
                centerY - radius + 30,
                mTextPaint);

        // Each hour label is placed by turning the canvas about the centre, which moves the 12
        // o'clock text slot. A turn the other way about the label's own point then keeps the text
        // upright, and that inner pair cancels out. After 06:00 the canvas stays turned 180
        // degrees about the centre.
        canvas.rotate(90, centerX, centerY);
        canvas.rotate(-90, centerX, centerY - radius + 40);
        canvas.drawText("06:00",
                centerX,
                centerY - radius + 50,
                mTextPaint);
        canvas.rotate(90, centerX, centerY - radius + 40);
        canvas.rotate(90, centerX, centerY);


        // Because the canvas is already turned 180 degrees, only the upright-correction pair is
        // needed to put 12:00 at the bottom.
        canvas.rotate(-180, centerX, centerY - radius + 10);
        canvas.drawText("12:00",
                centerX,
                centerY - radius + 10,
                mTextPaint);
        canvas.rotate(180, centerX, centerY - radius + 10);


        // One more quarter turn brings the net rotation about the centre to 270 degrees. This puts
        // 18:00 on the left and stays in force while the arcs are drawn.
        canvas.rotate(90, centerX, centerY);
        canvas.rotate(-270, centerX, centerY - radius + 40);
        canvas.drawText("18:00",
                centerX,
                centerY - radius + 50,
                mTextPaint);
        canvas.rotate(270, centerX, centerY - radius + 40);



        // drawArc measures angles from 3 o'clock, but the 270-degree turn still on the canvas
        // moves angle 0 to 12 o'clock, so the arc angles line up with the dial's hours.
        canvas.drawArc(oval, startAngle1, sweepAngle1, false, mPaint1);
        canvas.drawArc(oval, startAngle2, sweepAngle2, false, mPaint2);
        canvas.drawArc(oval, startAngle3, sweepAngle3, false, mPaint3);
        canvas.drawArc(oval, startAngle4, sweepAngle4, false, mPaint4);

        // Completes a full 360-degree turn, returning the canvas to screen orientation. Each
        // divider is then drawn by turning the 12 o'clock tick to its boundary and turning back.
        // Without this line every divider and tip would be offset by 270 degrees.
        canvas.rotate(90, centerX, centerY);
        canvas.rotate(startAngle2, centerX, centerY);
        // White tick across the full ring width, from radius to radius + arcWidth, separating arc
        // one from arc two.
        canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius - arcWidth, mWhitePaint);
        canvas.rotate(-startAngle2, centerX, centerY);



        canvas.rotate(startAngle3, centerX, centerY);
        canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius - arcWidth, mWhitePaint);
        canvas.rotate(-startAngle3, centerX, centerY);


        canvas.rotate(startAngle4, centerX, centerY);
        canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius - arcWidth, mWhitePaint);
        canvas.rotate(-startAngle4, centerX, centerY);

        // Tips are drawn last, on the unrotated canvas, so they lie on top of the ring and use
        // screen coordinates.
        drawTip(canvas, startAngle2, mTimeText2);
        drawTip(canvas, startAngle3, mTimeText3);
        drawTip(canvas, startAngle4, mTimeText4);
    }


    /**
     * Anchors the tip just outside the ring, at radius + arcWidth + 10 from the centre. It uses x
     * = centerX + sin and y = centerY - cos, so 0 is 12 o'clock and angles grow clockwise. The
     * quadrant decides which way the 100 x 40 rounded box grows from the anchor: right for the
     * right half, left for the left half, up for the top half and down for the bottom half.
     */
    private void drawTip(Canvas canvas, float startAngle, String timeText) {


        // Angles under 90: the box sits right of and above the anchor, with left-aligned text
        // starting 10 px in.
        if (startAngle < 90) {
            mTipPaint.setTextAlign(Paint.Align.LEFT);
            RectF rect = new RectF(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 40f),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 100f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10))
            );
            canvas.drawRoundRect(rect,
                    10f,
                    10f,
                    mTipBgPaint);
            // A square-cornered 50 x 20 patch over the box corner at the anchor makes that one
            // corner sharp, so the box points at the boundary.
            canvas.drawRect(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 20f),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 50f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    mTipBgPaint
            );
            canvas.drawText(timeText,
                    (centerX + 10 + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 10f),
                    mTipPaint);
        } else if (startAngle < 180) {
            // Example: 06:00 gives 90 degrees, with sin 1 and cos 0. With radius 230 the anchor is
            // (centerX + 260, centerY), the box spans 100 px right and 40 px down from it, and the
            // text baseline is 30 px below the anchor.
            mTipPaint.setTextAlign(Paint.Align.LEFT);
            RectF rect = new RectF(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 100f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 40f)
            );
            canvas.drawRoundRect(rect,
                    10f,
                    10f,
                    mTipBgPaint);
            canvas.drawRect(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 50f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 20f),
                    mTipBgPaint
            );
            canvas.drawText(timeText,
                    (centerX + 10 + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 30f),
                    mTipPaint);
        } else if (startAngle < 270) {
            // In the left half the text is right-aligned and ends 10 px left of the anchor, so the
            // time grows away from the ring.
            mTipPaint.setTextAlign(Paint.Align.RIGHT);
            RectF rect = new RectF(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 100f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 40f)
            );
            canvas.drawRoundRect(rect,
                    10f,
                    10f,
                    mTipBgPaint);
            canvas.drawRect(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 50f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 20f),
                    mTipBgPaint
            );
            canvas.drawText(timeText,
                    (centerX - 10 + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) + 30f),
                    mTipPaint);
        } else {
            // Remaining angles, 270 and above: the box sits left of and above the anchor.
            mTipPaint.setTextAlign(Paint.Align.RIGHT);
            RectF rect = new RectF(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 100f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 40f),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10))
            );
            canvas.drawRoundRect(rect,
                    10f,
                    10f,
                    mTipBgPaint);
            canvas.drawRect(
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 50f),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 20f),
                    (centerX + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    mTipBgPaint
            );
            canvas.drawText(timeText,
                    (centerX - 10 + (float) Math.sin(Math.toRadians(startAngle)) * (radius + arcWidth + 10)),
                    (centerY - (float) Math.cos(Math.toRadians(startAngle)) * (radius + arcWidth + 10) - 10f),
                    mTipPaint);
        }

    }

    /**
     * Converts sp to pixels using the font scale, rounding to nearest: 10 sp at a scale of 1.75
     * gives 17.5 + 0.5, cast to 18.
     */
    public int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * One hour is 15 degrees and one minute is 0.25, so 6:30 gives 97.5. Arc one always starts at
     * 0, so its sweep becomes the new start. Arc two's sweep is the gap up to startAngle3 and goes
     * negative if this boundary passes boundary three.
     */
    public void setAngle2(int hour, int min) {
        mTimeText2 = String.format("%02d:%02d", hour, min);
        float angel = hour * 15 + min * 0.25f;
        startAngle2 = angel;
        sweepAngle1 = startAngle2;
        sweepAngle2 = (startAngle3 - startAngle2);
        invalidate();
    }

    /**
     * Moving boundary three changes only the two arcs on either side of it, arcs two and three.
     */
    public void setAngle3(int hour, int min) {
        mTimeText3 = String.format("%02d:%02d", hour, min);
        float angel = hour * 15 + min * 0.25f;
        startAngle3 = angel;
        sweepAngle2 = (startAngle3 - startAngle2);
        sweepAngle3 = (startAngle4 - startAngle3);
        invalidate();
    }

    /**
     * Arc four closes the circle, so its sweep is whatever remains of 360: 20:00 gives 300 degrees
     * and a sweep of 60.
     */
    public void setAngle4(int hour, int min) {
        mTimeText4 = String.format("%02d:%02d", hour, min);
        float angel = hour * 15 + min * 0.25f;
        startAngle4 = angel;
        sweepAngle3 = (startAngle4 - startAngle3);
        sweepAngle4 = (360f - startAngle4);
        invalidate();
    }

    /**
     * Positions 1 to 4 select an arc paint; any other value changes nothing and does not redraw.
     */
    public void setColor(int color, int position) {
        switch (position) {
            case 1:
                mPaint1.setColor(color);
                invalidate();
                break;
            case 2:
                mPaint2.setColor(color);
                invalidate();
                break;
            case 3:
                mPaint3.setColor(color);
                invalidate();
                break;
            case 4:
                mPaint4.setColor(color);
                invalidate();
                break;
        }
    }
}
