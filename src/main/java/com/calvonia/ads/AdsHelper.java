/*
 * Base class for one ad platform. play() records the key, reports the click, then either shows an
 * already cached ad or asks the subclass to load one. Subclass SDK callbacks call back into
 * onAdsCached, onAdsReward and onFailed, which report through the static AdsManager.mAdsCallBack,
 * so AdsManager.Init must have set it first. mIsPlayAd marks a requested play that has not yet
 * started or failed, and it is what lets a later cache event trigger showAds.
 */
package com.calvonia.ads;

import android.app.Activity;
import android.widget.Toast;

abstract class AdsHelper {

    protected Activity cpGame = null;
    protected String mAdKey = "";

    protected boolean mIsPlayAd = false;
    public int mPlatId=1;
    public boolean mIsCached = false;
    /**
     * Seconds since the epoch of the last accepted play, or 0 after a failure.
     */
    public long mLastPlayTime=0;
    protected AdsPlatData mPlatData;
    public void init(int pid,Activity game, AdsPlatData data) {
        mPlatId=pid;
        cpGame = game;
        mPlatData= data;
    }

    abstract void load();
    abstract void showAds();

    protected void onAdsCached(){
        if (mIsPlayAd) {
            mIsPlayAd = false;
            AdsManager.mAdsCallBack.onPlay(mAdKey, mPlatId);

            // An empty key still reports onPlay, but no ad is shown.
            if (mAdKey.isEmpty()) return;

            // showAds always runs on the activity's UI thread through runOnUiThread.
            cpGame.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAds();
                }
            });
        }
    }

    protected void onAdsReward(){
        mIsPlayAd = false;
        AdsManager.mAdsCallBack.onReward(mAdKey, mPlatId);
    }

    public void onAdsSkipped(){
        mIsPlayAd = false;
        // Cancellation here reports the fixed key "0" and an empty message instead of mAdKey.
        AdsManager.mAdsCallBack.onCancel("0", "");
    }

    protected void onFailed(String id,String msg){
        mIsPlayAd = false;
        // Records this platform so AdsManager's weighted pick skips it next time.
        AdsManager.SetLastFailedPlat(mPlatId);
        AdsManager.mAdsCallBack.onCancel(id, msg);
        mLastPlayTime=0;
    }

    public void play(String key) {
        long timeStamp=System.currentTimeMillis() / 1000;
        // A second play is rejected only while one is still pending and within 15 seconds; e.g.
        // last play at 100 with the ad pending, a call at 110 shows a toast and returns, while a
        // call at 116 goes through.
        if (timeStamp-mLastPlayTime<15 && mIsPlayAd){
            Toast.makeText(cpGame,  "已有视讯在播放队列,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        mLastPlayTime=timeStamp;
        mIsPlayAd = true;
        mAdKey = key;
        AdsManager.mAdsCallBack.OnClick(key, mPlatId);
        // A cached ad is used once: the flag is cleared before showing, so the next play loads
        // again.
        if(mIsCached){
            mIsCached=false;
            onAdsCached();
        }else{
            load();
        }
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onDestroy(){

    }
}
