/*
 * Pairs result codes, held as strings, with Chinese user-facing messages for login, registration,
 * phone verification, binding, real-name, logout and account-deletion outcomes. Codes fall into
 * ranges: 2000 and 2001 for JSON parsing, 3000 to 3206 for account and phone results, 4000 for
 * logout, 404 for network errors, and 5001 and 5003 for deletion. Not every code has a message and
 * not every message has a code; texts such as the mismatched-password and agreement prompts have
 * no code here.
 */
package com.calvonia.config;

public final class ErrcodeConfig {
	/**
	 * Codes are String values, so they match only as text: "3300" equals "3300" but not the int
	 * 3300.
	 */
	public static final String ERR_CODE_LOGIN_SUCCESS = "3300";
	public static final String ERR_DESC_LOGIN_SUCCESS = "登录成功";
	public static final String ERR_CODE_REG_SUCCESS = "3100";
	public static final String ERR_DESC_REG_SUCCESS = "注册成功";
	/**
	 * 3000 marks a correct password, separate from 3300, which marks a completed login.
	 */
	public static final String ERR_CODE_LOGIN_PWD_SUCCESS = "3000";
	public static final String ERR_DESC_LOGIN_PWD_SUCCESS = "登录成功,密码正确";
	/**
	 * 3200 and 3202 have no paired message constant.
	 */
	public static final String ERR_CODE_SEND_VERIFYCODE_SUCCESS = "3200";
	public static final String ERR_CODE_PHONE_RESETPWD_SUCCESS = "3202";
		
	public static final String ERR_CODE_LOGOUT_SUCCESS = "4000";
	public static final String ERR_DESC_LOGOUT_SUCCESS = "登出成功";

	public static final String ERR_CODE_INVALID_JSON = "2000";
	public static final String ERR_DESC_INVALID_JSON = "json解析失败";
	public static final String ERR_CODE_INVALID_JSONDATA = "2001";
	public static final String ERR_DESC_INVALID_JSONDATA = "json不包含这个key";

	public static final String ERR_CODE_ACCOUT_EXISTS = "3101";
	public static final String ERR_DESC_ACCOUT_EXISTS = "账号已存在";
	public static final String ERR_CODE_PHONE_FORMAT_INVALID = "3104";		// 手机号格式错误 
	public static final String ERR_DESC_PHONE_FORMAT_INVALID = "手机号格式不对";
	public static final String ERR_CODE_PHONE_INVALID = "3201";		// 手机号不正确
	public static final String ERR_DESC_PHONE_INVALID = "手机号不正确";
	public static final String ERR_CODE_VERIFYCODE_VALID = "3206";		// 验证码正确
	public static final String ERR_DESC_VERIFYCODE_VALID = "验证码正确";
	public static final String ERR_CODE_VERIFYCODE_INVALID = "3205";		// 验证码错误 
	public static final String ERR_DESC_VERIFYCODE_INVALID = "验证码错误";
	public static final String ERR_DESC_VERIFYCODE_FORMAT_INVALID = "验证码格式不正确";
	public static final String ERR_CODE_PHONE_BINDED = "3110";		// 手机号已绑定 
	public static final String ERR_DESC_PHONE_BINDED = "该手机已绑定账号";

	public static final String ERR_CODE_ACC_INVALID = "3103";		// 账号非法
	/**
	 * The message states the rule, 6 to 11 characters with no Chinese, but nothing here enforces
	 * it. Any change to the real validation limits must be copied into this text.
	 */
	public static final String ERR_DESC_ACC_INVALID = "请输入正确的账号,长度为6-11位字符，不包含中文";
	public static final String ERR_CODE_PWD_INVALID = "3102";		// 密码非法，请输入6-18个字符
	/**
	 * Same pattern for passwords: the 6 to 18 character, no-Chinese rule exists only in this text.
	 */
	public static final String ERR_DESC_PWD_INVALID = "请输入正确的密码,长度为6-18位字符，不包含中文";
	public static final String ERR_DESC_DIFF_PASSWORD = "两次密码不同！";
	
	/**
	 * Network failure uses 404 rather than a four-digit code from the ranges above.
	 */
	public static final String ERR_CODE_NETWORK_ANOMALY = "404";
	public static final String ERR_DESC_NETWORK_ANOMALY = "网络异常";

	public static final String ERR_CODE_ACCOUT_NOT_EXISTS = "3108";
	public static final String ERR_DESC_ACCOUT_NOT_EXISTS = "账号不存在";

	public static final String ERR_CODE_LOGIN_FAIL_ACC_NOT_EXISTS = "3001";	// 账号不存在
	public static final String ERR_DESC_LOGIN_FAIL_ACC_NOT_EXISTS = "登录失败,账号不存在";
	public static final String ERR_CODE_LOGIN_FAIL_PWD_ERROR = "3002";	// 密码错误
	public static final String ERR_DESC_LOGIN_FAIL_PWD_ERROR = "登录失败,密码不正确";
	public static final String ERR_CODE_LOGIN_FAIL_TOKEN_ERROR = "3003";	// token错误
	public static final String ERR_DESC_LOGIN_FAIL_TOKEN_ERROR = "登录会话已过期，请重新登录";

	public static final String ERR_CODE_ACC_BIND_SUCCESS = "3111";	// 绑定成功
	public static final String ERR_DESC_ACC_BIND_SUCCESS = "账号绑定成功";
    public static final String  ERR_DESC_ACC_BIND_AND_LOGIN_SUCCESS = "账号绑定并登录成功";

	public static final String ERR_CODE_BANDAUTH_SUCCESS = "3114"; // 实名认证成功
	/**
	 * The agreement prompts quote agreement titles in book-title brackets and have no code.
	 */
	public static final String ERR_DESC_AGREEMENT_DOTCHK = "请先阅读并同意《用户服务协议》和《用户隐私协议》";
	public static final String ERR_DESC_DELETE_AGREEMENT_DOTCHK = "请先阅读并同意《星云账号注销须知》";

	public static final String ERR_DESC_INIT_FAILED = "请先初始化！";

	/**
	 * Shown when a video is already in the play queue, asking the player to try again later.
	 */
	public static final String ERR_DESC_CANT_PLAY_AD = "已有视讯在播放队列,请稍后再试";
	public static final String ERR_DESC_REALNAME_INVALID = "身份信息不可以为空";

	public static final String ERR_DESC_ONEKEY_FAILED = "一键登录失败，将为您切换至其他登录方式";

	/**
	 * Deletion codes 5001 and 5003 have no message constants here.
	 */
	public static final String ERR_CODE_DELETE_SUCCESS = "5001";		// 账号注销成功
	public static final String ERR_CODE_CANCEL_DELETE_SUCCESS = "5003";		// 账号取消注销成功
	public static final String ERR_CODE_MODIFY_PWD_SUCCESS = "3106";		// 修改密码成功
	public static final String ERR_DESC_MODIFY_PWD_SUCCESS = "修改密码成功";
	public static final String ERR_DESC_CHANNEL_REGISTER = "当前渠道不支持注册";

	
}
