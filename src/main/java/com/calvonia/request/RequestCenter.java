/*
 * Static entry points that each build request parameters with Up2SkySDK.getRequestParams under an
 * operation key and send them to an endpoint taken from Up2SkyConfig. Most methods POST through
 * CommonOkHttpClient.postRequest and pass the caller's DisposeDataListener along, so results come
 * back through that listener rather than as a return value. The two payment methods instead fold
 * the parameters into a query string and open P90PayWebActivity on the resulting URL. The class
 * keeps no state, so every call reads the config and SDK parameters fresh.
 */
package com.calvonia.request;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.calvonia.config.Up2SkyConfig;
import com.calvonia.netlibrary.okhttp.CommonOkHttpClient;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.netlibrary.okhttp.request.RequestParams;
import com.calvonia.up2sky.P90PayWebActivity;
import com.calvonia.up2sky.Up2SkySDK;

import java.util.Map;

public class RequestCenter {

    /**
     * The pattern here repeats through the class: the key string picks which parameter set the SDK
     * builds, and the config getter picks the endpoint. The two are chosen separately, so a
     * method's key need not match its URL getter or its own name.
     */
    public static void getVerifyCode(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("getverifycode");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getVerifyCodeUrl(), params, listener, null);
    }

    public static void getCheckPay(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("bs_checkpay");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getCheckPayUrl(), params, listener, null);
    }

    /**
     * Unlike most of its siblings this name starts with a capital letter, so callers must use it
     * exactly as spelled.
     */
    public static void GetFCMRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("GetFCM");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getFCMUrl(), params, listener, null);

    }

    public static void logoutGameRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("common_logout");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getLogoutUrl(), params, listener, null);
    }

    /**
     * This uses the P01AccountManage key, as P01AccountManageRequest does, but posts to a
     * different URL. Changing how that key's parameters are built therefore affects both calls.
     */
    public static void P01InitGameRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P01AccountManage");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP01InitGameInfoUrl(), params, listener, null);
    }

    public static void p02LoginRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P02Login");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP02CheckLoginUrl(), params, listener, null);
    }

    /**
     * This posts to the same URL getter as p02LoginRequest, but with the P03LoginResult parameter
     * set, so the two requests differ only in the parameters built for them.
     */
    public static void p03LoginResultRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P03LoginResult");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP02CheckLoginUrl(), params, listener, null);
    }

    /**
     * Nothing is posted here. The parameters travel as a GET-style query string appended to the
     * pay URL, and the page is opened in P90PayWebActivity, so no listener is involved.
     */
    public static void p90WXPayRequest(Activity activity) {
        String payUrl = Up2SkyConfig.getP90PayDialogWXUrl();
        RequestParams requestParams = Up2SkySDK.getRequestParams("P90PayDialog");
        if (requestParams != null) {
            // urlParams is read directly as a field, and the pairs follow that map's own iteration
            // order.
            Map<String, String> urlParams = requestParams.urlParams;
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // Each pair is appended as key=value followed by '&', with no encoding done here.
                payUrl += entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        // This drops the final character, which is the trailing '&'. For example, pairs a=1 and
        // b=2 build base+"a=1&b=2&", which becomes base+"a=1&b=2".
        payUrl = payUrl.substring(0, payUrl.length() - 1);
        Intent intent = new Intent(activity, P90PayWebActivity.class);
        // The target activity gets the full URL under the extra key cpPayUrl. Renaming that key
        // here means changing the name wherever the extra is read.
        intent.putExtra("cpPayUrl", payUrl);
        activity.startActivity(intent);
    }

    /**
     * This follows the same steps as p90WXPayRequest and differs only in the base URL getter, so
     * any change to how the query is built should be made in both methods.
     */
    public static void p90AliPayRequest(Activity activity) {
        String payUrl = Up2SkyConfig.getP90PayDialogAlipayUrl();
        RequestParams requestParams = Up2SkySDK.getRequestParams("P90PayDialog");
        if (requestParams != null) {
            Map<String, String> urlParams = requestParams.urlParams;
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                payUrl += entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        payUrl = payUrl.substring(0, payUrl.length() - 1);
        Intent intent = new Intent(activity, P90PayWebActivity.class);
        intent.putExtra("cpPayUrl", payUrl);
        activity.startActivity(intent);

    }

    public static void p05CheckByPhonePwd(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P05CheckByPhonePwd");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP05CheckByPhonePwdUrl(), params, listener, null);
    }

    /**
     * This builds the same P05CheckByPhonePwd parameter set as p05CheckByPhonePwd. Only the
     * endpoint differs, so both requests carry identical fields.
     */
    public static void p06CheckByPhoneVerifyCode(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P05CheckByPhonePwd");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP06CheckByPhoneVerifyCodeUrl(), params, listener, null);
    }

    public static void p07AutoLoginRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P07AutoLogin");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP07AutomaticLoginUrl(), params, listener, null);
    }

    public static void P01AccountManageRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P01AccountManage");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP01TouristLoginUrl(), params, listener, null);
    }

    public static void p09RegisterRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P09Register");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP09RegisterUrl(), params, listener, null);
    }

    public static void p09RegisterAuthRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P09RegisterAuth");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP09RegisterAuthUrl(), params, listener, null);
    }

    /**
     * This shares the P11PhoneLoginFindPwd key with p11SavePwdPhone. The verify step and the save
     * step send the same parameter set to different URLs.
     */
    public static void p10CheckVerifyForFindPwd(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P11PhoneLoginFindPwd");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP10CheckVerifyForFindPwdUrl(), params, listener, null);
    }

    public static void p11SavePwdPhone(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P11PhoneLoginFindPwd");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP11SavePwdPhoneUrl(), params, listener, null);
    }

    public static void p12BindPhoneRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P12BindAccountPhone");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP12CheckVerifyForBindphoneUrl(), params, listener, null);
    }

    /**
     * The URL is logged under the tag "Unity" before posting. Logging has no effect on the request
     * itself.
     */
    public static void checkPhone(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("checkPhone");
        // This config getter has no "get" prefix, unlike most of the others used here.
        String url =  Up2SkyConfig.checkPhone();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

    public static void changePhone(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("changePhone");
        String url =  Up2SkyConfig.changePhone();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

    public static void p15bandauthRequest(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("P15BandAuth");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP15bandauthUrl(), params, listener, null);
    }


    /**
     * The operation key here is all lowercase. Keys are passed exactly as written, so their case
     * must be kept.
     */
    public static void checkByJiGuangPhone(DisposeDataListener listener) {
        RequestParams params = Up2SkySDK.getRequestParams("p16checkbyjiguangphone");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getChkByJiGuangPhoneUrl(), params, listener, null);
    }

    public static void p17wxrealnameauth(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p17wxrealnameauth");
        String url =  Up2SkyConfig.getp17wxrealnameauth();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

    public static void p18querywxrealnameauth(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p18querywxrealnameauth");
        String url =  Up2SkyConfig.getp18querywxrealnameauth();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }


    /**
     * The method's name refers to p19, but its parameter key refers to p20. As elsewhere, the key
     * and the URL getter are picked separately.
     */
    public static void p19RegisterByPhone(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p20registerphoneverifycodepwd");
        CommonOkHttpClient.postRequest(Up2SkyConfig.getP19RegisterByPhoneUrl(), params, listener, null);
    }

    public static void p21resetphonepwd(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p21resetphonepwd");
        String url =  Up2SkyConfig.getp21resetphonepwd();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

    /**
     * This posts the p22deleteaccountapply parameter set. The result reaches the listener, and
     * p23canceldeleteaccount and getAccountState cover the reverse step and the status query.
     */
    public static void p22deleteaccount(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p22deleteaccountapply");
        String url =  Up2SkyConfig.p22deleteaccountapply();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

    /**
     * The key and the config method both use the spelling "cancal", and they must be called
     * exactly as spelled.
     */
    public static void p23canceldeleteaccount(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p23cancaldeleteaccountapply");
        String url =  Up2SkyConfig.p23cancaldeleteaccountapply();
        Log.i("Unity", "url:" + url);
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

    /**
     * This one does not log its URL, unlike the neighbouring p22 and p23 calls. It pairs the p24
     * key with the p24 endpoint.
     */
    public static void getAccountState(DisposeDataListener listener) {
        //请求参数
        RequestParams params = Up2SkySDK.getRequestParams("p24querydeleteaccount");
        String url =  Up2SkyConfig.p24querydeleteaccount();
        CommonOkHttpClient.postRequest(url, params, listener, null);
    }

}
