/*
 * Binds a new phone number after the old one has been confirmed. The code button checks the typed
 * number, marks userData as using a new number and requests a code, starting a 60-second countdown
 * on a send-success reply. The confirm button checks the number and code again and calls
 * changePhone. On err_code "0", changePhone writes a new account record to file, sets the phone
 * and user name in userData to the new number, reloads the account text and opens the result
 * screen. A Timer thread posts ticks to mHandler, which makes all view changes, and doOnDestroy
 * stops the timer.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 绑定新手机号
 */
public class j04changephonenew extends Up2SkyBaseActivity {

    private Up2SkyData userData;

    private Boolean isInit = false;

    private EditText editVerifyCode;
    /**
     * Entry for the new number; both click handlers read it and strip its spaces.
     */
    EditText editTxt_phone_number;
    private Timer mTimer;
    private TimerTask mTask;
    private ImageButton timeBtn;
    private TextView timeTxt;
    /**
     * Milliseconds left in the countdown: startTimer sets it to 60000 and each tick lowers it by
     * 1000.
     */
    private long temp_duration;
    /**
     * Handles each tick on the thread that built the activity. From 60000 down to 1000 it shows
     * the seconds left. The tick that finds 0 takes the value to -1000, stops the timer, clears
     * the tip and shows the button again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (temp_duration > 0) {
                if (timeBtn.getVisibility() == View.VISIBLE) {
                    timeBtn.setEnabled(false);
                    ((View) timeBtn.getParent()).setVisibility(View.GONE); // the button and its label
                }
                timeTxt.setText((temp_duration / 1000) + "秒后重新获取");
            }
            temp_duration -= 1000;
            if (temp_duration < 0) {
                stopTimer();
                timeTxt.setText("");
                timeBtn.setEnabled(true);
                ((View) timeBtn.getParent()).setVisibility(View.VISIBLE); // the button and its label
            }
        }
    };

    /**
     * The new-number flag and the number are set on userData right before the request, since
     * getVerifyCode is given only the listener.
     */
    private void RequestVerifyCode(String newphone_number) {
        userData.setIsNewPhone(true);
        userData.setPhone_no_new(newphone_number);
        RequestCenter.getVerifyCode(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject obj = new JSONObject(responseObj.toString());
                    if (obj.has("err_desc")) {
                        Toast.makeText(j04changephonenew.this, obj.getString("err_desc"), Toast.LENGTH_SHORT).show();
                    }
                    String err_code = obj.getString("err_code");
                    // Only the send-success code starts the countdown; err_desc, when present, is
                    // shown either way.
                    if (err_code.equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
                        startTimer();
                    }
                } catch (Exception e) {
                    Toast.makeText(j04changephonenew.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(j04changephonenew.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the new number and code on userData, then sends the change. A reply that fails to
     * parse or has no err_code is reported as a network error.
     */
    private void changePhone(String newphone_number, String verify_code_new) {
        userData.setPhone_no_new(newphone_number);
        userData.setVerify_code_new(verify_code_new);
        RequestCenter.changePhone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject obj = new JSONObject(responseObj.toString());
                    // optString yields an empty string when err_desc is absent, so a missing field
                    // shows no toast.
                    String err_desc = obj.optString("err_desc");
                    if (err_desc.length() > 0) {
                        Toast.makeText(j04changephonenew.this, err_desc, Toast.LENGTH_SHORT).show();
                    }
                    String err_code = obj.getString("err_code");
                    if (err_code.equals("0")) {

                        //保存新的文件
                        String oldUserId = userData.getOldUserId();
                        String last_login_token = userData.getLast_login_token();
                        // Five fields joined by #: the new number, password, login model, the new
                        // number again and the last token. For the number 12345678901 the text
                        // starts with 12345678901#.
                        String accountInfo = userData.getPhone_no_new() + "#" + userData.getPassword() + "#" + userData.getLogin_model() + "#" + userData.getPhone_no_new() + "#" + last_login_token;
                        // Saved under the old user id and the last token, before userData switches
                        // to the new number.
                        Up2SkyUtil.doSaveUserDataToFile(j04changephonenew.this, oldUserId, last_login_token, accountInfo);
                        // phone_no and user_name both become the new number, so the user center
                        // label and the phone screen show it.
                        userData.setPhone_no(userData.getPhone_no_new());
                        //更新AccountInfo
                        userData.setUser_name(userData.getPhone_no_new());
                        // accountInfo is refreshed from the stored data instead of being set from
                        // the string built above.
                        accountInfo = Up2SkyUtil.doLoadUserDataFromFile(Up2SkySDK.getMainAct());
                        userData.setAccountInfo(accountInfo);

                        Intent intent = new Intent(j04changephonenew.this, j05changephoneresult.class);
                        startActivityForResult(intent, 0);
                        // This screen finishes, so leaving the result screen does not return to
                        // the entry form.
                        j04changephonenew.this.finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(j04changephonenew.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(j04changephonenew.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startTimer() {
        stopTimer();
        // Fixed at 60 seconds; the first tick fires at once, then one follows every second.
        temp_duration = 60 * 1000L;
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Can be called with nothing running. startTimer calls it first, so repeated requests never
     * leave two timers.
     */
    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();

            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();

            mTimer = null;
        }
    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(j04changephonenew.this, "layout", "j04changephonenew");
    }

    @Override
    public void initView() {
        isInit = true;
        editTxt_phone_number = (EditText) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "editTxt_phone_number"));
        editVerifyCode = (EditText) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "editTxt_verifyCode"));
        timeBtn = (ImageButton) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "btn_verifyCode"));
        timeBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Spaces are stripped before the check: "123 4567 8901" becomes "12345678901" and
                // passes, while ten digits or any non-digit fails.
                String phoneStr = editTxt_phone_number.getText().toString().trim().replace(" ", "");
                if (!phoneStr.matches("[0-9]{11}")) {
                    Toast.makeText(j04changephonenew.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestVerifyCode(phoneStr);
            }
        });
        timeTxt = (TextView) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "txt_timeTip"));
        ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "btn_return"));
        if (btn_return != null) {
            btn_return.setOnTouchListener(j04changephonenew.this);
            btn_return.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    j04changephonenew.this.finish();
                }
            });
        }
        ImageButton btn_help = (ImageButton) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "btn_help"));
        if (btn_help != null) {
            btn_help.setOnTouchListener(j04changephonenew.this);
            btn_help.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(j04changephonenew.this, P22Help.class);
                    startActivityForResult(intent, 0);
                }
            });
        }
        ImageButton btn_change_phone = (ImageButton) findViewById(MResource.getIdByName(j04changephonenew.this, "id", "btn_change_phone"));
        btn_change_phone.setOnTouchListener(j04changephonenew.this);
        btn_change_phone.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The number is checked again because the field can be edited after the code was
                // requested.
                String phoneStr = editTxt_phone_number.getText().toString().trim().replace(" ", "");
                if (!phoneStr.matches("[0-9]{11}")) {
                    Toast.makeText(j04changephonenew.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                String verifycode = editVerifyCode.getText().toString();
                // Exactly six digits with no trimming: "123456" passes, " 123456" does not.
                if (!verifycode.matches("[0-9]{6}")) {
                    Toast.makeText(j04changephonenew.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                changePhone(phoneStr, verifycode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first setup, each resume finds the views and sets the listeners again.
        if (isInit) {
            initView();
        }
    }

    @Override
    public void doOnDestroy() {
        // Stops the timer so it does not keep posting to mHandler after the screen is gone.
        stopTimer();
    }

    @Override
    public void doOnKeyDown() {
        j04changephonenew.this.finish();
    }

    @Override
    public void initData() {
        userData = Up2SkySDK.getUserData();
    }
}
