// Stand-in for the JVerification SDK (carrier one-tap login, a sign-in service): not the real SDK.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
