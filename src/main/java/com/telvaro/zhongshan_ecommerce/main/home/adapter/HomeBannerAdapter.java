/*
 * Feeds a banner ViewPager one prebuilt ImageView per banner entry and advances it on a timer.
 * getCount uses the size of mDatas while instantiateItem indexes mImages, so both lists must line
 * up index by index. The first call to instantiateItem starts a Handler loop that moves vp_banner
 * one page forward every 3000 ms and wraps to the first page after the last. A tap on a page opens
 * ShowWebViewAct with that entry's urlid and shopname.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.common.activity.ShowWebViewAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageBanner;

import java.util.List;

/**
 * 首页的轮播图 Adapter
 */
public class HomeBannerAdapter extends PagerAdapter {
	//首页轮播图的实体
	private List<HomePageBanner.DataEntity> mDatas;
	//上下文
	private Context mContext;
	//ViewPager 的条目 View 集合
	private List<ImageView> mImages;
	//定义一个 ViewPager
	private ViewPager vp_banner;
	//定义一个 Handler间隔 3s 刷新图片
	public Handler mHandler;

	//提供有参的构造方法
	public HomeBannerAdapter(List<HomePageBanner.DataEntity> mDatas, Context mContext, List<ImageView> mImags, ViewPager vp_banner) {
		this.mDatas = mDatas;
		this.mContext = mContext;
		this.mImages = mImags;
		this.vp_banner = vp_banner;
	}

	/**
	 * A null data list gives zero pages, so instantiateItem is never called and the timer never
	 * starts.
	 */
	@Override
	public int getCount() {

		if (mDatas == null) {
			return 0;
		} else {
			return mDatas.size();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	//然后创建条目
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		//添加条目
		container.addView(mImages.get(position));
		// instantiateItem runs once for every page, and this null check keeps the handler and its
		// first delayed message to a single instance.
		if (mHandler == null) {
			mHandler = new Handler() {
				//接受到该消息时
				@Override
				public void handleMessage(Message msg) {
					int currentItem = vp_banner.getCurrentItem();
					// With 4 images, item 2 moves to 3, and item 3 wraps to 0.
					if (currentItem < (mImages.size() - 1)) {
						currentItem++;
					} else {
						currentItem = 0;
					}
					vp_banner.setCurrentItem(currentItem);
					// Each message posts the next one, so the loop keeps running on its own once
					// it has started.
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
			};
			mHandler.sendEmptyMessageDelayed(0, 3000);//延时 3s 后调用 handler
		}
		//点击图片打开对应的网页
		mImages.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is read when the tap happens, using the position captured when the
				// page was created.
				String urlid = mDatas.get(position).getUrlid();
				String shopname = mDatas.get(position).getShopname();
				Intent intent = new Intent(mContext, ShowWebViewAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("load_url", urlid);
				bundle.putString("url_title", shopname);
				intent.putExtras(bundle);
				// NEW_TASK lets the start succeed when mContext is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		//返回条目
		return mImages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int objectposition, Object object) {
		// Removing the same ImageView lets it be added again when the page is rebuilt.
		container.removeView((View) object);
	}




}
