/*
 * Collects a real name and ID number, stores them on the shared Up2SkyData and sends the bind-auth
 * request. When the success code comes back, the user is marked as verified, any age sent is kept,
 * and the pending callback registered with Up2SkySDK continues the login that is waiting on it.
 * Any other reply with err_desc shows that text in a dialog and keeps the screen open so the user
 * can retry.
 */
package com.calvonia.up2sky;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

import org.json.JSONException;
import org.json.JSONObject;

public class P15BandAuth extends Up2SkyBaseActivity {
	private EditText editIdno;
	private EditText editRealname;
	private Up2SkyData userData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int initLayout() {
		return MResource.getIdByName(this, "layout", "p15bandauth");
	}

	@Override
	public void initView() {
		editIdno = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p15_sfzh"));
		editRealname = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p15_zsxm"));
		ImageButton btn_p15_return = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p15_return"));
		btn_p15_return.setOnTouchListener(this);
		btn_p15_return.setOnClickListener(new OnSdkMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				// Leaving this way skips up2SkyBandCallBack, so a login waiting on auth does not
				// complete.
				finish();
			}
		});
		ImageButton btn_p15_help = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p15_help"));
		btn_p15_help.setOnTouchListener(this);
		btn_p15_help.setOnClickListener(new OnSdkMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				Intent intent = new Intent(P15BandAuth.this,
						P22Help.class);
				startActivityForResult(intent, 0);
			}
		});
		Button btn_p15_agree = (Button) findViewById(MResource.getIdByName(this, "id", "btn_p15_agree"));
		btn_p15_agree.setOnTouchListener(this);
		btn_p15_agree.setOnClickListener(new OnSdkMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				String realname = editRealname.getText().toString();
				String idno = editIdno.getText().toString();
				// The request call gets only a listener, and the entered values are put on the
				// shared userData before it is sent.
				userData.setRealname(realname);
				userData.setIdno(idno);
				RequestCenter.p15bandauthRequest(new DisposeDataListener() {
					
					@Override
					public void onSuccess(Object responseObj) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseObj.toString());
							// 3114 means verification passed. realname_flag becomes "1", age is
							// kept if sent, Up2SkySDK.up2SkyBandCallBack (handed in by doBandAuth
							// only) continues, and this screen closes.
							if(jsonObject.getString("err_code").equals(ErrcodeConfig.ERR_CODE_BANDAUTH_SUCCESS)){
								if(jsonObject.has("err_desc")){
									Toast.makeText(P15BandAuth.this, jsonObject.getString("err_desc"), Toast.LENGTH_SHORT).show();
								}
								if(jsonObject.has("age")){
									userData.setAge(jsonObject.getString("age"));
								}
								userData.setRealname_flag("1");
								// The screen may be open without a pending callback; in that case
								// it just closes.
								if(Up2SkySDK.up2SkyBandCallBack != null){
									Up2SkySDK.up2SkyBandCallBack.onSuccess();
								}
								finish();
							}else if(jsonObject.has("err_desc")){
								final String err_msg = jsonObject.getString("err_desc");
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// The only button has no action, so the dialog just closes
										// and the user can edit and resubmit.
										new AlertDialog.Builder(P15BandAuth.this).setTitle("提示").setMessage(err_msg)
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
											
											}
										}).create().show();
									}
								});
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed is only logged, and the screen stays
							// open with no notice.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Object reasonObj) {
						Toast.makeText(P15BandAuth.this, "网络异常", Toast.LENGTH_SHORT).show();	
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
		// The back key closes the screen the same way as the return button, without running the
		// pending callback.
		finish();
	}

	@Override
	public void initData() {
		userData = Up2SkySDK.getUserData();
	}

}
