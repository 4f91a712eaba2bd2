/*
 * A static facade for a game SDK. It holds one shared user record, one payment record and one
 * game-info record, plus every callback the host passes in, and turns host calls into
 * RequestCenter network calls and SDK Activity launches. The usual order is: DoApplyPermission for
 * consent, InitUp2SkySDK to fill in the app id and device fields, then showUp2SkySDKLogin, which
 * fetches the init configuration once and then opens either saved-account selection or phone
 * login. Pay, FCM and logout calls come after that. Request bodies come from getRequestParams,
 * which reads the shared records, so fields must be set before a request named for them is built.
 * Responses are JSON with err_code and err_desc, mapped onto the callbacks' onSuccess and onError.
 */
package com.calvonia.up2sky;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.calvonia.ads.AdsCallBack;
import com.calvonia.ads.AdsManager;
import com.calvonia.ads.AdsPlatData;
import com.calvonia.config.ErrcodeConfig;
import com.calvonia.config.Up2SkyConfig;
import com.calvonia.jiguang.JVerificationWrap;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.netlibrary.okhttp.request.RequestParams;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.SDKInitCallBack;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyCallBack;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyFCMCallBack;
import com.calvonia.utils.Up2SkyGameInfo;
import com.calvonia.utils.Up2SkyLogoutCallBack;
import com.calvonia.utils.Up2SkyPayCallBack;
import com.calvonia.utils.Up2SkyPayData;
import com.calvonia.utils.Up2SkyPermissionCallBack;
import com.calvonia.utils.Up2SkyPermissionUtil;
import com.calvonia.utils.Up2SkySharedInfoService;
import com.calvonia.utils.Up2SkyUser;
import com.calvonia.utils.Up2SkyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one SDK session per process. Each Activity reads and writes
 * the same records through the getters below.
 */
public class Up2SkySDK {

    /**
     * The last Activity passed to InitUp2SkySDK or showUp2SkySDKLogin. Methods that take no
     * Activity (showUserCenter, tryJiguangLogin, doBandAuth, the delete-account checks) use it as
     * their context, so one of those two calls must come first.
     */
    private static Activity mAct;
    /**
     * The record that most requests read. doClearUp2SkyData resets its account fields, but the
     * object itself is never replaced, so references from getUserData stay valid.
     */
    private static Up2SkyData userdata = new Up2SkyData();
    /**
     * Replaced by the caller's object on each showUp2SkySDKPay. Only its cleared fields are reset
     * before the swap.
     */
    private static Up2SkyPayData userPayData = new Up2SkyPayData();
    private static Up2SkyGameInfo userGameInfo = new Up2SkyGameInfo();
    /**
     * The callback fields below are public so other SDK classes can reach them. Each entry point
     * overwrites the field it uses, so only the most recent caller is notified.
     */
    public static Up2SkyBandCallBack up2SkyBandCallBack;
    public static Up2SkyCallBack usCallback;
    public static Up2SkyPayCallBack userPayCallBack;
    public static Up2SkyLogoutCallBack userLogoutCallBack;
    public static Up2SkyFCMCallBack usFCMCallback;
    public static SDKInitCallBack initCallBack;
    public static Up2SkyPermissionCallBack mUp2SkyPermissionCallBack;
    public static Up2SkySharedInfoService sharedInfoService;

    /**
     * Only initialised when InitUp2SkySDK is called with enableBindPhone_Login true.
     */
    public static JVerificationWrap jverificationWrap = new JVerificationWrap();
    public static AdsManager mAdsManager = new AdsManager();

    /**
     * Becomes true only after the init request's response has been fully parsed. PlayAds does
     * nothing until then, and showUp2SkySDKLogin skips the init request once it is set.
     */
    public static boolean mIsInit = false;
    public static String mAppID;
    /**
     * Default privacy-policy address. DoApplyPermission replaces it with a non-empty caller value
     * before opening the consent screen; mUserUrl below is handled the same way.
     */
    public static String mPrivacyUrl = "https://sdk.example/privacy.html";// 隐私政策
    public static String mUserUrl = "https://sdk.example/user.html";// 用户协议


