/*
 * Supplies ViewPager pages for product detail images, creating one center-cropped ImageView per
 * page that loads from the entry's URL and removing it when the pager drops the page.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CommodityDetails;

import java.util.List;

/**
 * 商品详情顶部标题图片的 ViewPager 适配器，每页显示一张图片
 */
public class DetailsTitleImageAdapter extends PagerAdapter {

    private Context mContext;
    private List<CommodityDetails.ProductInfoEntity.AlternateImageListEntity> mDatas;

    public DetailsTitleImageAdapter(Context context, List<CommodityDetails.ProductInfoEntity.AlternateImageListEntity> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        JYHttpRequest.loadImage(imageView, mDatas.get(position).getUrl(), R.drawable.loading_default, R.drawable.loading_default);
        // The page must be added to the container here, since the pager only keeps the returned
        // key.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
