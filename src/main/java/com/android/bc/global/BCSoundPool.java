/*
 * Extends the Android SoundPool with two pieces of caller-managed state, a source id starting at
 * -1 and a load-complete flag starting false; nothing in the class updates them on its own.
 */
package com.android.bc.global;

import android.media.SoundPool;

public class BCSoundPool extends SoundPool{

	private int mSourceId = - 1;
	private boolean mIsSoundLoadComplete = false;

	public BCSoundPool(int maxStreams, int streamType, int srcQuality) {
		super(maxStreams, streamType, srcQuality);
	}
	public boolean isSoundLoadComplete(){
		return mIsSoundLoadComplete;
	}
	public void setIsSoundLoadComplete(boolean isSoundLoadComplete){
		mIsSoundLoadComplete = isSoundLoadComplete;
	}
	public int getSourceId() {
		return mSourceId;
	}

	public void setSourceId(int sourceId) {
		this.mSourceId = sourceId;
	}

}
