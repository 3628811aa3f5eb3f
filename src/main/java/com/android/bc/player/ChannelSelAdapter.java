/*
 * Backs an expandable list in which each group is a device handed to setDevices and each child is
 * one of that device's channels, so the user can tick channels. Each row also shows the channel's
 * running position in the overall selection. Group rows show a device as none, some or all
 * selected, and child rows show one channel's tick and a video-lost label. Group check box clicks
 * and child clicks change the selected flags on the shared Device and Channel objects, call
 * notifyDataSetChanged so every row is rebound, and then tell the registered listener. Position
 * numbers are recomputed on each bind by counting the selected channels in the devices and
 * channels before the row.
 */
package com.android.bc.player;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.android.bc.R;
import com.android.bc.component.AlwaysMarqueeTextView;
import com.android.bc.component.CheckBoxImageView;
import com.android.bc.component.SelectNumImageView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:This adapter is about ChannelSelFragment
 */
public class ChannelSelAdapter extends BaseExpandableListAdapter {

    /**
     * Tag for the error logs written when a device, a channel or the device list is null.
     */
    private static final String TAG = "ChannelSelAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Group data, indexed directly by group position. It is never null, because setDevices
     * replaces a null argument with an empty list.
     */
    private ArrayList<Device> mControlDevices;

    /**
     * Values passed to CheckBoxImageView.setCheckBoxType. Group rows use all three, while channel
     * rows use only ALL and NO.
     */
    public static final int CHECK_BOX_TYPE_ALL = 0;
    public static final int CHECK_BOX_TYPE_SOME = 1;
    public static final int CHECK_BOX_TYPE_NO = 2;

    /**
     * Optional. When it is null, selection clicks still update the data and redraw but notify no
     * one.
     */
    private IChannelSelectionChangedListener mSelectionListener;

    /**
     * Called after each selection click, once the adapter has been told to redraw.
     */
    public interface IChannelSelectionChangedListener {
        void onChannelSelectionChanged();
    }

