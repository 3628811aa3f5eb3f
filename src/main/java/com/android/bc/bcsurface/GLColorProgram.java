/*
 * Draws the meta's frame in one colour with a GL ES 2.0 program: the vertex shader passes
 * clip-space positions through, and the fragment shader outputs uColor. programDraw fills
 * mVertices with one rect covering the frame, or with four rects forming a border when a positive
 * line width is set. It then draws each rect as a four-vertex triangle strip with alpha blending.
 * Colour and width may be set from other threads under the same lock that programDraw holds.
 */
package com.android.bc.bcsurface;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Solid colour program: fills the meta frame, or only its border when a line width is set.
 */
class GLColorProgram extends GLProgram {
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "void main() {\n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform vec4 uColor;\n" +
            "void main() {\n" +
            "    gl_FragColor = uColor;\n" +
            "}\n";

    /**
     * GL locations, -1 until onPrepared looks them up after the program links.
     */
    private int mPositionHandle = -1;
    private int mColorHandle = -1;

    /**
     * RGBA in 0..1; the default is opaque black.
     */
    private float[] mColor = new float[]{0, 0, 0, 1};
    // 0 fills the frame
    private float mLineWidth = 0;

    // up to 4 rects of 4 vertices
    private FloatBuffer mVertices = newFloatBuffer(4 * 4 * 2);

    public synchronized void setColor(float r, float g, float b, float a) {
        mColor[0] = r;
        mColor[1] = g;
        mColor[2] = b;
        mColor[3] = a;
    }

    public synchronized void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    @Override
    String getVertexShader() {
        return VERTEX_SHADER;
    }

    @Override
    String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    void onPrepared(int program) {
        mPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mColorHandle = GLES20.glGetUniformLocation(program, "uColor");
    }

    @Override
    public synchronized void programDraw() {
        Frame rootFrame = getDelegate().getRootFrame();
        Frame frame = getDelegate().getFrameInRoot();
        float x = frame.origin.x;
        float y = frame.origin.y;
        float w = frame.size.width;
        float h = frame.size.height;

        int rectCount;
        mVertices.clear();
        if (mLineWidth <= 0) {
            putRect(mVertices, rootFrame, x, y, w, h);
            rectCount = 1;
        } else {
            float line = Math.min(mLineWidth, Math.min(w, h) / 2);
            // Top and bottom bars span the full width, while the side bars fit between them, so no
            // corner is drawn twice.
            putRect(mVertices, rootFrame, x, y, w, line);
            putRect(mVertices, rootFrame, x, y + h - line, w, line);
            putRect(mVertices, rootFrame, x, y + line, line, h - 2 * line);
            putRect(mVertices, rootFrame, x + w - line, y + line, line, h - 2 * line);
            rectCount = 4;
        }

        // The order begin, drawStrip, end matters: begin binds the program and the vertex pointer
        // that each drawStrip reads.
        begin(mVertices);
        for (int i = 0; i < rectCount; i++) {
            drawStrip(i, mColor[0], mColor[1], mColor[2], mColor[3]);
        }
        end();
    }

    void begin(FloatBuffer vertices) {
        GLES20.glUseProgram(getProgram());
        GLES20.glEnable(GLES20.GL_BLEND);
        // Classic non-premultiplied blending, so the colour's alpha fades the rect over what lies
        // beneath it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        vertices.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
    }

    // Draws the index-th strip of 4 vertices in one colour
    void drawStrip(int index, float r, float g, float b, float a) {
        GLES20.glUniform4f(mColorHandle, r, g, b, a);
        // Strip i uses vertices 4i to 4i+3, matching the order in which programDraw wrote the
        // rects.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, index * 4, 4);
    }

    void end() {
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }
}
