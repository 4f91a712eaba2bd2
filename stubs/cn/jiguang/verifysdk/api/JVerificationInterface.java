// Stand-in for the JVerification SDK (carrier one-tap login, a sign-in service): not the real SDK.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * One-tap login works only when the device reports its phone number; every answer comes on the
 * main thread. The token names that number, as the server trades it for the number.
 */
public class JVerificationInterface {

    private static boolean initSuccess = false;

    /**
     * The device's line number, or "" when it has none or may not be read.
     */
    private static String lineNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Empty, so no debug logging is switched on, unlike the real SDK.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return !lineNumber(context).isEmpty();
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        // Always succeeds at once without contacting any service, so the failures the real init
        // can report never occur.
        initSuccess = true;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(8000, "init success");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(7000, "preLogin success", null);
            }
        });
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    /**
     * Answers 6000 with a token naming the device's number, or 6001 when the device has none.
     */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        final String number = lineNumber(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (number.isEmpty()) {
                    listener.onResult(6001, "no phone number", "", null);
                } else {
                    listener.onResult(6000, "token-" + number, "CM", null);
                }
            }
        });
    }

    public static void getToken(Context context, int timeout, final VerifyListener listener) {
        final String number = lineNumber(context);
        post(new Runnable() {
            @Override
            public void run() {
                // Reports success even when the device has no number, while the real SDK can fail
                // to get a token.
                listener.onResult(2000, "token-" + number, "CM", null);
            }
        });
    }
}
