/*
 * Resolves the address of each remote service from a JVM system property, falling back to a
 * built-in default when that property is absent. Each getter reads its property on every call, so
 * a value set through System.setProperty before a call takes effect at once, and no result is
 * cached.
 */
package com.android.bc.info;

import com.android.bc.URLRequest.BoardUpgradeRequest;
import com.android.bc.devicemanager.Device;

/**
 * Addresses of the vendor's servers: each one is a system property, by default the app's own address.
 */
public class ServerAddress {
    /**
     * Property keys; each getter below pairs one of these keys with its own default.
     */
    public static final String BATTERY_URL = "bc.server.battery.url";
    public static final String BATTERY_TEST_URL = "bc.server.battery.test.url";
    public static final String PUSH_HTTP_SERVER = "bc.server.push.http";
    public static final String PUSH_UDP_HOST = "bc.server.push.udp.host";
    public static final String PUSH_UDP_PORT = "bc.server.push.udp.port";
    public static final String BOARD_UPGRADE_URL = "bc.server.board.upgrade.url";
    public static final String BULLETIN_URL = "bc.server.bulletin.url";
    public static final String STORE_URL = "bc.server.store.url";

    public static String getBatteryUrl() {
        return System.getProperty(BATTERY_URL, Device.BATTERY_URL_BEGIN_STRING);
    }

    public static String getBatteryTestUrl() {
        return System.getProperty(BATTERY_TEST_URL, Device.BATTERY_TEST_URL_BEGIN_STRING);
    }

    public static String getHTTPPushServer() {
        return System.getProperty(PUSH_HTTP_SERVER, "203.0.113.21");
    }

    public static String getUDPPushHost() {
        return System.getProperty(PUSH_UDP_HOST, "203.0.113.20");
    }

    public static int getUDPPushPort() {
        // Integer.getInteger also falls back to 9504 when the property holds text that is not a
        // decimal integer, so "abc" gives 9504 rather than an exception.
        return Integer.getInteger(PUSH_UDP_PORT, 9504);
    }

    public static String getBoardUpgradeUrl() {
        return System.getProperty(BOARD_UPGRADE_URL, BoardUpgradeRequest.URL);
    }

    public static String getBulletinUrl() {
        return System.getProperty(BULLETIN_URL, "https://api.camvendor.example/v1.0/board/");
    }

    public static String getStoreUrl() {
        return System.getProperty(STORE_URL, "https://play.google.com/store/apps/details?id=");
    }
}
