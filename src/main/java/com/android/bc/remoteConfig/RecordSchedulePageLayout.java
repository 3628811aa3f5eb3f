package com.android.bc.remoteConfig;

import android.view.View;

/**
 * Holds the delegate that RecordScheduleAdapter reports its clicks to.
 */
public class RecordSchedulePageLayout {

    public interface RecordSchedulePageDelegate {
        void leftButtonClick(View v);
        void copyButtonClick(int selPosition);
    }
}
