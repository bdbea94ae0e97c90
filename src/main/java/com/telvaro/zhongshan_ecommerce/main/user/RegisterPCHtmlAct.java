/*
 * Screen titled for user registration that loads the web page given by the "url" string extra of
 * its starting Intent into the injected WebView.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页用户注册
 */

public class RegisterPCHtmlAct extends BaseActivity {
    @ViewInject(R.id.webView)
    private WebView webView;


    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("用户注册");
        View view = UiUtils.inflate(R.layout.act_register_pchtml);
        return view;
    }

    @Override
    protected void initActViews() {

    }

    @Override
    protected void initActDatas() {
        Bundle bundle=getIntent().getExtras();
        String url=bundle.getString("url");
        // Without a url extra nothing is loaded and the WebView stays empty.
        if (url!=null){
            webView.loadUrl(url);
        }
    }
}
