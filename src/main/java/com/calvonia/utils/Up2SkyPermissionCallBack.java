/*
 * Serializable callback delivering one boolean result through onSuccess.
 */
package com.calvonia.utils;

import java.io.Serializable;

public interface Up2SkyPermissionCallBack extends Serializable 
{
	public void onSuccess(boolean result);

}
