/*
 * Wraps the TTAdSdk rewarded-video API as an AdsHelper. load() fetches one ad into
 * mttRewardVideoAd, and showAds() plays it. The first load() call only creates the TTAdNative from
 * cpGame and requests nothing, so ads are requested from the second call onward. Load and playback
 * callbacks are turned into the base-class hooks onFailed, onAdsCached, onAdsReward and
 * onAdsSkipped.
 */
package com.calvonia.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calvonia.up2sky.Up2SkySDK;

class TTAdsHelper extends AdsHelper {
    /**
     * Holds the ad stored by onRewardVideoAdLoad; null until a load succeeds, and null again once
     * showAds has used it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Created on the first load() and used by every later request; null before that.
     */
    private TTAdNative mTTAdNative = null;
    /**
     * Set true once the download listener reports progress, and set back to false when the
     * download goes idle.
     */
    private boolean mHasShowDownloadActive = false;
    private boolean mIsShowChuanShanJiaAd = false;
    /**
     * Guards the one-time creation of mTTAdNative in load().
     */
    private boolean isInit = false;


    void load(){

        // 首次调用只标记初始化，不请求广告
        if (!isInit){
            isInit = true;
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(cpGame);
            return;
        }

        // Asks for a single ad, with both the image and the express view sized 720 by 1280, tagged
        // with the SDK user's old user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlatData.mAdsCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(720,1280)
                .setExpressViewAcceptedSize(720,1280)
                .setUserID(Up2SkySDK.getUserData().getOldUserId())//用户id,必传参数
                .setMediaExtra("") //附加参数，可选
                .setOrientation(1) //期望视频的播放方向
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors reach the player and onFailed while a play is pending (mIsPlayAd,
                // set by play); a failed cache-only load is just logged.
                if (mIsPlayAd) {

                    Toast.makeText(cpGame, message, Toast.LENGTH_SHORT).show();
                    mIsPlayAd = false;
                    onFailed(String.valueOf(code),message);

                } else {
                    Log.i("TTAdSdk", message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                // The listener is attached to each newly loaded ad, so every ad reports its own
                // playback events to this helper.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("TTAdSdk", "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        // This callback carries no SDK error code, so the failure is reported with
                        // code "0".
                        onFailed("0","TT:onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode,String errorMsg) {
                        Log.i("TTAdSdk", "onRewardVerify");
                        // The reward hook runs first, then the base AdsHelper.play runs with an
                        // empty argument. The qualified TTAdsHelper.super form is needed to reach
                        // the superclass method from inside this anonymous listener.
                        onAdsReward();
                        TTAdsHelper.super.play("");
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip reports only onAdsSkipped; onAdsReward is called solely from
                        // onRewardVerify.
                        onAdsSkipped();
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Both cached overloads forward to onAdsCached, so readiness is signalled
                // whichever variant the SDK calls.
                onAdsCached();
                Log.i("TTAdSdk", "onRewardVideoCached");

            }

            @Override
            public void onRewardVideoCached() {
                onAdsCached();
                Log.i("TTAdSdk", "onRewardVideoCached");
            }
        });
    }

    @Override
    public void init(int pid, Activity cpGame, AdsPlatData platData) {
        super.init(pid, cpGame, platData);
    }

    @Override
    public void showAds() {
        // Needs an ad already stored by onRewardVideoAdLoad. The field is cleared right after
        // showing, so the same ad object is never shown twice, and a new load must finish before
        // the next call.
        mttRewardVideoAd.showRewardVideoAd(cpGame);
        mttRewardVideoAd = null;
    }
}
