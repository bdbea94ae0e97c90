/*
 * Holds the icon ImageView and the name TextView of one home menu item. Both are looked up once in
 * the constructor, and HomePageMenuRvAdapter then sets them directly on every bind.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class HomePageRvViewHolder extends RecyclerView.ViewHolder {
    ImageView img_home_menu_icon;
    TextView tv_home_menu_name;

    public HomePageRvViewHolder(View itemView) {
        super(itemView);
        img_home_menu_icon = (ImageView) itemView.findViewById(R.id.img_home_menu_icon);
        tv_home_menu_name = (TextView) itemView.findViewById(R.id.tv_home_menu_name);

    }
}
