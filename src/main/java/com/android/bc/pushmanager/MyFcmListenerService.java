/*
 * Receives Firebase Cloud Messaging data messages and re-sends alarm pushes as a broadcast inside
 * the app. onMessageReceived copies the data map into an Intent. onMessage drops check-type pushes
 * and posts the rest to the main thread, where the alarm fields are read into a NotifyInfo.
 * sendAlarmBroadcast then re-emits them under the action from AppClient.getBroadcastName(). A
 * message whose data map is empty is only logged.
 */
package com.android.bc.pushmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.bc.global.GlobalApplication;
import com.android.bc.info.AppClient;
import com.android.bc.notifymanager.NotifyInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";

    /**
     * 接受到推送消息标识
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> map = remoteMessage.getData();

        Log.d(TAG, "onMessageReceived: " + "remoteMessage.getNotification() == null"
            + (remoteMessage.getNotification() == null));
        // Only data payloads go on; a null or empty map ends handling here, whatever the
        // notification part holds.
        if(map != null && map.size() > 0) {
            Intent intent = new Intent();

            for(String key : map.keySet()) {
                intent.putExtra(key, map.get(key));
            }

            onMessage(this.getApplicationContext(), intent);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    protected void onMessage(Context context, final Intent intent) {
        // When called from onMessageReceived the extras hold at least one entry, so getExtras() is
        // not null here.
        Log.e(TAG, "onMessage: " + intent.getExtras().toString());

        String isCheckString = intent.getStringExtra(PushManager.PUSH_DATA_KEY_TYPE);

        // Pushes whose type equals the check value stop here; a missing type is treated as an
        // alarm.
        if(isCheckString != null && isCheckString.equals(PushManager.PUSH_DATA_TYPE_CHECK)) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Field reading and the broadcast run later on the main looper, not on the messaging
        // thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                String alert = intent.getStringExtra("alert");
                String sound = intent.getStringExtra("sound");
                String UID = intent.getStringExtra("UID");
                String ALMTYPE = intent.getStringExtra("ALMTYPE");
                String ALMCHN = intent.getStringExtra("ALMCHN");
                String alarmName = intent.getStringExtra("ALMNAME");
                String devName = intent.getStringExtra("DEVNAME");
                String pushHandle = intent.getStringExtra("handle");
                String pushUIDKey = intent.getStringExtra("UK");

                Log.e(TAG,
                    "alert: "
                        + alert
                        + "\nsound: "
                        + sound
                        + "\nUID: "
                        + UID
                        + "\nALMTYPE: "
                        + ALMTYPE
                        + "\nALMCHN: "
                        + ALMCHN
                        + "\nalarmName: "
                        + alarmName
                        + "\ndevName: "
                        + devName);

                // Without an alert no NotifyInfo is built and nothing is broadcast, even if UID or
                // ALMTYPE are set.
                if(alert == null) {
                    Log.e(TAG, "(run) --- alert is null --- may be for token check");
                    return;
                }

                NotifyInfo notifyInfo =
                    new NotifyInfo(alert, sound, UID, ALMTYPE, ALMCHN, pushHandle, pushUIDKey, alarmName, devName);

                GlobalApplication application = GlobalApplication.getInstance();
                Context applicationContext = application.getApplicationContext();

                // 发送报警广播
                sendAlarmBroadcast(applicationContext, notifyInfo);
            }
        });
    }

    private void sendAlarmBroadcast(Context context, NotifyInfo notifyInfo) {
        if(notifyInfo != null) {

            Intent intent = new Intent();
            intent.setAction(AppClient.getBroadcastName());
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(context.getPackageName());

            intent.putExtra("UID", notifyInfo.getUID());
            intent.putExtra("ALMTYPE", notifyInfo.getAlmType());
            intent.putExtra("ALMCHN", notifyInfo.getAlmChn());

            // Keys are renamed on the way through: "handle" becomes "PushHandle" and "UK" becomes
            // "PushUIDKey"; alert and sound are not forwarded.
            intent.putExtra("PushHandle", notifyInfo.getPushHandle());
            intent.putExtra("PushUIDKey", notifyInfo.getPushUIDKEY());

            intent.putExtra("ALMNAME", notifyInfo.getAlarmName());
            intent.putExtra("DEVNAME", notifyInfo.getDevName());

            MyFcmListenerService.this.sendBroadcast(intent);
        }
    }
}
