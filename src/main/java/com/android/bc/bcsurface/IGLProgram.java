package com.android.bc.bcsurface;

/**
 * A GLES program drawing one meta; prepare() and programDraw() run on the GL thread.
 */
public interface IGLProgram {

    void prepare();

    void programDraw();

    /**
     * The meta a program draws: where it lies in the root surface.
     */
    interface IDelegate {
        Frame getFrameInRoot();

        Frame getRootFrame();
    }
}
