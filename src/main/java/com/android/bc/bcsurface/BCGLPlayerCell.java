/*
 * A zoomable video tile built as a GL colour rectangle that holds a stack of child metas: a
 * background image, the YUV video surface, status icons, a reconnect button, a video-lost image, a
 * selection border and a progress overlay. Decoded frames arrive through setImageData; while there
 * is no frame, the background image at a stored path is loaded asynchronously with ImageLoader.
 * Pinch and scroll gestures both edit the shared matrix mMatrix, clamp it with makeMatrixInBounds
 * and push it to the YUV surface. Every frame change re-runs relayoutSubMeta so that child sizes
 * track the cell, and the icon bitmaps are decoded once and shared by all cells.
 */
package com.android.bc.bcsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * <pre>
 * meta
 * |----GLImageSurfaceMeta(background image)
 * |----GLYUVSurfaceMeta
 * |----GLImageSurfaceMeta(talk, alarm and record signals)
 * |----GLImageSurfaceMeta(reconnect button)
 * |----GLImageSurfaceMeta(to show video lost)
 * |----GLLineRectMeta(selection bolder)
 * |----GLColorRectMeta and GLProgressMeta(progressbar)
 * </pre>
 */
public class BCGLPlayerCell extends GLColorRectMeta {
    private static final String TAG = "BCGLPlayerCell";

    // inner class, interface
    private class PinchListener implements IGLSurfaceMeta.IOnPinchListener {
        /**
         * Upper bound on the total X scale after electronic zoom; the lower bound is 1, the
         * unzoomed state.
         */
        public static final int MAX_SCALE = 100;

        // distance of two point
        private float mStartDistance = -1;
        // the matrix when pinch start
        private Matrix mStartMatrix = new Matrix();

        /**
         * Two-finger midpoint captured on the first qualifying pinch event and used as the scale
         * pivot for the whole gesture.
         */
        private PointF mMiddlePointF = new PointF();
        /**
         * Cell centre captured on down; pivots are expressed relative to it, matching the
         * zero-centred bounds in makeMatrixInBounds.
         */
        private PointF mCenterPointF = new PointF();

        /**
         * Values of the start matrix; index 0 is MSCALE_X, which serves as the scale at gesture
         * start.
         */
        private float[] mStartMatrixValues = new float[9];

        // the distance two point must greater than it to do pinch scale
        private final static int MIX_CONTROL_DISTANCE = 20;

        /**
         * Once a gesture has handed zoom to the delegate (ZOOM), electronic zoom stays off until
         * onDown or onUp resets this.
         */
        private PINCH_MODE mPinchMode = PINCH_MODE.UNKNOW;

        @Override
        public void onDown(MotionEvent e) {
            // Resetting here means each new gesture decides its zoom mode afresh.
            mPinchMode = PINCH_MODE.UNKNOW;
            mStartDistance = -1;

            // around center point by center of the player cell frame
            float width = getFrame().size.width;
            float height = getFrame().size.height;
            mCenterPointF.set(width / 2f, height / 2f);
        }

