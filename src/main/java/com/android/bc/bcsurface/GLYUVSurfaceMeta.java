/*
 * Shows a two-plane YUV frame. The Y plane goes into a luminance texture and the interleaved
 * chroma plane into a half-size luminance-alpha texture, and the shader converts to RGB per
 * fragment. The meta's public methods pass frame bytes, clearing and an inverted transform to its
 * YUVProgram, then invalidate so the next draw uses them. Under its own lock, the program copies
 * incoming planes into its own buffers and uploads the textures only when a new frame has arrived
 * or the program was rebuilt. It then draws one quad over the frame, taking texture coordinates
 * from the corners mapped back through the inverse transform.
 */
package com.android.bc.bcsurface;

import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * A video frame (NV12, see YUVFrameData) converted to RGB by the shader and stretched over the frame.
 * The transform matrix (zoom and pan, in pixels around the frame centre) moves the picture inside the frame.
 */
public class GLYUVSurfaceMeta extends GLSurfaceMeta {

    @Override
    @SuppressWarnings("unchecked")
    Class<GLProgram> getProgramClass() {
        return (Class<GLProgram>) (Class<?>) YUVProgram.class;
    }

    public void update(int width, int height, byte[] yData, byte[] uvData, int yuvType) {
        ((YUVProgram) mProgram).setFrameData(width, height, yData, uvData);
        invalidate();
    }

    public void clear() {
        ((YUVProgram) mProgram).clearFrameData();
        invalidate();
    }

    public void setTrasformWithMatrix(Matrix matrix) {
        // Inverted here so the program can map each displayed corner back into the picture; a
        // scale of 2 becomes 0.5, so the corners sample the central half of the picture and show
        // it enlarged twice.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] values = new float[9];
        // Nine values, row by row; putTexCoord uses the first two rows, with the translation in
        // slots 2 and 5.
        inverse.getValues(values);
        ((YUVProgram) mProgram).setInverseTransform(values);
        invalidate();
    }

    static class YUVProgram extends GLProgram {
        /**
         * Positions arrive already in device coordinates from putRect, so the vertex shader passes
         * them straight through.
         */
        private static final String VERTEX_SHADER =
                "attribute vec2 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "    gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
                "    vTexCoord = aTexCoord;\n" +
                "}\n";

        // BT.601 limited range, the same conversion as YUVFrameData.getBitmap()
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform sampler2D uYTexture;\n" +
                "uniform sampler2D uUVTexture;\n" +
                "void main() {\n" +
                "    float y = 1.164 * (texture2D(uYTexture, vTexCoord).r - 0.0627);\n" +
                "    vec4 uv = texture2D(uUVTexture, vTexCoord);\n" +
                "    float u = uv.r - 0.502;\n" +
                "    float v = uv.a - 0.502;\n" +
                "    gl_FragColor = vec4(y + 1.598 * v, y - 0.391 * u - 0.813 * v, y + 2.016 * u, 1.0);\n" +
                "}\n";

        private int mPositionHandle = -1;
        private int mTexCoordHandle = -1;
        private int mYTextureHandle = -1;
        private int mUVTextureHandle = -1;
        /**
         * Slot 0 holds the Y plane (texture unit 0), slot 1 the chroma plane (texture unit 1).
         */
        private int[] mTextures = new int[2];

        private int mWidth = 0;
        private int mHeight = 0;
        private byte[] mYData = null;
        private byte[] mUVData = null;
        // the frame must be uploaded to the textures before the next draw
        private boolean mIsFrameChanged = false;

        // inverse of the transform matrix: maps the displayed point back to the picture point
        private float[] mInverseTransform = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};

        private FloatBuffer mVertices = newFloatBuffer(4 * 2);
        private FloatBuffer mTexCoords = newFloatBuffer(4 * 2);

