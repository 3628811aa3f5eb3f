/*
 * Draws a fixed day ruler: a baseline with five tick marks at 0, 6, 12, 18 and 24 hours, each with
 * a centered time label beneath. It holds no data and depends only on its width, so each draw at a
 * given width produces the same picture.
 */
package com.android.bc.component.RemoteScheduleComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class ScheduleDayTimeBar extends View {

    /**
     * Inset at both ends of the ruler; the 00 : 00 and 24 : 00 ticks sit on it.
     */
    public static final int GRADUATION_MARGIN_LEFT_RIGHT = (int) Utility.dip2px(18);

    public static final int GRADUATION_LINE_HEIGHT = (int) Utility.dip2px(5);

    private Paint mPaint;

    public ScheduleDayTimeBar(Context context) {
        super(context);
        init();
    }

    public ScheduleDayTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public ScheduleDayTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // Distance between ticks, using integer division. A 1000 px view with 36 px insets gives
        // (1000 - 72) / 4 = 232, placing ticks at 36, 268, 500, 732 and 964. When the span is not
        // divisible by 4, the last tick can fall up to 3 px short of the baseline's end.
        int scaleWidth = (width - GRADUATION_MARGIN_LEFT_RIGHT * 2) / 4;

        mPaint.setColor(Utility.getResColor(R.color.gray));

        for (int i = 0 ; i < 5 ; i++) {
            canvas.drawLine(GRADUATION_MARGIN_LEFT_RIGHT + i * scaleWidth, 0,
                    GRADUATION_MARGIN_LEFT_RIGHT + i * scaleWidth, GRADUATION_LINE_HEIGHT, mPaint);
        }
        // The baseline runs along the ticks' lower ends.
        canvas.drawLine(GRADUATION_MARGIN_LEFT_RIGHT, GRADUATION_LINE_HEIGHT,
                width - GRADUATION_MARGIN_LEFT_RIGHT, GRADUATION_LINE_HEIGHT, mPaint);

        mPaint.setTextSize(Utility.sp2px(11));
        // Each label's x is its tick minus half the text width, which centers it on the tick; y is
        // the text baseline, four tick heights down.
        canvas.drawText("00 : 00", GRADUATION_MARGIN_LEFT_RIGHT - getTextWidth(mPaint, "00 : 00") / 2,
                GRADUATION_LINE_HEIGHT * 4, mPaint);
        canvas.drawText("06 : 00", GRADUATION_MARGIN_LEFT_RIGHT + scaleWidth - getTextWidth(mPaint, "06 : 00") / 2,
                GRADUATION_LINE_HEIGHT * 4, mPaint);
        canvas.drawText("12 : 00", GRADUATION_MARGIN_LEFT_RIGHT + scaleWidth * 2 - getTextWidth(mPaint, "12 : 00") / 2,
                GRADUATION_LINE_HEIGHT * 4, mPaint);
        canvas.drawText("18 : 00", GRADUATION_MARGIN_LEFT_RIGHT + scaleWidth * 3 - getTextWidth(mPaint, "18 : 00") / 2,
                GRADUATION_LINE_HEIGHT * 4, mPaint);
        canvas.drawText("24 : 00", GRADUATION_MARGIN_LEFT_RIGHT + scaleWidth * 4 - getTextWidth(mPaint, "24 : 00") / 2,
                GRADUATION_LINE_HEIGHT * 4, mPaint);
    }

    //get the length of the text
    public static int getTextWidth(Paint paint, String str) {
        // Rounds each character's width up and sums them; a null or empty string gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
