/*
 * Defines the callbacks that a player channel controller receives. They fall into three groups:
 * local state changes (selected and visible channels, screen mode changes reported with both old
 * and new modes, and orientation), lifecycle and button events, and network or device
 * notifications. Two methods return booleans instead of reacting, so the controller can answer
 * whether a screen mode change or an electronic zoom-in is accepted.
 */
package com.android.bc.player;

import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_NET_TYPE;

/**
 * Common interface of the player channel controllers.
 */
public interface IPlayerChannelsController {

    /*
     *  Local callback
     */

    void onSelectedChannelChanged(Channel oldChannel, Channel newChannel);

    void onVisibleChannelsChanged();

    /**
     * Both screen mode callbacks receive the old and new modes, so an implementation can compare
     * them.
     */
    void onScreenModeWillChange(PLAYER_DEF.SCREEN_MODE oldMode, PLAYER_DEF.SCREEN_MODE newMode);

    void onScreenModeDidChanged(PLAYER_DEF.SCREEN_MODE oldMode, PLAYER_DEF.SCREEN_MODE newMode);

    boolean acceptChangeScreenMode();

    boolean acceptElectronicZoomIn();

    void onOrientationChanged(boolean isInLandScape);

    /*
     *  Event,  button callback
     */

    void onShow();

    void onHide();

    void onDestroy();

    /**
     * The cellID tells which cell's reconnect view was clicked.
     */
    void onReconnectViewClick(int cellID);

    void onBtnPlayClicked();

    void onBtnCaptureClicked();

    void onBtnRecordClicked();

    void onBtnFluentClicked();

    void onBtnBalanceClicked();

    void onBtnClearClicked();

    void onSoundStateChanged(boolean isOpen);

    /*
     *  Device Notification callback
     */

    void onNetworkChanged(BC_NET_TYPE netType);

    void onDeviceLoginStateChanged(Device device);

    void onDeviceCameraStateChanged(Device device);

    void onDeviceAbilityChanged(Device device);
}
