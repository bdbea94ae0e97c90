/*
 * Shows a static screen titled 服务协议 by inflating the act_service_protocol layout into the base
 * activity; it wires no views and loads no data, so both init hooks stay empty.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

public class ServiceProtocolAct extends BaseActivity {

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("服务协议");
        return UiUtils.inflate(R.layout.act_service_protocol);
    }

    @Override
    protected void initActViews() {

    }

    @Override
    protected void initActDatas() {

    }
}
