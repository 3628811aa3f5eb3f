/*
 * Holds one frame's Y and chroma planes in buffers sized once at construction, plus pts and
 * stream-type values carried along with it. putYUVData copies into those fixed buffers, and
 * getBitmap converts them to an ARGB_8888 bitmap using integer fixed-point math. Both methods lock
 * the frame, so a conversion never runs during a copy. The getters hand out the internal arrays
 * themselves.
 */
package com.android.bc.bcsurface;

import android.graphics.Bitmap;

/**
 * One decoded video frame. yuvType 0 is NV12: yData is the Y plane (w*h), uvData the interleaved U,V plane at half size.
 */
public class YUVFrameData {

    private int mWidth;
    private int mHeight;
    private byte[] mYData;
    private byte[] mUVData;
    private int mYUVType = 0;
    private long mPts = 0;
    private int mStreamType = 0;

    public YUVFrameData(int width, int height) {
        mWidth = width;
        mHeight = height;
        mYData = new byte[width * height];
        // For 1920x1080 this is 960 * 540 * 2 = 1,036,800 bytes.
        mUVData = new byte[((width + 1) / 2) * ((height + 1) / 2) * 2];
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public byte[] getYData() {
        return mYData;
    }

    public byte[] getUVData() {
        return mUVData;
    }

    public int getYUVType() {
        return mYUVType;
    }

    public synchronized void putYUVData(byte[] yData, byte[] uvData) {
        // At most the buffer length is copied; extra input is ignored, and a short input leaves
        // the tail unchanged.
        System.arraycopy(yData, 0, mYData, 0, Math.min(yData.length, mYData.length));
        System.arraycopy(uvData, 0, mUVData, 0, Math.min(uvData.length, mUVData.length));
    }

    // BT.601 limited range to ARGB_8888
    public synchronized Bitmap getBitmap() {
        int[] colors = new int[mWidth * mHeight];
        // One U,V pair covers two columns, so a width of 5 gives 3 pairs, or 6 bytes.
        int uvRowSize = (mWidth + 1) / 2 * 2;
        for (int row = 0; row < mHeight; row++) {
            // Two image rows share each chroma row, and two columns share each pair.
            int uvRowStart = (row / 2) * uvRowSize;
            for (int col = 0; col < mWidth; col++) {
                int uvIndex = uvRowStart + (col / 2) * 2;
                // 8.8 fixed point: 298/256 is about 1.164, and the 128 rounds the later shift by
                // 8. Y=235 with U=V=128 gives c=65390, and 65390 >> 8 = 255 (white).
                int c = 298 * ((mYData[row * mWidth + col] & 0xff) - 16) + 128;
                int u = (mUVData[uvIndex] & 0xff) - 128;
                int v = (mUVData[uvIndex + 1] & 0xff) - 128;

                // Results can fall outside 0..255; Y=16 with V=0 gives (128 - 409 * 128) >> 8,
                // which is negative and becomes 0.
                int r = clamp((c + 409 * v) >> 8);
                int g = clamp((c - 100 * u - 208 * v) >> 8);
                int b = clamp((c + 516 * u) >> 8);
                // Alpha is fully opaque, with red, green and blue packed into the lower bytes.
                colors[row * mWidth + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    public long getPts() {
        return mPts;
    }

    public void setPts(long pts) {
        mPts = pts;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }
}
