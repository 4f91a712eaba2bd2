/*
 * Shows one of two web pages in a WebView and sends the return button and the back key through the
 * same exit path. initData sets fromUserCenter from the intent extra, and doReturn reads it to
 * decide whether P04CheckByPhone is started before the screen closes. The page is chosen once,
 * when the view is built, from the SDK user data.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.calvonia.utils.MResource;

/**
 * Shows the user agreement or, when userData.getIsPriAgree() is set, the privacy policy.
 * Opened from the user center (extra "fromusercenter" = "1") it only closes; otherwise it goes
 * back to P04CheckByPhone.
 */
public class P16SerAgree extends Up2SkyBaseActivity {

    private boolean fromUserCenter;

    @Override
    public int initLayout() {
        // The layout and view ids are looked up by name through MResource rather than through R
        // constants.
        return MResource.getIdByName(this, "layout", "p16seragree");
    }

    @Override
    public void initData() {
        // Comparing from the literal is null-safe: a missing extra gives false, so the return path
        // goes back to P04CheckByPhone.
        fromUserCenter = "1".equals(getIntent().getStringExtra("fromusercenter"));
    }

    @Override
    public void initView() {
        WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id", "webView_p16"));
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Up2SkySDK.getUserData().getIsPriAgree() ? Up2SkySDK.mPrivacyUrl : Up2SkySDK.mUserUrl);

        ImageButton btnReturn = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_p16_return"));
        // The activity itself handles touches on the button, while clicks go through the
        // multi-click listener.
        btnReturn.setOnTouchListener(this);
        btnReturn.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doReturn();
            }
        });
    }

    private void doReturn() {
        // P04CheckByPhone is started before finish, so it replaces this screen; from the user
        // center the screen only closes, uncovering whatever opened it.
        if (!fromUserCenter) {
            Intent intent = new Intent(P16SerAgree.this, P04CheckByPhone.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void doOnKeyDown() {
        doReturn();
    }

    @Override
    public void doOnDestroy() {

    }
}
