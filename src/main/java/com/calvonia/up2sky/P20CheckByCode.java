/*
 * Logs in with a verification code for a phone number already held in the shared user data. On
 * entry, the screen shows the number masked and starts the 60-second resend countdown. Once the
 * code view holds six characters, it sends the code for checking. The countdown uses the same
 * Timer-to-Handler ticking as the registration screen, and a resend restarts it only on a
 * send-success reply. A login-success reply with uid and token is saved, reported through the SDK
 * callback, and closes the screen. Other results are passed to the callback's onError as numeric
 * codes.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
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
import com.calvonia.verifycode.VerifyCodeView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class P20CheckByCode extends Up2SkyBaseActivity {
    private TextView timeBtn;
    private TextView timeTxt;
    private TabHost tabHost;
    private TabWidget tabWidget;
    private Up2SkyData userData;

    private long duration = 60000;
    private Timer mTimer;
    private TimerTask mTask;
    private long temp_duration;
	VerifyCodeView verifyCodeView;

    /**
     * Same per-second tick as registration: from 60000 it shows 60 down to 1, then restores the
     * button on the tick that takes the value below zero.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (temp_duration > 0) {
                if (timeBtn.getVisibility() == View.VISIBLE) {
                    timeBtn.setEnabled(false);
                    timeBtn.setVisibility(View.GONE);
                }
                timeTxt.setText((temp_duration / 1000) + "秒后重新获取");
            }
            temp_duration -= 1000;
            if (temp_duration < 0) {
                stopTimer();
                timeTxt.setText("");
                timeBtn.setEnabled(true);
                timeBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Stages the typed code and sends the check. Only the login-success code proceeds. A reply
     * missing uid or token reports the invalid-data code. Any other code is reported as its own
     * integer. A parse failure, including a non-numeric err_code in getInt, reports the
     * invalid-JSON code.
     */
    private void VerifyCodeLogin(String verifyCode) {
        userData.setVerify_code(verifyCode);
        RequestCenter.p06CheckByPhoneVerifyCode(new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
				Log.e("验证码登录", "onSuccess");
                try {
                    JSONObject json = new JSONObject(obj.toString());
                    if (json.has("err_desc")) {
                        Toast.makeText(P20CheckByCode.this, json.getString("err_desc"), Toast.LENGTH_SHORT).show();
                    }
                    if (json.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS)) {
                        if (!json.has("uid") || !json.has("token")) {
                            Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSONDATA));
                            return;
                        }

                        if (json.has("age")) {
                            userData.setAge(json.getString("age"));       // 保存参数
                        }

                        final String uid = String.valueOf(json.getLong("uid"));
                        userData.setOldUserId(uid);
                        // Unlike registration, ext_info is read here. If it is absent, getString
                        // throws out of onSuccess instead of into the catch above.
                        Up2SkyBandCallBack callBack = new Up2SkyBandCallBack() {
                            @Override
                            public void onSuccess() throws JSONException {
                                final String token = json.getString("token");
                                final String ext_info = json.getString("ext_info");
                                Up2SkyUtil.doSaveUserDataToFile(P20CheckByCode.this, uid, token, ext_info);
                                Up2SkyUser userInfo = new Up2SkyUser();
                                userInfo.setUid(uid);
                                userInfo.setUserName(uid);
                                userInfo.setToken(token);
                                userInfo.setLoginType(1);
                                Up2SkySDK.usCallback.onSuccess(userInfo, json.getInt("err_code"));
                                Up2SkySDK.checkDeleteAccount();
                                finish();
                            }

                            @Override
                            public void onError() {}
                        };

                        // When realname_flag is present, the flag is stored and the finishing
                        // callback is handed to doBandAuth; otherwise the login finishes directly.
                        if (json.has("realname_flag")) {
                            userData.setRealname_flag(json.getString("realname_flag"));
                            Up2SkySDK.doBandAuth(callBack);
                        } else {
                            callBack.onSuccess();
                        }
                    } else {
                        Up2SkySDK.usCallback.onError(json.getInt("err_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                }
            }

            @Override
            public void onFailure(Object obj) {
                Toast.makeText(P20CheckByCode.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Goes back to the phone-entry screen and finishes this one.
     */
    private void doReturn(){
        Intent intent = new Intent(this, P04CheckByPhone.class);
        startActivity(intent);
        finish();
    }

    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p20loginbycode");
    }

    public void initData() {
        userData = Up2SkySDK.getUserData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initView() {
        // Runs first because the Handler needs timeBtn and timeTxt before the timer posted below
        // can tick.
        initButtonClickListener();

        // 手机号
        TextView txt_phone_no = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p20_phoneno"));
        String phone_no = userData.getPhone_no();
        // Masks only an 11-character number: 13812345678 becomes 138****5678. Any other value
        // leaves the layout's own text.
        if (phone_no != null && phone_no.length() == 11) {
            txt_phone_no.setText(phone_no.substring(0, 3) + "****" + phone_no.substring(7, phone_no.length()));
        }
		Log.e("P20CheckByCode","initview");
		verifyCodeView = (VerifyCodeView)findViewById(MResource.getIdByName(this, "id", "verify_code_view"));
		if (verifyCodeView != null) {
			verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener(){
				@Override
				public void inputComplete() {
					String content = verifyCodeView.getEditContent();
					// The code is sent only at exactly six characters.
					if(content.length()==6) {
						VerifyCodeLogin(content);
					}
				}
				@Override
				public void invalidContent() {
				}
			});
		}else{
			Log.e("P20CheckByCode","no verifyCodeView");
		}
		
		// Queued to run after the view is attached. It starts the countdown at once, without a new
		// request, and requests focus for the code view.
		verifyCodeView.post(new Runnable() {
			@Override
			public void run() {
				startTimer();
				verifyCodeView.setFocusable(true);
				verifyCodeView.setFocusableInTouchMode(true);
				Log.e("获取验证码", "获取焦点打开键盘");
				verifyCodeView.requestFocus();
			}
		});
    }

    private void initButtonClickListener(){
        // 返回
        ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p20_return"));
        btn_return.setOnTouchListener(this);
        btn_return.setOnClickListener(new OnSdkMultiClickListener() {
            public void onMultiClick(View v) {
                doReturn();
            }
        });

        ImageButton btn_help = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p20_help"));
        btn_help.setOnTouchListener(this);
        btn_help.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(P20CheckByCode.this, P22Help.class);
                startActivityForResult(intent, 0);
            }
        });

        timeBtn = (TextView) findViewById(MResource.getIdByName(this, "id", "btn_p20_getverifycode"));
        timeBtn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // No number check happens here, unlike the registration screen.
                RequestVerifyCode();
            }
        });

        timeTxt = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p20_timeTip"));
    }

    /**
     * Asks for a new code. Any err_desc is shown, and the countdown restarts only after a
     * send-success reply.
     */
    private void RequestVerifyCode() {
        DisposeDataListener dataListener = new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONObject json = new JSONObject(obj.toString());
                    if (json.has("err_desc")) {
                        Toast.makeText(P20CheckByCode.this, json.getString("err_desc"), Toast.LENGTH_SHORT).show();
                    }
                    // Only 3200 restarts the countdown. Parse errors show the network error.
                    if (!json.getString("err_code").equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
                        return;
                    }
                    startTimer();
                } catch (Exception e) {
                    Toast.makeText(P20CheckByCode.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object obj) {
                Toast.makeText(P20CheckByCode.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        };

        RequestCenter.getVerifyCode(dataListener);
    }

    public void doOnDestroy() {
        stopTimer();
    }

    public void doOnKeyDown() {
        doReturn();
    }

    /**
     * Cancels any running timer, resets the counter, and ticks immediately, then every second.
     */
    private void startTimer() {
        stopTimer();
        temp_duration = duration;
        //开启定时器，每1秒刷新一次倒计时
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
        // Can be called repeatedly, or before any timer has started.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Switches to the chosen tab and repaints every tab's background.
     */
    private class tabChangedListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            tabHost.setCurrentTabByTag(tabId);
            updateTab(tabHost);
        }
    }

    /**
     * Gives the current tab the selected background image and every other tab the plain one.
     */
    private void updateTab(final TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            ImageView bg = (ImageView) tabHost.getTabWidget().getChildAt(i).
                    findViewById(MResource.getIdByName(this, "id", "img_p05_tabBg"));

            if (tabHost.getCurrentTab() == i) {
                bg.setImageResource(MResource.getIdByName(this, "mipmap", "p05_btn_bg_sel"));
            } else {
                bg.setImageResource(MResource.getIdByName(this, "mipmap", "p05_btn_bg"));
            }
        }
    }
}
