/*
 * Backs a home-page GridView with the product list of one HomePageStaggered object, showing an
 * image, a name, a price and a points value for each product. refreshData swaps in a new data
 * object and triggers a redraw. Row views are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.telvaro.zhongshan_ecommerce.main.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageStaggered;

/**
 * 作用：设置首页瀑布流的gridview的适配
 */
public class HomePageGvAdapter extends BaseAdapter {
    private HomePageStaggered mDatas;
    private Context mContext;

    public HomePageGvAdapter(Context mContext, HomePageStaggered mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * Replaces the whole data set instead of appending to it; notifyDataSetChanged makes the grid
     * ask getCount and getView again.
     */
    public void refreshData(HomePageStaggered mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null data object counts as zero items, so the grid shows nothing instead of failing; a
        // non-null object needs a non-null product list.
        return mDatas == null ? 0 : mDatas.getProductlist().size();
    }

    @Override
    public HomePageStaggered.ProductlistEntity getItem(int position) {
        return mDatas.getProductlist().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id can point to a different product after
        // refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            holder = new ViewHolder();
            // Child views are inflated and looked up only for a new row; a recycled convertView
            // reuses the holder stored in its tag.
            convertView = UiUtils.inflate(R.layout.rv_item_home_page_staggered);
            holder.img_staggered_photo = (ImageView) convertView.findViewById(R.id.img_staggered_photo);
            holder.tv_staggered_content = (TextView) convertView.findViewById(R.id.tv_staggered_content);
            holder.tv_staggered_rmb = (TextView) convertView.findViewById(R.id.tv_staggered_rmb);
            holder.tv_staggered_integral = (TextView) convertView.findViewById(R.id.tv_staggered_integral);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HomePageStaggered.ProductlistEntity item = getItem(position);
        String imagetitle = item.getImagetitle();
        String price = item.getPrice();
        String integral = item.getIntegral();
        String names = item.getNames();
        Glide.with(mContext).load(imagetitle).into(holder.img_staggered_photo);
        // The yen sign is put before the raw price string, so a price of "12.50" shows as ¥12.50.
        holder.tv_staggered_rmb.setText("\u00a5"+price);
        holder.tv_staggered_integral.setText("积分:"+integral);
        holder.tv_staggered_content.setText(names);
        return convertView;
    }

    private class ViewHolder{
        private ImageView img_staggered_photo;
        private TextView tv_staggered_content;
        private TextView tv_staggered_rmb;
        private TextView tv_staggered_integral;
    }
}
