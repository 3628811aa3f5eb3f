/*
 * Captures microphone PCM audio for a talk session and hands fixed-size chunks to a registered
 * delegate on a background thread. startRecord first probes the microphone through getRecordState.
 * It then lazily configures the shared AudioRecord in initRecord from the first audio config of a
 * TalkAbility, attaches echo cancellation and noise suppression where available, and starts a
 * RecordRunnable loop. stopRecord ends the loop, waits for the thread and frees the recorder, so
 * the next start configures it again. The mIsInit and mIsRecording flags guard against repeated
 * setup and repeated starts.
 */
package com.android.bc.component;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.android.bc.sdkdata.talk.TalkAbility;

/**
 * AudioRecord is encapsulated into BCAudioRecord class.
 * 
 */
public class BCAudioRecord
{
    private static final String TAG = "BCAudioRecord";

    /**
     * The recorder shared by setup, the read loop, stop and release; null means it has not been
     * created yet or has already been released.
     */
    private AudioRecord mAudioRecord = null; // 声明 AudioRecord 对象

    public static final int SAMPLE_RATE_16000 = 16000;

    private int mSampleRate = 0;

    private int mChannelConfig = 0;

    /**
     * Holds an AudioFormat encoding constant, not a bit count.
     */
    private int mRecordEncodeType = 0;

    /**
     * Byte size of both the recorder's internal buffer and each read in the loop; it is set to
     * BUFFER_MIN_SIZE when the recorder is created.
     */
    private int mBufferSize = 0;

    /**
     * Set once initRecord has built the recorder and cleared only by stopRecord, so the next
     * startRecord configures a fresh recorder.
     */
    private Boolean mIsInit = false;

    /**
     * True from the moment startRecord launches the loop until stopRecord; repeated startRecord
     * calls return 0 while it is set.
     */
    private Boolean mIsRecording = false;

    /**
     * At 16000 Hz, mono and 16 bit, 2048 bytes hold 1024 samples, which is 64 ms of audio at 32000
     * bytes per second.
     */
    public static final int BUFFER_MIN_SIZE = 2048;

    private Thread mRecordThread = null;

    private RecordRunnable mRecordRunnable = null;

    private IRecordDelegate mDelegate = null;

    private AcousticEchoCanceler mAcousticEchoCanceler;

    private NoiseSuppressor mNoiseSuppressor;

    //the states returned by getRecordState()
    public static final int STATE_NO_PERMISSION = -2;
    /**
     * Both failure codes are negative, and startRecord returns them to its caller unchanged.
     */
    public static final int STATE_RECORDING = -3;
    public static final int STATE_SUCCESS = 1;

    /**
     * Called on the record thread rather than on the thread that started recording.
     */
    public interface IRecordDelegate
    {
        public void recordDataUpdate(byte[] byteToWriteMP3, int byteToWriteMP3Size);
    }

