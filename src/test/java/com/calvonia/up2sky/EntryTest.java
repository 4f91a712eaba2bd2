/*
 * Covers the SDK's entry points against the base's mock HTTP server: the P24 consent screen and
 * its remembered answer, InitUp2SkySDK, the login entry, logout and the configurable server roots.
 * The login entry posts the game-info init, then opens phone login, or the saved-account screen
 * when accounts are stored. Each test queues server replies and calls an entry point. It then
 * checks the recorded request's path and form fields, the strings the callbacks recorded, the last
 * toast, and the static user data kept by Up2SkySDK.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvonia.config.Up2SkyConfig;
import com.calvonia.utils.SDKInitCallBack;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyFCMCallBack;
import com.calvonia.utils.Up2SkyLogoutCallBack;
import com.calvonia.utils.Up2SkyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 (consent), 3 (init), 4 (login entry), 16 (logout) and 28 (server roots). */
public class EntryTest extends SdkTestBase {

    private static final String INIT_OK = "{\"err_code\":\"0\",\"realname_flag\":\"1\","
            + "\"ext_info\":\"{\\\"app_id\\\":5,\\\"qq\\\":\\\"10000\\\",\\\"qq_url\\\":\\\"http://q\\\"}\"}";

    /**
     * Records every logout callback in call order as "success N", "cancel" or "error N", so a test
     * can assert both which callbacks fired and how many.
     */
    private final List<String> logoutCalls = new ArrayList<>();
    private final Up2SkyLogoutCallBack logout = new Up2SkyLogoutCallBack() {
        public void onSuccess(int code) { logoutCalls.add("success " + code); }
        public void onCancel() { logoutCalls.add("cancel"); }
        public void onError(int code) { logoutCalls.add("error " + code); }
    };

    /**
     * Only peeks at the queued start, so nextStarted or openNext can still take that intent
     * afterwards.
     */
    private static boolean screenStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void consentScreenOpensAfterItsTimerDeclineIsForgottenAgreeIsRemembered() {
        List<Boolean> answers = new ArrayList<>();
        Up2SkySDK.DoApplyPermission(game, answers::add, "", "");
        // Asserting before any idling proves the screen is posted on a delay rather than started
        // inside the call.
        assertFalse("P24 opens only after the 1 s timer", screenStarted());
        idleUntil(EntryTest::screenStarted);
        // Declining gives the callback false and is not stored: CheckPermission stays false, so
        // the next call shows the screen again.
        click(openNext(P24ApplyForPermission.class), "btn_p24_bty");
        assertEquals(Arrays.asList(false), answers);
        assertFalse(Up2SkySDK.CheckPermission(game));

        Up2SkySDK.DoApplyPermission(game, answers::add, "", "");
        idleUntil(EntryTest::screenStarted);
        P24ApplyForPermission consent = openNext(P24ApplyForPermission.class);
        // Agreeing gives the callback true and the screen finishes itself.
        click(consent, "btn_p24_ty");
        assertEquals(Arrays.asList(false, true), answers);
        assertTrue(consent.isFinishing());

        // Once agreement is stored, the callback gets true at once, with no idling and no screen.
        Up2SkySDK.DoApplyPermission(game, answers::add, "", "");
        assertEquals(Arrays.asList(false, true, true), answers);
    }

    @Test
    public void initStoresAppidAndDeviceFieldsButAnEmptyAppidOnlyToasts() throws Exception {
        // A fresh Up2SkyData, so values set before the test can't pass for what this call stores.
        setStatic(Up2SkySDK.class, "userdata", new Up2SkyData());
        SDKInitCallBack callback = uid -> { };
        Up2SkySDK.InitUp2SkySDK(game, "7", false, callback);
        assertEquals("7", Up2SkySDK.getUserData().getAppid());
        assertEquals("android", Up2SkySDK.getUserData().getPlatform());
        assertFalse(Up2SkySDK.getUserData().getDevice_type().isEmpty());
        assertSame(callback, Up2SkySDK.initCallBack);

        setStatic(Up2SkySDK.class, "userdata", new Up2SkyData());
        // An empty appid only shows the toast: user data stays empty, and mAppID and initCallBack
        // keep the values from the "7" call.
        Up2SkySDK.InitUp2SkySDK(game, "", false, uid -> { });
        assertEquals("ERROR APPID IS NULL", toast());
        assertEquals("", Up2SkySDK.getUserData().getAppid());
        assertEquals("", Up2SkySDK.getUserData().getPlatform());
        assertEquals("7", Up2SkySDK.mAppID);
        assertSame(callback, Up2SkySDK.initCallBack);
    }

    @Test
    public void loginEntryPostsInitReadsGameInfoAndOpensPhoneLogin() throws Exception {
        loginCalls();
        reply(INIT_OK);
        Up2SkySDK.showUp2SkySDKLogin(game, false, Up2SkySDK.usCallback);
        RecordedRequest request = request();
        assertEquals("/sdk/sdkv2/p01initgameinfo.do", request.getPath());
        Map<String, String> form = form(request);
        // appid "1" is already in the user data when the test starts; this test never sets it.
        assertEquals("1", form.get("appid"));
        assertEquals("android", form.get("platform"));
        assertEquals("3.0.0", form.get("sdk_version"));
        idleUntil(EntryTest::screenStarted);
        assertEquals(P04CheckByPhone.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Up2SkySDK.getUserData().isBS());
        assertEquals(5, Up2SkySDK.getUserGameInfo().getApp_id());
        assertEquals("10000", Up2SkySDK.getUserGameInfo().getQq());
        assertEquals("http://q", Up2SkySDK.getUserGameInfo().getQq_url());
    }

