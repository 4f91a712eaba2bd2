/*
 * Checks ChkFcm, which posts aid, age and realname_flag to getfcm on the AMS root and maps the
 * reply's err_code to the callback. check() clears seen, queues one reply, runs ChkFcm and idles
 * until one more request has reached the server, then returns what the callback recorded. Before
 * the BS login, ChkFcm cancels without any request. Codes 0 and 1004 pass. 1005 fails, with a
 * dialog for a real-named player or the real-name screen for one who is not.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.calvonia.utils.Up2SkyFCMCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Anti-addiction check (ChkFcm) on the AMS root, which leads to real-name auth for unverified players. */
public class RealNameFcmTest extends SdkTestBase {
    /**
     * Callback results in call order, as "ok code", "cancel" or "error code".
     */
    private final List<String> seen = new ArrayList<>();

    private final Up2SkyFCMCallBack fcm = new Up2SkyFCMCallBack() {
        @Override public void onSuccess(int code) { seen.add("ok " + code); }
        @Override public void onCancel() { seen.add("cancel"); }
        @Override public void onError(int code) { seen.add("error " + code); }
    };

    private List<String> check(String json) {
        seen.clear();
        reply(json);
        // The request count is taken before the call, so the wait holds however many requests
        // earlier steps made.
        int before = server.getRequestCount();
        Up2SkySDK.ChkFcm(game, "9", fcm);
        idleAfterRequests(before + 1);
        return seen;
    }

    @Test
    public void antiAddictionCheckPostsToAmsAndPassesOnZero() throws Exception {
        // Before the BS login, ChkFcm answers cancel at once and sends nothing.
        Up2SkySDK.ChkFcm(game, "9", fcm);
        assertEquals(List.of("cancel"), seen);
        assertEquals(0, server.getRequestCount());

        PayTest.initAsBs(this);
        Up2SkySDK.getUserData().setRealname_flag("1");
        Up2SkySDK.getUserData().setAge("20");
        assertEquals(List.of("ok 0"), check("{\"err_code\":0}"));
        RecordedRequest req = request();
        assertEquals("/ams/fangcm/getfcm", req.getPath());
        Map<String, String> form = form(req);
        assertEquals("9", form.get("aid"));
        assertEquals("20", form.get("age"));
        assertEquals("1", form.get("realname_flag"));
    }

    @Test
    public void antiAddictionOtherCodesFailWithADialogOrRealNameAuth() throws Exception {
        PayTest.initAsBs(this);
        Up2SkySDK.getUserData().setRealname_flag("1");
        // 1004 is reported as success with its own code. An err_code that is not a number gives
        // error 2000 and shows no dialog.
        assertEquals(List.of("ok 1004"), check("{\"err_code\":1004}"));
        assertEquals(List.of("error 2000"), check("{\"err_code\":\"x\"}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertEquals(List.of("error 1005"), check("{\"err_code\":1005,\"err_desc\":\"今日游戏时间已用完\"}"));
        assertEquals("今日游戏时间已用完",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(nextStarted());

        // With realname_flag "0", the same 1005 code starts P15BandAuth instead of showing
        // err_desc in a dialog.
        Up2SkySDK.getUserData().setRealname_flag("0");
        Up2SkySDK.getUserData().setOldUserId("77");
        assertEquals(List.of("error 1005"), check("{\"err_code\":1005,\"err_desc\":\"请先实名\"}"));
        assertEquals(P15BandAuth.class.getName(), nextStarted().getComponent().getClassName());
    }
}
