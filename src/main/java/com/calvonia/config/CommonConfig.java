/*
 * Holds shared string constants: a log tag, two event keys, and the ACTIVITYTYPE names for each
 * login, registration, verification, real-name, account-deletion, anti-addiction and payment step.
 * Every field is a public static final String literal, so it is a compile-time constant copied
 * into the classes that read it. Changing a value therefore means recompiling those classes as
 * well.
 */
package com.calvonia.config;

public final class CommonConfig {
	public static final String LOGTAG ="Up2SkyOKL";
 	/**
 	 * These event keys use lowercase underscore style, unlike the ACTIVITYTYPE values below.
 	 */
 	public static final String BS_CHECKPAY = "bs_checkpay";
 	public static final String COMMON_LOGOUT = "common_logout";

	public static final String ACTIVITYTYPE_GETVERIFYCODE = "getverifycode";		// 获取手机验证码
	/**
	 * The names carry step numbers P00 to P24, but the values mix capital and lowercase forms,
	 * such as P02Login beside p17wxrealnameauth, so each value must be kept exactly as written.
	 */
	public static final String ACTIVITYTYPE_P00PHONELOGIN = "P00PhoneLogin";
	public static final String ACTIVITYTYPE_P01INITSDK = "P01InitSDK";
	public static final String ACTIVITYTYPE_P02LOGIN = "P02Login";		// 登录
	public static final String ACTIVITYTYPE_P03LOGINRESULT = "P03LoginResult";
	public static final String ACTIVITYTYPE_P04CHECKBYPHONE = "P04CheckByPhone";
	public static final String ACTIVITYTYPE_P05CHECKBYPHONEPWD = "P05CheckByPhonePwd";	 //手机号校验密码
	public static final String ACTIVITYTYPE_P07AUTOLOGIN = "P07AutoLogin";
	public static final String ACTIVITYTYPE_P08SUGGESTBIND = "P08SuggestBind";
	public static final String ACTIVITYTYPE_P09REGISTER = "P09Register";
	public static final String ACTIVITYTYPE_P09REGISTERAUTH = "P09RegisterAuth";
	public static final String ACTIVITYTYPE_P10FINDPWD = "P10FindPwd";
	public static final String ACTIVITYTYPE_P11PHONELOGINFINDPWD = "P11PhoneLoginFindPwd";
	public static final String ACTIVITYTYPE_P12BINDACCOUNTPHONE = "P12BindAccountPhone";
	public static final String ACTIVITYTYPE_P13LOGINSELECT = "P13LoginSelect";
	public static final String ACTIVITYTYPE_P15BANDAUTH = "P15BandAuth";
	public static final String ACTIVITYTYPE_CHECKPHONE = "checkPhone";
	public static final String ACTIVITYTYPE_CHANGEPHONE = "changePhone";
	public static final String ACTIVITYTYPE_P16CHECKBYJIGUANGPHONE = "p16checkbyjiguangphone";  	//纯极光模式
	public static final String ACTIVITYTYPE_P17WXREALNAMEAUTH = "p17wxrealnameauth";  	//微信实名认证
	public static final String ACTIVITYTYPE_P18QUERYWXREALNAMEAUTH = "p18querywxrealnameauth";  	//查询微信实名认证
	public static final String ACTIVITYTYPE_P19REGISTERBYPHONE = "p20registerphoneverifycodepwd";
	public static final String ACTIVITYTYPE_P21RESETPHONEPWD = "p21resetphonepwd";  //找回密码
	public static final String ACTIVITYTYPE_P22DELETEACCOUNTAPPLY = "p22deleteaccountapply";  //注销账号申请
	public static final String ACTIVITYTYPE_P23CANCALDELETEACCOUNTAPPLY = "p23cancaldeleteaccountapply";  //取消注销账号申请
	public static final String ACTIVITYTYPE_P24QUERYDELETEACCOUNT = "p24querydeleteaccount";  //查询注销账号
	public static final String ACTIVITYTYPE_GETFCM = "GetFCM";  //获取防沉迷信息
	/**
	 * Payment dialog step, numbered P90, outside the P00 to P24 login and account range.
	 */
	public static final String ACTIVITYTYPE_P90PAYDIALOG = "P90PayDialog";

}
