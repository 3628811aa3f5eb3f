package com.android.bc.devicemanager;

import java.util.Observer;

/**
 * A listener for playback changes on a Channel, covering video data, audio data, status and record
 * state; it extends java.util.Observer, so implementers also provide update.
 */
public interface IChannelPlaybackObserver extends Observer {
    void playbackVideoDataChanged(Channel channel);
    void playbackAudioDateChanged(Channel channel);
    void playbackStatusChanged(Channel channel);
    void playbackRecordStateChanged(Channel channel);
}
