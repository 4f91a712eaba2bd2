package com.calvonia.netlibrary.okhttp.response;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calvonia.netlibrary.okhttp.exception.OkHttpException;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataHandle;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp callback that reads the response body on the network thread and reports to the listener
 * on the main thread.
 */
public class CommonJsonCallback implements Callback {

    protected final String RESULT_CODE = "err_code";
    protected final String EMPTY_MSG = "";

    protected final int NETWORK_ERROR = -1;
    protected final int JSON_ERROR = -2;
    protected final int OTHER_ERROR = -3;

    private DisposeDataListener mListener;

    private Class<?> mClass;

    private Handler mDeliveryHandler;

    public CommonJsonCallback(DisposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        // Posting through the main looper makes every listener call run on the UI thread.
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body is read here, before posting, because string() blocks on I/O and consumes the
        // stream; only the resulting String crosses threads. A connection lost while reading is a
        // network failure.
        final String result;
        try {
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
            }
        });
    }

    private void handleResponse(Object responseObj) {
        // A null or whitespace-only body is reported as a network error with an empty message.
        if (responseObj == null || responseObj.toString().trim().equals(EMPTY_MSG)) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, EMPTY_MSG));
            return;
        }

        try {
            Log.i("MainActivity-->>", "handleResponse:"+responseObj.toString());
            JSONObject result = new JSONObject(responseObj.toString());
            // Only JSON with an err_code key reaches onSuccess, which gets the raw string rather
            // than the parsed object; other valid JSON is reported as OTHER_ERROR with the body.
            if (result.has(RESULT_CODE)) {
                mListener.onSuccess(responseObj);
            } else {
                mListener.onFailure(new OkHttpException(OTHER_ERROR, responseObj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure becomes OTHER_ERROR, with the raw body appended to the message.
            mListener.onFailure(new OkHttpException(OTHER_ERROR, e.getMessage() + " " + responseObj.toString()));
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(new OkHttpException(NETWORK_ERROR, e));
            }
        });
    }


}
