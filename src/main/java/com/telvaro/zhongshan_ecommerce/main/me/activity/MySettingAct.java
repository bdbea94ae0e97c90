/*
 * Presents the settings menu, where three rows each open a sub-page (personal data, account and
 * security, general) and the exit text logs the user out.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：设置界面
 */

public class MySettingAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_setting_exit)
    private TextView tv_setting_exit;
    @ViewInject(R.id.relative_personal)
    private RelativeLayout relative_personal;
    @ViewInject(R.id.relative_account)
    private RelativeLayout relative_account;
    @ViewInject(R.id.relative_currency)
    private RelativeLayout relative_currency;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("设置");
        return UiUtils.inflate(R.layout.act_my_setting);
    }

    @Override
    protected void initActViews() {
        tv_setting_exit.setOnClickListener(this);
        relative_personal.setOnClickListener(this);
        relative_account.setOnClickListener(this);
        relative_currency.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {

    }

    /**
     * The rows open their pages on top of this one, so going back returns to the menu; only the
     * exit path finishes this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_personal://个人资料
                UiUtils.startActivity(new Intent(this, MySetPersonalDataAct.class));
                break;
            case R.id.relative_account://账号与安全
                UiUtils.startActivity(new Intent(this, MySetAccountAndSecurityAct.class));
                break;
            case R.id.relative_currency://通用
                UiUtils.startActivity(new Intent(this, MySetCurrencyAct.class));
                break;
            // Logging out starts LoginAct, wipes everything stored through SPUtils, including the
            // userinfoids value that other pages send with their requests, and then closes this
            // page.
            case R.id.tv_setting_exit:
                UiUtils.startActivity(new Intent(this, LoginAct.class));
                SPUtils.clear();
                finish();
                break;
        }
    }
}
