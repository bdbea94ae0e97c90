/*
 * Drives one share. show picks the landscape or portrait platform page from the current screen
 * orientation, and the page calls share with the chosen platform. This object is registered as
 * that platform's action listener and reports completion, error or cancel as a toast. The
 * parameter map and SSO flag come from OnekeyShare and apply to every platform shared through this
 * instance.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPage;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.land.PlatformPageLand;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.port.PlatformPagePort;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.HashMap;

/**
 * 分享界面(classic 主题): 按屏幕方向打开平台页, 把分享内容交给选中的平台, 结果用 Toast 提示
 */
public class OnekeyShareThemeImpl implements PlatformActionListener {
    private final HashMap<String, Object> shareParamsMap;
    private final boolean disableSSO;

    public OnekeyShareThemeImpl(HashMap<String, Object> shareParamsMap, boolean disableSSO) {
        this.shareParamsMap = shareParamsMap;
        this.disableSSO = disableSSO;
    }

    public void show(Context context) {
        PlatformPage page;
        // Any orientation other than landscape, including undefined, gets the portrait page.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }

    /** 分享到选中的平台 */
    public void share(Platform platform) {
        // Passing true makes the platform authorise without its client app, as set by
        // disableSSOWhenAuthorize.
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(this);
        // ShareParams is built from the map at this moment, so it holds every value set so far.
        platform.share(new Platform.ShareParams(shareParamsMap));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The first argument 0 and the message go unchanged to UiUtils.showToast; all three
        // callbacks ignore platform, action and result details.
        UiUtils.showToast(0, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        UiUtils.showToast(0, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        UiUtils.showToast(0, "分享已取消");
    }
}
