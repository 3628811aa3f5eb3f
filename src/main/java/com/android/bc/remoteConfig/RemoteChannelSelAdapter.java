package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.util.Utility;

/**
 * Lists the channels of the edit channel's device, the edit channel is shown as selected
 */
public class RemoteChannelSelAdapter extends BaseAdapter {
    private static final String TAG = "RemoteChannelSelAdapter";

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
        int ret = 0;

        if (null != getTmpDevice()) {
            ret = getTmpDevice().getChannelCount();
        }

        return ret;
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;

        if (null == getTmpDevice() || null == getTmpDevice().getChannelList()) {
            Log.e(TAG, "(getItem) --- is null");
        } else if (!Utility.isInList(position, getTmpDevice().getChannelList().size())) {
            Log.e(TAG, "(getItem) --- out of index");
        } else {
            ret = getTmpDevice().getChannelList().get(position);
        }

        return ret;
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
        if (null == channel) {
            Log.e(TAG, "(getView) --- channel is null");
        } else {
            boolean isSel = channel.getChannelId() == mSelChannel.getChannelId();
            remoteItemLayout.setSelModeWithParams(channel.getChannelName(), isSel);
        }

        return remoteItemLayout;
    }

    private Device getTmpDevice() {
        return null == mSelChannel ? null : mSelChannel.getDevice();
    }
}
