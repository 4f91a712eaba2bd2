// Stand-in for the GDT ad SDK (rewarded video, an ad service): not the real SDK.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Loads succeed for a non-empty code id and fail for an empty one, answered on the main thread;
 * showing plays the ad at once: show, reward, complete, close.
 */
public class RewardVideoAD {
    private final String mCodeId;
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener, boolean volumeOn) {
        mCodeId = codeId;
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCodeId == null || mCodeId.isEmpty()) {
                    mListener.onError(new AdError(4000, "code id is empty"));
                    return;
                }
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    /**
     * onADExpose and onADClick are never called here, unlike the real SDK.
     */
    public void showAD() {
        mListener.onADShow();
        mListener.onReward(new HashMap<String, Object>());
        mListener.onVideoComplete();
        mListener.onADClose();
    }
}
