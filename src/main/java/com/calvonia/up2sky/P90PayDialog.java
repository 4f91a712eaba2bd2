/*
 * Shows a payment confirmation with the amount, the goods name and the paying account, taken from
 * the pay data and user data that Up2SkySDK holds. The base class calls initData before initView,
 * so both objects are loaded before any view reads them. The help button marks the user data and
 * opens P22Help. Tapping the Alipay or WeChat image starts the matching RequestCenter request with
 * this activity and then closes the dialog, as do the return button and Back.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyPayData;

public class P90PayDialog extends Up2SkyBaseActivity {
    private Up2SkyPayData userPayData;
    private Up2SkyData userData;

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p90paydialog");
    }

    @Override
    public void initData() {
        // Both objects are read in initView without null checks, so Up2SkySDK must have them set
        // before this dialog opens.
        userPayData = Up2SkySDK.getUserPayData();
        userData = Up2SkySDK.getUserData();
    }

    @Override
    public void initView() {
        ImageButton imb_return = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p90_return"));
        imb_return.setOnTouchListener(this);
        imb_return.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        ImageButton imb_help = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p90_help"));
        imb_help.setOnTouchListener(this);
        imb_help.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The flag is set on the shared user data before P22Help opens; this class has no
                // onActivityResult, so request code 0 gets no handling here.
                userData.setIsPayHelp(true);
                Intent intent = new Intent(P90PayDialog.this, P22Help.class);
                startActivityForResult(intent, 0);
            }
        });

        TextView txtPayCnt = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p90_payCnt"));
        // total_fee is a numeric string divided by 100 for display: "1990" becomes 19.9f and shows
        // as "19.9元", while "100" shows as "1.0元". A non-numeric value makes parseFloat throw.
        txtPayCnt.setText(Float.parseFloat(userPayData.getTotal_fee()) / 100 + "元");
        TextView txtGoodsName = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p90_goodsName"));
        txtGoodsName.setText(userPayData.getGoodsName());
        TextView txtPayAccount = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p90_payAccount"));
        // The phone number is shown when present, and the user name only when it is empty;
        // getPhone_no must not return null.
        if (userData.getPhone_no().isEmpty()) {
            txtPayAccount.setText(userData.getUser_name());
        } else {
            txtPayAccount.setText(userData.getPhone_no());
        }


        TextView txtRealPay = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p90_realPayCnt"));
        // The actual payment shows the same figure as the total, with nothing subtracted.
        txtRealPay.setText(Float.parseFloat(userPayData.getTotal_fee()) / 100 + "元");

        ImageView imgAliPay = (ImageView) findViewById(MResource.getIdByName(this, "id", "img_p90_aliPay"));
        // The pay images get no touch listener, so unlike the buttons above they have no press
        // animation.
        imgAliPay.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is finished right after the request is started, with this activity
                // passed in.
                RequestCenter.p90AliPayRequest(P90PayDialog.this);
                finish();
            }
        });

        ImageView imgWeixin = (ImageView) findViewById(MResource.getIdByName(this, "id", "img_p90_wx"));
        imgWeixin.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                RequestCenter.p90WXPayRequest(P90PayDialog.this);
                finish();
            }
        });
    }

    @Override
    public void doOnKeyDown() {
        // Back closes the dialog without starting any payment request.
        finish();
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
