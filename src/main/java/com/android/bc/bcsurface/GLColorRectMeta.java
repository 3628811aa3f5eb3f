/*
 * Meta whose program is a GLColorProgram; setting the colour passes it to the program and
 * invalidates, so the next frame redraws with it. The three-argument form is opaque.
 */
package com.android.bc.bcsurface;

/**
 * A rect filled with one colour (alpha blended).
 */
public class GLColorRectMeta extends GLSurfaceMeta {

    @Override
    @SuppressWarnings("unchecked")
    Class<GLProgram> getProgramClass() {
        // Double cast, because Class<GLColorProgram> is not assignable to Class<GLProgram>.
        return (Class<GLProgram>) (Class<?>) GLColorProgram.class;
    }

    public void setRectColor(float r, float g, float b) {
        setRectColor(r, g, b, 1.0f);
    }

    public void setRectColor(float r, float g, float b, float a) {
        ((GLColorProgram) mProgram).setColor(r, g, b, a);
        invalidate();
    }
}
