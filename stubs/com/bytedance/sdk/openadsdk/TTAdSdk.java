// Stand-in for the bytedance ad SDK (rewarded video, an ad service): not the real SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager sManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
