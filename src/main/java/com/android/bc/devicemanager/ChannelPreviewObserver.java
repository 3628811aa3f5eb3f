/*
 * Base class for anything that reacts to preview events from a ChannelPreviewObservable. update()
 * reads the event name that the observable stored under PREVIEW_CHANGE_KEY in the Bundle. It then
 * calls one of six callbacks with the observable's channel. Subclasses provide those callbacks.
 */
package com.android.bc.devicemanager;

import android.os.Bundle;
import android.util.Log;

import java.util.Observable;

/**
 * Channel(Preview) property change observer. If you want observe a Channel(Preview) property changed,
 * you should extends from this class.
 */
public abstract class ChannelPreviewObserver implements IChannelPreviewObserver
{
    private static final String TAG = "ChannelPreviewObserver";

    public ChannelPreviewObserver()
    {
    }

    @Override
    public void update(Observable o, Object arg)
    {
        if (o instanceof ChannelPreviewObservable)
        {
            ChannelPreviewObservable observable = (ChannelPreviewObservable) o;
            if (null != observable)
            {
                Channel channel = observable.getChannel();
                if (null != channel)
                {
                    Bundle data = (Bundle) arg;
                    if (null != data)
                    {
                        String changeKey = data.getString(ChannelPreviewObservable.PREVIEW_CHANGE_KEY);
                        if (null != changeKey)
                        {
                            if (ChannelPreviewObservable.PREVIEW_VIDEO_CHANGE.equals(changeKey))
                            {
                                previewVideoDataChanged(channel);
                            }
                            else if (ChannelPreviewObservable.PREVIEW_AUDIO_CHANGE.equals(changeKey))
                            {
                                previewAudioDataChanged(channel);
                            }
                            else if (ChannelPreviewObservable.PREVIEW_STATUS_CHANGE.equals(changeKey))
                            {
                                previewStatusChanged(channel);
                            }
                            else if (ChannelPreviewObservable.PREVIEW_RECORD_STATE_CHANGE.equals(changeKey))
                            {
                                previewRecordStateChanged(channel);
                            }
                            else if (ChannelPreviewObservable.PREVIEW_STREAM_TYPE_CHANGE.equals(changeKey))
                            {
                                // Unlike the playback observer, this one forwards stream type
                                // changes to a callback.
                                previewStreamTypeChanged(channel);
                            }
                            else if (ChannelPreviewObservable.PREVIEW_ALARM_REPORT_CHANGE.equals(changeKey))
                            {
                                previewAlarmReportChanged(channel);
                            }
                            else
                            {
                                // A key that matches none of the six event constants is only
                                // logged, and no callback runs.
                                Log.e(TAG, "(update) --- error key value");
                            }
                        }
                    }
                }
            }
        }
    }
}
