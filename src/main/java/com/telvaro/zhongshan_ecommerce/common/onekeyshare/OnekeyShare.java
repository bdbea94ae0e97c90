/*
 * Collects share content as named parameters and opens the platform picker. Each setter stores one
 * value under a fixed key in shareParamsMap, and a later call with the same key replaces the
 * earlier value. show initialises ShareSDK and hands the same map and the SSO flag to
 * OnekeyShareThemeImpl. That class turns them into Platform.ShareParams when a platform is chosen.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 一键分享: 收集分享内容, show 打开平台选择页, 选中的平台通过 ShareSDK 分享
 */
public class OnekeyShare {
    /**
     * Handed to the theme by reference, so setters called after show still change what is shared
     * when a platform is picked.
     */
    private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
    private boolean disableSSO;

    /** 授权时不用客户端(SSO), 用网页 */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public void setImagePath(String imagePath) {
        shareParamsMap.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public void setComment(String comment) {
        shareParamsMap.put("comment", comment);
    }

    public void setSite(String site) {
        shareParamsMap.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParamsMap.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        // Initialised before the page is built, since the page fills its grid from
        // ShareSDK.getPlatformList.
        ShareSDK.initSDK(context);
        new OnekeyShareThemeImpl(shareParamsMap, disableSSO).show(context);
    }
}
