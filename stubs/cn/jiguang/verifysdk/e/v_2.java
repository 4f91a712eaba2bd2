// Stand-in for the JVerification SDK (carrier one-tap login, a sign-in service): not the real SDK.
package cn.jiguang.verifysdk.e;

import android.view.WindowManager;

public class v_2 {
    /**
     * Sets the window's display-cutout mode.
     */
    public static void a(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
