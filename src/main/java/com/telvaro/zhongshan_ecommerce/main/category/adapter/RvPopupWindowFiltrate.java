/*
 * Caches the condition label and check-mark image of one filter row. They are looked up once by id
 * when the holder is made, so each bind only sets their contents.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class RvPopupWindowFiltrate extends RecyclerView.ViewHolder {
    TextView tv_condition;
    ImageView img_check;

    public RvPopupWindowFiltrate(View itemView) {
        super(itemView);
        tv_condition= (TextView) itemView.findViewById(R.id.tv_condition);
        img_check= (ImageView) itemView.findViewById(R.id.img_check);
    }
}
