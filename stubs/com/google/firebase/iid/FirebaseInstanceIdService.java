package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid 17.x): the app overrides onTokenRefresh.
 * The local token of FirebaseInstanceId never changes, so nothing calls onTokenRefresh here.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    /**
     * Null in this stub; Firebase's own service returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
