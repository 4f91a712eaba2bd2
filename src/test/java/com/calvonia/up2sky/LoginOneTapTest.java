/*
 * Tests one-tap login. The device gets READ_PHONE_STATE and a line number, and the SDK is
 * initialised again with its boolean flag true. tryJiguangLogin then gets a carrier token through
 * JVerificationInterface and posts it to the server for an account. On success the login callback
 * gets "success uid code", the phone number is stored, and the init callback gets the uid when the
 * reply carries register "1". A refused carrier sign-in toasts and opens phone-code login without
 * sending any request.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 6: one-tap login, tryJiguangLogin -> JVerificationWrap on the JVerification stand-in. */
public class LoginOneTapTest extends SdkTestBase {
    private final List<String> registered = new ArrayList<>();

    /** Gives the device a number the stand-in can read, then inits the SDK again so one-tap starts. */
    private void deviceWithNumber() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13812345678");
        // registered::add is the init callback, so registered collects every uid handed to it.
        Up2SkySDK.InitUp2SkySDK(game, "1", true, registered::add);
        // Runs what init posted to the main looper before the test calls tryJiguangLogin.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tokenIsTradedForTheAccountAndANewOneIsRegistered() throws Exception {
        deviceWithNumber();
        List<String> calls = loginCalls();
        reply("{\"err_code\":\"3300\",\"uid\":2002,\"token\":\"tk\",\"register\":\"1\",\"ext_info\":\"u#p#1#13812345678\"}");
        reply("{\"err_code\":\"0\",\"ext_info\":\"\"}");
        Up2SkySDK.tryJiguangLogin();
        // Two requests are awaited: the token login and the follow-up a successful login sends.
        idleAfterRequests(2);
        RecordedRequest login = request();
        assertEquals("/sdk/sdkv2/p16checkbyjiguangphone.do", login.getPath());
        // The expected token ends with the number given to the device in deviceWithNumber.
        assertEquals("token-13812345678", form(login).get("jiguang_token"));
        assertEquals(List.of("success 2002 3300"), calls);
        assertEquals(List.of("2002"), registered);
        assertEquals("13812345678", Up2SkySDK.getUserData().getPhone_no());
    }

    @Test
    public void serverCodesOtherThanASuccessWithIdsAreErrors() throws Exception {
        deviceWithNumber();
        List<String> calls = loginCalls();
        // 3300 with a token but no uid is error 2001, and 3301 is passed on as itself; neither
        // reaches the init callback.
        reply("{\"err_code\":\"3300\",\"token\":\"tk\"}");
        Up2SkySDK.tryJiguangLogin();
        idleAfterRequests(1);
        reply("{\"err_code\":\"3301\"}");
        Up2SkySDK.tryJiguangLogin();
        idleAfterRequests(2);
        assertEquals(List.of("error 2001", "error 3301"), calls);
        assertEquals(List.of(), registered);
    }

    /** The carrier refuses the sign-in. */
    @Implements(JVerificationInterface.class)
    public static class RefusingVerification {
        @Implementation
        protected static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                        AuthPageEventListener eventListener) {
            // It answers 6001 at once on the calling thread, so the toast and the next start can
            // be checked without idling.
            listener.onResult(6001, "refused", "", null);
        }
    }

    @Test
    @Config(shadows = RefusingVerification.class)
    public void aRefusedSignInOpensThePhoneCodeScreen() {
        deviceWithNumber();
        Up2SkySDK.tryJiguangLogin();
        assertEquals("一键登录失败，将为您切换至其他登录方式", toast());
        assertEquals(P04CheckByPhone.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }
}
