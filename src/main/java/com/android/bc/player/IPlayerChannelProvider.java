package com.android.bc.player;

import com.android.bc.devicemanager.Channel;

import java.util.List;

/**
 * This is the interface contains functions that controllers need from the "PlayerFragment".
 */
public interface IPlayerChannelProvider {

    Channel getCurrentChannel();

    List<Channel> getChannels();

    List<Channel> getVisibleChannels();

    Channel getChannelAtIndex(int index);

}