    public ChannelSelAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mControlDevices = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return mControlDevices.size();
    }

    /**
     * Single-channel devices and devices without ability data get no children, so they appear only
     * as a group row. For a usable single-channel IPC device, that row stands in for channel 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        Device device = mControlDevices.get(groupPosition);
        if (device == null) {
            Log.e(TAG, "(getChildrenCount) --- device is null");
            return 0;
        }

        /**
         * remove first channel or all channels
         */
        if (device.isHasAbilityData()) {
            if (1 == device.getChannelCount()) {
                return 0;
            } else {
                return device.getChannelCount();
            }
        } else {//device has no ability data
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mControlDevices.get(groupPosition);
    }

    /**
     * Returns Integer 0 for a null device or a single-channel device. Otherwise it returns the
     * Channel at childPosition in the device's channel list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Device device = mControlDevices.get(groupPosition);
        if (device == null) {
            Log.e(TAG, "(getChildrenCount) --- device is null");
            return (Object)Integer.valueOf(0);
        }

        if (1 == device.getChannelCount()) {
            return (Object)Integer.valueOf(0);
        } else {
            return device.getChannelList().get(childPosition);
        }
    }

    /**
     * Ids are plain positions, so they shift whenever the device list or channel order changes;
     * hasStableIds reports false to match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one device row: its name, its tri-state check box, its selection number, its icon, and
     * whether the fold arrow or the row body responds to taps.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // The holder is kept in the row's tag, so recycled views skip the findViewById lookups.
        // Every holder field is set again below, because a recycled row keeps the previous row's
        // state.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mLayoutInflater.inflate(R.layout.channel_selector_list_item, null);
            holder.convertView = convertView;
            holder.innerContentView = convertView.findViewById(R.id.inner_content);
            holder.foldImageView = (ImageView)convertView.findViewById(R.id.channel_fold_unfold_imageview);
            holder.iconView = (ImageView)convertView.findViewById(R.id.channel_listitem_icon);
            holder.nameView = (AlwaysMarqueeTextView)convertView.findViewById(R.id.channel_listitem_name);
            holder.videoLostView = (AlwaysMarqueeTextView)convertView.findViewById(R.id.channel_listitem_video_lost);
            holder.numView = (SelectNumImageView)convertView.findViewById(R.id.channel_listitem_number_imageview);
            holder.checkBox = (CheckBoxImageView)convertView.findViewById(R.id.channel_listitem_state_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.convertView.setBackgroundColor(mContext.getResources().getColor(R.color.devic_list_group_bg_color));

        holder.numView.setVisibility(View.VISIBLE);
        // The video-lost label applies only to channel rows, so group rows hide it.
        holder.videoLostView.setVisibility(View.GONE);

        Device device = mControlDevices.get(groupPosition);
        if (device != null) {
            holder.nameView.setText(device.getDeviceName());

            // A new listener is bound to this position on each bind, because a recycled view may
            // now show a different device.
            holder.checkBox.setOnClickListener(new GroupCheckBoxOnClickListener(groupPosition));

            // With child index 0, none of this device's channels are counted, so this is the
            // number of selected channels in all earlier devices. Adding one gives the number of
            // this device's first selected channel. Example: if devices 0 and 1 have 2 and 3
            // selected channels, device 2's row shows 6 when any of its channels is selected.
            int channelNum = getSelChannelNumInTotalCount(mControlDevices, groupPosition, 0);
            ArrayList<Channel> selectedChannels = device.getSelectedChannels();
            // With nothing selected, the row shows an empty box and 0 in the number view.
            if (selectedChannels.size() == 0) {
                holder.checkBox.setCheckBoxType(CHECK_BOX_TYPE_NO);
                holder.numView.setSelectNum(0);
            } else if (device.getChannelCount() == selectedChannels.size()) {
                holder.checkBox.setCheckBoxType(CHECK_BOX_TYPE_ALL);
                holder.numView.setSelectNum(channelNum + 1);
            } else {
                holder.checkBox.setCheckBoxType(CHECK_BOX_TYPE_SOME);
                holder.numView.setSelectNum(channelNum + 1);
            }

            // IPC devices have no fold arrow. When the device is usable, tapping the row body
            // toggles channel 0 through the same listener that child rows use, which matches
            // getChildrenCount giving single-channel devices no children.
            if (device.getIsIPCDevice()) {
                holder.foldImageView.setVisibility(View.INVISIBLE);

                if (device.getIsAvailable() && device.isHasAbilityData()) {
                    holder.innerContentView.setOnClickListener(new ChildOnClickListener(groupPosition, 0));
                    holder.innerContentView.setClickable(true);

                    holder.iconView.setImageResource(R.drawable.list_channel);
                } else {
                    holder.innerContentView.setOnClickListener(null);
                    holder.innerContentView.setClickable(false);

                    holder.iconView.setImageResource(R.drawable.list_channel_dis);
                }
            } else {
                // For other devices the row body is not clickable. Only usable devices show the
                // arrow, and its image follows isExpanded.
                holder.innerContentView.setOnClickListener(null);
                holder.innerContentView.setClickable(false);

                if (device.getIsAvailable() && device.isHasAbilityData()) {
                    holder.foldImageView.setVisibility(View.VISIBLE);

                    holder.iconView.setImageResource(R.drawable.list_equipment_channel);

                    if (isExpanded) {
                        holder.foldImageView.setImageResource(R.drawable.list_put_open);
                    } else {
                        holder.foldImageView.setImageResource(R.drawable.list_put_close);
                    }
                } else {
                    holder.foldImageView.setVisibility(View.INVISIBLE);

                    holder.iconView.setImageResource(R.drawable.list_equipment_channel_dis);
                }
            }
        }

        return convertView;
    }

    /**
     * Binds one channel row: its selection number, tick state, video-lost label and name, plus
     * click listeners on both the check box and the whole row.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mLayoutInflater.inflate(R.layout.channel_selector_list_item, null);
            holder.convertView = convertView;
            holder.innerContentView = convertView.findViewById(R.id.inner_content);
            holder.foldImageView = (ImageView)convertView.findViewById(R.id.channel_fold_unfold_imageview);
            holder.iconView = (ImageView)convertView.findViewById(R.id.channel_listitem_icon);
            holder.nameView = (AlwaysMarqueeTextView)convertView.findViewById(R.id.channel_listitem_name);
            holder.videoLostView = (AlwaysMarqueeTextView)convertView.findViewById(R.id.channel_listitem_video_lost);
            holder.numView = (SelectNumImageView)convertView.findViewById(R.id.channel_listitem_number_imageview);
            holder.checkBox = (CheckBoxImageView)convertView.findViewById(R.id.channel_listitem_state_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Child rows get their own background colour so they stand apart from device rows.
        holder.convertView.setBackgroundColor(mContext.getResources().getColor(R.color.devic_list_child_bg_color));

        holder.numView.setVisibility(View.VISIBLE);

        // Counts the selected channels in earlier devices plus the selected channels before
        // childPosition in this device. Example: if earlier devices hold 2 selected channels and
        // channels 0 and 2 of this device are selected, child 2 counts 3 and shows 4.
        int channelNum = getSelChannelNumInTotalCount(mControlDevices, groupPosition, childPosition);
        holder.numView.setSelectNum(channelNum + 1);

        holder.foldImageView.setVisibility(View.INVISIBLE);

        holder.iconView.setImageResource(R.drawable.list_channel);

        // A position outside the device list returns the row with only the defaults set above and
        // no listeners attached.
        if (groupPosition < 0 || groupPosition >= mControlDevices.size()) {
            return convertView;
        }

        Device device = mControlDevices.get(groupPosition);
        Channel channel = device.getChannelList().get(childPosition);
        if (channel != null) {
            // Only the value 1 counts as selected. Any other value shows an empty box and resets
            // the number to 0, replacing the number set earlier.
            if (1 == channel.getIsSelected()) {
                holder.checkBox.setCheckBoxType(CHECK_BOX_TYPE_ALL);
            } else {
                holder.checkBox.setCheckBoxType(CHECK_BOX_TYPE_NO);
                holder.numView.setSelectNum(0);
            }

            if (channel.getIsVideoLostFromSDK()) {
                holder.videoLostView.setVisibility(View.VISIBLE);
            } else {
                holder.videoLostView.setVisibility(View.GONE);
            }

            holder.nameView.setText(channel.getChannelName());
            // Both the check box and the whole row get a toggle listener for this channel.
            holder.checkBox.setOnClickListener(new ChildOnClickListener(groupPosition, childPosition));
            convertView.setOnClickListener(new ChildOnClickListener(groupPosition, childPosition));
        }

        return convertView;
    }

    /**
     * Child rows report themselves as not selectable to the list. Selection changes come from the
     * click listeners set in getChildView instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches one row's subviews. Group and child rows inflate the same layout and use the same
     * holder fields.
     */
    private class ItemHolder {
        View convertView;
        View innerContentView;
        ImageView foldImageView;
        ImageView iconView;
        AlwaysMarqueeTextView nameView;
        AlwaysMarqueeTextView videoLostView;
        SelectNumImageView numView;
        CheckBoxImageView checkBox;
    }

    /**
     * Totals the channels whose isSelected is 1 across every device, walking each device's
     * channels by index up to its channel count.
     */
    private int getCurrentSelChannelCount() {
        int selCount = 0;
        for (int i = 0;i < mControlDevices.size();i++) {
            Device device = mControlDevices.get(i);
            for (int j = 0;j < device.getChannelCount();j++) {
                if (1 == device.getChannelAtIndex(j).getIsSelected()) {
                    selCount++;
                }
            }
        }
        return selCount;
    }

    /**
     * Returns how many selected channels come before the given row. It adds
     * getSelectedChannelCount for every device before groupIndex, then the channels of that device
     * below childIndex whose flag is 1. A null list returns 0. Any exception, such as a bad
     * groupIndex, is caught and printed, and the partial count reached so far is returned.
     */
    private int getSelChannelNumInTotalCount(ArrayList<Device> devices, int groupIndex, int childIndex) {
        int countNum = 0;
        try {
            if (devices == null) {
                Log.e(TAG, "(getSelChannelNumInTotalCount) --- devices is null");
                return countNum;
            }

            for (int i = 0;i < devices.size();i++) {
                if (i < groupIndex) {
                    Device device = devices.get(i);
                    int deviceSelCount = device.getSelectedChannelCount();
                    countNum += deviceSelCount;
                }
            }

            Device selDevice = devices.get(groupIndex);
            for (int j = 0;j < selDevice.getChannelCount();j++) {
                if (j < childIndex) {
                    if (1 == selDevice.getChannelAtIndex(j).getIsSelected()) {
                        countNum += 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countNum;
    }

    /**
     * Gives the 1-based number of the first channel of device groupIndex: the selected channels in
     * all earlier devices, plus one. Index 0 returns 1 at once, a null list returns 0, and an
     * exception leaves the partial count. Example: earlier devices with 1 and 4 selected channels
     * give 6.
     */
    public int getSelDeviceChannelNumInTotalCount(ArrayList<Device> devices, int groupIndex) {
        int countNum = 0;
        try {
            if (devices == null) {
                Log.e(TAG, "(getSelChannelNumInTotalCount) --- devices is null");
                return countNum;
            }

            if (groupIndex == 0) {
                return 1;
            }

            for (int i = 0;i < devices.size();i++) {
                if (i < groupIndex) {
                    Device device = devices.get(i);
                    int deviceSelCount = device.getSelectedChannelCount();
                    countNum += deviceSelCount;
                }
            }
            countNum += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countNum;
    }

    /**
     * Handles clicks on a device row's check box. It selects all channels when none in the device
     * are selected, and clears them all otherwise, so a partial selection is cleared rather than
     * completed.
     */
    private class GroupCheckBoxOnClickListener implements View.OnClickListener {
        private int groupIndex = 0;

        public GroupCheckBoxOnClickListener(int groupPosition) {
            groupIndex = groupPosition;
        }

        @Override
        public void onClick(View view) {
            List<Device> devices = mControlDevices;

            if (devices == null) {
                return;
            }

            // The stored index may be out of range if the list changed after binding, so it is
            // checked before use.
            if (groupIndex < 0 || groupIndex >= devices.size()) {
                return;
            }

            Device device = devices.get(groupIndex);
            if (device == null) {
                return;
            }

            // Devices without ability data are left unchanged.
            if (!device.isHasAbilityData()) {
                // Device can not support. Return.
                return;
            }

            int channelCount = device.getChannelCount();
            // Example: with 4 channels and 1 selected, a click clears all 4, and a second click
            // selects all 4. Only channels whose flag actually changes get setIsUserDeselected
            // updated: false when selecting, true when clearing.
            if (0 == device.getSelectedChannelCount()) {
                for (int i = 0;i < channelCount;i++) {
                    Channel channel = device.getChannelAtIndex(i);
                    if (channel == null) {
                        Log.e(TAG, "(onClick) --- channel is null");
                        continue;
                    }
                    if (0 == channel.getIsSelected()) {
                        channel.setIsSelected(1);
                        channel.setIsUserDeselected(false);
                    }
                }
            } else {
                for (int i = 0; i < channelCount; i++) {
                    Channel channel = device.getChannelAtIndex(i);
                    if (channel == null) {
                        Log.e(TAG, "(onClick) --- channel is null");
                        continue;
                    }
                    if (1 == channel.getIsSelected()) {
                        channel.setIsSelected(0);
                        channel.setIsUserDeselected(true);
                    }
                }
            }

            // Redraws first so the counts and numbers on every row are recomputed, then notifies
            // the listener.
            notifyDataSetChanged();

            if (mSelectionListener != null) {
                mSelectionListener.onChannelSelectionChanged();
            }
        }
    }

    /**
     * Toggles one channel between selected (1) and not selected (0), recording isUserDeselected
     * the same way as the group handler. Channel rows use it, and so does the body of a usable IPC
     * device row with channel 0.
     */
    private class ChildOnClickListener implements View.OnClickListener {
        private int groupIndex = 0;
        private int childIndex = 0;

        public ChildOnClickListener(int groupPosition, int childPosition) {
            groupIndex = groupPosition;
            childIndex = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (groupIndex < 0 || groupIndex >= mControlDevices.size()) {
                return;
            }

            Device device = mControlDevices.get(groupIndex);
            Channel channel = device.getChannelList().get(childIndex);
            // A null channel changes nothing and skips both the redraw and the listener call. A
            // flag other than 0 or 1 is left as it is, but the redraw and listener call still run.
            if (channel != null) {
                if (0 == channel.getIsSelected()) {
                    if (0 == channel.getIsSelected()) {
                        channel.setIsSelected(1);
                        channel.setIsUserDeselected(false);
                    }
                } else {
                    if (1 == channel.getIsSelected()) {
                        channel.setIsSelected(0);
                        channel.setIsUserDeselected(true);
                    }
                }

                notifyDataSetChanged();

                if (mSelectionListener != null) {
                    mSelectionListener.onChannelSelectionChanged();
                }
            }
        }
    }

    /**
     * Keeps a reference to the given list itself, so later changes the caller makes to it appear
     * on the next redraw. A null argument is replaced by an empty list.
     */
    public void setDevices(ArrayList<Device> devices) {
        if (null == devices) {
            Log.e(TAG, "(setDevices) --- devices is null");
            mControlDevices = new ArrayList<>();
            notifyDataSetChanged();
            return;
        }
        mControlDevices = devices;
        notifyDataSetChanged();
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setSelectionListener(IChannelSelectionChangedListener selectionListener) {
        this.mSelectionListener = selectionListener;
    }

}
