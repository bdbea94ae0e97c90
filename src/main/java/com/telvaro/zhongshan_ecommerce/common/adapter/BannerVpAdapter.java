/*
 * A pager adapter that builds a fresh full-size ImageView for each page, loads its banner image by
 * URL, and on click starts the web view screen for that banner. Because the page count is
 * effectively endless, every position is folded back onto the real list.
 */
package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowWebViewAct;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Banner;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageBanner;

import java.util.List;

/**
 * 轮播图 Adapter: 页数近于无限, 第 position 页显示第 position % size 张图, 点击打开对应的网页
 */
public class BannerVpAdapter extends PagerAdapter {

	private Context mContext;
	private List<HomePageBanner.DataEntity> mDatas;

	public BannerVpAdapter(Context mContext, Banner banner) {
		this.mContext = mContext;
		this.mDatas = banner.getData();
	}

	@Override
	public int getCount() {
		// An empty or missing list gives zero pages, so instantiateItem never takes a modulo by
		// size 0.
		return mDatas == null || mDatas.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the virtual page to a real banner. For example, page 7 with 3 banners shows banner
		// 1.
		final HomePageBanner.DataEntity entity = mDatas.get(position % mDatas.size());
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		JYHttpRequest.loadImage(imageView, entity.getUrl(), R.drawable.loading_default, R.drawable.loading_default);
		//点击图片打开对应的网页
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner's url id becomes load_url, and its shop name becomes the title for
				// the web view screen.
				Intent intent = new Intent(mContext, ShowWebViewAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("load_url", entity.getUrlid());
				bundle.putString("url_title", entity.getShopname());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A new ImageView is made for each instantiation, so removing it here keeps only the
		// pager's live pages attached.
		container.removeView((View) object);
	}
}