        public synchronized void setFrameData(int width, int height, byte[] yData, byte[] uvData) {
            // Chroma is half the width and half the height, each rounded up, with 2 bytes per
            // pair; a 5x3 frame gives 3 * 2 * 2 = 12 bytes.
            int uvSize = ((width + 1) / 2) * ((height + 1) / 2) * 2;
            // Buffers are reallocated only for the first frame, after a clear, or when the size
            // changes; otherwise they are reused.
            if (null == mYData || width != mWidth || height != mHeight) {
                mWidth = width;
                mHeight = height;
                mYData = new byte[width * height];
                mUVData = new byte[uvSize];
            }
            // Copies at most the buffer size; a shorter input leaves the rest of the buffer as it
            // was from the previous frame.
            System.arraycopy(yData, 0, mYData, 0, Math.min(yData.length, mYData.length));
            System.arraycopy(uvData, 0, mUVData, 0, Math.min(uvData.length, mUVData.length));
            mIsFrameChanged = true;
        }

        public synchronized void clearFrameData() {
            // With the Y plane null, programDraw draws nothing, and the next setFrameData
            // reallocates both buffers.
            mYData = null;
            mUVData = null;
        }

        public synchronized void setInverseTransform(float[] values) {
            // The array is kept as given; setTrasformWithMatrix builds a new one on each call.
            mInverseTransform = values;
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
        synchronized void onPrepared(int program) {
            mPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            mTexCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
            mYTextureHandle = GLES20.glGetUniformLocation(program, "uYTexture");
            mUVTextureHandle = GLES20.glGetUniformLocation(program, "uUVTexture");

            genLinearTextures(mTextures);
            // Textures in a new context start empty, so the frame already held must be uploaded
            // again on the next draw.
            mIsFrameChanged = true;
        }

        @Override
        public synchronized void programDraw() {
            // Nothing is drawn until a frame has arrived, or after a clear.
            if (null == mYData) {
                return;
            }
            Frame rootFrame = getDelegate().getRootFrame();
            Frame frame = getDelegate().getFrameInRoot();

            GLES20.glUseProgram(getProgram());
            // Blending is off, so the opaque picture replaces whatever lies beneath it.
            GLES20.glDisable(GLES20.GL_BLEND);
            // Rows are tightly packed and their width need not be a multiple of 4 (a 5-pixel-wide
            // Y plane, for example), which the default 4-byte alignment would misread.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
            if (mIsFrameChanged) {
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mWidth, mHeight, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mYData));
            }
            GLES20.glUniform1i(mYTextureHandle, 0);

            // U in the luminance channel, V in the alpha channel
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[1]);
            // Each chroma texel is 2 bytes: the first goes into luminance (read as .r, U) and the
            // second into alpha (read as .a, V), as the shader expects.
            if (mIsFrameChanged) {
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, (mWidth + 1) / 2,
                        (mHeight + 1) / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE,
                        ByteBuffer.wrap(mUVData));
            }
            GLES20.glUniform1i(mUVTextureHandle, 1);
            // Leaves texture unit 0 active for whatever draws next.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Cleared only after both planes have been uploaded.
            mIsFrameChanged = false;

            float w = frame.size.width;
            float h = frame.size.height;
            mVertices.clear();
            putRect(mVertices, rootFrame, frame.origin.x, frame.origin.y, w, h);
            // put advanced the position, so rewind it to let GL read from the first vertex.
            mVertices.position(0);

            // corners around the centre in the putRect order, mapped back into the picture
            mTexCoords.clear();
            // Corner offsets from the frame centre, in the same order as putRect, so each texture
            // coordinate pairs with its vertex.
            putTexCoord(-w / 2, -h / 2, w, h);
            putTexCoord(-w / 2, h / 2, w, h);
            putTexCoord(w / 2, -h / 2, w, h);
            putTexCoord(w / 2, h / 2, w, h);
            mTexCoords.position(0);

            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertices);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
            GLES20.glEnableVertexAttribArray(mTexCoordHandle);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            // Disabled after the draw, so another program's draw does not read these arrays.
            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        }

        private void putTexCoord(float x, float y, float w, float h) {
            float[] m = mInverseTransform;
            // With the identity, corner (-w/2, -h/2) maps to itself; with an inverse scale of 0.5
            // it maps to (-w/4, -h/4).
            float pictureX = m[0] * x + m[1] * y + m[2];
            float pictureY = m[3] * x + m[4] * y + m[5];
            // Shifting by half the size and dividing turns an offset from the centre into 0..1;
            // for example -w/4 gives 0.25. Values outside 0..1 hit the clamp-to-edge wrap set in
            // genLinearTextures.
            mTexCoords.put((pictureX + w / 2) / w).put((pictureY + h / 2) / h);
        }
    }
}
