/*
 * Holds the audio format of a live frame (AAC flag, sample rate, profile, channel count) plus an
 * output mode, all as plain settable ints. The constructor fills defaults through init(), which
 * can also be called later to reset an existing instance; setAudioMode() derives the output mode
 * from two on/off switches.
 */
package com.android.bc.sdkdata.live;

public class AudioFrameDesc implements Cloneable{
    public static final int  AUDIO_CHANNEL_MONO         = 0x01;
    public static final int  AUDIO_CHANNEL_STEREO       = 0x02;

    @SuppressWarnings("unused")
    private static final String TAG = "AudioFrameDesc";

    public AudioFrameDesc(){
        init();
    }

    /**
     * Resets to defaults: 0 for the AAC flag, sample rate and profile, mono (1) for channels and 3
     * for the output mode.
     */
    public void init(){
        mHasAAC     = 0;
        mSampleRate = 0;
        mProfile    = 0;
        mChannels   = AUDIO_CHANNEL_MONO;
        mOutPut     = 3;            //default no speaker and talk
    }

    /**
     * A shallow copy is enough here, since every instance field is a primitive int.
     */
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

    //audio mode: 0 when sound and talk are both on, otherwise 3
    private int mOutPut;

    public int getOutPut() {
        return mOutPut;
    }

    public void setOutPut(int output) {
        mOutPut = output;
    }

    /**
     * The two conditions are complements, so exactly one setOutPut call runs: sound on and talk on
     * gives 0, sound on with talk off gives 3.
     */
    public void setAudioMode(Boolean isSoundOn, Boolean isTalkOn) {
        if(isSoundOn && isTalkOn){
            setOutPut(0);
        }
        if(!isSoundOn || !isTalkOn){
            setOutPut(3);
        }
    }

    private int mHasAAC;
    public int getHasAAC() {
        return mHasAAC;
    }

    public void setHasAAC(int _hasAAC) {
        mHasAAC = _hasAAC;
    }


    private int mSampleRate;
    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int _sampleRate) {
        mSampleRate = _sampleRate;
    }


    private int mProfile;
    public int getProfile() {
        return mProfile;
    }

    public void setProfile(int _profile) {
        mProfile = _profile;
    }


    private int mChannels;
    public int getChannels() {
        return mChannels;
    }

    public void setChannels(int _channels) {
        mChannels = _channels;
    }
}
