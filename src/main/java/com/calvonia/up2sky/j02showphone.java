/*
 * Shows the stored phone number and leads on to the change-phone screen. Leaving by the return
 * button or through doOnKeyDown opens the user center again instead of just finishing, because the
 * user center closes itself when it opens this screen. Going on to change the phone also finishes
 * this screen.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUtil;

/*显示手机号*/
public class j02showphone extends Up2SkyBaseActivity {

    private Up2SkyData userData;
    private Boolean isInit = false;

    /**
     * Starts a new user center and finishes this screen, so leaving rebuilds the screen that was
     * closed on the way here.
     */
    private void doReturn() {
        Intent intent = new Intent(j02showphone.this, j01usercenter.class);
        startActivityForResult(intent, 0);
        j02showphone.this.finish();
    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(j02showphone.this, "layout", "j02showphone");
    }

    @Override
    public void initView() {
        isInit = true;
        TextView txtPhone = (TextView) findViewById(MResource.getIdByName(j02showphone.this, "id", "txt_phone_numer"));
        String phone_no = userData.getPhone_no();
        // With no stored number, the text keeps whatever the layout sets.
        if (!phone_no.isEmpty()) {
            txtPhone.setText(Up2SkyUtil.getPhoneString(phone_no));
        }
        ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(j02showphone.this, "id", "btn_return"));
        if (btn_return != null) {
            btn_return.setOnTouchListener(j02showphone.this);
            btn_return.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    doReturn();
                }
            });
        }
        ImageButton btn_help = (ImageButton) findViewById(MResource.getIdByName(j02showphone.this, "id", "btn_help"));
        if (btn_help != null) {
            btn_help.setOnTouchListener(j02showphone.this);
            btn_help.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(j02showphone.this, P22Help.class);
                    startActivityForResult(intent, 0);
                }
            });
        }
        ImageButton btn_change_phone = (ImageButton) findViewById(MResource.getIdByName(j02showphone.this, "id", "btn_change_phone"));
        if (btn_change_phone != null) {
            btn_change_phone.setOnTouchListener(j02showphone.this);
            btn_change_phone.setOnClickListener(new OnSdkMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(j02showphone.this, j03changephone.class);
                    startActivityForResult(intent, 0);
                    // This screen is finished, so the change flow does not come back to it.
                    j02showphone.this.finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first setup, each resume sets the text again from userData, so the shown
        // number follows changes made on later screens.
        if (isInit) {
            initView();
        }
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        // Takes the same path as the return button.
        doReturn();
    }

    @Override
    public void initData() {
        // initView reads the phone number from userData, so this must run before it.
        userData = Up2SkySDK.getUserData();
    }
}
