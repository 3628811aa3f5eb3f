package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid 17.x), which is not served here.
 * There is no Firebase server: the token is generated locally once and kept in shared preferences,
 * so it stays the same across restarts like a real registration token.
 */
public class FirebaseInstanceId {
    private static final String PREFERENCES_NAME = "com.google.firebase.iid.local";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId sInstance;

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            mToken = preferences.getString(KEY_TOKEN, null);
            if (mToken == null) {
                mToken = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(KEY_TOKEN, mToken).commit();
            }
        }
        return mToken;
    }

    // Real Firebase gets its context from an init provider; the stand-in asks the framework for the application.
    private static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
