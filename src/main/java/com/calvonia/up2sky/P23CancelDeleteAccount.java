/*
 * Shows a pending account deletion and lets the user cancel it. The apply time, deletion time and
 * phone number come from the shared userData. The times are millisecond strings formatted for
 * display. The cancel button sends the cancel request; only the cancel-success code opens the
 * login selection. Any other code just shows err_desc when present. The return button and back key
 * both go to the login selection.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class P23CancelDeleteAccount extends Up2SkyBaseActivity {
	private TextView textApplyName,textApplyTime, textDeleteTime;
	private Up2SkyData userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Reads a string of epoch milliseconds and formats it in the default time zone; "0" in a UTC
	 * zone gives "1970-01-01 00:00:00". A non-numeric or null value makes parseLong throw, and
	 * nothing in this class catches it.
	 */
	private String FormatFromInt (String millis) {
		long time = Long.parseLong(millis);
		String patttern = "yyyy-MM-dd HH:mm:ss";
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(patttern);
		return sdf.format(date);
	}
	
	@Override
	public int initLayout() {
		return MResource.getIdByName(this, "layout","p23canceldeleteaccount");
	}

	@Override
	public void initView() {
		textApplyTime = (TextView) findViewById(MResource.getIdByName(this, "id",
				"text_p23_apply_time"));
		textDeleteTime = (TextView) findViewById(MResource.getIdByName(this, "id",
				"text_p23_delete_time"));
		textApplyName = (TextView) findViewById(MResource.getIdByName(this, "id",
				"text_p23_apply_name"));
		
		String apply_time = userData.getApplytime();
		String delete_time = userData.getDeletetime();
		Log.e("注册", "applytime: "+ apply_time);
		Log.e("注册", "deletetime: "+ delete_time);
		
		// Both times must already be in userData before this screen opens, since they are
		// formatted here directly.
		textApplyTime.setText(FormatFromInt(apply_time));
		textDeleteTime.setText(FormatFromInt(delete_time));
		textApplyName.setText(userData.getPhone_no());
		
		// btn return
		ImageButton btnReturn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p23_return"));
		btnReturn.setOnTouchListener(this);
		btnReturn.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				doReturn();
			}
		});
		// btn help
		ImageButton btnHelp = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p23_help"));
		btnHelp.setOnTouchListener(this);
		btnHelp.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Intent mIntent = new Intent(P23CancelDeleteAccount.this, P22Help.class);
				startActivityForResult(mIntent, 0);
			}
		});
		
		ImageButton btnCancel = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p23_cancel"));
		btnCancel.setOnTouchListener(this);
		btnCancel.setOnClickListener(new OnSdkMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				RequestCenter.p23canceldeleteaccount(new DisposeDataListener() {

					@Override
					public void onSuccess(Object responseObj) {
						try {
							JSONObject result = new JSONObject(responseObj.toString());
							if(result.getString("err_code").equals(ErrcodeConfig.ERR_CODE_CANCEL_DELETE_SUCCESS)) { //得到响应，回到登陆界面
								Intent intent = new Intent(P23CancelDeleteAccount.this,P13LoginSelect.class);
								startActivity(intent);
								finish();
							} else {
								// On a failure code the user stays on this screen, and without
								// err_desc no message is shown at all.
								if (result.has("err_desc")) {
									Toast.makeText(P23CancelDeleteAccount.this,
											result.getString("err_desc"),
											Toast.LENGTH_SHORT).show();
								}
								
							}
						} catch (JSONException e) {
							// A malformed reply is only printed; the user sees nothing and stays
							// on this screen.
							e.printStackTrace();
						}

						
					}

					@Override
					public void onFailure(Object reasonObj) {
						Toast.makeText(P23CancelDeleteAccount.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});
			
			}
		});
	}

	private void doReturn(){
		Intent intent = new Intent(P23CancelDeleteAccount.this, P13LoginSelect.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void doOnDestroy() {

	}
	@Override
	public void doOnKeyDown() {
		doReturn();
	}
	@Override
	public void initData() {
		userData = Up2SkySDK.getUserData();
	}
}
