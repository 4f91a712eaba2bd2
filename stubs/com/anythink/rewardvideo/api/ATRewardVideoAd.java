// Stand-in for the TopOn ad SDK (rewarded video, an ad service): not the real SDK.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Loads succeed for a non-empty placement id and fail for an empty one, answered on the main
 * thread; a loaded ad is ready until shown, and showing plays it at once: start, reward, end, close.
 */
public class ATRewardVideoAd {
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private boolean mReady = false;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPlacementId == null || mPlacementId.isEmpty()) {
                    mListener.onRewardedVideoAdFailed(new AdError("4000", "placement id is empty"));
                    return;
                }
                mReady = true;
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    /**
     * Fires every callback at once, even with no ad loaded; play-failed and clicked are never
     * called, unlike a real ad.
     */
    public void show(Activity activity) {
        mReady = false;
        ATAdInfo info = new ATAdInfo();
        mListener.onRewardedVideoAdPlayStart(info);
        mListener.onReward(info);
        mListener.onRewardedVideoAdPlayEnd(info);
        mListener.onRewardedVideoAdClosed(info);
    }
}
