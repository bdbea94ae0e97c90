/*
 * Holds the icon and label views of one seller-function row, looked up once when the holder is
 * created.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class RvSellerShopFunctionViewHolder extends RecyclerView.ViewHolder {
    ImageView img_store_icon;
    TextView tv_store_text;

    public RvSellerShopFunctionViewHolder(View itemView) {
        super(itemView);
        img_store_icon = (ImageView) itemView.findViewById(R.id.img_store_icon);
        tv_store_text = (TextView) itemView.findViewById(R.id.tv_store_text);
    }
}
