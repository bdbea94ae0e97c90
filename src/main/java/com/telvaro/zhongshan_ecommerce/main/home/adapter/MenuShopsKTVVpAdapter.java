/*
 * Pages banner images in a ViewPager, using one prebuilt ImageView for each data item. A Handler
 * loop moves one page every 3000 ms and wraps from the last page to the first. The loop starts
 * when the first page is instantiated, pauses while the pager is detached from the window and
 * restarts when it is attached again. The loop stops for good once the pager holds a different
 * adapter.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * KTV商家和KTV商品详情的轮播图 Adapter，每页一张图，间隔 3s 自动翻页
 */
public class MenuShopsKTVVpAdapter extends PagerAdapter {
    private Context mContext;
    //每页的图片 View，与 mDatas 一一对应
    private List<ImageView> mImages;
    //图片的数据（商家图片或商品图片）
    private List<?> mDatas;
    private ViewPager vp_banner;
    private Handler mHandler;

    public MenuShopsKTVVpAdapter(Context context, List<ImageView> images, List<?> datas, ViewPager viewPager) {
        mContext = context;
        mImages = images;
        mDatas = datas;
        vp_banner = viewPager;
    }

    @Override
    public int getCount() {
        // A null data list gives zero pages, so the auto-advance loop below is never created.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same ImageView instance is added to the container and returned as the page key,
        // which is why isViewFromObject can compare by identity.
        container.addView(mImages.get(position));
        // 只创建一次，多于一张图时才自动翻页
        if (mHandler == null && getCount() > 1) {
            // The no-argument Handler binds to the calling thread's Looper. The pager calls
            // instantiateItem on the UI thread, so the page changes in handleMessage run there
            // too.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 重新加载后 ViewPager 换了新的 Adapter，旧的停止翻页
                    if (vp_banner.getAdapter() != MenuShopsKTVVpAdapter.this) {
                        return;
                    }
                    int currentItem = vp_banner.getCurrentItem();
                    // Example with 3 pages: from page 0 the banner goes to 1, from 1 to 2, and
                    // from page 2 back to 0.
                    if (currentItem < getCount() - 1) {
                        currentItem++;
                    } else {
                        currentItem = 0;
                    }
                    vp_banner.setCurrentItem(currentItem);
                    // Each tick posts the next one, so the loop runs until removeMessages clears
                    // it or the adapter check above returns early.
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 3000);
            vp_banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Pending ticks are cleared before posting, so a reattach cannot leave two
                    // ticks queued, which would double the paging speed.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeMessages(0);
                }
            });
        }
        return mImages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
