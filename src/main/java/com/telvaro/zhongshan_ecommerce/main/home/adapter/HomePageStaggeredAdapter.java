/*
 * Binds product entries into staggered grid cards showing the image, price, points and name.
 * refreshData replaces the whole list and rebinds every card. The image is loaded through
 * JYHttpRequest with R.mipmap.icon as both the loading image and the error image. A tap on a card
 * opens IntegralProductDetailsAct with show_type 0 and the tapped product entity.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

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
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageStaggered;

import java.util.List;

public class HomePageStaggeredAdapter extends RecyclerView.Adapter<HomePageStaggeredViewHolder> {
    private List<HomePageStaggered.ProductlistEntity> mDatas;
    private Context mContext;

    public HomePageStaggeredAdapter(List<HomePageStaggered.ProductlistEntity> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    /**
     * The list reference is swapped, not merged. Passing null makes getItemCount return 0.
     */
    public void refreshData(List<HomePageStaggered.ProductlistEntity> mList){
        mDatas = mList;
        notifyDataSetChanged();
    }

    @Override
    public HomePageStaggeredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UiUtils.inflate(R.layout.rv_item_home_page_staggered);
        return new HomePageStaggeredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomePageStaggeredViewHolder holder, int position) {
        // The entity is final so that the click listener opens the product bound at this moment.
        final HomePageStaggered.ProductlistEntity productlistEntity = mDatas.get(position);
        String imagetitle = productlistEntity.getImagetitle();       //图片
        String price = productlistEntity.getPrice();       //人民币
        String integral = productlistEntity.getIntegral();       //积分
        String names = productlistEntity.getNames();       // 文字

        JYHttpRequest.loadImage(holder.img_staggered_photo, imagetitle, R.mipmap.icon, R.mipmap.icon);
        // A price of "12.5" shows as "¥12.5", and a null price shows as "¥null" through string
        // concatenation.
        holder.tv_staggered_rmb.setText("¥"+price);
        holder.tv_staggered_integral.setText("积分" + integral);
        holder.tv_staggered_content.setText(names);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IntegralProductDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("show_type", 0);
                // putSerializable requires ProductlistEntity to be Serializable so it can travel
                // in the Intent.
                bundle.putSerializable("productlistEntity", productlistEntity);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mDatas == null ? 0 : mDatas.size();
    }
}
