package com.android.bc.URLRequest;

import com.android.bc.global.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Base of the app's HTTP GET requests: query parameters added to the URL, sent asynchronously on the app's OkHttpClient.
 */
public class GetRequest {

    public void enqueueRequest(String url, HashMap<String, String> queryParams, Callback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }

        Request request = new Request.Builder().url(urlBuilder.build()).build();
        GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request).enqueue(callback);
    }
}
