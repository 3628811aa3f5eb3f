/*
 * Lists every channel of the device that owns the selected channel, one row per channel, and sets
 * each row's toggle from the selected channel's motion-detection record settings. The caller
 * supplies that channel through setSelChannel, and getCount, getItem and getView all reach the
 * device through getTmpDevice, so the channel must be set before the list is bound. Rows are
 * RemoteItemLayout views whose child widgets are cached in a ChildItem kept in the view's tag, so
 * recycled rows skip the lookups.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;
import com.android.bc.util.Utility;

public class RemoteMDRecordingAdapter extends BaseAdapter {
    private static final String TAG = "RemoteMDRecordingAdapter";

    private Context mContext;
    /**
     * The channel whose motion-detection settings drive every toggle; its device supplies the
     * rows.
     */
    private Channel mSelChannel;

    public void setSelChannel(Channel channel) {
        this.mSelChannel = channel;
    }

    /**
     * Holds the child views found once per row, so recycled rows reuse them through the view tag.
     */
    public class ChildItem {

        public ImageView mMoreView;
        public TextView mChileName;
        public ImageView mIcon;
        public ImageView mSelImageView;
        public ImageView mCheckBoxImageView;
    }

    public RemoteMDRecordingAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        int ret = 0;

        // With no device the list is empty.
        if (null == this.getTmpDevice()) {
        } else {
            ret = this.getTmpDevice().getChannelCount();
        }

        return ret;
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;

        if (null != this.getTmpDevice()) {

            if (null == this.getTmpDevice() || null == this.getTmpDevice().getChannelList()) {
                Log.e(TAG, "(getItem) --- is null");
            } else {
                // The range check keeps get from throwing; an out-of-range position is logged and
                // null is returned.
                boolean inIndex = Utility.isInList(position, this.getTmpDevice().getChannelList().size());

                if (!inIndex) {
                    Log.e(TAG, "(getTmpDevice().getChannelList()) --- out of index");
                } else {
                    ret = this.getTmpDevice().getChannelList().get(position);
                }
            }
        }

        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        ChildItem item;

        // A new row is built only when there is no view to recycle; otherwise the cached ChildItem
        // is read back from the tag set below.
        if (null == convertView) {
            item = new ChildItem();

            RemoteItemLayout remoteItemLayout = new RemoteItemLayout(mContext);
            // item mode 3 shows the toggle button
            remoteItemLayout.setItemMode(3);
            ret = remoteItemLayout;
            remoteItemLayout.setLeftIconVisibility(View.GONE);

            item.mIcon = (ImageView) ret.findViewById(R.id.left_icon_image);
            item.mChileName = (TextView) ret.findViewById(R.id.remote_base_item_text_view);
            item.mSelImageView = (ImageView) ret.findViewById(R.id.remote_base_item_sel_button);
            item.mMoreView = (ImageView) ret.findViewById(R.id.remote_base_item_has_sub);
            item.mCheckBoxImageView = (ImageView) ret.findViewById(R.id.remote_base_item_toggle_button);

            ret.setTag(item);
        } else {
            ret = convertView;
            item = (ChildItem) convertView.getTag();
        }

        Device tmpDevice = this.getTmpDevice();

        if (null != tmpDevice) {

            if (null == tmpDevice.getChannelList() || null == tmpDevice.getChannelList().get(position)) {
                Log.e(TAG, "(getView) --- null == editDevice.getChannelList() or null == editDevice.getChannelList().get(position)");
            } else {
                int channelId = tmpDevice.getChannelList().get(position).getChannelId();
                // Ids are shown one-based: id 0 becomes 1, and with the two-digit format the row
                // reads the channel string plus " 01". Id 11 gives " 12", and ids of 99 or more
                // print three digits.
                channelId += 1;

                String string = this.mContext.getResources().getString(R.string.common_channel);
                String formatChannelNum = String.format("%02d", channelId);
                item.mChileName.setText(string + " " + formatChannelNum);

                Channel tmpChannel = getTmpChannel();
                if (null != tmpChannel) {

                    if (null == tmpChannel.getChannelRemoteManager() || null == tmpChannel.getChannelRemoteManager().getMDDetector()) {
                        Log.e(TAG, "(getView) --- null == channel.getChannelRemoteManager() or null == channel.getChannelRemoteManager().getMDDetector()");
                    } else {
                        MDetector mdDetector = tmpChannel.getChannelRemoteManager().getMDDetector();
                        // One byte per channel, indexed by row position.
                        byte[] is = mdDetector.getRecordChannels();

                        // Only a byte equal to 1 turns the toggle on; 0 or any other value turns
                        // it off. Positions beyond the array leave the toggle as it was.
                        if (position >= 0 && position < is.length) {
                            if (is[position] != 1) {
                                item.mCheckBoxImageView.setSelected(false);
                            } else {
                                item.mCheckBoxImageView.setSelected(true);
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }


    /**
     * Reads through mSelChannel, so setSelChannel must have been called first.
     */
    public Device getTmpDevice() {
        return this.mSelChannel.getDevice();
    }

    public Channel getTmpChannel() {
        return this.mSelChannel;
    }
}
