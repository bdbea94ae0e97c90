/*
 * Shows a user's uploaded photos in a grid. getCount and getView both read the album's userimages
 * list, and each cell loads that image's url into its ImageView. refreshData swaps in a new album
 * and calls notifyDataSetChanged. The grid then re-reads the count and rebinds the visible cells.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.PhotoAlbum;

/**
 * 个人相册的网格，每格一张已上传的照片
 */
public class MySetPhotoAlbumLvAdapter extends BaseAdapter {

    private Context mContext;
    private PhotoAlbum mPhotoAlbum;

    public MySetPhotoAlbumLvAdapter(Context context, PhotoAlbum photoAlbum) {
        this.mContext = context;
        this.mPhotoAlbum = photoAlbum;
    }

    /**
     * Passing null is allowed: getCount then reports 0 and no cell is drawn.
     */
    public void refreshData(PhotoAlbum photoAlbum) {
        this.mPhotoAlbum = photoAlbum;
        notifyDataSetChanged();
    }

    /**
     * 相册里的照片数，没有数据时为 0
     */
    @Override
    public int getCount() {
        return mPhotoAlbum == null || mPhotoAlbum.getUserimages() == null ? 0 : mPhotoAlbum.getUserimages().size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotoAlbum.getUserimages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img_photo;
        // A new cell stores its ImageView as the tag, and a recycled cell takes it back from the
        // tag.
        if (convertView == null) {
            convertView = UiUtils.inflate(R.layout.set_photo_album_item);
            img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
            convertView.setTag(img_photo);
        } else {
            img_photo = (ImageView) convertView.getTag();
        }
        // The image is loaded again on every bind, because a recycled cell still shows the photo
        // of its previous position. loading_default is passed for both drawable arguments.
        String url = mPhotoAlbum.getUserimages().get(position).getUrl();
        JYHttpRequest.loadImage(img_photo, url, R.drawable.loading_default, R.drawable.loading_default);
        return convertView;
    }
}
