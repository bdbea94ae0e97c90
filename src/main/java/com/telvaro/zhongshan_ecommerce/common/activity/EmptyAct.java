/*
 * Screen inflated from act_empty whose only behaviour is titling the inherited title bar with the
 * "names" Intent extra; it loads no data.
 */
package com.telvaro.zhongshan_ecommerce.common.activity;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

/**
 * [暂未开放的商家类型]
 * 商家类型还没有对应的页面时打开：标题为商家名称(extra "names")，提示暂未开放
 */
public class EmptyAct extends BaseActivity {

    @Override
    protected View initSetContentView() {
        return UiUtils.inflate(R.layout.act_empty);
    }

    @Override
    protected void initActViews() {
        // A missing extra gives null, which leaves the title empty.
        tv_baseTitle.setText(getIntent().getStringExtra("names"));
    }

    @Override
    protected void initActDatas() {

    }
}
