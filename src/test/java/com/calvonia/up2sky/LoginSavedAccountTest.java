/*
 * Tests P13LoginSelect, reached through the login entry with two saved accounts. Its spinner lists
 * both: a phone account labelled by its number, a name-only one by its name, with the last saved
 * preselected. The chosen account logs in with its stored token through the automatic-login
 * request. On a refusal the SDK falls back to P02Login for the name-only account and to
 * P04CheckByPhone for the phone account. A success reply without a token reports 2001.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvonia.utils.Up2SkyUtil;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** Job 8: saved-account login on P13LoginSelect, reached through showUp2SkySDKLogin. */
public class LoginSavedAccountTest extends SdkTestBase {
    /**
     * Filled by loginWithSavedAccounts, so a test reads it only after calling that method.
     */
    private List<String> calls;

    /** Saves a phone account and then a name-only one (the last saved), and opens the login entry. */
    private P13LoginSelect loginWithSavedAccounts() throws Exception {
        Up2SkyUtil.doSaveUserDataToFile(game, "101", "t1", "u1#p1#1#13800000001");
        Up2SkyUtil.doSaveUserDataToFile(game, "202", "t2", "u2#p2#2");
        calls = loginCalls();
        reply("{\"err_code\":\"0\",\"realname_flag\":\"0\",\"ext_info\":\"{\\\"app_id\\\":1,\\\"qq\\\":\\\"1\\\",\\\"qq_url\\\":\\\"u\\\"}\"}");
        Up2SkySDK.showUp2SkySDKLogin(game, false, Up2SkySDK.usCallback);
        idleAfterRequests(1);
        // Takes the init request off the queue, so the next request() returns the login post.
        request();
        return openNext(P13LoginSelect.class);
    }

    private static Spinner choose(P13LoginSelect p13, int position) {
        Spinner spinner = p13.findViewById(id(p13, "spinner_p13_account"));
        spinner.setSelection(position);
        // Idles so the selection is handled before the login click reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return spinner;
    }

    private static String label(P13LoginSelect p13, Spinner spinner, int position) {
        // The row is built from the adapter, not taken from the spinner, so any position can be
        // read and not just the selected one.
        TextView row = spinner.getAdapter().getView(position, null, spinner).findViewById(id(p13, "txt_p13_username"));
        return row.getText().toString();
    }

    @Test
    public void chosenAccountLogsInWithItsToken() throws Exception {
        P13LoginSelect p13 = loginWithSavedAccounts();
        Spinner spinner = p13.findViewById(id(p13, "spinner_p13_account"));
        assertEquals(2, spinner.getCount());
        // Position 1 is account "202", saved last.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("13800000001", label(p13, spinner, 0));
        assertEquals("u2", label(p13, spinner, 1));

        choose(p13, 0);
        reply("{\"err_code\":\"3000\",\"uid\":101,\"token\":\"t1b\",\"ext_info\":\"u1#p1#1#13800000001\"}");
        reply("{\"err_code\":\"0\",\"ext_info\":\"\"}");
        click(p13, "btn_p13_login");
        RecordedRequest login = request();
        assertEquals("/sdk/sdkv2/p07automaticlogin.do", login.getPath());
        Map<String, String> form = form(login);
        // The saved token "t1" is sent, not the "t1b" the reply returns.
        assertEquals("t1", form.get("token"));
        assertEquals("u1", form.get("user_name"));
        assertEquals("13800000001", form.get("phone_no"));
        // Three requests: init, login and the follow-up after success.
        idleAfterRequests(3);
        assertEquals(List.of("success 101 3000"), calls);
    }

    @Test
    public void refusedAccountsFallBackToAnotherLogin() throws Exception {
        P13LoginSelect p13 = loginWithSavedAccounts();
        reply("{\"err_code\":\"3003\"}");
        click(p13, "btn_p13_login");
        // Two requests: init and the refused login, with no follow-up after a refusal.
        idleAfterRequests(2);
        assertEquals(P02Login.class.getName(), nextStarted().getComponent().getClassName());

        p13 = open(P13LoginSelect.class);
        // A fresh P13 is moved to the phone account explicitly before the login click.
        choose(p13, 0);
        reply("{\"err_code\":\"3003\"}");
        click(p13, "btn_p13_login");
        idleAfterRequests(3);
        assertEquals(P04CheckByPhone.class.getName(), nextStarted().getComponent().getClassName());

        p13 = open(P13LoginSelect.class);
        // Default selection again; a 3300 reply with a uid but no token reports 2001.
        reply("{\"err_code\":\"3300\",\"uid\":202}");
        click(p13, "btn_p13_login");
        idleAfterRequests(4);
        assertEquals(List.of("error 3003", "error 3003", "error 2001"), calls);
    }
}
