/*
 * Holds per-user session and device details as a Serializable bean of plain fields with paired
 * getters and setters. Every string starts empty and every boolean starts false, except
 * realname_flag, which starts as "0". Setters store whatever they are given without checks.
 * getOldUserId is the only accessor with logic: it substitutes "0" for an empty value. The phone
 * number and verify code each have a current field and a _new field, next to the separate
 * isNewPhone flag.
 */
package com.calvonia.utils;

import java.io.Serializable;

public class Up2SkyData implements Serializable
{
	/**
	 * String fields default to empty rather than null, so getters return "" until set; passing
	 * null to a setter stores null.
	 */
	private String appid = "";

	private String platform = "";

	private String imei = "";

	private String spbill_create_ip = "";

	private String device_type = "";

	private String network_type = "";

	private String os_version = "";

	private String address_mac = "";

	private String user_name = "";

	private String password = "";
	
	private String phone_no = "";
	
	private String verify_code = "";
	
	private String accountInfo="";
	
	private String login_model = "";
	
	private String last_login_token = "";
	
	private String oldUserId = "";
	
	private String age = "";
	
    private boolean isBS = false;
	
	private boolean isAgreeXY = false;
	
	private String realname = "";
	
	private String idno = "";

	private String aid = "";

    private boolean isGuest = false;

	/**
	 * The only string field with a non-empty default; it reads "0" until setRealname_flag replaces
	 * it.
	 */
	private String realname_flag = "0";
	
	private String lastOpenAct = "";

	//微信账号登陆相关
	private String wxunionid = "";

	//在线客服QQ
	private String kfqq = "";

	private boolean isPriAgree = false;

	private boolean isPayHelp = false;

	/**
	 * Both times are kept as raw strings; no parsing or format check happens here.
	 */
	private String applytime = "";
	private String deletetime = "";

	/**
	 * A second phone and verify-code pair, held next to phone_no and verify_code so old and new
	 * values can exist at once; isNewPhone is set independently of them.
	 */
	private String phone_no_new = "";
	private String verify_code_new = "";
	private boolean isNewPhone = false;

	/**
	 * Example: an oldUserId of "" gives "0" and "1024" gives "1024"; isEmpty needs a non-null
	 * value, so a null stored through setOldUserId throws NullPointerException here.
	 */
	public String getOldUserId()
	{
		if (oldUserId.isEmpty()) {
			return "0";
		}
		return oldUserId;
	}

	public String getAccountInfo()
	{
		return accountInfo;
	}

	public String getAddress_mac()
	{
		return address_mac;
	}

	public String getAge()
	{
		return age;
	}
	
	public String getAid()
	{
		return aid;
	}

	public String getAppid()
	{
		return appid;
	}

	public String getApplytime() {
		return applytime;
	}

	public String getDeletetime() {
		return deletetime;
	}

	public String getDevice_type()
	{
		return device_type;
	}
	
	public String getIdno()
	{
		return idno;
	}

	public String getImei()
	{
		return imei;
	}

	/**
	 * These boolean accessors use a getIs prefix, while isAgreeXY, isBS and isGuest use a bare is
	 * prefix; callers must use the exact name.
	 */
	public boolean getIsNewPhone() {
		return isNewPhone;
	}

	public boolean getIsPayHelp() {
		return isPayHelp;
	}

	public boolean getIsPriAgree() {
		return isPriAgree;
	}

	public String getLastOpenAct() {
		return lastOpenAct;
	}

	public String getLast_login_token()
	{
		return last_login_token;
	}
	
	public String getLogin_model()
	{
		return login_model;
	}
	
	public String getNetwork_type()
	{
		return network_type;
	}

	public String getOs_version()
	{
		return os_version;
	}

	public String getPassword()
	{
		return password;
	}

	public String getPhone_no()
	{
		return phone_no;
	}
	public String getPhone_no_new()
	{
		return phone_no_new;
	}
	
	public String getPlatform()
	{
		return platform;
	}

