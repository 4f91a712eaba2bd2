/*
 * Builds full server URLs for the SDK's login, registration, phone, payment, real-name,
 * account-deletion and anti-addiction requests by joining a mutable root with a fixed path. Most
 * getters prepend CONTEXT_ROOT, while the FCM and check-pay getters go through getAmsRoot, which
 * falls back to a fixed AMS address when the AMS root is empty. The roots and the register flag
 * are static and shared by all callers in the process. Each getter reads the current root when it
 * is called and nothing is cached, so the setters should run before any URL is built.
 */
package com.calvonia.config;

/**
 * Holds the static endpoint paths, the server root settings and the platform
 * identifiers used by the SDK configuration.
 */
public class Up2SkyConfig {
	
	public static final String ERROR_MSG = "err_desc";
	
	/**
	 * 线上的地址
	 */
	private static String CONTEXT_ROOT = "https://sdk.example/sdk";
	
	/**
	 * 线上的地址
	 */
	private static String AmsRoot = "https://ams.sdk.example:843/"
			+ "ams";

	/**
	 * 线上的测试地址
	 */
	private static final String CONTEXT_AMSROOT = "https://ams.sdk.example:843/"
			+ "ams";

	/**
	 * Starts true and changes only through setSupportRegister; none of the URL getters in this
	 * class consult it, so it only reports the flag to callers.
	 */
	private static boolean SupportRegister = true;

	/**
	 * 平台标识
	 */
	public static final String PLATFORM = "android";
	

	/**
	 * 初始化游戏信息
	 */
	private static final String P01_INITGAMEINFO_URL = "/sdkv2/p01initgameinfo.do";

	/**
	 * 游客登陆
	 */
	private static final String P01_TOURISTLOGIN_URL = "/sdkv2/p01touristlogin.do";
	
	/**
	 * 账号登陆
	 */
	private static final String P02_CHECKLOGIN_URL = "/sdkv2/p02checklogin.do";
	
	
	/**
	 * 自动登陆游戏
	 */
	private static final String P07_AUTOMATICLOGIN_URL = "/sdkv2/p07automaticlogin.do";

	/**
	 * 验证码获取
	 */
	private static final String GETVERIFYCODE_URL = "/sdkv2/getverifycode.do";

	/**
	 * 注册验证
	 */
	private static final String P09_REGISTERAUTH_URL = "/sdkv2/p09registerauth.do";

	/**
	 * 注册
	 */
	private static final String P09_REGISTER_URL = "/sdkv2/p09register.do";

	/**
	 * 获取到支付宝支付获取订单的地址
	 */
	private static final String P90_PAYDIALOG_ALIPAYURL = "/alipaypreorder/preorder.do";

	/**
	 * 获取到微信支付获取订单的地址
	 */
	private static final String P90_PAYDIALOG_WXURL = "/wxpaypreorder/preorder.do";

	/**
	 * 修改密码的 手机验证码 验证
	 */
	private static final String P10_CHECKVERIFYFORFINDPWD_URL = "/sdkv2/p10checkverifyforfindpwd.do";

	/**
	 * 保存用户修改的密码
	 */
	private static final String P11_SAVEPWDPHONE_URL = "/sdkv2/p11savepwdphone.do";

	/**
	 * 下线通知
	 */
	private static final String GET_LOGOUT_URL = "/sdkv2/logout.do";
	
	/**
	 * 绑定手机的 手机验证码 验证
	 */
	private static final String P12_CHECKVERIFYFORBINDPHONE_URL = "/sdkv2/p11checkverifyforbindphone.do";
	
	/**
	 * 手机号码登陆用的 的 手机验证码 验证
	 */
	private static final String P15_BANDAUTH_URL = "/sdkv2/p15bandauth.do";
	
	/**
	 * 用户个人信息 登陆 用户手机号码是否注册过
	 */
	private static final String P05_CHECKBYPHONEPWD_URL = "/sdkv2/p05checkbyphonepwd.do";
	
	/**
	 * 用户使用 手机验证码登陆 用户手机号码是否注册过
	 */
	private static final String P06_CHECKBYPHONEVERIFYCODE_URL = "/sdkv2/p06checkbyphoneverifycode.do";
	
	/**
	 * 极光内嵌运营商登陆 用户手机号码是否注册过
	 */
	private static final String P16_CHECKBYJIGUANGPHONE_URL = "/sdkv2/p16checkbyjiguangphone.do";

	/**
	 * Sits under the /sdkv3 prefix, like the changePhone, checkPhone and p21 to p24 paths, while
	 * most other paths here use /sdkv2.
	 */
	private static final String P19_REGISTERBYPHONE_URL = "/sdkv3/p20registerphoneverifycodepwd.do";
	
	/**
	 * 防沉迷
	 */
	private static final String FCM_URL = "/fangcm/getfcm";

	/**
	 * Like FCM_URL, this path is joined to the AMS root through getAmsRoot, not to CONTEXT_ROOT.
	 */
	private static final String GET_CHECKPAY_URL = "/fangcm/checkpay";

    private final static String changephone_URL = "/sdkv3/changePhone.do";// 更换手机号

    private final static String checkphone_URL = "/sdkv3/checkPhone.do";// 检查手机号

    private final static String p17wxrealnameauth_URL = "/sdkv2/p17wxrealnameauth.do";// 保存微信实名制信息