    /**
     * Uses only the first entry of the config table. Returns 0 on success or when already
     * initialized, and -1 for null input or a recorder that cannot be built.
     */
    public int initRecord(TalkAbility talkAbility)
    {
        if (talkAbility == null)
        {
            Log.e(TAG, "(initRecord) --- talkAbility is null");
            return -1;
        }
        TalkAbility.AudioConfig audioConfig = talkAbility.getAudioConfigTable().getAudioConfigs()[0];
        if (null == audioConfig)
        {
            Log.e(TAG, "(initRecord) --- audioConfig is null");
            return -1;
        }
        // This check comes after the config lookup, so even an initialized instance still needs a
        // valid talkAbility with a non-null first config.
        if (mIsInit)
        {
            return 0;
        }
        //根据audioConfig的参数 设置录音参数
        // 声道数，目前只有0:单声道、1:立体声  
        if (0 == audioConfig.getSoundTrack())
        {
            mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        else if (1 == audioConfig.getSoundTrack())
        {
            mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }
        else
        {//默认单声道 单声道编码较小  
            mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        // 采样频率
        mSampleRate = audioConfig.getSampleRate();
        // 采样精度，目前只有16:16bit和8:8bit  
        if (16 == audioConfig.getSamplePrecision())
        {// 精度 
            mRecordEncodeType = AudioFormat.ENCODING_PCM_16BIT;
        }
        else if (8 == audioConfig.getSamplePrecision())
        {// 精度
            mRecordEncodeType = AudioFormat.ENCODING_PCM_8BIT;
        }
        else
        {//采样精度 不为 16 8 时 使用默认 16位精度
            mRecordEncodeType = AudioFormat.ENCODING_PCM_16BIT;
        }
        int audioSource = MediaRecorder.AudioSource.MIC;
        // On API 16 and later the voice-communication source is chosen instead of the plain
        // microphone.
        if (chkNewDev())
        {
            audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
        //实例化 录音对象
        if (mAudioRecord == null)
        {
            //BUFFER_MIN_SIZE 为 2048 默认读取缓存区间 
            mBufferSize = BUFFER_MIN_SIZE;
            // Invalid rate, channel or encoding values make the constructor throw; mAudioRecord
            // then stays null, mIsInit stays false and the method reports -1.
            try
            {
                //使用android sdk api 实例化audioRecord对象
                mAudioRecord = new AudioRecord(audioSource, // 录音音频来源
                        mSampleRate, // 采样频率
                        mChannelConfig, // 录音声道配置
                        mRecordEncodeType, // 录音编码 使用pcm   
                        mBufferSize); // 输入的缓冲区的总大小  
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            }
        }

        // Both effects bind to this recorder's audio session id, so they act only on its input. A
        // create call that returns null just leaves that effect off.
        if (Build.VERSION.SDK_INT >= 16)
        {
            int audioSession = mAudioRecord.getAudioSessionId();
            // 回声消除操作
            if (AcousticEchoCanceler.isAvailable())
            {
                mAcousticEchoCanceler = AcousticEchoCanceler.create(audioSession);
                if (null != mAcousticEchoCanceler)
                {
                    if (!mAcousticEchoCanceler.getEnabled())
                    {
                        mAcousticEchoCanceler.setEnabled(true);
                    }
                }
            }
            // 降噪操作
            if (NoiseSuppressor.isAvailable())
            {
                mNoiseSuppressor = NoiseSuppressor.create(audioSession);
                if (null != mNoiseSuppressor)
                {
                    if (!mNoiseSuppressor.getEnabled())
                    {
                        mNoiseSuppressor.setEnabled(true);

                    }
                }
            }
        }
        // Set even when neither effect could be created, because the effects are optional.
        mIsInit = true;
        return 0;
    }

    /**
     * Returns 0 when started or already recording, a negative getRecordState code when the probe
     * fails, and -1 when setup fails.
     */
    public int startRecord(TalkAbility talkAbility)
    {
        if (talkAbility == null)
        {
            Log.e(TAG, "(startRecord) --- talkAbility is null");
            return -1;
        }

        if (mIsRecording)
        {
            return 0;
        }

        // The probe runs on every start, before lazy setup, so a missing permission is reported
        // before the shared recorder is built.
        int recordState = getRecordState();
        if (STATE_SUCCESS != recordState)
        {
            return recordState;
        }
        if (!mIsInit)
        {
            int ret = initRecord(talkAbility);
            if (ret < 0)
            {
                Log.e(TAG, "(startRecord) --- init failed");
                return -1;
            }
        }
        if (mAudioRecord == null)
        {
            Log.e(TAG, "(startRecord) --- mAudioRecord is null");
            return -1;
        }

        // The flag is set before the thread exists, so a second startRecord arriving now returns 0
        // instead of launching a second loop.
        mIsRecording = true;
        synchronized (this)
        {
            // The recorder must already be recording before the loop starts reading from it.
            mAudioRecord.startRecording();
            mRecordRunnable = new RecordRunnable();
            // The running flag is set before the thread starts, so the loop's first check passes.
            mRecordRunnable.setRecordThreadRunning(true);
            mRecordThread = new Thread(mRecordRunnable);
            mRecordThread.start();
        }
        return 0;
    }

    /**
     * 获取麦克风状态，并判断是否具有操作麦克风的权限
     * @return 麦克风状态
     */
    public int getRecordState()
    {
        try
        {
            // The probe uses its own recorder (source 0, 44100 Hz, mono, 16 bit) with a buffer 100
            // times the minimum, then reads one chunk of minBuffer shorts.
            int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(0, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 100);

            short[] point = new short[minBuffer];
            int readSize = 0;
            try
            {
                audioRecord.startRecording();// 检测是否可以进入录音状态
            }
            catch (Exception e)
            {
                if (audioRecord != null)
                {
                    audioRecord.release();
                    Log.e(TAG, "startRecording Exception");
                }
                return STATE_NO_PERMISSION;
            }

            // Success needs both a real recording state and a read that returns data; each failure
            // path stops and releases the probe before returning.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
            {
                // 未进入录音状态，无法进行录制
                if (audioRecord != null)
                {
                    audioRecord.stop();
                    audioRecord.release();
                    Log.e(TAG, "AudioRecord is in RECORDSTATE_RECORDING");
                }
                return STATE_RECORDING;
            }

            // A read returning zero or a negative error code is reported as missing permission.
            readSize = audioRecord.read(point, 0, point.length);
            if (readSize <= 0)
            {
                if (audioRecord != null)
                {
                    audioRecord.stop();
                    audioRecord.release();
                }
                Log.e(TAG, "readSize <= 0");
                return STATE_NO_PERMISSION;
            }

            // On success the probe is stopped and released, so it no longer holds the microphone.
            if (audioRecord != null)
            {
                audioRecord.stop();
                audioRecord.release();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return STATE_SUCCESS;
    }

    public int stopRecord()
    {
        // Does nothing unless recording, and returns 0 in every case.
        if (mIsRecording)
        {
            mIsRecording = false;
            synchronized (this)
            {
                if (mAudioRecord != null)
                {
                    // The loop flag is cleared before stopping, so the thread leaves its loop
                    // after the read in progress.
                    mRecordRunnable.setRecordThreadRunning(false);

                    mAudioRecord.stop();
                    // The join is skipped when stopRecord runs on the record thread itself, for
                    // example from inside recordDataUpdate, because a thread joining itself never
                    // returns.
                    if (mRecordThread != null && mRecordThread != Thread.currentThread())
                    {
                        try
                        {
                            mRecordThread.join();
                        }
                        catch (InterruptedException e)
                        {
                            // Restores the interrupt flag for the caller; the recorder is still
                            // released below.
                            Thread.currentThread().interrupt();
                        }
                    }
                    mAudioRecord.release();
                    mAudioRecord = null;
                    // Clearing this flag makes the next startRecord rebuild the recorder from its
                    // TalkAbility.
                    mIsInit = false;
                }
            }

        }
        return 0;
    }

    /**
     * Runs on mRecordThread and reads the shared recorder until its flag is cleared, a read fails
     * or the recorder is gone.
     */
    private class RecordRunnable implements Runnable
    {
        /**
         * Volatile so the loop sees the value that stopRecord writes from another thread.
         */
        private volatile Boolean mRecordThreadRunning = false;

        @Override
        public void run()
        {
            // Allocated once per thread start and reused across reads, so a delegate that keeps
            // the array sees it overwritten by the next read.
            byte[] buffer = new byte[mBufferSize];
            while (mRecordThreadRunning)
            {
                if (mAudioRecord == null)
                {
                    Log.e(TAG, "(run) --- mAudioRecord is null");
                    break;
                }

                /*
                 * public int read(byte[] audioData, int offsetInBytes, int
                 * sizeInBytes) read:从音频硬件读取数据 audioData:读取音频数据存储区 offsetInBytes:
                 * 起始偏移量 sizeInBytes：要读取的数据量，申请的buffer缓冲区大小
                 */
                int bufferReadResult = mAudioRecord.read(buffer, 0, mBufferSize);
                // Negative results are AudioRecord error codes, and any of them ends the loop.
                if (bufferReadResult < 0)
                {
                    Log.e(TAG, "(run) --- read error bufferReadResult " + bufferReadResult);
                    break;
                }
                // Reads shorter than BUFFER_MIN_SIZE are dropped; with a 2048-byte buffer, only
                // full reads reach the delegate.
                if (BUFFER_MIN_SIZE <= bufferReadResult)
                {
                    // 读取的数据与buffer大小不一致时，截取实际读取的数据
                    if (bufferReadResult != mBufferSize)
                    {
                        Log.d(TAG, "(run) --- bufferReadResult != mBufferSize");
                        // Trims the array to the count read, so its length matches the size passed
                        // to the delegate.
                        byte[] finaBuffer = new byte[bufferReadResult];
                        System.arraycopy(buffer, 0, finaBuffer, 0, bufferReadResult);
                        buffer = finaBuffer;
                    }
                    if (mDelegate != null)
                    {
                        mDelegate.recordDataUpdate(buffer, bufferReadResult);
                    }
                }
            }
        }

        public Boolean getRecordThreadRunning()
        {
            return mRecordThreadRunning;
        }

        public void setRecordThreadRunning(Boolean recordThreadRunning)
        {
            this.mRecordThreadRunning = recordThreadRunning;
        }
    }

    /**
     * Frees the recorder and any created effects, and leaves mIsRecording and mIsInit as they are.
     */
    public void release()
    {
        if (mAudioRecord == null)
        {
            Log.e(TAG, "(release) --- is null");
            return;
        }
        else
        {
            synchronized (this)
            {
                // Uses the same monitor as startRecord and stopRecord, so it does not overlap
                // their recorder calls.
                mAudioRecord.release();
                mAudioRecord = null;
                if (mAcousticEchoCanceler != null)
                {
                    mAcousticEchoCanceler.release();
                }
                if (mNoiseSuppressor != null)
                {
                    mNoiseSuppressor.release();
                }
            }
        }
    }

    public IRecordDelegate getDelegate()
    {
        return mDelegate;
    }

    public Boolean getIsRecording()
    {
        return mIsRecording;
    }

    /**
     * Returns a level in decibels, or -1 for a null buffer or when nBufferLength is smaller than
     * the array length.
     */
    public int getSoundValue(int nBufferLength, byte[] strBuffer)
    {
        if (strBuffer == null)
        {
            Log.e(TAG, "(getSoundValue) --- readBuffer is null");
            return -1;
        }
        if (nBufferLength < strBuffer.length)
        {
            return -1;
        }
        int nSumValue = 0;
        for (int i = 0; i < nBufferLength; i++)
        {
            // Each byte is a signed value from -128 to 127, so each square is at most 16384.
            nSumValue += (strBuffer[i] * strBuffer[i]);
        }
        // Mean square in decibels: 2048 bytes all equal to 10 give a sum of 204800, a mean of 100
        // and 10 * log10(100) = 20. A zero sum gives negative infinity, which the int cast turns
        // into Integer.MIN_VALUE.
        double dbValue = 10 * Math.log10((double) nSumValue / nBufferLength);
        return (int) dbValue;
    }

    public void setDelegate(IRecordDelegate delegate)
    {
        mDelegate = delegate;
    }

    /**
     * 系统版本>15 可判断为新版设备，直接使用新版回音消除
     */
    public static boolean chkNewDev()
    {
        // API 16 is where AcousticEchoCanceler and NoiseSuppressor appear, and initRecord uses the
        // same check to pick the voice-communication source.
        return Build.VERSION.SDK_INT >= 16;
    }

}
