package com.calvonia.config;

/**
 * Holds the static endpoint paths, the server root settings and the platform
 * identifiers used by the SDK configuration.
 */
public class Up2SkyConfig {
	
	/**
	 * Holds a key name, not message text, and its value differs from the constant's name, so refer
	 * to it through this constant rather than spelling the key by hand.
	 */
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
	 * Unlike the other account paths, this one sits under /sdkv3, and its path number p20 does not
	 * match the P19 in the name, so keep the name and the path apart when editing.
	 */
	private static final String P19_REGISTERBYPHONE_URL = "/sdkv3/p20registerphoneverifycodepwd.do";
	
	/**
	 * 防沉迷
	 */
	private static final String FCM_URL = "/fangcm/getfcm";

	/**
	 * Shares the /fangcm prefix with FCM_URL and, like it, has no .do suffix, unlike the /sdkv2
	 * paths above.
	 */
	private static final String GET_CHECKPAY_URL = "/fangcm/checkpay";
	
}
