package com.calvonia.config;

/**
 * Static URL builders for the SDK and AMS endpoints, plus the setters for the
 * root addresses and the registration flag.
 */
public class Up2SkyConfig {
	private static String CONTEXT_ROOT = "https://sdk.example/sdk";
	private static String AmsRoot = "https://ams.example:843/ams";
	private static boolean SupportRegister = true;
	
    private final static String changephone_URL = "/sdkv3/changePhone.do";// 更换手机号

    private final static String checkphone_URL = "/sdkv3/checkPhone.do";// 检查手机号

	/**
	 * An empty root falls back to the default AMS root. A null root is not handled: isEmpty throws
	 * NullPointerException, so setAmsRoot must not receive null.
	 */
	public static String getAmsRoot(){
		String root = AmsRoot;
		if (root.isEmpty()) {
			root = "https://ams.example:843/ams";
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
		return getAmsRoot() + "/fangcm/checkpay";
	}
	
    public static String getChkByJiGuangPhoneUrl() {
        return CONTEXT_ROOT + "/sdkv2/p16checkbyjiguangphone.do";
    }
    
	public static String getFCMUrl(){		
		return getAmsRoot() + "/fangcm/getfcm";
	}
	
	public static String getLogoutUrl() {
		return CONTEXT_ROOT + "/sdkv2/logout.do";
	}
	
	public static String getP01InitGameInfoUrl() {
		return CONTEXT_ROOT + "/sdkv2/p01initgameinfo.do";
	}
	
	public static String getP01TouristLoginUrl() {
		return CONTEXT_ROOT + "/sdkv2/p01touristlogin.do";
	}
	
	public static String getP02CheckLoginUrl() {
		return CONTEXT_ROOT + "/sdkv2/p02checklogin.do";
	}
	
	public static String getP05CheckByPhonePwdUrl() {
		return CONTEXT_ROOT + "/sdkv2/p05checkbyphonepwd.do";
	}
	
	public static String getP06CheckByPhoneVerifyCodeUrl() {
		return CONTEXT_ROOT + "/sdkv2/p06checkbyphoneverifycode.do";
	}
	
	public static String getP07AutomaticLoginUrl() {	
		return CONTEXT_ROOT + "/sdkv2/p07automaticlogin.do";
	}
	
	public static String getP09RegisterAuthUrl() {
		return CONTEXT_ROOT + "/sdkv2/p09registerauth.do";
	}
	
	public static String getP09RegisterUrl() {
		return CONTEXT_ROOT + "/sdkv2/p09register.do";
	}

	public static String getP10CheckVerifyForFindPwdUrl() {
		return CONTEXT_ROOT + "/sdkv2/p10checkverifyforfindpwd.do";
	}
	
	public static String getP11SavePwdPhoneUrl() {
		return CONTEXT_ROOT + "/sdkv2/p11savepwdphone.do";
	}
	
	public static String getP12CheckVerifyForBindphoneUrl() {
		return CONTEXT_ROOT + "/sdkv2/p11checkverifyforbindphone.do";
	}
	
	public static String getP15bandauthUrl() {
		return CONTEXT_ROOT + "/sdkv2/p15bandauth.do";
	}

	public static String getP19RegisterByPhoneUrl() {
		return CONTEXT_ROOT + "/sdkv3/p20registerphoneverifycodepwd.do";
	}
	
	/**
	 * Ends with "?" so the caller appends the query string directly, without adding its own
	 * separator.
	 */
	public static String getP90PayDialogAlipayUrl() {
		return CONTEXT_ROOT + "/alipaypreorder/preorder.do?";
	}
	
	public static String getP90PayDialogWXUrl() {
		return CONTEXT_ROOT + "/wxpaypreorder/preorder.do?";
	}
	
	public static boolean getSupportRegister(){
		return SupportRegister ;
	}
	
	public static String getVerifyCodeUrl() {
		return CONTEXT_ROOT + "/sdkv2/getverifycode.do";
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

    /**
     * Roots are read on every builder call, so a change affects only URLs built afterwards.
     * Strings built earlier keep the old root.
     */
    public static void setAmsRoot(String root){
		AmsRoot = root;
	}
	
	/**
	 * Unlike the AMS root, this has no fallback. An empty root leaves bare paths such as
	 * "/sdkv2/logout.do", and null is concatenated as the text "null".
	 */
	public static void setContextRoot(String root){
        CONTEXT_ROOT = root;
    }
	
	public static void setSupportRegister(boolean support){
		SupportRegister = support;
	}
	
    /**
     * These are compile-time constants, so declaring them below the getters that use them is legal
     * and they are never read as null.
     */
    private final static String p17wxrealnameauth_URL = "/sdkv2/p17wxrealnameauth.do";// 保存微信实名制信息

    private final static String p18querywxrealnameauth_URL = "/sdkv2/p18querywxrealnameauth.do";// 查询微信实名信息

    private final static String p21resetphonepwd_URL = "/sdkv3/p21resetphonepwd.do";// 重置手机密码

    public static String p22deleteaccountapply() {
        return CONTEXT_ROOT + p22deleteaccountapply_URL;
    }
    private final static String p22deleteaccountapply_URL = "/sdkv3/p22deleteaccountapply.do";// 注销账号

    public static String p23cancaldeleteaccountapply() {
        return CONTEXT_ROOT + p23cancaldeleteaccountapply_URL;
    }
    
    private final static String p23cancaldeleteaccountapply_URL = "/sdkv3/p23cancaldeleteaccountapply.do";// 取消注销

    public static String p24querydeleteaccount() {
        return CONTEXT_ROOT + p24querydeleteaccount_URL;
    }
    
    private final static String p24querydeleteaccount_URL = "/sdkv3/p24querydeleteaccount.do";// 查询是否已经提交注销
    
}
