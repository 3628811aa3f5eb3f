package com.android.bc.devicemanager;

import java.util.Observer;

/**
 * Observer callback, called with the Channel whose snapshot file changed.
 */
public interface IChannelSnapObserver extends Observer {
    void snapFileChanged(Channel channel);
}
