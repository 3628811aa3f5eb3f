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

    public Notification getNotification() {
        String title = mBundle.getString(NOTIFICATION_TITLE_KEY);
        String body = mBundle.getString(NOTIFICATION_BODY_KEY);
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    public static class Notification {
        private String mTitle;
        private String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
