/*
 * Shows one web page in an in-app WebView, with JavaScript enabled. The URL and title come from
 * the intent extras load_url and url_title, and the title goes into the base title bar. All work
 * happens in initActViews; initActDatas is left empty. Links tapped in the page load in the same
 * WebView.
 */
package com.telvaro.zhongshan_ecommerce.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * [展示网页]
 */
public class ShowWebViewAct extends BaseActivity {

    @ViewInject(R.id.webView)
    private WebView webView;

    private String url_title;
    private String load_url;

    @Override
    protected View initSetContentView() {
        View view = UiUtils.inflate(R.layout.act_show_webview);
        return view;
    }

    @Override
    protected void initActDatas() {

    }

    @Override
    protected void initActViews() {
        getIntentExtras();

        loadWebViewUrl();
    }

    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply extras holding load_url and url_title.
        load_url = bundle.getString("load_url");
        url_title = bundle.getString("url_title");
        tv_baseTitle.setText(url_title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebViewUrl() {
        //设置webView复写WebViewClient的shouldOverrideUrlLoading
        //        使之不跳转到系统浏览器去获取网络
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each tapped link inside this
                // WebView rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(load_url);
    }

}