        @Override
        public void onPinch(MotionEvent e1, MotionEvent e2, float totalScaleX, float totalScaleY) {
            // Current finger spacing in e2, taken from Utility.spacing.
            float distance = Utility.spacing(e2);
            // Spacings of 20 or less skip the scale logic, but the matrix is still clamped and
            // pushed below.
            if (distance > MIX_CONTROL_DISTANCE) {
                // -1 marks that no start has been recorded in this gesture, so the first event
                // above the threshold becomes the baseline.
                if (-1 == mStartDistance) {
                    // pinch start, record start position and start matrix
                    mStartDistance = distance;

                    mStartMatrix.set(mMatrix);
                    mStartMatrix.getValues(mStartMatrixValues);

                    Matrix ivMatrix = new Matrix();
                    mStartMatrix.invert(ivMatrix);

                    // record the center point for scale
                    float midX = (e2.getX(0) + e2.getX(1)) / 2;
                    float midY = (e2.getY(0) + e2.getY(1)) / 2;
                    mMiddlePointF.set(midX, midY);
                }

                float oldScale = mStartMatrixValues[0];
                // Ratio to the starting spacing, e.g. start 200 px and now 300 px gives 1.5
                // (spreading); 100 px gives 0.5 (pinching).
                float scale = distance / mStartDistance;

                // Spreading: with a delegate that refuses electronic zoom, cell-level zoom-in is
                // requested once per gesture and the method returns before touching the matrix.
                // Without a delegate it falls through to electronic zoom.
                if (scale > 1) {
                    // if electronic zoom is not accepted, use playcell zoom
                    if (null != mPinchDelegate) {
                        if (false == mPinchDelegate.acceptElectronicZoomIn()) {
                            if (PINCH_MODE.UNKNOW == mPinchMode) {
                                mPinchDelegate.playerCellPinchZoomIn();
                                mPinchMode = PINCH_MODE.ZOOM;
                            }
                            return;
                        }
                    }
                } else if (scale < 1) {
                    // if can not zoom out, use playcell zoom
                    if (null != mPinchDelegate) {
                        // Pinching while the image is at identity: there is nothing to shrink, so
                        // the delegate's cell-level zoom-out is requested once per gesture.
                        if (false == isScaled()) {
                            if (PINCH_MODE.UNKNOW == mPinchMode) {
                                mPinchDelegate.playerCellPinchZoomOut();
                                mPinchMode = PINCH_MODE.ZOOM;
                            }
                            return;
                        }
                    }
                } else {
                    // An exact ratio of 1 chooses no mode and leaves the matrix as it was.
                    mPinchMode = PINCH_MODE.UNKNOW;
                    return;
                }

                // A gesture that already triggered cell zoom never switches to electronic zoom;
                // otherwise it is marked EZOOM.
                if (PINCH_MODE.ZOOM == mPinchMode) {
                    return;
                } else {
                    mPinchMode = PINCH_MODE.EZOOM;
                }

                // change to electronic zoom mode
                // electronic zoom
                scale = oldScale * scale;
                scale = Math.min(scale, MAX_SCALE);
                scale = Math.max(scale, 1);
                scale = scale / oldScale;

                // Pivot relative to the centre, e.g. a 400x300 cell with midpoint (300,150) gives
                // pivot (100,0).
                float positonX = mMiddlePointF.x - mCenterPointF.x;
                float positonY = mMiddlePointF.y - mCenterPointF.y;

                // Rebuilding from the start matrix on every event makes the scale follow total
                // finger spread instead of compounding per move event.
                mMatrix.set(mStartMatrix);
                mMatrix.postScale(scale, scale, positonX, positonY);
            }

            // Clamping after each change keeps the video covering the cell.
            makeMatrixInBounds();

            // set matrix to image surface meta
            mYUVSurfaceMeta.setTrasformWithMatrix(mMatrix);
        }

        @Override
        public void onUp(MotionEvent e) {
            // Clears the baseline so the next pinch records a fresh start distance and matrix.
            mStartDistance = -1;
            mPinchMode = PINCH_MODE.UNKNOW;
        }
    }

    /**
     * Pans the zoomed video. It is active only while the matrix is not identity, and each move is
     * measured from where the finger went down.
     */
    private class ScrollListener implements IGLSurfaceMeta.IOnScrollListener {
        // the center point of the player cell frame(float display width / 2, float display height / 2)
        private PointF mCenterPointF = new PointF();

        // the start point when scroll start
        private PointF mStartPointF = new PointF();

        // matrix pre scroll
        private Matrix mStartMatrix = new Matrix();
        private float[] mStartMatrixValues = new float[9];

        @Override
        public boolean accept() {
            // At identity there is nothing to pan, so the gesture is declined.
            return isScaled();
        }

