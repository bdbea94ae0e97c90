/*
 * Pages a fixed set of ImageViews, built by the caller, in a ViewPager. The page count comes from
 * mList, but each page is the ImageView at the same index in mImages, so mImages needs at least
 * mList.size() entries. The key object of each page is the ImageView itself.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商户中心商品详情顶部轮播图(餐饮; 服装见 MyShopsClothesImageAdapter)，每页显示调用方已加载好的一张图片
 */
public class MyShopCateDetailsImageAdapter extends PagerAdapter {

    private List<?> mList;
    private List<ImageView> mImages;

    public MyShopCateDetailsImageAdapter(List<?> list, List<ImageView> images) {
        this.mList = list;
        this.mImages = images;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImages.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must be detached here. An Android view can have only one parent, so adding it
        // again when the page is revisited would otherwise throw.
        container.removeView((View) object);
    }
}
