/*
 * Collects form fields for CommonOkHttpClient, which reads urlParams directly.
 */
package com.calvonia.netlibrary.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, kept in the order they were put.
 */
public class RequestParams {

    /**
     * Putting a key a second time replaces its value but keeps its first position.
     */
    public Map<String, String> urlParams = new LinkedHashMap<String, String>();

    /**
     * A null key or value is left out.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
