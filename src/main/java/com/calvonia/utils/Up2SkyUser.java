/*
 * Serializable holder for a user's uid, name, token and login type; its fields start as empty
 * strings and 0 rather than null.
 */
package com.calvonia.utils;

import java.io.Serializable;

/**
 * The logged-in user handed to the game in Up2SkyCallBack.onSuccess.
 */
public class Up2SkyUser implements Serializable
{
	private String uid = "";

	private String userName = "";

	private String token = "";

	/**
	 * loginType can only be written here; the class gives no getter for it.
	 */
	private int loginType = 0;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
