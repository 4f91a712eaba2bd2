/*
 * Adapts the GDT reward-video SDK to AdsHelper. load() initialises the SDK once, builds a
 * RewardVideoAD whose listener turns SDK events into the base class's cache, reward and failure
 * hooks, and starts loading. showAds() shows whichever ad load() last built.
 */
package com.calvonia.ads;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Map;

class GDTAdsHelper extends AdsHelper {

    private  boolean isInit=false;
    private RewardVideoAD rewardVideoAD;
    @Override
    public void load() {
        // SDK initialisation happens once per helper instance, on the first load.
        if (!isInit){
            GDTAdSdk.init(cpGame, mPlatData.mAppID);
            GlobalSetting.setChannel(999);
            isInit=true;
        }
        // Each load replaces the previous ad object and its listener.
        rewardVideoAD = new RewardVideoAD(cpGame, mPlatData.mAdsCode, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Both load and video-cached events mark the ad cached. onAdsCached shows it only
                // once, since it clears mIsPlayAd before showing.
                mIsCached=true;
                onAdsCached();
            }

            @Override
            public void onVideoCached() {
                mIsCached=true;
                onAdsCached();
            }

            @Override
            public void onADShow() {
                // Any display-side event clears the pending flag, so play() stops being throttled.
                mIsPlayAd=false;
            }

            @Override
            public void onADExpose() {
                mIsPlayAd=false;
            }

            @Override
            public void onReward(Map<String, Object> map) {
                onAdsReward();
                // After a reward the next ad is fetched at once; it is then marked cached for the
                // following play.
                load();
            }

            @Override
            public void onADClick() {
                mIsPlayAd=false;
            }

            @Override
            public void onVideoComplete() {
                mIsPlayAd=false;
            }

            @Override
            public void onADClose() {
                mIsPlayAd=false;
            }

            @Override
            public void onError(AdError adError) {
                int errorCode=adError.getErrorCode();
                // The numeric SDK error code becomes the cancel key, and the message is prefixed
                // with "GDT:".
                onFailed(String.valueOf(errorCode), "GDT:"+adError.getErrorMsg());
            }
        }, true);
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAds() {
        // Before any load there is no ad object, so showing does nothing.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }
    @Override
    public void init(int pid,Activity game, AdsPlatData data) {
        super.init(pid,game, data);
    }
}