    @Test
    public void loginEntryWithSavedAccountsOpensLoginSelectAndInitsOnce() throws Exception {
        Up2SkyUtil.doSaveUserDataToFile(game, "9", "tok", "bob#pw#1#13800138000");
        reply(INIT_OK);
        // Both rounds open P13LoginSelect and load the saved file into getAccountInfo, but only
        // one reply is queued and the server sees one request, so the second round reuses the game
        // info already fetched.
        for (int i = 0; i < 2; i++) {
            Up2SkySDK.showUp2SkySDKLogin(game, false, Up2SkySDK.usCallback);
            idleUntil(EntryTest::screenStarted);
            assertEquals(P13LoginSelect.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(Up2SkyUtil.doLoadUserDataFromFile(game), Up2SkySDK.getUserData().getAccountInfo());
        }
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void loginEntryReports404OnNetworkFailureAnd2000OnBadInitJson() throws Exception {
        List<String> calls = loginCalls();
        // The working root is kept so it can be restored after closedRoot, where the connection
        // fails; that failure is reported as error 404 with the network toast.
        String root = server.url("/sdk").toString();
        Up2SkySDK.setContextRoot(closedRoot());
        Up2SkySDK.showUp2SkySDKLogin(game, false, Up2SkySDK.usCallback);
        idleUntil(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("error 404"), calls);
        assertEquals("网络异常", toast());

        Up2SkySDK.setContextRoot(root);
        // Even with err_code "0", an ext_info that is not JSON reports error 2000 and starts no
        // screen.
        reply("{\"err_code\":\"0\",\"realname_flag\":\"0\",\"ext_info\":\"oops\"}");
        Up2SkySDK.showUp2SkySDKLogin(game, false, Up2SkySDK.usCallback);
        idleUntil(() -> calls.size() > 1);
        assertEquals(Arrays.asList("error 404", "error 2000"), calls);
        assertNull(nextStarted());
    }

    @Test
    public void logoutPostsUidReportsErrCodeAndClearsTheUser() throws Exception {
        // oldUserId is sent as the uid; a success reply then resets oldUserId to "0" and the user
        // name to "".
        Up2SkySDK.getUserData().setOldUserId("42");
        Up2SkySDK.getUserData().setUser_name("bob");
        reply("{\"err_code\":0,\"err_desc\":\"bye\"}");
        Up2SkySDK.doUp2SkySDKLogout(game, logout);
        RecordedRequest request = request();
        assertEquals("/sdk/sdkv2/logout.do", request.getPath());
        assertEquals("42", form(request).get("uid"));
        idleUntil(() -> !logoutCalls.isEmpty());
        assertEquals(Arrays.asList("success 0"), logoutCalls);
        assertEquals("bye", toast());
        assertEquals("0", Up2SkySDK.getUserData().getOldUserId());
        assertEquals("", Up2SkySDK.getUserData().getUser_name());
    }

    @Test
    public void logoutReports404And2000AndNeedsAnAppid() throws Exception {
        Up2SkySDK.getUserData().setOldUserId("42");
        String root = server.url("/sdk").toString();
        Up2SkySDK.setContextRoot(closedRoot());
        Up2SkySDK.doUp2SkySDKLogout(game, logout);
        idleUntil(() -> !logoutCalls.isEmpty());
        assertEquals(Arrays.asList("error 404"), logoutCalls);
        // A failed logout leaves the user untouched.
        assertEquals("42", Up2SkySDK.getUserData().getOldUserId());

        Up2SkySDK.setContextRoot(root);
        // A non-numeric err_code such as "x" is reported as error 2000.
        reply("{\"err_code\":\"x\"}");
        Up2SkySDK.doUp2SkySDKLogout(game, logout);
        idleUntil(() -> logoutCalls.size() > 1);
        assertEquals(Arrays.asList("error 404", "error 2000"), logoutCalls);

        Up2SkySDK.getUserData().setAppid("");
        Up2SkySDK.doUp2SkySDKLogout(game, logout);
        assertEquals("ERROR APPID IS NULL", toast());
        // Count 1: only the "x" call reached the server; the closed-root call never connected and
        // the empty-appid call sent nothing.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void requestsGoToTheRootsSetAndAnEmptyAmsRootFallsBack() throws Exception {
        // Roots are full URLs and paths are appended to them: context root /other gives
        // /other/sdkv2/logout.do, and AMS root /fcm gives /fcm/fangcm/getfcm.
        Up2SkySDK.setContextRoot(server.url("/other").toString());
        Up2SkySDK.setAmsRoot(server.url("/fcm").toString());
        reply("{\"err_code\":0}");
        Up2SkySDK.doUp2SkySDKLogout(game, logout);
        assertEquals("/other/sdkv2/logout.do", request().getPath());
        reply("{\"err_code\":0}");
        Up2SkySDK.getUserData().setBS(true);
        Up2SkySDK.ChkFcm(game, "3", new Up2SkyFCMCallBack() {
            public void onSuccess(int code) { }
            public void onCancel() { }
            public void onError(int code) { }
        });
        RecordedRequest fcm = request();
        assertEquals("/fcm/fangcm/getfcm", fcm.getPath());
        assertEquals("3", form(fcm).get("aid"));

        // With an empty AMS root the URL getters build on the built-in default root, not on the
        // empty string.
        Up2SkySDK.setAmsRoot("");
        assertEquals("https://ams.sdk.example:843/ams/fangcm/getfcm", Up2SkyConfig.getFCMUrl());
        assertEquals("https://ams.sdk.example:843/ams/fangcm/checkpay", Up2SkyConfig.getCheckPayUrl());
    }
}
