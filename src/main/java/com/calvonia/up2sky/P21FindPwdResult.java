/*
 * Finishes the password recovery by phone: the OK button sends a phone-and-password check request
 * and turns its JSON reply into a login result for the SDK callback. A network failure, a
 * non-success err_code or a malformed reply each end in usCallback.onError with a matching code.
 * On a success code the reply must carry uid and token; age and the old user id are written into
 * the shared userData. The final step is the bind callback, which saves the user data, reports
 * onSuccess and closes the screen. It runs only when the reply has realname_flag and doBandAuth
 * then calls it back.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机号找回用户密码 找回成功界面
 */
public class P21FindPwdResult extends Up2SkyBaseActivity {
	TextView txtQQNo;
	/**
	 * Shared user data object from the SDK, filled in initData and written when the check reply
	 * arrives.
	 */
	private Up2SkyData userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int initLayout() {
		return MResource.getIdByName(this, "layout","p21findpwdresult");
	}

	@Override
	public void initView() {
		// btn return
		ImageButton btnReturn = (ImageButton)findViewById(MResource.getIdByName(this, "id","btn_p21_return"));
		btnReturn.setOnTouchListener(this);
		btnReturn.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				finish();
			}
		});
		// btn help
		ImageButton btnHelp = (ImageButton)findViewById(MResource.getIdByName(this, "id","btn_p21_help"));
		btnHelp.setOnTouchListener(this);
		btnHelp.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Intent mIntent=new Intent(P21FindPwdResult.this,P22Help.class);
				startActivityForResult(mIntent, 0);
			}
		});
		ImageButton btnOk = (ImageButton)findViewById(MResource.getIdByName(this, "id","btn_p21_ok"));
		btnOk.setOnTouchListener(this);
		btnOk.setOnClickListener(new OnSdkMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				
				RequestCenter.p05CheckByPhonePwd(new DisposeDataListener() {

					@Override
					public void onFailure(Object reasonObj) {
						Toast.makeText(P21FindPwdResult.this, "网络异常", Toast.LENGTH_SHORT).show();
						// The network error code is kept as a string constant, so it is parsed to
						// an int for the callback.
						Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_NETWORK_ANOMALY));
					}

					@Override
					public void onSuccess(Object responseObj) {
						try {
							JSONObject result = new JSONObject(responseObj
									.toString());
							// The server's description is shown whether the code means success or
							// failure.
							if (result.has("err_desc")) {
								Toast.makeText(P21FindPwdResult.this,
										result.getString("err_desc"),
										Toast.LENGTH_SHORT).show();
							}
							// Either of the two login success codes counts as success; any other
							// code goes to onError. getInt parses the code as a number, so a
							// non-numeric err_code throws and ends in the invalid-JSON error
							// below.
							if (!(result.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_PWD_SUCCESS) || result
									.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS))) {
								Up2SkySDK.usCallback.onError(result.getInt("err_code"));
							} else {
								// Both fields are needed to build the user below; without either,
								// the request counts as invalid data and nothing is saved.
								if (!result.has("uid") || !result.has("token")) {
									Up2SkySDK.usCallback.onError(Integer
											.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSONDATA));
									return;
								}
								if (result.has("age")) {
									userData.setAge(result.getString("age"));
								}
								// getLong accepts a number or a numeric string, so a uid of 12345
								// becomes "12345".
								final String uid = String.valueOf(result.getLong("uid"));
								final String token = result.getString("token");
								// 用于保存旧的userid
								userData.setOldUserId(uid);
								Up2SkyBandCallBack bandCallBack = new Up2SkyBandCallBack() {
									@Override
									public void onSuccess() throws JSONException {
										// ext_info is required at this point: getString throws
										// JSONException when it is absent, and onSuccess declares
										// that exception rather than catching it.
										String ext_info = result.getString("ext_info");

										Up2SkyUtil.doSaveUserDataToFile(P21FindPwdResult.this,uid, token, ext_info);
										Up2SkyUser up2skyUser = new Up2SkyUser();
										up2skyUser.setUid(uid);
										// The uid doubles as the user name.
										up2skyUser.setUserName(uid);
										up2skyUser.setToken(token);
										up2skyUser.setLoginType(1);
										//回调结果：登录成功
										Up2SkySDK.usCallback.onSuccess(up2skyUser, result.getInt("err_code"));
										Up2SkySDK.checkDeleteAccount();		//登录成功后，检查注销情况
										finish();
									}

									@Override
									public void onError() {
										// 无动作
									}
								};
								// The bind step, and with it the login success callback, runs only
								// when the reply carries realname_flag.
								if (result.has("realname_flag")) {
									userData.setRealname_flag(result
											.getString("realname_flag"));
									Up2SkySDK.doBandAuth(bandCallBack);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// Any missing or mistyped field read above lands here and is reported
							// as invalid JSON.
							Up2SkySDK.usCallback.onError(Integer
									.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
						}
					}
				});
			}
		});
	}
	@Override
	public void doOnDestroy() {

	}
	@Override
	public void doOnKeyDown() {
		finish();		//不需要做啥，直接关闭
	}
	@Override
	public void initData() {
		userData = Up2SkySDK.getUserData();
	}

}
