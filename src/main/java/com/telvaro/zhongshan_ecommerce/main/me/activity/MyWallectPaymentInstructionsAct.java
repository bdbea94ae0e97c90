/*
 * Shows the fixed payment-instructions screen titled 付款说明 from the act_my_payment_instruction
 * layout; neither the views nor any data need setup, so both init hooks stay empty.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

//付款说明
public class MyWallectPaymentInstructionsAct extends BaseActivity{
    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("付款说明");
        return UiUtils.inflate(R.layout.act_my_payment_instruction);
    }

    @Override
    protected void initActViews() {

    }

    @Override
    protected void initActDatas() {

    }
}
