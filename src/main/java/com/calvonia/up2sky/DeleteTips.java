/*
 * Shows a notice for an account that is being deleted and offers two choices. One button goes to
 * P23CancelDeleteAccount to cancel the deletion, and the back key does the same. The other button
 * only closes this screen, so the caller carries on with login. Closing clears the pay-help flag
 * on the shared Up2SkyData.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

public class DeleteTips extends Up2SkyBaseActivity{
    private Up2SkyData userData;


    private void initButtonClickListener() {
        ImageButton btnGotoCancel = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_goto_cancel"));
        btnGotoCancel.setOnTouchListener(this);
        btnGotoCancel.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Cancelling the deletion goes to the screen that reads the stored apply and
                // delete times.
                doReturn();
            }
        });
        ImageButton btnContinue = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_continue_login"));
        btnContinue.setOnTouchListener(this);
        btnContinue.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only closes this screen, opening no other activity.
                finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "deletetips");
    }

    @Override
    public void initView() {

        Log.e("DeleteConfirm", "initview");
        initButtonClickListener();
    }

    @Override
    public void doOnDestroy() {
        userData.setIsPayHelp(false);
    }


    @Override
    public void doOnKeyDown() {
        doReturn();
    }

    private void doReturn() {
        Intent intent = new Intent(DeleteTips.this, P23CancelDeleteAccount.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        // Fetches the shared user data object that doOnDestroy later updates.
        userData = Up2SkySDK.getUserData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
