/*
 * Carries one chunk of audio together with its timestamp, sample rate, channel count and stream
 * type. Callers copy bytes into a fixed buffer of 4097 bytes with putDataWithByteBuffer, and
 * mLength records how many bytes are valid. clone() gives the copy a buffer of its own.
 */
package com.android.bc.devicemanager;

public class BCAudioData implements Cloneable
{
    /**
     * This is the largest length putDataWithByteBuffer accepts, 4096 bytes. The array is one byte
     * longer than that.
     */
    public static final int AUDIO_DATA_MAX_LENGHT = 1024 * 4;
    private byte[] mMeida = new byte[AUDIO_DATA_MAX_LENGHT + 1];          //audio meida buff
    /**
     * This is the count of valid bytes at the start of mMeida; bytes past it are left over from
     * earlier data.
     */
    private int mLength = 0;                                    //buffer length
    private long mPts = 0;                                      //time
    private int mSampleRate = 8000;                             //sample rate
    private int mChannels = 1;                                  //channels
    private int mStreamType = 3;                                //stream type

    /**
     * super.clone() would share the same byte array. The clone therefore gets a new array, and
     * only the first mLength bytes are copied into it.
     */
    public Object clone()
    {
        BCAudioData stu = null;
        try
        {
            stu = (BCAudioData) super.clone();//注意:直接引用byte[]要注意内存的复用

            //Give the clone its own buffer instead of sharing this one
            stu.setMeida(new byte[AUDIO_DATA_MAX_LENGHT + 1]);
            stu.putDataWithByteBuffer(this.getMeida(), this.getLength());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return stu;
    }

    /**
     * Used to copy audio data
     *
     * @param buff   data buffer
     * @param length length for data buffer
     */
    public void putDataWithByteBuffer(byte[] buff, int length)
    {
        // Invalid input is ignored silently and leaves the old content and length in place. For
        // example, a length of 4096 is copied, while 4097, -1 or a null buffer change nothing.
        // buff must hold at least length bytes, or arraycopy throws.
        if (null != buff && length <= AUDIO_DATA_MAX_LENGHT && length >= 0)
        {
            System.arraycopy(buff, 0, mMeida, 0, length);
            this.mLength = length;
        }
    }

    private void setMeida(byte[] meida)
    {
        this.mMeida = meida;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this object.
     */
    public byte[] getMeida()
    {
        return mMeida;
    }

    public int getLength()
    {
        return mLength;
    }

    public long getPts()
    {
        return mPts;
    }

    public void setPts(long pts)
    {
        this.mPts = pts;
    }

    public int getSampleRate()
    {
        return mSampleRate;
    }

    public void setSampleRate(final int sampleRate)
    {
        this.mSampleRate = sampleRate;
    }

    public int getChannels()
    {
        return mChannels;
    }

    public void setChannels(final int channels)
    {
        this.mChannels = channels;
    }

    public int getStreamType()
    {
        return mStreamType;
    }

    public void setStreamType(final int streamType)
    {
        this.mStreamType = streamType;
    }
}
