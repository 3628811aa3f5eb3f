/*
 * Lays out player cells on horizontal pages of the view's width and lets the user swipe between
 * them. A single horizontal offset, clamped between 0 and minus (page count − 1) × width, is kept
 * in step with the cells: setOffsetX moves every sub-meta frame by the change in offset, so
 * addCell and setCellFrame add the current offset to page-local x values. ScrollListener drags the
 * offset during a touch and, on release, picks the page; offsetXToPage then snaps there, instantly
 * or through a ValueAnimator, and reports the page to OnPageChangeListener.
 */
package com.android.bc.bcsurface;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.android.bc.player.BCPlayerCell;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BCGLPlayer extends GLRootSurface {
    private static final String TAG = "BCGLPlayer";


    private static int TOUCH_DIRCTION_NO = 1;
    private static int TOUCH_DIRCTION_RIGHT = 1;
    private static int TOUCH_DIRCTION_LEFT = -1;

    /**
     * With one page the right bound in setOffsetX is 0, so the offset is pinned at 0.
     */
    private int mPageCount = 1;// 必须至少为1
    private int mCurrentPage = 0; // 0-mPageCount-1

    /**
     * mOffsetX is zero or negative; mLastOffsetX keeps the value before the last change so the
     * delta can be applied to each frame.
     */
    private float mLastOffsetX = 0;
    private float mOffsetX = 0;

    /**
     * Kept so onDown can end a snap that is still running.
     */
    ValueAnimator mAnimator = null;

    private OnPageChangeListener mOnPageChangeListener = null;
    private OnSizeChangeListener mOnSizeChangeListener = null;

    public BCGLPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Scrolling is enabled by default.
        getRootMeta().setOnScrollListener(new ScrollListener());
    }

    public BCGLPlayer(Context context) {
        this(context, null);
    }

    /**
     * 添加滑动手势，默认是添加
     *
     * @param scrollable 是否可滑动
     */
    public void setScrollable(boolean scrollable) {
        if (scrollable) {
            getRootMeta().setOnScrollListener(new ScrollListener());
        } else {
            getRootMeta().setOnScrollListener(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The re-snap to the current page only happens when a size listener is set; it uses the
        // new width, e.g. page 2 at width 1080 gives offset -2160.
        if (mOnSizeChangeListener != null) {
            mOnSizeChangeListener.onSizeChanged(w, h, oldw, oldh);

            setOffsetX(-mCurrentPage * getWidth());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change locks or unlocks the content: any non-VISIBLE value locks, VISIBLE
        // unlocks.
        if (getVisibility() != visibility) {
            if (visibility == VISIBLE) {
                unlockContent();
            } else {
                lockContent();
            }
        }

        super.setVisibility(visibility);
    }

    /**
     * Clamps the offset, then shifts frames by the delta rather than setting absolute positions.
     * Example: 3 pages at width 1000 allow [-2000, 0], so -2500 becomes -2000.
     */
    private synchronized void setOffsetX(float offsetX) {
        if (offsetX > 0) {// 限制左边界
            offsetX = 0;
        }

        if (offsetX < -(mPageCount - 1) * getWidth()) {// 限制右边界
            offsetX = -(mPageCount - 1) * getWidth();
        }

        if (offsetX != mOffsetX) {
            final GLSurfaceMeta rootMeta = getRootMeta();

            mLastOffsetX = mOffsetX;
            mOffsetX = offsetX;

            // Moving from -1000 to -1200 shifts every frame's x by -200.
            final float deltaOffsetX = mOffsetX - mLastOffsetX;

            final ReentrantReadWriteLock rwlock = rootMeta.getSubMetaReadWriteLock();
            // Without a lock the stored offset still changes but no frame is moved.
            if (rwlock != null) {
                rwlock.readLock().lock();

                for (GLSurfaceMeta item : rootMeta.getSubMetas()) {
                    final Frame frame = item.getFrame();
                    item.setFrame(frame.origin.x + deltaOffsetX, frame.origin.y, frame.size.width, frame.size.height);
                }

                rwlock.readLock().unlock();
            }

            rootMeta.invalidate();
        }
    }

    private void offsetXToPage(final int page, final boolean animate, final float speed) {
        if (!animate) {// 无动画
            setOffsetX(-page * getWidth());

            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(page);
            }
        } else {// 有动画
            // start and end are fixed now; later drags do not retarget this animation.
            final float start = mOffsetX;
            final float end = -page * getWidth();
            int millis = 250;// 动画标准时间，单位毫秒

            // Duration is distance over speed in pixels per millisecond, kept within 30 to 250 ms.
            // Example: from -200 to -1000 at speed -4 gives 800 / 4 = 200 ms; zero speed keeps 250
            // ms.
            if (Math.abs(speed) > 0) {
                millis = (int) Math.abs((end - start) / speed);
                if (millis < 30) {// 动画最短时间，单位毫秒
                    millis = 30;
                }
                if (millis > 250) {// 动画最长时间，单位毫秒
                    millis = 250;
                }
            }

            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    setOffsetX(start + (end - start) * value);

                    // The page is reported only on the frame where the fraction reaches exactly 1.
                    if (1f == value) {
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageSelected(page);
                        }
                    }
                }
            });
            mAnimator.setDuration(millis);
            mAnimator.setRepeatCount(0);
            mAnimator.start();
        }
    }

    /**
     * The current offset and page are not re-clamped to the new count.
     */
    public void setScrollPageCount(int count) {
        mPageCount = count;
    }

    public int getScrollPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The page is clamped to [0, mPageCount − 1] after the comparison, then the view jumps without
     * animation and the listener is notified.
     */
    public void setCurrentPage(final int page) {
        if (page != mCurrentPage) {
            mCurrentPage = page;

            if (mCurrentPage < 0) {
                mCurrentPage = 0;
            }

            if (mCurrentPage > mPageCount - 1) {
                mCurrentPage = mPageCount - 1;
            }

            offsetXToPage(mCurrentPage, false, 0);
        }
    }

    public void addCell(BCPlayerCell cell) {
        final Frame frame = cell.getFrame();
        // Converts the page-local x into view coordinates. Example: x 100 while the offset is
        // -1080 places the cell at -980.
        frame.origin.x += mOffsetX;
        cell.setFrame(frame);

        addSubMeta(cell);
    }

    public void setCellFrame(BCPlayerCell cell, float x, float y, float width, float height) {
        cell.setFrame(mOffsetX + x, y, width, height);
    }


    /**
     * Only the stored values are reset; cell frames are not moved and nothing is redrawn.
     */
    public void resetOffsetX() {
        mOffsetX = 0;
        mLastOffsetX = 0;
        mCurrentPage = 0;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        mOnSizeChangeListener = onSizeChangeListener;
    }

    public interface OnSizeChangeListener {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public interface OnPageChangeListener {
        /**
         * This method will be invoked while the pages are being scrolled.
         */
        public void onPageScroll();
        public void onPageSelected(int position);
    }


    private class ScrollListener implements IGLSurfaceMeta.IOnScrollListener {
        /**
         * A drag of less than 20 px from the down point does not move the pages.
         */
        private static final int MIX_CONTROL_DISTANCE = 20;

        private float mDownX;
        private float mDownY;
        private float mDownOffsetX;
        private long mDownMillis;
        private int mTouchDirection;

        @Override
        public boolean accept() {
            return true;
        }

        @Override
        public void onDown(MotionEvent e) {
            if (mAnimator != null) {
                float value = (Float) mAnimator.getAnimatedValue();

                // end() jumps to the final value and fires a last update, so the offset is snapped
                // and the page reported before mDownOffsetX is read below.
                if (1 != value) {
                    mAnimator.end();
                }
            }

            mDownMillis = System.currentTimeMillis();
            mDownOffsetX = mOffsetX;

            mDownX = e.getX();
            mDownY = e.getY();
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Measured from the down point rather than from the per-event distanceX.
            final float distance = (e2.getX() - mDownX);

            if (Math.abs(distance) < MIX_CONTROL_DISTANCE) {
                return;
            }

            if (distance < 0) {
                mTouchDirection = TOUCH_DIRCTION_LEFT;
            } else if (distance > 0) {
                mTouchDirection = TOUCH_DIRCTION_RIGHT;
            } else {
                mTouchDirection = TOUCH_DIRCTION_NO;
            }

            // The offset follows the finger relative to where it stood at touch-down.
            float offsetX = mDownOffsetX + e2.getX() - mDownX;
            BCGLPlayer.this.setOffsetX(offsetX);

            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScroll();
            }
        }

        @Override
        public void onUp(MotionEvent e) {
            final float width = Math.abs(e.getX() - mDownX);
            // No horizontal travel means a tap, so no snap is started.
            if (0 == width) {
                return;
            }

            float speed = 0;
            final long millis = System.currentTimeMillis() - mDownMillis;
            // The page changes on a quick flick or a long drag. Example at width 1080: more than
            // 54 px in under 300 ms, or more than 360 px at any pace. Otherwise the page is
            // unchanged and the view snaps back over 250 ms.
            if ((millis < 300 && width > getWidth() / 20.0f) || width > getWidth() / 3.0f) {
                // Any direction other than RIGHT advances a page.
                if (TOUCH_DIRCTION_RIGHT == mTouchDirection) {
                    mCurrentPage -= 1;
                    if (mCurrentPage < 0) {
                        mCurrentPage = 0;
                    }
                } else {
                    mCurrentPage += 1;
                    if (mCurrentPage > mPageCount - 1) {
                        mCurrentPage = mPageCount - 1;
                    }
                }

                // Only the magnitude of this speed is used by offsetXToPage.
                speed = (mOffsetX - mDownOffsetX) / millis;
            }

            // A release with more than one pointer snaps without animation.
            offsetXToPage(mCurrentPage, e.getPointerCount() > 1 ? false : true, speed);
        }

    }
}
