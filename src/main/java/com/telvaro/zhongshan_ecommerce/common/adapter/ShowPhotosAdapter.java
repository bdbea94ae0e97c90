/*
 * Pages through a list of photo URLs, building one zoomable PhotoView per page and loading its
 * image with Glide. Each page's view is also its key object, which isViewFromObject checks by
 * identity and destroyItem removes from the container.
 */
package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.common.bean.ShowPhotos;
import com.telvaro.zhongshan_ecommerce.common.view.PhotoView;

public class ShowPhotosAdapter extends PagerAdapter {

    private Context mContext;
    private ShowPhotos mShowPhotos;
    
    
    public ShowPhotosAdapter(Context mContext, ShowPhotos mShowPhotos) {
		this.mContext = mContext;
		this.mShowPhotos = mShowPhotos;
	}
    
    @Override
    public int getCount() {
        // The list is read from mShowPhotos on every call; a null list gives no pages.
        return mShowPhotos.getmPhotos() == null ? 0 : mShowPhotos.getmPhotos().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Elements are cast to String, so any other element type throws ClassCastException here.
        String url = (String) mShowPhotos.getmPhotos().get(position);
        PhotoView img = new PhotoView(mContext);
        img.enable();
        Glide.with(mContext).load(url).into(img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);          
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so a changed photo list shows at once.
        return POSITION_NONE;
    }

}
