/*
 * Shows the static withdrawal instructions layout under a matching title; the withdrawal screen
 * opens it from its title-bar text, and it sets up no views or data of its own.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

/**
 * 功能：提现说明
 */

public class MyWithdrawalInstructionsAct extends BaseActivity {

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("提现说明");
        return UiUtils.inflate(R.layout.act_withdrawal_instructions);
    }

    @Override
    protected void initActViews() {

    }

    @Override
    protected void initActDatas() {

    }
}
