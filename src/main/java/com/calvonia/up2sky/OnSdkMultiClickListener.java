/*
 * Drops any click that comes less than 500 ms after the last accepted click on the same listener,
 * and passes the others on to onMultiClick.
 */
package com.calvonia.up2sky;

import android.view.View;

/**
 * 设置按钮的点击间隔
 */
public abstract class OnSdkMultiClickListener implements View.OnClickListener {
    /**
     * 两次点击按钮之间的点击间隔不能少于500毫秒
     */
    private final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks at 1000, 1300 and 1600 ms: the first runs, 1300 is dropped, and 1600 runs because
        // only accepted clicks reset the timestamp.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
