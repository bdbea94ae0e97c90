/*
 * Shows a static about screen. It sets the shared base title text and inflates the about layout,
 * while the view and data setup hooks stay empty.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

/**
 * 关于我们
 */

public class MyAboutUSAct extends BaseActivity {


    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("关于");
        return UiUtils.inflate(R.layout.act_my_aboutus);
    }

    @Override
    protected void initActViews() {
    }

    @Override
    protected void initActDatas() {

    }
}
