/*
 * A ViewPager whose touch interception is gated by a delegate and which watches two-finger
 * pinches. With no delegate, or when the delegate's isCanScroll is false, it never intercepts.
 * Otherwise it tracks the touch mode. It measures the finger spacing when a second finger lands
 * and again when a finger lifts, and calls scrollLayoutZoomIn or scrollLayoutZoomOut when that
 * spacing changed by more than 10. Either way it then leaves the intercept decision to ViewPager
 * itself.
 */
package com.android.bc.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.android.bc.util.Utility;

public class ScrollPageView extends ViewPager {
    public static final int SCREEN_INDEX_DEFAULT = 0;

    // 缩放手指的最小扩大距离
    public static final int CAN_SCALE_DEFAULT_DX = 10;

    private static final String TAG = "ScrollPageView";

    // 滑动状态类型
    public static final int SCROLL_STATUS_STAY = 0;

    public static final int SCROLL_STATUS_START_SCROLL = 1;

    public static final int SCROLL_STATUS_SCROLL_POINT_UP = 2;

    // touch事件有关
    public static final int TOUCH_MODE_DRAG = 0; // 一根手指

    public static final int TOUCH_MODE_SCALE = 1; // 两根手指

    public static final int TOUCH_MODE_NONE = 2;

    // 缩放手指距离
    private float mOldTouchDistance;

    /**
     * Spacing measured when a finger lifts, compared against mOldTouchDistance.
     */
    private float mNewTouchDistance;

    // 缩放模式类型,方便知道啥时候屏幕放大了和啥时候缩小了
    public static final int ZOOM_MODE_IN = 0;

    public static final int ZOOM_MODE_OUT = 1;

    public static final int ZOOM_MODE_NONE = 2;

    // 滑动手指模式改变
    private int mTouchTouchMode;

    // 缩放手指模式改变
    private int mTouchZoomMode;

    // deleagate
    private ILiveScrollDelegate mScrollDelegate;

    public ScrollPageView(Context context) {
        super(context);
        init(context);
    }

    public ScrollPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            Log.e(TAG, "(init) --- context is null");
        } else {
            mOldTouchDistance = 0;
            mNewTouchDistance = 0;
            mTouchTouchMode = TOUCH_MODE_NONE;
            mTouchZoomMode = ZOOM_MODE_NONE;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Stays false when there is no delegate or an exception is thrown, so the event goes on to
        // the child views.
        boolean doDispatch = false;
        try {

            // 两指缩放屏幕
            if (mScrollDelegate != null) {

                if (mScrollDelegate.isCanScroll()) {
                    // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
                    // no matter which finger moved.
                    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:

                        mTouchTouchMode = TOUCH_MODE_NONE;
                        mTouchZoomMode = ZOOM_MODE_NONE;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Stores the spacing from Utility.spacingTwoPoint as the baseline for this
                        // pinch.
                        mOldTouchDistance = Utility.spacingTwoPoint(ev);
                        mTouchTouchMode = TOUCH_MODE_SCALE;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        mNewTouchDistance = Utility.spacingTwoPoint(ev);

                        // For example, a baseline of 100 and a new spacing of 160 give 60, which
                        // is over 10, so it zooms in; a new spacing of 95 gives -5, so no callback
                        // fires.
                        float dDistance = mNewTouchDistance - mOldTouchDistance;

                        // 手指距离变大时放大
                        if (mNewTouchDistance > mOldTouchDistance && Math.abs(dDistance) > CAN_SCALE_DEFAULT_DX
                                && mTouchZoomMode != ZOOM_MODE_IN) {
                            mTouchZoomMode = ZOOM_MODE_IN;

                            if (mScrollDelegate != null) {
                                mScrollDelegate.scrollLayoutZoomIn();
                            } else {
                                Log.e(TAG, "(onInterceptTouchEvent) --- mScrollDelegate is null");
                            }

                        } else
                        if (mNewTouchDistance < mOldTouchDistance && Math.abs(dDistance) > CAN_SCALE_DEFAULT_DX
                                && mTouchZoomMode != ZOOM_MODE_OUT) {
                            mTouchZoomMode = ZOOM_MODE_OUT;

                            if (mScrollDelegate != null) {
                                mScrollDelegate.scrollLayoutZoomOut();
                            } else {
                                Log.e(TAG, "(onInterceptTouchEvent) --- mScrollDelegate is null");
                            }

                        } else
                        if (mNewTouchDistance == mOldTouchDistance && mTouchZoomMode != ZOOM_MODE_NONE) {
                            mTouchZoomMode = ZOOM_MODE_NONE;
                        }

                        // A later finger-up in the same gesture is measured against this spacing
                        // rather than the first one.
                        mOldTouchDistance = mNewTouchDistance;

                        mTouchTouchMode = TOUCH_MODE_NONE;
                        // The zoom mode is reset after every finger-up, so any later finger-up
                        // with a large enough change fires its callback again.
                        mTouchZoomMode = ZOOM_MODE_NONE;

                        break;
                    // Move events change no state here; only ViewPager's own handling below sees
                    // them.
                    case MotionEvent.ACTION_MOVE:
                        if (mTouchTouchMode == TOUCH_MODE_DRAG) {
                            // 单指移动的时候什么都不干
                        } else if (mTouchTouchMode == TOUCH_MODE_SCALE) {
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        mTouchTouchMode = TOUCH_MODE_DRAG;
                        break;
                    }


                    // 可以向下传递
                    doDispatch = super.onInterceptTouchEvent(ev);
                } else {
                    // When the delegate forbids scrolling, the pager never takes the gesture away
                    // from its children.
                    doDispatch = false;
                }

            } else {
                Log.e(TAG, "(onInterceptTouchEvent) --- mScrollDelegate is null");
            }


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return doDispatch;
    }


    /**
     * Needed before any paging works: until a delegate is set, every intercepted event is logged
     * and refused.
     */
    public void setLiveScrollDelegate(ILiveScrollDelegate delegate) {
        mScrollDelegate = delegate;
    }

    /**
     * isCanScroll is asked on every intercept check, and the two zoom methods are called only when
     * a finger lifts.
     */
    public interface ILiveScrollDelegate {

        public Boolean isCanScroll();

        public void scrollLayoutZoomIn();

        public void scrollLayoutZoomOut();

    }
}
