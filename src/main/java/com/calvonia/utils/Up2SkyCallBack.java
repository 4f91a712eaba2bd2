/*
 * Serializable login callback that reports a user and type on success, a cancellation, or an error
 * type.
 */
package com.calvonia.utils;

import java.io.Serializable;

/**
 * 登陆相关回调
 */
public interface Up2SkyCallBack extends Serializable 
{
	public void onSuccess(Up2SkyUser userInfo, int type);

	public void onCancel();

	public void onError(int type);

}
