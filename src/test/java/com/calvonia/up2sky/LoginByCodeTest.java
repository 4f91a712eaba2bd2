/*
 * Drives phone-code login across two screens. P04CheckByPhone posts the verify-code request and
 * opens P20CheckByCode on code 3200. P20CheckByCode posts the login once six digits are typed. A
 * success reported as 3300 with uid and token yields "success uid code" and saves the account
 * under its uid, with the token appended to ext_info. An unticked agreement box or a wrong phone
 * length stops the request before the server; refusals toast and stay on P04 or report an error
 * code.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvonia.utils.Up2SkyUtil;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

/** Job 5: phone-code login, P04CheckByPhone -> P20CheckByCode. */
public class LoginByCodeTest extends SdkTestBase {

    @Test
    public void codeRequestOpensTheCodeScreenAndSixDigitsLogIn() throws Exception {
        List<String> calls = loginCalls();
        P04CheckByPhone p04 = open(P04CheckByPhone.class);
        click(p04, "checkBox");
        type(p04, "editTxt_p04_phoneNo", "13812345678");
        reply("{\"err_code\":\"3200\"}");
        click(p04, "btn_p04_login");
        RecordedRequest codeRequest = request();
        assertEquals("/sdk/sdkv2/getverifycode.do", codeRequest.getPath());
        assertEquals("13812345678", form(codeRequest).get("phone_no"));
        idleAfterRequests(1);

        P20CheckByCode p20 = openNext(P20CheckByCode.class);
        // The phone is masked to its first three and last four digits: 13812345678 shows as
        // 138****5678.
        assertEquals("138****5678", text(p20, "txt_p20_phoneno"));
        reply("{\"err_code\":\"3300\",\"uid\":1001,\"token\":\"tk\",\"ext_info\":\"u#p#1#13812345678\"}");
        // The second reply answers the request a successful login makes after the login itself, so
        // three requests are awaited: code, login, follow-up.
        reply("{\"err_code\":\"0\",\"ext_info\":\"\"}");
        type(p20, "verify_code_view", "123456");
        RecordedRequest loginRequest = request();
        assertEquals("/sdk/sdkv2/p06checkbyphoneverifycode.do", loginRequest.getPath());
        Map<String, String> login = form(loginRequest);
        assertEquals("13812345678", login.get("phone_no"));
        assertEquals("123456", login.get("VerificationCode"));
        idleAfterRequests(3);
        p20.doOnDestroy();
        assertEquals(List.of("success 1001 3300"), calls);
        JSONObject saved = new JSONObject(Up2SkyUtil.doLoadUserDataFromFile(game));
        assertEquals("1001", saved.getString("oldUserId"));
        // Saved value is ext_info, "#", then the token: "u#p#1#13812345678" plus "#tk".
        assertEquals("u#p#1#13812345678#tk", saved.getString("1001"));
    }

    @Test
    public void inputRulesAndServerCodes() throws Exception {
        P04CheckByPhone p04 = open(P04CheckByPhone.class);
        type(p04, "editTxt_p04_phoneNo", "13812345678");
        click(p04, "btn_p04_login");
        // Without the agreement box ticked only a toast appears; a 10-digit number gets the format
        // toast; neither reaches the server.
        assertEquals("请先阅读并同意《用户服务协议》和《用户隐私协议》", toast());
        p04 = open(P04CheckByPhone.class);
        click(p04, "checkBox");
        type(p04, "editTxt_p04_phoneNo", "1381234567");
        click(p04, "btn_p04_login");
        assertEquals("手机号格式不对", toast());
        assertEquals(0, server.getRequestCount());

        // a code request refused by the server leaves the player on P04
        p04 = open(P04CheckByPhone.class);
        click(p04, "checkBox");
        type(p04, "editTxt_p04_phoneNo", "13812345678");
        reply("{\"err_code\":\"3201\",\"err_desc\":\"too often\"}");
        click(p04, "btn_p04_login");
        idleAfterRequests(1);
        assertEquals("too often", toast());
        // The refusal's err_desc is toasted and no screen opens.
        assertNull(nextStarted());

        List<String> calls = loginCalls();
        P20CheckByCode p20 = open(P20CheckByCode.class);
        // Five digits send nothing; only six-digit entries reach the server.
        type(p20, "verify_code_view", "12345");
        reply("{\"err_code\":\"3300\",\"uid\":1001}");
        // A 3300 reply with a uid but no token is reported as error 2001, not success.
        type(p20, "verify_code_view", "123456");
        idleAfterRequests(2);
        reply("{\"err_code\":\"3301\"}");
        // Clearing the field first means the next six digits count as a fresh code.
        type(p20, "verify_code_view", "");
        type(p20, "verify_code_view", "654321");
        idleAfterRequests(3);
        p20.doOnDestroy();
        assertEquals(3, server.getRequestCount());
        assertEquals(List.of("error 2001", "error 3301"), calls);
    }
}
