/*
 * Contract for a drawable element of the GL root surface: its frame in its own and root
 * coordinates, visibility, a hit test returning the metas found at a point, one listener slot for
 * each kind of gesture, and drawing split into invalidate, drawAll and draw. The program behind it
 * is reached through getPropgram.
 */
package com.android.bc.bcsurface;

import android.content.Context;
import android.view.MotionEvent;

import java.util.List;

/**
 * A node of the GL scene: frame, visibility, touch listeners and drawing.
 */
public interface IGLSurfaceMeta {

    IGLProgram getPropgram();

    Context getContext();

    GLRootSurface getRootSurface();

    Frame getFrame();

    void setFrame(Frame frame);

    void setFrame(float x, float y, float w, float h);

    List<IGLSurfaceMeta> touchTest(float x, float y);

    void setOnTapListener(IOnTapListener listener);

    IOnTapListener getOnTapListener();

    void setOnScrollListener(IOnScrollListener listener);

    IOnScrollListener getOnScrollListener();

    void setOnPinchListener(IOnPinchListener listener);

    IOnPinchListener getOnPinchListener();

    boolean getIsvisible();

    void setVisible(boolean visible);

    Frame getFrameInRoot();

    Frame getRootFrame();

    void invalidate();

    void drawAll();

    void draw();

    interface IOnTapListener {
        void onDown(MotionEvent e);

        void onSingleTap(MotionEvent e);

        void onDoubleTap(MotionEvent e);

        void onUp(MotionEvent e);
    }

    interface IOnScrollListener {
        boolean accept();

        void onDown(MotionEvent e);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onUp(MotionEvent e);
    }

    interface IOnPinchListener {
        void onDown(MotionEvent e);

        /**
         * The scale arrives as separate factors for each axis.
         */
        void onPinch(MotionEvent e1, MotionEvent e2, float scaleX, float scaleY);

        void onUp(MotionEvent e);
    }
}
