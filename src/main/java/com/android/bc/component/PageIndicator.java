/*
 * Builds a centered row of equal square PageIndicatorView items with refreshLandscapePageIndicator
 * and marks the current one with showCurPage. showCurPage casts children by index, so the row must
 * already hold at least pageCount items.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Horizontal row of {@link PageIndicatorView}s, one per page, the current one showing its number.
 */
public class PageIndicator extends LinearLayout {

    private static final int ITEM_SIZE_DP = 18;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void refreshLandscapePageIndicator(int pageCount, int cur) {
        removeAllViews();
        // The item size is 18dp rounded to the nearest pixel, for example 18 * 2.75 + 0.5 = 50px.
        int size = (int) (ITEM_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < pageCount; i++) {
            addView(new PageIndicatorView(getContext()), new LayoutParams(size, size));
        }
        showCurPage(pageCount, cur);
    }

    public void showCurPage(int pageCount, int position) {
        for (int i = 0; i < pageCount; i++) {
            PageIndicatorView view = (PageIndicatorView) getChildAt(i);
            if (i == position) {
                // The current page shows its 1-based number and every other item returns to a dot,
                // so switching pages needs only this call.
                view.setCurNum(position + 1);
            } else {
                view.setPageMode(PageIndicatorView.PAGE_MODE_DOT);
            }
        }
    }
}
