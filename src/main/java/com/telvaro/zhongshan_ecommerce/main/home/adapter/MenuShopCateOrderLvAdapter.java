/*
 * Shows the meal order's cart lines, one row per item with its name, its quantity as "x" plus the
 * count, and a subtotal. Each row's views are inflated once and found again through a ViewHolder
 * stored in the view's tag. The adapter keeps the caller's list by reference, so it renders
 * whatever that list holds when a row is bound.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;

import java.util.List;

/**
 * 点餐提交订单页的商品列表：商品名、数量和小计
 */
public class MenuShopCateOrderLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuShopCateRightList> mDatas;

    public MenuShopCateOrderLvAdapter(Context context, List<MenuShopCateRightList> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows. getItem has no such guard, so it is reached only for
        // positions below this count.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public MenuShopCateRightList getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its three TextViews looked up once. A recycled row gets them
        // back from the tag, which skips findViewById on every scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_menu_shop_cate_order);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
            holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuShopCateRightList item = getItem(position);
        // count 为空表示不在购物车，按0计
        String count = item.getCount();
        // Example: count "3" gives counts 3, so the row reads "x3" and its price is three times
        // getCurrentprice(). The count must be empty or a plain integer string, because parseInt
        // throws on anything else.
        int counts = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        holder.tv_product_name.setText(item.getSnames());
        holder.tv_product_count.setText("x" + counts);
        holder.tv_product_price.setText("¥" + (counts * item.getCurrentprice()));
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_product_name;
        private TextView tv_product_count;
        private TextView tv_product_price;
    }
}
