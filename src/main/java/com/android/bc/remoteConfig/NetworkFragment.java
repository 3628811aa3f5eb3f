/*
 * Shows a read-only network status page for the edited device: IP address, subnet mask, gateway,
 * MAC address and two DNS servers. Loading reuses the NetworkStateInfo cached on mSelGlobalDevice
 * when present, cloning it onto mEditDevice. Otherwise it requests the data through a JNI call on
 * the device's handler thread and takes the reply through a delegate registered on the global UI
 * handler under the local-info command. The rows are then filled from the device that
 * GlobalAppManager returns as the edit device, and the page has no save path.
 */
package com.android.bc.remoteConfig;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.Network.NetworkStateInfo;

public class NetworkFragment extends BaseRemoteLoadFragment {
    private static final String TAG = "NetworkFragment";

    private RemoteItemLayout mMaskItem;
    private RemoteItemLayout mIpItem;
    private RemoteItemLayout mGatewayItem;
    private RemoteItemLayout mMacItem;
    private RemoteItemLayout mDns1Item;
    private RemoteItemLayout mDns2Item;

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.remote_network_state_fragment;
    }

    @Override
    protected void findContainerChildViews() {

        mMaskItem = (RemoteItemLayout) getView().findViewById(R.id.mask_item);
        mIpItem = (RemoteItemLayout) getView().findViewById(R.id.ip_item);
        mGatewayItem = (RemoteItemLayout) getView().findViewById(R.id.gateway_item);
        mMacItem = (RemoteItemLayout) getView().findViewById(R.id.mac_item);
        mDns1Item = (RemoteItemLayout) getView().findViewById(R.id.dns1_item);
        mDns2Item = (RemoteItemLayout) getView().findViewById(R.id.dns2_item);
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.network_status_page_titile;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        getNetworkData();
    }

    @Override
    protected void refreshDataAndItems() {
        // Replies can arrive through the UI handler after the fragment is detached, when
        // getResources would throw, so in that case the refresh is skipped.
        if (false == isAdded()) {
            return;
        }

        // Requires the NetworkStateInfo of the device returned here to be set, since each row
        // reads from it without a null check.
        Device device = GlobalAppManager.getInstance().getEditDevice();

        mIpItem.setSysInfoModeWithParams(
                getResources().getString(R.string.network_status_page_ip_tip),
                device.getDeviceRemoteManager().getNetworkStateInfo().getIp());
        // Divider modes follow the order of the rows here: the first (IP) gets 0, the four middle
        // rows get 1 and the last (DNS 2) gets 2.
        mIpItem.setDiverMode(0);

        mMaskItem.setSysInfoModeWithParams(
                getResources().getString(R.string.network_status_page_subnet_mask_tip),
                device.getDeviceRemoteManager().getNetworkStateInfo().getMask());
        mMaskItem.setDiverMode(1);

        mGatewayItem.setSysInfoModeWithParams(
                getResources().getString(R.string.network_status_page_gateway_tip),
                device.getDeviceRemoteManager().getNetworkStateInfo().getGateway());
        mGatewayItem.setDiverMode(1);

        mMacItem.setSysInfoModeWithParams(
                getResources().getString(R.string.network_status_page_mac_addr_tip),
                device.getDeviceRemoteManager().getNetworkStateInfo().getMac());
        mMacItem.setDiverMode(1);

        mDns1Item.setSysInfoModeWithParams(
                getResources().getString(R.string.network_status_page_preferred_dns_tip),
                device.getDeviceRemoteManager().getNetworkStateInfo().getDns1());
        mDns1Item.setDiverMode(1);

        mDns2Item.setSysInfoModeWithParams(
                getResources().getString(R.string.network_status_page_alternate_dns_tip),
                device.getDeviceRemoteManager().getNetworkStateInfo().getDns2());
        mDns2Item.setDiverMode(2);

    }

    @Override
    protected void onTitleRightButtonClick() {
        // read-only page: the right button does nothing
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // This page registers only the GET_LOCAL delegate, so that is the only one it removes.
        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_LOCAL);
    }

    private void getNetworkData() {
        NetworkStateInfo obj = mSelGlobalDevice.getDeviceRemoteManager().getNetworkStateInfo();
        // A cached copy is cloned so the page can show it at once without contacting the device.
        if (null != obj) {
            mEditDevice.getDeviceRemoteManager().setNetworkStateInfo((NetworkStateInfo) obj.clone());
            setLoadMode(1);

            refreshDataAndItems();
        } else {
            // With no cached data, the page shows the loading state and the request runs on the
            // device's handler thread. Load mode -2 marks a device that could not be opened, and
            // -1 marks a failed call, a failed reply or a timeout.
            setLoadMode(0);

            // call sdk get data
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_LOCAL;
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (false == openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                        return;
                    }
                    int ret = mSelGlobalDevice.remoteGetNetworkInfoJni();
                    if (0 != ret) {
                        setLoadMode(-1);
                    } else {
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                                bcCmdE,
                                new ICallbackDelegate() {
                                    @Override
                                    public void successCallback(Object object, int handleCode) {
                                        // On success the info is read from the global device and
                                        // cloned to the edit device. The rows are filled before
                                        // the page leaves the loading state.
                                        NetworkStateInfo updateData = (NetworkStateInfo)
                                                mSelGlobalDevice.getDeviceRemoteManager()
                                                        .getNetworkStateInfo().clone();
                                        mEditDevice.getDeviceRemoteManager()
                                                .setNetworkStateInfo(updateData);

                                        refreshDataAndItems();

                                        setLoadMode(1);
                                    }

                                    @Override
                                    public void failCallback(Object object, int handleCode) {
                                        setLoadMode(-1);
                                    }

                                    @Override
                                    public void timeoutCallback(Object object, int handleCode) {
                                        setLoadMode(-1);
                                    }
                                }
                        );
                    }
                }
            });
        }
    }

}
