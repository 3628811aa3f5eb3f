/*
 * Draws one day as a strip of 24 hour blocks colored from a 24-entry boolean list, with hour
 * numbers above the points where the on/off state changes. The list and the enabled color come in
 * through setters and are read only in onDraw. onDraw draws nothing if the list is missing or not
 * 24 entries long. The setters do not request a redraw themselves.
 */
package com.android.bc.component.RemoteScheduleComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.util.Utility;

import java.util.List;

public class ScheduleDayLine extends View {
    private static final String TAG = "ScheduleDayLine";

    private Paint mPaint;

    public static final int DISABLE_ZONE_COLOR = Utility.getResColor(R.color.navigation_bar_bg_color);

    /**
     * Starts at 0, a fully transparent ARGB color, until setEnableZoneColor is called.
     */
    private int mEnableZoneColor;         // 小时刻度条开启区域颜色

    private List<Boolean> mHoursOfDayEnableList;

    public ScheduleDayLine(Context context) {
        super(context);
        initView();
    }

    public ScheduleDayLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressWarnings("unused")
    public ScheduleDayLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == mHoursOfDayEnableList || 24 != mHoursOfDayEnableList.size()) {
            Log.e(TAG, "(onDraw) --- null == mHoursOfDayEnableList || 24 != mHoursOfDayEnableList.size()");
            return;
        }

        int rectWidth;                                 // 每小时刻度条单元的宽度的值
        int rectHeight = getHeight() / 2;              // 刻度条每个区域的高度

        // 获取总长度
        int parentHorizonMargin = (int) Utility.dip2px(5);  // 小时区域水平方向上的一个 margin 的值
        int parentWidth = getWidth() - (parentHorizonMargin * 2);

        // Integer division leaves the remainder unused at the right end; e.g. 1000 px of drawable
        // width gives 41 px per hour and 16 px spare.
        rectWidth = parentWidth / mHoursOfDayEnableList.size();
        // Blocks fill the lower half of the view; labels have their baseline at a quarter of the
        // height, above the blocks.
        int blockTop = getHeight() / 2;
        int textY = getHeight() * 1 / 4;
        mPaint.setTextSize(Utility.sp2px(8));
        for (int i = 0; i < mHoursOfDayEnableList.size(); i ++) {
            //设置各部分的颜色
            int offsetX = parentHorizonMargin + i * rectWidth;
            if (mHoursOfDayEnableList.get(i)) {
                // draw enable area
                mPaint.setColor(mEnableZoneColor);
            } else {
                //draw disable area
                mPaint.setColor(DISABLE_ZONE_COLOR);
            }
            canvas.drawRect(offsetX, blockTop, offsetX + rectWidth, blockTop + rectHeight, mPaint);

            //设置文字颜色
            mPaint.setColor(Utility.getResColor(R.color.gray));

            // Labels are centered on a block's left edge. Hour 0 is always labelled; later hours
            // are labelled only when their state differs from the previous hour. E.g. with hours 8
            // to 17 enabled, the labels are 0, 8 and 18, plus 24 at the end.
            if (0 == i) {
                canvas.drawText(String.valueOf(i), offsetX - getTextWidth(mPaint, String.valueOf(i)) / 2, textY, mPaint);
            } else {
                if (mHoursOfDayEnableList.get(i) != mHoursOfDayEnableList.get(i - 1)) {
                    canvas.drawText(String.valueOf(i), offsetX - getTextWidth(mPaint, String.valueOf(i)) / 2, textY, mPaint);
                }
            }
            if (23 == i) {
                // The closing label "24" is centered on the last block's right edge, with its
                // half-width taken from the string "23".
                canvas.drawText(String.valueOf(i + 1), offsetX + rectWidth - getTextWidth(mPaint, String.valueOf(i)) / 2, textY, mPaint);
            }
        }
    }

    //get the length of the text
    public static int getTextWidth(Paint paint, String str) {
        // Sums each character's advance width rounded up, so widths 5.2 and 6.1 give 6 + 7 = 13; a
        // null or empty string gives 0.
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

    public int getEnableZoneColor() {
        return mEnableZoneColor;
    }

    public void setEnableZoneColor(int enableZoneColor) {
        mEnableZoneColor = enableZoneColor;
    }

    public List<Boolean> getHoursOfDayEnableList() {
        return mHoursOfDayEnableList;
    }

    /**
     * The list is kept by reference; call invalidate afterwards for the new hours to be drawn.
     */
    public void setHoursOfDayEnableList(List<Boolean> hoursOfDayEnableList) {
        mHoursOfDayEnableList = hoursOfDayEnableList;
    }
}
