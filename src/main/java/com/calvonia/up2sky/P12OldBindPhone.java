/*
 * Binds a phone number to an existing account: the user name is prefilled from the shared
 * Up2SkyData, and the user enters a password, an 11-digit phone number and a verification code.
 * The code request and the bind request both go through RequestCenter, with DisposeDataListener
 * callbacks whose JSON replies are checked for err_desc and err_code. initView reads the user name
 * from userData, so initData must run before it. A successful code request starts a one-second
 * Timer whose ticks reach mHandler and hide the code button for about 60 seconds. A successful
 * bind closes the screen; other codes go to Up2SkySDK.usCallback.onError.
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
import com.calvonia.utils.Up2SkyData;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// 老账号绑定手机号码
public class P12OldBindPhone extends Up2SkyBaseActivity {
    //账号输入
    private EditText editTxtAccount;
    //密码输入
    private EditText editTxtPwd;
    // 输入手机号码
    private EditText editPhoneNo;
    // 输入验证码
    private EditText editVerifyCode;
    // 账号信息
    private Up2SkyData userData;

    // 倒计时Timer
    private Timer mTimer;
    /**
     * Both are null while no countdown runs; startTimer sets them and stopTimer clears them.
     */
    private TimerTask mTask;
    /**
     * The full countdown in milliseconds, copied into temp_duration at each start.
     */
    private long duration = 1000 * 60;
    /**
     * Milliseconds still left; each tick subtracts 1000, and a negative value ends the count.
     */
    private long temp_duration;
    private TextView timeTxt;
    /**
     * The code request button, disabled and hidden through its parent during the countdown.
     */
    private ImageButton timeBtn;

    // 验证手机号有效性
    public static boolean isChinaPhoneLegal(String str) {
        // The whole input has to be exactly 11 digits for matches() to succeed: "13812345678"
        // passes, while "1381234567" and anything with spaces fail.
        String regExp = "^\\d{11}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    public void initView() {
        editTxtAccount = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_account"));
        editTxtPwd = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_pwd"));
        editPhoneNo = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_phoneNo"));
        editPhoneNo.setInputType(InputType.TYPE_CLASS_PHONE);
        // Thirteen characters fit 11 digits plus the two inserted spaces.
        editPhoneNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        editPhoneNo.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editVerifyCode = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_verifyCode"));

        // userData must already be set by initData here, or this call fails with a
        // NullPointerException.
        String userName = userData.getUser_name();
        editTxtAccount.setText(userName);

        //隐藏密码
        final ImageView ivhide = (ImageView) this.findViewById(MResource.getIdByName(this,"id","btn_hide_pwd"));

        ivhide.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // There is only one password field here: masked text turns plain with the open-eye
                // icon, and plain text turns masked with the closed-eye icon.
                TransformationMethod current = editTxtPwd
                        .getTransformationMethod();
                if (PasswordTransformationMethod.getInstance().equals(
                        current)) {
                    //显示密码
                    editTxtPwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    ivhide.setImageDrawable(getResources()
                            .getDrawable(R.drawable.v3_btn_eye_open));

                } else {
                    //隐藏密码
                    editTxtPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivhide.setImageDrawable(getResources()
                            .getDrawable(R.drawable.v3_btn_eye_close));
                }
            }
        });

        final ImageButton returnBtn = (ImageButton) this.findViewById(MResource.getIdByName(this,"id","btn_return"));
        returnBtn.setOnTouchListener(this);
        returnBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        // 帮助页面
        final ImageButton helpBtn = (ImageButton) this.findViewById(MResource.getIdByName(this,"id","btn_help"));
        helpBtn.setOnTouchListener(this);
        helpBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(P12OldBindPhone.this, P22Help.class);
                P12OldBindPhone.this.startActivityForResult(intent,0);
            }
        });

        //输入手机号码, 按 3-4-4 格式插入空格
        editPhoneNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }
                // Rebuilds the number in 3-4-4 form: spaces survive only at input indices 3 and 8,
                // and a space goes in before the 4th and 9th kept character, so "13812345678"
                // becomes "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Rewriting only on a change keeps setText's own callback from looping, since
                // formatted text maps to itself.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes to start+1 normally. With a space at the edit offset, an
                    // insertion jumps two past start (typing the 4th digit puts the cursor after
                    // "138 1", at 5) and a deletion stays at start, as does any one-character
                    // deletion.
                    int index = start + 1;
                    if (sb.length() <= start) { // 当前已经输入到最后一位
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

                    editPhoneNo.setText(sb.toString());
                    editPhoneNo.setSelection(index);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //返回按钮
        findViewById(MResource.getIdByName(this, "id", "btn_return")).setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The return tap goes through doReturn, which only closes this screen.
                doReturn();
            }
        });

        timeBtn = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_verifyCode"));
        timeBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Paint flags on the phone text are cleared first.
                editPhoneNo.getPaint().setFlags(0);
                // Spaces from the formatter are stripped, then the 11-digit rule is applied.
                String phone_no = editPhoneNo.getText().toString().trim().replace(" ", "");
                if(!phone_no.isEmpty() && isChinaPhoneLegal(phone_no)){
                    userData.setPhone_no(phone_no);
                }
                else{
                    Toast.makeText(P12OldBindPhone.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 获取验证码
                RequestCenter.getVerifyCode(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // The raw reply is logged at error level.
                        Log.e("获取验证码","onSuccess: " + responseObj.toString());
                        try {
                            JSONObject obj = new JSONObject(responseObj.toString());
                            // 判断是否有错误信息
                            if (obj.has("err_desc")) {
                                // Any server description is shown, even next to a success code.
                                Toast.makeText(P12OldBindPhone.this, obj.getString("err_desc"), Toast.LENGTH_SHORT).show();
                            }
                            // 3200 alone starts the countdown. Malformed replies show the network
                            // error and leave the button enabled.
                            if (obj.getString("err_code").equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
                                // 验证码获取成功
                                startTimer();
                            }
                        }
                        catch (Exception e) {
                            Toast.makeText(P12OldBindPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // On a network failure only a toast appears; no countdown starts.
                        Toast.makeText(P12OldBindPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        timeTxt = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_timeTip"));

        //下一步按钮
        final ImageButton btnBindPhone = (ImageButton) this.findViewById(MResource.getIdByName(this, "id", "btn_bindphone"));
        btnBindPhone.setOnTouchListener(this);
        btnBindPhone.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // 取出电话号码字符串
                String phone_no = editPhoneNo.getText().toString().trim().replace(" ", "");
                // The number is checked again at submit, since the field may have changed after
                // the code was sent.
                if(phone_no.isEmpty() || !isChinaPhoneLegal(phone_no)){
                    Toast.makeText(P12OldBindPhone.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }

                String userName = editTxtAccount.getText().toString();
                // The password is sent as typed with no check here, so an empty one still goes to
                // the server.
                String password = editTxtPwd.getText().toString();
                String verifyCode = editVerifyCode.getText().toString();
                // An empty code is rejected with a toast; whether a code is correct is left to the
                // server.
                if(verifyCode.isEmpty()){
                    Toast.makeText(P12OldBindPhone.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The values are written into the shared account data right before the bind
                // request; the user name comes from the editable account field, not from the
                // prefilled value.
                userData.setUser_name(userName);
                userData.setPassword(password);
                userData.setVerify_code(verifyCode);
                userData.setPhone_no(phone_no);

                // 绑定手机号码
                RequestCenter.p12BindPhoneRequest(new DisposeDataListener() {
                    @Override
                    public void onFailure(Object reasonObj) {
                        Toast.makeText(P12OldBindPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            // The reply must be JSON with an err_code. Only the bind-success code
                            // closes the screen; any other code is handed to the SDK error
                            // callback as an integer, and parse failures report the invalid-JSON
                            // code.
                            JSONObject obj = new JSONObject(responseObj.toString());
                            // 判断是否有错误信息
                            if (obj.has("err_desc")) {
                                Toast.makeText(P12OldBindPhone.this, obj.getString("err_desc"), Toast.LENGTH_SHORT).show();
                            }
                            // 获取服务端返回的错误信息编码
                            if (!obj.getString("err_code").equals(ErrcodeConfig.ERR_CODE_ACC_BIND_SUCCESS)) {
                                // 绑定手机号码失败
                                Up2SkySDK.usCallback.onError(obj.getInt("err_code"));
                                return;
                            }
                            // 绑定手机号码成功
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                        }
                    }
                });

            }
        });
    }

    private void doReturn() {
        // Only closes this screen; both the return button and the back key use it.
        finish();
    }

    @Override
    public void initData() {

        // Must run before initView, which reads the user name from this object.
        userData = Up2SkySDK.getUserData();
    }

    @Override
    public int initLayout()
    {
        return MResource.getIdByName(this, "layout", "p12oldbindphone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 启动定时器
    private void startTimer() {
        // Counts down from 60000 ms, one second per tick. A running countdown is stopped first.
        stopTimer();
        // Starts again from the full 60000 ms, even if a countdown was already running.
        temp_duration = duration;
        mTimer = new Timer();
        // Runs on the Timer thread, so it only posts to mHandler and leaves the views alone.
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick fires immediately, then one each second.
        mTimer.schedule(mTask, 0, 1 * 1000);    // 1s跳动一次
    }

    // 关闭定时器
    private void stopTimer() {
        // The null checks let this run when no countdown exists, as on destroy.
        if (mTask != null) {
            mTask.cancel();// 将原任务从队列中移除
            mTask = null;
        }

        if (mTimer != null) {
            // Cancelling the Timer ends its thread along with any scheduled work.
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * Bound to the looper of the thread that creates the activity; that thread receives every
     * tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Values from 60000 down to 1000 show 60 to 1 seconds; at 0 the text is left as it is
            // and the count goes negative, which ends it on the 61st tick.
            if (temp_duration > 0) {    // 重发(59秒)
                // The parent is hidden while timeBtn itself stays VISIBLE, so this branch runs on
                // each tick.
                if (timeBtn.getVisibility() == View.VISIBLE) {
                    timeBtn.setEnabled(false);
                    ((View) timeBtn.getParent()).setVisibility(View.GONE); // the button and its label
                }
                timeTxt.setText("重发("+temp_duration/1000+"秒)");
            }
            temp_duration -= 1000;
            if (temp_duration < 0) {

                // Stops ticking, clears the text, and re-enables and shows the button again for
                // another request.
                stopTimer();
                timeTxt.setText("");
                timeBtn.setEnabled(true);
                ((View) timeBtn.getParent()).setVisibility(View.VISIBLE); // the button and its label
            }
        }
    };

    @Override
    public void doOnDestroy()
    {
        // No ticks are posted after the activity is destroyed.
        stopTimer();
    }

    @Override
    public void doOnKeyDown()
    {
        // The back key goes through doReturn, the same as the return button.
        doReturn();
    }
}
