// Stand-in for the bytedance ad SDK (rewarded video, an ad service): not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads succeed for a non-empty code id and fail for an empty one; answers are posted to the
 * main thread.
 */
public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String codeId = adSlot.getCodeId();
                if (codeId == null || codeId.isEmpty()) {
                    listener.onError(4000, "code id is empty");
                    return;
                }
                // Load and cached are reported back to back with no download between, and the
                // no-argument cached callback is never called.
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
