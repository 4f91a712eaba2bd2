/*
 * Drives the account screens against scripted server replies and checks the requests they send,
 * the toasts they show and the callbacks the game receives. Each test opens a screen, types into
 * views found by id, queues replies in the order the requests will be made, clicks, and then waits
 * until a total request count is reached before asserting. calls starts from loginCalls() and also
 * receives a "register uid" line from initCallBack. The saved accounts file is read back to check
 * the token. A successful login needs two replies: the login answer and one for the request that
 * follows it.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.calvonia.utils.Up2SkyUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 9 (register by phone), 10 (find password), 19 (bind phone), 26 (registration result). */
public class AccountFlowsTest extends SdkTestBase {
    /**
     * The first %s is err_code and the second adds extra fields. If this is saved through
     * doSaveUserDataToFile, ext_info splits into four fields, so the record for uid 42 is
     * "13812345678#13812345678###tok".
     */
    private static final String LOGIN_OK = "{\"err_code\":\"%s\",\"uid\":42,\"token\":\"tok\",\"ext_info\":\"13812345678#13812345678##\"%s}";
    private List<String> calls;

    @Before
    public void recordCallbacks() {
        calls = loginCalls();
        // initCallBack is replaced so that a register notice lands in the same list as the login
        // callbacks, in the order they happen.
        Up2SkySDK.initCallBack = uid -> calls.add("register " + uid);
    }

    private String savedToken() throws Exception {
        // The greedy ".*#" strips everything up to the last '#', so
        // "13812345678#13812345678###tok" leaves "tok".
        return new JSONObject(Up2SkyUtil.doLoadUserDataFromFile(game)).getString("42").replaceAll(".*#", "");
    }

