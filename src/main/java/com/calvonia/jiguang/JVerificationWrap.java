/*
 * Wraps the JVerification one-tap phone login SDK for a host activity and passes the result on to
 * Up2SkySDK. init stores the activity, initializes the SDK and starts preLogin from its callback.
 * launchLogin goes through loginAuth, which shows a blocking loading dialog and waits for a
 * running preLogin using the finishPrelogin/needLoginAuth pair. It then installs the portrait and
 * landscape page configs and calls the SDK. A 6000 result is checked with the server through
 * RequestCenter and reported to Up2SkySDK's user callbacks, while close and failure results route
 * to P04CheckByPhone. init must run before launchLogin, since every method uses mainActivity.
 */
package com.calvonia.jiguang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.up2sky.P04CheckByPhone;
import com.calvonia.up2sky.R;
import com.calvonia.up2sky.Up2SkySDK;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyUser;
import com.calvonia.utils.Up2SkyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields tie the SDK's asynchronous callbacks together, while the static fields are
 * shared by every instance.
 */
public class JVerificationWrap {
    private static final String TAG = "JVerification";

    private static final String LOGIN_CODE = "login_code";//一键登录的结果code
    public static final String LOGIN_CONTENT = "login_content";//一键登录的结果content
    private static final String LOGIN_OPERATOR = "login_operator";//当前的登录方式
    private static final int CENTER_ID = 1000;
    private static final int LOGIN_CODE_UNSET = -1562;
    /**
     * Passed to the SDK's loginAuth on every call; nothing in this class changes it from true.
     */
    private boolean autoFinish = true;
    private String token;
    /**
     * False only while a preLogin request is outstanding, and loginAuth will not open the auth
     * page until it is true again. It starts true so logins still work when preLogin never runs,
     * because verification was unavailable or init did not succeed.
     */
    private boolean finishPrelogin = true;
    /**
     * Set when loginAuth is called during a preLogin. The preLogin callback reads it to replay
     * that login once, and loginAuth clears it when it actually proceeds.
     */
    private boolean needLoginAuth = false;
    /**
     * Assigned by init before the availability check, so the dialog and intent code have an
     * activity even when the SDK is never initialized.
     */
    Activity mainActivity;

    /**
     * Replaced by a new Bundle on each loginAuth result, holding the code, content and operator
     * under the keys above. It is public and static so other code can read the last result.
     */
    public static Bundle savedLoginState = new Bundle();

    /**
     * Keeps P04CheckByPhone from being opened more than once per auth session by the close button,
     * the other-login text or a 6002 result. loginAuth resets it to false before each SDK call.
     */
    private static boolean isOpenLogin = false;
    /**
     * Only one loading dialog is tracked; showLoadingDialog dismisses the old one before replacing
     * this reference.
     */
    private AlertDialog alertDialog;

