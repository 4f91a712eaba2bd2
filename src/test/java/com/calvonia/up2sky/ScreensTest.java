/*
 * Exercises P22Help, P16SerAgree, P26ShowDetailPermission and P27ApplyPermission by clicking
 * through them as a player would. Help shows the QQ number from the init reply's ext_info, and its
 * message depends on whether login or pay opened it. The agreement screen restarts P04CheckByPhone
 * when it was opened from there, and only closes when opened from j01usercenter. The permission
 * tests answer each system prompt with answerPermission, then follow what the screen does next.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 22 (help), 23 (agreement screen), 25 (permission screens). */
public class ScreensTest extends SdkTestBase {

    /**
     * Reads the URL the agreement's WebView last loaded, which tells which agreement is shown.
     */
    private static String shownUrl(P16SerAgree agree) {
        return shadowOf((WebView) agree.findViewById(id(agree, "webView_p16"))).getLastLoadedUrl();
    }

    @Test
    public void helpShowsTheServersQqAndTheLoginOrPayMessage() {
        // The init reply carries qq 800012345 inside ext_info, a JSON string escaped within the
        // JSON.
        reply("{\"err_code\":\"0\",\"realname_flag\":\"0\",\"ext_info\":\"{\\\"app_id\\\":1,\\\"qq\\\":\\\"800012345\\\",\\\"qq_url\\\":\\\"u\\\"}\"}");
        click(game, "button");
        idleAfterRequests(1);
        click(openNext(P04CheckByPhone.class), "btn_p04_help");
        P22Help help = openNext(P22Help.class);
        assertEquals("800012345", text(help, "txt_p22_qqNo"));
        // Opened from the phone login screen, help shows the login message. Opened from the pay
        // dialog below, it shows the pay message.
        assertEquals("如果遇到登录问题", text(help, "text_p22_resultmsg"));

        click(game, "button2");
        click(openNext(P90PayDialog.class), "btn_p90_help");
        help = openNext(P22Help.class);
        assertEquals("800012345", text(help, "txt_p22_qqNo"));
        assertEquals("如果遇到充值问题", text(help, "text_p22_resultmsg"));
    }

    @Test
    public void agreementFromThePhoneLoginReturnsThereAndFromTheUserCenterJustCloses() {
        P04CheckByPhone phone = open(P04CheckByPhone.class);
        click(phone, "txt_p04_xieyi");
        P16SerAgree agree = openNext(P16SerAgree.class);
        assertEquals(Up2SkySDK.mUserUrl, shownUrl(agree));
        // Returning from an agreement opened by the phone login starts P04CheckByPhone again, as
        // the next openNext shows.
        click(agree, "btn_p16_return");
        assertTrue(agree.isFinishing());
        click(openNext(P04CheckByPhone.class), "txt_p04_xieyi1");
        agree = openNext(P16SerAgree.class);
        assertEquals(Up2SkySDK.mPrivacyUrl, shownUrl(agree));

        j01usercenter center = open(j01usercenter.class);
        click(center, "img_j01_protocol");
        agree = openNext(P16SerAgree.class);
        assertEquals(Up2SkySDK.mUserUrl, shownUrl(agree));
        click(agree, "btn_p16_return");
        assertTrue(agree.isFinishing());
        // From the user center, return only closes the agreement: no screen is started and the
        // center stays open.
        assertNull(nextStarted());
        assertFalse(center.isFinishing());
    }

    @Test
    public void detailPermissionScreenAsksEachPermissionInTurnThenCloses() {
        // Both permissions start out denied, so the screen asks for each in turn. Answering the
        // first, even with a denial, moves on to the second, and the screen closes after the last.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        P26ShowDetailPermission screen = open(P26ShowDetailPermission.class);
        assertEquals("需要申请设备信息权限：", text(screen, "txt_p26_title"));
        assertEquals(Manifest.permission.READ_PHONE_STATE, answerPermission(screen, PackageManager.PERMISSION_DENIED));
        assertEquals("需要申请储存权限：", text(screen, "txt_p26_title"));
        assertFalse(screen.isFinishing());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answerPermission(screen, PackageManager.PERMISSION_GRANTED));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void applyPermissionScreenAsksPhoneStateThenTriesOneTapLogin() throws Exception {
        java.util.List<String> calls = loginCalls();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The one-tap request is asserted below to carry "token-" followed by this line number as
        // jiguang_token.
        shadowOf(phone).setLine1Number("13812345678");
        P27ApplyPermission screen = open(P27ApplyPermission.class);
        assertEquals("需要申请设备信息权限", text(screen, "txt_p26_title"));
        // 3301 from the one-tap request reaches the login callback as error 3301, and the screen
        // closes.
        reply("{\"err_code\":\"3301\"}");
        assertEquals(Manifest.permission.READ_PHONE_STATE, answerPermission(screen, PackageManager.PERMISSION_GRANTED));
        idleUntil(() -> server.getRequestCount() > 0);
        RecordedRequest oneTap = request();
        assertEquals("/sdk/sdkv2/p16checkbyjiguangphone.do", oneTap.getPath());
        assertEquals("token-13812345678", form(oneTap).get("jiguang_token"));
        assertTrue(screen.isFinishing());
        idleUntil(() -> !calls.isEmpty());
        assertEquals(java.util.List.of("error 3301"), calls);

        // With no line number and a denied permission, the screen opens P04CheckByPhone instead
        // and closes.
        shadowOf(phone).setLine1Number(null);
        screen = open(P27ApplyPermission.class);
        answerPermission(screen, PackageManager.PERMISSION_DENIED);
        openNext(P04CheckByPhone.class);
        assertTrue(screen.isFinishing());

        // An interrupted request answers with empty arrays: login is still tried.
        screen = open(P27ApplyPermission.class);
        screen.onRequestPermissionsResult(P27ApplyPermission.REQUEST_CODE_ASK_PERMISSIONS, new String[0], new int[0]);
        openNext(P04CheckByPhone.class);
        assertTrue(screen.isFinishing());
    }
}
