/*
 * Shows a KTV shop's products as list rows with an image, name, current price, list price and sold
 * count. Only the first three products are shown unless the constructor flag asks for all.
 * refreshData swaps the product list and redraws, while the flag set at construction keeps
 * limiting the count.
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
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTV;

import java.util.List;

public class MenuShopsKtvCommodityLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuShopsKTV.DataBean.ProductBean> mProduct;
    private boolean mIsVisAll;

    public MenuShopsKtvCommodityLvAdapter(Context context, List<MenuShopsKTV.DataBean.ProductBean> product, boolean isVisAll) {
        mContext = context;
        mProduct = product;
        mIsVisAll=isVisAll;
    }

    /**
     * The new list replaces the old reference; null is allowed and gives an empty list.
     */
    public void refreshData(List<MenuShopsKTV.DataBean.ProductBean> datas){
        mProduct=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mIsVisAll){
            return mProduct == null ? 0 : mProduct.size();
        }else{
            // Without the flag, at most three rows show: five products give three, and one gives
            // one.
            return mProduct == null ? 0 : mProduct.size() > 3 ? 3 : mProduct.size();
        }
    }

    @Override
    public MenuShopsKTV.DataBean.ProductBean getItem(int position) {
        // Positions past the three-row cap are never requested, since the list binds only
        // positions below getCount.
        return mProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Rows are inflated once and their views cached in the tag; later binds reuse the holder
        // and overwrite every field.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_menu_ktv_commodity);
            viewHolder.img_commodity_photo = (ImageView) convertView.findViewById(R.id.img_commodity_photo);
            viewHolder.tv_commodity_introduce = (TextView) convertView.findViewById(R.id.tv_commodity_introduce);
            viewHolder.tv_commodity_price = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            viewHolder.tv_commodity_selling_price = (TextView) convertView.findViewById(R.id.tv_commodity_selling_price);
            viewHolder.tv_sell_count = (TextView) convertView.findViewById(R.id.tv_sell_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MenuShopsKTV.DataBean.ProductBean item = getItem(position);
        String snames = item.getSnames();
        int currentprice = item.getCurrentprice();
        int originalcost = item.getOriginalcost();
        int alreadysold = item.getAlreadysold();
        String imagetitle = item.getImagetitle();

        JYHttpRequest.loadImage(viewHolder.img_commodity_photo,imagetitle,R.drawable.loading_default,R.drawable.loading_default);
        viewHolder.tv_commodity_introduce.setText(snames);
        // Prices are ints printed as they are, with no decimals: a current price of 88 shows as "¥
        // 88", with a space after the sign, unlike the list price text below.
        viewHolder.tv_commodity_price.setText("¥ "+currentprice);
        viewHolder.tv_commodity_selling_price.setText("门市价:¥"+originalcost);
        viewHolder.tv_sell_count.setText("已售:"+alreadysold);
        return convertView;
    }

    /**
     * Caches the image and four text views of one product row.
     */
    private class ViewHolder {
        private ImageView img_commodity_photo;
        private TextView tv_commodity_introduce;
        private TextView tv_commodity_price;
        private TextView tv_commodity_selling_price;
        private TextView tv_sell_count;
    }

}
