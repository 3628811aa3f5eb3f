/*
 * Compiles and links a vertex and fragment shader pair into a GLES 2.0 program, and rebuilds it
 * only when the EGL context current on the calling thread is not the one it was last built in.
 * Once linked, the program is handed to the subclass through onPrepared so it can look up handles
 * and make textures. Subclasses supply the shader sources and their own programDraw, reading the
 * meta's frame and root frame through the delegate. Static helpers allocate float buffers that GL
 * can read and convert pixel positions in the root frame (y down) into normalized device
 * coordinates (y up). prepare must succeed in the current context before programDraw can use
 * getProgram.
 */
package com.android.bc.bcsurface;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Base of the GLES 2.0 programs: builds the shader program once per EGL context and maps
 * frames in root (pixels, y down) to normalized device coordinates.
 */
public abstract class GLProgram implements IGLProgram {
    private static final String TAG = "GLProgram";

    /**
     * Subclass draws read both frames through the delegate, so it must be set before they run.
     */
    private IDelegate mDelegate = null;
    /**
     * Stays 0 until the first successful link; a relink after a context change keeps the old
     * handle until the new link succeeds.
     */
    private int mProgram = 0;
    private boolean mIsPrepared = false;
    /**
     * The context mProgram was built in, compared with equals to detect a recreated surface.
     */
    private EGLContext mEGLContext = null;

    public void setDelegate(IDelegate delegate) {
        mDelegate = delegate;
    }

    public IDelegate getDelegate() {
        return mDelegate;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    protected int getProgram() {
        return mProgram;
    }

    abstract String getVertexShader();

    abstract String getFragmentShader();

    // Looks up the handles and creates the textures of a newly linked program
    abstract void onPrepared(int program);

    @Override
    public void prepare() {
        // A new EGL context (surface recreated) loses the program and textures of the old one
        EGLContext context = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        // Returns early only when both hold: prepared, and in the same context as last time.
        if (mIsPrepared && context.equals(mEGLContext)) {
            return;
        }
        // Cleared before any work, so a failure at any step below leaves the program unprepared
        // and the next call retries from scratch.
        mIsPrepared = false;

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, getVertexShader());
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
        if (0 == vertexShader || 0 == fragmentShader) {
            return;
        }

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The shaders stay attached, so GL only marks them for deletion and frees them together
        // with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the new program is deleted; mProgram keeps its previous value and
        // mIsPrepared stays false.
        if (GLES20.GL_TRUE != status[0]) {
            Log.e(TAG, "(prepare) --- link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return;
        }

        mProgram = program;
        mEGLContext = context;
        // onPrepared runs before mIsPrepared is set, so the subclass's handles and textures exist
        // by the time the program counts as ready.
        onPrepared(program);
        mIsPrepared = true;
    }

    private static int loadShader(int type, String source) {
        // Returns 0 on failure; GL never hands out 0 as a shader name, so prepare can test for it.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (GLES20.GL_TRUE != status[0]) {
            Log.e(TAG, "(loadShader) --- compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Makes one 2D texture per slot of textures, linear-filtered and clamped to the edge. */
    static void genLinearTextures(int[] textures) {
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    static FloatBuffer newFloatBuffer(int count) {
        // Four bytes per float, direct and in native order so GL can read the buffer as it is.
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    static float toGLX(Frame rootFrame, float x) {
        // With a root origin of 0 and width 1000: x 0 gives -1, x 500 gives 0, x 1000 gives 1.
        return 2 * (x - rootFrame.origin.x) / rootFrame.size.width - 1;
    }

    static float toGLY(Frame rootFrame, float y) {
        // The sign is flipped because pixels grow downward: y 0 gives 1 (top), y equal to the
        // height gives -1.
        return 1 - 2 * (y - rootFrame.origin.y) / rootFrame.size.height;
    }

    // Appends a rect as a triangle strip: top left, bottom left, top right, bottom right
    static void putRect(FloatBuffer buffer, Frame rootFrame, float x, float y, float w, float h) {
        float left = toGLX(rootFrame, x);
        float right = toGLX(rootFrame, x + w);
        float top = toGLY(rootFrame, y);
        float bottom = toGLY(rootFrame, y + h);
        // Eight floats per call, so the buffer needs that much room left; the order makes
        // triangles (TL, BL, TR) and (BL, TR, BR).
        buffer.put(left).put(top).put(left).put(bottom).put(right).put(top).put(right).put(bottom);
    }
}
