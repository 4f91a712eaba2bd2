/*
 * Receives ad events from the helpers: click, play start, reward, and cancellation with a message.
 */
package com.calvonia.ads;

import java.io.Serializable;

public interface AdsCallBack extends Serializable{

    void onPlay(String key,int platid);
    void onCancel(String key,String msg);
    void onReward(String key,int platid);
    void OnClick(String key,int platid);
}
