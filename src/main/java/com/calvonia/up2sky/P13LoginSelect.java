/*
 * Shows the saved accounts as a spinner and lets the user log in again with one of them, while
 * also offering paths to other login screens and to account deletion. The stored account info is a
 * JSON object: "account_id" holds '#'-joined ids, and each id is a key whose value is '#'-joined
 * fields in this order: user name, password, login model, an optional phone and an optional last
 * login token. initDefaultAccount and a spinner pick both copy one entry's fields into the shared
 * Up2SkyData, and doLogin sends the auto-login request from there. A successful login may pass
 * through real-name auth before the user is saved, the SDK callback fires and the screen closes.
 */
package com.calvonia.up2sky;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.config.permissionCodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUser;
import com.calvonia.utils.Up2SkyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class P13LoginSelect extends Up2SkyBaseActivity implements AdapterView.OnItemSelectedListener {
	private Spinner spinner;
	/**
	 * Spinner labels by position: the account's phone number when it has one, else its user name.
	 */
	private ArrayList<String> list;
	/**
	 * Spinner position to account id; onItemSelected uses it to find the chosen account.
	 */
	private Map<Integer,String> map_userId;
	/**
	 * Account id to spinner position; initSpinner uses it to preselect the default account.
	 */
	private Map<String,Integer> map_index;
	/**
	 * Account id to that account's split '#' fields, kept so a pick needs no JSON parsing.
	 */
	private Map<String,String[]> map_accountInfo;
	private Up2SkyData userData;
	/**
	 * Caches the row's TextView on the row view, so a recycled row skips the lookup.
	 */
	class ViewHolder {
		TextView itemText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int initLayout() {
		return MResource.getIdByName(this, "layout", "p13loginselect");
	}

	@Override
	public void initView() {
		//初始化默认账号
				initDefaultAccount();
				spinner = (Spinner)findViewById(MResource.getIdByName(this, "id", "spinner_p13_account"));
				
				ImageButton btn_p13_return = (ImageButton)findViewById(MResource.getIdByName(this, "id", "btn_p13_return"));
				btn_p13_return.setOnTouchListener(this);
				// The login screen is started without finishing this one, so going back returns
				// here.
				btn_p13_return.setOnClickListener(new OnSdkMultiClickListener(){
					@Override
					public void onMultiClick(View v) {
						Intent intent = new Intent(P13LoginSelect.this,
								P02Login.class);
						startActivityForResult(intent, 0);
					}
				});

				ImageButton btn_p13_help = (ImageButton) findViewById(MResource
						.getIdByName(this, "id", "btn_p13_help"));
				btn_p13_help.setOnTouchListener(this);
				btn_p13_help.setOnClickListener(new OnSdkMultiClickListener(){
					@Override
					public void onMultiClick(View v) {
						Intent intent = new Intent(P13LoginSelect.this,
								P22Help.class);
						startActivityForResult(intent, 0);
					}
				});


				ImageButton btn_p13_login = (ImageButton) findViewById(MResource
						.getIdByName(this, "id", "btn_p13_login"));
				btn_p13_login.setOnTouchListener(this);
				btn_p13_login.setOnClickListener(new OnSdkMultiClickListener(){
					@Override
					public void onMultiClick(View v) {
						doLogin();
					}
				});
				
				TextView btn_p13_otherLogin = (TextView) findViewById(MResource
						.getIdByName(this, "id", "btn_p13_otherLogin"));
				btn_p13_otherLogin.setOnTouchListener(this);
				// This screen is finished after the phone check starts, so back does not return to
				// it.
				btn_p13_otherLogin.setOnClickListener(new OnSdkMultiClickListener(){
					@Override
					public void onMultiClick(View v) {
						Intent intent = new Intent(P13LoginSelect.this,
								P04CheckByPhone.class);
						startActivity(intent);
						finish();
					}
				});
				
				ImageView btn_p13_xiala = (ImageView) findViewById(MResource
						.getIdByName(this, "id", "btn_p13_xiala"));
				btn_p13_xiala.setOnTouchListener(this);
				btn_p13_xiala.setOnClickListener(new OnSdkMultiClickListener(){
					@Override
					public void onMultiClick(View v) {
						
					}
				});
				
				TextView btn_p13_deleteaccount = (TextView) findViewById(MResource
						.getIdByName(this, "id", "btn_p13_deleteaccount"));
				btn_p13_deleteaccount.setOnTouchListener(this);
				// The phone comes from whichever account is loaded in userData: the default one,
				// or the last spinner pick.
				btn_p13_deleteaccount.setOnClickListener(new OnSdkMultiClickListener(){
					@Override
					public void onMultiClick(View v) {
						String phone_no = userData.getPhone_no();
						RequestAccountState(phone_no);
					}
				});
				
				initSpinnerData();
				
				initListener();
				
				Boolean autoLogin = Up2SkySDK.getUserGameInfo().isAutoLogin();
				// With no stored IMEI and no phone-state permission, the method asks for the
				// permission and returns, so auto-login is not tried in this call. Once the device
				// id is stored, or if it was already present, auto-login runs only when the game
				// info allows it.
				if(userData.getImei().isEmpty()){
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
						.requestPermissions(
								P13LoginSelect.this,
								new String[] { Manifest.permission.READ_PHONE_STATE },
								permissionCodeConfig.REQUEST_PHONE_STATE);
						return;
					}
					saveIMEI();
					if(autoLogin){
						doLogin();
					}
				}else{
					if(autoLogin){
						doLogin();
					}
				}
	}
	
	/**
	 * Decides between the delete-account screen and the cancel-deletion screen from the account
	 * state reply.
	 */
	private void RequestAccountState(String phone_no){
		userData.setPhone_no(phone_no);
		RequestCenter.getAccountState(new DisposeDataListener() {

			@Override
			public void onSuccess(Object responseObj) {
				try {
					JSONObject jsonObject = new JSONObject(
							responseObj.toString());
					String err_code = jsonObject.getString("err_code");
					if (err_code.equals("0")) {
						String ext_info = jsonObject
								.getString("ext_info");
						// An ext_info of "null", empty or a single character means no deletion is
						// pending, so the delete screen opens. Otherwise its createtime and
						// deletetime are stored for the cancel screen.
						if(ext_info.equals("null")||ext_info.isEmpty()||ext_info.length()<=1){
							Intent intent = new Intent(P13LoginSelect.this, P22DeleteAccount.class);
							startActivity(intent);	
							finish();
						}else{
							JSONObject extObj = new JSONObject(ext_info);
							String applytime = extObj.getString("createtime");
							String deletetime = extObj.getString("deletetime");
							userData.setApplytime(applytime);
							userData.setDeletetime(deletetime);
							Intent intent = new Intent(P13LoginSelect.this, P23CancelDeleteAccount.class);
							startActivity(intent);	
							finish();
						}
					} else {
						// A non-zero err_code closes the screen only when err_desc is present.
						// Parse errors and network failures leave it open with a notice.
						if (jsonObject.has("err_desc")) {
							Log.i("注销", "cancel333");
							finish();
							Toast.makeText(P13LoginSelect.this,
									jsonObject.getString("err_desc"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// This also catches JSONExceptions from missing keys, so a malformed reply
					// shows the same notice as a network failure.
					Toast.makeText(P13LoginSelect.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Object reasonObj) {
				Toast.makeText(P13LoginSelect.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Loads one saved account into userData: the one named by oldUserId, or else the first id in
	 * account_id.
	 */
	private void initDefaultAccount(){
		String account_info = userData.getAccountInfo();
		try {
			JSONObject jsonObj = new JSONObject(account_info);
			// With no saved accounts, userData keeps whatever it held before.
			if(!jsonObj.has("account_id")){
				return;
			}
			String account_id = jsonObj.getString("account_id");
			String[] accountIdArr = account_id.split("#");
			// optString gives "" when oldUserId is absent. For example, with account_id "a#b" the
			// entry under "a" is loaded, and oldUserId becomes "a".
			String displayUserId = jsonObj.optString("oldUserId");
			if(displayUserId.isEmpty()){
				displayUserId = accountIdArr[0];
			}
			userData.setOldUserId(displayUserId);
			String account = jsonObj.getString(displayUserId);
			String[] arr = account.split("#");
			String user_name = arr[0];
			String password = arr[1];
			String login_model = arr[2];
			// An entry "u#p#m" has three fields, so both the phone and the token become "".
			String phoneNo = arr.length>3?arr[3]:"";
			String lastLoginToken = arr.length>4?arr[4]:"";
			userData.setUser_name(user_name);
			userData.setPassword(password);
			userData.setPhone_no(phoneNo);
			userData.setLogin_model(login_model);
			userData.setLast_login_token(lastLoginToken);	
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	private void initSpinner(){
		String oldUserId = userData.getOldUserId();
		Log.i("initSpinner------", oldUserId + " " + map_index.size());
		// An oldUserId not among the saved ids gives null, and the spinner stays on its default
		// row.
		Integer index = map_index.get(oldUserId);
		if(index!=null){
			spinner.setSelection(index);
		}
	}

	/**
	 * Rebuilds all four lookups from the stored account info, then attaches the adapter and
	 * preselects the default row.
	 */
	private void initSpinnerData() {
		list = new ArrayList<String>();
		map_userId = new HashMap<Integer, String>();
		map_index = new HashMap<String, Integer>();
		map_accountInfo = new HashMap<String, String[]>();
		String account_info = userData.getAccountInfo();
		try {
			JSONObject jsonObj = new JSONObject(account_info);
			if(!jsonObj.has("account_id")){
				// This returns before the adapter is attached, so with no saved accounts the
				// spinner has no rows.
				return;
			}
			String account_id = jsonObj.getString("account_id");
			String[] accountIdArr = account_id.split("#");
			// For example, ids "a#b" with entries "bob#p#1" and "amy#p#1#555" give the labels
			// "bob" and "555" at positions 0 and 1.
			for (int i = 0; i < accountIdArr.length; i++) {
				String account = jsonObj.getString(accountIdArr[i]);
				String[] arr = account.split("#");
				String user_name = arr[0];
				String phoneNo = arr.length>3?arr[3]:"";
				if(phoneNo.isEmpty()){
					list.add(user_name);
				}else{
					list.add(phoneNo);
				}
				map_userId.put(i, accountIdArr[i]);
				map_index.put(accountIdArr[i], i);
				map_accountInfo.put(accountIdArr[i], arr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyAdapter adapter = new MyAdapter();
		spinner.setAdapter(adapter);
		// 上拉框间距
		spinner.setDropDownVerticalOffset(0);
		
		
		initSpinner();
	}

	/**
	 * Rows are bound only through getView from list. No item object or stable id is given.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled row reuses its tagged holder, and only the text is rebound.
		 */
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder hold;
			if (contentView == null) {
				contentView = LayoutInflater.from(P13LoginSelect.this).inflate(
						MResource.getIdByName(P13LoginSelect.this, "layout",
								"p13_spinner_itemtext"), parent, false);
				hold = new ViewHolder();
				hold.itemText = (TextView) contentView
						.findViewById(MResource.getIdByName(
								P13LoginSelect.this, "id", "txt_p13_username"));
				contentView.setTag(hold);
			} else {
				hold = (ViewHolder) contentView.getTag();
			}
			hold.itemText.setText(list.get(position));
			return contentView;
		}

	}

	@Override
	public void doOnDestroy() {

	}

	@Override
	public void doOnKeyDown() {
		finish();
	}

	@Override
	public void initData() {
		// initView and its helpers read userData, so this field has to be set before they run.
		userData = Up2SkySDK.getUserData();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the chosen account's fields into userData in the same order as
		// initDefaultAccount. oldUserId is left unchanged.
		if (parent.getId() == R.id.spinner_p13_account) {
			String userId = map_userId.get(position);
			String[] arr = map_accountInfo.get(userId);
			String user_name = arr[0];
			String password = arr[1];
			String login_model = arr[2];
			String phoneNo = arr.length>3?arr[3]:"";
			String lastLoginToken = arr.length>4?arr[4]:"";
			userData.setUser_name(user_name);
			userData.setPassword(password);
			userData.setPhone_no(phoneNo);
			userData.setLogin_model(login_model);
			userData.setLast_login_token(lastLoginToken);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	/**
	 * Sends the auto-login request and handles the reply: success, missing data, a token error, or
	 * other failures.
	 */
	private void doLogin(){
		RequestCenter.p07AutoLoginRequest(new DisposeDataListener() {

			@Override
			public void onFailure(Object reasonObj) {
				Log.i("注销", "cancel222");
				finish();
				Toast.makeText(P13LoginSelect.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object responseObj) {
				try {
					JSONObject jsonObject = new JSONObject(
							responseObj.toString());
					// A reply carrying err_desc finishes the screen and shows the text, but the
					// err_code checks below still run.
					if (jsonObject.has("err_desc")) {
						Log.i("注销", "cancel111");
						finish();
						Toast.makeText(P13LoginSelect.this,
								jsonObject.getString("err_desc"),
								Toast.LENGTH_SHORT).show();
					}
					// Either login success code leads to the same handling.
					if (jsonObject.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_PWD_SUCCESS) ||
							jsonObject.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS) 
							) {
						// Without a uid or token, the SDK callback gets an invalid-data error and
						// nothing is saved.
						if (!jsonObject.has("uid")
								|| !jsonObject.has("token")) {
							Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSONDATA));
							return;
						}
						if(jsonObject.has("age")){
							userData.setAge(jsonObject.getString("age"));
						}
						// uid is read as a long, so a non-numeric uid throws and ends up in the
						// invalid-JSON error below.
						String uid = String.valueOf(jsonObject
								.getLong("uid"));
						// The next visit preselects this account, because initSpinner matches
						// against oldUserId.
						userData.setOldUserId(uid);
						// Finishes the login: it saves uid, token and ext_info to file, reports
						// the user to the SDK callback, checks account deletion and closes the
						// screen.
						Up2SkyBandCallBack bandCallBack = new Up2SkyBandCallBack() {

							@Override
							public void onSuccess() throws JSONException {
								String token = jsonObject.getString("token");
								String ext_info = jsonObject.getString("ext_info");
								Up2SkyUtil.doSaveUserDataToFile(P13LoginSelect.this, uid, token, ext_info);
								Up2SkyUser user = new Up2SkyUser();
								user.setUid(uid);
								user.setUserName(uid);
								user.setToken(token);
								user.setLoginType(1);
								//执行回调
								Up2SkySDK.usCallback.onSuccess(user,jsonObject.getInt("err_code"));
								//检查账号注销
								Up2SkySDK.checkDeleteAccount();
								finish();
								
							}
							
							// When auth fails nothing happens here, so the login is left
							// incomplete.
							@Override
							public void onError() {
								
							}
						};
						//实名认证
						if(jsonObject.has("realname_flag")){
							userData.setRealname_flag(jsonObject.getString("realname_flag"));
							Up2SkySDK.doBandAuth(bandCallBack);
						}else{
							// With no realname_flag in the reply, the login completes right away
							// without auth.
							bandCallBack.onSuccess();
						}

					}else{
						// Any other code goes to the SDK callback as an error. A token error also
						// sends the user to the phone check if a phone is stored, and to the
						// password login if not.
						Up2SkySDK.usCallback.onError(jsonObject.getInt("err_code"));
						if (jsonObject.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_FAIL_TOKEN_ERROR)) {
							String phone_no = userData.getPhone_no();
							if (phone_no != null && !phone_no.isEmpty()) {
								Intent intent = new Intent(P13LoginSelect.this,
										P04CheckByPhone.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(P13LoginSelect.this,
										P02Login.class);
								startActivity(intent);
							}
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed is reported as an invalid-JSON error.
					Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
				}
			}
		});
	}
	
	private void initListener(){
		// This is set only after initSpinner has already chosen the starting row.
		spinner.setOnItemSelectedListener(this);
	}
	
	private void saveIMEI(){
		// Stores the device id on userData, which initView then checks to skip the permission
		// request next time.
		String imei = Up2SkyUtil.getDeviceId(this);
		userData.setImei(imei);
	}
}
