/*
 * Lists the shop's goods categories for the add-goods screen. Each row shows names of the
 * DataEntity at the same index in the bean's data list. getItem returns that typed entity, so
 * callers can read the chosen category by position.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopAddGoodsBean;

/**
 * 添加商品-选择商品分类列表，每行显示一个分类名称，行号与 bean 的 data 一一对应
 */
public class MyShopAddClassifyAdapter extends BaseAdapter {

    private Context mContext;
    private MyShopAddGoodsBean mBean;

    /**
     * The bean must be non-null, because getCount calls getData on it directly. Only its data list
     * is allowed to be null.
     */
    public MyShopAddClassifyAdapter(Context context, MyShopAddGoodsBean bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    @Override
    public int getCount() {
        // A reply without data shows no rows.
        return mBean.getData() == null ? 0 : mBean.getData().size();
    }

    @Override
    public MyShopAddGoodsBean.DataEntity getItem(int position) {
        return mBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: the found TextView is kept in a ViewHolder tagged on the row, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_myshop_add_classify);
            holder.tv_names = (TextView) convertView.findViewById(R.id.tv_names);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem is declared to return DataEntity, so getNames is read here without a cast.
        holder.tv_names.setText(getItem(position).getNames());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_names; //分类名称
    }
}
