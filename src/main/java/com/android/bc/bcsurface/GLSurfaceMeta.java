/*
 * Builds a tree of drawable OpenGL elements. Each node owns a GL program made from a class its
 * subclass supplies, a frame positioned relative to its parent, and a list of child nodes guarded
 * by a read-write lock. A new frame is passed down to the children, each resized by its own mask,
 * and touch testing and drawing recurse down the tree. The render surface and the Android context
 * come from walking up the parent chain to the node built as root.
 */
package com.android.bc.bcsurface;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class GLSurfaceMeta implements IGLSurfaceMeta, IGLProgram.IDelegate {
    private final static String TAG = GLSurfaceMeta.class.getSimpleName();

    /**
     * Only a root keeps a surface from setRootSurface, and getIsFrameInRoot treats a root as
     * always inside the root frame.
     */
    private boolean mIsRoot = false;
    private boolean mIsPrepared = false;
    private boolean mIsVisible = true;
    private GLRootSurface mRootSurface;
    /**
     * The origin is relative to the super meta: touchTest subtracts it and getFrameInRoot adds the
     * ancestors' origins. The object doubles as the lock for every frame read and write.
     */
    private Frame mFrame = new Frame();
    /**
     * Reused buffer that getFrameInRoot overwrites and returns on each call, so callers must copy
     * it if they keep it.
     */
    private Frame mFrameInRoot = new Frame();

    /**
     * Each flag is a separate bit, so masks combine them with bitwise OR and setFrame tests them
     * with AND.
     */
    public static int RESIZE_MASK_FIXED_LEFT = 1;
    public static int RESIZE_MASK_FIXED_RIGHT = 1 << 1;
    public static int RESIZE_MASK_FIXED_TOP = 1 << 2;
    public static int RESIZE_MASK_FIXED_BOTTOM = 1 << 3;
    public static int RESIZE_MASK_FIXED_WIDTH = 1 << 4;
    public static int RESIZE_MASK_FIXED_HEIGHT = 1 << 5;
    /**
     * With this default (no LEFT, TOP, WIDTH or HEIGHT bit) a parent's setFrame leaves the child's
     * origin and size unchanged.
     */
    private int mResizeMask = RESIZE_MASK_FIXED_RIGHT | RESIZE_MASK_FIXED_BOTTOM;

    private GLSurfaceMeta mSuperMeta = null;
    private List<GLSurfaceMeta> mSubMetas = new ArrayList<GLSurfaceMeta>();
    /**
     * The same list is returned by every touchTest call and cleared at the start of the next one.
     */
    private ArrayList<IGLSurfaceMeta> mTouchTestList = new ArrayList<IGLSurfaceMeta>();

    private ReentrantReadWriteLock mSubMetaReadWriteLock = null;

    private IOnTapListener mOnTapListener = null;

    private IOnScrollListener mOnScrollListener = null;

    private IOnPinchListener mOnPinchListener = null;

    protected GLProgram mProgram = null;

    GLSurfaceMeta() {
        this(false);
    }

    /**
     * getProgramClass runs during this constructor, before subclass fields are initialised, so it
     * must not depend on them. Any exception is printed and leaves mProgram null.
     */
    GLSurfaceMeta(boolean isRoot) {
        mIsRoot = isRoot;
        try {
            Class<GLProgram> cls = this.getProgramClass();
            if (null != cls) {
                mProgram = cls.newInstance();
                mProgram.setDelegate(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSubMetaReadWriteLock = new ReentrantReadWriteLock();
    }

    /**
     * mIsPrepared is set only when a program exists, so a meta without one repeats the walk on
     * every call. Once set, later calls return at once and do not reach sub metas added
     * afterwards.
     */
    public void prepare() {
        if (!mIsPrepared) {
            IGLProgram program = this.getPropgram();
            if (null != program) {
                program.prepare();
                mIsPrepared = true;
            }

            mSubMetaReadWriteLock.readLock().lock();
            for (GLSurfaceMeta subMeta : mSubMetas) {
                subMeta.prepare();
            }
            mSubMetaReadWriteLock.readLock().unlock();
        }
    }

    abstract Class<GLProgram> getProgramClass();

    private void setSuperMeta(GLSurfaceMeta meta) {

        mSuperMeta = meta;
    }

    public GLSurfaceMeta getSuperMeta() {
        return mSuperMeta;
    }

    public List<GLSurfaceMeta> getSubMetas() {
        return mSubMetas;
    }

    public ReentrantReadWriteLock getSubMetaReadWriteLock() {
        return mSubMetaReadWriteLock;
    }

    /**
     * A meta already in this list is ignored. Any other meta is first detached from its old
     * parent, so it sits in at most one sub list.
     */
    public void addSubMeta(GLSurfaceMeta meta) {
        if (null == meta) return;
        mSubMetaReadWriteLock.readLock().lock();
        if (mSubMetas.contains(meta)) {
            mSubMetaReadWriteLock.readLock().unlock();
            return;
        } else {
                mSubMetaReadWriteLock.readLock().unlock();
        }

        if (null != meta.getSuperMeta()) {
            meta.removeFromSuper();
        }

        mSubMetaReadWriteLock.writeLock().lock();
        mSubMetas.add(meta);
        mSubMetaReadWriteLock.writeLock().unlock();


        // The parent link is set only after the list insert, and outside the lock.
        meta.setSuperMeta(this);

        synchronized (mFrame) {
            Frame frame = meta.getFrame();
            meta.setFrame(frame.origin.x, frame.origin.y, frame.size.width, frame.size.height);
        }
    }

    /**
     * Same operation as addSubMeta, called from the child with the parent as argument.
     */
    public void addToSuper(GLSurfaceMeta meta) {
        if (null != meta) {
            meta.addSubMeta(this);
        }
    }

    /**
     * Does nothing unless this meta is the given meta's current parent.
     */
    public void removeSubMeta(GLSurfaceMeta meta) {
        if (null != meta && this.equals(meta.getSuperMeta())) {
            mSubMetaReadWriteLock.readLock().lock();
            if (!mSubMetas.contains(meta)) {
                mSubMetaReadWriteLock.readLock().unlock();
                return;
            } else {
                mSubMetaReadWriteLock.readLock().unlock();
            }

            mSubMetaReadWriteLock.writeLock().lock();
            mSubMetas.remove(meta);
            mSubMetaReadWriteLock.writeLock().unlock();

            meta.setSuperMeta(null);
        }
    }

    /**
     * Runs under the write lock, so no draw, layout or touch walk sees the list part-way through
     * being cleared.
     */
    public void removeAllSubMetas() {
        mSubMetaReadWriteLock.writeLock().lock();
        for (GLSurfaceMeta subMeta : mSubMetas) {
            subMeta.setSuperMeta(null);
        }
        mSubMetas.clear();
        mSubMetaReadWriteLock.writeLock().unlock();
    }

    public void removeFromSuper() {
        if (null != mSuperMeta) {
            mSuperMeta.removeSubMeta(this);
        }
    }

    public void setRootSurface(GLRootSurface surfaceView) {
        if (mIsRoot) {
            mRootSurface = surfaceView;
        }
    }

    public int getResizeMask() {return mResizeMask;}
    public void setResizeMask(int mask) {mResizeMask = mask;}

    @Override
    public IGLProgram getPropgram() {
        return mProgram;
    }

    @Override
    public Context getContext() {
        GLRootSurface rootSurface = getRootSurface();
        if (null == rootSurface) {
            return null;
        }

        return rootSurface.getContext();

    }

    @Override
    public GLRootSurface getRootSurface() {
        // Returns null when the chain ends at a non-root meta or the root has no surface set.
        return mIsRoot ? mRootSurface : (null != mSuperMeta ?  mSuperMeta.getRootSurface() : null);
    }

    @Override
    public Frame getFrame() {
        // Returns the live frame, not a copy, so changing it directly skips the child layout that
        // setFrame performs.
        synchronized (mFrame) {
            return mFrame;
        }
    }

    @Override
    public void setFrame(Frame frame) {

        setFrame(frame.origin.x, frame.origin.y, frame.size.width, frame.size.height);
    }

    /**
     * The scales divide by the old size, so an old width or height of 0 makes them infinite or
     * NaN.
     */
    @Override
    public void setFrame(float x, float y, float w, float h) {
        float dx = 0;
        float dy = 0;
        float dw = 0;
        float dh = 0;

        float wScale= 0;
        float hScale= 0;
        synchronized (mFrame) {
            dx = x - mFrame.origin.x;
            dy = y - mFrame.origin.y;
            dw = w - mFrame.size.width;
            dh = h - mFrame.size.height;
            wScale = w / mFrame.size.width;
            hScale = h / mFrame.size.height;

            // An unchanged frame returns here, which also ends the recursion into children.
            if (0 == dx && 0 == dy && 0 == dw && 0 == dh) {
                return;
            }

            mFrame.set(x, y, w, h);
        }

        // Lay out sub metas according to each one's resize mask
        mSubMetaReadWriteLock.readLock().lock();
        for (GLSurfaceMeta meta : mSubMetas) {
            float metaX = 0;
            float metaY = 0;
            float metaW = 0;
            float metaH = 0;
            Frame metaFrame = meta.getFrame();
            if (null != metaFrame) {
                int resizeMask = meta.getResizeMask();
                metaX = metaFrame.origin.x;
                metaY = metaFrame.origin.y;
                metaW = metaFrame.size.width;
                metaH = metaFrame.size.height;

                // Example: parent width goes from 100 to 200 (dw 100, wScale 2) and the child has
                // x 10. With LEFT|WIDTH x becomes 20, with LEFT alone 110, and with LEFT|RIGHT 60.
                if ((RESIZE_MASK_FIXED_LEFT & resizeMask) > 0) {
                    if ((RESIZE_MASK_FIXED_WIDTH & resizeMask) > 0) {
                        metaX = metaX * wScale;
                    } else {
                        metaX = metaX + ((RESIZE_MASK_FIXED_RIGHT & resizeMask) > 0 ? dw / 2.0f : dw);
                    }
                }

                if ((RESIZE_MASK_FIXED_TOP & resizeMask) > 0) {
                    if ((RESIZE_MASK_FIXED_HEIGHT & resizeMask) > 0) {
                        metaY = metaY * hScale;
                    } else {
                        metaY = metaY + ((RESIZE_MASK_FIXED_BOTTOM & resizeMask) > 0 ? dh / 2.0f : dh);
                    }
                }

                // For the same example with child width 20: LEFT|RIGHT|WIDTH gives 40, LEFT|WIDTH
                // gives 20+100+10-20 = 110, RIGHT|WIDTH gives 40, and WIDTH alone gives 120. In
                // the LEFT|WIDTH case the right margin stays 70.
                if ((RESIZE_MASK_FIXED_WIDTH & resizeMask) > 0) {
                    if ((RESIZE_MASK_FIXED_LEFT & resizeMask) > 0 && (RESIZE_MASK_FIXED_RIGHT & resizeMask) > 0) {
                        metaW = metaW * wScale;
                    } else if ((RESIZE_MASK_FIXED_LEFT & resizeMask) > 0) {
                        metaW = metaW + dw;
                        metaW = metaW + metaFrame.origin.x - metaX;
                    } else if (( RESIZE_MASK_FIXED_RIGHT & resizeMask) > 0) {
                        metaW = metaW * wScale;
                        metaW = metaW + metaX - metaFrame.origin.x;
                    } else {
                        metaW = metaW + dw;
                    }
                }

                // Heights follow the same rules as widths, with TOP, BOTTOM, HEIGHT, dh and
                // hScale.
                if ((RESIZE_MASK_FIXED_HEIGHT & resizeMask) > 0) {
                    if ((RESIZE_MASK_FIXED_TOP & resizeMask) > 0 && (RESIZE_MASK_FIXED_BOTTOM & resizeMask) > 0) {
                        metaH = metaH * hScale;
                    } else if ((RESIZE_MASK_FIXED_TOP & resizeMask) > 0) {
                        metaH = metaH + dh;
                        metaH = metaH + metaFrame.origin.y - metaY;
                    } else if (( RESIZE_MASK_FIXED_BOTTOM & resizeMask) > 0) {
                        metaH = metaH * hScale;
                        metaH = metaH + metaY - metaFrame.origin.y;
                    } else {
                        metaH = metaH + dh;
                    }
                }

                // The child's setFrame lays out its own children in turn, while this meta's read
                // lock is still held.
                meta.setFrame(metaX, metaY, metaW, metaH);
            }
        }
        mSubMetaReadWriteLock.readLock().unlock();

    }

    @Override
    public List<IGLSurfaceMeta> touchTest(float x, float y) {
        mTouchTestList.clear();
        // Copies the frame so the lock on it is not held during the recursion.
        Frame frame = new Frame();
        synchronized (mFrame) {
            frame.set(mFrame);
        }
        if (getIsvisible() && frame.contain(x, y)) {
            mTouchTestList.add(this);
            mSubMetaReadWriteLock.readLock().lock();
            for (GLSurfaceMeta subMeta : mSubMetas) {
                mTouchTestList.addAll(subMeta.touchTest(x - frame.origin.x, y - frame.origin.y));
            }
            mSubMetaReadWriteLock.readLock().unlock();
        }

        return mTouchTestList;
    }

    @Override
    public void setOnTapListener(IOnTapListener listener) {
        mOnTapListener = listener;
    }

    @Override
    public IOnTapListener getOnTapListener() {
        return mOnTapListener;
    }

    @Override
    public void setOnScrollListener(IOnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public IOnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }


    @Override
    public IOnPinchListener getOnPinchListener() {
        return mOnPinchListener;
    }

    @Override
    public void setOnPinchListener(IOnPinchListener onPinchListener) {
        this.mOnPinchListener = onPinchListener;
    }

    @Override
    public boolean getIsvisible() {
        return mIsVisible;
    }

    /**
     * invalidate checks only whether this meta overlaps the root, so hiding a meta still asks for
     * a re-render.
     */
    @Override
    public void setVisible(boolean visible) {
        mIsVisible = visible;
        invalidate();
    }

    /**
     * Example: a parent at (10,20) in the root and a child with origin (5,5) gives (15,25). The
     * size is not changed.
     */
    @Override
    public Frame getFrameInRoot() {
        synchronized (mFrame) {
            mFrameInRoot.set(mFrame);
        }
        if (null != mSuperMeta) {
            Frame superFrame = mSuperMeta.getFrameInRoot();
            mFrameInRoot.set(mFrameInRoot.origin.x + superFrame.origin.x,
                    mFrameInRoot.origin.y + superFrame.origin.y,
                    mFrameInRoot.size.width, mFrameInRoot.size.height);
        }
        return mFrameInRoot;
    }

    @Override
    public Frame getRootFrame() {
        if (null != mSuperMeta) {
            return mSuperMeta.getRootFrame();
        }
        synchronized (mFrame) {
            return mFrame;
        }
    }

    /**
     * A render is requested only when this meta overlaps the root, a root surface exists and its
     * content is not locked.
     */
    @Override
    public void invalidate() {
        if (this.getIsFrameInRoot()) {
            GLRootSurface surfaceView = this.getRootSurface();
            if (null != surfaceView) {
                if (!surfaceView.isContentLocked()) {
                    surfaceView.requestRender();
                }
            }
        }
    }

    /**
     * A hidden or off-root meta skips its whole subtree. Otherwise the parent draws before its
     * children.
     */
    @Override
    public void drawAll() {
        if (mIsVisible && this.getIsFrameInRoot()) {
            draw();
            mSubMetaReadWriteLock.readLock().lock();
            for (IGLSurfaceMeta subMeta : mSubMetas) {
                subMeta.drawAll();
            }
            mSubMetaReadWriteLock.readLock().unlock();
        }
    }

    /**
     * program.prepare runs on every draw. Drawing itself needs a root surface and a prepared
     * program.
     */
    @Override
    public void draw() {
        GLSurfaceView surfaceView = this.getRootSurface();
        IGLProgram program = this.getPropgram();
        program.prepare();
        if (null != surfaceView &&  null != mProgram
                && mProgram.isPrepared()) {
            program.programDraw();
        }
    }

    // True if this meta overlaps the root frame
    private boolean getIsFrameInRoot() {
        boolean result = false;
        Frame frameInRoot = this.getFrameInRoot();
        Frame rootFrame = this.getRootFrame();
        // Touching edges count as overlap. With a root of (0,0,100,100), a meta at x 100 and width
        // 10 passes.
        result = null != rootFrame && null != frameInRoot &&
            (mIsRoot || (frameInRoot.origin.x <= rootFrame.origin.x + rootFrame.size.width
                    && frameInRoot.origin.x + frameInRoot.size.width >= rootFrame.origin.x
                    && frameInRoot.origin.y <= rootFrame.origin.y + rootFrame.size.height
                    && frameInRoot.origin.y + frameInRoot.size.height >= rootFrame.origin.y));
        return result;
    }
}
