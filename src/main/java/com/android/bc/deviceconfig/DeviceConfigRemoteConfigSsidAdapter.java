/*
 * Backs a list with the UDID entries from the wifi info of a device's remote manager, one row per
 * entry, and marks the row whose UDID equals that wifi info's SSID. Nothing appears until
 * setDevice supplies a device; each call then reads the device's current list, so no copy is held.
 * getView reuses recycled rows through the SsidHold tag.
 */
package com.android.bc.deviceconfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.bc.devicemanager.Device;
import com.android.bc.remoteConfig.RemoteItemLayout;
import com.android.bc.sdkdata.remoteConfig.wifi.BCUdid;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;

public class DeviceConfigRemoteConfigSsidAdapter extends BaseAdapter
{
    public static final String TAG = "DeviceConfigRemoteConfigSsidAdapter";

    private Context mContext;
    private Device mDevice;

    /**
     * Stored as the row's tag so a recycled row reaches its RemoteItemLayout without building a
     * new one.
     */
    public class SsidHold
    {
        public RemoteItemLayout mItemLayout;
    }

    public DeviceConfigRemoteConfigSsidAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getCount()
    {

        // Zero rows while no device is set; otherwise the list size, which bounds the positions
        // that getView indexes.
        int count = mDevice == null ? 0 : mDevice.getDeviceRemoteManager().getWifiInfo().getUdidList().size();

        return count;

    }


    @Override
    public Object getItem(int position)
    {
        Object result = mDevice == null ? 0 : mDevice.getDeviceRemoteManager().getWifiInfo().getUdidList().get(position);
        return result;
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        SsidHold ssidHold;
        // A new row is built and tagged only once, and a recycled row is expected to carry the
        // SsidHold tag set here.
        if (null == convertView)
        {
            ssidHold = new SsidHold();
            RemoteItemLayout remoteItemLayout = new RemoteItemLayout(mContext);
            remoteItemLayout.setItemMode(0);
            convertView = remoteItemLayout;
            ssidHold.mItemLayout = (RemoteItemLayout) convertView;
            convertView.setTag(ssidHold);
        }
        else
        {
            ssidHold = (SsidHold) convertView.getTag();

        }
        if (null != mDevice)
        {
            BCWifiInfo wifiInfo = mDevice.getDeviceRemoteManager().getWifiInfo();
            // The row text is the UDID of entry pos, and the cast expects every list entry to be a
            // BCUdid.
            String itemString = ((BCUdid) wifiInfo.getUdidList().get(pos)).getUdid();
            ssidHold.mItemLayout.getTextView().setText(itemString);

            String selSsid = wifiInfo.getSSid();
            if (selSsid!=null )
            {
                // The match is exact and case-sensitive, so at most rows with an identical UDID
                // show the selection mark.
                if(selSsid.equals(itemString))
                {
                    ssidHold.mItemLayout.getSelView().setVisibility(View.VISIBLE);
                }
                else
                {
                    ssidHold.mItemLayout.getSelView().setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Later calls to getCount and getView read from this device.
     */
    public void setDevice(Device device)
    {
        this.mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }
}
