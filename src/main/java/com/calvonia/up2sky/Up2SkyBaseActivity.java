/*
 * Base activity for the SDK screens, fixing the setup order in onCreate: window features, then
 * setContentView(initLayout()), then initData, then initView. The first Back press is sent to
 * doOnKeyDown and consumed, and onDestroy calls doOnDestroy before the platform teardown. The
 * class is also a touch listener that subclasses attach to buttons for a scale-down on press and a
 * scale-up on release.
 */
package com.calvonia.up2sky;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

/**
 * 基类（抽象类）
 */
public abstract class Up2SkyBaseActivity extends Activity implements View.OnTouchListener {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * These flags are read only in onCreate, so setTitle(boolean) and setState only take effect if
     * called before that point.
     */
    private boolean isshowtitle = false;
    private boolean isshowstate = false;

    // ------------------------------------------------------------------------------------------------------------------------------
    // 基类方法
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isshowtitle) {
            // requestWindowFeature must come before setContentView; the platform refuses it once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (isshowstate) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // initData runs before initView so views can read data loaded by the subclass, as
        // P90PayDialog does.
        setContentView(this.initLayout());
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The subclass hook runs first, while the activity is not yet torn down.
        doOnDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 keeps a held Back key from firing more than once; other keys return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doOnKeyDown();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下按钮的效果
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_scale_down);
            v.startAnimation(animation);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) { // 松开按钮的效果
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_scale_up);
            v.startAnimation(animation);
        }

        // Returning false lets the view's click listener still receive the tap after the animation
        // starts.
        return false;
    }
    // ------------------------------------------------------------------------------------------------------------------------------
    // 抽象方法
    public abstract void initData();

    public abstract int initLayout();

    public abstract void initView();

    public abstract void doOnKeyDown();

    public abstract void doOnDestroy();
    // ------------------------------------------------------------------------------------------------------------------------------
    // 公共方法

    public void setState(boolean isShow) {
        // This sets the same flag that onCreate checks for FLAG_FULLSCREEN.
        isshowstate = isShow;
    }

    public void setTitle(boolean isShow) {
        isshowtitle = isShow;
    }

}
