/*
 * Draws the current item and the items on each side of it, spaced one item height apart and
 * shifted by mScrollOffset while a drag is in progress. Each drag move adds to mScrollOffset;
 * whenever the offset passes half an item, the current item steps and the offset drops by the
 * distance stepped, so the text follows the finger without jumping. On release the offset snaps
 * back to zero and the listeners are told scrolling has finished. The adapter must be set before
 * any touch or draw, since both read its count.
 */
package com.android.bc.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the items of a {@link WheelAdapter} around the current one,
 * which is changed by dragging up or down (wrapping around when cyclic).
 */
public class WheelView extends View {

    /**
     * Gives half = 5 / 2 + 1 = 3 in onDraw, so 7 slots are drawn; the outer two fill the edges
     * during a drag.
     */
    private static final int VISIBLE_ITEMS = 5;

    private static final int ITEM_HEIGHT_DP = 36;

    private static final int TEXT_COLOR = 0xff333333;

    private static final int CENTER_TEXT_COLOR = 0xff2e9ae6;

    private WheelAdapter mAdapter;

    private boolean mIsCyclic;

    private int mCurrentItem;

    /**
     * Pixel shift of the text during a drag; scrollBy keeps it near half an item height or less by
     * stepping items.
     */
    private float mScrollOffset;

    private float mLastY;

    private float mItemHeight;

    private Paint mPaint;

    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels; at density 3, 36 dp becomes 108 px and the text size 54 px.
        mItemHeight = ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mItemHeight * 0.5f);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = mAdapter.getItemsCount();
        if (mIsCyclic) {
            // Also wraps negative values: with a count of 12, -1 gives ((-1 % 12) + 12) % 12 = 11.
            index = (index % count + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        mCurrentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                scrollBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollBy(float dy) {
        mScrollOffset += dy;
        // An offset of 0.6 item heights rounds to 1 step; dragging down shows earlier items, hence
        // current minus steps.
        int steps = Math.round(mScrollOffset / mItemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            if (!mIsCyclic) {
                target = Math.max(0, Math.min(target, mAdapter.getItemsCount() - 1));
            }
            // Only the steps actually taken are removed. With item height 100 at item 1, an offset
            // of 160 gives 2 steps, which clamp to target 0, leaving 160 - 100 = 60.
            mScrollOffset -= (mCurrentItem - target) * mItemHeight;
            setCurrentItem(target);
        }
        if (!mIsCyclic) {
            // At either end of a non-cyclic wheel, an offset pointing past the end is dropped, so
            // the list cannot be dragged beyond its first or last item.
            if ((mCurrentItem == 0 && mScrollOffset > 0)
                    || (mCurrentItem == mAdapter.getItemsCount() - 1 && mScrollOffset < 0)) {
                mScrollOffset = 0;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        mPaint.setColor(0x33000000);
        // Two faint lines bracket the centre slot.
        canvas.drawLine(0, cy - mItemHeight / 2, getWidth(), cy - mItemHeight / 2, mPaint);
        canvas.drawLine(0, cy + mItemHeight / 2, getWidth(), cy + mItemHeight / 2, mPaint);

        int count = mAdapter.getItemsCount();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so the glyphs are centred vertically on y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            float y = cy + i * mItemHeight + mScrollOffset;
            // Alpha fades with distance from the centre: 255 at the centre, down to 255 * 0.2 = 51
            // at three item heights or more.
            float distance = Math.min(1f, Math.abs(y - cy) / (mItemHeight * half));
            int alpha = (int) (255 * (1f - distance * 0.8f));
            // The highlight follows slot 0, which is always the current item, rather than
            // whichever text sits nearest the centre line.
            int color = (i == 0) ? CENTER_TEXT_COLOR : TEXT_COLOR;
            mPaint.setColor((alpha << 24) | (color & 0x00ffffff));
            canvas.drawText(text, cx, y + textOffset, mPaint);
        }
    }
}
