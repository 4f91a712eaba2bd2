/*
 * Runs a login screen with two tabs, one for a phone number and one for an account name, each with
 * its own password field. A login button passes the entered values to Login. Login validates them,
 * writes them into the SDK's shared user data and sends a request through RequestCenter. The
 * response listener checks the error code and the required fields, may run band authorization,
 * saves the session to a file, and reports an Up2SkyUser through the SDK callback. Other buttons
 * leave for the phone check, find-password, register and help screens. initView reads userData, so
 * initData must run before it.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.config.Up2SkyConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUser;
import com.calvonia.utils.Up2SkyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base activity provides the layout, view and data hooks, the touch listener and the key-down
 * hook; each click handler uses OnSdkMultiClickListener.
 */
public class P02Login extends Up2SkyBaseActivity {
    /**
     * This is the SDK's shared user record, obtained in initData; Login writes the credentials and
     * response fields into it.
     */
    private Up2SkyData userData;
    private EditText editPhoneNo;
    private EditText editPhonePwd;
    private EditText editAccount;
    private EditText editPwd;

    private RelativeLayout phoneArea;
    private RelativeLayout accountArea;
    private TextView tabPhoneLogin;
    private TextView tabAccountLogin;
    /**
     * True while the phone tab is shown. The tab handlers use it to ignore taps on the tab that is
     * already active.
     */
    private Boolean isPhoneLogin;
    private TextView txtTitle;

