/*
 * Serializable callback that receives one string result through onRegister.
 */
package com.calvonia.utils;

import java.io.Serializable;

public interface SDKInitCallBack extends Serializable 
{
	public void onRegister(String result);

}
