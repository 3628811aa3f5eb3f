/*
 * Draws a spinner of BAR_COUNT radial bars in the largest square centred in the meta's frame. Each
 * draw posts a delayed invalidate on the root surface, so the meta keeps requesting frames for as
 * long as draw is called. SpinnerProgram rebuilds the bar quads from the delegate's frames on
 * every draw. It picks the head bar from uptime, so the spin speed does not depend on the frame
 * rate, and draws each bar in white with alpha falling off behind the head.
 */
package com.android.bc.bcsurface;

import android.os.SystemClock;

import java.nio.FloatBuffer;

/**
 * An indeterminate spinner: white bars around the centre of the frame, fading behind the head bar,
 * which moves one bar per step while the meta is drawn.
 */
public class GLProgressMeta extends GLSurfaceMeta {
    private static final int BAR_COUNT = 12;
    // one turn per second
    private static final int STEP_MILLIS = 1000 / BAR_COUNT;

    /**
     * One shared instance, so removeCallbacks can find and drop the previous post.
     */
    private final Runnable mInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    Class<GLProgram> getProgramClass() {
        return (Class<GLProgram>) (Class<?>) SpinnerProgram.class;
    }

    @Override
    public void draw() {
        super.draw();

        // keep rendering while visible; drawAll stops calling draw when hidden
        GLRootSurface rootSurface = getRootSurface();
        if (null != rootSurface) {
            // Removing first keeps at most one pending invalidate, even when draw runs several
            // times within a step.
            rootSurface.removeCallbacks(mInvalidateRunnable);
            rootSurface.postDelayed(mInvalidateRunnable, STEP_MILLIS);
        }
    }

    static class SpinnerProgram extends GLColorProgram {
        /**
         * 12 bars times 4 corners times 2 floats gives 96 floats.
         */
        private FloatBuffer mBarVertices = newFloatBuffer(BAR_COUNT * 4 * 2);

        @Override
        public synchronized void programDraw() {
            Frame rootFrame = getDelegate().getRootFrame();
            Frame frame = getDelegate().getFrameInRoot();
            float centerX = frame.origin.x + frame.size.width / 2;
            float centerY = frame.origin.y + frame.size.height / 2;
            // Bars fit inside the shorter side; for a 200x100 frame, outer is 50, inner 22.5 and
            // halfThickness 4.
            float outer = Math.min(frame.size.width, frame.size.height) / 2;
            float inner = outer * 0.45f;
            float halfThickness = outer * 0.08f;

            mBarVertices.clear();
            for (int i = 0; i < BAR_COUNT; i++) {
                // clockwise from 12 o'clock, y down
                double angle = 2 * Math.PI * i / BAR_COUNT;
                float dx = (float) Math.sin(angle);
                float dy = (float) -Math.cos(angle);
                // normal of the bar direction
                float nx = -dy * halfThickness;
                float ny = dx * halfThickness;

                // Four corners per bar in strip order, the inner pair then the outer pair, giving
                // a rectangle from radius inner to radius outer.
                putPoint(rootFrame, centerX + dx * inner - nx, centerY + dy * inner - ny);
                putPoint(rootFrame, centerX + dx * inner + nx, centerY + dy * inner + ny);
                putPoint(rootFrame, centerX + dx * outer - nx, centerY + dy * outer - ny);
                putPoint(rootFrame, centerX + dx * outer + nx, centerY + dy * outer + ny);
            }

            // For example, uptime 1000 ms gives 1000 / 83 = 12, and 12 % 12 makes bar 0 the head.
            int head = (int) ((SystemClock.uptimeMillis() / STEP_MILLIS) % BAR_COUNT);
            begin(mBarVertices);
            for (int i = 0; i < BAR_COUNT; i++) {
                // Number of bars bar i lies behind the head; adding BAR_COUNT keeps the value
                // non-negative before the modulo.
                int behind = (head - i + BAR_COUNT) % BAR_COUNT;
                // Alpha is 1.0 for the head and falls to 1 - 0.85 * 11 / 12, about 0.22, for the
                // bar furthest behind it.
                drawStrip(i, 1, 1, 1, 1.0f - 0.85f * behind / BAR_COUNT);
            }
            end();
        }

        private void putPoint(Frame rootFrame, float x, float y) {
            // Two floats per point, in device coordinates.
            mBarVertices.put(toGLX(rootFrame, x)).put(toGLY(rootFrame, y));
        }
    }
}
