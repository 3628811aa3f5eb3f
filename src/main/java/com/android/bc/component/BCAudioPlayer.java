/*
 * Plays queued audio frames through an Android AudioTrack on a background thread. Producers call
 * pushAudioData while playback is on, and AudioRunnable takes frames in arrival order and hands
 * each to playing, which rebuilds the track whenever a frame's stream type, sample rate or channel
 * count changes. startPlay and stopPlay toggle mIsPlaying and bump mPlaySession, which ends the
 * loop of an older playback thread. The queue is locked on this player object.
 */
package com.android.bc.component;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.android.bc.devicemanager.BCAudioData;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class BCAudioPlayer {
    public final static String TAG = "BCAudioPlayer";
    
    /**
     * Multiplier applied to AudioTrack.getMinBufferSize when a track is built, giving a buffer
     * four times the platform minimum.
     */
    public static final int AUDIO_BUFFER_SCALE = 4;
    
    public static final int AUDIO_SAMPLE_RATE = 8000;
    
    /**
     * Both startPlay and stopPlay increment this counter; a playback thread leaves its loop once
     * the value differs from the one it copied, so a thread from an earlier start exits even if
     * playback restarts quickly.
     */
    private int mPlaySession = 0;
    
    private Thread mPlayThread;
    private Boolean mIsPlaying = false;
    
    private AudioTrack mAudioTrack = null;    
    private int mSampleRate = AUDIO_SAMPLE_RATE;
    private int mChannels = 1;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    
    /**
     * Frames are inserted at index 0 and removed from the end, so they are played oldest first.
     */
    private ArrayList<BCAudioData> mAudioDataQueue = new ArrayList<BCAudioData>();
    
    public BCAudioPlayer() {      
        
    }
    
    /**
     * Frames pushed while playback is off are dropped.
     */
    public void pushAudioData(BCAudioData data) {
        if (mIsPlaying) {
            synchronized (this) {
                mAudioDataQueue.add(0, data);
            }
        }
    }

    public void clearPlayer() {
        synchronized (this) {
            mAudioDataQueue.clear();
        }
    }
        
    /**
     * Returns 0 when the track accepted some data, and -1 for a null frame, a null or empty
     * buffer, or a write result of zero or less.
     */
    private int playing(BCAudioData audioData) {
        int ret = -1;
        
        // The do/while(false) block lets each error check break out to the single return.
        do {
            byte[] data = null;
            
            if (audioData != null) {
                data = audioData.getMeida();
                int off = 0;
                int len   = audioData.getLength();
                
                if (data == null || len <= 0) {
                    Log.e(TAG, "(playing) --- DataFrameDesc is error ...");
                    break;
                }

                // The track is built on the first frame and rebuilt on any format change; a frame
                // at 16000 Hz after 8000 Hz frames replaces the track.
                if (mAudioTrack == null
                        || audioData.getStreamType() != mStreamType
                        || audioData.getSampleRate() != mSampleRate
                        || audioData.getChannels() != mChannels) {
                    mSampleRate = audioData.getSampleRate();
                    mStreamType = audioData.getStreamType();
                    mChannels = audioData.getChannels();
                    
                    int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                    int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
                    
                    if (1 == mChannels) {
                        channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                    } else if (2 == mChannels) {
                        channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                    } else {
                        // Any channel count other than 1 or 2 is logged, and the stereo
                        // configuration is kept.
                        Log.e(TAG, "(playing) --- channel info error");
                    }
                    
                    if (mAudioTrack != null) {
                        mAudioTrack.stop();
                    }
                    
                    final int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            channelConfig,
                            audioEncoding);

                    mAudioTrack =
                            new AudioTrack(mStreamType,
                                    mSampleRate,
                                    channelConfig,
                                    audioEncoding,
                                    bufferSize * AUDIO_BUFFER_SCALE,
                                    AudioTrack.MODE_STREAM);

                    mAudioTrack.play();
                }
                
                // The offset is always 0, so the first len bytes of the media array are written.
                int writeRet = mAudioTrack.write(data, off, len);
                if (writeRet > 0) {
                    ret = 0;
                }
            }
        } while(false);
        
        return ret;
    }

    public void startPlay() {
        if(!mIsPlaying)
        {
            mPlaySession++;
            synchronized (this) {
                mIsPlaying = true;
            }
            mPlayThread = new Thread(new AudioRunnable());
            mPlayThread.start();     
        }
        
    }
    
    public void stopPlay() {
        if(mIsPlaying)
        {
            mPlaySession++;
            mIsPlaying = false; 
            synchronized (this) {
                mAudioDataQueue.clear();
            }
        }
    }
    
    private class AudioRunnable implements Runnable {
        int mSession = -1;

        @Override
        public void run() {
            mSession = mPlaySession; // save current session id
            // A track left from an earlier session is restarted before the loop begins.
            if(mAudioTrack != null)
            {
                mAudioTrack.stop();
                mAudioTrack.play();
            }
            while (mIsPlaying && mSession == mPlaySession) {
                BCAudioData audioData = null;
                
                synchronized (BCAudioPlayer.this) {
                    if(mAudioDataQueue.size() > 0)
                    {
                        // The oldest frame is taken under the lock and played outside it, so
                        // producers are not held up during the write.
                        audioData = mAudioDataQueue.get(mAudioDataQueue.size() - 1);
                        mAudioDataQueue.remove(audioData);
                    }
                }
                
                if (audioData == null) {
                    // With an empty queue the loop polls every 10 ms.
                    Utility.threadSleep(10);
                    continue;
                }
                
                int ret = playing(audioData);
                if (ret < 0) {
                    Log.e(TAG, "(run) --- play failed");
                }
            }
            synchronized (BCAudioPlayer.this) {
                // The track is stopped only when playback is off, so it is left running if
                // startPlay has already begun a new session.
                if(mAudioTrack != null && !mIsPlaying)
                    mAudioTrack.stop();
            }
        }        
    }
}
