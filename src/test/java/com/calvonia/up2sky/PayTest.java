/*
 * Covers the pay flow from the demo's pay button through P90PayDialog to the pay-way web screen.
 * It also covers the BS path, where showUp2SkySDKPay first needs real-name auth and then a
 * checkpay post to the AMS root. Pay callback results are recorded as strings in seen, so each
 * test asserts exactly what reached the game. initAsBs is static so other test classes can put the
 * SDK into BS mode. payUrl opens the started web screen and checks both its URL extra and what its
 * WebView loaded.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calvonia.utils.Up2SkyCallBack;
import com.calvonia.utils.Up2SkyPayCallBack;
import com.calvonia.utils.Up2SkyPayData;
import com.calvonia.utils.Up2SkyUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayTest extends SdkTestBase {
    /**
     * Filled by the pay callback in call order as "ok code", "cancel" or "error code".
     */
    private final List<String> seen = new ArrayList<>();

    private final Up2SkyPayCallBack pay = new Up2SkyPayCallBack() {
        @Override public void onSuccess(int code) { seen.add("ok " + code); }
        @Override public void onCancel() { seen.add("cancel"); }
        @Override public void onError(int code) { seen.add("error " + code); }
    };

    /** Logs in against an init reply with realname_flag "1", which turns the BS (real-name) rules on. */
    static void initAsBs(SdkTestBase t) throws Exception {
        // ext_info is a JSON string nested in the JSON reply, so its inner quotes are escaped
        // twice over.
        t.reply("{\"err_code\":\"0\",\"realname_flag\":\"1\",\"ext_info\":\"{\\\"app_id\\\":1,\\\"qq\\\":\\\"1\\\",\\\"qq_url\\\":\\\"u\\\"}\"}");
        Up2SkySDK.showUp2SkySDKLogin(t.game, false, new Up2SkyCallBack() {
            @Override public void onSuccess(Up2SkyUser user, int code) { }
            @Override public void onError(int code) { }
            @Override public void onCancel() { }
        });
        // Waits for the init request and its reply. request() then removes that request from the
        // server's record, so callers' later request() calls see their own requests.
        t.idleAfterRequests(1);
        t.request();
        // Drains every screen the login started, so the caller's next nextStarted() only sees
        // screens opened after this point.
        while (nextStarted() != null) { }
        assertTrue(Up2SkySDK.getUserData().isBS());
    }

    /**
     * These fields reappear in the checkpay form as pid 6, aid 5, serverid 7 and order_money 1990.
     * The dialog shows that total as 19.9元, which is 1990 divided by 100.
     */
    private Up2SkyPayData order() {
        Up2SkyPayData data = new Up2SkyPayData();
        data.setAid("5");
        data.setPid("6");
        data.setServerId("7");
        data.setTotal_fee("1990");
        data.setGoodsName("元宝");
        return data;
    }

    /**
     * The URL must start with the server's /sdk root, then the path and a "?", so its parameters
     * form a query string. The WebView's last loaded URL must equal the intent extra.
     */
    private String payUrl(String path) {
        P90PayWebActivity web = openNext(P90PayWebActivity.class);
        String url = web.getIntent().getStringExtra("cpPayUrl");
        assertTrue(url, url.startsWith(server.url("/sdk" + path) + "?"));
        WebView view = web.findViewById(id(web, "webView_p90_pay"));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        return url;
    }

    @Test
    public void demoPayButtonShowsTheOrderAndEachPayWayOpensItsPreorderPage() throws Exception {
        Up2SkySDK.getUserData().setOldUserId("77");
        Up2SkySDK.getUserData().setUser_name("player1");
        // The demo button sends a fixed order: its ids and total_fee are all 1, and the dialog
        // shows that total as 0.01元.
        click(game, "button2");
        P90PayDialog dialog = openNext(P90PayDialog.class);
        assertEquals("0.01元", text(dialog, "txt_p90_payCnt"));
        assertEquals("0.01元", text(dialog, "txt_p90_realPayCnt"));
        assertEquals("元宝", text(dialog, "txt_p90_goodsName"));
        assertEquals("player1", text(dialog, "txt_p90_payAccount"));
        click(dialog, "img_p90_wx");
        // Choosing a pay way closes the dialog before the web screen opens.
        assertTrue(dialog.isFinishing());
        String url = payUrl("/wxpaypreorder/preorder.do");
        // goods_name is percent-encoded twice over; %25 is the encoded "%", so the already encoded
        // value was encoded once more inside the URL.
        for (String p : new String[] {"uid=77", "appid=1", "serverid=1", "aid=1", "pid=1", "total_fee=1",
                "goods_name=%25E5%2585%2583%25E5%25AE%259D", "trade_type=MWEB", "extinfo=1-1-1"}) {
            assertTrue(url, url.contains(p));
        }

        // Once a phone number is set, the dialog shows it as the pay account instead of the user
        // name.
        Up2SkySDK.getUserData().setPhone_no("13800138000");
        dialog = open(P90PayDialog.class);
        assertEquals("13800138000", text(dialog, "txt_p90_payAccount"));
        click(dialog, "img_p90_aliPay");
        assertTrue(payUrl("/alipaypreorder/preorder.do").contains("total_fee=1&"));
        // Both preorder pages are only loaded as URLs in the WebView, so the mock server receives
        // no request at all.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void bsPayNeedsRealNameThenTheAmsPayCheck() throws Exception {
        initAsBs(this);
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        // Right after the BS login, pay starts the real-name screen, and only the init request has
        // been made.
        assertEquals(P15BandAuth.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, server.getRequestCount());

        Up2SkySDK.getUserData().setRealname_flag("1");
        Up2SkySDK.getUserData().setAge("20");
        // Queued before the call because the checkpay post goes out at once. err_code 0 lets pay
        // go on to the dialog.
        reply("{\"err_code\":0}");
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        RecordedRequest req = request();
        assertEquals("/ams/fangcm/checkpay", req.getPath());
        Map<String, String> form = form(req);
        assertEquals("6", form.get("pid"));
        assertEquals("5", form.get("aid"));
        assertEquals("7", form.get("serverid"));
        assertEquals("20", form.get("age"));
        assertEquals("1990", form.get("order_money"));
        assertEquals("1", form.get("realname_flag"));
        // Two requests so far: init and checkpay. The dialog opens only after the checkpay reply
        // is handled.
        idleAfterRequests(2);
        P90PayDialog dialog = openNext(P90PayDialog.class);
        assertEquals("19.9元", text(dialog, "txt_p90_payCnt"));
        // Opening the pay dialog calls no pay callback.
        assertTrue(seen.isEmpty());
    }

    @Test
    public void realNameScreenOpenedByPayCloses3114WithoutABandCallback() throws Exception {
        initAsBs(this);
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        P15BandAuth p15 = openNext(P15BandAuth.class);
        type(p15, "editTxt_p15_zsxm", "张三");
        type(p15, "editTxt_p15_sfzh", "110101200001011234");
        // Submitting on the screen that pay opened: the 3114 reply updates realname_flag and age
        // and toasts err_desc. No pay callback fires, as the last assertion shows.
        reply("{\"err_code\":\"3114\",\"err_desc\":\"认证成功\",\"age\":\"20\"}");
        click(p15, "btn_p15_agree");
        idleAfterRequests(2);
        assertTrue(p15.isFinishing());
        assertEquals("1", Up2SkySDK.getUserData().getRealname_flag());
        assertEquals("20", Up2SkySDK.getUserData().getAge());
        assertEquals("认证成功", toast());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void bsPayCheckRefusalsAndErrors() throws Exception {
        initAsBs(this);
        Up2SkySDK.getUserData().setRealname_flag("1");
        Up2SkySDK.getUserData().setAge("15");
        // A numeric non-zero err_code shows err_desc in a dialog, opens no pay screen, and is
        // reported as error 1.
        reply("{\"err_code\":1,\"err_desc\":\"超出本月充值限额\"}");
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        idleAfterRequests(2);
        assertEquals("超出本月充值限额",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(nextStarted());
        assertEquals(List.of("error 1"), seen);
        seen.clear();

        // An err_code that is not a number ends as error 2000.
        reply("{\"err_code\":\"x\"}");
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        idleUntil(() -> !seen.isEmpty());
        assertEquals(List.of("error 2000"), seen);

        seen.clear();
        // With the server shut down, the failed checkpay reaches the pay callback as error 404.
        server.shutdown();
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        idleUntil(() -> !seen.isEmpty());
        assertEquals(List.of("error 404"), seen);

        seen.clear();
        // An empty appid is caught before any request is sent: only a toast, with no screen and no
        // callback.
        Up2SkySDK.getUserData().setAppid("");
        Up2SkySDK.showUp2SkySDKPay(game, order(), pay);
        assertEquals("ERROR APPID IS NULL", toast());
        assertNull(nextStarted());
        assertTrue(seen.isEmpty());
    }
}
