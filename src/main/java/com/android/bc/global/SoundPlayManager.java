package com.android.bc.global;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.android.bc.R;

/**
 * Plays the sounds of the APP using SoundPool
 * 
 */
@SuppressWarnings("deprecation")
public class SoundPlayManager {
	private static final String TAG = "SoundPlayManager";

	private BCSoundPool mCaptureSound;

	private Context mContext;

	public SoundPlayManager(Context context) {
		mContext = context;
		mCaptureSound = null;

		if (!init()) {
			Log.e(TAG, "(SoundPlayManager) --- init failed");
			return;
		}
	}

	/**
	 * init sound pool and load all the audio resource need to be played
	 * 
	 * @return true if init successfully, otherwise false
	 */
	public boolean init() {
		mCaptureSound = new BCSoundPool(10, AudioManager.STREAM_MUSIC, 5);
		mCaptureSound.load(mContext, R.raw.paizhao, 0);

		mCaptureSound
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						mCaptureSound.setIsSoundLoadComplete(true);
						mCaptureSound.setSourceId(sampleId);
					}
				});

		return true;
	}

	public BCSoundPool getCaptureSound() {
		if (null == mCaptureSound) {
			if (!init()) {
				Log.e(TAG, "(SoundPlayManager) --- init failed");
				return null;
			}
		}

		return mCaptureSound;
	}

	/**
	 * just play sound
	 */
	public void playCaptureSound() {

		if (getCaptureSound().isSoundLoadComplete()) {
			try {
				getCaptureSound().play(mCaptureSound.getSourceId(), 1, 1, 0, 0,
						1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Play scan wifi QRCode sound
     */
	public void playScanWifiQRCodeSound() {
	}

	/**
	 * Called if you don't plan to use the sound anymore
	 */
	public void release() {
		if (null == mCaptureSound) {
			Log.e(TAG, "(release) --- mCaptureSound is null");
			return;
		}

		mCaptureSound.release();
		mCaptureSound = null;
	}
}
