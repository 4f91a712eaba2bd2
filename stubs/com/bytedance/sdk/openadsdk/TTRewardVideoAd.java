// Stand-in for the bytedance ad SDK (rewarded video, an ad service): not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Showing plays the ad at once: show, reward, complete, close.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Drops the listener, so no download callbacks arrive, unlike the real ad, which reports app
     * downloads through it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onRewardVerify(true, 1, "reward", 0, "");
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}
