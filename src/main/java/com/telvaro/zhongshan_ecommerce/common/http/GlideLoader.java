/*
 * Implements the picker's ImageLoader by handing each uri straight to Glide.
 */
package com.telvaro.zhongshan_ecommerce.common.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageLoader;

/**
 * 类：GlideLoader 用 Glide 加载图片(本地路径或网址), 供图片选择的配置使用
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String uri, ImageView imageView) {
        // The placeholder shows until the load finishes. centerCrop fills the view while keeping
        // the aspect ratio and crops the overflow.
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.loading_default)
                .centerCrop()
                .into(imageView);
    }
}
