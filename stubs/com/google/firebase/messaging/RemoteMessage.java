package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (firebase-messaging 17.x): a push message made from the extras
 * bundle it was delivered in. Keys "from", "google.*" and "gcm.*" are Firebase's own, the rest is the data payload;
 * "gcm.notification.title"/"gcm.notification.body" make the notification part.
 */
public class RemoteMessage {
    private static final String NOTIFICATION_TITLE_KEY = "gcm.notification.title";
    private static final String NOTIFICATION_BODY_KEY = "gcm.notification.body";

    private Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")
                    && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, present when the message has a title or a body (the app only checks for it). */
    public Notification getNotification() {
        return mBundle.containsKey(NOTIFICATION_TITLE_KEY) || mBundle.containsKey(NOTIFICATION_BODY_KEY) ? new Notification() : null;
    }

    public static class Notification {
    }
}
