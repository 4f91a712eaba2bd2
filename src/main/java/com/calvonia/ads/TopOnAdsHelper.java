/*
 * Wraps the AnyThink (TopOn) rewarded-video API as an AdsHelper. The first load() initializes
 * ATSDK with the platform app id and key and runs its integration and test-device checks. Each
 * load() then builds a new ATRewardVideoAd for mAdsCode, attaches a listener and starts loading.
 * Listener events go to onAdsCached, onFailed and onAdsReward, and closing an ad starts the next
 * load. showAds() plays only a ready ad; otherwise it starts a load.
 */
package com.calvonia.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class TopOnAdsHelper extends AdsHelper {
    private static final String TAG ="TopOnAdsHelper" ;

    /**
     * Replaced by a new instance on every load(); null until the first load().
     */
    ATRewardVideoAd mRewardVideoAd;


    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative = null;
    private boolean mHasShowDownloadActive = false;
    private boolean mIsShow = false;
    private boolean isInit = false;

    void load(){
        // 首次调用时初始化 TopOn SDK
        if(!isInit){
            Log.i(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName() + "\n"
                    + "mAppID:" + mPlatData.mAppID+"\n"
                    + "mUnitID:" + mPlatData.mAdsCode);
            // Runs before the first ATRewardVideoAd is created below, and isInit keeps it to a
            // single call.
            ATSDK.init(cpGame.getApplicationContext(),mPlatData.mAppID,mPlatData.mAppKey);
            ATSDK.integrationChecking(cpGame.getApplicationContext());
            ATSDK.testModeDeviceInfo(cpGame, new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    Log.i(TAG, "deviceInfo: " + s);
                }
            });
            isInit = true;
        }

        Log.i(TAG, "load: " + mPlatData.mAdsCode);

        // Every call makes a new ad object and listener, so an earlier loaded but unshown instance
        // is no longer referenced here.
        mRewardVideoAd = new ATRewardVideoAd(cpGame, mPlatData.mAdsCode);
        ATRewardVideoListener RewardVideoListener = new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                Log.e(TAG, "onRewardedVideoAdLoaded");
                onAdsCached();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                // Load failures go straight to onFailed with the SDK code and the full error text,
                // prefixed with "TopOn:".
                onFailed(adError.getCode(),"TopOn:"+adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                onFailed(adError.getCode(),"TopOn:"+adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdClosed");
                // Reloads the same instance after a close, so the next showAds can find a ready ad
                // without another load().
                mRewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // 发放奖励
                onAdsReward();
            }
        };
        mRewardVideoAd.setAdListener(RewardVideoListener);
        mRewardVideoAd.load();
    }

    @Override
    public void init(int pid, Activity cpGame, AdsPlatData platData) {
        super.init(pid, cpGame, platData);
    }

    @Override
    public void showAds() {
        // Before any load() has run there is no ad object, so this triggers SDK setup and the
        // first load instead of showing.
        if(mRewardVideoAd == null){
            load();
            return;
        }

        if(mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(cpGame);
        }else {
            // Nothing is shown in this branch; the caller must call showAds again after
            // onAdsCached reports the ad as loaded.
            mRewardVideoAd.load();
        }
    }
}
