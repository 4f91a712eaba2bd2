/*
 * Confirms the current phone number with a verification code before a new number can be set. The
 * code button requests a code for the stored number. A send-success reply starts a 60-second
 * countdown that hides the button's parent and shows a tip counting down. A six-digit code is
 * stored on userData and checkPhone runs; an err_code of "0" opens the new-number screen and
 * closes this one. The countdown runs on a java.util.Timer thread that only posts messages, so
 * mHandler makes every view change, and doOnDestroy stops the timer.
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

/*手机验证码确认*/
public class j03changephone extends Up2SkyBaseActivity {

    private Up2SkyData userData;

    private Boolean isInit = false;

    /**
     * Countdown length in milliseconds; startTimer copies it into temp_duration.
     */
    private long duration = 60 * 1000L;
    /**
     * Milliseconds still to count. mHandler lowers it by 1000 per tick and ends the countdown once
     * it drops below zero.
     */
    private long temp_duration;
    private Timer mTimer;
    private TimerTask mTask;
    private EditText editVerifyCode;
    private ImageButton timeBtn;
    private TextView timeTxt;

    /**
     * Built on the thread that creates the activity, so ticks posted from the Timer thread are
     * handled there and the views are touched only from it. Trace: ticks start at 60000 and show
     * 60秒 down to 1秒. The tick that finds 0 shows nothing new, drops the value to -1000, stops the
     * timer and brings the button back, about 60 seconds after the start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (temp_duration > 0) {
                // getVisibility reports the button's own flag, which hiding the parent does not
                // change, so this branch runs on every tick.
                if (timeBtn.getVisibility() == View.VISIBLE){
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
     * The number is written to userData right before the request, and getVerifyCode itself is
     * given only the listener.
     */
    private void RequestVerifyCode(String phone_number) {
        userData.setPhone_no(phone_number);
        RequestCenter.getVerifyCode(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject obj = new JSONObject(responseObj.toString());
                    // Any err_desc is shown, even on success. Only the send-success code starts
                    // the countdown, so after a failed send the button stays usable.
                    if (obj.has("err_desc")) {
                        Toast.makeText(j03changephone.this, obj.getString("err_desc"), Toast.LENGTH_SHORT).show();
                    }
                    String err_code = obj.getString("err_code");
                    if (err_code.equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
                        startTimer();
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that has no err_code, lands here and is reported
                    // as a network error.
                    Toast.makeText(j03changephone.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(j03changephone.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void startTimer() {
        // Stops any running countdown first, so a repeat request never leaves two timers posting
        // ticks.
        stopTimer();
        temp_duration = duration;
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick fires at once, then one follows every second.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Can be called when nothing is running, because each field is checked before use and nulled
     * after cancel.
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
        return MResource.getIdByName(j03changephone.this, "layout", "j03changephone");
    }

    @Override
    public void initView() {
        isInit = true;
        TextView txtPhone = (TextView) findViewById(MResource.getIdByName(j03changephone.this, "id", "txt_phone_numer"));
        String phone_no = userData.getPhone_no();
        if (!phone_no.isEmpty()) {
            txtPhone.setText(Up2SkyUtil.getPhoneString(phone_no));
        }
        editVerifyCode = (EditText) findViewById(MResource.getIdByName(j03changephone.this, "id", "txt_verifyCode"));
        timeBtn = (ImageButton) findViewById(MResource.getIdByName(j03changephone.this, "id", "btn_verifyCode"));
        // The code always goes to the stored number, which cannot be edited on this screen.
        timeBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String phoneStr = userData.getPhone_no();
                RequestVerifyCode(phoneStr);
            }
        });
        timeTxt = (TextView) findViewById(MResource.getIdByName(j03changephone.this, "id", "txt_timeTip"));
        ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(j03changephone.this, "id", "btn_return"));
        if (btn_return != null) {
            btn_return.setOnTouchListener(j03changephone.this);
            btn_return.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    j03changephone.this.finish();
                }
            });
        }
        ImageButton btn_close = (ImageButton) findViewById(MResource.getIdByName(j03changephone.this, "id", "btn_close"));
        if (btn_close != null) {
            btn_close.setOnTouchListener(j03changephone.this);
            btn_close.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    j03changephone.this.finish();
                }
            });
        }
        ImageButton btn_change_phone = (ImageButton) findViewById(MResource.getIdByName(j03changephone.this, "id", "btn_change_phone"));
        if (btn_change_phone != null) {
            btn_change_phone.setOnTouchListener(j03changephone.this);
            btn_change_phone.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    String verifycode = editVerifyCode.getText().toString();
                    // matches needs the whole text to fit, so only exactly six digits pass:
                    // "123456" is accepted, while "12345" or " 123456" is rejected.
                    if (!verifycode.matches("[0-9]{6}")) {
                        Toast.makeText(j03changephone.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The code is stored on userData before checkPhone, whose request is given
                    // only the listener.
                    userData.setVerify_code(verifycode);
                    checkPhone();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            initView();
        }
    }

    private void checkPhone() {
        RequestCenter.checkPhone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject obj = new JSONObject(responseObj.toString());
                    if (obj.has("err_desc")) {
                        String err_desc = obj.getString("err_desc");
                        // Unlike the code request, an empty err_desc shows no toast here.
                        if (err_desc.length() > 0) {
                            Toast.makeText(j03changephone.this, err_desc, Toast.LENGTH_SHORT).show();
                        }
                    }
                    String err_code = obj.getString("err_code");
                    // Only err_code "0" moves on; any other code leaves the screen open for
                    // another try.
                    if (err_code.equals("0")) {
                        Intent intent = new Intent(j03changephone.this, j04changephonenew.class);
                        startActivityForResult(intent, 0);
                        j03changephone.this.finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(j03changephone.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(j03changephone.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void doOnDestroy() {
        // Cancels the timer so it stops posting to mHandler after the screen is gone.
        stopTimer();
    }

    @Override
    public void doOnKeyDown() {
        j03changephone.this.finish();
    }

    @Override
    public void initData() {
        userData = Up2SkySDK.getUserData();
    }
}
