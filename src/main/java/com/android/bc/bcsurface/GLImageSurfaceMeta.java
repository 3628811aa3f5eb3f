/*
 * Shows a bitmap in the meta's frame through ImageProgram, which uploads the current bitmap into a
 * texture on the GL thread and draws it as one textured strip. The meta keeps a normal bitmap and
 * an optional pressed one. A clickable instance tracks press state through tap callbacks and hands
 * ImageProgram whichever bitmap applies, invalidating each time. The upload waits behind a changed
 * flag, so setBitmap can be called off the GL thread.
 */
package com.android.bc.bcsurface;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import java.nio.FloatBuffer;

/**
 * A bitmap stretched over the frame. A clickable one shows its second bitmap while pressed
 * and reports taps to its OnClickListener.
 */
public class GLImageSurfaceMeta extends GLSurfaceMeta {

    private Bitmap mBitmap = null;
    private Bitmap mPressedBitmap = null;
    private boolean mIsPressed = false;

    private OnClickListener mOnClickListener = null;

    public GLImageSurfaceMeta() {
        this(false);
    }

    /**
     * Only a clickable meta gets a tap listener. It needs setOnClickListener before the first tap,
     * since the tap callbacks call that listener directly.
     */
    public GLImageSurfaceMeta(boolean clickable) {
        if (clickable) {
            setOnTapListener(new IOnTapListener() {
                @Override
                public void onDown(MotionEvent e) {
                    // Press shows on touch down and ends on touch up, independent of whether a tap
                    // is recognised.
                    setPressed(true);
                }

                @Override
                public void onSingleTap(MotionEvent e) {
                    mOnClickListener.onSingleTap();
                }

                @Override
                public void onDoubleTap(MotionEvent e) {
                    mOnClickListener.onDoubleTap();
                }

                @Override
                public void onUp(MotionEvent e) {
                    setPressed(false);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    Class<GLProgram> getProgramClass() {
        return (Class<GLProgram>) (Class<?>) ImageProgram.class;
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, null);
    }

    /**
     * With a null pressedBitmap, the pressed state keeps showing the normal bitmap.
     */
    public void setBitmap(Bitmap bitmap, Bitmap pressedBitmap) {
        mBitmap = bitmap;
        mPressedBitmap = pressedBitmap;
        updateProgramBitmap();
    }

    public boolean hasBitmap() {
        return null != mBitmap;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private void setPressed(boolean pressed) {
        // Only a real change triggers a new upload and redraw.
        if (mIsPressed != pressed) {
            mIsPressed = pressed;
            updateProgramBitmap();
        }
    }

    private void updateProgramBitmap() {
        ((ImageProgram) mProgram).setBitmap(mIsPressed && null != mPressedBitmap ? mPressedBitmap : mBitmap);
        invalidate();
    }

    public interface OnClickListener {
        void onSingleTap();

        void onDoubleTap();
    }

    static class ImageProgram extends GLProgram {
        private static final String VERTEX_SHADER =
                "attribute vec2 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "    gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
                "    vTexCoord = aTexCoord;\n" +
                "}\n";

        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform sampler2D uTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
                "}\n";

        private int mPositionHandle = -1;
        private int mTexCoordHandle = -1;
        private int mTextureHandle = -1;
        /**
         * One texture name, filled by genLinearTextures in onPrepared.
         */
        private int[] mTexture = new int[1];

        private Bitmap mBitmap = null;
        // the bitmap must be uploaded to the texture before the next draw
        private boolean mIsBitmapChanged = false;

        private FloatBuffer mVertices = newFloatBuffer(4 * 2);
        private FloatBuffer mTexCoords = newFloatBuffer(4 * 2);

        public ImageProgram() {
            // Texture corners in strip order, (0,0), (0,1), (1,0), (1,1). They have to follow the
            // vertex order putRect writes, or the image appears flipped or rotated.
            mTexCoords.put(new float[]{0, 0, 0, 1, 1, 0, 1, 1});
            mTexCoords.position(0);
        }

        /**
         * Only records the bitmap and flags it; the upload happens in programDraw on the GL
         * thread.
         */
        public synchronized void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            mIsBitmapChanged = true;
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
            mTextureHandle = GLES20.glGetUniformLocation(program, "uTexture");

            // Each prepare creates a fresh texture name, and the flag makes the current bitmap
            // upload into it on the next draw.
            genLinearTextures(mTexture);
            mIsBitmapChanged = true;
        }

        @Override
        public synchronized void programDraw() {
            // Nothing is drawn until a bitmap is set.
            if (null == mBitmap) {
                return;
            }
            Frame rootFrame = getDelegate().getRootFrame();
            Frame frame = getDelegate().getFrameInRoot();

            GLES20.glUseProgram(getProgram());
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
            // Uploads only after a change, so an unchanged bitmap is not copied again on every
            // frame.
            if (mIsBitmapChanged) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
                mIsBitmapChanged = false;
            }
            // Sampler unit 0 matches the glActiveTexture(GL_TEXTURE0) above.
            GLES20.glUniform1i(mTextureHandle, 0);

            // the uploaded bitmap is alpha premultiplied
            GLES20.glEnable(GLES20.GL_BLEND);
            // GL_ONE as the source factor keeps premultiplied colours from being multiplied by
            // alpha a second time.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            mVertices.clear();
            putRect(mVertices, rootFrame, frame.origin.x, frame.origin.y, frame.size.width, frame.size.height);
            mVertices.position(0);
            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertices);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
            GLES20.glEnableVertexAttribArray(mTexCoordHandle);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            // Both attribute arrays are disabled after the draw, so a later program that uses
            // these attribute indices does not pick up stale pointers.
            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        }
    }
}
