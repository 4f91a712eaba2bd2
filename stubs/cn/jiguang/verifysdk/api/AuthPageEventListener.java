// Stand-in for the JVerification SDK (carrier one-tap login, a sign-in service): not the real SDK.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
