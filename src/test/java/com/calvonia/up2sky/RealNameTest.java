/*
 * Covers real-name auth: doBandAuth through P15BandAuth, and WxCheckRealName through a p18 query,
 * P18WxBandAuth and a p17 save. The band callback ("band" or "error") and the wx listener ("ok" or
 * "fail" plus the raw reply) write to the same seen list. openP15AndSubmit starts auth, fills in
 * the name and ID number, and presses agree; each test must queue the reply beforehand. A 3114
 * reply marks the user verified with the returned age. Other codes show err_desc and leave the
 * user unverified.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RealNameTest extends SdkTestBase {
    /**
     * Shared by both callbacks in call order, so one assertion covers whichever path ran.
     */
    private final List<String> seen = new ArrayList<>();

    private final Up2SkyBandCallBack band = new Up2SkyBandCallBack() {
        @Override public void onSuccess() { seen.add("band"); }
        @Override public void onError() { seen.add("error"); }
    };

    private final DisposeDataListener wx = new DisposeDataListener() {
        @Override public void onSuccess(Object o) { seen.add("ok " + o); }
        @Override public void onFailure(Object o) { seen.add("fail " + o); }
    };

    /**
     * The agree click posts at once, so callers queue the server reply before calling this.
     */
    private P15BandAuth openP15AndSubmit() throws Exception {
        Up2SkySDK.doBandAuth(band);
        P15BandAuth p15 = openNext(P15BandAuth.class);
        type(p15, "editTxt_p15_zsxm", "张三");
        type(p15, "editTxt_p15_sfzh", "110101200001011234");
        click(p15, "btn_p15_agree");
        return p15;
    }

    @Test
    public void bandAuthPostsNameAndIdAnd3114MarksTheUserVerified() throws Exception {
        Up2SkyData user = Up2SkySDK.getUserData();
        user.setOldUserId("77");
        reply("{\"err_code\":\"3114\",\"err_desc\":\"认证成功\",\"age\":\"20\"}");
        P15BandAuth p15 = openP15AndSubmit();
        RecordedRequest req = request();
        assertEquals("/sdk/sdkv2/p15bandauth.do", req.getPath());
        Map<String, String> form = form(req);
        assertEquals("张三", form.get("realname"));
        assertEquals("110101200001011234", form.get("idno"));
        assertEquals("77", form.get("uid"));
        // The band callback comes on the main looper after the reply arrives, so the test idles
        // until it shows up.
        idleUntil(() -> !seen.isEmpty());
        assertEquals(List.of("band"), seen);
        assertEquals("1", user.getRealname_flag());
        assertEquals("20", user.getAge());
        assertTrue(p15.isFinishing());
        assertEquals("认证成功", toast());

        // Verified: the callback runs at once, no screen and no request.
        Up2SkySDK.doBandAuth(band);
        assertEquals(List.of("band", "band"), seen);
        assertNull(nextStarted());
        // Still one request, which shows that the second doBandAuth made none.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void bandAuthFailureShowsErrDescAndLeavesTheUserUnverified() throws Exception {
        // A code other than 3114 shows err_desc in a dialog, keeps realname_flag "0", and leaves
        // the screen open for another try.
        reply("{\"err_code\":\"3115\",\"err_desc\":\"身份证号码有误\"}");
        P15BandAuth p15 = openP15AndSubmit();
        idleAfterRequests(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("身份证号码有误", shadowOf(dialog).getMessage().toString());
        assertTrue(seen.isEmpty());
        assertEquals("0", Up2SkySDK.getUserData().getRealname_flag());
        assertFalse(p15.isFinishing());

        server.shutdown();
        // The second click on the same button must wait past the SDK's 500 ms click guard, or it
        // would be ignored.
        afterClickGuard();
        click(p15, "btn_p15_agree");
        idleUntil(() -> "网络异常".equals(toast()));
        assertEquals("网络异常", toast());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void wxRealNameUnverifiedOpensP18WhoseP17SuccessReachesTheListener() throws Exception {
        // A 4001 reply to the p18 query leads to the P18WxBandAuth screen.
        reply("{\"err_code\":\"4001\",\"err_desc\":\"未实名\"}");
        Up2SkySDK.WxCheckRealName("wx-union-1", wx);
        RecordedRequest query = request();
        assertEquals("/sdk/sdkv2/p18querywxrealnameauth.do", query.getPath());
        assertEquals("wx-union-1", form(query).get("user_name"));
        idleAfterRequests(1);
        P18WxBandAuth p18 = openNext(P18WxBandAuth.class);
        type(p18, "editTxt_p18_zsxm", "李四");
        type(p18, "editTxt_p18_sfzh", "110101200001015678");
        // The listener later receives this exact body, so its success argument is the whole raw
        // reply string.
        String ok = "{\"err_code\":\"3114\",\"err_desc\":\"认证成功\",\"age\":\"30\"}";
        reply(ok);
        click(p18, "btn_p18_agree");
        RecordedRequest save = request();
        assertEquals("/sdk/sdkv2/p17wxrealnameauth.do", save.getPath());
        Map<String, String> form = form(save);
        assertEquals("wx-union-1", form.get("user_name"));
        assertEquals("李四", form.get("realname"));
        assertEquals("110101200001015678", form.get("idno"));
        idleUntil(() -> !seen.isEmpty());
        assertEquals(List.of("ok " + ok), seen);
        assertEquals("1", Up2SkySDK.getUserData().getRealname_flag());
        assertTrue(p18.isFinishing());
    }

    @Test
    public void wxRealNameVerifiedSucceedsAtOnceAndRefusedToastsAndFails() throws Exception {
        // A 4002 reply makes the listener succeed at once with the raw body, and no screen opens.
        String verified = "{\"err_code\":\"4002\",\"err_desc\":\"已实名\"}";
        reply(verified);
        Up2SkySDK.WxCheckRealName("wx-union-2", wx);
        idleUntil(() -> !seen.isEmpty());
        assertEquals(List.of("ok " + verified), seen);
        assertNull(nextStarted());

        seen.clear();
        // A 4003 reply toasts err_desc and fails the listener with the raw body.
        String refused = "{\"err_code\":\"4003\",\"err_desc\":\"身份信息不符\"}";
        reply(refused);
        Up2SkySDK.WxCheckRealName("wx-union-2", wx);
        idleUntil(() -> !seen.isEmpty());
        assertEquals(List.of("fail " + refused), seen);
        assertEquals("身份信息不符", toast());
        assertNull(nextStarted());
    }
}
