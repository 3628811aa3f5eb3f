package com.android.bc.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.bc.R;
import com.android.bc.util.Utility;

/**
 * manage live view crop function
 */
public class LiveCropView extends View {

    private ICropViewDelegate mDelegate;

    private Bitmap mBackgroundBitmap;

    private Paint mBoundsPaint;

    private Paint mBitmapPaint;

    private Paint mCropPaint;

    private Paint mCoverPaint;

    private Rect mBitmapRect;

    Rect mCoverRectTop;

    Rect mCoverRectLeft;

    Rect mCoverRectRight;

    Rect mCoverRectBottom;

    private final static String TAG = "liveCropView";

    private Rect mBounds;

    private Rect mCropRect;

    private Rect mLastCropRect;

    private Rect mTouchDownRect;

    private Point mTouchDownPoint;

    private Boolean mIsTouchInside;

    private int mTouchSlop;

    public int MARGIN_LEFT_RIGHT = 40;

    public LiveCropView(Context context) {
        this(context, null);
    }

    public LiveCropView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor of this class
     *
     * @param context The context.
     * @param attrs The attribute set from xml
     * @param defStyleAttr The default style from attribute set.
     */
    public LiveCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    /** Initialize the members of the class */
    private void init() {
        mBoundsPaint = new Paint();
        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsPaint.setColor(Color.BLACK);
        mBoundsPaint.setStrokeWidth(3);
        mBoundsPaint.setAlpha(128);
        mBitmapPaint = new Paint();

        mCropPaint = new Paint();
        mCropPaint.setStyle(Paint.Style.STROKE);
        mCropPaint.setColor(getResources().getColor(R.color.blue_line));
        mCropPaint.setStrokeWidth(3);

        mCoverPaint = new Paint();
        mCoverPaint.setStyle(Paint.Style.FILL);
        mCoverPaint.setColor(Color.BLACK);
        mCoverPaint.setAlpha(64);

        Context context = getContext();
        if (context != null) {
            //ViewConfiguration is use to get system constant
            ViewConfiguration vc = ViewConfiguration.get(context);
            mTouchSlop = vc.getScaledTouchSlop(); //get touch slop of os
            mBackgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.device_background);
            mBitmapRect = new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
            mTouchDownPoint = new Point();
            mTouchDownRect = new Rect();
            mCoverRectTop = new Rect();
            mCoverRectLeft = new Rect();
            mCoverRectRight = new Rect();
            mCoverRectBottom = new Rect();
            mBounds = new Rect();
            mCropRect = new Rect();
            mLastCropRect = new Rect();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isInEditMode()) {
            MARGIN_LEFT_RIGHT = (int) Utility.dip2px(20);
            if (mCropRect.width() == 0 || mBounds.width() >= w) {
                int l = 0;
                int r = w;
                int t = 0;
                int b = h;
                //compare h/w with 9/16
                if (h * 16 > w * 9) {
                    //h/w > 9/16: fit the width, apply the margin horizontally
                    l = l + MARGIN_LEFT_RIGHT;
                    r = r - MARGIN_LEFT_RIGHT;
                    int outRealWidth = r - l;
                    //w*9/16
                    int outRealHeight = outRealWidth * 9 / 16;
                    //center vertically
                    t = (h - outRealHeight) / 2;
                    b = t + outRealHeight;
                } else {
                    //h/w <= 9/16: fit the height, apply the margin vertically
                    t = t + MARGIN_LEFT_RIGHT;
                    b = b - MARGIN_LEFT_RIGHT;
                    int outRealHeight = b - t;
                    int outRealWidth = outRealHeight * 16 / 9;
                    l = (w - outRealWidth) / 2;
                    r = l + outRealWidth;
                }
                mBounds.set(l, t, r, b);
                //init cropping frame
                mCropRect.set(l, t, l + 320, t + 180);
            }
        }
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackgroundBitmap != null && mBounds != null && mBitmapRect != null) {
            //background img
            canvas.drawBitmap(mBackgroundBitmap, mBitmapRect, mBounds, mBitmapPaint);
            //live view frame
            canvas.drawRect(mBounds, mBoundsPaint);
            //blue frame
            canvas.drawRect(mCropRect, mCropPaint);

            mCoverRectTop.set(mBounds.left, mBounds.top, mBounds.right, mCropRect.top);
            mCoverRectLeft.set(mBounds.left, mCropRect.top, mCropRect.left, mCropRect.bottom);
            mCoverRectRight.set(mCropRect.right, mCropRect.top, mBounds.right, mCropRect.bottom);
            mCoverRectBottom.set(mBounds.left, mCropRect.bottom, mBounds.right, mBounds.bottom);

            //cover frame which is grey
            canvas.drawRect(mCoverRectTop, mCoverPaint);
            canvas.drawRect(mCoverRectLeft, mCoverPaint);
            canvas.drawRect(mCoverRectRight, mCoverPaint);
            canvas.drawRect(mCoverRectBottom, mCoverPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        //respond to touch action
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //check the position if inside the live view black frame
                mIsTouchInside = mBounds.contains(x, y);
                //make parent view stop all other touch event
                getParent().requestDisallowInterceptTouchEvent(mIsTouchInside);

                if (mIsTouchInside) {
                    //a tap far from the crop frame moves the frame to the tap
                    Rect tapRect = new Rect(
                            mCropRect.left - 100,
                            mCropRect.top - 100,
                            mCropRect.right + 100,
                            mCropRect.bottom + 100);
                    if (!tapRect.contains(x, y)) {
                        mCropRect.offsetTo(x - mCropRect.width() / 2, y - mCropRect.height() / 2);
                    }

                    //record current point and current rect
                    mTouchDownPoint.set(x, y);
                    mTouchDownRect.set(mCropRect);
                    mLastCropRect.set(mCropRect);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouchInside) {
                    mCropRect.offsetTo(mTouchDownRect.left + x - mTouchDownPoint.x, mTouchDownRect.top + y - mTouchDownPoint.y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        //keep the crop frame inside the bounds
        int cropWidth = mCropRect.width();
        int cropHeight = mCropRect.height();

        if (mCropRect.left < mBounds.left) {
            mCropRect.left = mBounds.left;
            mCropRect.right = mCropRect.left + cropWidth;
        }
        if (mCropRect.right > mBounds.right){
            mCropRect.right = mBounds.right;
            mCropRect.left = mCropRect.right - cropWidth;
        }
        if (mCropRect.top < mBounds.top) {
            mCropRect.top = mBounds.top;
            mCropRect.bottom = mCropRect.top + cropHeight;
        }
        if (mCropRect.bottom > mBounds.bottom) {
            mCropRect.bottom = mBounds.bottom;
            mCropRect.top = mCropRect.bottom - cropHeight;
        }
        invalidate();

        if (mIsTouchInside) {
            //when dragging finishes, report the final crop
            if (MotionEvent.ACTION_UP == event.getAction()) {
                if (mDelegate != null) {
                    mDelegate.cropInfoDidChanged(
                            mBounds.width(),
                            mBounds.height(),
                            mCropRect.left - mBounds.left,
                            mCropRect.top - mBounds.top,
                            mCropRect.width(),
                            mCropRect.height());
                }
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                if (Math.abs(mLastCropRect.left - mCropRect.left) > mTouchSlop || Math.abs(mLastCropRect.top - mCropRect.top) > mTouchSlop) {
                    mLastCropRect.set(mCropRect);
                    if (mDelegate != null) {
                        mDelegate.cropInfoChanging(
                                mBounds.width(),
                                mBounds.height(),
                                mCropRect.left - mBounds.left,
                                mCropRect.top - mBounds.top,
                                mCropRect.width(),
                                mCropRect.height());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Places the crop frame from crop info given in device coordinates.
     *
     * @param wholeWidth full width in device coordinates
     * @param wholeHeight full height in device coordinates
     * @param cropDeviceWidthStart left of the crop area
     * @param cropDeviceHeightStart top of the crop area
     * @param cropDeviceWidth width of the crop area
     * @param cropDeviceHeight height of the crop area
     */
    public void setCropInfo(int wholeWidth, int wholeHeight, int cropDeviceWidthStart, int cropDeviceHeightStart, int cropDeviceWidth, int cropDeviceHeight) {
        float handleRatio = mBounds.width() / ((float) wholeWidth);
        float handleRatio2 = mBounds.height() / ((float) wholeHeight);
        mCropRect.left = mBounds.left + (int) (cropDeviceWidthStart * handleRatio);
        mCropRect.top = mBounds.top + (int) (cropDeviceHeightStart * handleRatio2);
        mCropRect.right = mCropRect.left + (int) (cropDeviceWidth * handleRatio);
        mCropRect.bottom = mCropRect.top + (int) (cropDeviceHeight * handleRatio2);
    }

    /**
     * @param delegate  receives crop changes
     */
    public void setDelegate(ICropViewDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * @param backgroundBitmap  replace background img
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        mBackgroundBitmap = backgroundBitmap;
        invalidate();
    }

    public interface ICropViewDelegate {
        //called while the crop frame is being dragged
        void cropInfoChanging(int wholeWidth, int wholeHeight, int cropDeviceWidthStart, int cropDeviceHeightStart, int cropDeviceWidth, int cropDeviceHeight);
        //called when dragging of the crop frame finishes
        void cropInfoDidChanged(int wholeWidth, int wholeHeight, int cropDeviceWidthStart, int cropDeviceHeightStart, int cropDeviceWidth, int cropDeviceHeight);
    }

}
