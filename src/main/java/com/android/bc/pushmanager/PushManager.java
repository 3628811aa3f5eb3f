/*
 * Checks a notification intent to see whether its device is no longer stored locally or has push
 * turned off, and if so unregisters the push off the calling thread. Version-1 pushes carry both a
 * handle and a UK extra and are first checked by handle. A non-empty UID extra then replaces that
 * result with a lookup by push UID. The method returns right after starting the removal, without
 * waiting for it.
 */
package com.android.bc.pushmanager;

import android.content.Intent;

import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

public class PushManager {

    public static final String PUSH_DATA_KEY_TYPE = "PUSH_DATA_KEY_TYPE";

    public static final String PUSH_DATA_TYPE_CHECK = "check_push";

    /**
     * @return : true：Push没有对应的设备
     */
    public static boolean closePushIfDeviceNotExisted(Intent intent) {
        /**
         * 处理消息通知
         */

        int pushHandle = -1;
        String UID = intent.getStringExtra("UID");
        final String pushHandleString = intent.getStringExtra("handle");
        final String pushUIDKey = intent.getStringExtra("UK");

        // A push counts as version 1 only when both the handle extra and the UK extra are present.
        final boolean isPushVersion1 = pushHandleString != null && pushUIDKey != null;

        try {
            // A missing or unparsable handle leaves -1, which skips the handle check below.
            pushHandle = Integer.valueOf(pushHandleString);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // These final copies exist so the anonymous Runnable can capture the values.
        final int pushHandleInt = pushHandle;
        final String UID2 = UID;
        final String pushUIDKey2 = pushUIDKey;

        Boolean isTheDeviceNotExist = false;

        //第一层检测：使用pushHandle锁定设备是否未被删除
        if(isPushVersion1) {
            if(-1 != pushHandle) {
                if(!GlobalAppManager.getInstance().isDeviceExistByHandle(pushHandle)) {
                    //本地没有对应的pushHandle
                    isTheDeviceNotExist = true;
                }
            }
        }

        //第二层检测：使用PushUID锁定设备是否还在接收推送，结果覆盖第一层检测
        if(UID != null && UID.length() > 0) {
            Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);

            // This result replaces the handle check: a device found with push on gives false, even
            // if its handle was missing.
            isTheDeviceNotExist = device == null || !device.getIsPushOn();
        }

        //取消Push
        if(isTheDeviceNotExist) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A temporary Device carries only the intent's identifiers so that it can
                    // issue the removal request.
                    Device deviceToDeletePush = new Device();
                    deviceToDeletePush.setIsPushOn(true);
                    deviceToDeletePush.setPushUID(UID2);
                    deviceToDeletePush.setPushUIDKey(pushUIDKey2);
                    deviceToDeletePush.setPushHandle(pushHandleInt);
                    // Version 1 removes the push over UDP using the handle; other pushes remove
                    // the token over HTTP.
                    if(isPushVersion1) {
                        deviceToDeletePush.UDPRemovePushFromServer();
                    }
                    else {
                        deviceToDeletePush.HTTPRemovePushTokenFromServer();
                    }
                }
            }).start();
        }
        // A true result means a removal thread was started.
        return isTheDeviceNotExist;
    }

}
