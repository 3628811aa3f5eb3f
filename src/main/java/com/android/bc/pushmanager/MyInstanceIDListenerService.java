/*
 * On each token refresh, asks Firebase Instance ID for the current token and discards the returned
 * value.
 */
package com.android.bc.pushmanager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * token刷新时的回调
     */
    @Override
    public void onTokenRefresh() {
        //做拿token的操作
        FirebaseInstanceId.getInstance().getToken();
    }
}
