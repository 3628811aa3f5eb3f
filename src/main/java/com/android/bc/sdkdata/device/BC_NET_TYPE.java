/*
 * Reduces an Android NetworkInfo to none, WiFi or mobile for the SDK.
 */
package com.android.bc.sdkdata.device;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type of the phone.
 */
public enum BC_NET_TYPE {
    BCSDK_NET_TYPE_NONE,
    BCSDK_NET_TYPE_WIFI,
    BCSDK_NET_TYPE_3G4G,
    ;

    public static BC_NET_TYPE getNetWorkTypeByNetWork(NetworkInfo networkInfo) {
        // A null or disconnected network is NONE, whatever its type.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return BCSDK_NET_TYPE_NONE;
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet is reported as WIFI. Any type other than WiFi, Ethernet or mobile falls
            // through to NONE.
            case ConnectivityManager.TYPE_ETHERNET:
                return BCSDK_NET_TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return BCSDK_NET_TYPE_3G4G;
            default:
                return BCSDK_NET_TYPE_NONE;
        }
    }
}
