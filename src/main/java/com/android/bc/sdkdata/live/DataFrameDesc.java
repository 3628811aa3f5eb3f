/*
 * Describes one live media frame: header ints, a presentation timestamp, the payload bytes, and
 * nested AudioFrameDesc and VideoFrameDesc objects. clone() copies the byte array and clones both
 * nested descriptors, so later changes to a copy's payload or descriptors do not reach the
 * original.
 */
package com.android.bc.sdkdata.live;

public class DataFrameDesc implements Cloneable{
    @SuppressWarnings("unused")
    private static final String TAG = "DataFrameDesc";

    /**
     * Starts with a one-byte payload and fresh nested descriptors rather than nulls.
     */
    public DataFrameDesc(){
        mVersion        = 0;
        mType           = 0;
        mLength         = 0;
        mMedia          = new byte[1];
        mPts            = 0;
        mAudioInfo      = new AudioFrameDesc();
        mVideoFrameDesc = new VideoFrameDesc();
    }

    /**
     * super.clone() leaves the copy pointing at this frame's array, so a new array of the same
     * length is filled byte by byte and swapped in; the nested descriptors are cloned only when
     * non-null, since their setters accept null.
     */
    @Override
    public Object clone() {
        DataFrameDesc _dataFrameDesc = null;
        try {
            _dataFrameDesc = (DataFrameDesc) super.clone();
            byte[] _bufferDst = new byte[_dataFrameDesc.getMedia().length];
            for(int i = 0; i < mMedia.length; i++)
            {
                _bufferDst[i] = mMedia[i];
            }
            _dataFrameDesc.setMedia(_bufferDst);
            if(mAudioInfo != null)
                _dataFrameDesc.setAudioInfo((AudioFrameDesc) mAudioInfo.clone());
            if (mVideoFrameDesc != null)
                _dataFrameDesc.setVideoFrameDesc((VideoFrameDesc) mVideoFrameDesc.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return _dataFrameDesc;
    }

    private int mVersion;
    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int _version) {
        mVersion = _version;
    }

    private int mType;
    public int getType() {
        return mType;
    }

    public void setType(int _type) {
        mType = _type;
    }

    private int mLength;
    public int getLength() {
        return mLength;
    }

    public void setLength(int _length) {
        mLength = _length;
    }

    /**
     * setMedia keeps the given array reference without copying and leaves mLength unchanged, and
     * getMedia returns the internal array, so writes through it change this frame.
     */
    private byte[] mMedia;
    public byte[] getMedia() {
        return mMedia;
    }

    public void setMedia(byte[] _bytes) {
        mMedia = _bytes;
    }

    private long mPts;
    public long getPts() {
        return mPts;
    }

    public void setPts(long _pts) {
        mPts = _pts;
    }

    private AudioFrameDesc mAudioInfo;
    public AudioFrameDesc getAudioInfo() {
        return mAudioInfo;
    }

    public void setAudioInfo(AudioFrameDesc _audioInfo) {
        mAudioInfo = _audioInfo;
    }

    private VideoFrameDesc mVideoFrameDesc;
    public VideoFrameDesc getVideoFrameDesc() {
        return mVideoFrameDesc;
    }

    public void setVideoFrameDesc(VideoFrameDesc _videoFrameDesc) {
        mVideoFrameDesc = _videoFrameDesc;
    }
}
