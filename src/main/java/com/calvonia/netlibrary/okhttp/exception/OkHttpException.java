/*
 * Carries an int code and an untyped message or cause from a failed call to the listener; both are
 * set only in the constructor and only read afterwards.
 */
package com.calvonia.netlibrary.okhttp.exception;

/**
 * The reason handed to DisposeDataListener.onFailure: an error code and a message or cause.
 */
public class OkHttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int ecode;

    private Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
