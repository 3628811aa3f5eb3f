/*
 * Supplies the rows of a read-only list that shows a device's system information: device name,
 * model, build, hardware, config and firmware versions, two optional component versions, and
 * details. getView gets each row's kind from getItemViewType and reuses the recycled view with its
 * holder tag. It then resets the row and fills it from the system info of the device returned by
 * getTmpDevice. Blank rows come from positions in mDividerPositions; because that array is empty,
 * every position is a normal row and the nine rows map to indices 0 to 8.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.android.bc.R;

/**
 * Adapter for system info view of remote setting
 */
public class SystemInfoAdapter extends RemoteBaseAdapter {
    private static final String TAG = "SystemInfoAdapter";

    /**
     * View type ids returned by getItemViewType; ITEM_VIEW_TYPE is the number of distinct types,
     * not a type itself.
     */
    public static final int BLANK_ITEM_TYPE = 0;
    public static final int NORMAL_ITEM_TYPE = 1;
    public static final int ITEM_VIEW_TYPE = 2;
    /**
     * Count of data rows handled by the switch in getView; a new row needs both a new case there
     * and a larger count here.
     */
    public static final int NORMAL_ITEM_NUMBER = 9;

    public static final int DEVICE_INFO_SECTION_HEADER_POSITION = 0;
    public static final int COMPILE_HARDWARE_SECTION_HEADER_POSITION = 3;
    public static final int SETTING_FIRMWARE_SECTION_HEADER_POSITION = 6;
    public static final int DETAIL_SECTION_HEADER_POSITION = 9;

    /**
     * List positions drawn as blank spacer rows; each entry adds one to the total item count on
     * top of the nine data rows. Empty by default.
     */
    private int[] mDividerPositions = {};


    public SystemInfoAdapter(Context context) {
        super(context);
        // With no divider positions the total is 9 + 0 = 9.
        this.mTotalItemCount = NORMAL_ITEM_NUMBER + mDividerPositions.length;
    }

    @Override
    public int getViewTypeCount() {
        // Two types are reported so the list only passes back a recycled view built for the same
        // type, which keeps the getTag casts in getView matching the holder stored there.
        return ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions listed as dividers are blank items, everything else is a normal item
        int type = -1;

        // A match only ever sets BLANK, so duplicate entries change nothing. Example: with
        // dividers {3}, position 3 is blank and position 4 is normal.
        for (int i = 0; i < mDividerPositions.length; i++) {
            if (position == mDividerPositions[i]) {
                type = BLANK_ITEM_TYPE;
            }
        }

        // Any position not found, including every position while the array is empty, falls back to
        // a normal row, so -1 is never returned.
        if (type != BLANK_ITEM_TYPE) {
            type = NORMAL_ITEM_TYPE;
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is display-only: disabled list items are not selectable and do not fire item
        // clicks.
        return false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup view) {
        int type;
        BlankHolder mBlankHolder;
        RemoteItemHolder mItemHolder;
        RemoteItemLayout currentRemoteItemLayout;
        RelativeLayout blankLayout;
        type = getItemViewType(position);

        switch (type) {
            case BLANK_ITEM_TYPE: {
                // A new spacer gets full width and the base class's blank height, and its holder
                // is stored as the tag so a recycled spacer is recovered without being rebuilt.
                if (convertView == null) {
                    mBlankHolder = new BlankHolder();

                    // Get the image view holder layout
                    blankLayout = new RelativeLayout(mContext);

                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, mBlankLayoutHeight);
                    blankLayout.setLayoutParams(params);
                    convertView = blankLayout;

                    // Keep the item holder view
                    mBlankHolder.blankLayout = (RelativeLayout)convertView;
                    convertView.setTag(mBlankHolder);
                } else {
                    mBlankHolder = (BlankHolder)convertView.getTag();
                    blankLayout = mBlankHolder.blankLayout;
                }
                blankLayout.setVisibility(View.VISIBLE);
                break;
            }

            case NORMAL_ITEM_TYPE: {
                // Index of the data row, given by the base class helper from the divider
                // positions; it selects the case in the switch below.
                int normalItemPosition = getNormalItemPosition(position, mDividerPositions);

                if (convertView == null) {
                    mItemHolder = new RemoteItemHolder();

                    // Get the item holder view layout
                    currentRemoteItemLayout = new RemoteItemLayout(mContext);
                    convertView = currentRemoteItemLayout;

                    // Keep the item holder view
                    mItemHolder.remoteItemLayout = (RemoteItemLayout)convertView;
                    convertView.setTag(mItemHolder);
                } else {
                    mItemHolder = (RemoteItemHolder)convertView.getTag();
                }

                // setDefaultMode runs on every bind, new or recycled, before any row-specific
                // setup, so each case starts from the same state.
                currentRemoteItemLayout = mItemHolder.remoteItemLayout;
                currentRemoteItemLayout.setDefaultMode();

                // 根据各项业务逻辑刷新View
                mDevice = getTmpDevice();
                if (mDevice == null) {
                    Log.d(TAG, "(refreshViews) --- editDevice is null");
                    break;
                }

                if (null == mDevice.getDeviceRemoteManager() || null == mDevice.getDeviceRemoteManager().getSystemInfo()) {
                    Log.e(TAG, "(getView) --- null == mDevice.getDeviceRemoteManager() or null == mDevice.getDeviceRemoteManager().getSystemInfo()");
                    break;
                }

                switch (normalItemPosition) {
                    case 0: {
                        // Row 0 uses divider mode 0, row 8 uses mode 2, and every row between uses
                        // mode 1, matching how the video standard page marks its top and bottom
                        // items.
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_device_name),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getDeviceName());
                        currentRemoteItemLayout.setDiverMode(0);
                    } break;

                    case 1: {
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_device_type),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getModel());
                        currentRemoteItemLayout.setDiverMode(1);
                    } break;

