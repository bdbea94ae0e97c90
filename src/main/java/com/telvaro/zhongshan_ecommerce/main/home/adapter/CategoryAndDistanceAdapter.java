/*
 * BaseAdapter that shows one string per row in the shop list's category and distance popup. It
 * reuses recycled rows by keeping the row's TextView as its tag.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.List;

/**
 * 店铺列表页 分类/距离 弹窗的列表适配器，每行一个文字选项
 */
public class CategoryAndDistanceAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;

    public CategoryAndDistanceAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        // Positions come from the ListView and lie within getCount, so get is not range-checked
        // here.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_item;
        // A new row is inflated only when none is recycled; its TextView is stored as the tag so
        // later calls skip findViewById.
        if (convertView == null) {
            convertView = UiUtils.inflate(R.layout.lv_item_category_and_distance);
            tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(tv_item);
        } else {
            tv_item = (TextView) convertView.getTag();
        }
        // Text is set on every call because a recycled row still shows its old option.
        tv_item.setText(getItem(position));
        return convertView;
    }
}
