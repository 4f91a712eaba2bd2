/*
 * Registers an account whose user name and phone number are the same typed string, then logs it in
 * from the server reply. The account field reformats itself into a spaced 3-4-4 layout as digits
 * are typed. The code button asks for a verification code for an 11-digit number and, on a success
 * reply, starts a 60-second countdown. The countdown uses a Timer that posts one message per
 * second to a Handler, which updates the button and tip text. The register button checks the
 * inputs, stages them on the shared user data object and sends the request. A success reply
 * carrying uid and token is saved and reported through the SDK callback, sometimes after a
 * real-name check, and the screen then closes.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUser;
import com.calvonia.utils.Up2SkyUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class P19RegisterByPhone extends Up2SkyBaseActivity {
    private EditText editAccount;
    private EditText editPwd;
    private EditText editRepeatPwd;
    private EditText editVerifyCode; //验证码
    private TextView timeBtn;
    private TextView timeTxt;
    /**
     * Countdown length in milliseconds; each start copies it into temp_duration.
     */
    private long duration = 60000;
    /**
     * Shared user data from the SDK; fields are set on it just before each request call, since
     * those calls take only a listener.
     */
    private Up2SkyData userData;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Milliseconds left in the running countdown, lowered by 1000 on each tick.
     */
    private long temp_duration;

    /**
     * Runs one tick per timer message. From 60000 the first tick shows 60 and hides the button.
     * Tick 59 shows 1 and leaves 0. The next tick skips the text because 0 is not above 0, drops
     * the value to -1000, and so stops the timer and restores the button 60 seconds after the
     * start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(temp_duration > 0){
                if(timeBtn.getVisibility() == View.VISIBLE){
                    timeBtn.setEnabled(false);
                    timeBtn.setVisibility(View.GONE);
                }
                timeTxt.setText((temp_duration / 1000) + "秒后重新获取");
            }
            temp_duration -= 1000;
            if(temp_duration < 0){
                stopTimer();
                timeTxt.setText("");
                timeBtn.setEnabled(true);
                timeBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Opens the login screen and finishes this one, so Back does not lead here again.
     */
    private void doReturn() {
        Intent intent = new Intent(this, P02Login.class);
        startActivity(intent);
        finish();
    }

    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p19registerbyphone");
    }

    public void initData() {
        userData = Up2SkySDK.getUserData();
    }

    public void initView() {
        editAccount = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p19_userName"));
        editAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters leaves room for 11 digits plus the two separator spaces.
        editAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        editAccount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text from scratch. It drops spaces except at indexes 3 and 8, and
                // puts a space before the 4th and 9th kept character. For example, typing
                // 13812345678 gives "138 1234 5678".
                if (s == null || s.length() == 0) return;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && (sb.charAt(sb.length() - 1) != ' ')) {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The rewrite below calls this watcher again. The second pass rebuilds the same
                // string, so this comparison ends the loop.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor goes just after the edited character, then skips a separator.
                    // Example: with "138 1234", typing 5 at start 8 gives "138 1234 5".
                    // sb.charAt(8) is a space and before is 0, so the index becomes 10, after the
                    // 5. When deleting (before 1), it moves back instead.
                    int index = start + 1;
                    // If the edit point lies past the rebuilt text, nothing is rewritten.
                    if (start >= sb.length()) {
                        return;
                    }
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    editAccount.setText(sb.toString());
                    editAccount.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editPwd = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p19_pwd"));
        editRepeatPwd = (EditText)findViewById(MResource.getIdByName(this, "id", "editTxt_p19_repeat_pwd"));
        editVerifyCode = (EditText)findViewById(MResource.getIdByName(this, "id", "editTxt_p19_verifyCode"));

        ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p19_return"));
        btn_return.setOnTouchListener(this);
        btn_return.setOnClickListener(new OnSdkMultiClickListener() {
            public void onMultiClick(View v) {
                doReturn();
            }
        });
        ImageButton btn_help = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p19_help"));
        btn_help.setOnTouchListener(this);
        btn_help.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(P19RegisterByPhone.this, P22Help.class);
                startActivityForResult(intent, 0);
            }
        });

        ImageButton btn_register = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p19_register"));
        btn_register.setOnTouchListener(this);
        btn_register.setOnClickListener(new OnSdkMultiClickListener() {
            public void onMultiClick(View v) {
                // Spaces added by the formatter are removed, so the checks see the raw digits.
                final String account = editAccount.getText().toString().trim().replace(" ", "");
                String pwd = editPwd.getText().toString();
                String repeat_pwd = editRepeatPwd.getText().toString();
                String verify_code = editVerifyCode.getText().toString();

                // A password mismatch is reported before either format rule is checked.
                if (!pwd.equals(repeat_pwd)) {
                    Toast.makeText(P19RegisterByPhone.this, "两次密码不同！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("注册：", account);

                // The account may be 6 to 11 letters or digits, so a formatted phone number passes
                // once its spaces are gone.
                if(!account.matches("[a-zA-Z0-9]{6,11}")){
                    Toast.makeText(P19RegisterByPhone.this,"请输入正确的账号,长度为6-11位字符，不包含中文",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is 6 to 18 characters from the listed set. The set includes some
                // full-width punctuation as well as ASCII symbols.
                if(!pwd.matches("[a-zA-Z0-9,./<>?；+\\-_*‘：“\"']{6,18}")){
                    Toast.makeText(P19RegisterByPhone.this,"请输入正确的密码,长度为6-18位字符，不包含中文",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The same account string is stored as both phone number and user name.
                userData.setPhone_no(account);
                userData.setUser_name(account);
                userData.setPassword(pwd);
                userData.setVerify_code(verify_code);
                RequestCenter.p19RegisterByPhone(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            // Any err_desc is shown as a toast, whatever the err_code.
                            if (json.has("err_desc")) {
                                Toast.makeText(P19RegisterByPhone.this, json.getString("err_desc"), Toast.LENGTH_SHORT).show();
                            }
                            // Either the registration-success code or the login-success code is
                            // accepted. A reply without uid or token ends here with no message.
                            if (json.getString("err_code").equals(ErrcodeConfig.ERR_CODE_REG_SUCCESS) || json.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS)) {
                                if(!json.has("uid") || !json.has("token")){
                                    return;
                                }
                                // org.json's getString throws when ext_info is absent. The catch
                                // below then only prints the trace.
                                final String ext_info = json.getString("ext_info");
                                if (json.has("age")) {
                                    userData.setAge(json.getString("age"));       // 保存参数
                                }
                                final String uid = String.valueOf(json.getLong("uid"));
                                userData.setOldUserId(uid);
                                // Finishes the login in a fixed order. It reads the token, reports
                                // a new registration when register is "1", saves uid, token and
                                // ext_info to file, then passes the user to the SDK callback, runs
                                // the deletion check, and closes the screen.
                                Up2SkyBandCallBack callBack = new Up2SkyBandCallBack() {
                                    @Override
                                    public void onSuccess() throws JSONException {
                                        final String token = json.getString("token");
                                        
                                        if(json.has("register")&&json.getString("register").equals("1")){
                                            Up2SkySDK.initCallBack.onRegister(uid);
                                        }
                                        Up2SkyUtil.doSaveUserDataToFile(P19RegisterByPhone.this, uid, token, ext_info);

                                        Up2SkyUser userInfo = new Up2SkyUser();
                                        userInfo.setUid(uid);
                                        userInfo.setUserName(uid);
                                        userInfo.setToken(token);
                                        userInfo.setLoginType(1);
                                        Up2SkySDK.usCallback.onSuccess(userInfo,json.getInt("err_code"));
                                        Up2SkySDK.checkDeleteAccount();
                                        finish();
                                    }
                                    public void onError() {
                                        
                                    }
                                };
                                // When realname_flag is present, the flag is stored and the
                                // callback is handed to doBandAuth; otherwise the login is
                                // finished at once.
                                if(json.has("realname_flag")){
                                    userData.setRealname_flag(json.getString("realname_flag"));
                                    Up2SkySDK.doBandAuth(callBack);
                                }else{
                                    callBack.onSuccess();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Object obj) {
                    }
                });
            }
        });

        timeBtn = (TextView) findViewById(MResource.getIdByName(this, "id", "btn_p19_getverifycode"));
        timeBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                String account = editAccount.getText().toString().trim().replace(" ","");
                // Requesting a code needs exactly 11 digits, which is stricter than the 6 to 11
                // alphanumeric rule used at registration.
                if(!account.matches("[0-9]{11}")){
                    Toast.makeText(P19RegisterByPhone.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number is staged on the shared data before the request is sent.
                userData.setPhone_no(account);
                RequestVerifyCode();
            }
        });

        final ImageView hidePwd = (ImageView) findViewById(MResource.getIdByName(this, "id", "btn_p19_hide_pwd"));
        hidePwd.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Compares against the shared PasswordTransformationMethod instance to tell
                // whether text is masked. Both password fields and the eye icon are switched
                // together, so they stay in the same state.
                TransformationMethod method = editPwd.getTransformationMethod();//获取原有Method
                if (PasswordTransformationMethod.getInstance().equals(method)) {//显示密码
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hidePwd.setImageDrawable(getResources().getDrawable(R.drawable.v3_btn_eye_open));
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editRepeatPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hidePwd.setImageDrawable(getResources().getDrawable(R.drawable.v3_btn_eye_close));
                }
            }
        });

        // The countdown Handler uses timeTxt. The countdown starts only from a code reply, so it
        // cannot run before this lookup.
        timeTxt = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p19_timeTip"));
    }

    /**
     * The back key leads to the login screen in the same way as the return button.
     */
    public void doOnKeyDown() {
        doReturn();
    }

    /**
     * Stops the countdown so no more ticks reach the Handler after the screen is destroyed.
     */
    public void doOnDestroy() {
        stopTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the code request. Any err_desc is shown, and only the send-success code starts the
     * countdown; other codes leave the button as it is.
     */
    private void RequestVerifyCode() {
        DisposeDataListener dataListener = new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                // A malformed reply shows the network error and starts no countdown.
                try {
                    JSONObject json = new JSONObject(obj.toString());
                    if (json.has("err_desc")) {
                        Toast.makeText(P19RegisterByPhone.this, json.getString("err_desc"), Toast.LENGTH_SHORT).show();
                    }
                    if(!json.getString("err_code").equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)){
                        return;
                    }
                    startTimer();
                } catch (Exception e) {
                    Toast.makeText(P19RegisterByPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object obj) {
                Toast.makeText(P19RegisterByPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        };

        RequestCenter.getVerifyCode(dataListener);
    }

    /**
     * Any running timer is cancelled first, so two timers never lower the same counter. A zero
     * delay makes the first tick, showing 60, run at once.
     */
    private void startTimer() {
        stopTimer();
        temp_duration = duration;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    //取消计时器
    private void stopTimer() {
        // The null checks let this run repeatedly, or before any timer exists, such as from
        // doOnDestroy.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
