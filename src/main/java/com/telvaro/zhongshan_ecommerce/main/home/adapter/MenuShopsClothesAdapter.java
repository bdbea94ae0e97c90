/*
 * Binds a clothing shop's product list to list rows, each showing the name, a two-decimal price
 * with a yuan sign, the product image and a monthly sales text. The adapter holds one bean whose
 * inner list feeds getCount and getView, and refreshData swaps that bean.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsClothesBean;

public class MenuShopsClothesAdapter extends BaseAdapter {

    private Context mContext;
    private MenuShopsClothesBean mData;

    public MenuShopsClothesAdapter(Context context, MenuShopsClothesBean data) {
        mContext = context;
        mData = data;
    }

    /**
     * Replaces the whole bean and calls notifyDataSetChanged so the list asks again for the count
     * and rows from the new data.
     */
    public void refreshData(MenuShopsClothesBean bean) {
        mData = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the inner list is null-checked, so mData and its info must already be set,
        // including after refreshData.
        return mData.getInfo().getList() == null ? 0 : mData.getInfo().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return mData.getInfo().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a fresh row is inflated and its child views are looked up once, then
        // the holder is kept in the view's tag for later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.menu_shops_clothes_item);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_product_money = (TextView) convertView.findViewById(R.id.tv_product_money);
            viewHolder.tv_product_sold = (TextView) convertView.findViewById(R.id.tv_product_sold);
            viewHolder.img_product_head = (ImageView) convertView.findViewById(R.id.img_product_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        MenuShopsClothesBean.InfoBean.ListBean listBean = mData.getInfo().getList().get(position);
        String names = listBean.getNames();
        String price = listBean.getPrice();

        viewHolder.tv_product_name.setText(names);
        // The price string is parsed as a double and printed with two decimals, so "12.5" shows as
        // ￥12.50; a null or non-numeric price throws from Double.valueOf.
        viewHolder.tv_product_money.setText("￥" + String.format("%1$.2f", Double.valueOf(price)));
        String url = listBean.getImagetitle();
        JYHttpRequest.loadImage(viewHolder.img_product_head, url, R.drawable.loading_default, R.drawable.loading_default);
        String count = listBean.getSalesvolume();
        // An empty sales volume is shown as 0, giving "月售0件".
        if (!UiUtils.isEmpty(count)) {
            count = "0";
        } else {
            count = listBean.getSalesvolume();
        }
        viewHolder.tv_product_sold.setText("月售" + count + "件");
        return convertView;
    }

    /**
     * Caches the four child views of one row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_product_name;
        TextView tv_product_money;
        TextView tv_product_sold;
        ImageView img_product_head;
    }
}
