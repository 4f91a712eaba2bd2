/*
 * Drives the SDK's user center screens under Robolectric and checks what each tap leads to: the
 * next activity started, the toast shown, the dialog raised and the form posted to the mock
 * server. Each test first seeds the shared user data from Up2SkySDK, then opens the center,
 * because the screens read that data as they appear. The phone-change test walks j01 through j05
 * in order, and each screen is reached only after the server answers the one before with err_code
 * "0". Replies are queued on the mock server before the tap that sends the request, and recorded
 * requests are taken back in arrival order.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUtil;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserCenterTest extends SdkTestBase {

    /**
     * Name and phone must be set before showUserCenter, since the tests read the center's text as
     * soon as it opens.
     */
    private j01usercenter openUserCenter(String userName, String phone) {
        Up2SkySDK.getUserData().setUser_name(userName);
        Up2SkySDK.getUserData().setPhone_no(phone);
        Up2SkySDK.showUserCenter();
        return openNext(j01usercenter.class);
    }

    @Test
    public void userCenterShowsTheAccountAndLeadsToAgreementAndAccountSwitch() {
        j01usercenter center = openUserCenter("u100", "13812345678");
        // The field shows the user name after the prefix, not the phone number, despite the view's
        // id.
        assertEquals("账号ID:u100", text(center, "txt_phone_numer"));

        click(center, "img_j01_protocol");
        Intent agreement = nextStarted();
        assertEquals(P16SerAgree.class.getName(), agreement.getComponent().getClassName());
        assertEquals("1", agreement.getStringExtra("fromusercenter"));
        // Opening the agreement from the center leaves the privacy-agreed flag false.
        assertFalse(Up2SkySDK.getUserData().getIsPriAgree());

        // Auto-login is switched on first so the assert below proves that tapping switch clears
        // it.
        Up2SkySDK.getUserGameInfo().setAutoLogin(true);
        click(center, "img_j01_switch");
        assertEquals(P13LoginSelect.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(Up2SkySDK.getUserGameInfo().isAutoLogin());
        assertTrue(center.isFinishing());
    }

    @Test
    public void changePhoneWithoutABoundPhoneAsksToBindOne() {
        // Empty name and phone stand for an account with no bound phone.
        j01usercenter center = openUserCenter("", "");
        click(center, "txt_change_phone");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the dialog appears at first; nothing starts until its positive button is pressed.
        assertNull(nextStarted());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close before looking for the started activity.
        idleUntil(() -> !dialog.isShowing());
        assertEquals(P12OldBindPhone.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePhoneChecksTheOldPhoneThenRewritesTheSavedAccount() throws Exception {
        Up2SkyData user = Up2SkySDK.getUserData();
        // These four values, with the new number, make up the saved record checked at the end.
        user.setOldUserId("77");
        user.setPassword("pw1234");
        user.setLogin_model("1");
        user.setLast_login_token("tok");
        j01usercenter center = openUserCenter("13812345678", "13812345678");
        click(center, "txt_change_phone");
        j02showphone show = openNext(j02showphone.class);
        // Keeps the first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", text(show, "txt_phone_numer"));
        click(show, "btn_change_phone");
        j03changephone check = openNext(j03changephone.class);

        type(check, "txt_verifyCode", "12345");
        click(check, "btn_change_phone");
        assertEquals("验证码格式不正确", toast());
        // A five-digit code is turned down on the device, so no request reaches the server.
        assertEquals(0, server.getRequestCount());

        // Two answers are queued in order: the first tap gets the error, the retry gets success.
        reply("{\"err_code\":\"1\",\"err_desc\":\"验证码错误\"}");
        reply("{\"err_code\":\"0\",\"err_desc\":\"\"}");
        type(check, "txt_verifyCode", "123456");
        clickAgain(check, "btn_change_phone");
        idleAfterRequests(1);
        assertEquals("验证码错误", toast());
        // On a non-zero err_code the screen stays put and toasts err_desc.
        assertNull(nextStarted());
        clickAgain(check, "btn_change_phone");
        idleAfterRequests(2);
        // The first recorded request is the failed attempt and is dropped; the second is the one
        // that passed.
        request();
        RecordedRequest checkPhone = request();
        assertEquals("/sdk/sdkv3/checkPhone.do", checkPhone.getPath());
        Map<String, String> form = form(checkPhone);
        assertEquals("13812345678", form.get("phone_no"));
        assertEquals("123456", form.get("verifycode"));
        j04changephonenew change = openNext(j04changephonenew.class);

        type(change, "editTxt_phone_number", "1390000111");
        click(change, "btn_verifyCode");
        assertEquals("手机号格式不对", toast());
        // A ten-digit number is turned down locally, so the count stays at the two checkPhone
        // calls.
        assertEquals(2, server.getRequestCount());
        reply("{\"err_code\":\"3201\",\"err_desc\":\"稍后再试\"}");
        type(change, "editTxt_phone_number", "13900001111");
        clickAgain(change, "btn_verifyCode");
        RecordedRequest code = request();
        assertEquals("/sdk/sdkv2/getverifycode.do", code.getPath());
        assertEquals("13900001111", form(code).get("phone_no"));

        type(change, "editTxt_verifyCode", "65432");
        click(change, "btn_change_phone");
        assertEquals("验证码格式不正确", toast());
        reply("{\"err_code\":\"2\",\"err_desc\":\"新验证码错误\"}");
        reply("{\"err_code\":\"0\",\"err_desc\":\"\"}");
        type(change, "editTxt_verifyCode", "654321");
        clickAgain(change, "btn_change_phone");
        idleAfterRequests(4);
        assertEquals("新验证码错误", toast());
        assertNull(nextStarted());
        // The failed change leaves no saved account on file.
        assertEquals("", Up2SkyUtil.doLoadUserDataFromFile(game));
        clickAgain(change, "btn_change_phone");
        idleAfterRequests(5);
        // Five requests so far: two checkPhone, one getverifycode, two changePhone; the failed
        // changePhone is dropped.
        request();
        RecordedRequest changePhone = request();
        assertEquals("/sdk/sdkv3/changePhone.do", changePhone.getPath());
        form = form(changePhone);
        assertEquals("77", form.get("uid"));
        assertEquals("13812345678", form.get("phone_no"));
        assertEquals("13900001111", form.get("phone_no_new"));
        // The code from the old-phone check, 123456, is sent again with the new code.
        assertEquals("123456", form.get("verifycode"));
        assertEquals("654321", form.get("verifycode_new"));

        JSONObject saved = new JSONObject(Up2SkyUtil.doLoadUserDataFromFile(game));
        // Keyed by the old user id 77: the new number fills the first and fourth fields, with
        // password pw1234, login model 1 and token tok between and after.
        assertEquals("13900001111#pw1234#1#13900001111#tok", saved.getString("77"));
        assertEquals("13900001111", user.getPhone_no());
        // The in-memory user switches both name and phone to the new number.
        assertEquals("13900001111", user.getUser_name());
        openNext(j05changephoneresult.class);
    }
}
