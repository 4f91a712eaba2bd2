/*
 * Drives RequestCenter's login request against the mock server through one shared listener and
 * checks both what is posted and what comes back. The listener records each success or failure
 * argument into results in arrival order and asserts that it runs on the main looper. answer()
 * fires one request, idles until exactly one more entry appears, and returns that entry. One test
 * checks the encoded form fields and the raw body handed back. The other walks blank, non-JSON,
 * code-less, cut-off and refused replies to the error codes asserted for them.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calvonia.netlibrary.okhttp.exception.OkHttpException;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;

/** Issue 3: RequestCenter posts through CommonOkHttpClient and answers through CommonJsonCallback. */
public class NetworkLayerTest extends SdkTestBase {

    /**
     * Holds every callback argument in arrival order. answer() reads by the size taken before each
     * request, so entries from earlier requests in the same test just stay in place.
     */
    private final List<Object> results = new ArrayList<>();
    private final DisposeDataListener listener = new DisposeDataListener() {
        public void onSuccess(Object response) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.add(response);
        }

        public void onFailure(Object reason) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.add(reason);
        }
    };

    /**
     * The size is read before the request, so the returned entry is the one this call added. If no
     * reply arrives within idleUntil's 5 s, the size assertion fails instead of the test hanging.
     */
    private Object answer() {
        int before = results.size();
        RequestCenter.p02LoginRequest(listener);
        idleUntil(() -> results.size() > before);
        assertEquals(before + 1, results.size());
        return results.get(before);
    }

    @Test
    public void requestCenterPostsTheActionsFormAndHandsBackTheRawJson() throws Exception {
        Up2SkySDK.getUserData().setUser_name("bob");
        // The space and ampersand in the password check that the body is URL-encoded: form() must
        // decode it back to exactly this string.
        Up2SkySDK.getUserData().setPassword("pw 1234&x");
        String body = "{\"err_code\":3000, \"uid\":\"9\"}";
        reply(body);
        assertEquals(body, answer());
        RecordedRequest request = request();
        assertEquals("POST", request.getMethod());
        assertEquals("/sdk/sdkv2/p02checklogin.do", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = form(request);
        assertEquals("bob", form.get("user_name"));
        assertEquals("pw 1234&x", form.get("password"));
        assertEquals("1", form.get("appid"));
        assertEquals("3.0.0", form.get("sdk_version"));
    }

    @Test
    public void emptyNonJsonAndRefusedRepliesReachOnFailure() throws Exception {
        reply("  ");
        // A blank body is asserted to fail with -1. The next two cases, a body that is not JSON
        // and JSON without err_code, are asserted to fail with -3.
        assertEquals(-1, ((OkHttpException) answer()).getEcode());
        reply("<html>busy</html>");
        assertEquals(-3, ((OkHttpException) answer()).getEcode());
        reply("{\"uid\":\"9\"}");
        assertEquals(-3, ((OkHttpException) answer()).getEcode());
        // The socket policy drops the connection partway through the body, so even a valid reply
        // becomes a read failure: -1 with the IOException kept as emsg.
        server.enqueue(new MockResponse().setBody("{\"err_code\":3000, \"uid\":\"9\"}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        OkHttpException cut = (OkHttpException) answer();
        assertEquals(-1, cut.getEcode());
        assertTrue(cut.getEmsg() instanceof IOException);
        // Points the SDK root at a port where nothing listens, so the connection is refused and
        // reaches onFailure the same way as the cut-off reply.
        Up2SkySDK.setContextRoot(closedRoot());
        OkHttpException refused = (OkHttpException) answer();
        assertEquals(-1, refused.getEcode());
        assertTrue(refused.getEmsg() instanceof IOException);
    }
}
