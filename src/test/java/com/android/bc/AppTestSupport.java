package com.android.bc;

import android.os.Looper;

import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the SDK stand-in's replies while the main looper runs, and a clean device list.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static Device uidDevice(String uid, String password) {
        Device device = new Device();
        device.setDeviceName(uid);
        device.setDeviceUid(uid);
        device.setUserName(Device.DEFAULT_DEVICE_USER_NAME);
        device.setPassword(password);
        device.setLoginType(Device.LOGIN_TYPE_UID);
        return device;
    }

    public static Device addAndLogin(String uid, String password) {
        Device device = uidDevice(uid, password);
        GlobalAppManager.getInstance().addDeviceToDbAndDeviceManager(device, false);
        device.openDevice();
        if (!waitFor(() -> device.getOnlineInfo().mIsOnline, 5000)) {
            throw new AssertionError("device " + uid + " did not log in");
        }
        return device;
    }

    public static void removeAllDevices() {
        GlobalAppManager manager = GlobalAppManager.getInstance();
        while (manager.getDevicesCount() > 0) {
            manager.removeFromDBAndDeviceManagerByIndex(0);
        }
    }
}
