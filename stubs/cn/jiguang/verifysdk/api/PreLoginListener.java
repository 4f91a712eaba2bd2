// Stand-in for the JVerification SDK (carrier one-tap login, a sign-in service): not the real SDK.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String message, JSONObject jsonObject);
}
