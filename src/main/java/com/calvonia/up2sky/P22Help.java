/*
 * Shows the support QQ number and a message about pay or login problems. The QQ number comes from
 * the SDK's game info and is shown only when it is not empty. The isPayHelp flag in the shared
 * userData picks the message. The flag is set back to false when the screen is destroyed, so a
 * later opening shows the login message unless a caller sets the flag again. Both buttons just
 * close the screen.
 */
package com.calvonia.up2sky;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

/**
 * Help screen: shows the QQ number the init reply gave (game info) and a pay or login message, chosen by
 * getIsPayHelp.
 */
public class P22Help extends Up2SkyBaseActivity {
	TextView txtQQNo;
	TextView txtMsg;
	private Up2SkyData userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int initLayout() {
		return MResource.getIdByName(this, "layout","p22help");
	}

	@Override
	public void initView() {
		txtQQNo = (TextView) findViewById(MResource.getIdByName(this, "id","txt_p22_qqNo"));
		txtMsg = (TextView) findViewById(MResource.getIdByName(this, "id","text_p22_resultmsg"));
		Log.e("P22Help", "initview");
		initButtonClickListener();
		String qq = Up2SkySDK.getUserGameInfo().getQq(); // set from ext_info's qq; userData's kfqq is never set
		// An empty number leaves the layout's own text in place.
		if (!qq.isEmpty() && qq.length() > 0) {
			txtQQNo.setText(qq);
		}
		if (userData.getIsPayHelp()) {
			txtMsg.setText("如果遇到充值问题");
		} else {
			txtMsg.setText("如果遇到登录问题");
		}
	}
	
	@Override
	public void doOnDestroy() {
		// Resetting here means one pay-help request affects only the current showing of this
		// screen.
		userData.setIsPayHelp(false);
	}

	@Override
	public void doOnKeyDown() {
		finish();
	}

	@Override
	public void initData() {
		userData = Up2SkySDK.getUserData();
	}
	
	private void initButtonClickListener() {
		/* 重写各个按钮的onTouch、onClick */
		// 关闭
		ImageButton btnReturn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p22_return"));
		btnReturn.setOnTouchListener(this);
		btnReturn.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				finish();
			}
		});
		ImageButton btnOk = (ImageButton) findViewById(MResource.getIdByName(this, "id",
				"btn_p22_ok"));
		btnOk.setOnTouchListener(this);
		btnOk.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				finish();
			}
		});
	}
}
