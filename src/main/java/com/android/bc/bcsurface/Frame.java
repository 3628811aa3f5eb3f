/*
 * Mutable axis-aligned rectangle held as an origin point plus a nested width/height pair, with
 * inclusive hit testing; the set overloads update it in place.
 */
package com.android.bc.bcsurface;

import android.graphics.PointF;

public class Frame {

    public PointF origin; // Point(x,y)

    public Size size; // Size(w,h)

    public Frame() {
        this(0, 0, 0, 0);
    }

    public Frame(float x, float y, float w, float h) {
        origin = new PointF(x, y);
        size = new Size(w, h);
    }

    /**
     * A null frame leaves this one unchanged; values are copied field by field, so no objects are
     * shared with the source.
     */
    void set(Frame frame) {
        if (null != frame) {
            set(frame.origin.x, frame.origin.y, frame.size.width, frame.size.height);
        }
    }

    void set(float x, float y, float width, float height) {
        origin.x = x;
        origin.y = y;
        size.width = width;
        size.height = height;
    }

    /**
     * Edges count as inside: origin (10,10) with size 5x5 contains (15,15).
     */
    public boolean contain(float x, float y) {
        return (x >= origin.x && x <= (origin.x + size.width) && y >= origin.y && y <= (origin.y + size.height));
    }

    @Override
    public String toString() {
        return " x:" + origin.x + " y:" + origin.y + " w:" + size.width + " h:" + size.height;
    }

    public static class Size {

        public float width;
        public float height;

        public Size() {
            this(0, 0);
        }

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }

    }

}
