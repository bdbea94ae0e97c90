/*
 * Holds one RecyclerView row and finds its tv_index text view once, in the constructor, so binding
 * code can set the text without searching the row again.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class ShopsSelectColorViewHolder extends RecyclerView.ViewHolder {
    TextView tv_index;

    public ShopsSelectColorViewHolder(View itemView) {
        super(itemView);
        tv_index = (TextView) itemView.findViewById(R.id.tv_index);
    }
}
