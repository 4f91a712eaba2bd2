/*
 * Resets an account password by phone number: the user enters an 11-digit number, asks for a
 * verification code, then submits that code with a new password typed twice. Both network calls go
 * through RequestCenter and answer on DisposeDataListener callbacks, whose JSON replies are
 * checked for err_desc and err_code. The number, code, user name and password are written into the
 * shared Up2SkyData from initData, so that object must be set before any tap is handled. A
 * successful code request starts a Timer whose ticks reach mHandler, which hides the code button
 * for about 60 seconds. A successful reset opens P21FindPwdResult and closes this screen.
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

// 通过手机号重置密码
public class P10FindPwd extends Up2SkyBaseActivity {
    // 手机号码输入
    private EditText editPhoneNo;
    // 验证码
    private EditText editVerifyCode;
    // 账号信息
    private Up2SkyData userData;
    // 新密码输入
    private EditText editTxtPwd;
    //重复输入新密码
    private EditText editTxtRepeatPwd;
    //调用P10的Activity
    private String oldActivityName;

    //倒计时Timer
    private Timer mTimer;
    /**
     * Together with mTimer, null whenever no countdown is running; startTimer sets both and
     * stopTimer clears both.
     */
    private TimerTask mTask;
    /**
     * Countdown length in milliseconds; each start copies it into temp_duration, so this field
     * itself is never changed.
     */
    private long duration = 1000 * 60;
    /**
     * Milliseconds still left, lowered by 1000 on every tick in mHandler; a value below zero ends
     * the countdown.
     */
    private long temp_duration;
    private TextView timeTxt;
    /**
     * Button that requests a verification code; its parent view is hidden while the countdown
     * runs.
     */
    private ImageButton timeBtn;

    // 验证手机号码有效性
    public static boolean isChinaPhoneLegal(String str) {
        // matches() needs the whole string to fit, so only exactly 11 digits pass: "13812345678"
        // is accepted, while "138 1234 5678" or a 10-digit number is not. Callers strip the
        // formatter's spaces before calling.
        String regExp = "^\\d{11}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

	@Override
	public void initView() {
        //输入手机号码
        editPhoneNo = (EditText) findViewById(MResource.getIdByName(this,"id", "editTxt_p10_phoneNo"));
        // Phone keypad input; the length limit of 13 leaves room for 11 digits plus the two spaces
        // of the 3-4-4 layout.
        editPhoneNo.setInputType(InputType.TYPE_CLASS_PHONE);
        editPhoneNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        editPhoneNo.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //输入验证码
        editVerifyCode = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p10_verifyCode"));
        //新密码输入
        editTxtPwd = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p10_pwd"));
        //重复新密码输入
        editTxtRepeatPwd = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p10_repeatpwd"));
        //返回按钮
        final ImageButton returnBtn = (ImageButton) this.findViewById(MResource.getIdByName(this,"id","btn_p10_return"));
        returnBtn.setOnTouchListener(this);
        returnBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
			public void onMultiClick(View v) {
				finish();
			}
		});
        // 帮助按钮
        final ImageButton helpBtn = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p10_help"));
        helpBtn.setOnTouchListener(this);
        helpBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
			public void onMultiClick(View v) {
				Intent intent = new Intent(P10FindPwd.this, P22Help.class);
				P10FindPwd.this.startActivityForResult(intent, 0);
			}
        });

        //隐藏密码
        final ImageView ivhide = (ImageView) this.findViewById(MResource.getIdByName(this, "id", "btn_p10_hide_pwd"));
        ivhide.setOnTouchListener(this);
        ivhide.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The state is read from the new password field alone. If it is masked, both
                // fields switch to plain text and the open-eye icon is shown; otherwise both are
                // masked again, so the two fields always change together.
                TransformationMethod current = editTxtPwd.getTransformationMethod();
                if (PasswordTransformationMethod.getInstance().equals(
                        current)) {
                    //显示密码
                    editTxtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTxtRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivhide.setImageDrawable(getResources()
                            .getDrawable(R.drawable.v3_btn_eye_open));
                } else {
                    //隐藏密码
                    editTxtPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    editTxtRepeatPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivhide.setImageDrawable(getResources()
                            .getDrawable(R.drawable.v3_btn_eye_close));
                }
            }
        });

        //输入手机号码, 按 3-4-4 格式插入空格
        editPhoneNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing to format once the field is empty.
                if (s == null || s.length() == 0) {
                    return;
                }
                // Rebuilds the text: spaces are dropped except at input indices 3 and 8, and a
                // space goes in before the 4th and 9th kept character. Typing "1381" gives "138
                // 1"; pasting "13812345678" gives "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        // Checked after each append, so when a kept space lands at index 3 the
                        // length-4 test sees a space and inserts nothing more.
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Writing back only on a change also ends the recursion: setText calls this method
                // again, and text that is already formatted comes out identical.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes one past the edit by default. If the rebuilt text has a
                    // space at the edit offset, an insertion skips it (typing "1381": start 3,
                    // before 0, cursor 5) and a deletion lands on start; a one-character deletion
                    // elsewhere also lands on start.
                    int index = start + 1;
                    // When the rebuilt text ends at or before the edit offset, the text is left as
                    // typed and the cursor is not moved.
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

		// The caller must pass extras holding "oldActivityName"; doReturn compares that value with
		// "P02Login".
		Bundle bundle = getIntent().getExtras();
        oldActivityName = bundle.getString("oldActivityName");
        // A return tap goes through doReturn, the same path as the back key in doOnKeyDown.
        findViewById(MResource.getIdByName(this, "id", "btn_p10_return")).setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                doReturn();
            }
        });
        timeBtn = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p10_verifyCode"));
        timeBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Clears every paint flag on the phone field's text before it is read.
                editPhoneNo.getPaint().setFlags(0);
                // Spaces from the 3-4-4 formatting are removed before validation, so "138 1234
                // 5678" becomes "13812345678".
                String phone_no = editPhoneNo.getText().toString().trim().replace(" ", "");
                if(!phone_no.isEmpty() && isChinaPhoneLegal(phone_no)){
                    // The number is stored in the shared account data before the code request is
                    // sent.
                    userData.setPhone_no(phone_no);
                }
                else{
                    Toast.makeText(P10FindPwd.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 获取验证码
                RequestCenter.getVerifyCode(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // Logs the raw reply at error level before it is parsed.
                        Log.e("获取验证码","onSuccess: " + responseObj.toString());
                        try {
                            JSONObject obj = new JSONObject(responseObj.toString());
                            // 判断是否有错误信息
                            if (obj.has("err_desc")) {
                                // A server description is shown whatever the err_code is, so one
                                // reply can both show a message and start the countdown.
                                Toast.makeText(P10FindPwd.this, obj.getString("err_desc"), Toast.LENGTH_SHORT).show();
                            }
                            // Only 3200 starts the countdown. A reply that is not JSON or lacks
                            // err_code shows the network error, and the button stays usable.
                            if (obj.getString("err_code").equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
                                // 验证码获取成功
                                startTimer();
                            }
                        }
                        catch (Exception e) {
                            Toast.makeText(P10FindPwd.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // On a transport failure only a toast appears; no countdown starts and the
                        // button stays enabled.
                        Toast.makeText(P10FindPwd.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        timeTxt = (TextView) findViewById(MResource.getIdByName(this,"id","txt_p10_timeTip"));

        final ImageButton findPwdBtn = (ImageButton) this.findViewById(MResource.getIdByName(this,"id","btn_p10_findpwd"));
        findPwdBtn.setOnTouchListener(this);
        findPwdBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Uses the same stripping and 11-digit check as the code button; the number is
                // checked again here because the field may have been edited after the code was
                // sent.
                String phone_no = editPhoneNo.getText().toString().trim().replace(" ", "");

                if(!phone_no.isEmpty() && isChinaPhoneLegal(phone_no)){
                    userData.setPhone_no(phone_no);
                }
                else{
                    Toast.makeText(P10FindPwd.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }

                //拿到新密码和重复输入密码
                String newPwd = editTxtPwd.getText().toString();
                // The two entries only have to be equal; no length or content rule applies, so two
                // empty fields pass this check.
                String reNewPwd = editTxtRepeatPwd.getText().toString();
                //两次相同检查
                if(!newPwd.equals(reNewPwd)){
                    Toast.makeText(P10FindPwd.this,"两次密码不同！",Toast.LENGTH_SHORT).show();
                    return;
                }
                //拿到验证码
                String verifycode = editVerifyCode.getText().toString();
                // An empty code stops here without any message, unlike the other checks.
                if(verifycode.isEmpty()){
                    return;
                }

                // All four values go into the shared account data, and the user name is set to the
                // phone number itself.
                userData.setVerify_code(verifycode);
                userData.setPhone_no(phone_no);
                userData.setUser_name(phone_no);
                userData.setPassword(newPwd);

                // 手机号重设密码
                RequestCenter.p21resetphonepwd(new DisposeDataListener() {

                    @Override
                    public void onFailure(Object reasonObj)
                    {
                        // A transport failure leaves the form as it is, so the user can submit
                        // again.
                        Toast.makeText(P10FindPwd.this,"网络异常",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(Object responseObj)
                    {
                        try
                        {
                            JSONObject obj = new JSONObject(responseObj.toString());
                            // 判断是否有错误信息
                            if (obj.has("err_desc")) {
                                Toast.makeText(P10FindPwd.this, obj.getString("err_desc"), Toast.LENGTH_SHORT).show();
                            }
                            // 获取服务端返回的错误信息编码
                            if (!obj.getString("err_code").equals(ErrcodeConfig.ERR_CODE_PHONE_RESETPWD_SUCCESS)) {
                                // Any other code goes to the SDK error callback as an integer.
                                // getInt also accepts a numeric string, and a non-numeric one
                                // throws into the JSONException branch. The err_desc toast above
                                // may already have been shown.
                                Up2SkySDK.usCallback.onError(obj.getInt("err_code"));
                                return;
                            }
                            // Only the reset-success code gets here: the result screen opens and
                            // this one closes.
                            Intent intent = new Intent(P10FindPwd.this, P21FindPwdResult.class);
                            startActivity(intent);
                            finish();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed or incomplete reply is reported as the invalid-JSON
                            // code, parsed from its ErrcodeConfig string.
                            Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                        }

                    }
                });
            }
        });
	}

    @Override
    public void initData() {
        userData = Up2SkySDK.getUserData();

    }

   @Override
    public int initLayout()
    {
        return MResource.getIdByName(this, "layout", "p10findpwd");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    //返回, 从登录页进入时回到登录页
    private void doReturn(){
        // Only the value "P02Login" reopens the login screen first; any other caller just gets
        // this screen closed.
        if(oldActivityName.equals("P02Login")){
            Intent intent = new Intent(this, P02Login.class);
            startActivity(intent);
        }
        finish();
    }

    // 启动定时器
    private void startTimer() {
        // The countdown runs in milliseconds from 60000, losing 1000 per tick. A running one is
        // stopped first, so a second reply does not start a second timer.
        stopTimer();
        // Reset to the full 60000 ms on every start, so a new successful request restarts the
        // count at 60 seconds.
        temp_duration = duration;
        mTimer = new Timer();
        // The task runs on the Timer's own thread, so it only posts message 1 to mHandler, and the
        // views are changed on the handler's thread.
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick fires at once, then one every 1000 ms: 61 ticks in all, as temp_duration
        // goes from 60000 down to 0.
        mTimer.schedule(mTask, 0, 1 * 1000);    // 1s跳动一次
    }

    // 关闭定时器
    private void stopTimer() {
        // The null checks make this a no-op when nothing runs, so startTimer and doOnDestroy can
        // call it at any time.
        if (mTask != null) {
            mTask.cancel();// 将原任务从队列中移除
            mTask = null;
        }

        if (mTimer != null) {
            // Cancelling the Timer ends its thread and drops any task still scheduled on it.
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: the first tick shows "重发(60秒)" and leaves 59000. The tick at 1000 shows 1
            // second and leaves 0. The next tick skips the text, drops to -1000 and restores the
            // views, about 60 s after the start.
            if (temp_duration > 0) {
                // timeBtn keeps its own VISIBLE state while its parent is gone, so this branch
                // runs on every tick and disables the button again each time.
                if (timeBtn.getVisibility() == View.VISIBLE) {
                    timeBtn.setEnabled(false);
                    ((View) timeBtn.getParent()).setVisibility(View.GONE); // the button and its label
                }
                timeTxt.setText("重发(" + temp_duration / 1000 + "秒)");
            }
            temp_duration -= 1000;
            if (temp_duration < 0) {
                // Ending stops the timer, clears the text and brings the button back for another
                // request.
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
        // Stops the countdown so no further ticks are posted after the activity is destroyed.
        stopTimer();
    }

    @Override
    public void doOnKeyDown()
    {
        // The back key behaves like the return button.
        doReturn();
    }
}
