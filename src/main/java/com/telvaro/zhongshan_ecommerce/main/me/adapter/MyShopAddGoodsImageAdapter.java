/*
 * Shows the goods images picked on the add-goods screen in a grid, one path string per cell.
 * resreshData replaces the whole path list and calls notifyDataSetChanged. The grid then re-reads
 * getCount and rebinds each visible cell through getView, which hands the path to
 * JYHttpRequest.loadImage.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.List;

/**
 * 添加商品页面选中图片的九宫格，每格显示一张本地图片
 */
public class MyShopAddGoodsImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mPaths;

    public MyShopAddGoodsImageAdapter(Context context, List<String> paths) {
        this.mContext = context;
        this.mPaths = paths;
    }

    /**
     * 重新选择图片后替换整个列表并刷新
     */
    public void resreshData(List<String> paths) {
        // The list is replaced, not merged. A null list leaves the grid empty because getCount
        // then returns 0.
        this.mPaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPaths == null ? 0 : mPaths.size();
    }

    /**
     * Returns the path typed as String, so getView can pass it straight to loadImage.
     */
    @Override
    public String getItem(int position) {
        return mPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.gv_item_myshop_add_goods_image);
            holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded on every bind, because a recycled cell still holds the previous
        // position's image. loading_default is passed for both drawable arguments.
        JYHttpRequest.loadImage(holder.img_goods, getItem(position), R.drawable.loading_default, R.drawable.loading_default);
        return convertView;
    }

    private class ViewHolder {
        private ImageView img_goods; //商品图片
    }
}
