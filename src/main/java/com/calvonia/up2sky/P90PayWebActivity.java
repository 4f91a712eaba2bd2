/*
 * Opens the payment page URL passed in the "cpPayUrl" intent extra in a WebView with JavaScript,
 * zoom and wide viewport turned on. Links that start with the weixin, alipays, mailto, tel or
 * https schemes are handed to an outside activity and the screen closes. Any other link loads
 * inside the same WebView. JavaScript alert and confirm dialogs become long toasts and are
 * answered at once.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calvonia.utils.MResource;

public class P90PayWebActivity extends Up2SkyBaseActivity {

    private WebView webView;
    private String url;

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p90payweb");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The URL is read here and loaded at the end of doInitView.
        url = getIntent().getStringExtra("cpPayUrl");
        doInitView();
    }

    /**
     * The base class consumes the first Back press and calls this empty hook, so Back neither goes
     * back in page history nor closes this screen.
     */
    @Override
    public void doOnKeyDown() {

    }

    @Override
    public void doOnDestroy() {

    }

    private void doInitView() {
        webView = (WebView) findViewById(MResource.getIdByName(this, "id", "webView_p90_pay"));
        webView.getSettings().setJavaScriptEnabled(true);//可用JS
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
        webView.getSettings().setUseWideViewPort(true); // 支持viewport
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        //覆写shouldOverrideUrlLoading实现内部显示网页
        webView.setWebViewClient(new WebViewClient() {
            // 覆盖shouldOverrideUrlLoading 方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the load to the WebView itself.
                if (url == null) return false;

                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("https://")//https
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    e.printStackTrace();
                    return false;
                }
                //其他url在WebView内加载
                view.loadUrl(url);
                // Returning true tells the WebView the load has been handled here by the loadUrl
                // call above.
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Toast.makeText(P90PayWebActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // Confirming releases the page script, which waits on the alert until the result
                // is given.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Toast.makeText(P90PayWebActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // The page's confirm call always gets a positive answer, whatever the message.
                result.confirm();
                return true;
            }

        });
        webView.loadUrl(url);
    }
}
