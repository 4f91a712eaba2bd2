package com.calvonia.ads;

/**
 * Per-platform credentials handed to a helper's init; GDTAdsHelper reads the app id and ad code.
 */
public class AdsPlatData {
    public String mAdsCode;
    public String mAppID;
    public String mAppKey;

    public AdsPlatData(String appId,String adsCode,String appKey){
        mAppID=appId;
        mAdsCode=adsCode;
        mAppKey=appKey;
    }
}
