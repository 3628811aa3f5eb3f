/*
 * Feeds a list with every channel of the device that owns the channel given to updateAdapterDate,
 * and marks as selected the row whose channel id matches that channel's. Rows are RemoteItemLayout
 * views, created once and reused after that.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.bc.devicemanager.Channel;

/**
 * Lists the channels of the edit channel's device, the edit channel is shown as selected
 */
public class RemoteChannelSelAdapter extends BaseAdapter {
    private Context mContext;
    private Channel mSelChannel;

    public RemoteChannelSelAdapter(Context context) {
        this.mContext = context;
    }

    public void updateAdapterDate(Channel channel) {
        this.mSelChannel = channel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Stays 0 until updateAdapterDate gets a non-null channel, so the list asks for no rows
        // before then.
        return null == mSelChannel ? 0 : mSelChannel.getDevice().getChannelCount();
    }

    @Override
    public Object getItem(int position) {
        return mSelChannel.getDevice().getChannelList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteItemLayout remoteItemLayout;

        if (null == convertView) {
            remoteItemLayout = new RemoteItemLayout(mContext);
        } else {
            remoteItemLayout = (RemoteItemLayout) convertView;
        }

        Channel channel = (Channel) getItem(position);
        // Selection goes by channel id, not object identity, so another Channel instance with the
        // same id is still marked.
        boolean isSel = channel.getChannelId() == mSelChannel.getChannelId();
        remoteItemLayout.setSelModeWithParams(channel.getChannelName(), isSel);

        return remoteItemLayout;
    }
}
