/*
 * Serializable payment callback reporting success or error with an int code, or a cancellation.
 */
package com.calvonia.utils;

import java.io.Serializable;

public interface Up2SkyPayCallBack extends Serializable 
{
	public void onSuccess(int errCode);

	public void onCancel();

	public void onError(int errCode);

}