    /**
     * Used by both the on-screen return button and doOnKeyDown. This screen is finished, so going
     * back from the phone check screen does not return here.
     */
    private void doReturn() {
        Intent intent = new Intent(this, P04CheckByPhone.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the find-password links on both tabs; the extra carries this screen's name under
     * the key "oldActivityName".
     */
    private void FindPassword() {
        Intent intent = new Intent(this, P10FindPwd.class);
        Bundle bundle = new Bundle();
        bundle.putString("oldActivityName", "P02Login");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * When isPhone is true, anum is the phone number with its spaces already removed by the click
     * handler; otherwise it is the raw account text. The request methods take only the listener,
     * so userData is filled in before the request is sent.
     */
    private void Login(String anum,String pwd,Boolean isPhone) {
        Log.e("登录：",anum);
        // Allows 6 to 18 characters, all from the bracketed class; an empty or 5-character
        // password stops here with a toast and no request.
        if(!pwd.matches("[a-zA-Z0-9,./<>?；+-_*‘：“\"']{6,18}"))
        {
            Toast.makeText(this, "请输入正确的密码,长度为6-18位字符，不包含中文", Toast.LENGTH_SHORT).show();
            return;
        }
        // A phone login stores the number as both phone and user name, while an account login
        // changes only the user name.
        if(isPhone) {
            // 登录
            userData.setPhone_no(anum);
            userData.setUser_name(anum);
        }
        else
            userData.setUser_name(anum);
        userData.setPassword(pwd);

        // The request's result comes back through this listener. Every path through it either
        // reports to Up2SkySDK.usCallback or finishes through the band callback.
        DisposeDataListener listener = new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.e("-->>>", "P12Login onSuccess");
                try {
                    final JSONObject result = new JSONObject(responseObj.toString());
                    // Any err_desc is shown as a toast, whether the code that follows is a success
                    // or a failure.
                    if (result.has("err_desc"))
                        Toast.makeText(P02Login.this, result.getString("err_desc"), Toast.LENGTH_SHORT).show();

                    // err_code is compared as a string against two success codes. Any other code
                    // is passed to onError through getInt. If that code is not numeric, getInt
                    // throws and the catch below reports the invalid-JSON code instead.
                    if (result.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_PWD_SUCCESS) || result.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS)) {
                        // uid and token are required before anything else is read; age is
                        // optional.
                        if (!result.has("uid") || !result.has("token")) {
                            Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSONDATA));
                            return;
                        }
                        if (result.has("age"))
                            userData.setAge(result.getString("age"));
                        //返回uid token ext_info
                        String uid = String.valueOf(result.getLong("uid"));
                        String token = result.getString("token");
                        // uid is read with getLong, so a non-numeric uid throws and the catch
                        // below reports the invalid-JSON code.
                        userData.setOldUserId(uid);

                        // Holds the final steps: saving the session, reporting the user and
                        // finishing. It either runs directly or after band authorization,
                        // depending on whether the response includes realname_flag.
                        Up2SkyBandCallBack bandCallBack = new Up2SkyBandCallBack() {
                            @Override
                            public void onSuccess() {
                                try {
                                    String ext_info = result.getString("ext_info");
                                    String phone_no = "";
                                    // The phone number is the fourth '#'-separated field. For
                                    // "a#b#c#d" it is "d"; with three fields or fewer the phone is
                                    // set to "".
                                    String[] array = ext_info.split("#");
                                    if (array.length > 3) {
                                        phone_no = array[3];
                                    }
                                    if (!phone_no.isEmpty()) {
                                        userData.setPhone_no(phone_no);
                                    } else
                                        userData.setPhone_no("");

                                    // The session file gets the raw uid, token and ext_info
                                    // strings from the response.
                                    Up2SkyUtil.doSaveUserDataToFile(P02Login.this, uid, token, ext_info);

                                    Up2SkyUser user = new Up2SkyUser();
                                    user.setUid(uid);
                                    user.setUserName(uid);
                                    user.setToken(token);
                                    // Login type 1 is set on the user for both tabs; this method
                                    // sets no other value.
                                    user.setLoginType(1);
                                    Up2SkySDK.usCallback.onSuccess(user, result.getInt("err_code"));
                                    // The success callback runs before checkDeleteAccount, and the
                                    // screen is finished last.
                                    Up2SkySDK.checkDeleteAccount();
                                    finish();
                                } catch (JSONException e) {
                                    // A missing ext_info or err_code is reported as 2000, as the
                                    // outer handler does.
                                    e.printStackTrace();
                                    Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                                }
                            }

                            @Override
                            public void onError() {
                                // A failed band authorization is reported with the invalid-JSON
                                // code, not with a separate code.
                                Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                            }
                        };

                        // If realname_flag is present, it is stored first and doBandAuth decides
                        // whether bandCallBack succeeds. If it is absent, the final steps run at
                        // once on the current thread.
                        if (result.has("realname_flag")) {
                            userData.setRealname_flag(result.getString("realname_flag"));
                            Up2SkySDK.doBandAuth(bandCallBack);
                        } else {
                            bandCallBack.onSuccess();
                        }
                    } else
                        Up2SkySDK.usCallback.onError(result.getInt("err_code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Transport failures get a toast and the network error code; the response body is
                // never examined.
                Toast.makeText(P02Login.this, "网络异常", Toast.LENGTH_SHORT).show();
                Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_NETWORK_ANOMALY));
            }
        };

        if(isPhone) {
            // A phone login needs exactly 11 digits. This check runs after userData has been
            // updated, so a rejected number is still stored there.
            if(!anum.matches("[0-9]{11}"))
            {
                Toast.makeText(this, "请输入正确的账号,长度为6-11位字符，不包含中文", Toast.LENGTH_SHORT).show();
                return;
            }
            //手机号登录
            RequestCenter.p05CheckByPhonePwd(listener);
        }
        else
        {
            //帐号登录
            RequestCenter.p02LoginRequest(listener);
        }
    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p02login");
    }

    @Override
    public void initView() {
        // The phone number is displayed as "xxx xxxx xxxx". The length filter of 13 leaves room
        // for 11 digits and 2 spaces.
        editPhoneNo = findViewById(MResource.getIdByName(this, "id", "editTxt_p02_phoneno"));
        editPhoneNo.setInputType(InputType.TYPE_CLASS_PHONE);
        editPhoneNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)}); // 最大输入长度
        editPhoneNo.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editPhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //手机号码监听
                if (s != null && s.length() != 0) {
                    // This rebuilds the text, keeping spaces only at indexes 3 and 8 and dropping
                    // any others. A space is inserted whenever the builder reaches length 4 or 9.
                    // For "13812345678", '1' at length 4 becomes "138 1" and '5' at length 9
                    // becomes "138 1234 5", giving "138 1234 5678".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // i is the index in the old text; a space there at index 3 or 8 is kept,
                        // so text that is already formatted passes through unchanged.
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(s.charAt(i));
                            if ((sb.length() == 4 || sb.length() == 9)) {
                                if (sb.charAt(sb.length() - 1) != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // setText below triggers this listener again. The second pass produces
                    // identical text and stops here, so the rewrite does not loop.
                    if (!sb.toString().equals(s.toString())) {
                        // The cursor starts one past the edit start. If start has moved past the
                        // end of the rebuilt text, the method returns before charAt can fail and
                        // the text is left as typed.
                        int index = start + 1;
                        if (start >= sb.length()) {
                            return;
                        }
                        // If the edit position now holds a space, the cursor moves past it when
                        // typing (before 0) and back one when deleting. Otherwise, deleting one
                        // character puts the cursor at start.
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index += 1;
                            } else {
                                index -= 1;
                            }
                        } else {
                            if (before == 1) {
                                index -= 1;
                            }
                        }
                        editPhoneNo.setText(sb.toString());
                        editPhoneNo.setSelection(index);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        editPhonePwd = findViewById(MResource.getIdByName(this, "id", "editTxt_p02_phone_password"));

        editAccount = findViewById(MResource.getIdByName(this, "id", "editTxt_p02_account"));
        editPwd = findViewById(MResource.getIdByName(this, "id", "editTxt_p02_account_password"));
        phoneArea = findViewById(MResource.getIdByName(this, "id", "layout_input"));
        accountArea = findViewById(MResource.getIdByName(this, "id", "layout_input_account"));
        txtTitle = findViewById(MResource.getIdByName(this, "id", "txt_p02_title"));
        tabPhoneLogin = findViewById(MResource.getIdByName(this, "id", "tab_p02_phone_login"));
        tabAccountLogin = findViewById(MResource.getIdByName(this, "id", "tab_p02_account_login"));
        // The phone field is prefilled from the shared user data, so initData must have set
        // userData by now.
        editPhoneNo.setText(userData.getPhone_no());
        isPhoneLogin = true;

        ImageButton btnReturn = findViewById(MResource.getIdByName(this, "id", "btn_p02_return"));
        btnReturn.setOnTouchListener(this);
        btnReturn.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                doReturn();
            }
        });

        TextView btnPhoneLogin = findViewById(MResource.getIdByName(this, "id", "btn_p02_phone_login"));
        btnPhoneLogin.setOnTouchListener(this);
        btnPhoneLogin.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                // The display spaces are stripped here so that Login can check for exactly 11
                // digits.
                String user_name = editPhoneNo.getText().toString().trim().replace(" ", "");
                String pwd = editPhonePwd.getText().toString();
                Login(user_name, pwd,true);
            }
        });

        TextView btnAccountLogin = findViewById(MResource.getIdByName(this, "id", "btn_p02_account_login"));
        btnAccountLogin.setOnTouchListener(this);
        btnAccountLogin.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                String user_name = editAccount.getText().toString();
                String pwd = editPwd.getText().toString();
                Login(user_name, pwd,false);
            }
        });

        tabPhoneLogin.setOnTouchListener(this);
        tabPhoneLogin.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                // A tap on the active tab returns here, so the views and colors are changed only
                // on a real switch.
                if(isPhoneLogin)
                    return;
                isPhoneLogin = true;
                phoneArea.setVisibility(View.VISIBLE);
                // INVISIBLE hides the other input area but keeps its space in the layout.
                accountArea.setVisibility(View.INVISIBLE);
                txtTitle.setText(R.string.phone_login);
                tabPhoneLogin.setBackground(getResources().getDrawable(R.drawable.v3_left_tab_select));
                tabPhoneLogin.setTextColor(Color.WHITE);
                tabAccountLogin.setBackground(getResources().getDrawable(R.drawable.v3_right_tab_bg));
                tabAccountLogin.setTextColor((Color.parseColor("#8b8b8b") ));
            }
        });
        tabAccountLogin.setOnTouchListener(this);
        tabAccountLogin.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                if(!isPhoneLogin)
                    return;
                isPhoneLogin = false;
                phoneArea.setVisibility(View.INVISIBLE);
                accountArea.setVisibility(View.VISIBLE);
                txtTitle.setText(R.string.account_login);
                tabAccountLogin.setBackground(getResources().getDrawable(R.drawable.v3_right_tab_select));
                tabAccountLogin.setTextColor(Color.WHITE);
                tabPhoneLogin.setBackground(getResources().getDrawable(R.drawable.v3_left_tab_bg));
                tabPhoneLogin.setTextColor((Color.parseColor("#8b8b8b") ));
            }
        });

        TextView btnPhoneFindPwd = findViewById(MResource.getIdByName(this, "id", "btn_p02_phone_findPwd"));
        btnPhoneFindPwd.setOnTouchListener(this);
        btnPhoneFindPwd.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                FindPassword();
            }
        });

        TextView btnAccountFindPwd = findViewById(MResource.getIdByName(this, "id", "btn_p02_account_findPwd"));
        btnAccountFindPwd.setOnTouchListener(this);
        btnAccountFindPwd.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                FindPassword();
            }
        });

        TextView btnRegister = findViewById(MResource.getIdByName(this, "id", "btn_p02_register"));
        btnRegister.setOnTouchListener(this);
        btnRegister.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                // Registration depends on the config flag. When it is off, a toast is shown and
                // the screen stays.
                if (Up2SkyConfig.getSupportRegister() == false) {
                    Toast.makeText(P02Login.this, "当前渠道不支持注册", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(P02Login.this, P19RegisterByPhone.class);
                startActivity(intent);
                finish();
            }
        });

        ImageView btnHidePhonePwd = findViewById(MResource.getIdByName(this, "id", "btn_p02_hide_phone_pwd"));
        btnHidePhonePwd.setOnTouchListener(this);
        btnHidePhonePwd.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                TransformationMethod method = editPhonePwd.getTransformationMethod();
                // A tap reveals the password only while the field uses the password
                // transformation; any other method, including the starting one if it differs,
                // makes the tap mask it. The eye icon is updated in step.
                if (PasswordTransformationMethod.getInstance().equals(method)) {
                    editPhonePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btnHidePhonePwd.setImageDrawable(getResources().getDrawable(R.drawable.v3_btn_eye_open));
                } else {
                    editPhonePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnHidePhonePwd.setImageDrawable(getResources().getDrawable(R.drawable.v3_btn_eye_close));
                }
            }
        });

        ImageView btnHideAccountPwd = findViewById(MResource.getIdByName(this, "id", "btn_p02_hide_account_pwd"));
        btnHideAccountPwd.setOnTouchListener(this);
        btnHideAccountPwd.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                TransformationMethod method = editPwd.getTransformationMethod();
                if (PasswordTransformationMethod.getInstance().equals(method)) {
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btnHideAccountPwd.setImageDrawable(getResources().getDrawable(R.drawable.v3_btn_eye_open));
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnHideAccountPwd.setImageDrawable(getResources().getDrawable(R.drawable.v3_btn_eye_close));
                }
            }
        });

        ImageButton btnHelp = findViewById(MResource.getIdByName(this, "id", "btn_p02_help"));
        btnHelp.setOnTouchListener(this);
        btnHelp.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(P02Login.this, P22Help.class);
                // This screen is not finished here, unlike the other navigation paths, so it stays
                // underneath the help screen.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doOnKeyDown() {
        doReturn();
    }

    @Override
    public void initData() {
        // Up2SkySDK's user data object is used, so values written during login are visible through
        // Up2SkySDK.getUserData().
        userData = Up2SkySDK.getUserData();
    }
}
