/*
 * Narrows the pager adapter's constructor to the clothes detail's ListUrlBean list. Paging and
 * view handling are inherited unchanged.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopClothesDetailsBean;

import java.util.List;

/**
 * 商户中心服装商品详情顶部轮播图，每页显示调用方已加载好的一张图片
 */
public class MyShopsClothesImageAdapter extends MyShopCateDetailsImageAdapter {

    public MyShopsClothesImageAdapter(List<MyShopClothesDetailsBean.DataBean.ListUrlBean> list, List<ImageView> images) {
        super(list, images);
    }
}
