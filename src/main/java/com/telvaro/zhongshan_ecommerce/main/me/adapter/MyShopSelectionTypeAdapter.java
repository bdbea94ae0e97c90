/*
 * Lists shop type names, one string per row; getItem returns the string at that position. The
 * row's TextView is stored as the view's tag, and a null list shows no rows.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.List;

/**
 * 店铺类型列表，每行一个类型名称
 */
public class MyShopSelectionTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mTypeList;

    /**
     * The list is kept by reference and no method swaps it. The rows follow whatever this list
     * object holds when the view asks again.
     */
    public MyShopSelectionTypeAdapter(Context context, List<String> mTypeList) {
        this.mContext = context;
        this.mTypeList = mTypeList;
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_shop_type_name;
        // A new row finds its TextView once and stores it as the tag, and a recycled row reads it
        // back. The tag must therefore stay a TextView.
        if (convertView == null) {
            convertView = UiUtils.inflate(R.layout.shop_selection_type_item);
            tv_shop_type_name = (TextView) convertView.findViewById(R.id.tv_shop_type_name);
            convertView.setTag(tv_shop_type_name);
        } else {
            tv_shop_type_name = (TextView) convertView.getTag();
        }
        tv_shop_type_name.setText(mTypeList.get(position));
        return convertView;
    }
}