                    case 2: {
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_build_no),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getBuildNo());
                        currentRemoteItemLayout.setDiverMode(1);
                    } break;

                    case 3: {
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_hw_no),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getHwNo());
                        currentRemoteItemLayout.setDiverMode(1);
                    } break;

                    case 4: {
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_cfg_version),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getCfgVer());
                        currentRemoteItemLayout.setDiverMode(1);
                    } break;

                    case 5: {
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_fw_version),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getFwVer());
                        currentRemoteItemLayout.setDiverMode(1);
                    } break;

                    case 6: {
                        // TextUtils.isEmpty is true for both null and an empty string, so a device
                        // that reports no value for this version has its row hidden instead of
                        // showing a blank value.
                        if (TextUtils.isEmpty(mDevice.getDeviceRemoteManager().getSystemInfo().getCC3200Ver())) {
                            hideNormalItem(currentRemoteItemLayout);
                        } else {
                            currentRemoteItemLayout.setSysInfoModeWithParams(
                                getResourceString(R.string.system_config_page_mcu_tip),
                                mDevice.getDeviceRemoteManager().getSystemInfo().getCC3200Ver());
                            currentRemoteItemLayout.setDiverMode(1);
                        }
                    } break;

                    case 7: {
                        // Same rule as row 6: the row is hidden when this version is null or
                        // empty.
                        if (TextUtils.isEmpty(mDevice.getDeviceRemoteManager().getSystemInfo().getCSpVer())) {
                            hideNormalItem(currentRemoteItemLayout);
                        } else {
                            currentRemoteItemLayout.setSysInfoModeWithParams(
                                getResourceString(R.string.system_config_page_sp_tip),
                                mDevice.getDeviceRemoteManager().getSystemInfo().getCSpVer());
                            currentRemoteItemLayout.setDiverMode(1);
                        }
                    } break;

                    case 8: {
                        currentRemoteItemLayout.setSysInfoModeWithParams(
                            getResourceString(R.string.system_config_page_details),
                            mDevice.getDeviceRemoteManager().getSystemInfo().getDetails());
                        currentRemoteItemLayout.setDiverMode(2);
                    } break;

                    // Reached only if getNormalItemPosition returns a value outside 0 to 8; the
                    // row keeps its default mode.
                    default: {
                        Log.e(TAG, "(getView) --- NORMAL_ITEM_TYPE item is illegal");
                    }
                }
                break;
            }

            // getItemViewType only returns 0 or 1, so this branch is not reached by the code
            // above.
            default: {
                Log.e(TAG, "(getView) --- ITEM_TYPE is illegal");
            }
        }

        // In the normal branch convertView is the item layout even when a break above skipped
        // filling it.
        return convertView;
    }
}
