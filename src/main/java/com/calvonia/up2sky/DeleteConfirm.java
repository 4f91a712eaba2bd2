/*
 * Runs the last step of account deletion. A 15-second countdown keeps the real confirm button
 * hidden, and then the user must tick the agreement box before the deletion request is sent. A
 * successful deletion starts an account-state query whose ext_info carries the apply and delete
 * times; these go into the shared Up2SkyData and the screen hands off to P23CancelDeleteAccount. A
 * Timer thread posts one message per second to mHandler, which makes every view change, and
 * stopTimer ends the countdown both when it expires and in doOnDestroy. The return button and the
 * back key both go to P22DeleteAccount.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteConfirm extends Up2SkyBaseActivity{
    private ImageButton btnOK;
    /**
     * Countdown length in milliseconds; startTimer copies it into temp_duration, so this value
     * stays unchanged.
     */
    private long duration = 15 * 1000;
    /**
     * Remaining time, lowered by 1000 on each tick; once it drops below zero the countdown ends.
     */
    private long temp_duration;
    private Timer mTimer;
    private TimerTask mTask;
    private TextView timeTxt;
    /**
     * The real confirm button; btnOK is shown in its place while the countdown runs, and mHandler
     * swaps the two.
     */
    private ImageButton txtOK;

    private Up2SkyData userData;

    TextView txtMsg;
    private CheckBox chkXY;

    /**
     * Records the phone number, then asks the server for the account state; only err_code "0" with
     * usable ext_info leads to the next screen, and a network failure is ignored.
     */
    private void RequestAccountState(String phoneno) {

        userData.setPhone_no(phoneno);
        RequestCenter.getAccountState(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject response = new JSONObject(responseObj.toString());
                    String err_code = response.getString("err_code");
                    if (err_code.equals("0")) {
                        String extInfo = response.getString("ext_info");
                        // ext_info is a JSON string nested inside the response; an empty or
                        // one-character value returns without navigating. A value such as "{}"
                        // passes this check but has no createtime, so getString throws and the
                        // catch leaves the screen as it is.
                        if(extInfo.isEmpty()||extInfo.length()<2){
                            return;
                        }
                        JSONObject extObj = new JSONObject(extInfo);
                        String createtime = extObj.getString("createtime");
                        String deletetime = extObj.getString("deletetime");
                        // Stored on the shared user data so that P23CancelDeleteAccount can read
                        // them.
                        userData.setApplytime(createtime);
                        userData.setDeletetime(deletetime);
                        Intent intent = new Intent(DeleteConfirm.this, P23CancelDeleteAccount.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (response.has("err_desc")) {
                            Toast.makeText(DeleteConfirm.this, response.getString("err_desc"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage can touch views even though the messages come from the Timer thread. With
     * 15000 ms, ticks 1 to 15 show 15 down to 1. Tick 16 finds 0, skips the label, drops to -1000
     * and reveals the enabled confirm button about 15 seconds after the start.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (temp_duration > 0) {
                // True only on the first tick, so the swap to the placeholder btnOK happens once.
                if (txtOK.getVisibility() == View.VISIBLE) {
                    txtOK.setEnabled(false);
                    txtOK.setVisibility(View.GONE);
                    btnOK.setVisibility(View.VISIBLE);
                }
                timeTxt.setTextColor(Color.BLACK);
                timeTxt.setText(Html.fromHtml("请确认上述信息(<font color=\"red\">" + (temp_duration / 1000) + "</font>秒)"));
            }
            // The decrement comes after the display, so the label shows the value before it is
            // lowered.
            temp_duration -= 1000;
            if (temp_duration < 0) {
                stopTimer();
                timeTxt.setText("确认");
                txtOK.setEnabled(true);
                timeTxt.setTextColor(Color.WHITE);
                txtOK.setVisibility(View.VISIBLE);
                btnOK.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A delay of 0 makes the first tick fire at once, so the full 15 seconds appears straight
     * away.
     */
    private void startTimer() {
        temp_duration = duration;
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };

        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Nulling the fields makes a second call, such as the one in doOnDestroy after the countdown
     * has expired, do nothing.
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

    private void initButtonClickListener() {
        ImageButton btnReturn = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p22_return"));
        btnReturn.setOnTouchListener(this);
        btnReturn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doReturn();
            }
        });
        txtOK.setOnTouchListener(this);
        txtOK.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // The agreement checkbox gates the request; if it is unticked, only a toast
                // appears and nothing is sent.
                if (!chkXY.isChecked()) {
                    Toast.makeText(DeleteConfirm.this, "请先阅读并同意《风之力账号注销须知》", Toast.LENGTH_SHORT).show();
                    return;
                }

                RequestCenter.p22deleteaccount(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            JSONObject response = new JSONObject(responseObj.toString());
                            String code = response.getString("err_code");
                            // Success does not leave the screen directly; the state query first
                            // fetches the times that the next screen shows.
                            if (code.equals(ErrcodeConfig.ERR_CODE_DELETE_SUCCESS)) {
                                RequestAccountState(userData.getPhone_no());
                            } else {
                                if (response.has("err_desc")) {
                                    Toast.makeText(DeleteConfirm.this, response.getString("err_desc"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Shown only when the request itself fails; server-side errors are handled
                        // in onSuccess.
                        Toast.makeText(DeleteConfirm.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int initLayout() {
        // The layout id is looked up by name through MResource rather than taken from an R
        // constant.
        return MResource.getIdByName(this, "layout", "deleteconfirm");
    }

    @Override
    public void initView() {
        btnOK = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p22_ok"));
        timeTxt = (TextView) findViewById(MResource.getIdByName(this, "id", "text_confirm_time"));
        txtOK = (ImageButton) findViewById(MResource.getIdByName(this, "id", "text_confirm_ok"));
        txtMsg = (TextView) findViewById(MResource.getIdByName(this, "id", "text_p22_msg"));
        chkXY =  (CheckBox) findViewById(MResource.getIdByName(this, "id", "checkBox"));
        Log.e("DeleteConfirm", "initview");
        initButtonClickListener();
        // Started after the views are found, because the handler reads txtOK, btnOK and timeTxt on
        // every tick.
        startTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doOnDestroy() {
        // Clears the pay-help flag on the shared user data when this screen is destroyed, and ends
        // the countdown.
        userData.setIsPayHelp(false);
        stopTimer();
    }


    @Override
    public void doOnKeyDown() {
        doReturn();
    }

    /**
     * Goes back to the previous deletion screen and closes this one.
     */
    private void doReturn() {
        Intent intent = new Intent(DeleteConfirm.this, P22DeleteAccount.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        userData = Up2SkySDK.getUserData();
    }
}
