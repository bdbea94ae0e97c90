/*
 * Holds the four views of one staggered product card: the photo, the price text, the points text
 * and the name text. All of them are found once in the constructor, and HomePageStaggeredAdapter
 * fills them on every bind without looking them up again.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class HomePageStaggeredViewHolder extends RecyclerView.ViewHolder {
    ImageView img_staggered_photo;
    TextView tv_staggered_rmb;
    TextView tv_staggered_integral;
    TextView tv_staggered_content;


    public HomePageStaggeredViewHolder(View itemView) {
        super(itemView);
        img_staggered_photo = (ImageView) itemView.findViewById(R.id.img_staggered_photo);
        tv_staggered_content = (TextView) itemView.findViewById(R.id.tv_staggered_content);
        tv_staggered_rmb = (TextView) itemView.findViewById(R.id.tv_staggered_rmb);
        tv_staggered_integral = (TextView)itemView.findViewById(R.id.tv_staggered_integral);
    }
}
