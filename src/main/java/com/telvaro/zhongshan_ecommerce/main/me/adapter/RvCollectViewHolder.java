/*
 * Keeps the four views of one collected-goods row, looked up once when the holder is created, so
 * onBindViewHolder can fill them directly. Package-private, used only by RvCollectAdapter's row
 * layout.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class RvCollectViewHolder extends RecyclerView.ViewHolder {
    ImageView img_collect_head;
    TextView tv_collect_describe;
    TextView tv_collect_sell_count;
    TextView tv_collect_sell_comment;

    public RvCollectViewHolder(View itemView) {
        super(itemView);
        img_collect_head = (ImageView) itemView.findViewById(R.id.img_collect_head);
        tv_collect_describe = (TextView) itemView.findViewById(R.id.tv_collect_describe);
        tv_collect_sell_count = (TextView) itemView.findViewById(R.id.tv_collect_sell_count);
        tv_collect_sell_comment = (TextView) itemView.findViewById(R.id.tv_collect_sell_comment);
    }
}
