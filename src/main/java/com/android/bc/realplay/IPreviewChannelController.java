/*
 * Callbacks a preview channel controller receives from its host: lifecycle (destroy, hide, show),
 * network and orientation changes, channel selection, and device ability or login-state changes.
 */
package com.android.bc.realplay;

import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_NET_TYPE;

/**
 * PreviewChannelController interface
 */
public interface IPreviewChannelController {
    void onDestroy();

    //Network state changed
    void onNetworkChanged(BC_NET_TYPE type);

    //Orientation state changed
    void onOrientationChanged(boolean isLandscape);

    //Channel selected changed
    void onSelectedChannelChanged(Channel selected, Channel realChannel);

    void onDeviceAbilityChanged(Device device);

    void onDeviceLoginStateChanged(Device device);

    void onHide();

    void onShow();
}