    /**
     * Must be the first call on an instance. If checkVerifyEnable reports the current network
     * unusable, it returns early with the SDK uninitialized and no preLogin scheduled, and
     * loginAuth later shows its toast instead.
     */
    public void init(Activity act){
        JVerificationInterface.setDebugMode(false);
        mainActivity = act;
        if(!JVerificationInterface.checkVerifyEnable(act)) return;

        // Captured so the callback can log how many milliseconds init took; it is effectively
        // final, which the anonymous class requires.
        long startTime = System.currentTimeMillis();
        JVerificationInterface.init(act, new RequestCallback<String>() {
            @Override
            public void onResult(final int code, final String result) {
                Log.d(TAG, "[init] code = " + code + " result = " + result
                        + " consists = " + (System.currentTimeMillis() - startTime));
                // Runs for every init result code. preLogin bails out unless isInitSuccess is
                // true, so a failed init leaves finishPrelogin true and logins go straight to the
                // SDK.
                preLogin();
            }
        });

        // Logged right after init returns, which may be before the callback above has run.
        Log.d(TAG, "onCreate success = " + JVerificationInterface.isInitSuccess());

    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden, so every result
     * path can call it without tracking whether the dialog was shown.
     */
    public void dismissLoadingDialog() {
        if(alertDialog != null){
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with the loading_alert layout over mainActivity while the SDK
     * or server works.
     */
    public void showLoadingDialog(){
        dismissLoadingDialog();
        // Skips showing when Up2SkyUtil.isDestroy reports the activity gone, since a dialog cannot
        // be attached to a destroyed activity's window.
        if (Up2SkyUtil.isDestroy(mainActivity)) {
            return;
        }
        alertDialog = new AlertDialog.Builder(mainActivity).create();
        // A plain ColorDrawable replaces the default dialog frame, so only the custom layout is
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        alertDialog.setCancelable(false);

        // 屏蔽搜索键和返回键
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes search and back. Together with setCancelable(false),
                // this means the user cannot close the dialog; only dismissLoadingDialog does.
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        alertDialog.show();
        // Set after show() because AlertDialog installs its own content when first shown, which
        // would replace a layout set earlier.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns false when verification is unavailable (toast shown, no dialog) or when the call is
     * deferred behind a running preLogin. Returns true once the SDK's loginAuth has been invoked.
     * The login outcome arrives later in the VerifyListener, not through this return value.
     */
    private boolean loginAuth(boolean customUI) {
        if(!JVerificationInterface.checkVerifyEnable(mainActivity)){
            Toast.makeText(mainActivity, "当前网络不支持认证，请切换其他登录方式", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Shown before the deferral check, so a deferred login keeps the spinner up until preLogin
        // finishes and calls this method again, which replaces the dialog.
        showLoadingDialog();

        if(!finishPrelogin){
            needLoginAuth = true;
            return false;
        }

        needLoginAuth = false;
        //设置授权页面样式
        isOpenLogin = false;
        // The configs are installed before loginAuth so the page the SDK opens uses them.
        setUIConfig(customUI);

        JVerificationInterface.loginAuth(mainActivity, autoFinish, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator, JSONObject jsonObject) {
                Log.d(TAG, "[" + code + "], operator=" + operator);
                Bundle bundle = new Bundle();
                bundle.putInt(LOGIN_CODE, code);
                bundle.putString(LOGIN_CONTENT, content);
                bundle.putString(LOGIN_OPERATOR, operator);
                // Stored for every code, failures included, before any branching.
                savedLoginState = bundle;
                 Log.d(TAG, "[" + code + "], operator=" + operator);
                // 用户点击关闭按钮返回代码 6002
                // 用户点击登录按钮返回代码 6000
                if (code == 6000 || code == 6002) {
                    // A 6002 result only closes the spinner and opens the phone page, and skips
                    // the page if a custom view click already opened it in this session.
                    if(code == 6002){
                        dismissLoadingDialog();
                        if(!isOpenLogin){
                            Intent intent = new Intent(mainActivity, P04CheckByPhone.class);
                            mainActivity.startActivity(intent);
                            isOpenLogin = true;
                        }
                    } else {
                        // On 6000 the server exchange starts here; its JSON reply drives the rest
                        // of the login through Up2SkySDK.
                        RequestCenter.checkByJiGuangPhone(new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                try {
                                    // A missing field read below with getString, getLong or getInt
                                    // throws JSONException. That exception is caught at the end
                                    // and only printed, so no user callback fires in that case.
                                    final JSONObject result = new JSONObject(responseObj.toString());

                                    // Any err_desc sent by the server is shown as a toast, whether
                                    // or not the login succeeded.
                                    if(result.has("err_desc")) {
                                        Toast.makeText(Up2SkySDK.getMainAct(), result.getString("err_desc"), Toast.LENGTH_SHORT).show();
                                    }
                                    // err_code is compared as a string against
                                    // ERR_CODE_LOGIN_SUCCESS. Any other code is reported as an int
                                    // through usCallback.onError.
                                    if (result.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS)) {
                                        final String uid;
                                        // uid and token are both required; if either is missing,
                                        // ERR_CODE_INVALID_JSONDATA is reported instead.
                                        if (result.has("uid") && result.has("token")) {
                                            if (result.has("age")) {
                                                Up2SkySDK.getUserData().setAge(result.getString("age"));
                                            }
                                            // uid is read as a number and then converted to a
                                            // string, so a non-numeric uid throws JSONException.
                                            uid = String.valueOf(result.getLong("uid"));
                                            Up2SkySDK.getUserData().setOldUserId(uid);
                                            final String token = result.getString("token");
                                            // Finishes the login by saving the user data, firing
                                            // the register callback and reporting success. It runs
                                            // directly, or through doBandAuth when the server sent
                                            // realname_flag.
                                            Up2SkyBandCallBack bandCallBack = new Up2SkyBandCallBack() {
                                                @Override
                                                public void onSuccess() throws JSONException {
                                                    // ext_info is '#'-separated and the phone number is
                                                    // its fourth piece. For example, "a#b#c#d" gives
                                                    // phone_no "d", while a value with three or fewer
                                                    // pieces gives an empty string.
                                                    String[] ext_array = result.getString("ext_info").split("#");
                                                    String ext_info = result.getString("ext_info");
                                                    String phone_no;
                                                    if (ext_array.length > 3) {
                                                        phone_no = ext_array[3];
                                                    } else {
                                                        phone_no = "";
                                                    }
                                                    if (!phone_no.isEmpty()) {
                                                        Up2SkySDK.getUserData().setPhone_no(phone_no);
                                                    } else {
                                                        Up2SkySDK.getUserData().setPhone_no("");
                                                    }
                                                    // Saved together with the full, unsplit ext_info
                                                    // string.
                                                    Up2SkyUtil.doSaveUserDataToFile(Up2SkySDK.getMainAct(), uid, token, ext_info);
                                                    //用户注册事件回调
                                                    if (result.has("register") && result.getString("register").equals("1")) {
                                                        Up2SkySDK.initCallBack.onRegister(uid);
                                                    }
                                                    Up2SkyUser quickUser = new Up2SkyUser();
                                                    quickUser.setUid(uid);
                                                    quickUser.setUserName(uid);
                                                    quickUser.setToken(token);
                                                    // This path always reports login type 1.
                                                    quickUser.setLoginType(1);
                                                    // err_code is read again here, as an int, from the
                                                    // same field that was compared as a string above.
                                                    Up2SkySDK.usCallback.onSuccess(quickUser, result.getInt("err_code"));
                                                    // Called only after usCallback.onSuccess has
                                                    // returned.
                                                    Up2SkySDK.checkDeleteAccount();
                                                }

                                                @Override
                                                public void onError() {
                                                }
                                            };
                                            // realname_flag is stored before doBandAuth runs, so
                                            // the band step can see it.
                                            if (result.has("realname_flag")) {
                                                Up2SkySDK.getUserData().setRealname_flag(result.getString("realname_flag"));
                                                Up2SkySDK.doBandAuth(bandCallBack);
                                            } else {
                                                bandCallBack.onSuccess();
                                            }

                                        } else {
                                            Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSONDATA));
                                        }

                                    } else {
                                        Up2SkySDK.usCallback.onError(result.getInt("err_code"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                Toast.makeText(Up2SkySDK.getMainAct(), "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Runs right after checkByJiGuangPhone returns; neither listener callback
                        // dismisses the dialog itself.
                        dismissLoadingDialog();
                    }
                } else{
                    // Any code other than 6000 and 6002 closes the spinner, shows a toast and
                    // opens the phone page. This branch does not consult isOpenLogin.
                    dismissLoadingDialog();
                    Toast.makeText(Up2SkySDK.getMainAct(),"一键登录失败，将为您切换至其他登录方式",Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "error [" + code + "]message=" + content + ", operator=" + operator);
                    Intent intent = new Intent(mainActivity, P04CheckByPhone.class);
                    mainActivity.startActivity(intent);
                }
            }

        },  new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Page events are only logged; the login flow depends on the VerifyListener above.
                Log.d(TAG, "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
        return true;
    }



    /**
     * Converts dp to pixels, rounding half up. At density 2.75, 40 dp gives 40*2.75+0.5 = 110.5,
     * which truncates to 110. If reading the display metrics throws, the dp value is returned
     * unchanged.
     */
    private int dp2Pix(float dp) {
        Context context = mainActivity.getApplicationContext();
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            return (int) dp;
        }
    }

    //竖屏对应的授权界面配置
    private JVerifyUIConfig getPortraitConfig(boolean customUI) {
        // Builds the portrait auth page. customUI gives a dialog-style page with a hidden nav bar,
        // a top-right close button and the underlined other-login text. Otherwise it builds a full
        // page with a colored nav bar and the text view as its only added view. Fresh views are
        // created on every call.
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();

        // The underlined other-login text is added in both modes; only its margins and click
        // handling differ.
        TextView tv = new TextView(mainActivity);
        tv.setText(R.string.other_login);

        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setTextColor(0xff000000);
        tv.setTextSize(12);

        // A 200 by 40 dp box anchored to the parent's left; each mode sets its own margins to
        // position it.
        RelativeLayout.LayoutParams lpRL = new RelativeLayout.LayoutParams(dp2Pix(200.f), dp2Pix(40.f));
        lpRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        // imgView and operatingAnim are used only as the custom mode's loading view.
        ImageView imgView = new ImageView(mainActivity.getApplicationContext());
        imgView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgView.setLayoutParams(lpImg);
        Animation operatingAnim = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.umcsdk_anim_loading);
        if (customUI) {
            lpRL.setMargins(dp2Pix(120.f), dp2Pix(255.f),0,0);
            tv.setLayoutParams(lpRL);
            //自定义的关闭按钮
            ImageButton mCloseBtn = new ImageButton(mainActivity.getApplicationContext());
            mCloseBtn.setImageResource(R.drawable.v3_close);
            // Background alpha 0 leaves only the close icon visible.
            mCloseBtn.getBackground().setAlpha(0);
            RelativeLayout.LayoutParams lpMobile = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpMobile.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mCloseBtn.setLayoutParams(lpMobile);
            configBuilder.setAuthBGImgPath("v3_bg")
                    .setNavHidden(true)
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setLogoOffsetY(25)
                    .setLogoImgPath("v3_logo_96")
                    .setNumberColor(0xffFFFFFF)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0xffffffff)
                    .setLogBtnWidth(276)
                    .setLogBtnImgPath("v3_btn_big")
                    .setAppPrivacyOne("用户服务协议", "https://sdk-host.example/wjxt/agreement.html")
                    .setAppPrivacyTwo("用户隐私协议", "https://sdk-host.example/wjxt/privacy.html")
                    .setAppPrivacyColor(0xff666666,0xff0085d0)
                    .setUncheckedImgPath("v3_img_uncheck")
                    .setCheckedImgPath("v3_img_check")
                    .setPrivacyCheckboxSize(14)
                    .setSloganTextColor(0xff999999)
                    .setSloganOffsetY(140)
                    .setLogBtnOffsetY(164)
                    .setNumberColor(0xff000000)
                    .setNumFieldOffsetY(100)
                    .setNumberSize(24)
                    .setNumberFieldHeight(40)
                    .setPrivacyState(false)
                    .setNavTransparent(true)
                    .setPrivacyOffsetX(18)
                    .setPrivacyOffsetY(55)
                    .setPrivacyTextSize(12)
                    .setDialogTheme(308,294,0,0,false)
                    .setLoadingView(imgView, operatingAnim)
                    .enableHintToast(true, Toast.makeText(mainActivity.getApplicationContext(), "请先阅读并同意协议条款", Toast.LENGTH_SHORT));
            // Both custom views close the spinner and then open the phone page, at most once per
            // session, through isOpenLogin.
            configBuilder.addCustomView(tv, true, new JVerifyUIClickCallback() {
                @Override
                public void onClicked(Context context, View view) {
                    dismissLoadingDialog();
                    if(!isOpenLogin){
                        Intent intent = new Intent(mainActivity, P04CheckByPhone.class);
                        mainActivity.startActivity(intent);
                        isOpenLogin = true;
                    }
                }
            }).addCustomView(mCloseBtn, true, new JVerifyUIClickCallback() {
                @Override
                public void onClicked(Context context, View view) {
                    dismissLoadingDialog();
                    if(!isOpenLogin){
                        Intent intent = new Intent(mainActivity, P04CheckByPhone.class);
                        mainActivity.startActivity(intent);
                        isOpenLogin = true;
                    }
                }
            });
        } else {
            // On the non-custom page the text sits at a 140, 250 dp margin. Its click opens the
            // phone page on every click, without the isOpenLogin check and without closing the
            // spinner.
            lpRL.setMargins(dp2Pix(140.f), dp2Pix(250.f),0,0);
            tv.setLayoutParams(lpRL);

            Button button = new Button(mainActivity);
            button.setText("导航栏按钮");
            button.setTextColor(0xff3a404c);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            //view相对屏幕右侧对齐
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            button.setLayoutParams(lp);

            configBuilder.setAuthBGImgPath("v3_bg") //设置背景图片，case：应用图片
                    .setNavColor(0xff0086d0)        //导航栏背景颜色
                    .setNavText("登录")             //导航栏标题
                    .setNavTextColor(0xffffffff)    //导航栏标题颜色
                    .setNavReturnImgPath("v3_close") //导航栏自定义返回按钮
                    .setLogoWidth(70)               //logo宽度（单位：dp）
                    .setLogoHeight(70)              //logo长度（单位：dp）
                    .setLogoHidden(false)           //是否隐藏logo
                    .setNumberColor(0xff333333)     //号码栏字体颜色
                    .setLogBtnText("本机号码一键登录")    //登录按钮文本
                    .setLogBtnTextColor(0xffffffff) //登录按钮文本颜色
                    .setLogBtnImgPath("v3_btn_big")    //登录按钮背景图片（case：应用图片）

                    .setAppPrivacyOne("用户服务协议", "https://sdk-host.example/wjxt/agreement.html")  //设置开发者隐私条款1名称和URL
                    .setAppPrivacyTwo("用户隐私协议","https://sdk-host.example/wjxt/privacy.html")     //设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0xff666666,0xff0085d0)                       //设置开发者隐私条款字体普通文字颜色和协议文字颜色
                    .setUncheckedImgPath("v3_img_uncheck")           //复选框未选中时图片
                    .setCheckedImgPath("v3_img_check")               //复选框选中时图片

                    .setSloganTextColor(0xff999999)                   //设置slogan文字颜色
                    .setLogoOffsetY(50)                                  //设置logo相对于标题栏下边缘y偏移
                    .setLogoImgPath("v3_logo_96")                    //设置logo图片
                    .setNumFieldOffsetY(190)                             //设置号码栏相对于标题栏下边缘y偏移
                    .setSloganOffsetY(220)                               //设置slogan相对于标题栏下边缘y偏移
                    .setLogBtnOffsetY(254)                               //设置登录按钮相对于标题栏下边缘y偏移
                    .setNumberSize(18)                                 /* 设置号码栏字体大小*/
                    .setPrivacyState(false)                             //设置隐私条款默认是否勾选
                    .setNavTransparent(false)
                    .setPrivacyOffsetY(35)                           //隐私条款相对于底部的偏移
                    .addCustomView(tv, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Intent intent = new Intent(mainActivity, P04CheckByPhone.class);
                            mainActivity.startActivity(intent);
                        }
                    });
        }

        return configBuilder.build();
    }

    //横屏对应的登录授权界面配置
    private JVerifyUIConfig getLandscapeConfig(boolean customUI) {
        // Builds the landscape page. customUI selects a dialog-themed layout; otherwise it builds
        // a full page whose nav bar gets a right-aligned button that only shows a toast.
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        if (customUI) {
            ImageButton mCloseBtn1 = new ImageButton(mainActivity.getApplicationContext());
            mCloseBtn1.setImageResource(R.drawable.umcsdk_return_bg);
            RelativeLayout.LayoutParams lpMobile = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpMobile.setMargins(10,10,0,0);
            mCloseBtn1.setLayoutParams(lpMobile);
            configBuilder.setAuthBGImgPath("main_bg") //设置背景图片，case：应用图片
                    .setNavColor(0xff0086d0)        //导航栏背景颜色
                    .setNavText("登录")             //导航栏标题
                    .setNavTextColor(0xffffffff)    //导航栏标题颜色
                    .setNavReturnImgPath("umcsdk_return_bg") //导航栏自定义返回按钮
                    .setLogoWidth(70)               //logo宽度（单位：dp）
                    .setLogoHeight(70)              //logo长度（单位：dp）
                    .setLogoHidden(false)           //是否隐藏logo
                    .setNumberColor(0xff333333)     //号码栏字体颜色
                    .setLogBtnText("本机号码一键登录")    //登录按钮文本
                    .setLogBtnTextColor(0xffffffff) //登录按钮文本颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg")    //登录按钮背景图片（case：应用图片）

                    .setAppPrivacyOne("用户服务协议", "https://sdk-host.example/wjxt/agreement.html")  //设置开发者隐私条款1名称和URL
                    .setAppPrivacyTwo("用户隐私协议","https://sdk-host.example/wjxt/privacy.html")     //设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0xff666666,0xff0085d0)                       //设置开发者隐私条款字体普通文字颜色和协议文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image")           //复选框未选中时图片
                    .setCheckedImgPath("umcsdk_check_image")               //复选框选中时图片

                    .setSloganTextColor(0xff999999)                   //设置slogan文字颜色
                    .setLogoOffsetY(25)                                  //设置logo相对于标题栏下边缘y偏移
                    .setLogoImgPath("logo_cm")                    //设置logo图片
                    .setNumFieldOffsetY(120)                             //设置号码栏相对于标题栏下边缘y偏移
                    .setSloganOffsetY(155)                               //设置slogan相对于标题栏下边缘y偏移
                    .setLogBtnOffsetY(180)                               //设置登录按钮相对于标题栏下边缘y偏移
                    .setPrivacyOffsetY(10)                               //隐私条款相对于底部的偏移
                    .setDialogTheme(500,350,0,0,false)
                    .enableHintToast(true, null);
        } else {
            Button button = new Button(mainActivity);
            button.setText("导航栏按钮");
            button.setTextColor(0xff3a404c);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            //view相对屏幕右侧对齐
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            button.setLayoutParams(lp);
            configBuilder.setAuthBGImgPath("main_bg") //设置背景图片，case：应用图片
                    .setNavColor(0xff0086d0)        //导航栏背景颜色
                    .setNavText("登录")             //导航栏标题
                    .setNavTextColor(0xffffffff)    //导航栏标题颜色
                    .setNavReturnImgPath("umcsdk_return_bg") //导航栏自定义返回按钮
                    .setLogoWidth(70)               //logo宽度（单位：dp）
                    .setLogoHeight(70)              //logo长度（单位：dp）
                    .setLogoHidden(false)           //是否隐藏logo
                    .setNumberColor(0xff333333)     //号码栏字体颜色
                    .setLogBtnText("本机号码一键登录")    //登录按钮文本
                    .setLogBtnTextColor(0xffffffff) //登录按钮文本颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg")    //登录按钮背景图片（case：应用图片）

                    .setAppPrivacyOne("用户服务协议", "https://sdk-host.example/wjxt/agreement.html")  //设置开发者隐私条款1名称和URL
                    .setAppPrivacyTwo("用户隐私协议","https://sdk-host.example/wjxt/privacy.html")     //设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0xff666666,0xff0085d0)                       //设置开发者隐私条款字体普通文字颜色和协议文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image")           //复选框未选中时图片
                    .setCheckedImgPath("umcsdk_check_image")               //复选框选中时图片

                    .setSloganTextColor(0xff999999)                   //设置slogan文字颜色
                    .setLogoOffsetY(30)                                  //设置logo相对于标题栏下边缘y偏移
                    .setLogoImgPath("logo_cm")                    //设置logo图片
                    .setNumFieldOffsetY(150)                             //设置号码栏相对于标题栏下边缘y偏移
                    .setSloganOffsetY(185)                               //设置slogan相对于标题栏下边缘y偏移
                    .setLogBtnOffsetY(210)                               //设置登录按钮相对于标题栏下边缘y偏移
                    .setPrivacyOffsetY(10)                               //隐私条款相对于底部的偏移
                    .addNavControlView(button, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "导航栏自定义按钮", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        return configBuilder.build();
    }

    /**
     * Both orientations are rebuilt on each call, so every auth session gets newly created views.
     */
    private void setUIConfig(boolean customUI) {
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(customUI), getLandscapeConfig(customUI));
    }

    private void getToken() {
        if(!JVerificationInterface.checkVerifyEnable(mainActivity)){
            return;
        }

        showLoadingDialog();
        JVerificationInterface.getToken(mainActivity, 5000, new VerifyListener() {
            @Override
            public void onResult(int code, final String content, String operator, JSONObject jsonObject) {
                savedLoginState = null;
                if (code == 2000) {
                    token = content;
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Marks a preLogin as running and asks the SDK to prefetch with a timeout argument of 5000.
     * Whatever the result code, the callback reopens loginAuth's gate and replays any login
     * requested meanwhile, always with the custom UI.
     */
    private void preLogin() {
        // Without a successful init, finishPrelogin is left as it is, so loginAuth does not wait
        // for a callback that will never come.
        if(!JVerificationInterface.isInitSuccess()){
            return;
        }
        finishPrelogin = false;
        JVerificationInterface.preLogin(mainActivity, 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, String message, JSONObject jsonObject) {
                finishPrelogin = true;
                // 预取号期间发起的登录在此补上
                if(needLoginAuth){
                    loginAuth(true);
                }
            }
        });
    }

    private void delPreLoginCache() {
        JVerificationInterface.clearPreLoginCache();
    }

    /**
     * Public entry point; it always uses the custom UI and returns loginAuth's result.
     */
    public boolean launchLogin() {
        return loginAuth(true);
    }

    /**
     * Closes the spinner so a showing dialog is not left attached to a finishing activity.
     */
    protected void onDestroy() {
        dismissLoadingDialog();
    }

}
