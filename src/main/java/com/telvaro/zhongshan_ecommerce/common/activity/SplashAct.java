/*
 * Shows a welcome layout without the base title bar, then opens MainActivity and finishes itself
 * after one second in the foreground. The switch is a Runnable built in initActViews, posted in
 * onResume and withdrawn in onPause. Leaving the screen before the delay cancels it, and coming
 * back restarts the full second. It also reports each pause and resume to JPush, as the class
 * comment asks of entry screens.
 */
package com.telvaro.zhongshan_ecommerce.common.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;

/**
 * Activity控制类的要求
 * 1.重写onResume方法：JPushInterface.onResume(this);
 * 2.重写onPause方法：JPushInterface.onPause(this);
 */
public class SplashAct extends BaseActivity {

    /**
     * Bound to the main looper so the delayed start runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mStartMain;

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending start, so MainActivity is not opened while this screen is paused.
        mHandler.removeCallbacks(mStartMain);
        //引导页页面（入口页面处）Activity 调用 JPushInterface.onPause(Context) 接口
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(mStartMain, 1000);
        //引导页页面（入口页面处）Activity 调用 JPushInterface.onResume(Context)接口。
        JPushInterface.onResume(this);
    }

    @Override
    protected View initSetContentView() {
        relative_baseTitle.setVisibility(View.GONE);

        View view = UiUtils.inflate(R.layout.act_welcome);
        return view;
    }

    @Override
    protected void initActViews() {
        // Opens MainActivity after 1000 ms on the welcome screen: onResume posts it, onPause
        // withdraws it.
        mStartMain = new Runnable() {
            @Override
            public void run() {
                UiUtils.startActivity(new Intent(SplashAct.this, MainActivity.class));
                // Finishing the splash keeps it from reappearing when the user goes back from
                // MainActivity.
                SplashAct.this.finish();
            }
        };
    }

    @Override
    protected void initActDatas() {

    }

}
