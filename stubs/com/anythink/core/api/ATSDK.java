// Stand-in for the TopOn ad SDK (rewarded video, an ad service): not the real SDK.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void integrationChecking(Context context) {
    }

    /**
     * Never calls the callback, unlike the real SDK, which reports device info through it.
     */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
    }
}
