/*
 * Holds game configuration as plain fields with getters and setters; unlike the nearby data
 * holders, it does not implement Serializable. Numeric fields default to 0, strings to empty and
 * isAutoLogin to false, and setters store values without checks.
 */
package com.calvonia.utils;

public class Up2SkyGameInfo {
	/**
	 * The app id is an int here, while Up2SkyData keeps appid as a String, so callers must convert
	 * between the two.
	 */
	private int app_id = 0;

	private String game_name = "";

	private String package_name = "";

	private String app_type = "";

	private String app_key = "";

	private String callback_url = "";

	private int pay_way = 0;

	private int sms_template_id = 0;
	
	private String qq = "";
	
	private String qq_url = "";
	
	/**
	 * Its accessors are isAutoLogin and setAutoLogin, not getIsAutoLogin.
	 */
	private boolean isAutoLogin = false;
	
	public int getApp_id() {
		return app_id;
	}

	public String getApp_key() {
		return app_key;
	}

	public String getApp_type() {
		return app_type;
	}

	public String getCallback_url() {
		return callback_url;
	}

	public String getGame_name() {
		return game_name;
	}
	
	public String getPackage_name() {
		return package_name;
	}

	public int getPay_way() {
		return pay_way;
	}
	
	public String getQq() {
		return qq;
	}
	
	public String getQq_url() {
		return qq_url;
	}

	public int getSms_template_id() {
		return sms_template_id;
	}
	
	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public void setCallback_url(String callback_url) {
		this.callback_url = callback_url;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setPay_way(int pay_way) {
		this.pay_way = pay_way;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQq_url(String qq_url) {
		this.qq_url = qq_url;
	}

	public void setSms_template_id(int sms_template_id) {
		this.sms_template_id = sms_template_id;
	}
}
