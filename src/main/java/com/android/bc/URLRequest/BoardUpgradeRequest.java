/*
 * Asks the server whether an upgrade rule exists for a device uid and firmware version, and
 * reports the answer through Delegate. The request goes through the inherited enqueueRequest,
 * using the address from ServerAddress and the uid and version parameters. Status 200 maps to
 * onConfirm; any other status, or a transport failure, maps to onReject.
 */
package com.android.bc.URLRequest;

import android.util.Log;

import com.android.bc.info.ServerAddress;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BoardUpgradeRequest extends GetRequest {

    public static final String URL = "https://api.vendor.example/v1.0/roms/specific-rules/existents";

    private static final String TAG = "BoardUpgradeRequest";
    private final String uid;
    private final String version;
    private static final String VERSION = "version";
    private static final String UID = "uid";

    private Call mGetForceUpdateCall;

    public interface Delegate {
        void onConfirm();

        void onReject();
    }

    public BoardUpgradeRequest(String uid, String version) {
        // The uid is upper-cased once here, so "ab12" is sent as "AB12"; a null uid throws at
        // construction.
        this.uid = uid.toUpperCase();
        this.version = version;
    }

    public void request(final Delegate delegate) {
        // A null delegate makes this a no-op: no request is sent.
        if (delegate != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(UID, uid);
            params.put(VERSION, version);
            enqueueRequest(ServerAddress.getBoardUpgradeUrl(), params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    delegate.onReject();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only exactly 200 confirms; 404 or 500, for instance, rejects. The response
                    // body is never read.
                    if (response.code() == 200) {
                        delegate.onConfirm();
                    } else {
                        delegate.onReject();
                        Log.d("UpgradeBoard", "onConfirmUpgradeBoardonResponse");
                    }
                }
            });
        }
    }

}