        @Override
        public void onDown(MotionEvent e) {
            float width = getFrame().size.width;
            float height = getFrame().size.height;
            mCenterPointF.set(width / 2f, height / 2f);

            // The finger position on down is the origin for all offsets in this gesture.
            mStartPointF.set(e.getX(), e.getY());

            // Snapshot of the matrix at gesture start; onScroll always rebuilds from it.
            mStartMatrix.set(mMatrix);
            mStartMatrix.getValues(mStartMatrixValues);
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float totalScrollX, float totalScrollY) {
            // The total offset since down, not since the last event, so it is applied once to the
            // start matrix rather than accumulated.
            float offsetX = e2.getX() - mStartPointF.x;
            float offsetY = e2.getY() - mStartPointF.y;

            mMatrix.set(mStartMatrix);
            mMatrix.postTranslate(offsetX, offsetY);

            // Stops the pan at the edges, e.g. at scale 2 on a 400 px wide cell, X translation
            // stays within ±200.
            makeMatrixInBounds();

            mYUVSurfaceMeta.setTrasformWithMatrix(mMatrix);
        }

        @Override
        public void onUp(MotionEvent e) {
        }
    }

    /**
     * delegate of BCGLPlayerCell for pinch operation
     */
    public interface IPlayerCellPinchDelegate {
        /**
         * zoom in operation accept by playercell
         */
        void playerCellPinchZoomIn();

        /**
         * zoom out operation accept by playercell
         */
        void playerCellPinchZoomOut();

        /**
         * decide whether or not to use electronic zoom, true means use
         *
         * @return true to use electronic zoom
         */
        boolean acceptElectronicZoomIn();
    }

    // one bitmap of each kind for all player cells
    private static Bitmap mVideoLostBitmap = null;
    /**
     * The reconnect button is given this bitmap together with the one below.
     */
    private static Bitmap mReconnectBitmap1 = null;
    private static Bitmap mReconnectBitmap2 = null;
    private static Bitmap mMDStateBitmap = null;

    private static Bitmap mTalkStateBitmap = null;
    private static Bitmap mRecordBitmap = null;

    static {
        // These bitmaps are decoded only when the class loads. If the context is null they stay
        // null, and construction reads mRecordBitmap's size, so the application context must exist
        // before the first cell is built.
        Context context = GlobalApplication.getInstance().getApplicationContext();
        if (null != context) {
            // init the video lost background bitmap
            mVideoLostBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_video_lost);

            // init the player cell reconnect
            mReconnectBitmap1 = BitmapFactory.decodeResource(context.getResources(),
                                                             R.drawable.liveview_view_refresh);
            mReconnectBitmap2 = BitmapFactory.decodeResource(context.getResources(),
                                                             R.drawable.liveview_view_refresh_sel);

            mMDStateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player_md_mark);

            mTalkStateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player_talk_mark);

            mRecordBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player_record_mark);
        }
    }

    /**
     * Optional. When null, every pinch uses electronic zoom.
     */
    private IPlayerCellPinchDelegate mPinchDelegate = null;

    // one meta , one bitmap
    private GLImageSurfaceMeta mBackgroundMeta = null;

    private GLYUVSurfaceMeta mYUVSurfaceMeta = null;

    // selection bolder meta
    private GLLineRectMeta mSelectionMeta = null;

    private GLColorRectMeta mProgressBackgroundMeta = null;
    private GLProgressMeta mProgressbarMeta = null;

    // video lost background image meta
    private GLImageSurfaceMeta mVideoLostMeta = null;
    // reconnect button image meta
    private GLImageSurfaceMeta mReconnectMeta = null;

    // alarm state
    private GLImageSurfaceMeta mMDStateImageMeta = null;

    // talking state
    private GLImageSurfaceMeta mTalkImageMeta = null;

    // recording signal flag
    private GLImageSurfaceMeta mRecordSignalMeta = null;

    // the player cell index
    private int mIndex = -1;

    // recode the background image
    private String mBackgroundImagePath = "";
    /**
     * Set when the path changes or the background is cleared; fillBackground loads when this is
     * set or no bitmap is held.
     */
    private boolean mNeedReloadBackground = false;
    private ImageLoadingListener mImageLoadingListener = null;

    // PINCH_MODE operation
    enum PINCH_MODE {
        /**
         * UNKNOW means undecided, ZOOM means handed to the delegate, and EZOOM means the video
         * matrix is being scaled.
         */
        UNKNOW, ZOOM, EZOOM;
    }

    // scale and position of the video image
    private Matrix mMatrix = new Matrix();
    /**
     * Reused buffer for makeMatrixInBounds, so no array is allocated on each touch event.
     */
    private float[] mMatrixValues = new float[9];

    /**
     * constructor
     */
    public BCGLPlayerCell() {
        // Children are created before the listeners, and the listeners rely on mYUVSurfaceMeta
        // existing.
        super();

        // initialize sub meta
        initSubMetas();

        // initialize listeners
        initListeners();
    }

    /**
     * Children are added in the order of the tree in the class comment. Frames set here use the
     * current frame size and are recomputed by the relayoutSubMeta call at the end.
     */
    private void initSubMetas() {
        // set background color meta frame

        int red = 249, green = 249, blue = 249;
        // Light grey, 249/255 ≈ 0.976 for each channel.
        setRectColor((float) red / 255, (float) green / 255, (float) blue / 255);

        // background image meta
        mBackgroundMeta = new GLImageSurfaceMeta();
        mBackgroundMeta.setFrame(0, 0, getFrame().size.width, getFrame().size.height);
        mBackgroundMeta.setResizeMask(RESIZE_MASK_FIXED_WIDTH | RESIZE_MASK_FIXED_HEIGHT);
        addSubMeta(mBackgroundMeta);

        // yuv surface meta
        mYUVSurfaceMeta = new GLYUVSurfaceMeta();
        mYUVSurfaceMeta.setFrame(0, 0, getFrame().size.width, getFrame().size.height);
        mYUVSurfaceMeta.setResizeMask(RESIZE_MASK_FIXED_WIDTH | RESIZE_MASK_FIXED_HEIGHT);
        addSubMeta(mYUVSurfaceMeta);

        // talk image meta
        float imageHeight = Utility.dip2px(10);
        float imageWidth = imageHeight;

        float talkSignalRight = 0;
        float talkSignalTop = 0;

        mTalkImageMeta = new GLImageSurfaceMeta();
        // Provisional position only; relayoutSubMeta resizes the icons and packs them right to
        // left.
        mTalkImageMeta.setFrame(getFrame().size.width - imageWidth - talkSignalRight,
                                Utility.dip2px(5) + talkSignalTop, imageWidth, imageHeight);
        mTalkImageMeta.setResizeMask(RESIZE_MASK_FIXED_LEFT | RESIZE_MASK_FIXED_BOTTOM);
        addSubMeta(mTalkImageMeta);

        mTalkImageMeta.setBitmap(mTalkStateBitmap);
        mTalkImageMeta.setVisible(false);

        // alarm image meta
        imageHeight = Utility.dip2px(10);
        imageWidth = imageHeight;

        float mdSignalRight = 0;
        float mdSignalTop = 0;

        mMDStateImageMeta = new GLImageSurfaceMeta();
        mMDStateImageMeta.setFrame(getFrame().size.width - imageWidth - mdSignalRight, Utility.dip2px(5) + mdSignalTop,
                                   imageWidth, imageHeight);
        mMDStateImageMeta.setResizeMask(RESIZE_MASK_FIXED_LEFT | RESIZE_MASK_FIXED_BOTTOM);
        addSubMeta(mMDStateImageMeta);

        mMDStateImageMeta.setBitmap(mMDStateBitmap);
        mMDStateImageMeta.setVisible(false);

        // record icon
        imageHeight = Utility.dip2px(10);
        // The record icon keeps its bitmap's aspect ratio, e.g. a 30x10 bitmap gives width 3 ×
        // height.
        float widthRatio = (float) mRecordBitmap.getWidth() / mRecordBitmap.getHeight();
        imageWidth = imageHeight * widthRatio;

        float recordSignalRight = 0;
        float recordSignalTop = 0;

        mRecordSignalMeta = new GLImageSurfaceMeta();
        mRecordSignalMeta.setFrame(getFrame().size.width - imageWidth - recordSignalRight,
                                   Utility.dip2px(5) + recordSignalTop, imageWidth, imageHeight);
        mRecordSignalMeta
                .setResizeMask(RESIZE_MASK_FIXED_LEFT | RESIZE_MASK_FIXED_BOTTOM);
        addSubMeta(mRecordSignalMeta);

        mRecordSignalMeta.setBitmap(mRecordBitmap);
        mRecordSignalMeta.setVisible(false);

        // reconnect button image meta
        // reconnect button is center of the player cell
        imageHeight = Utility.dip2px(40);
        imageWidth = imageHeight;

        mReconnectMeta = new GLImageSurfaceMeta(true);
        mReconnectMeta.setFrame((getFrame().size.width - imageWidth) / 2, (getFrame().size.height - imageHeight) / 2,
                                imageWidth, imageHeight);
        mReconnectMeta.setResizeMask(RESIZE_MASK_FIXED_LEFT | RESIZE_MASK_FIXED_RIGHT
                | RESIZE_MASK_FIXED_TOP | RESIZE_MASK_FIXED_BOTTOM);
        mReconnectMeta.setBitmap(mReconnectBitmap1, mReconnectBitmap2);
        addSubMeta(mReconnectMeta);

        // video lost image meta
        // video lost image is center of the player cell
        imageHeight = Utility.dip2px(60);
        imageWidth = imageHeight;

        mVideoLostMeta = new GLImageSurfaceMeta();
        mVideoLostMeta.setFrame((getFrame().size.width - imageWidth) / 2, (getFrame().size.height - imageHeight) / 2,
                                imageWidth, imageHeight);
        mVideoLostMeta.setResizeMask(RESIZE_MASK_FIXED_LEFT | RESIZE_MASK_FIXED_RIGHT
                | RESIZE_MASK_FIXED_TOP | RESIZE_MASK_FIXED_BOTTOM);
        addSubMeta(mVideoLostMeta);

        mVideoLostMeta.setBitmap(mVideoLostBitmap);
        mVideoLostMeta.setVisible(false);

        // process bolder
        // selection bolder meta
        mSelectionMeta = new GLLineRectMeta();
        // Inset by 2 px on each side, so the border sits inside the cell edges.
        mSelectionMeta.setFrame(2, 2, getFrame().size.width - 2 - 2, getFrame().size.height - 2 - 2);
        mSelectionMeta.setResizeMask(RESIZE_MASK_FIXED_WIDTH | RESIZE_MASK_FIXED_HEIGHT);
        addSubMeta(mSelectionMeta);

        // selection bolder color
        red = 68;
        green = 68;
        blue = 68;

        mSelectionMeta.setRectColor((float) red / 255, (float) green / 255, (float) blue / 255);

        // process progressbar
        // progress background meta
        mProgressBackgroundMeta = new GLColorRectMeta();
        // Black at 30% alpha dims the video behind the progress spinner.
        mProgressBackgroundMeta.setRectColor(0, 0, 0, 0.3f);
        mProgressBackgroundMeta.setFrame(0, 0, getFrame().size.width, getFrame().size.height);
        mProgressBackgroundMeta.setResizeMask(RESIZE_MASK_FIXED_WIDTH | RESIZE_MASK_FIXED_HEIGHT);
        addSubMeta(mProgressBackgroundMeta);
        mProgressBackgroundMeta.setVisible(false);

        // progress bar
        float progressHeight = Utility.dip2px(30);

        // progress bar is center of the player cell
        mProgressbarMeta = new GLProgressMeta();
        mProgressbarMeta.setFrame((getFrame().size.width - progressHeight) / 2,
                                  (getFrame().size.height - progressHeight) / 2, progressHeight, progressHeight);
        mProgressbarMeta.setResizeMask(RESIZE_MASK_FIXED_LEFT | RESIZE_MASK_FIXED_RIGHT
                | RESIZE_MASK_FIXED_TOP | RESIZE_MASK_FIXED_BOTTOM);
        addSubMeta(mProgressbarMeta);
        mProgressbarMeta.setVisible(false);

        // Applies the size-dependent sizes and the right-to-left icon packing.
        relayoutSubMeta();
    }

    private void initListeners() {
        // Both listeners edit the outer mMatrix, so a pan starting after a pinch begins from the
        // zoomed matrix.
        setOnPinchListener(new PinchListener());
        setOnScrollListener(new ScrollListener());
    }

    @Override
    public void setFrame(Frame frame) {
        // Every frame change recomputes the child layout; the fixed-size resize masks alone do not
        // rescale the icons.
        super.setFrame(frame);
        relayoutSubMeta();
    }

    @Override
    public void setFrame(float x, float y, float width, float height) {
        super.setFrame(x, y, width, height);
        relayoutSubMeta();
    }

    /**
     * Sizes depend on cell height, in dp at density 1. Reconnect is height/3 clamped to [30,50],
     * e.g. 240 → 50. Video-lost is height/2 clamped to [40,80]. Icons are height/5 clamped to
     * [10,30].
     */
    private void relayoutSubMeta() {
        float imageWidth, imageHeight;
        // reconnect button is center of the player cell
        // square, sized by the cell height
        imageWidth = getFrame().size.height / 3;
        imageWidth = Math.min(Utility.dip2px(50), imageWidth);
        imageWidth = Math.max(Utility.dip2px(30), imageWidth);
        imageHeight = imageWidth;

        mReconnectMeta.setFrame((getFrame().size.width - imageWidth) / 2, (getFrame().size.height - imageHeight) / 2,
                                imageWidth, imageHeight);

        // video lost image is center of the player cell
        // square, sized by the cell height
        imageWidth = getFrame().size.height / 2;
        imageWidth = Math.min(Utility.dip2px(80), imageWidth);
        imageWidth = Math.max(Utility.dip2px(40), imageWidth);
        imageHeight = imageWidth;

        mVideoLostMeta.setFrame((getFrame().size.width - imageWidth) / 2, (getFrame().size.height - imageHeight) / 2,
                                imageWidth, imageHeight);

        // layout the signal icons from right to left
        float signalPaddingRight = Utility.dip2px(5);
        float signalPaddingTop = Utility.dip2px(5);

        // full the height.
        imageHeight = getFrame().size.height / 5;
        imageHeight = Math.min(Utility.dip2px(30), imageHeight);
        imageHeight = Math.max(Utility.dip2px(10), imageHeight);
        imageWidth = imageHeight;

        // Icons are placed from the right edge: talk first, then record, then alarm. Hidden icons
        // are skipped and take no space. E.g. width 400, icon 20 and padding 5 put talk at x=375
        // and a square record icon at x=355.
        float totalWidthRight = signalPaddingRight;
        // Only visible icons are repositioned, so each visibility setter below calls this method
        // again.
        if (mTalkImageMeta.getIsvisible()) {
            mTalkImageMeta.setFrame(getFrame().size.width - imageWidth - totalWidthRight, signalPaddingTop, imageWidth,
                                    imageHeight);
            totalWidthRight += imageWidth;
        }

        if (mRecordSignalMeta.getIsvisible()) {
            // keep the width/height ratio no changed
            imageWidth = imageHeight * ((float) mRecordBitmap.getWidth() / mRecordBitmap.getHeight());

            mRecordSignalMeta.setFrame(getFrame().size.width - imageWidth - totalWidthRight, signalPaddingTop,
                                       imageWidth, imageHeight);
            totalWidthRight += imageWidth;
        }

        if (mMDStateImageMeta.getIsvisible()) {
            // square icon
            imageWidth = imageHeight;

            mMDStateImageMeta.setFrame(getFrame().size.width - imageWidth - totalWidthRight, signalPaddingTop,
                                       imageWidth, imageHeight);
            totalWidthRight += imageWidth;
        }

    }

    /**
     * change player cell bolder to selected color and size set whether player cell is select or not
     *
     * @param selected TRUE: player cell is selected, FALSE: player cell is not selected
     */
    public void setSelected(boolean selected) {
        // Selected cells get the selection colour and a 5 dp line; unselected cells get the other
        // colour and a 1 px line.
        Context context = GlobalApplication.getInstance().getApplicationContext();
        int borderColor;
        float lineWidth = 1f;
        if (selected) {
            borderColor = context.getResources().getColor(R.color.player_cell_selection_color);
            lineWidth = Utility.dip2px(5);
        } else {
            borderColor = context.getResources().getColor(R.color.player_cell_not_sel_color);
        }

        // split the bolder color into its rgb components
        float blue = (borderColor & 0xff);
        float green = (borderColor & 0xff00) >> 8;
        float red = (borderColor & 0xff0000) >> 16;
        mSelectionMeta.setRectColor((float) red / 255, (float) green / 255, (float) blue / 255.0f);
        mSelectionMeta.setLineWidth(lineWidth);
    }

    /**
     * set surface image data.
     *
     * @param imageData image data
     */
    public void setImageData(YUVFrameData imageData) {
        // A frame replaces the background image, and clearing it marks the background for reload.
        // A null frame blanks the surface and brings the background image back.
        if (null != imageData) {
            mYUVSurfaceMeta.update(imageData.getWidth(), imageData.getHeight(), imageData.getYData(),
                                   imageData.getUVData(), imageData.getYUVType());
            clearBackground();
        } else {
            mYUVSurfaceMeta.clear();
            fillBackground();
        }
    }

    /**
     * The path is stored even when null. A null path drops the bitmap with no reload. Any other
     * path needs a reload only if it differs from the stored one, and repeating the same path
     * clears the flag.
     */
    public void setBackgroundImagePath(String backgroundImagePath) {
        // reload only when the image path changes
        if (null == backgroundImagePath) {
            clearBackground();
            mNeedReloadBackground = false;
        } else {
            mNeedReloadBackground = !backgroundImagePath.equals(mBackgroundImagePath);
        }
        mBackgroundImagePath = backgroundImagePath;
    }

    /**
     * Empty or null path: shows no background image. Otherwise a load starts when a reload is
     * pending or no bitmap is held.
     */
    private void fillBackground() {
        if (null != mBackgroundImagePath && !mBackgroundImagePath.isEmpty()) {
            if (null == mImageLoadingListener) {
                // Created once and reused for every load. Success installs the bitmap,
                // cancellation retries through fillBackground, and failure leaves the background
                // empty.
                mImageLoadingListener = new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mBackgroundMeta.setBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        fillBackground();
                    }

                };
            }

            if (mNeedReloadBackground || !mBackgroundMeta.hasBitmap()) {
                ImageLoader.getInstance().loadImage(mBackgroundImagePath, mImageLoadingListener);
            }
        } else {
            mBackgroundMeta.setBitmap(null);
        }
    }

    private void clearBackground() {
        mBackgroundMeta.setBitmap(null);
        // With a stored path, the next fillBackground reloads the image instead of relying on a
        // bitmap that is gone.
        mNeedReloadBackground = (null != mBackgroundImagePath);
    }

    public boolean isScaled() {
        // Any non-identity matrix counts, including a pure translation.
        return !mMatrix.isIdentity();
    }

    /**
     * recover the playcell endlarge scale
     */
    public void recoverViewScale() {
        // The surface is updated only when the matrix actually changed.
        if (!mMatrix.isIdentity()) {
            // recover the playcell's endlarge status
            mMatrix.reset();
            mYUVSurfaceMeta.setTrasformWithMatrix(mMatrix);
        }
    }

    /**
     * clear the playcell including the background image, the frame buffer of the yuv meta and the endlarge status
     */
    public void clear() {
        // clear the frame buffer
        clearBackground();
        // After this the cell shows neither video nor background until a new frame or a null frame
        // arrives.
        mYUVSurfaceMeta.clear();

        // recover the playcell's endlarge status
        recoverViewScale();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setBackgroundVisiable(boolean visiable) {
        mBackgroundMeta.setVisible(visiable);
    }

    public void setReconnectVisiable(boolean visiable) {
        mReconnectMeta.setVisible(visiable);
    }

    public void setVideoLostVisiable(boolean visiable) {
        mVideoLostMeta.setVisible(visiable);
    }

    /**
     * The dim overlay and the spinner are always shown or hidden together.
     */
    public void setProgressbarVisiable(boolean visiable) {
        mProgressBackgroundMeta.setVisible(visiable);
        mProgressbarMeta.setVisible(visiable);
    }

    public void setYUVSurfaceVisiable(boolean visiable) {
        mYUVSurfaceMeta.setVisible(visiable);
    }

    public void setBolderVisiable(boolean visiable) {
        mSelectionMeta.setVisible(visiable);
    }

    public void updateRecordSignalByRecordStatus(boolean isRecording) {
        // Relayout is needed because the icons to the left shift when this icon appears or
        // disappears.
        mRecordSignalMeta.setVisible(isRecording);
        relayoutSubMeta();
    }

    public void setAlarmImageIsVisible(boolean isVisible) {
        mMDStateImageMeta.setVisible(isVisible);
        relayoutSubMeta();
    }

    public void setTalkingImageIsVisible(boolean isVisible) {
        mTalkImageMeta.setVisible(isVisible);
        relayoutSubMeta();
    }

    /**
     * set the click listener of the reconnect button
     *
     * @param listener click listener
     */
    public void setReconnectClickListener(GLImageSurfaceMeta.OnClickListener listener) {
        mReconnectMeta.setOnClickListener(listener);
    }

    public void setPinchDelegate(IPlayerCellPinchDelegate pinchDelegate) {
        mPinchDelegate = pinchDelegate;
    }

    // keep the scaled image covering the cell; scale is the scale of one dimension
    private void makeMatrixInBounds() {
        // Only MSCALE_X is read, so both axes are assumed to share one scale, as the uniform
        // postScale in onPinch gives. Allowed translation is ±size·(scale−1)/2, e.g. width 400 and
        // scale 2 give xMax 200, so xTrans 250 is pulled back by −50. At scale 1 both limits are
        // 0, which forces any translation to zero.
        mMatrix.getValues(mMatrixValues);
        float scale = mMatrixValues[Matrix.MSCALE_X];
        float xTrans = mMatrixValues[Matrix.MTRANS_X];
        float yTrans = mMatrixValues[Matrix.MTRANS_Y];

        float xMax = getFrame().size.width * (scale - 1) / 2;
        float yMax = getFrame().size.height * (scale - 1) / 2;

        float offsetX = 0;
        float offsetY = 0;
        if (xTrans > xMax) {
            offsetX = xMax - xTrans;
        } else if (xTrans < -xMax) {
            offsetX = -xMax - xTrans;
        }

        if (yTrans > yMax) {
            offsetY = yMax - yTrans;
        } else if (yTrans < -yMax) {
            offsetY = -yMax - yTrans;
        }

        mMatrix.postTranslate(offsetX, offsetY);
    }

}
