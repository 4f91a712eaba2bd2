/*
 * Serializable callback with a success method that may throw JSONException, plus an error method.
 */
package com.calvonia.utils;

import java.io.Serializable;

import org.json.JSONException;

public interface Up2SkyBandCallBack extends Serializable {

	public void onSuccess() throws JSONException;

	public void onError();

}
