/*
 * Shows a consent screen that lists the permissions and device data the game asks for, with two
 * tappable titles in the text that open the user agreement or privacy policy URL from Up2SkySDK in
 * an outside viewer. Agreeing reports true to the SDK's static permission callback, records the
 * protocol click through the shared info service, and closes the screen. Refusing reports false
 * and closes without recording anything. All wiring happens in initView, which the base class
 * calls from onCreate after the layout is set.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkySharedInfoService;

public class P24ApplyForPermission extends Up2SkyBaseActivity {

    private Up2SkySharedInfoService shareInfoService;

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p24applyforpermission");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Only the agree handler uses this service.
        shareInfoService=Up2SkySharedInfoService.getInstance(this);

        TextView txt_desc = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_24_desc"));
        String strDesc = "欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，仔细阅读并同意《用户协议》和《隐私政策》。\n" +
                "为了提供完整的游戏体验，我们会向您申请必要的权限和信息。\n" +
                "您可选择同意或拒绝权限申请，如果拒绝，您将无法享受更好的游戏体验，申请获取的权用、信息及目的包括：\n" +
                "存储权限：目的为实现账号、图片的缓存和使用，图片保存与分享\n" +
                "电话权限：目的为验证用户身份、实现手机号码登录功能\n" +
                "设备信息：读取Android-id、硬件序列号、IMEI、手机号、OAID、MAC地址信息目的为保护账号安全";
        SpannableString sp = new SpannableString(strDesc);
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showAgreement(1);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showAgreement(2);
            }
        };

        // The span ranges come from searching strDesc, so each bracketed title must stay in the
        // text exactly as written, or indexOf gives -1 and the range is invalid; each title is 6
        // characters, so end is start + 6.
        int start = strDesc.indexOf("《用户协议》");
        int end = strDesc.indexOf("《用户协议》") + "《用户协议》".length();
        int start2 = strDesc.indexOf("《隐私政策》");
        int end2 = strDesc.indexOf("《隐私政策》") + "《隐私政策》".length();
        sp.setSpan(userAgreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(privacyPolicySpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the spans are drawn but taps never reach their onClick.
        txt_desc.setMovementMethod(LinkMovementMethod.getInstance());

        txt_desc.setText(sp);

        TextView txt_agree = (TextView) findViewById(MResource.getIdByName(this, "id", "btn_p24_ty"));
        // The base class touch listener plays the press and release scale animation and returns
        // false, so the click listener below still fires.
        txt_agree.setOnTouchListener(this);
        txt_agree.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The callback is a static field read with no null check, so it must be set before
                // this screen opens.
                Up2SkySDK.mUp2SkyPermissionCallBack.onSuccess(true);
                shareInfoService.SetClickProtocol();
                finish();
            }

        });

        TextView txt_nagative = (TextView) findViewById(MResource.getIdByName(this, "id", "btn_p24_bty"));
        txt_nagative.setOnTouchListener(this);
        txt_nagative.setOnClickListener(new OnSdkMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Up2SkySDK.mUp2SkyPermissionCallBack.onSuccess(false);
                finish();
            }
        });
    }

    @Override
    public void doOnKeyDown() {

    }

    @Override
    public void doOnDestroy() {

    }

    void showAgreement(int type) {
        // Type 1 picks the user agreement; any other value picks the privacy policy.
        String url = type == 1 ? Up2SkySDK.mUserUrl : Up2SkySDK.mPrivacyUrl;
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        web.setAction(Intent.ACTION_VIEW);
        startActivity(web);
    }
}
