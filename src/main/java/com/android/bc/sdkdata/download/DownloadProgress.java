package com.android.bc.sdkdata.download;

/**
 * Progress of a playback file download, in bytes.
 */
public class DownloadProgress {
    public long currentSize;
    public long totalSize;
}
