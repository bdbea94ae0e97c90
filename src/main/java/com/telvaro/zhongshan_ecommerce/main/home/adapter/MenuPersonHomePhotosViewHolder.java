/*
 * Caches the one image view of an album item, so MenuPersonHomePhotosAdater can load a thumbnail
 * into it on each bind without looking it up again.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.R;

/**
 * 相册的ViewHolder
 */

class MenuPersonHomePhotosViewHolder extends RecyclerView.ViewHolder {
    ImageView img_photo;

    public MenuPersonHomePhotosViewHolder(View itemView) {
        super(itemView);
        img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
    }
}
