/*
 * A form for applying to delete an account. It is pre-filled from the shared userData with the
 * phone number, verification code, real name and ID number. The verify-code button checks for an
 * 11-digit phone number and requests a code. Only the send-success reply starts a 60-second
 * countdown: a Timer posts a message every second to a Handler, which updates the label on the UI
 * thread. The apply button checks every field, writes the values back into userData and moves on
 * to DeleteConfirm, so the next screen gets the data only through that shared object.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class P22DeleteAccount extends Up2SkyBaseActivity {
	/**
	 * Static, so the value read from the intent in initView is shared by every instance of this
	 * screen.
	 */
	private static boolean mReturnFinish = false;
	private TextView timeBtn;
	private TextView timeTxt;
	/**
	 * Countdown length in milliseconds: 60 ticks of 1000 ms.
	 */
	private long duration = 60 * 1000;
	/**
	 * Remaining countdown in milliseconds; reset by startTimer and lowered by 1000 on each handler
	 * tick.
	 */
	private long temp_duration;
	private EditText editAccount,  editVerifyCode, editRealname, editIdno;
	private Timer mTimer;
	private TimerTask mTask;
	private Up2SkyData userData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace from 60000: the first tick shows 60 and leaves 59000, and the tick at 1000
			// shows 1 and leaves 0. The next tick skips the label, drops the value to -1000 and
			// restores the button, 60 seconds after the start.
			if(temp_duration>0){
				if(timeBtn.getVisibility()==View.VISIBLE){
					timeBtn.setEnabled(false);
					timeBtn.setVisibility(View.GONE);
				}
				timeTxt.setText((temp_duration/1000)
						+ "秒后重新获取");
			}
			temp_duration = temp_duration - 1000;
			if (temp_duration < 0) {
				stopTimer();
				timeTxt.setText("");
				timeBtn.setEnabled(true);
				timeBtn.setVisibility(View.VISIBLE);
			}
		};
	};
	
	@Override
	public int initLayout() {
		return MResource.getIdByName(this, "layout","p22deleteaccount");
	}

	@Override
	public void initView() {
		// When the extra is true, the return button only closes this screen instead of opening the
		// login selection.
		mReturnFinish = getIntent().getBooleanExtra("isReturnFinish", false);
		editAccount = (EditText) findViewById(MResource.getIdByName(this, "id","editTxt_p22_userName"));
		editIdno = (EditText) findViewById(MResource.getIdByName(this, "id","editTxt_p22_sfzh"));
		editRealname = (EditText) findViewById(MResource.getIdByName(this, "id","editTxt_p22_zsxm"));
		editVerifyCode = (EditText) findViewById(MResource.getIdByName(this, "id","editTxt_p22_verifyCode"));
		

		//回填用户信息
		editAccount.setText(userData.getPhone_no());
		editRealname.setText(userData.getRealname());
		editIdno.setText(userData.getIdno());
		editVerifyCode.setText(userData.getVerify_code());
		
		// btn return
		ImageButton btnReturn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p22_return"));
		btnReturn.setOnTouchListener(this);
		btnReturn.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				if(mReturnFinish) {
					finish();
				}
				else {
					doReturn();
				}
			}
		});
		// btn help
		ImageButton btnHelp = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p22_help"));
		btnHelp.setOnTouchListener(this);
		btnHelp.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Intent mIntent = new Intent(P22DeleteAccount.this, P22Help.class);
				startActivityForResult(mIntent, 0);
			}
		});
		timeBtn = (TextView) findViewById(MResource.getIdByName(this, "id",
				"btn_p22_getverifycode"));
		timeBtn.setOnClickListener(new OnSdkMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				// Inner and outer spaces are removed before the check, so "138 0013 8000" becomes
				// an 11-digit string and passes.
				String account = editAccount.getText().toString().trim().replace(" ", "");
				boolean checkAccount = account.matches("[0-9]{11}");
				if (!checkAccount) {
					Toast.makeText(P22DeleteAccount.this, "手机号格式不对",
							Toast.LENGTH_SHORT).show();
					return;
				}
				RequestVerifyCode(account);
			}
		});
		timeTxt = (TextView) findViewById(MResource.getIdByName(this, "id",
				"txt_p22_timeTip"));
		ImageButton btnApply = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p22_apply"));
		btnApply.setOnTouchListener(this);
		btnApply.setOnClickListener(new OnSdkMultiClickListener() {

			@Override
			public void onMultiClick(View v) {

				String account = editAccount.getText().toString().trim().replace(" ", "");
				boolean checkAccount = account.matches("[0-9]{11}");
				if (!checkAccount) {
					Toast.makeText(P22DeleteAccount.this, "手机号格式不对",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The code is not trimmed, so any space makes the 6-digit check fail.
				boolean checkVerifyCode = editVerifyCode.getText().toString().matches("[0-9]{6}");
				if (!checkVerifyCode) {
					Toast.makeText(P22DeleteAccount.this, "验证码格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String zsxm = editRealname.getText().toString();
				String sfzh = editIdno.getText().toString();
				// Only empty strings are rejected; whitespace-only names or ID numbers pass.
				if (zsxm.isEmpty() || sfzh.isEmpty() ) { 
					Toast.makeText(P22DeleteAccount.this, "身份信息不可以为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

				//全局保存
				userData.setPhone_no(account);
				userData.setRealname(editRealname.getText().toString());
				userData.setIdno(editIdno.getText().toString());
				userData.setVerify_code(editVerifyCode.getText().toString());
				
				// No extras go on the intent; the next screen has only what is stored in userData.
				Intent intent = new Intent(P22DeleteAccount.this ,DeleteConfirm.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * The phone number is stored before the request, which is given only the listener.
	 */
	private void RequestVerifyCode(String account) {
		//全局保存
		userData.setPhone_no(account);
		RequestCenter.getVerifyCode(new DisposeDataListener() {

			@Override
			public void onFailure(Object reasonObj) {
				Toast.makeText(P22DeleteAccount.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object responseObj) {
				try {
					JSONObject result = new JSONObject(responseObj.toString());
					if (result.has("err_desc")) {
						Toast.makeText(P22DeleteAccount.this,
								result.getString("err_desc"),
								Toast.LENGTH_SHORT).show();
					}
					// Only 3200 starts the countdown. Other codes leave the button usable. Network
					// failures and parse errors show the network error.
					if (!result.getString("err_code").equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
						return;
					} else {
						startTimer();
					}

				} catch (Exception e) {
					Toast.makeText(P22DeleteAccount.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void doReturn(){
		Intent intent = new Intent(P22DeleteAccount.this, P13LoginSelect.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Stopping first keeps a repeated success reply from running two timers on the same countdown.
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
		// Delay 0, so the first tick fires at once and the label shows 60 right away; then one
		// tick per second on the Timer's own thread.
		mTimer.schedule(mTask, 0, 1000);// 启动timer

	}

	// 取消计时器
	private void stopTimer() {
		// Each reference is cancelled and then nulled, so this works when no timer is running and
		// a later startTimer starts from scratch.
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
	public void doOnDestroy() {
		// Stopping here keeps timer ticks from reaching the handler after the screen is gone.
		stopTimer();
	}

	@Override
	public void doOnKeyDown() {
		// The back key always goes to the login selection, ignoring the isReturnFinish flag that
		// the return button honours.
		doReturn();
	}

	@Override
	public void initData() {
		userData = Up2SkySDK.getUserData();
	}

}
