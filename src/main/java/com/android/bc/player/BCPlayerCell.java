/*
 * A GL player cell that relays its single and double taps, taps on its reconnect view, and pinch
 * gestures to a TouchDelegate, passing itself so one delegate can serve many cells. The
 * constructor registers all three listeners; the delegate is attached later through
 * setTouchDelegate, and each callback is dropped while it is null. updateShowViewByStatus records
 * a CELL_STATUS and switches the background, reconnect, progress, YUV surface and video-lost views
 * to match. The pinch gate reads that stored status.
 */
package com.android.bc.player;

import android.view.MotionEvent;

import com.android.bc.bcsurface.BCGLPlayerCell;
import com.android.bc.bcsurface.GLImageSurfaceMeta;
import com.android.bc.bcsurface.IGLSurfaceMeta;
import com.android.bc.player.PLAYER_DEF.CELL_STATUS;

/**
 * A player cell that forwards its touch events to a TouchDelegate
 */
public class BCPlayerCell extends BCGLPlayerCell {
    //------------------------------------------------
    //Constants
    //------------------------------------------------
    private static final String TAG = "BaseFrameLayout";
    //------------------------------------------------
    // member variables
    //------------------------------------------------
    protected TouchDelegate mTouchDelegate;
    /**
     * Starts at NONE, so electronic zoom-in is refused until updateShowViewByStatus records
     * OPEN_SUCCEED.
     */
    protected CELL_STATUS mStatus = CELL_STATUS.NONE;

    //------------------------------------------------
    //Constructor
    //------------------------------------------------
    public BCPlayerCell() {
        super();
        setListener();
    }

    public void setListener() {
        // onDown and onUp are left empty; only completed single and double taps reach the
        // delegate.
        setOnTapListener(new IGLSurfaceMeta.IOnTapListener() {
            @Override
            public void onDown(MotionEvent e) {
            }

            @Override
            public void onSingleTap(MotionEvent e) {
                if (null != mTouchDelegate)
                    mTouchDelegate.playerCellDidSingleClick(BCPlayerCell.this);
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                if (null != mTouchDelegate)
                    mTouchDelegate.playerCellDidDoubleClick(BCPlayerCell.this);
            }

            @Override
            public void onUp(MotionEvent e) {
            }
        });

        // Only a single tap on the reconnect view is forwarded; a double tap there is ignored.
        setReconnectClickListener(new GLImageSurfaceMeta.OnClickListener() {
            @Override
            public void onSingleTap() {
                if (null != mTouchDelegate)
                    mTouchDelegate.playerCellReconnectViewClick(BCPlayerCell.this);
            }

            @Override
            public void onDoubleTap() {
            }
        });

        setPinchDelegate(new IPlayerCellPinchDelegate() {
            @Override
            public boolean acceptElectronicZoomIn() {
                // Zoom-in is accepted only when the cell has opened successfully and a delegate
                // exists and agrees; otherwise this returns false.
                boolean isAccept = false;

                if ((CELL_STATUS.OPEN_SUCCEED == getStatus()) && null != mTouchDelegate) {
                    isAccept = mTouchDelegate.playerCellAcceptElectronicZoomIn(BCPlayerCell.this);
                }

                return isAccept;
            }

            @Override
            public void playerCellPinchZoomIn() {
                if (null != mTouchDelegate)
                    mTouchDelegate.playerCellPinchZoomIn();
            }

            @Override
            public void playerCellPinchZoomOut() {
                if (null != mTouchDelegate)
                    mTouchDelegate.playerCellPinchZoomOut();
            }
        });
    }

    public void updateShowViewByStatus(CELL_STATUS status) {
        // Stored before the views switch, so getStatus and the pinch gate see the new status at
        // once.
        mStatus = status;

        // NONE and OPEN_SUCCEED show only the video surface. OPENING adds the background and
        // progress bar, and VIDEO_LOST hides the surface behind the video-lost view. Any other
        // status shows the background and the tappable reconnect view. Every status except NONE
        // and OPEN_SUCCEED calls recoverViewScale first.
        switch (status) {
            case NONE:
            case OPEN_SUCCEED:
                setBackgroundVisiable(false);
                setReconnectVisiable(false);
                setProgressbarVisiable(false);
                setYUVSurfaceVisiable(true);
                setVideoLostVisiable(false);
                break;
            case OPENING:
                recoverViewScale();
                setBackgroundVisiable(true);
                setReconnectVisiable(false);
                setProgressbarVisiable(true);
                setYUVSurfaceVisiable(true);
                setVideoLostVisiable(false);
                break;
            case VIDEO_LOST:
                recoverViewScale();
                setBackgroundVisiable(false);
                setReconnectVisiable(false);
                setProgressbarVisiable(false);
                setYUVSurfaceVisiable(false);
                setVideoLostVisiable(true);
                break;
            default:
                recoverViewScale();
                setBackgroundVisiable(true);
                recoverViewScale();
                setReconnectVisiable(true);
                setProgressbarVisiable(false);
                setYUVSurfaceVisiable(true);
                setVideoLostVisiable(false);
                break;
        }
    }

    public CELL_STATUS getStatus() {
        return mStatus;
    }

    public void setTouchDelegate(TouchDelegate delegate) {
        mTouchDelegate = delegate;
    }

    //------------------------------------------------
    //Delegate
    //------------------------------------------------

    public interface TouchDelegate {
        void playerCellDidSingleClick(BCPlayerCell cell);

        void playerCellDidDoubleClick(BCPlayerCell cell);

        void playerCellReconnectViewClick(BCPlayerCell cell);

        boolean playerCellAcceptElectronicZoomIn(BCPlayerCell cell);

        void playerCellPinchZoomIn();

        void playerCellPinchZoomOut();
    }
}//end of class BCPlayerCell
