/*
 * Shows the account screen. initData takes the shared user data, then initView fills the account
 * label and wires each button to another screen. Changing the phone opens the phone display screen
 * when a number is stored, or offers the binding screen otherwise. Switching account turns off
 * auto login, reloads the saved account text into the user data and opens the login choice screen.
 * Handlers that replace this screen call finish, and onResume re-runs initView after the first run
 * so the label follows changes made on other screens.
 */
package com.calvonia.up2sky;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUtil;

/**
 * 用户中心界面
 *
 */
public class j01usercenter extends Up2SkyBaseActivity {

    /**
     * Shared user data: the label reads it, and the switch and protocol handlers write into it.
     */
    private Up2SkyData userData;

    /**
     * Stays false until initView first runs, so onResume rebuilds the view only on later resumes
     * and never before the first setup.
     */
    private Boolean isInit = false;

    @Override
    public int initLayout() {
        return MResource.getIdByName(j01usercenter.this, "layout", "j01usercenter");
    }

    @Override
    public void initView() {
        isInit = true;
        TextView txtAccountId = (TextView) findViewById(MResource.getIdByName(j01usercenter.this, "id", "txt_phone_numer"));
        String user_name = userData.getUser_name();
        // An empty user name falls back to the phone number: with user name "" and phone
        // "12345678901" the label reads 账号ID:12345678901.
        txtAccountId.setText(String.format("账号ID:%s", user_name.isEmpty() ? userData.getPhone_no() : user_name));

        ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(j01usercenter.this, "id", "btn_return"));
        if (btn_return != null) {
            btn_return.setOnTouchListener(j01usercenter.this);
            btn_return.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    j01usercenter.this.finish();
                }
            });
        }
        ImageButton btn_help = (ImageButton) findViewById(MResource.getIdByName(j01usercenter.this, "id", "btn_help"));
        if (btn_help != null) {
            btn_help.setOnTouchListener(j01usercenter.this);
            btn_help.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(j01usercenter.this, P22Help.class);
                    startActivityForResult(intent, 0);
                }
            });
        }
        TextView txt_change_phone = (TextView) findViewById(MResource.getIdByName(j01usercenter.this, "id", "txt_change_phone"));
        txt_change_phone.setOnTouchListener(j01usercenter.this);
        txt_change_phone.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String phone_numer = userData.getPhone_no();
                // With a stored number, the display screen opens and this one closes. With an
                // empty number, a dialog offers the binding screen instead, and this screen stays
                // open under it.
                if (!phone_numer.isEmpty()) {
                    Intent intent = new Intent(j01usercenter.this, j02showphone.class);
                    startActivityForResult(intent, 0);
                    j01usercenter.this.finish();
                } else {
                    new AlertDialog.Builder(j01usercenter.this).
                            setTitle("确认").
                            setMessage("您尚未绑定手机号，是否前往绑定").
                            setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(j01usercenter.this, P12OldBindPhone.class);
                                    startActivityForResult(intent, 0);
                                }
                            }).
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Cancel only dismisses the dialog and changes nothing.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create().show();
                }
            }
        });
        ImageView img_j01_switch = (ImageView) findViewById(MResource.getIdByName(j01usercenter.this, "id", "img_j01_switch"));
        if (img_j01_switch != null) {
            img_j01_switch.setOnTouchListener(j01usercenter.this);
            img_j01_switch.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Auto login is turned off, and userData is refreshed from the account text
                    // saved on file, before the login choice screen opens.
                    Up2SkySDK.getUserGameInfo().setAutoLogin(false);
                    String accountInfo = Up2SkyUtil.doLoadUserDataFromFile(Up2SkySDK.getMainAct());
                    userData.setAccountInfo(accountInfo);
                    Intent intent=new Intent(j01usercenter.this,P13LoginSelect.class);
                    startActivityForResult(intent,0);
                    j01usercenter.this.finish();
                }
            });
        }
        ImageView img_j01_custom = (ImageView) findViewById(MResource.getIdByName(j01usercenter.this, "id", "img_j01_custom"));
        if (img_j01_custom != null) {
            img_j01_custom.setOnTouchListener(j01usercenter.this);
            img_j01_custom.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(j01usercenter.this, P22Help.class);
                    startActivityForResult(intent, 0);
                }
            });
        }
        ImageView img_j01_protocol  = (ImageView) findViewById(MResource.getIdByName(j01usercenter.this, "id", "img_j01_protocol"));
        if (img_j01_protocol != null) {
            img_j01_protocol.setOnTouchListener(j01usercenter.this);
            img_j01_protocol.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Both flags on userData are cleared before the agreement screen opens, and
                    // the intent carries the extra fromusercenter set to "1".
                    userData.setGuest(false);
                    userData.setIsPriAgree(false);
                    Intent intent = new Intent(j01usercenter.this, P16SerAgree.class);
                    intent.putExtra("fromusercenter", "1");
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user returns from another screen, this refreshes the label and sets the
        // listeners again; the flag skips the first resume.
        if (isInit) {
            initView();
        }
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        // Closes the screen, the same as the return button.
        j01usercenter.this.finish();
    }

    @Override
    public void initData() {
        // initView and every handler dereference userData, so this has to run before initView.
        userData = Up2SkySDK.getUserData();
    }
}
