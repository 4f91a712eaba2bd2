/*
 * Callback pair that reports a request's success or failure to the caller.
 */
package com.calvonia.netlibrary.okhttp.listener;

public interface DisposeDataListener {
    public void onSuccess(Object responseObj);

    public void onFailure(Object reasonObj);
}
