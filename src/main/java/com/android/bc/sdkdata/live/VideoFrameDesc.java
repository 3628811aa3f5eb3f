package com.android.bc.sdkdata.live;

public class VideoFrameDesc implements Cloneable{
    @SuppressWarnings("unused")
    private static final String TAG = "VideoFrameDesc";

    public VideoFrameDesc(){
        init();
    }

    public void init(){
        mWidth  = 0;
        mHeight = 0;
    }

    @Override
    public Object clone() {
        Object _object = null;
        try {
            _object = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _object;
    }

    private int mWidth;
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int _width) {
        mWidth = _width;
    }


    private int mHeight;
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int _height) {
        mHeight = _height;
    }
}
