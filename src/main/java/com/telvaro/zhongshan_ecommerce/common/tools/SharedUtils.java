/*
 * Opens ShareSDK's one-key share dialog for a title, text and link. It first writes the app logo
 * to /sdcard/shared.png so the dialog has a local image to attach. The same url serves as the
 * title link, the shared link and the site link, and the site name is the app_name string.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.ShareSDK;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.OnekeyShare;

/**
 * 类：SharedUtils
 */


public class SharedUtils {
    public static void showShared(Activity activity, String title, String shared_text, String url) {
        //把应用图标保存为 /sdcard/shared.png 供分享使用
        ImageTools.savePhotoToSDCard(BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.mipmap.ecommerce_logo), "/sdcard/", "shared");
        // ShareSDK is initialised on every call, before the share dialog object is built.
        ShareSDK.initSDK(activity);
        // Each call builds a fresh OnekeyShare, so no settings carry over between shares.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl 标题跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(shared_text);
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/shared.png");//确保SDcard下面存在此张图片
        // 分享链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(BaseApplication.getApplication().getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(activity);
    }
}
