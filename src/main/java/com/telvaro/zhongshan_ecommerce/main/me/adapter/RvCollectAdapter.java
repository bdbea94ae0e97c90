/*
 * Binds a RecyclerView of collected goods from a Collect bean, one row per list entry. Each row
 * shows the image, the name, monthly sales and review count. Tapping a row opens the integral
 * product details screen in show type 2 and passes it the entry itself. Views come from
 * RvCollectViewHolder, which looks them up once per created row.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.Collect;

public class RvCollectAdapter extends RecyclerView.Adapter<RvCollectViewHolder> {
    private Context mContext;
    private Collect mCollect;

    public RvCollectAdapter(Context pContext, Collect pCollect) {
        this.mContext = pContext;
        this.mCollect = pCollect;
    }

    /**
     * Replaces the whole bean and rebinds every row; no per-item change notices are sent.
     */
    public void refreshData(Collect pCollect) {
        this.mCollect = pCollect;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, while a null bean would throw.
        return mCollect.getList() == null ? 0 : mCollect.getList().size();
    }

    @Override
    public RvCollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvCollectViewHolder(UiUtils.inflate(R.layout.rv_item_collect_commodity_list));
    }

    @Override
    public void onBindViewHolder(RvCollectViewHolder holder, int position) {
        // Final so the click listener below captures this row's entry.
        final Collect.ListEntity listEntity = mCollect.getList().get(position);
        String imagetitle = listEntity.getImagetitle();
        String names = listEntity.getNames();
        String salesvolume = listEntity.getSalesvolume();
        int comment = listEntity.getComment();
        // The app icon serves as both the loading placeholder and the failure image.
        JYHttpRequest.loadImage(holder.img_collect_head, imagetitle, R.mipmap.icon, R.mipmap.icon);

        holder.tv_collect_describe.setText(names);

        // Example: salesvolume "35" shows "月售35件"; a null value shows "月售null件" through string
        // concatenation.
        holder.tv_collect_sell_count.setText("月售" + salesvolume + "件");

        // comment is an int, so 8 shows "8人评价".
        holder.tv_collect_sell_comment.setText(comment + "人评价");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入积分商品详情页面
                Intent intent = new Intent(mContext, IntegralProductDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("show_type", 2);
                // The entry travels serialized, so the details screen receives a copy, and changes
                // made there do not reach this adapter's list.
                bundle.putSerializable("listEntity", listEntity);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });
    }
}
