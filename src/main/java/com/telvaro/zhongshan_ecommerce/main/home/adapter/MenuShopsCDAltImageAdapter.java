/*
 * Pages through a shop's images using ImageViews prepared by the caller, one per mList entry and
 * in the same order. instantiateItem adds the prebuilt view for a page and makes a click on it
 * open ShowPhotosAct. That launch carries every url from mList, the tapped position and type 0.
 * destroyItem only detaches the view. The page count comes from mList, so mImages must hold at
 * least as many views as mList has entries.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.bean.ShowPhotos;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDAltImageBean;

import java.util.ArrayList;
import java.util.List;

public class MenuShopsCDAltImageAdapter extends PagerAdapter {

    private List<MenuShopCDAltImageBean.ListBean> mList;
    private List<ImageView> mImages;
    private Context mContext;

    public MenuShopsCDAltImageAdapter(Context context, List<MenuShopCDAltImageBean.ListBean> list, List<ImageView> images) {
        mList = list;
        mImages = images;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same view is both added to the container and returned as the page key, which
        // isViewFromObject compares against.
        ImageView imageView = mImages.get(position);
        container.addView(imageView);
        mImages.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPhotos showPhotos = getShowPhotos();
                Intent intent = new Intent(mContext, ShowPhotosAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                bundle.putInt("showPosition",position);
                bundle.putSerializable("showPhotos",showPhotos);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds the viewer's url list in mList order, so each index matches the page position passed
     * as showPosition.
     */
    private ShowPhotos getShowPhotos() {
        ShowPhotos showPhotos = new ShowPhotos();
        List<String> list = new ArrayList<>();
        for (int x=0;x<mList.size();x++){
            String url = mList.get(x).getUrl();
            list.add(url);
        }
        showPhotos.setmPhotos(list);
        return showPhotos;
    }
}
