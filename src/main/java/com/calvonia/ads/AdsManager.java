/*
 * Chooses an ad platform and forwards play, cache and lifecycle calls to its helper. Init builds
 * one helper per supplied platform id and stores the callback that every helper reports through.
 * SetPlatProb then assigns weights to those registered platforms. Play and CacheAds draw a
 * platform with RandomPlat, which prefers topon and avoids the platform that failed last.
 */
package com.calvonia.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdsManager {

    /**
     * Static and shared by every helper; each Init call replaces it.
     */
    public static AdsCallBack mAdsCallBack;

    /**
     * Platform ids are boxed Integers and are compared with equals, never by identity.
     */
    public static Integer tt=1;
    public static Integer gdt=2;
    public static Integer topon=3;



    Random mRandom;
    HashMap<Integer, AdsHelper> mHelpers;
    HashMap<Integer,Integer> mProbs;
    /**
     * Static, so the last failed platform is shared across AdsManager instances.
     */
    static Integer lastFailedPlat=0;
    public AdsManager(){
        mRandom=new Random();
        mHelpers=new HashMap<Integer,AdsHelper>();
        mProbs=new HashMap<Integer,Integer>();
    }

    /**
     * Ids other than tt, gdt and topon are silently ignored, so they get no helper.
     */
    private void GetHelper(Integer pid,Activity game, AdsPlatData data) {
        if (pid.equals(tt)){
            TTAdsHelper helper=new TTAdsHelper();
            helper.init(tt,game,data);
            mHelpers.put(pid,helper);
        }else if(pid.equals(gdt)){
            GDTAdsHelper helper=new GDTAdsHelper();
            helper.init(gdt,game,data);
            mHelpers.put(pid,helper);
        } else if(pid.equals(topon)){
            TopOnAdsHelper helper=new TopOnAdsHelper();
            helper.init(topon,game,data);
            mHelpers.put(pid,helper);
        }
    }

    /**
     * Picks a platform weighted by its probability, skipping the last failed one.
     * TopOn is always chosen when it has a positive probability.
     */
    private Integer RandomPlat(){

        if (mProbs.containsKey(topon)) {
            Integer prob = mProbs.get(topon);
            if (prob != null && prob > 0) {
                return topon;
            }
        }

        int total = 0;
        for (Map.Entry<Integer, Integer> entry : mProbs.entrySet()) {
            if (!entry.getKey().equals(lastFailedPlat)) {
                total += entry.getValue();
            }
        }
        Log.e("Up2SkyOKL", "RandomPlat total " + total + " lastFailedPlat " + lastFailedPlat);

        // All weights are missing or belong to the last failed platform, so the pick falls back to
        // topon.
        if (total == 0) {
            return topon;
        }

        // floorMod keeps the draw in 0..total-1 even when nextInt is negative; e.g. floorMod(-7,
        // 100) is 93.
        int rand = Math.floorMod(mRandom.nextInt(), total);
        Integer sum = 0;
        // With weights 30 then 70, total is 100 and a draw of 0..29 returns the first key, 30..99
        // the second.
        for (Map.Entry<Integer, Integer> entry : mProbs.entrySet()) {
            if (!entry.getKey().equals(lastFailedPlat)) {
                sum += entry.getValue();
                if (rand < sum) {
                    return entry.getKey();
                }
            }
        }

        return topon;
    }

    public static String getAppName(Context context) {

        // A null context or any Throwable from the package manager yields null.
        if (context == null) {

            return null;

        }

        try {

            PackageManager packageManager = context.getPackageManager();

            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));

        } catch (Throwable e) {

            Log.i("Up2SkyOKL", "getAppName >> e:" + e.toString());

        }

        return null;

    }

    public void Init(Activity game, HashMap<Integer, AdsPlatData> data, AdsCallBack listeners) {
        try {
            mAdsCallBack = listeners;
            for (Map.Entry<Integer, AdsPlatData> entry:data.entrySet()){
                GetHelper(entry.getKey(),game,entry.getValue());
            }
        } catch (Exception e) {
            // A failure partway through leaves the helpers built so far registered.
            Log.e("AdsManager", "init " + e.getMessage());
        }
    }

    public void Play(String key){
        PlayByPlat(key,RandomPlat());
    }

    public void CacheAds(){
        CacheAdsByPlat(RandomPlat());
    }

    /**
     * Requires a helper registered for pid by Init; the call is not guarded.
     */
    public void CacheAdsByPlat(int pid) {
        mHelpers.get(pid).load();
    }
    public void PlayByPlat(String key,int pid){
        Log.e("Up2SkyOKL", "PlayByPlat key=" + key+",platid="+pid);
        try{
            // An unregistered pid throws inside the try; the error is logged and no callback
            // fires.
            mHelpers.get(pid).play(key);
        }catch (Exception e){
            Log.d("AdsManager","loadAd=====errrrrr==="+e.getMessage());
            e.printStackTrace();
        }
    }

    public void SetPlatProb(Integer key, String raw) {
        // Parsing happens before the registration check, so a non-numeric raw value throws even
        // for an unknown platform.
        Integer prob = Integer.valueOf(raw);
        // Weights are kept only for platforms that have a helper.
        if (!mHelpers.containsKey(key)){
            return;
        }
        mProbs.put(key,prob);
    }

    public void onDestroy() {
        // Lifecycle calls reach every registered helper; the base implementations do nothing.
        for (AdsHelper helper:mHelpers.values()){
            helper.onDestroy();
        }
    }

    public void onPause() {
        for (AdsHelper helper:mHelpers.values()){
            helper.onPause();
        }
    }

    public void onResume() {

        for (AdsHelper helper:mHelpers.values()){
            helper.onResume();
        }
    }

    public static void SetLastFailedPlat(Integer lastFailedPlat) {
        AdsManager.lastFailedPlat = lastFailedPlat;
    }
}
