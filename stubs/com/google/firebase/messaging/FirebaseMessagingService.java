package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseMessagingService (firebase-messaging 17.x): the app overrides
 * onMessageReceived and onNewToken. Without a Firebase server, messages only arrive when a caller
 * hands a RemoteMessage to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Null in this stub; Firebase's own service returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
