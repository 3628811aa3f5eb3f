package com.android.bc.playback;

import com.android.bc.devicemanager.RemoteFileInfo;

import java.util.List;

/**
 * Gives the download page the remote files of the file types selected on the playback page.
 */
public interface IPlaybackProvider {

    List<RemoteFileInfo> getFileListOfSelectedTypes();
}
