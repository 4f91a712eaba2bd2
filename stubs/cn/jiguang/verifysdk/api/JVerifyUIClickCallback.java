// Stand-in for the JVerification SDK (carrier one-tap login, a sign-in service): not the real SDK.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
