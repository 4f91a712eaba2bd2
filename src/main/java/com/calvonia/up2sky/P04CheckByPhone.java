/*
 * Collects a phone number, shows it as 3-4-4 groups while typing, and asks the server for a
 * verification code; only the exact success code moves on to the code-entry screen. The agreement
 * checkbox must be ticked before a code can be requested or account login opened. The two
 * underlined links open the agreement screen with userData's isPriAgree flag set false or true.
 * The return button and the back key both try the one-tap login path and stay here with a toast if
 * the network doesn't support it.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class P04CheckByPhone extends Up2SkyBaseActivity {

    /**
     * Its text is rewritten by the watcher in initView, so it can hold the digits plus two
     * grouping spaces.
     */
    private EditText phoneEditText;
    private CheckBox chkXY;
    private Up2SkyData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void RequestVerifyCode(String phoneNo) {
        // The phone number is stored on userData before the request is sent, even if the request
        // then fails.
        userData.setPhone_no(phoneNo);
        RequestCenter.getVerifyCode(new DisposeDataListener() {

                                        @Override
                                        public void onSuccess(Object responseObj) {
                                            try {
                                                final JSONObject jsondata = new JSONObject(responseObj.toString());
                                                if (jsondata.has("err_desc")) {
                                                    Toast.makeText(P04CheckByPhone.this, jsondata.getString("err_desc"), Toast.LENGTH_SHORT).show();
                                                }
                                                // Only the exact send-success code opens the code
                                                // screen; any other code leaves the user here with
                                                // just the err_desc toast.
                                                if (jsondata.getString("err_code").equals(ErrcodeConfig.ERR_CODE_SEND_VERIFYCODE_SUCCESS)) {
                                                    Intent intent = new Intent(P04CheckByPhone.this, P20CheckByCode.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                // Any error while parsing or handling the response
                                                // is shown with the same network-error toast as a
                                                // failed request.
                                                Toast.makeText(P04CheckByPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object reasonObj) {
                                            Toast.makeText(P04CheckByPhone.this, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });

    }

    private void doReturn() {
        Log.e("-->>>", "btn_p04_return ");
        // If one-tap verification isn't available on the current network, the method returns and
        // this screen stays open.
        if (!JVerificationInterface.checkVerifyEnable(Up2SkySDK.getMainAct())) {
            //不支持认证时提示切换登录方式
            Toast.makeText(Up2SkySDK.getMainAct(), "当前网络不支持认证，请切换其他登录方式", Toast.LENGTH_SHORT).show();
            return;
        }
        //调用一键登录功能
        Up2SkySDK.jverificationWrap.launchLogin();
        // This screen closes once the one-tap login has been launched.
        finish();
    }

    /**
     * matches() needs the whole input to be exactly 11 digits: "13800138000" passes, while a
     * 10-digit string or one containing a space fails; the leading digits are not checked.
     */
    public static boolean isChinaPhoneLegal(String phoneNum) {
        Pattern p = Pattern.compile("^\\d{11}");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p04checkbyphone");
    }

    @Override
    public void initData() {
        userData = Up2SkySDK.getUserData();
    }

    @Override
    public void initView() {
        ImageView iv;

        chkXY = (CheckBox) findViewById(MResource.getIdByName(this, "id", "checkBox"));
        // The box is pre-ticked if the user already agreed earlier; nothing here unticks it.
        if (userData.isAgreeXY()) {
            chkXY.setChecked(true);
        }

        phoneEditText = (EditText) findViewById(MResource.getIdByName(this, "id", "editTxt_p04_phoneNo"));
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
        // A limit of 13 fits 11 digits plus the two grouping spaces.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty or cleared text is left as is.
                if (s == null || s.length() == 0) return;

                // 按 3-4-4 的格式插入空格
                StringBuilder sb = new StringBuilder();
                // The loop rebuilds the text, keeping a space only at index 3 or 8 and dropping
                // any other. When the builder reaches length 4 or 9 with a digit last, a space
                // goes before that digit. So "13800138000" becomes "138 0013 8000".
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The text is rewritten only when it differs, and setText calls this watcher
                // again. The second pass finds the text already formatted and stops, which
                // prevents endless recursion.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor starts just after the edited character and moves past or back
                    // over any inserted space. Typing the fourth digit of "1380" gives start 3 and
                    // a space at 3 in "138 0", so the cursor goes to 5, after the "0".
                    int index = start + 1;
                    // When the edit position lies beyond the rebuilt text, the text is left as
                    // typed.
                    if (start >= sb.length()) {
                        return;
                    }
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // A single-character deletion with no space at that spot moves the cursor
                        // back one.
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneEditText.setText(sb.toString());
                    phoneEditText.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv = (ImageView) findViewById(MResource.getIdByName(this, "id",
                "btn_p04_return"));
        iv.setOnTouchListener(this);
        iv.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                doReturn();
            }
        });
        iv = (ImageView) findViewById(MResource.getIdByName(this, "id",
                "btn_p04_help"));
        iv.setOnTouchListener(this);
        iv.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                Log.e("-->>>", "btn_p04_help ");
                Intent intent = new Intent(P04CheckByPhone.this, P22Help.class);
                startActivityForResult(intent, 0);
            }
        });

        ImageButton btn = (ImageButton) findViewById(MResource.getIdByName(this,
                "id", "btn_p04_login"));
        btn.setOnTouchListener(this);
        btn.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                // Requesting a code is refused until the agreement box is ticked.
                if (!chkXY.isChecked()) {
                    Toast.makeText(P04CheckByPhone.this, "请先阅读并同意《用户服务协议》和《用户隐私协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                phoneEditText.getPaint().setFlags(0);
                // The grouping spaces are removed, so "138 0013 8000" is checked as "13800138000".
                String phoneNo = phoneEditText.getText().toString().trim().replace(" ", "");
                Log.e("-->>>", "btn_p04_login " + phoneNo);
                // An empty string would also fail the 11-digit match.
                if (phoneNo.isEmpty() || !isChinaPhoneLegal(phoneNo)) {
                    Toast.makeText(P04CheckByPhone.this, "手机号格式不对",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                //发送验证码
                RequestVerifyCode(phoneNo);

            }
        });

        TextView txt = (TextView) findViewById(MResource.getIdByName(this, "id",
                "txt_p04_account_login"));
        txt.setOnTouchListener(this);
        txt.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                // Switching to account login is gated by the same agreement check as the code
                // request.
                if (!chkXY.isChecked()) {
                    Toast.makeText(P04CheckByPhone.this, "请先阅读并同意《用户服务协议》和《用户隐私协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(P04CheckByPhone.this, P02Login.class);
                startActivity(intent);
                finish();
            }
        });

        txt = (TextView) findViewById(R.id.txt_p04_xieyi);
        txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt.setOnTouchListener(this);
        txt.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                // userData is marked as not a guest and isPriAgree is cleared before the agreement
                // screen opens, and this screen closes.
                userData.setGuest(false);
                userData.setIsPriAgree(false);
                Intent intent = new Intent(P04CheckByPhone.this, P16SerAgree.class);
                startActivityForResult(intent, 0);
                finish();
            }
        });

        txt = (TextView)findViewById(R.id.txt_p04_xieyi1);
        txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt.setOnTouchListener(this);
        txt.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                userData.setGuest(false);
                // Same as the first agreement link, but isPriAgree is set true.
                userData.setIsPriAgree(true);
                Intent intent = new Intent(P04CheckByPhone.this, P16SerAgree.class);
                startActivityForResult(intent, 0);
                finish();
            }
        });
    }

    @Override
    public void doOnKeyDown() {
        // The back key behaves like the return button, so if one-tap login is unavailable the
        // screen stays open with a toast.
        doReturn();
    }

    @Override
    public void doOnDestroy() {

    }
}
