/*
 * Holds the single label view of an option cell, found once by id. The inflated layout must
 * contain tv_index.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

/**
 * Function ï¼šcolor
 */

class RvDetailsSelectColorViewHolder extends RecyclerView.ViewHolder {

    TextView tv_index;
    public RvDetailsSelectColorViewHolder(View itemView) {
        super(itemView);
        tv_index= (TextView) itemView.findViewById(R.id.tv_index);
    }
}
