/*
 * Holds the views of one category row, looked up once by id when the holder is built for either
 * the grid or the list layout.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

/**
 *创建 ListViewHolder
 **/
class CategoryListViewHolder extends RecyclerView.ViewHolder {

    ImageView img_show_photo;
    TextView tv_content;
    TextView tv_integral;
    TextView tv_salesvolume;
    /**
     * findViewById returns null for an id absent from the inflated layout; CategoryListAdapter
     * writes tv_price only when showing the list layout.
     */
    TextView tv_price;

    public CategoryListViewHolder(View itemView) {
        super(itemView);
        img_show_photo = (ImageView) itemView.findViewById(R.id.img_show_photo);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
        tv_salesvolume = (TextView) itemView.findViewById(R.id.tv_salesvolume);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
    }
}
