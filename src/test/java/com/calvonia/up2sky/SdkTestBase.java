/*
 * Every SDK test runs under Robolectric on this base. setUpSdk starts a MockWebServer, points the
 * SDK's /sdk and /ams roots at it, and resets the SDK's static state, partly by reflection and
 * partly by direct assignment. It then opens MainActivity as game, and stopServer shuts the server
 * down after each test. The helpers queue replies, take and decode posted forms, idle the main
 * looper until replies are delivered, open started screens, and act on views by their resource id
 * names. The SDK's state is static, so each test starts clean only because of this reset.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.calvonia.ads.AdsManager;
import com.calvonia.jiguang.JVerificationWrap;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyGameInfo;
import com.calvonia.utils.Up2SkyPayData;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared setup: a MockWebServer on 127.0.0.1 that the SDK is pointed at, the SDK's static state reset, and the
 * demo screen (which inits the SDK with appid "1") opened as the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected MockWebServer server;
    protected MainActivity game;

    @Before
    public void setUpSdk() throws Exception {
        server = new MockWebServer();
        // Port 0 picks any free port, so tests never clash over a fixed one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // A trailing slash is stripped, so request paths come out as /sdk/sdkv2/... and /ams/...,
        // as the tests assert.
        Up2SkySDK.setContextRoot(server.url("/sdk").toString().replaceAll("/$", ""));
        Up2SkySDK.setAmsRoot(server.url("/ams").toString().replaceAll("/$", ""));
        Up2SkySDK.setSupportRegister(true);
        // These three fields are set by reflection, while the ones below are assigned directly.
        // Fresh objects each time keep user data set in one test from reaching the next.
        setStatic(Up2SkySDK.class, "userdata", new Up2SkyData());
        setStatic(Up2SkySDK.class, "userPayData", new Up2SkyPayData());
        setStatic(Up2SkySDK.class, "userGameInfo", new Up2SkyGameInfo());
        // With mIsInit false, the init that MainActivity's setup runs happens again for this test,
        // against this server.
        Up2SkySDK.mIsInit = false;
        Up2SkySDK.mIndex = 0;
        Up2SkySDK.usCallback = null;
        Up2SkySDK.up2SkyBandCallBack = null;
        Up2SkySDK.jverificationWrap = new JVerificationWrap();
        Up2SkySDK.mAdsManager = new AdsManager();
        JVerificationWrap.savedLoginState = new Bundle();
        // MainActivity is opened last, after all the resets, so its init sees the fresh state and
        // the mock server's roots.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Reaches fields whatever their access. A misspelt name throws NoSuchFieldException and fails
     * setup.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Queues one reply of the server. */
    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request that reached the server, with its form parameters in {@link #form}. */
    protected RecordedRequest request() throws InterruptedException {
        // takeRequest returns null after 5 s with nothing received, and that becomes a failed
        // assertion with a readable message.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /**
     * Decodes an x-www-form-urlencoded body into pairs kept in body order. Reading the body
     * consumes it, so each request can be decoded only once. For example, "a=1&&b=&c" gives a=1,
     * b="" and c="". The empty pair is skipped, and the limit of 2 keeps any later "=" in the
     * value.
     */
    protected static Map<String, String> form(RecordedRequest request) {
        Map<String, String> params = new LinkedHashMap<>();
        String body = request.getBody().readUtf8();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** Runs the main looper until the condition holds (replies arrive there), for at most 5 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The condition is checked after each idle, so a condition already met returns without
        // sleeping. On timeout it returns quietly, and the caller's own assertion reports the
        // failure.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets every queued reply reach its listener: waits until the server has seen n requests, then idles. */
    protected void idleAfterRequests(int n) {
        // Reaching n requests only means they arrived. The replies still have to come back and be
        // posted to the main looper, so it keeps idling for another 300 ms.
        idleUntil(() -> server.getRequestCount() >= n);
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen some activity started, or null. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls walk through the started
        // screens in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next started screen, which must be of the given class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that the intent's extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static int id(Activity activity, String name) {
        // An unknown name gives 0, so a misspelt id makes click, type and text below fail on a
        // null view.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected static void click(Activity activity, String idName) {
        activity.findViewById(id(activity, idName)).performClick();
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) activity.findViewById(id(activity, idName))).setText(text);
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) activity.findViewById(id(activity, idName))).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Installs a login callback as usCallback; it records "success uid code", "error code" or "cancel". */
    protected static java.util.List<String> loginCalls() {
        java.util.List<String> calls = new java.util.ArrayList<>();
        // Replaces any callback already installed. The returned list fills as the SDK calls back.
        Up2SkySDK.usCallback = new com.calvonia.utils.Up2SkyCallBack() {
            @Override
            public void onSuccess(com.calvonia.utils.Up2SkyUser user, int code) {
                calls.add("success " + user.getUid() + " " + code);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onError(int code) {
                calls.add("error " + code);
            }
        };
        return calls;
    }

    /** A root on 127.0.0.1 where nothing listens: requests to it are refused (network failure, 404). */
    protected static String closedRoot() throws java.io.IOException {
        // Binds a free port and closes the socket on return, so nothing listens there and
        // connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/sdk";
        }
    }

    /** Answers the activity's last permission prompt as the system does (result: PERMISSION_GRANTED/DENIED); returns the permission asked. */
    protected static String answerPermission(Activity activity, int result) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked", asked);
        // Builds the result intent from these two extras, with a single result. It therefore
        // answers only a prompt that asked for one permission at a time.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, data);
        // Returns the first permission asked, which is the only one answered.
        return asked.requestedPermissions[0];
    }

    /** Waits out the SDK's 500 ms double-click guard (OnSdkMultiClickListener) before a button is clicked again. */
    protected static void afterClickGuard() throws InterruptedException {
        // Waits 10 ms past the 500 ms guard, so the next click is not dropped.
        Thread.sleep(510);
    }

    protected static void clickAgain(Activity activity, String idName) throws InterruptedException {
        afterClickGuard();
        click(activity, idName);
    }
}