    private final static String p18querywxrealnameauth_URL = "/sdkv2/p18querywxrealnameauth.do";// 查询微信实名信息

    private final static String p21resetphonepwd_URL = "/sdkv3/p21resetphonepwd.do";// 重置手机密码

    private final static String p22deleteaccountapply_URL = "/sdkv3/p22deleteaccountapply.do";// 注销账号

    private final static String p23cancaldeleteaccountapply_URL = "/sdkv3/p23cancaldeleteaccountapply.do";// 取消注销

    private final static String p24querydeleteaccount_URL = "/sdkv3/p24querydeleteaccount.do";// 查询是否已经提交注销

	public static String getAmsRoot(){
		String root = AmsRoot;
		if (root.isEmpty()) {
			root = CONTEXT_AMSROOT;
		}
		return root;
	}
	
	public static String changePhone(){
		return CONTEXT_ROOT + changephone_URL;
	}

    public static String checkPhone() {
        return CONTEXT_ROOT + checkphone_URL;
    }

    public static String getCheckPayUrl(){		
		return getAmsRoot() + GET_CHECKPAY_URL;
	}
	
    public static String getChkByJiGuangPhoneUrl() {
        return CONTEXT_ROOT + P16_CHECKBYJIGUANGPHONE_URL;
    }
    
	public static String getFCMUrl(){		
		return getAmsRoot() + FCM_URL;
	}
	
	public static String getLogoutUrl() {
		return CONTEXT_ROOT + GET_LOGOUT_URL;
	}
	
	public static String getP01InitGameInfoUrl() {
		return CONTEXT_ROOT + P01_INITGAMEINFO_URL;
	}
	
	public static String getP01TouristLoginUrl() {
		return CONTEXT_ROOT + P01_TOURISTLOGIN_URL;
	}
	
	public static String getP02CheckLoginUrl() {
		return CONTEXT_ROOT + P02_CHECKLOGIN_URL;
	}
	
	public static String getP05CheckByPhonePwdUrl() {
		return CONTEXT_ROOT + P05_CHECKBYPHONEPWD_URL;
	}
	
	public static String getP06CheckByPhoneVerifyCodeUrl() {
		return CONTEXT_ROOT + P06_CHECKBYPHONEVERIFYCODE_URL;
	}
	
	public static String getP07AutomaticLoginUrl() {	
		return CONTEXT_ROOT + P07_AUTOMATICLOGIN_URL;
	}
	
	public static String getP09RegisterAuthUrl() {
		return CONTEXT_ROOT + P09_REGISTERAUTH_URL;
	}
	
	public static String getP09RegisterUrl() {
		return CONTEXT_ROOT + P09_REGISTER_URL;
	}

	public static String getP10CheckVerifyForFindPwdUrl() {
		return CONTEXT_ROOT + P10_CHECKVERIFYFORFINDPWD_URL;
	}
	
	public static String getP11SavePwdPhoneUrl() {
		return CONTEXT_ROOT + P11_SAVEPWDPHONE_URL;
	}
	
	public static String getP12CheckVerifyForBindphoneUrl() {
		return CONTEXT_ROOT + P12_CHECKVERIFYFORBINDPHONE_URL;
	}
	
	public static String getP15bandauthUrl() {
		return CONTEXT_ROOT + P15_BANDAUTH_URL;
	}

	public static String getP19RegisterByPhoneUrl() {
		return CONTEXT_ROOT + P19_REGISTERBYPHONE_URL;
	}
	
	public static String getP90PayDialogAlipayUrl() {
		return CONTEXT_ROOT + P90_PAYDIALOG_ALIPAYURL + "?";
	}
	
	public static String getP90PayDialogWXUrl() {
		return CONTEXT_ROOT + P90_PAYDIALOG_WXURL + "?";
	}
	
	public static boolean getSupportRegister(){
		return SupportRegister ;
	}
	
	public static String getVerifyCodeUrl() {
		return CONTEXT_ROOT + GETVERIFYCODE_URL;
	}

    public static String getp17wxrealnameauth() {
        return CONTEXT_ROOT + p17wxrealnameauth_URL;
    }

    public static String getp18querywxrealnameauth() {
        return CONTEXT_ROOT + p18querywxrealnameauth_URL;
    }

    public static String getp21resetphonepwd() {
        return CONTEXT_ROOT + p21resetphonepwd_URL;
    }

    public static String p22deleteaccountapply() {
        return CONTEXT_ROOT + p22deleteaccountapply_URL;
    }

    public static String p23cancaldeleteaccountapply() {
        return CONTEXT_ROOT + p23cancaldeleteaccountapply_URL;
    }

    public static String p24querydeleteaccount() {
        return CONTEXT_ROOT + p24querydeleteaccount_URL;
    }

    /**
     * Stores the value without checks. An empty string makes getAmsRoot fall back to
     * CONTEXT_AMSROOT, while null makes every AMS-based getter throw a NullPointerException.
     */
    public static void setAmsRoot(String root){
		AmsRoot = root;
	}
	
	/**
	 * Has no fallback. The root should not end with a slash because every path already starts with
	 * one, and an empty root leaves bare paths such as "/sdkv2/logout.do".
	 */
	public static void setContextRoot(String root){
        CONTEXT_ROOT = root;
    }
	
	/**
	 * Only changes what getSupportRegister returns; the registration URLs stay available either
	 * way.
	 */
	public static void setSupportRegister(boolean support){
		SupportRegister = support;
	}
	
}