    @Test
    public void registerByPhoneFromTheLoginScreen() throws Exception {
        P02Login login = open(P02Login.class);
        click(login, "btn_p02_register");
        P19RegisterByPhone reg = openNext(P19RegisterByPhone.class);
        type(reg, "editTxt_p19_userName", "13812345678");
        // The reply is queued before the click, because the click sends the request at once.
        reply("{\"err_code\":\"3200\"}");
        click(reg, "btn_p19_getverifycode");
        RecordedRequest code = request();
        assertEquals("/sdk/sdkv2/getverifycode.do", code.getPath());
        assertEquals("13812345678", form(code).get("phone_no"));
        // The count is a total for the test; the code request is the first one, and once it is
        // answered the 60-second resend tip appears.
        idleAfterRequests(1);
        assertEquals("60秒后重新获取", text(reg, "txt_p19_timeTip"));

        type(reg, "editTxt_p19_pwd", "abc123");
        type(reg, "editTxt_p19_repeat_pwd", "abc123");
        type(reg, "editTxt_p19_verifyCode", "123456");
        // The first reply answers the register request, and its register "1" field makes
        // initCallBack fire; the second answers the request that follows a successful login.
        reply(String.format(LOGIN_OK, "3300", ",\"register\":\"1\""));
        reply("{\"err_code\":\"1\"}");
        click(reg, "btn_p19_register");
        RecordedRequest register = request();
        assertEquals("/sdk/sdkv3/p20registerphoneverifycodepwd.do", register.getPath());
        Map<String, String> params = form(register);
        assertEquals("13812345678", params.get("user_name"));
        assertEquals("13812345678", params.get("phone_no"));
        assertEquals("abc123", params.get("password"));
        assertEquals("123456", params.get("verifycode"));
        // Three requests in all: the code request, the register request and its follow-up. The
        // register line arrives before the success line.
        idleAfterRequests(3);
        assertEquals(List.of("register 42", "success 42 3300"), calls);
        assertEquals("tok", savedToken());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerRefusesBadInputAndFailureCodes() throws Exception {
        P19RegisterByPhone reg = open(P19RegisterByPhone.class);
        // Ten digits, one short, so the code request is refused on the device with the format
        // toast.
        type(reg, "editTxt_p19_userName", "1381234567");
        click(reg, "btn_p19_getverifycode");
        assertEquals("手机号格式不对", toast());
        type(reg, "editTxt_p19_userName", "13812345678");
        type(reg, "editTxt_p19_pwd", "abc123");
        type(reg, "editTxt_p19_repeat_pwd", "abc124");
        click(reg, "btn_p19_register");
        assertEquals("两次密码不同！", toast());
        // Both refusals happen before anything is sent.
        assertEquals(0, server.getRequestCount());

        afterClickGuard();
        type(reg, "editTxt_p19_repeat_pwd", "abc123");
        // An error code with err_desc: the screen toasts err_desc, the game gets nothing and the
        // screen stays open.
        reply("{\"err_code\":\"3101\",\"err_desc\":\"验证码错误\"}");
        click(reg, "btn_p19_register");
        idleAfterRequests(1);
        assertEquals("验证码错误", toast());
        assertEquals(List.of(), calls);
        assertFalse(reg.isFinishing());

        afterClickGuard();
        reply(String.format(LOGIN_OK, "3100", ""));
        reply("{\"err_code\":\"1\"}");
        click(reg, "btn_p19_register");
        // Three requests so far: the refused 3101 attempt, this register request and its
        // follow-up.
        idleAfterRequests(3);
        assertEquals("no onRegister without register \"1\"", List.of("success 42 3100"), calls);

        // With registering turned off, the login screen's register button only toasts and starts
        // no screen.
        Up2SkySDK.setSupportRegister(false);
        P02Login login = open(P02Login.class);
        click(login, "btn_p02_register");
        assertEquals("当前渠道不支持注册", toast());
        assertNull(nextStarted());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        P02Login login = open(P02Login.class);
        click(login, "btn_p02_phone_findPwd");
        P10FindPwd find = openNext(P10FindPwd.class);
        type(find, "editTxt_p10_phoneNo", "13812345678");
        type(find, "editTxt_p10_verifyCode", "123456");
        type(find, "editTxt_p10_pwd", "new123");
        type(find, "editTxt_p10_repeatpwd", "new123");
        // 3202 marks the reset as done and moves on to P21FindPwdResult.
        reply("{\"err_code\":\"3202\"}");
        click(find, "btn_p10_findpwd");
        RecordedRequest reset = request();
        assertEquals("/sdk/sdkv3/p21resetphonepwd.do", reset.getPath());
        // Comparing the whole map as a string pins the order of the form fields as well as their
        // values.
        assertEquals("{phone_no=13812345678, newpassword=new123, verifycode=123456}", form(reset).toString());
        idleAfterRequests(1);
        P21FindPwdResult result = openNext(P21FindPwdResult.class);

        // The OK button logs in again by phone with the new password; with realname_flag "1" in
        // the reply, the flow still ends in a single success call.
        reply(String.format(LOGIN_OK, "3300", ",\"realname_flag\":\"1\""));
        reply("{\"err_code\":\"1\"}");
        click(result, "btn_p21_ok");
        RecordedRequest relogin = request();
        assertEquals("/sdk/sdkv2/p05checkbyphonepwd.do", relogin.getPath());
        assertEquals("new123", form(relogin).get("password"));
        // Three requests: the reset, the second login and its follow-up.
        idleAfterRequests(3);
        assertEquals(List.of("success 42 3300"), calls);
        assertEquals("tok", savedToken());
    }

    @Test
    public void findPasswordRulesAndErrors() throws Exception {
        // The account-login find-password button opens the same P10FindPwd as the phone button.
        click(open(P02Login.class), "btn_p02_account_findPwd");
        P10FindPwd find = openNext(P10FindPwd.class);
        type(find, "editTxt_p10_phoneNo", "13812345678");
        type(find, "editTxt_p10_verifyCode", "123456");
        type(find, "editTxt_p10_pwd", "new123");
        type(find, "editTxt_p10_repeatpwd", "new124");
        click(find, "btn_p10_findpwd");
        assertEquals("两次密码不同！", toast());
        assertEquals(0, server.getRequestCount());

        afterClickGuard();
        type(find, "editTxt_p10_repeatpwd", "new123");
        // Unlike registration, a reset error reaches the game as an error callback, and no result
        // screen opens.
        reply("{\"err_code\":\"3203\",\"err_desc\":\"验证码错误\"}");
        click(find, "btn_p10_findpwd");
        idleAfterRequests(1);
        assertEquals(List.of("error 3203"), calls);
        assertNull(nextStarted());

        calls.clear();
        P21FindPwdResult result = open(P21FindPwdResult.class);
        // A success code with only a uid, and no token or ext_info, sends no follow-up request;
        // the game receives error 2001 for it.
        reply("{\"err_code\":\"3300\",\"uid\":42}");
        click(result, "btn_p21_ok");
        idleAfterRequests(2);
        // With the server down, the second click still reaches the game, as error 404.
        server.shutdown();
        afterClickGuard();
        click(result, "btn_p21_ok");
        // calls was cleared above, so two entries mean both clicks have been answered.
        idleUntil(() -> calls.size() == 2);
        assertEquals(List.of("error 2001", "error 404"), calls);
    }

    @Test
    public void bindPhoneClosesOn3111AndReportsOtherCodes() throws Exception {
        Up2SkySDK.getUserData().setUser_name("player1");
        P12OldBindPhone bind = open(P12OldBindPhone.class);
        // The account field is filled from the user data when the screen opens.
        assertEquals("player1", text(bind, "editTxt_account"));
        type(bind, "editTxt_pwd", "abc123");
        type(bind, "editTxt_phoneNo", "13812345678");
        // No verify code has been typed, so the screen toasts and sends nothing.
        click(bind, "btn_bindphone");
        assertEquals("验证码错误", toast());
        assertEquals(0, server.getRequestCount());

        afterClickGuard();
        type(bind, "editTxt_verifyCode", "123456");
        // 3112 is passed to the game and the screen stays open; only 3111 closes it.
        reply("{\"err_code\":\"3112\"}");
        click(bind, "btn_bindphone");
        RecordedRequest first = request();
        assertEquals("/sdk/sdkv2/p11checkverifyforbindphone.do", first.getPath());
        Map<String, String> params = form(first);
        assertEquals("player1", params.get("user_name"));
        assertEquals("abc123", params.get("password"));
        assertEquals("13812345678", params.get("phone_no"));
        // On this screen the code is sent as VerificationCode, not as verifycode like on the other
        // screens.
        assertEquals("123456", params.get("VerificationCode"));
        assertFalse("no pay fields", params.containsKey("cp_trade_no"));
        idleAfterRequests(1);
        assertEquals(List.of("error 3112"), calls);
        assertFalse(bind.isFinishing());

        afterClickGuard();
        reply("{\"err_code\":\"3111\"}");
        click(bind, "btn_bindphone");
        idleAfterRequests(2);
        assertTrue(bind.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registrationResultShowsTheAccountAndLogsInWithAScreenshot() throws Exception {
        Up2SkySDK.getUserData().setUser_name("u13812345678");
        Up2SkySDK.getUserData().setPhone_no("13812345678");
        Up2SkySDK.getUserData().setPassword("abc123");
        // Storage is granted up front, so here no permission answer is needed, unlike in the next
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        P03LoginResult result = open(P03LoginResult.class);
        assertEquals("u13812345678", text(result, "txt_p03_userName"));
        assertEquals("abc123", text(result, "txt_p03_password"));
        reply(String.format(LOGIN_OK, "3000", ""));
        reply("{\"err_code\":\"1\"}");
        click(result, "btn_p03_login");
        // The folder is checked right after the click, before waiting on any request, so the
        // screenshot is written as part of the click.
        String[] shots = new File(Environment.getExternalStorageDirectory(), "uPic").list();
        assertEquals(1, shots.length);
        RecordedRequest login = request();
        assertEquals("/sdk/sdkv2/p05checkbyphonepwd.do", login.getPath());
        Map<String, String> params = form(login);
        assertEquals("13812345678", params.get("phone_no"));
        assertEquals("abc123", params.get("password"));
        idleAfterRequests(2);
        assertEquals(List.of("success 42 3000"), calls);
        assertEquals("tok", savedToken());
        assertTrue(result.isFinishing());

        // A window whose drawing cache can't be built gives no screenshot; the login still goes on.
        request();
        result = open(P03LoginResult.class);
        // With zero width and height there is nothing to draw.
        result.getWindow().getDecorView().layout(0, 0, 0, 0);
        reply("{\"err_code\":\"3001\"}");
        click(result, "btn_p03_login");
        // Still one file, the earlier screenshot.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "uPic").list().length);
        assertEquals("/sdk/sdkv2/p05checkbyphonepwd.do", request().getPath());
    }

    @Test
    public void registrationResultWithoutStorageStillLogsInAndReportsErrors() throws Exception {
        // With storage denied, each click asks for it, and the test answers with a denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        P03LoginResult result = open(P03LoginResult.class);
        String[] replies = {"{\"err_code\":\"3001\"}", "{\"err_code\":\"3000\",\"uid\":42}"};
        // Each round clicks, queues the reply, denies the permission and waits for the game
        // callback; the login goes ahead after the denial.
        for (int i = 0; i < replies.length; i++) {
            afterClickGuard();
            click(result, "btn_p03_login");
            reply(replies[i]);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answerPermission(result, PackageManager.PERMISSION_DENIED));
            // A copy of i + 1 is made because the lambda can only capture an effectively final
            // local.
            int answered = i + 1;
            idleUntil(() -> calls.size() == answered);
        }
        // list() on a folder that does not exist returns null, so the folder was never created.
        assertNull(new File(Environment.getExternalStorageDirectory(), "uPic").list());
        // 3000 with only a uid ends as error 2001, as in the find-password test.
        assertEquals(List.of("error 3001", "error 2001"), calls);

        click(result, "btn_p03_findpassword");
        openNext(P10FindPwd.class);
    }
}
