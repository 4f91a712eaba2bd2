// Stand-in for the GDT ad SDK (rewarded video, an ad service): not the real SDK.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /**
     * Does nothing; the real call sets up the SDK for the app id.
     */
    public static void init(Context context, String appId) {
    }
}
