/*
 * Tests password login on P02Login: the phone tab posts phone_no and password, the account tab
 * posts user_name. A success, 3000 or 3300 with uid and token, reports "success uid code" and
 * saves the account. Each success also sends a follow-up request, answered here with NO_DELETION.
 * Saved accounts build up: account_id joins the uids with "#", oldUserId is the latest, and each
 * uid maps to ext_info plus "#" and the token.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;

import com.calvonia.utils.Up2SkyUtil;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

/** Job 7: password login on P02Login, phone tab and account tab. */
public class LoginPasswordTest extends SdkTestBase {
    /**
     * Reply for the request each successful login sends after the login itself.
     */
    private static final String NO_DELETION = "{\"err_code\":\"0\",\"ext_info\":\"\"}";

    /**
     * Opens a fresh P02Login each time, so no field value carries over from an earlier attempt.
     */
    private static void phoneLogin(String phone, String password) {
        P02Login p02 = open(P02Login.class);
        type(p02, "editTxt_p02_phoneno", phone);
        type(p02, "editTxt_p02_phone_password", password);
        click(p02, "btn_p02_phone_login");
    }

    @Test
    public void bothTabsLogInAndSaveTheAccount() throws Exception {
        List<String> calls = loginCalls();
        reply("{\"err_code\":\"3000\",\"uid\":3003,\"token\":\"t1\",\"ext_info\":\"u1#p1#1#13812345678\"}");
        reply(NO_DELETION);
        phoneLogin("13812345678", "abc123");
        RecordedRequest byPhone = request();
        assertEquals("/sdk/sdkv2/p05checkbyphonepwd.do", byPhone.getPath());
        Map<String, String> form = form(byPhone);
        assertEquals("13812345678", form.get("phone_no"));
        assertEquals("abc123", form.get("password"));
        idleAfterRequests(2);
        // Takes the follow-up request off the queue, so the next request() returns the account-tab
        // login.
        request();

        P02Login p02 = open(P02Login.class);
        click(p02, "tab_p02_account_login");
        type(p02, "editTxt_p02_account", "player1");
        type(p02, "editTxt_p02_account_password", "abc123");
        reply("{\"err_code\":\"3300\",\"uid\":3004,\"token\":\"t2\",\"ext_info\":\"player1#p#0\"}");
        reply(NO_DELETION);
        click(p02, "btn_p02_account_login");
        RecordedRequest byAccount = request();
        assertEquals("/sdk/sdkv2/p02checklogin.do", byAccount.getPath());
        assertEquals("player1", form(byAccount).get("user_name"));
        idleAfterRequests(4);

        assertEquals(List.of("success 3003 3000", "success 3004 3300"), calls);
        JSONObject saved = new JSONObject(Up2SkyUtil.doLoadUserDataFromFile(game));
        assertEquals("3003#3004", saved.getString("account_id"));
        assertEquals("3004", saved.getString("oldUserId"));
        assertEquals("u1#p1#1#13812345678#t1", saved.getString("3003"));
        // "player1#p#0" has three fields, so an empty fourth field leaves "##" before the token.
        assertEquals("player1#p#0##t2", saved.getString("3004"));
    }

    @Test
    public void inputRulesAndFailures() throws Exception {
        List<String> calls = loginCalls();
        phoneLogin("13812345678", "abc12");
        // Five characters fail the 6-18 length rule; Chinese characters fail even at a valid
        // length; a 10-digit phone gets the account toast. None reaches the server.
        assertEquals("请输入正确的密码,长度为6-18位字符，不包含中文", toast());
        phoneLogin("13812345678", "密码abc123");
        assertEquals("请输入正确的密码,长度为6-18位字符，不包含中文", toast());
        phoneLogin("1381234567", "abc123");
        assertEquals("请输入正确的账号,长度为6-11位字符，不包含中文", toast());
        assertEquals(0, server.getRequestCount());

        reply("{\"err_code\":\"3300\",\"uid\":3003}");
        phoneLogin("13812345678", "abc123");
        idleAfterRequests(1);
        reply("{\"err_code\":\"3001\",\"err_desc\":\"wrong password\"}");
        phoneLogin("13812345678", "abc123");
        idleAfterRequests(2);
        assertEquals("wrong password", toast());
        // A non-numeric uid "x" and a reply with no ext_info both report 2000; failures send no
        // follow-up, so each attempt adds one request.
        reply("{\"err_code\":\"3000\",\"uid\":\"x\",\"token\":\"t\"}");
        phoneLogin("13812345678", "abc123");
        idleAfterRequests(3);
        reply("{\"err_code\":\"3000\",\"uid\":42,\"token\":\"t\"}");
        phoneLogin("13812345678", "abc123");
        idleAfterRequests(4);
        // With the server shut down the connection fails, which is reported as 404.
        server.shutdown();
        phoneLogin("13812345678", "abc123");
        idleUntil(() -> calls.size() == 5);
        assertEquals(List.of("error 2001", "error 3001", "error 2000", "error 2000", "error 404"), calls);
    }
}
