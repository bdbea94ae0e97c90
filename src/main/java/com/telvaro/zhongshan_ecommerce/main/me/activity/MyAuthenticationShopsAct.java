/*
 * Static screen that sets the base title text and inflates the shop-certification information
 * layout; it registers no listeners and loads no data.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

public class MyAuthenticationShopsAct extends BaseActivity {

	@Override
	protected View initSetContentView() {
		tv_baseTitle.setText("关于商铺认证");
		return UiUtils.inflate(R.layout.act_my_authentication_shops);
	}

	@Override
	protected void initActViews() {
		
	}

	@Override
	protected void initActDatas() {
		
	}

}
