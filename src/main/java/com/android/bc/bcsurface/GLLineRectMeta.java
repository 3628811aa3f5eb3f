package com.android.bc.bcsurface;

/**
 * The border of a rect, drawn inside the frame with the given line width in pixels.
 */
public class GLLineRectMeta extends GLColorRectMeta {

    public GLLineRectMeta() {
        setLineWidth(1);
    }

    public void setLineWidth(float lineWidth) {
        ((GLColorProgram) mProgram).setLineWidth(lineWidth);
        invalidate();
    }
}
