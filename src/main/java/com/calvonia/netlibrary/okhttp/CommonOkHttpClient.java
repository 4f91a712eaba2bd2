/*
 * Turns a RequestParams map into a URL-encoded form body and posts it asynchronously through one
 * static client. The client is built once, with 30-second connect, read and write timeouts. The
 * listener and the class the reply should be read as travel together in a DisposeDataHandle to
 * CommonJsonCallback, which receives OkHttp's response or failure. The class keeps no per-call
 * state, so every call starts from its arguments alone.
 */
package com.calvonia.netlibrary.okhttp;

import com.calvonia.netlibrary.okhttp.listener.DisposeDataHandle;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.netlibrary.okhttp.request.RequestParams;
import com.calvonia.netlibrary.okhttp.response.CommonJsonCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Posts form requests through one shared OkHttpClient; replies reach the listener through
 * CommonJsonCallback on the main thread.
 */
public class CommonOkHttpClient {

    /**
     * One value in seconds, shared by the connect, read and write timeouts below.
     */
    private static final int TIME_OUT = 30;

    /**
     * Built once when the class loads and reused for every call, so all requests share one
     * connection pool and dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    public static void postRequest(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        FormBody.Builder body = new FormBody.Builder();
        // A null params still sends a POST, just with an empty form body.
        if (params != null) {
            // urlParams is a LinkedHashMap, so fields go into the body in the order they were put.
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue returns at once; the result only arrives through the callback, never as a return
        // value.
        mOkHttpClient.newCall(request).enqueue(new CommonJsonCallback(new DisposeDataHandle(listener, clazz)));
    }
}
