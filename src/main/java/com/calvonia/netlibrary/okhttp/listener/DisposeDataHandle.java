/*
 * Holds the listener and the target class as public fields, which CommonJsonCallback reads
 * directly; both may be null.
 */
package com.calvonia.netlibrary.okhttp.listener;

/**
 * Pairs a listener with the class the reply should be read as (null for the raw string).
 */
public class DisposeDataHandle {

    public DisposeDataListener mListener = null;
    public Class<?> mClass = null;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
