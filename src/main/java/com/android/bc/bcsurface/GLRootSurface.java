/*
 * Hosts a tree of GLSurfaceMeta nodes on an OpenGL ES 2.0 surface and routes touch input to them.
 * The inner renderer sizes the root meta to the surface and, on each frame, clears to white and
 * draws the whole tree unless content is locked through the counter that lockContent and
 * unlockContent adjust. Touch events go first to a GestureDetector driving SimpleGesture; events
 * the detector leaves unhandled are turned into SimpleGesture.onUp or synthetic onScroll calls.
 * SimpleGesture hit-tests the tree on each press and keeps one tap, one scroll and one pinch
 * target until the gesture ends.
 */
package com.android.bc.bcsurface;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRootSurface extends GLSurfaceView {
    private static final String TAG = GLRootSurface.class.getSimpleName();

    /**
     * Root node that every added meta hangs under; its frame is set to the full surface size in
     * onSurfaceChanged.
     */
    private GLSurfaceMeta mRootMeta;

    /**
     * Threshold in pixels for treating finger movement as a scroll or pinch instead of a tap; the
     * default 10 is replaced in the constructor by the system touch slop.
     */
    private int mMaxDistanceOfClick = 10;

    private GestureDetector mGestureDetector;

    private SimpleGesture mSimpleGesture;

   /**
    * Nesting count of lockContent calls, guarded by this; drawing and render requests are skipped
    * while it is above zero.
    */
   private int mContentLock = 0;


    public GLRootSurface(Context context) {
        this(context, null);
    }

    public GLRootSurface(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come before setRenderer so GLSurfaceView creates an ES 2.0 context for the GLES20
        // calls in the renderer.
        setEGLContextClientVersion(2);
        GLRootRenderer renderer = new GLRootRenderer();
        mGLRenderer = renderer;
        setRenderer(renderer);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Passing true marks this meta as root, so it alone keeps the surface handed to
        // setRootSurface. With getProgramClass returning null no program is created, and the empty
        // draw means drawAll only renders the sub-metas.
        mRootMeta = new GLSurfaceMeta(true) {
            @Override
            public IGLProgram getPropgram() {
                return null;
            }

            @Override
            Class<GLProgram> getProgramClass() {
                return null;
            }

            @Override
            public void draw() {}
        };




        mSimpleGesture = new SimpleGesture();
        mGestureDetector = new GestureDetector(context, mSimpleGesture);
        setOnTouchListener(new OnTouchListener() {
            MotionEvent mDownEvent;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only events the GestureDetector reports as unhandled reach this fallback; the
                // listener returns true in every case so the view keeps receiving the rest of the
                // event stream.
                if (!mGestureDetector.onTouchEvent(event)) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        // The down event is kept so later moves can be reported as a scroll
                        // measured from the press point.
                        mDownEvent = event;
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        mDownEvent = null;
                        // Clearing the stored down first means a move arriving after this up is
                        // measured from itself.
                        mSimpleGesture.onUp(event);
                    } else if ( MotionEvent.ACTION_MOVE == event.getAction()) {
                        MotionEvent from = null;
                        MotionEvent to = event;

                        if (null != mDownEvent) {
                            from = mDownEvent;
                        } else {
                            from = event;
                        }
                        // Distances are passed as 0 because only the two events are used
                        // downstream. With no stored down, from equals to, the measured
                        // single-pointer distance is 0 and no scroll is reported.
                        mSimpleGesture.onScroll(from, to, 0, 0);
                    }
                }
                return true;
            }
        });


        // Touch slop scaled for the display density becomes the tap/drag threshold used in
        // SimpleGesture.onScroll.
        mMaxDistanceOfClick = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private GLRootRenderer mGLRenderer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Frames are drawn only after requestRender, which GLSurfaceMeta.invalidate issues.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void addSubMeta(GLSurfaceMeta meta) {
        mRootMeta.addSubMeta(meta);
    }

    public void removeSubMeta(GLSurfaceMeta meta) {
        mRootMeta.removeSubMeta(meta);
    }

    public void removeAllSubMetas() {
        mRootMeta.removeAllSubMetas();
    }

    public Frame getFrame() {return mRootMeta.getFrame();}
    private void setFrame(Frame frame) {mRootMeta.setFrame(frame);}
    private void setFrame(float x, float y, float w, float h) {mRootMeta.setFrame(x, y, w, h);}

    public GLSurfaceMeta getRootMeta() {return mRootMeta;}

    public void lockContent() {
        synchronized (this) {
            // Calls nest: each lockContent needs a matching unlockContent before drawing resumes.
            mContentLock += 1;
        }
    }

    public void unlockContent() {
        synchronized (this) {
            mContentLock -= 1;
            if (mContentLock < 0) {
                // Extra unlocks are clamped so the count never goes negative and a later lock
                // still takes effect.
                mContentLock = 0;
            }
        }
    }

    public boolean isContentLocked() {
        synchronized (this) {
            return mContentLock > 0;
        }
    }

    /**
     * Holds the targets of the current gesture between GestureDetector callbacks; each target is
     * the meta picked in onDown for one kind of listener and is released with its listener's onUp
     * when the gesture ends.
     */
    private class SimpleGesture extends GestureDetector.SimpleOnGestureListener {
        private final boolean mShowGestureLog;
        private IGLSurfaceMeta mTapTarget;
        private IGLSurfaceMeta mScrollTarget;
        private IGLSurfaceMeta mPinchTarget;
        private boolean mDoubleTapping;
        private SimpleGesture() {
            mShowGestureLog = false;
            mTapTarget = null;
            mScrollTarget = null;
            mPinchTarget = null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // touchTest returns the root first and then each hit sub-meta depth-first, with
            // coordinates made local to each level.
            List<IGLSurfaceMeta> targetMetas = mRootMeta.touchTest(e.getX(), e.getY());
            // A non-null tap target here means the previous press was never closed, as after
            // onSingleTapUp, which keeps the target.
            if (null == mTapTarget) {

                mTapTarget = null;
                mScrollTarget = null;
                mPinchTarget = null;
                // Topmost metas come last in the touch-test list, so search backwards
                for (int i = targetMetas.size() - 1; i >= 0; i--) {
                    IGLSurfaceMeta meta = targetMetas.get(i);
                    IGLSurfaceMeta.IOnTapListener onTapListener = meta.getOnTapListener();
                    IGLSurfaceMeta.IOnScrollListener onScrollListener = meta.getOnScrollListener();
                    IGLSurfaceMeta.IOnPinchListener onPinchListener = meta.getOnPinchListener();

                    // Each kind of target goes to the topmost meta having that listener, so one
                    // press can reach up to three different metas; a scroll listener must also
                    // agree through accept().
                    if (null == mTapTarget && null != onTapListener) {
                        mTapTarget = meta;
                    }

                    if (null == mScrollTarget && null != onScrollListener) {
                        if (onScrollListener.accept()) {
                            mScrollTarget = meta;
                        }
                    }

                    if (null == mPinchTarget && null != onPinchListener) {
                        mPinchTarget = meta;
                    }

                    // Stop once all three are taken; metas further down the list cannot win.
                    if (null != mTapTarget && null != mScrollTarget && null != mPinchTarget) {
                        break;
                    }
                }


                if (null != mTapTarget) {
                    mTapTarget.getOnTapListener().onDown(e);
                }
                if (null != mScrollTarget) {
                    mScrollTarget.getOnScrollListener().onDown(e);
                }
                if (null != mPinchTarget) {
                    mPinchTarget.getOnPinchListener().onDown(e);
                }
            } else {
                // Close the previous gesture on all its targets before handling this press.
                mTapTarget.getOnTapListener().onUp(e);
                mTapTarget = null;
                if (null != mScrollTarget) {
                    mScrollTarget.getOnScrollListener().onUp(e);
                    mScrollTarget = null;
                }
                if (null != mPinchTarget) {
                    mPinchTarget.getOnPinchListener().onUp(e);
                    mPinchTarget = null;
                }
                // When onDoubleTap has just run, this press is left with no targets, so the rest
                // of it reaches no listener; otherwise recurse once, now with mTapTarget null, to
                // pick targets for the new press.
                if (!mDoubleTapping) {
                    return onDown(e);
                }
            }
            // Reset so only the press that directly follows onDoubleTap skips target selection.
            mDoubleTapping = false;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only onUp is sent; the target is kept so onSingleTapConfirmed or the next onDown can
            // still deliver the tap.
            if (null != mTapTarget) {
                mTapTarget.getOnTapListener().onUp(e);
            }
            return true;
        }

        /**
         * Called from the touch listener when the detector leaves ACTION_UP unhandled; ends all
         * three targets, reporting a single tap first.
         */
        public boolean onUp(MotionEvent e) {
            if (null != mTapTarget) {
                mTapTarget.getOnTapListener().onSingleTap(e);
                mTapTarget.getOnTapListener().onUp(e);
                mTapTarget = null;
            }
            if (null != mScrollTarget) {
                mScrollTarget.getOnScrollListener().onUp(e);
                mScrollTarget = null;
            }
            if (null != mPinchTarget) {
                mPinchTarget.getOnPinchListener().onUp(e);
                mPinchTarget = null;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Read by the onDown of the same second press to skip target selection.
            mDoubleTapping = true;
            if (null != mTapTarget) {
                mTapTarget.getOnTapListener().onDoubleTap(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The scroll target is left in place here; only tap and pinch targets are released.
            if (null != mTapTarget) {
                mTapTarget.getOnTapListener().onSingleTap(e);
                mTapTarget.getOnTapListener().onUp(e);
                mTapTarget = null;
            }
            if (null != mPinchTarget) {
                mPinchTarget.getOnPinchListener().onUp(e);
                mPinchTarget = null;
            }
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Two or more pointers are handled as a pinch, judged by the gap between the first two
            // pointers: pointers at (0,0) and (30,40) are 50 apart, which exceeds a slop of 24, so
            // scroll and tap end and the pinch target gets the event; a gap within the slop
            // delivers nothing.
            if (e2.getPointerCount() > 1) {
                float distance = (float)Math.sqrt((e2.getX(0) - e2.getX(1))* (e2.getX(0) - e2.getX(1))
                     + (e2.getY(0) - e2.getY(1)) * (e2.getY(0) - e2.getY(1)));
                if (distance > mMaxDistanceOfClick) {
                    if (null != mScrollTarget) {
                        mScrollTarget.getOnScrollListener().onUp(e2);
                        mScrollTarget = null;
                    }
                    if (null != mTapTarget) {
                        mTapTarget.getOnTapListener().onUp(e2);
                        mTapTarget = null;
                    }

                    if (null != mPinchTarget) {
                        mPinchTarget.getOnPinchListener().onPinch(e1, e2, distanceX, distanceY);
                    }
                }
            } else {
                // One pointer: straight-line distance from the press (e1) to now (e2). Moving from
                // (0,0) to (6,8) is 10, within a slop of 24, so nothing fires; past the slop the
                // tap is cancelled and the scroll target receives the move.
                float distance = (float)Math.sqrt((e2.getX() - e1.getX()) * (e2.getX() - e1.getX())
                     + (e2.getY() - e1.getY()) * (e2.getY() - e1.getY()));
                if (distance > mMaxDistanceOfClick) {
                    if (null != mTapTarget) {
                        mTapTarget.getOnTapListener().onUp(e1);
                        mTapTarget = null;
                    }
                    if (null != mScrollTarget) {
                        mScrollTarget.getOnScrollListener().onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling ends every target, so no tap is reported after it.
            if (null != mTapTarget) {
                mTapTarget.getOnTapListener().onUp(e2);
                mTapTarget = null;
            }
            if (null != mScrollTarget) {
                mScrollTarget.getOnScrollListener().onUp(e2);
                mScrollTarget = null;
            }
            if (null != mPinchTarget) {
                mPinchTarget.getOnPinchListener().onUp(e2);
                mPinchTarget = null;
            }
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            return true;
        }
    }

    private class GLRootRenderer implements Renderer {
        private static final String TAG = "GLFrameRenderer";


        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // White is the background shown wherever no meta draws.
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

            // The root meta stores the surface so every sub-meta can reach it through its parent
            // chain; until this runs getRootSurface returns null and invalidate requests nothing.
            mRootMeta.setRootSurface(GLRootSurface.this);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            // Resizing the root relays the change to sub-metas through their resize masks.
            setFrame(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // While locked the tree is not drawn at all.
            if (!isContentLocked()) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                mRootMeta.drawAll();
                // glFinish blocks until all queued GL commands complete before the frame is handed
                // back.
                GLES20.glFinish();
            }

        }
    }




}