    /**
     * Position in Up2SkyPermissionUtil.PERMISSIONS for requestPremission. It advances by one per
     * call and this class never resets it.
     */
    public static int mIndex = 0;
    /**
     * Despite the name, this returns the stored flag recording whether the user accepted the
     * protocol, not Android permission state. It also reassigns sharedInfoService as a side
     * effect.
     */
    public static boolean CheckPermission(Activity aMainAct) {
        sharedInfoService = Up2SkySharedInfoService.getInstance(aMainAct);
        return sharedInfoService.GetClickProtocol();
    }

    /**
     * If consent is already stored, the caller's callback gets onSuccess(true) synchronously.
     * Otherwise the callback is wrapped in a static field and the consent screen opens after a
     * one-second delay, so the result arrives later from whichever code calls
     * mUp2SkyPermissionCallBack.
     */
    public static void DoApplyPermission(final Activity aMainAct, final Up2SkyPermissionCallBack up2SkyPermissionCallBack, final String userProtocol, final String privacyProtocol) {
        if (CheckPermission(aMainAct) == false) {
            // Stored statically so the consent screen and requestPremission can finish the flow
            // without holding the caller's callback.
            mUp2SkyPermissionCallBack = new Up2SkyPermissionCallBack() {
                @Override
                public void onSuccess(boolean success) {
                    up2SkyPermissionCallBack.onSuccess(success);
                }
            };

            // The Timer runs run() once on its own background thread after 1000 ms. Cancelling at
            // the start of run() lets that thread end instead of idling.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // A null or empty argument keeps the current address. For example, passing ""
                    // for privacyProtocol leaves mPrivacyUrl unchanged.
                    if (privacyProtocol != null && !privacyProtocol.isEmpty()) {
                        mPrivacyUrl = privacyProtocol;
                    }
                    if (userProtocol != null && !userProtocol.isEmpty()) {
                        mUserUrl = userProtocol;
                    }
                    Intent intent = new Intent(aMainAct, P24ApplyForPermission.class);
                    aMainAct.startActivity(intent);
                }
            }, 1000);
        } else {
            up2SkyPermissionCallBack.onSuccess(true);
        }
    }

    /**
     * Stores the app id and collects device fields locally; no server request is made and mIsInit
     * is not touched. An empty appid shows a toast and returns after only mAct is set. The
     * callback is only stored here.
     */
    public static void InitUp2SkySDK(final Activity act, final String appid, final boolean enableBindPhone_Login, final SDKInitCallBack callback) {
        mAct = act;
        if (appid.isEmpty()) {
            Toast.makeText(act, "ERROR APPID IS NULL", Toast.LENGTH_LONG).show();
            return;
        } else {
            mAppID = appid;
        }
        // Assigned only when the app id is valid, so after an empty-appid return any earlier
        // callback remains.
        initCallBack = callback;
        doInitUp2SkySDK(act, appid, enableBindPhone_Login);
    }

    /**
     * Unlike PlayAds, this does not wait for mIsInit.
     */
    public static void InitAds(final Activity act, HashMap<Integer, AdsPlatData> adsMap, final AdsCallBack callBack) {
        mAdsManager.Init(act, adsMap, callBack);
    }

    /**
     * With isCacheOnly true the ad manager only caches and pos is ignored; otherwise pos selects
     * what to play.
     */
    public static void PlayAds(String pos, boolean isCacheOnly) {
        if (!mIsInit) {
            return;
        }
        if (isCacheOnly) {
            mAdsManager.CacheAds();
        } else {
            mAdsManager.Play(pos);
        }
    }
    /**
     * Clears the previous account first, so each call starts from an empty account state. The init
     * request is sent only on the first successful call; later calls go straight to
     * doShowSDKLogin.
     */
    public static void showUp2SkySDKLogin(final Activity act, final boolean autoShowLogin, final Up2SkyCallBack callback) {
        clearUp2SkyData();
        // The returned string is discarded here; doShowSDKLogin loads the file again and uses it.
        Up2SkyUtil.doLoadUserDataFromFile(act);
        usCallback = callback;
        mAct = act;
        if (mIsInit == true) {
            doShowSDKLogin(autoShowLogin);
        } else {
            // The response's realname_flag decides whether the real-name and anti-addiction checks
            // (isBS) apply to later pay and FCM calls.
            RequestCenter.P01InitGameRequest(new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    Log.i("------>>>>>>", "P01InitGameRequest " + responseObj.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(responseObj.toString());
                        // Only the exact string "1" enables the checks; "0" or any other value
                        // disables them.
                        if (jsonObject.getString("realname_flag").equals("1")) {
                            userdata.setBS(true);
                        } else {
                            userdata.setBS(false);
                        }

                        // ext_info holds a JSON string, so it is parsed a second time. A missing
                        // key throws JSONException, which reports ERR_CODE_INVALID_JSON and leaves
                        // mIsInit false, so the next call sends the init request again.
                        String extInfo = jsonObject.getString("ext_info");
                        JSONObject extInfoJson = new JSONObject(extInfo);
                        userGameInfo.setApp_id(extInfoJson.getInt("app_id"));
                        userGameInfo.setQq(extInfoJson.getString("qq"));
                        userGameInfo.setQq_url(extInfoJson.getString("qq_url"));
                        // Set only after every field above has parsed, so a partial response never
                        // marks the SDK initialised.
                        mIsInit = true;
                        doShowSDKLogin(autoShowLogin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(act, "初始化失败，参数错误，APPID = " + userdata.getAppid(), Toast.LENGTH_SHORT).show();
                        usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    Toast.makeText(act, "网络异常", Toast.LENGTH_SHORT).show();
                    usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_NETWORK_ANOMALY));
                }
            });
        }
    }
    /**
     * The checks run in this order. An empty app id shows a toast and returns. If the checks are
     * disabled (isBS false), the pay dialog opens directly. If realname_flag is "0", the real-name
     * screen opens and the callback hears nothing. Otherwise a server pay check decides.
     */
    public static void showUp2SkySDKPay(final Activity act, final Up2SkyPayData payData, final Up2SkyPayCallBack callback) {
        userPayCallBack = callback;
        // The app id in userdata is only set by doInitUp2SkySDK, so InitUp2SkySDK must have
        // succeeded first.
        if (userdata.getAppid().isEmpty()) {
            Toast.makeText(act, "ERROR APPID IS NULL", Toast.LENGTH_LONG).show();
            return;
        }
        // This clears the fields of the previous pay object, then the reference is switched to the
        // caller's payData.
        doClearUp2SkyPayData();

        userPayData = payData;
        if (!userdata.isBS()) {
            doShowUp2SkySDKPay(act);
            return;
        }
        if (userdata.getRealname_flag().equals("0")) {
            act.startActivity(new Intent(act, P15BandAuth.class));
            return;
        }

        // err_code 0 opens the pay dialog. Any other code goes to onError, and a dialog shows
        // err_desc if present. A response without err_code calls neither branch, so the callback
        // is not notified.
        RequestCenter.getCheckPay(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject = new JSONObject(responseObj.toString());
                    if (jsonObject.has("err_code")) {
                        int errcode = jsonObject.getInt("err_code");
                        if (errcode == 0) {
                            doShowUp2SkySDKPay(act);
                        } else {
                            userPayCallBack.onError(errcode);
                            if (jsonObject.has("err_desc")) {
                                String err_msg = jsonObject.getString("err_desc");
                                // runOnUiThread makes sure the dialog is built on the main thread,
                                // whatever thread the listener was called on.
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(act)
                                                .setTitle("提示")
                                                .setMessage(err_msg)
                                                .setPositiveButton(
                                                        "确定",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }).create().show();
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    userPayCallBack.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                userPayCallBack.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_NETWORK_ANOMALY));
            }
        });
    }

    /**
     * Uses mAct, so it needs an earlier InitUp2SkySDK or showUp2SkySDKLogin call.
     */
    public static void showUserCenter() {
        Intent intent = new Intent(mAct, j01usercenter.class);
        mAct.startActivity(intent);
    }

    private static void doShowUp2SkySDKPay(Activity act) {
        Intent intent = new Intent(act, P90PayDialog.class);
        act.startActivity(intent);
    }
    /**
     * Builds the request body for a named request from the current values in the shared records,
     * so the values are those at call time. Unknown names reach the default and return empty
     * params. Most account requests share the device block, and sdk_version is always the literal
     * "3.0.0".
     */
    private static RequestParams doGetRequestParams(String actName) {
        RequestParams params = new RequestParams();
        switch (actName) {
            case "P01AccountManage":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                break;
            case "p21resetphonepwd":   // 重置手机密码
                params.put("phone_no", userdata.getPhone_no());
                params.put("newpassword", userdata.getPassword());
                params.put("verifycode", userdata.getVerify_code());
                break;
            case "p20registerphoneverifycodepwd": // 手机号注册
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                params.put("phone_no", userdata.getPhone_no());
                params.put("verifycode", userdata.getVerify_code());
                break;
            // IsNewPhone is one-shot. When set, the code is sent to the new number and the flag is
            // cleared, so the next verify-code request goes to phone_no again.
            case "getverifycode":
                params.put("appid", userdata.getAppid());
                if (userdata.getIsNewPhone()) {
                    params.put("phone_no", userdata.getPhone_no_new());
                    userdata.setIsNewPhone(false);
                } else {
                    params.put("phone_no", userdata.getPhone_no());
                }
                break;
            case "P09Register":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                params.put("phone_no", userdata.getPhone_no());
                break;
            case "p18querywxrealnameauth": // 微信实名认证
                params.put("user_name", userdata.getWxunionid());
                break;
            case "P09RegisterAuth":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                params.put("phone_no", userdata.getPhone_no());
                params.put("realname", userdata.getRealname());
                params.put("idno", userdata.getIdno());
                break;
            case "P02Login":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                break;
            case "p17wxrealnameauth": //微信实名认证
                params.put("user_name", userdata.getWxunionid());
                params.put("realname", userdata.getRealname());
                params.put("idno", userdata.getIdno());
                break;
            case "p16checkbyjiguangphone":
                //获取最新token
                if (JVerificationWrap.savedLoginState.isEmpty()) {
                    break;
                }
                // The token is read from the state the JVerification wrapper saved after its login
                // attempt.
                String token = JVerificationWrap.savedLoginState.getString(JVerificationWrap.LOGIN_CONTENT);
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("jiguang_token", token);
                break;
            // The saved login token is sent under two keys, last_login_token and token, and
            // bangding is always "0".
            case "P07AutoLogin":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                params.put("login_model", userdata.getLogin_model());
                params.put("phone_no", userdata.getPhone_no());
                params.put("last_login_token", userdata.getLast_login_token());
                params.put("bangding", "0");
                params.put("token", userdata.getLast_login_token());
                break;
            case "P05CheckByPhonePwd":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("password", userdata.getPassword());
                params.put("phone_no", userdata.getPhone_no());
                params.put("VerificationCode", userdata.getVerify_code());
                break;
            case "P03LoginResult":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                break;
            case "P11PhoneLoginFindPwd": //手机号登录找回密码
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                params.put("phone_no", userdata.getPhone_no());
                break;
            case "P15BandAuth":
                params.put("user_name", userdata.getUser_name());
                params.put("realname", userdata.getRealname());
                params.put("idno", userdata.getIdno());
                params.put("uid", userdata.getOldUserId());
                break;
            case "p22deleteaccountapply":
                params.put("phone_no", userdata.getPhone_no());
                params.put("verifycode", userdata.getVerify_code());
                params.put("realname", userdata.getRealname());
                params.put("idno", userdata.getIdno());
                break;
            case "P01InitSDK":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("os_version", userdata.getOs_version());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("address_mac", userdata.getAddress_mac());
                params.put("appid", userdata.getAppid());
                break;
            // Combines payment fields with the user's age and real-name flag, the inputs a
            // server-side age limit needs.
            case "bs_checkpay":
                params.put("pid", userPayData.getPid());
                params.put("aid", userPayData.getAid());
                params.put("age", userdata.getAge());
                params.put("order_money", userPayData.getTotal_fee());
                params.put("serverid", userPayData.getServerId());
                params.put("realname_flag", userdata.getRealname_flag());
                break;
            case "P12BindAccountPhone":
                params.put("platform", userdata.getPlatform());
                params.put("imei", userdata.getImei());
                params.put("device_type", userdata.getDevice_type());
                params.put("network_type", userdata.getNetwork_type());
                params.put("sdk_version", "3.0.0");
                params.put("user_name", userdata.getUser_name());
                params.put("password", userdata.getPassword());
                params.put("phone_no", userdata.getPhone_no());
                params.put("VerificationCode", userdata.getVerify_code());
                params.put("appid", userdata.getAppid());
                break;
            // The pay request reads userPayData, which showUp2SkySDKPay has already swapped to the
            // caller's object.
            case "P90PayDialog":
                params.put("uid", userdata.getOldUserId());
                params.put("appid", userdata.getAppid());
                params.put("serverid", userPayData.getServerId());
                params.put("aid", userPayData.getAid());
                params.put("pid", userPayData.getPid());
                params.put("playername", userPayData.getPlayerName());
                params.put("total_fee", userPayData.getTotal_fee());
                String encodeStr = "";
                // The goods name is URL-encoded twice. For example "a b" becomes "a+b" and then
                // "a%2Bb". If encoding throws, goods_name is sent as "".
                try {
                    encodeStr = URLEncoder.encode(userPayData.getGoodsName(), "utf-8");
                    encodeStr = URLEncoder.encode(encodeStr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("goods_name", encodeStr);
                // A new CP order number is generated each time these params are built, so building
                // them twice gives two different numbers.
                params.put("cp_trade_no", Up2SkyUtil.getCPOrderNo("CP"));
                params.put("spbill_create_ip", userdata.getSpbill_create_ip());
                params.put("trade_type", userPayData.getTrade_type());
                params.put("extinfo", userPayData.getExt_info());
                break;
            case "common_logout":
                params.put("uid", userdata.getOldUserId());
                break;
            case"checkPhone":
                params.put("phone_no", userdata.getPhone_no());
                params.put("verifycode", userdata.getVerify_code());
                break;
            case "changePhone":
                params.put("uid", userdata.getOldUserId());
                params.put("phone_no", userdata.getPhone_no());
                params.put("phone_no_new", userdata.getPhone_no_new());
                params.put("verifycode", userdata.getVerify_code());
                params.put("verifycode_new", userdata.getVerify_code_new());
                break;
            case "p23cancaldeleteaccountapply":
                params.put("phone_no", userdata.getPhone_no());
                break;
            case "p24querydeleteaccount":
                params.put("phone_no", userdata.getPhone_no());
                break;
            // The aid here is the one ChkFcm stored just before the request.
            case "GetFCM":
                params.put("aid", userdata.getAid());
                params.put("age",userdata.getAge());
                params.put("realname_flag",userdata.getRealname_flag());
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * On any successful response the account fields are cleared before the body is parsed, even if
     * the body fails to parse. err_code is passed to onSuccess even when non-zero, and a body
     * without err_code calls nothing.
     */
    public static void doUp2SkySDKLogout(final Activity act, Up2SkyLogoutCallBack callback) {
        userLogoutCallBack = callback;
        if (userdata.getAppid().isEmpty()) {
            Toast.makeText(act, "ERROR APPID IS NULL", Toast.LENGTH_LONG).show();
            return;
        }
        RequestCenter.logoutGameRequest(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                doClearUp2SkyData();
                try {
                    JSONObject jsonObject = new JSONObject(responseObj.toString());
                    if (jsonObject.has("err_desc")) {
                        Toast.makeText(act, jsonObject.getString("err_desc"), Toast.LENGTH_SHORT).show();
                    }
                    if (jsonObject.has("err_code")) {
                        userLogoutCallBack.onSuccess(jsonObject.getInt("err_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    userLogoutCallBack.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                userLogoutCallBack.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_NETWORK_ANOMALY));
            }
        });
    }

    /**
     * If the checks are disabled (isBS false), onCancel is called immediately and no request is
     * sent. Otherwise aid is stored for the GetFCM params and the server check runs.
     */
    public static void ChkFcm(Activity activity,String aid,Up2SkyFCMCallBack callback){
        usFCMCallback = callback;
        if (!userdata.isBS()) {
            usFCMCallback.onCancel();
            return;
        }
        userdata.setAid(aid);
        doChkFcm(activity);
    }

    /**
     * A local check with no network call. An unverified user (flag "0") is sent to the real-name
     * screen. Otherwise the age picks a notice: under 8, 8 to 15, or 16 to 17. For example, age
     * "15" gives the second notice. Age 18 or over returns silently.
     */
    public static void ChkPay(Activity activity) {
        if (!userdata.isBS()) {
            return;
        }

        if (userdata.getRealname_flag().equals("0")) {
            activity.startActivity(new Intent(activity, P15BandAuth.class));
            return;
        }
        int age = Integer.valueOf(userdata.getAge());
        String err_msg = "";
        if (age < 8) {
            err_msg = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。";
        } else if (age < 16) {
            err_msg = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，每次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
        } else if (age < 18) {
            err_msg = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，每次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
        }
        // Only ages 18 and over reach here with an empty message, so adults see no dialog.
        if (err_msg.isEmpty()) {
            return;
        }
        // A final copy so the anonymous Runnable can capture it.
        final String err_msg_str = err_msg;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(err_msg_str)
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
            }
        });
    }
    /**
     * err_code 0 and 1004 both count as success and return early, passing the code. Other codes go
     * to onError. Then, if err_desc exists, a verified user (flag "1") sees it in a dialog, while
     * an unverified user is sent to the real-name screen.
     */
    private static void doChkFcm(Activity activity) {
        //Fcm验证
        RequestCenter.GetFCMRequest(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject = new JSONObject(responseObj.toString());
                    if (jsonObject.has("err_code")) {
                        int errcode = jsonObject.getInt("err_code");
                        if (errcode == 0) {
                            usFCMCallback.onSuccess(errcode);
                            return;
                        }else if(errcode == 1004){
                            usFCMCallback.onSuccess(errcode);
                            return;
                        }else {
                            usFCMCallback.onError(errcode);
                        }

                        if (jsonObject.has("err_desc")) {
                            String err_msg = jsonObject.getString("err_desc");
                            // 弹框提示
                            if(userdata.getRealname_flag().equals("1")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(activity)
                                                .setTitle("提示")
                                                .setMessage(err_msg)
                                                .setPositiveButton(
                                                        "知道了",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }).create().show();
                                    }
                                });
                            } else {
                                // A user id of "0" skips opening the real-name screen, so the
                                // error is only reported through the callback.
                                if (userdata.getOldUserId().equals("0")) {
                                    return;
                                }
                                Intent intent = new Intent(activity, P15BandAuth.class);
                                activity.startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    usFCMCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure is reported as onSuccess(0), the same as a passed check, so
                // connection loss does not block the player.
                usFCMCallback.onSuccess(0);
            }
        });
    }

    /**
     * Opens the real-name screen only when an Activity is known and the flag is not "1", and only
     * then stores the callback for that screen to use. In every other case, including a null mAct,
     * onSuccess is called at once.
     */
    public static void doBandAuth(Up2SkyBandCallBack callback) throws JSONException {
        Log.i("------>>>>>>", "doBandAuth");
        if(mAct != null && !userdata.getRealname_flag().equals("1")){
            up2SkyBandCallBack = callback;
            Intent intent = new Intent(mAct, P15BandAuth.class);
            mAct.startActivity(intent);
        }else {
            Log.i("------>>>>>>",userdata.getRealname_flag() + !userdata.isBS());
            callback.onSuccess();
        }
    }

    /**
     * Fills in the device fields once per init. Every later request reuses them, so they reflect
     * the device state at init time. platform is always "android".
     */
    private static void doInitUp2SkySDK(final Activity act, String appid, final boolean enableBindPhone_Login) {

        userdata.setAppid(appid);
        userdata.setPlatform("android");
        userdata.setImei(Up2SkyUtil.getDeviceId(act));
        userdata.setSpbill_create_ip(Up2SkyUtil.getIPAddress(act));
        userdata.setNetwork_type(Up2SkyUtil.getNetworkType(act));
        userdata.setDevice_type(Up2SkyUtil.getDeviceType());
        userdata.setOs_version(Up2SkyUtil.getOsVersion());
        userdata.setAddress_mac(Up2SkyUtil.getAddressMAC(act));

        // Without this, jverificationWrap stays uninitialised, but tryJiguangLogin still asks
        // JVerificationInterface whether one-tap login is available.
        if (enableBindPhone_Login) {
            jverificationWrap.init(act);
        }
    }

    /**
     * A non-empty saved-account string is loaded into userdata and the account-selection screen
     * opens. An empty string falls through to phone login. The isEmpty check relies on the loader
     * returning a non-null string.
     */
    private static void doShowSDKLogin(Boolean autoLogin) {
        userGameInfo.setAutoLogin(autoLogin);
        String savedJsonStr = Up2SkyUtil.doLoadUserDataFromFile(mAct);
        if (savedJsonStr.isEmpty()) {
            tryJiguangLogin();
        } else {
            userdata.setAccountInfo(savedJsonStr);
            Intent intent = new Intent(mAct, P13LoginSelect.class);
            mAct.startActivity(intent);
        }
    }

    /**
     * When one-tap verification is unavailable on this device, the manual phone-login screen opens
     * instead; otherwise the wrapper starts the one-tap flow.
     */
    public static void tryJiguangLogin() {
        // 判断手机号登录是否可用
        if (!JVerificationInterface.checkVerifyEnable(mAct)) {
            Intent intent = new Intent(mAct, P04CheckByPhone.class);
            mAct.startActivity(intent);
        } else {
            jverificationWrap.launchLogin();
        }
    }

    /**
     * Resets only account fields. Device fields, app id, isBS, age and aid survive. realname_flag
     * goes back to "0", not "", so later equals("0") checks treat the user as unverified.
     */
    private static void doClearUp2SkyData() {
        userdata.setUser_name("");
        userdata.setPassword("");
        userdata.setPhone_no("");
        userdata.setVerify_code("");

        userdata.setAccountInfo("");
        userdata.setLogin_model("");
        userdata.setLast_login_token("");
        userdata.setOldUserId("");
        userdata.setGuest(false);

        userdata.setRealname_flag("0");
    }

    /**
     * Goods name, player name and trade type are not reset here.
     */
    private static void doClearUp2SkyPayData() {
        userPayData.setAid("");
        userPayData.setPid("");
        userPayData.setServerId("");
        userPayData.setTotal_fee("");
        userPayData.setExt_info("");
    }

    /**
     * The getters below return the live shared objects, not copies, so callers' changes affect
     * later requests.
     */
    public static Activity getMainAct() {
        return mAct;
    }

    public static Up2SkyData getUserData() {
        return userdata;
    }

    public static Up2SkyPayData getUserPayData() {
        return userPayData;
    }

    public static Up2SkyGameInfo getUserGameInfo() {
        return userGameInfo;
    }

    /**
     * Public entry for other SDK classes to build a named request body.
     */
    public static RequestParams getRequestParams(String actName) {
        return doGetRequestParams(actName);
    }

    public static void clearUp2SkyData() {
        doClearUp2SkyData();
    }

    /**
     * The lifecycle methods below only forward to the ad manager; the host calls them from its own
     * Activity callbacks.
     */
    public static void onResume() {
        mAdsManager.onResume();
    }

    public static void onPause() {
        mAdsManager.onPause();
    }

    public static void onDestroy() {
        mAdsManager.onDestroy();
    }

    /**
     * The setters below forward straight to Up2SkyConfig with no checks.
     */
    public static void setContextRoot(String root) {
        Up2SkyConfig.setContextRoot(root);
    }

    public static void setSupportRegister(boolean support) {
        Up2SkyConfig.setSupportRegister(support);
    }

    public static void setAmsRoot(String root) {
        Up2SkyConfig.setAmsRoot(root);
    }

    /**
     * Runs the delete-account check with a no-op callback, so only its side effects remain: a
     * toast or the DeleteTips screen.
     */
    public static void checkDeleteAccount() {
        checkDeleteAccount(new Up2SkyCallBack() {
            @Override
            public void onSuccess(Up2SkyUser user, int code) {

            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Stores the union id for the query. 4002 forwards success. 4001 opens the bind screen, whose
     * success is forwarded while its failure is dropped. 4003 shows err_desc and reports failure.
     * Any other code calls nothing. A missing err_code or err_desc throws and reports failure.
     */
    public static void WxCheckRealName(String wxunionid, DisposeDataListener listener) {
        userdata.setWxunionid(wxunionid);
        RequestCenter.p18querywxrealnameauth(new DisposeDataListener() {
            @Override
            public void onFailure(Object reasonObj) {
                listener.onFailure(reasonObj);
            }

            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject = new JSONObject(responseObj.toString());
                    String err_code = jsonObject.getString("err_code");
                    String err_desc = jsonObject.getString("err_desc");
                    Log.e("MainActivity-->>", "err_code:" + err_code + " err_desc:" + err_desc);
                    if (err_code.equals("4002")) {
                        listener.onSuccess(responseObj);
                    } else if (err_code.equals("4001")) {
                        // A static bridge field, so the bind screen can report back to this
                        // caller's listener.
                        P18WxBandAuth.onSuccessListener = new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                listener.onSuccess(responseObj);
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                            }
                        };
                        Intent intent = new Intent(mAct, P18WxBandAuth.class);
                        mAct.startActivity(intent);
                    } else if (err_code.equals("4003")) {
                        Toast.makeText(Up2SkySDK.getMainAct(), err_desc, Toast.LENGTH_LONG).show();
                        listener.onFailure(responseObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure(responseObj);
                }
            }
        });
    }

    /**
     * Results come only through onError. 1 means a pending deletion was found and DeleteTips was
     * opened; 0 covers network failure, non-zero err_code, no pending deletion and parse errors.
     * onSuccess is never called.
     */
    public static void checkDeleteAccount(Up2SkyCallBack callback) {
        Log.e("Saturn", "checkDeleteAccount: ");
        RequestCenter.getAccountState(new DisposeDataListener() {
            @Override
            public void onFailure(Object reasonObj) {
                callback.onError(0);
            }

            @Override
            public void onSuccess(Object responseObj) {
                Log.e("Saturn", "checkDeleteAccount onSuccess: " + responseObj.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseObj.toString());
                    String errCode = jsonObject.getString("err_code");
                    if (!errCode.equals("0")) {
                        if (jsonObject.has("err_desc")) {
                            String err_desc = jsonObject.getString("err_desc");
                            Toast.makeText(mAct, err_desc, Toast.LENGTH_SHORT).show();
                        }
                        callback.onError(0);
                        return;
                    }
                    String extInfo = jsonObject.getString("ext_info");
                    Log.e("Saturn", "extInfo " + extInfo);
                    // "null", an empty string or a single character all mean there is no pending
                    // deletion. For example, an ext_info of "0" reports 0.
                    if ((extInfo.equals("null") || extInfo.isEmpty()) || extInfo.length() <= 1) {
                        callback.onError(0);
                    } else {
                        JSONObject extInfoJson = new JSONObject(extInfo);
                        String createTime = extInfoJson.getString("createtime");
                        String deleteTime = extInfoJson.getString("deletetime");
                        Up2SkyData data = getUserData();
                        // The application and deletion times are stored on the shared record for
                        // DeleteTips to read.
                        data.setApplytime(createTime);
                        data.setDeletetime(deleteTime);

                        Log.e("Saturn", "start DeleteTips");
                        // 获取删除信息
                        Intent intent = new Intent(mAct, DeleteTips.class);
                        mAct.startActivity(intent);
                        callback.onError(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(0);
                }
            }
        });
    }

    /**
     * Opens the delete-account screen unless a deletion is already pending (code 1), in which case
     * DeleteTips has already opened. The extra asks the screen to finish when returning.
     */
    public static void showCancelAccount() {
        checkDeleteAccount(new Up2SkyCallBack() {
            @Override
            public void onSuccess(Up2SkyUser user, int code) {

            }

            @Override
            public void onError(int errorCode) {
                switch (errorCode) {
                    case 1:
                        break;
                    default: {
                        Intent intent = new Intent(mAct, P22DeleteAccount.class);
                        intent.putExtra("isReturnFinish", true);
                        mAct.startActivity(intent);
                    }
                    break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Steps through PERMISSIONS one entry per call. With two entries, calls one and two each open
     * the detail screen and request that permission with request code 0; call three finds mIndex
     * equal to the size and finishes with onSuccess(true). It relies on DoApplyPermission having
     * set mUp2SkyPermissionCallBack.
     */
    void requestPremission(final Activity aMainAct) {
        Log.i("test", "onMultiClick: requestList[0]222222222222222");
        if (mIndex == Up2SkyPermissionUtil.PERMISSIONS.size()) {
            mUp2SkyPermissionCallBack.onSuccess(true);
            return;
        }
        String[] permissions = new String[]{Up2SkyPermissionUtil.PERMISSIONS.get(mIndex)};
        Intent intent = new Intent(aMainAct, P26ShowDetailPermission.class);
        intent.putExtra("param", Up2SkyPermissionUtil.PERMISSIONS.get(mIndex));
        aMainAct.startActivity(intent);
        // Only the single permission at mIndex is requested. mIndex advances after the request, so
        // the next call moves on to the next entry.
        aMainAct.requestPermissions(permissions, 0);
        mIndex++;
    }

}
