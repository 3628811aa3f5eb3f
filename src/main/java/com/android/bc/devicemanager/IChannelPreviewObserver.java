package com.android.bc.devicemanager;

import java.util.Observer;

/**
 * A listener for preview changes on a Channel, covering video, audio, status, record state, alarm
 * reports and stream type; it also inherits update from java.util.Observer.
 */
public interface IChannelPreviewObserver extends Observer {
    void previewVideoDataChanged(Channel channel);
    void previewAudioDataChanged(Channel channel);
    void previewStatusChanged(Channel channel);
    void previewRecordStateChanged(Channel channel);
    void previewAlarmReportChanged(Channel channel);
    void previewStreamTypeChanged(Channel channel);
}
