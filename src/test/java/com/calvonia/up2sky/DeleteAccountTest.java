/*
 * Checks the account-deletion screens against scripted replies. showCancelAccount first queries
 * for a pending deletion: a reply with times opens DeleteTips, and anything else, including an
 * error or no server at all, opens the P22DeleteAccount form. The form checks the phone, the code
 * and the identity fields on the device before DeleteConfirm counts down and sends the
 * application. P23CancelDeleteAccount shows the stored times and withdraws the application.
 * Request counts are totals for the test, and request() takes the recorded requests in order.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.calvonia.utils.Up2SkyData;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeleteAccountTest extends SdkTestBase {

    private static boolean visible(Activity screen, String id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return screen.findViewById(id(screen, id)).getVisibility() == View.VISIBLE;
    }

    @Test
    public void deleteAccountChecksTheFormThenConfirmsAfterTheCountdown() throws Exception {
        // An empty ext_info means no deletion is pending, so the form opens.
        reply("{\"err_code\":\"0\",\"ext_info\":\"\"}");
        Up2SkySDK.showCancelAccount();
        idleAfterRequests(1);
        assertEquals("/sdk/sdkv3/p24querydeleteaccount.do", request().getPath());
        Intent started = nextStarted();
        assertTrue(started.getBooleanExtra("isReturnFinish", false));
        assertEquals(P22DeleteAccount.class.getName(), started.getComponent().getClassName());
        // The form is built from the started intent so that it receives the isReturnFinish extra.
        P22DeleteAccount form = Robolectric.buildActivity(P22DeleteAccount.class, started).setup().get();

        type(form, "editTxt_p22_userName", "1381234567");
        click(form, "btn_p22_getverifycode");
        assertEquals("手机号格式不对", toast());
        click(form, "btn_p22_apply");
        assertEquals("手机号格式不对", toast());
        // Spaces around and inside the number are accepted; the request later carries
        // "13812345678".
        type(form, "editTxt_p22_userName", " 138 1234 5678 ");
        type(form, "editTxt_p22_verifyCode", "12345");
        clickAgain(form, "btn_p22_apply");
        assertEquals("验证码格式不正确", toast());
        type(form, "editTxt_p22_verifyCode", "123456");
        clickAgain(form, "btn_p22_apply");
        assertEquals("身份信息不可以为空", toast());
        type(form, "editTxt_p22_zsxm", "张三");
        clickAgain(form, "btn_p22_apply");
        assertEquals("身份信息不可以为空", toast());
        // Only the opening query has been sent; every refusal stayed on the device.
        assertEquals(1, server.getRequestCount());
        assertNull(nextStarted());

        type(form, "editTxt_p22_sfzh", "110101199001011234");
        clickAgain(form, "btn_p22_apply");
        DeleteConfirm confirm = openNext(DeleteConfirm.class);

        // The confirm button stays hidden for 15 s, counting down, then shows.
        idleUntil(() -> !visible(confirm, "text_confirm_ok"));
        // "1?\d" accepts any count from 0 to 19, so the exact second at check time does not
        // matter.
        assertTrue(text(confirm, "text_confirm_time").matches("请确认上述信息\\(1?\\d秒\\)"));
        // Idles in rounds for up to 20 real seconds, longer than the 15-second countdown.
        long end = System.currentTimeMillis() + 20000;
        while (!visible(confirm, "text_confirm_ok") && System.currentTimeMillis() < end) {
            idleUntil(() -> visible(confirm, "text_confirm_ok"));
        }
        assertTrue(visible(confirm, "text_confirm_ok"));
        assertEquals("确认", text(confirm, "text_confirm_time"));

        click(confirm, "text_confirm_ok");
        // The agreement box is unchecked, so the screen toasts and sends nothing.
        assertEquals("请先阅读并同意《风之力账号注销须知》", toast());
        assertEquals(1, server.getRequestCount());

        ((CheckBox) confirm.findViewById(id(confirm, "checkBox"))).setChecked(true);
        // 5002 shows err_desc and keeps the confirm screen open.
        reply("{\"err_code\":\"5002\",\"err_desc\":\"信息不符\"}");
        clickAgain(confirm, "text_confirm_ok");
        idleAfterRequests(2);
        assertEquals("信息不符", toast());
        RecordedRequest apply = request();
        assertEquals("/sdk/sdkv3/p22deleteaccountapply.do", apply.getPath());
        Map<String, String> params = form(apply);
        assertEquals("13812345678", params.get("phone_no"));
        assertEquals("123456", params.get("verifycode"));
        assertEquals("张三", params.get("realname"));
        assertEquals("110101199001011234", params.get("idno"));
        assertNull(nextStarted());

        // 5001 accepts the application; the screen then queries again, and the second reply, which
        // has times, opens P23CancelDeleteAccount.
        reply("{\"err_code\":\"5001\"}");
        reply("{\"err_code\":\"0\",\"ext_info\":\"{\\\"createtime\\\":\\\"1000\\\",\\\"deletetime\\\":\\\"2000\\\"}\"}");
        clickAgain(confirm, "text_confirm_ok");
        // Four requests: the opening query, the refused apply, the accepted apply and the new
        // query; the next request() skips the accepted apply.
        idleAfterRequests(4);
        request();
        assertEquals("/sdk/sdkv3/p24querydeleteaccount.do", request().getPath());
        openNext(P23CancelDeleteAccount.class);
        // createtime is stored as applytime.
        assertEquals("1000", Up2SkySDK.getUserData().getApplytime());
        assertEquals("2000", Up2SkySDK.getUserData().getDeletetime());
    }

    @Test
    public void deletionQueryErrorsStillOpenTheFormAndAPendingDeletionShowsTheNotice() throws Exception {
        // A reply with times means a deletion is pending, so DeleteTips opens instead of the form.
        reply("{\"err_code\":\"0\",\"ext_info\":\"{\\\"createtime\\\":\\\"1000\\\",\\\"deletetime\\\":\\\"2000\\\"}\"}");
        Up2SkySDK.showCancelAccount();
        idleAfterRequests(1);
        openNext(DeleteTips.class);
        assertNull(nextStarted());

        // Any other code toasts err_desc and still opens the form.
        reply("{\"err_code\":\"9\",\"err_desc\":\"查询失败\"}");
        Up2SkySDK.showCancelAccount();
        idleAfterRequests(2);
        assertEquals("查询失败", toast());
        assertEquals(P22DeleteAccount.class.getName(), nextStarted().getComponent().getClassName());

        // Even when the query cannot reach the server, the form opens.
        server.shutdown();
        Up2SkySDK.showCancelAccount();
        // With no request count to wait on, the test waits until some screen has been started.
        idleUntil(() -> org.robolectric.Shadows.shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        assertEquals(P22DeleteAccount.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginWithAPendingDeletionOpensTheNoticeAndItsCancelScreen() throws Exception {
        int[] success = {0};
        // The code is stored in an array because the anonymous class can only capture an
        // effectively final local.
        Up2SkySDK.usCallback = new com.calvonia.utils.Up2SkyCallBack() {
            public void onSuccess(com.calvonia.utils.Up2SkyUser user, int code) { success[0] = code; }
            public void onError(int code) { }
            public void onCancel() { }
        };
        // ext_info's fourth field is the phone, which the deletion query after the login sends.
        reply("{\"err_code\":\"3300\",\"uid\":5,\"token\":\"t\",\"ext_info\":\"u#p#1#13812345678\"}");
        reply("{\"err_code\":\"0\",\"ext_info\":\"{\\\"createtime\\\":\\\"1000\\\",\\\"deletetime\\\":\\\"86401000\\\"}\"}");
        P02Login login = open(P02Login.class);
        type(login, "editTxt_p02_phoneno", "13812345678");
        type(login, "editTxt_p02_phone_password", "abc123");
        click(login, "btn_p02_phone_login");
        idleAfterRequests(2);
        assertEquals(3300, success[0]);
        // Skips the login request so that the next one read is the query.
        request();
        RecordedRequest query = request();
        assertEquals("/sdk/sdkv3/p24querydeleteaccount.do", query.getPath());
        assertEquals("13812345678", form(query).get("phone_no"));
        DeleteTips tips = openNext(DeleteTips.class);

        click(tips, "btn_goto_cancel");
        P23CancelDeleteAccount cancel = openNext(P23CancelDeleteAccount.class);
        // The times are millisecond values formatted in the default time zone, so the expected
        // text is formatted the same way.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(format.format(new java.util.Date(1000)), text(cancel, "text_p23_apply_time"));
        assertEquals(format.format(new java.util.Date(86401000)), text(cancel, "text_p23_delete_time"));
        assertEquals("13812345678", text(cancel, "text_p23_apply_name"));
    }

    @Test
    public void cancelDeletionLeadsToLoginOnlyOn5003() throws Exception {
        Up2SkyData user = Up2SkySDK.getUserData();
        user.setPhone_no("13812345678");
        user.setApplytime("0");
        user.setDeletetime("0");
        P23CancelDeleteAccount cancel = open(P23CancelDeleteAccount.class);
        // 5004 toasts and keeps the screen; 5003 opens P13LoginSelect and closes the screen.
        reply("{\"err_code\":\"5004\",\"err_desc\":\"无注销申请\"}");
        reply("{\"err_code\":\"5003\"}");
        click(cancel, "btn_p23_cancel");
        idleAfterRequests(1);
        assertEquals("无注销申请", toast());
        assertNull(nextStarted());
        RecordedRequest request = request();
        assertEquals("/sdk/sdkv3/p23cancaldeleteaccountapply.do", request.getPath());
        assertEquals("13812345678", form(request).get("phone_no"));
        clickAgain(cancel, "btn_p23_cancel");
        idleAfterRequests(2);
        assertEquals(P13LoginSelect.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(cancel.isFinishing());

        // A network failure shows the network error toast and starts nothing.
        server.shutdown();
        P23CancelDeleteAccount again = open(P23CancelDeleteAccount.class);
        click(again, "btn_p23_cancel");
        idleUntil(() -> "网络异常".equals(toast()));
        assertEquals("网络异常", toast());
        assertNull(nextStarted());
    }
}