	/**
	 * Reads the kfqq field; getQQ and setQQ are its only accessors.
	 */
	public String getQQ()
	{
		return kfqq;
	}

	public String getRealname()
	{
		return realname;
	}

	public String getRealname_flag()
	{
		return realname_flag;
	}

	public String getSpbill_create_ip()
	{
		return spbill_create_ip;
	}

	public String getUser_name()
	{
		return user_name;
	}

	public String getVerify_code()
	{
		return verify_code;
	}

	public String getVerify_code_new()
	{
		return verify_code_new;
	}

	public String getWxunionid()
	{
		return wxunionid;
	}

	/**
	 * The getter is isAgreeXY but the setter is setAgreeXY, so the two names are not symmetric.
	 */
	public boolean isAgreeXY()
	{
		return isAgreeXY;
	}

	public boolean isBS()
	{
		return isBS;
	}
    public boolean isGuest() {
        return isGuest;
    }

	public void setAccountInfo(String accountInfo)
	{
		this.accountInfo = accountInfo;
	}

	public void setAddress_mac(String address_mac)
	{
		this.address_mac = address_mac;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public void setAgreeXY(boolean isAgreeXY)
	{
		this.isAgreeXY = isAgreeXY;
	}

	public void setAid(String aid)
	{
		this.aid = aid;
	}

	public void setAppid(String appid)
	{
		this.appid = appid;
	}

	public void setApplytime(String applytime) { this.applytime = applytime; }

	public void setBS(boolean isBS)
	{
		this.isBS = isBS;
	}

	public void setDeletetime(String deletetime) { this.deletetime = deletetime; }

	public void setDevice_type(String device_type)
	{
		this.device_type = device_type;
	}
    public void setGuest(boolean guest) {
        isGuest = guest;
    }
	public void setIdno(String idno)
	{
		this.idno = idno;
	}

	public void setImei(String imei)
	{
		this.imei = imei;
	}

	public void setIsNewPhone(boolean isNewPhone) { this.isNewPhone = isNewPhone; }

	public void setIsPayHelp(boolean isPayHelp) {
		this.isPayHelp = isPayHelp;
	}

	public void setIsPriAgree(boolean isPriAgree) {
		this.isPriAgree = isPriAgree;
	}

	public void setLastOpenAct(String lastOpenAct)
	{
		this.lastOpenAct = lastOpenAct;
	}

	public void setLast_login_token(String last_login_token)
	{
		this.last_login_token = last_login_token;
	}

	public void setLogin_model(String login_model)
	{
		this.login_model = login_model;
	}

	public void setNetwork_type(String network_type)
	{
		this.network_type = network_type;
	}

	/**
	 * Storing an empty value here makes getOldUserId report "0".
	 */
	public void setOldUserId(String oldUserId)
	{
		this.oldUserId = oldUserId;
	}

	public void setOs_version(String os_version)
	{
		this.os_version = os_version;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPhone_no(String phone_no)
	{
		this.phone_no = phone_no;
	}

	public void setPhone_no_new(String phone_no_new)
	{
		this.phone_no_new = phone_no_new;
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	/**
	 * Writes kfqq, which getQQ reads back.
	 */
	public void setQQ(String kfqq)
	{
		this.kfqq = kfqq;
	}

	public void setRealname(String realname)
	{
		this.realname = realname;
	}

	/**
	 * Replaces the "0" default; any string is accepted.
	 */
	public void setRealname_flag(String realname_flag)
	{
		this.realname_flag = realname_flag;
	}

	public void setSpbill_create_ip(String spbill_create_ip)
	{
		this.spbill_create_ip = spbill_create_ip;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}

	public void setVerify_code(String verify_code)
	{
		this.verify_code = verify_code;
	}

	public void setVerify_code_new(String verify_code_new) { this.verify_code_new = verify_code_new; }

	public void setWxunionid(String wxunionid)
	{
		this.wxunionid = wxunionid;
	}

}
