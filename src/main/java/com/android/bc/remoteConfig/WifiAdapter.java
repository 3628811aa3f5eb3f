/*
 * Adapter for a remote device's Wi-Fi settings list, built from the BCWifiInfo held by the device
 * that getTmpDevice returns. The rows are a current-network title, an SSID row, an editable
 * password row, a network-list title with a refresh button, one row per scanned network, and a
 * final "other" row. Every entry point reloads mDevice from getTmpDevice, so edits land on the
 * current temporary device. Tapping a network row opens the password dialog, and the "other" row
 * opens a dialog for typing an SSID by hand. Both dialogs write the SSID and password into the
 * shared BCWifiInfo and call notifyDataSetChanged to redraw the list.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BaseEditDialogControl;
import com.android.bc.deviceconfig.WifiOtherDialogControl;
import com.android.bc.deviceconfig.WifiPasswordDialogControl;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.util.Utility;

public class WifiAdapter extends RemoteBaseAdapter {

    private static final String TAG = "WifiAdapter";
    /**
     * Fixed row positions in the list: 0 is the current-network title, 1 the SSID, 2 the password,
     * 3 the network-list title, and 4 onward the scanned networks.
     */
    public static final int BUTTON_ITEM_TYPE = 2;
    public static final int CURRENT_WIFI_SECTION_POSITION = 0;
    public static final int CHOOSE_NETWORK_LAYOUT_POSITION = 3;
    /**
     * getViewTypeCount reports this value, while getItemViewType returns only 0 or 1.
     */
    public static final int ITEM_VIEW_TYPE = 3;

    /**
     * Last SSID and password shown or entered; getView and both dialog OK handlers overwrite them.
     */
    private String mSSID = "";
    private String mPassword = "";
    private WifiPasswordDialogControl mPasswordDialog;
    private WifiOtherDialogControl mOtherDialogControl;
    private WifiDelegate mWifiDelegate;
    /**
     * When false, the title row at position 0 is collapsed with GONE on its next binding.
     */
    private boolean mIsShowFirstSection;

    /**
     * The dialogs are created in findViews before setListener attaches delegates to them, so this
     * order must be kept.
     */
    public WifiAdapter(Context context) {
        super(context);
        mDevice = getTmpDevice();
        findViews();
        setListener();
    }

    private void findViews() {
        mPasswordDialog = new WifiPasswordDialogControl(mContext);
        mOtherDialogControl = new WifiOtherDialogControl(mContext);
        mIsShowFirstSection = true;
    }

    private void setListener() {
        // OK copies the network name the dialog was given through setData and the typed password
        // into the device's BCWifiInfo. If the remote manager or Wi-Fi info is missing, it only
        // logs, and the dialog closes either way.
        mPasswordDialog.setEditDialogDelegate(new BaseEditDialogControl.EditDialogDelegate() {

            @Override
            public void okClick(View view) {
                mDevice = getTmpDevice();
                if (null == mDevice) {
                    Log.e(TAG, "(okClick) ---mDevice is null");
                    return;
                }

                if (null == mDevice.getDeviceRemoteManager() ||
                        null == mDevice.getDeviceRemoteManager().getWifiInfo()) {
                    Log.e(TAG, "(okClick) --- null == mDevice.getDeviceRemoteManager() " +
                            "|| null == mDevice.getDeviceRemoteManager().getWifiInfo()");
                } else {
                    mSSID = (String) mPasswordDialog.getData();
                    mPassword = mPasswordDialog.getEditText1().getText().toString();
                    BCWifiInfo editWifiInfo = mDevice.getDeviceRemoteManager().getWifiInfo();
                    editWifiInfo.setSSid(mSSID);
                    editWifiInfo.setPassword(mPassword);
                    // Only list index 0 is checked against the saved SSID for blue highlighting in
                    // getView, and this call runs before the list is refreshed.
                    editWifiInfo.putSelectedSSIDToFirst();
                    notifyDataSetChanged();
                }
                mPasswordDialog.hideDialog();
            }

            @Override
            public void cancelClick(View view) {
                mPasswordDialog.hideDialog();
            }
        });

        // The manual-entry dialog takes both the SSID and the password from its two edit fields.
        mOtherDialogControl.setEditDialogDelegate(new BaseEditDialogControl.EditDialogDelegate() {

            @Override
            public void okClick(View view) {
                try {
                    String ssid = mOtherDialogControl.getEditText1().getText().toString();
                    if (null != ssid) {
                        // An empty SSID shows an error text inside the dialog and leaves it open;
                        // any other SSID closes the dialog after saving, even when there is no
                        // Wi-Fi info to save into.
                        if ("".equals(ssid)) {
                            mOtherDialogControl.getDescriptTextView().
                                    setText(R.string.wifi_config_other_dialog_ssid_empty);
                        } else {
                            mDevice = getTmpDevice();
                            if (null == mDevice) {
                                Log.e(TAG, "(okClick) ---mDevice is null");
                                return;
                            }

                            mSSID = ssid;
                            mPassword = mOtherDialogControl.getEditText2().getText().toString();
                            if (null == mDevice.getDeviceRemoteManager() ||
                                    null == mDevice.getDeviceRemoteManager().getWifiInfo()) {
                                // Add a null judgment to avoid crash!
                            } else {
                                mDevice.getDeviceRemoteManager().getWifiInfo().setSSid(mSSID);
                                mDevice.getDeviceRemoteManager().getWifiInfo().setPassword(mPassword);
                                notifyDataSetChanged();
                            }
                            mOtherDialogControl.hideDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancelClick(View view) {
                mOtherDialogControl.hideDialog();
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Both title rows share view type 0 so they recycle each other's views; every other
        // position, including the SSID, password, network and "other" rows, uses type 1.
        if (position == CHOOSE_NETWORK_LAYOUT_POSITION || position == CURRENT_WIFI_SECTION_POSITION) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // The current-network title can never be tapped; other rows defer to the base class.
        return position != CURRENT_WIFI_SECTION_POSITION && super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        mDevice = getTmpDevice();

        // Without Wi-Fi info the adapter has nothing to bind, so it returns a bare RelativeLayout
        // that carries no holder tag.
        if (null == mDevice || null == mDevice.getDeviceRemoteManager() ||
                null == mDevice.getDeviceRemoteManager().getWifiInfo()) {
            Log.d(TAG, "(getView) --- mDevice or mDevice.getDeviceRemoteManager() " +
                    "or mDevice.getDeviceRemoteManager().getWifiInfo() is null");
            convertView = new RelativeLayout(mContext);
            return convertView;
        }
        
        switch (getItemViewType(position)) {
        case 0: {
            WifiRefreshTitleHolder wifiListTitleHolder;
            if (null == convertView) {
                wifiListTitleHolder = new WifiRefreshTitleHolder();
                convertView = mLayoutInflater.inflate(R.layout.wifi_fragment_refresh_item, null);
                wifiListTitleHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                wifiListTitleHolder.refreshButton = 
                        (ImageView) convertView.findViewById(R.id.refresh_button);
                wifiListTitleHolder.itemLayout = 
                        (RelativeLayout) convertView.findViewById(R.id.refresh_item_layout);
                convertView.setTag(wifiListTitleHolder);
            } else {
                wifiListTitleHolder = (WifiRefreshTitleHolder) convertView.getTag();
            }
            // Position 0 shows only the title and hides the refresh button; position 3 shows the
            // refresh button and attaches its listener anew on every binding.
            if (position == CURRENT_WIFI_SECTION_POSITION) {
                if (mIsShowFirstSection) {
                    wifiListTitleHolder.itemLayout.setVisibility(View.VISIBLE);
                    wifiListTitleHolder.titleText.setText(R.string.wifi_config_page_wifi_current_section_title);
                    wifiListTitleHolder.refreshButton.setVisibility(View.GONE);
                } else {
                    wifiListTitleHolder.itemLayout.setVisibility(View.GONE);
                }
            } else {
                wifiListTitleHolder.itemLayout.setVisibility(View.VISIBLE);
                wifiListTitleHolder.titleText.setText(R.string.wifi_config_page_network_list_title);
                wifiListTitleHolder.refreshButton.setVisibility(View.VISIBLE);

                wifiListTitleHolder.refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // judge if the delegate can be use
                        if (null == mWifiDelegate) {
                            Log.e(TAG, "(onClick) --- mWifiDelegate is null");
                            return;
                        }
                        mWifiDelegate.refreshClick();
                    }
                });
            }
            break;
        }
        case 1:
            RemoteItemHolder itemHolder;
            // Type-1 rows are recycled across the SSID, password, network and "other" positions,
            // so every binding below first resets state left by an earlier position.
            if (null == convertView) {
                itemHolder = new RemoteItemHolder();
                RemoteItemLayout view = (RemoteItemLayout) 
                        new RemoteItemLayout(mContext);
                convertView = view;
                itemHolder.remoteItemLayout = (RemoteItemLayout) convertView;
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (RemoteItemHolder) convertView.getTag();
            }
            final BCWifiInfo wifiInfo = mDevice.getDeviceRemoteManager().getWifiInfo();
            RemoteItemLayout remoteItemLayout = itemHolder.remoteItemLayout;
            ((BCClearEditView) remoteItemLayout.getEditText()).clearTextChangedListeners();
            remoteItemLayout.setDefaultMode();
            remoteItemLayout.getTextView().setTextColor(mContext.getResources().getColor(R.color.black));
            remoteItemLayout.getSelText().setTextColor(mContext.getResources().getColor(R.color.black));
            remoteItemLayout.getSelView().setBackgroundDrawable(null);
            // SSID
            if (position == 1) {
                remoteItemLayout.setClickable(false);
                // The SSID and password rows show whatever BCWifiInfo holds now, which includes
                // values the dialogs saved before calling notifyDataSetChanged.
                mSSID = wifiInfo.getSSid();
                remoteItemLayout.setSysInfoModeWithParams(R.drawable.wifi_ssid_icon, null, mSSID);
                remoteItemLayout.setDiverMode(0);
            }
            // Password
            else if (position == 2) {
                remoteItemLayout.setClickable(false);
                mPassword = wifiInfo.getPassword();
                requestEditTextFocusInListView(remoteItemLayout);
                remoteItemLayout.setEditModeWithParams(R.drawable.wifi_password, null, mPassword,
                        getResourceString(R.string.wifi_config_page_input_password));
                remoteItemLayout.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | 
                        InputType.TYPE_CLASS_TEXT);
                remoteItemLayout.setDiverMode(2);
                // Each keystroke writes the text straight into the device's Wi-Fi info, so no
                // separate save step exists for this field.
                remoteItemLayout.getEditText().addTextChangedListener(new PassWordTextWatcher());
            }
            // other
            else if (position == mTotalItemCount - 1) {
                remoteItemLayout.setHasSubModeWithParams(Utility.getResString(R.string.wifi_config_page_network_list_other), null);
                remoteItemLayout.setDiverMode(2);
                remoteItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOtherDialogControl.showDialog();
                    }
                });
            } else {
                // Maps list position to network index. Position 4 becomes index 0, and with three
                // networks positions 4, 5 and 6 become 0, 1 and 2.
                final int currentPosition = position - 4; // position which is 4 is the first in Network list
                // The first network row gets divider mode 0 and the rest get mode 1.
                if (0 == currentPosition) {
                    remoteItemLayout.setDiverMode(0);
                } else {
                    remoteItemLayout.setDiverMode(1);
                }

                // When Utility.isInList rejects the index or the entry is null, the row is
                // returned after only the reset and divider steps, with no title, icon or click
                // listener.
                if (!Utility.isInList(currentPosition, wifiInfo.getUdidList().size())) {
                    Log.e(TAG, "(getView) --- wifiInfo.getUdidList() out of index");
                    return convertView;
                }
                if (null == wifiInfo.getUdidList().get(currentPosition)) {
                    Log.e(TAG, "(getView) --- wifiInfo.getUdidList().get(wifiPosition) is null");
                    return convertView;
                }

                // Select the icon matching the signal strength.
                int signalStrength = wifiInfo.getUdidList().get(currentPosition).getSignal();
                int itemIconId;
                // getSignalMode turns the raw signal into a level from 0 (strongest icon) to 4
                // (weakest icon); any other value also gets the weakest icon.
                int iconNum = wifiInfo.getSignalMode(signalStrength);
                if (0 == iconNum) {
                    itemIconId = R.drawable.signal_really_good;
                } else if (1 == iconNum) {
                    itemIconId = R.drawable.signal_good;
                } else if (2 == iconNum) {
                    itemIconId = R.drawable.signal_normal;
                } else if (3 == iconNum) {
                    itemIconId = R.drawable.signal_bad;
                } else if (4 == iconNum) {
                    itemIconId = R.drawable.signal_badly;
                } else {
                    itemIconId = R.drawable.signal_badly;
                }

                String currentSSID = wifiInfo.getUdidList().get(currentPosition).getUdid();
                String selectSSID = wifiInfo.getSSid();

                remoteItemLayout.setCustomImageModeWithParams(
                        wifiInfo.getUdidList().get(currentPosition).getUdid(),
                        null,
                        itemIconId);

                // Blue marks only index 0, and only when its name equals a non-empty saved SSID;
                // all other rows are set back to black.
                if (currentPosition == 0 && currentSSID != null && selectSSID != null &&
                        !TextUtils.isEmpty(selectSSID)) {
                    if (selectSSID.equals(currentSSID)) {
                        remoteItemLayout.getTextView().setTextColor(
                                Utility.getResColor(R.color.remote_blue_text));
                    } else {
                        remoteItemLayout.getTextView().setTextColor(
                                Utility.getResColor(R.color.black));
                    }
                } else {
                    remoteItemLayout.getTextView().setTextColor(
                            Utility.getResColor(R.color.black));
                }
                // The tip is read back from the row's text view after the custom-image mode set
                // it, and becomes both the dialog's tip key and the data that okClick saves as the
                // SSID.
                final String tip = remoteItemLayout.getTextView().getText().toString();
                remoteItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPasswordDialog.setTipKey(tip);
                        mPasswordDialog.setData(tip);
                        mPasswordDialog.showDialog();
                        // The saved password is filled in only when the tapped network matches the
                        // saved SSID, and the cursor is placed at its end.
                        if (tip != null && wifiInfo != null && tip.equals(wifiInfo.getSSid())) {
                            mPasswordDialog.getEditText1().setText(wifiInfo.getPassword());
                            if (null != mPasswordDialog.getEditText1().getText()) {
                                mPasswordDialog.getEditText1().setSelection(mPasswordDialog.getEditText1().
                                        getText().length());
                            }
                        }
                    }
                });
            }
            break;
        default:
            Log.e(TAG, "(getView) --- ITEM_TYPE is illegal");
            break;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Count is the smaller of getListSize() and the UDID list's size, plus five fixed rows
        // (two titles, SSID, password, "other"). With getListSize 10 and 6 entries, the count is
        // 11. Without Wi-Fi info it is 0, so the list shows nothing.
        mTotalItemCount = 0;
        Device device = getTmpDevice();
        if (null == device || null == device.getDeviceRemoteManager() ||
                null == device.getDeviceRemoteManager().getWifiInfo()) {
        } else {
            BCWifiInfo wifiInfo = device.getDeviceRemoteManager().getWifiInfo();
            int listSize = wifiInfo.getListSize() < wifiInfo.getUdidList().size() ?
                    wifiInfo.getListSize() : wifiInfo.getUdidList().size();
            // mTotalItemCount is kept here because getView uses it to find the "other" row.
            mTotalItemCount = listSize + 5;
        }
        return mTotalItemCount;
    }

    /**
     * Holder for the title rows; itemLayout is the part getView hides or shows for position 0.
     */
    class WifiRefreshTitleHolder {
        TextView titleText = null;
        ImageView refreshButton = null;
        RelativeLayout itemLayout = null;
    }

    /**
     * The delegate receives refresh-button taps from the network-list title row.
     */
    public void setWifiDelegate(WifiDelegate mWifiDelegate) {
        this.mWifiDelegate = mWifiDelegate;
    }

    /**
     * Attached only to the password row; getView removes it again before each rebinding of a
     * recycled row.
     */
    public class PassWordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before,
                int count) {
            mDevice = getTmpDevice();
            // The password is written on every keystroke, with no null checks here, unlike the
            // other handlers.
            mDevice.getDeviceRemoteManager().getWifiInfo().setPassword(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    class AddButtonHold {
        public LinearLayout addButtonLayout;
        public Button addButton;

        AddButtonHold() {
        }

        @Override
        public String toString() {
            return "AddButtonHold";
        }
    }

    /**
     * Implemented by the owner to rescan networks when the refresh button is tapped.
     */
    public interface WifiDelegate {
        void refreshClick();
    }

    public boolean isShowFirstSection() {
        return mIsShowFirstSection;
    }

    /**
     * getView reads this flag, so a change shows only after the list rebinds position 0.
     */
    public void setIsShowFirstSection(boolean isShowFirstSection) {
        mIsShowFirstSection = isShowFirstSection;
    }
}
