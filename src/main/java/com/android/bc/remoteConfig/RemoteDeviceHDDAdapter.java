/*
 * Feeds a list with one row per HDD of the device being edited. The device is re-read from
 * GlobalAppManager on every call rather than cached. getView reuses row views through a ChildItem
 * holder kept in each view's tag, and fills in capacity, free space, formatted and mounted rows.
 * When more than one disk exists, each row also shows a label and a toggle that flips the disk's
 * isSel flag in the shared HDDInfo list and redraws the list. Rows are disabled for ListView item
 * clicks, so only the toggle reacts to taps.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class RemoteDeviceHDDAdapter extends BaseAdapter {
    private static final String TAG = "RemoteDeviceHDDAdapter";
    private Context mContext;
    private static final int NORMAL_ITEM_TYPE = 0;
    private static final int INIT_ITEM_TYPE = 1;
    private static final int ITEM_TYPE_NUM = 2;

    public RemoteDeviceHDDAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        // Stays 0 when there is no edit device or its HDD list is null, so the list then shows no
        // rows.
        int hddListSize = 0;
        Device tmpDevice = getTmpDevice();
        if (null != tmpDevice) {
            if (null == tmpDevice.getDeviceRemoteManager().getHDDList()) {
                Log.e(TAG, "(getCount) --- is null");
            } else {
                hddListSize = tmpDevice.getDeviceRemoteManager().getHDDList().size();
                Log.d(TAG, "(getCount) --- hddListSize = " + hddListSize);
            }
        }

        return hddListSize;
    }

    @Override
    public Object getItem(int position) {
        Device tmpDevice = getTmpDevice();
        if (null != tmpDevice && null != tmpDevice.getDeviceRemoteManager() && null !=
                tmpDevice.getDeviceRemoteManager().getHDDList()) {
            // Assumes position is below getCount(); ArrayList.get throws for any index outside the
            // list.
            return tmpDevice.getDeviceRemoteManager().getHDDList().get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout, so any recycled view can be bound to any row.
        return NORMAL_ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_NUM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ArrayList<HDDInfo> hdds = new ArrayList<>();
        Device tmpDevice = getTmpDevice();
        ChildItem childItem;

        if (null == convertView) {
            childItem = new ChildItem();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.remote_config_table_item, null);

            childItem.labelText = (TextView) convertView.findViewById(R.id.remote_hdd_label_text);
            childItem.selImageView = (ImageView) convertView.findViewById(R.id.remote_hdd_init_sel_button);
            childItem.labelLayout = (RelativeLayout) convertView.findViewById(R.id.remote_hdd_label_layout);
            childItem.blankLayout = (RelativeLayout) convertView.findViewById(R.id.hdd_blank_space);
            childItem.capacityItemLayout = (RemoteItemLayout) convertView.findViewById(R.id.remote_hdd_capacity_item);
            childItem.freeSpaceItemLayout = (RemoteItemLayout) convertView.findViewById(R.id.remote_hdd_free_space_item);
            childItem.formateItemLayout = (RemoteItemLayout) convertView.findViewById(R.id.remote_hdd_format_item);
            childItem.mountItemLayout = (RemoteItemLayout) convertView.findViewById(R.id.remote_hdd_mount_item);

            // The mode is set only when a view is first inflated; recycled views keep it.
            childItem.capacityItemLayout.setItemMode(2);
            childItem.freeSpaceItemLayout.setItemMode(2);
            childItem.formateItemLayout.setItemMode(2);
            childItem.mountItemLayout.setItemMode(2);

            // The holder is stored in the tag so that recycled views skip the findViewById
            // lookups.
            convertView.setTag(childItem);
        } else {
            childItem = (ChildItem) convertView.getTag();
        }

        if (null == tmpDevice || null == tmpDevice.getDeviceRemoteManager() || null == tmpDevice.getDeviceRemoteManager().getHDDList()) {
            Log.e(TAG, "(getView) --- tmpDevice or tmpDevice.getDeviceRemoteManager() or tmpDevice.getDeviceRemoteManager().getHDDList() is null");
            // When the data is missing, the view is returned as it is, either freshly inflated or
            // still showing a previous row.
            return convertView;
        }

        hdds = tmpDevice.getDeviceRemoteManager().getHDDList();
        Log.d("hdds.size()", "" + hdds.size());
        if (position < 0 || position >= hdds.size()) {
            return convertView;
        }

        HDDInfo dHdd = hdds.get(position);
        if (null == dHdd) {
            return convertView;
        }
        // The label and toggle are filled only for two or more disks; with 2 disks a row reads
        // "<label>(<HDD label>)" and has a toggle, and with 1 disk the label layout is hidden.
        if (hdds.size() > 1) {
            childItem.labelText.setText(mContext.getResources().getString(R.string.hdd_config_page_label) + "(" + dHdd.getHDDLabel() + ")");
            childItem.selImageView.setSelected(dHdd.getIsSel());

            // A new listener is made on each bind so that it captures this row's position.
            childItem.selImageView.setOnClickListener(new InitHddSelClick(position));
        } else {
            childItem.labelLayout.setVisibility(View.GONE);
        }

        childItem.freeSpaceItemLayout.setLeftIconVisibility(View.GONE);
        childItem.formateItemLayout.setLeftIconVisibility(View.GONE);
        childItem.mountItemLayout.setLeftIconVisibility(View.GONE);
        childItem.capacityItemLayout.setLeftIconVisibility(View.GONE);

        childItem.capacityItemLayout.getTextView().setText(mContext.getResources().getString(R.string.hdd_config_page_capacity));
        childItem.freeSpaceItemLayout.getTextView().setText(mContext.getResources().getString(R.string.hdd_config_page_freespace));
        childItem.formateItemLayout.getTextView().setText(mContext.getResources().getString(R.string.hdd_config_page_init_button));
        childItem.mountItemLayout.getTextView().setText(mContext.getResources().getString(R.string.hdd_config_page_mount));

        // Capacity and free space are shown as the raw values with "GB" appended.
        childItem.capacityItemLayout.getSelText().setText(dHdd.getHDDCapacity() + "GB");
        childItem.freeSpaceItemLayout.getSelText().setText(dHdd.getHDDFreeSpace() + "GB");
        if (dHdd.getHDDFormat()) {
            childItem.formateItemLayout.getSelText().setText("Yes");
        } else {
            childItem.formateItemLayout.getSelText().setText("No");
        }

        if (dHdd.getHDDMount()) {
            childItem.mountItemLayout.getSelText().setText("Yes");
        } else {
            childItem.mountItemLayout.getSelText().setText("No");
        }

        // The blank spacer is hidden only on the last row; with 3 disks that is position 2.
        if (position == hdds.size() - 1) {
            childItem.blankLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so ListView ignores item clicks; the select toggle keeps its
        // own click listener.
        return false;
    }

    /**
     * Every data access in this adapter goes through here, so changing the global edit device
     * changes what the next refresh shows.
     */
    public Device getTmpDevice() {
        return GlobalAppManager.getInstance().getEditDevice();
    }

    /**
     * Row view holder that caches each row's child views.
     */
    public class ChildItem {
        public TextView labelText;
        public ImageView selImageView;
        public RelativeLayout labelLayout;
        public RelativeLayout blankLayout;

        public RemoteItemLayout capacityItemLayout;
        public RemoteItemLayout freeSpaceItemLayout;
        public RemoteItemLayout formateItemLayout;
        public RemoteItemLayout mountItemLayout;
    }

    class AddButtonHold {
        public Button addButton;
        public LinearLayout addButtonLayout;
    }

    /**
     * Toggles the selection flag of the HDD at the position this listener was created with.
     */
    public class InitHddSelClick implements View.OnClickListener {
        private int mPostion;

        //Remembers the position of the hdd whose select button was clicked;
        public InitHddSelClick(int position) {
            mPostion = position;
        }

        @Override
        public void onClick(View v) {
            Device tmpDevice = getTmpDevice();
            if (null == tmpDevice || null == tmpDevice.getDeviceRemoteManager() || null == tmpDevice.getDeviceRemoteManager().getHDDList()) {
                Log.e(TAG, "(getView) --- tmpDevice or tmpDevice.getDeviceRemoteManager() or tmpDevice.getDeviceRemoteManager().getHDDList() is null");
                return;
            }

            ArrayList<HDDInfo> hddInfos = tmpDevice.getDeviceRemoteManager().getHDDList();
            // Checked again at click time because the HDD list is re-read from the edit device and
            // may have changed since the row was bound.
            if (!Utility.isInList(mPostion, hddInfos.size())) {
                Log.e(TAG, "(onClick) --- hddInfos is out of index");
                return;
            }


            // Flips the flag on the shared HDDInfo object itself, so the change is visible to
            // anything else holding that list.
            if (hddInfos.get(mPostion).getIsSel()) {
                hddInfos.get(mPostion).setIsSel(false);
            } else {
                hddInfos.get(mPostion).setIsSel(true);
            }

            // Re-runs getView, so the toggle's selected state shows the new flag.
            RemoteDeviceHDDAdapter.this.notifyDataSetChanged();
        }
    }
}
