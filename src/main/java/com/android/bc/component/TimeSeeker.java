/*
 * Contract for a timeline control that seeks through remote files. Callers pass it a file list
 * with a calendar value, set and read the current time and the file at it, adjust the scale per
 * minute, and listen for seek start, change and finish.
 */
package com.android.bc.component;

import com.android.bc.devicemanager.RemoteFileInfo;

import java.util.Calendar;
import java.util.List;

public interface TimeSeeker {
    void setCurrentTime(Calendar currentTime);

    Calendar getCurrentTimeDate();

    RemoteFileInfo getCurrentTimeFileInfo();

    RemoteFileInfo getNextFileFileInfo();

    boolean getIsCurTimeHasFile();

    void setFilesInfo(List<RemoteFileInfo> fileList, Calendar calendar);

    float getScaleMarginPerMinute();

    void setScaleMarginPerMinute(float marginPerMin);

    void setOnTimeValueChangeListener(TimeValueChangeListener l);

    void setColorCapture(ColorCapture capture);

    interface TimeValueChangeListener{
        void onTimeValueChange(Calendar currentTime);
        void onSeekStart(Calendar currentTime);
        void onSeekFinished(Calendar currentTime);
    }

    /**
     * Lets the caller choose an int colour for each file.
     */
    interface ColorCapture{
        int getColorByFile(RemoteFileInfo file);
    }
}
