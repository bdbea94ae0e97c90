/*
 * Fills a grid of shop categories from a Shops response, each cell showing an icon fetched from
 * the category's image url and the category name. The response passed to the constructor is shown
 * until refreshData swaps in a new one and asks the grid to rebind. Cells reuse their views
 * through a ViewHolder kept as the view's tag.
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
import com.telvaro.zhongshan_ecommerce.main.home.bean.Shops;

/**
 * 商家分类宫格的适配器：每格一个分类的图标和名称
 */
public class MenuShopsAdapter extends BaseAdapter {
    private Context mContext;
    private Shops mShops;

    public MenuShopsAdapter(Context context, Shops shops) {
        mContext = context;
        mShops = shops;
    }

    /**
     * Replaces the whole response. Passing null empties the grid, because getCount then returns 0.
     */
    public void refreshData(Shops shops) {
        mShops = shops;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 请求失败时没有 data，宫格为空
        if (mShops == null || mShops.getData() == null || mShops.getData().getData() == null) {
            return 0;
        }
        return mShops.getData().getData().size();
    }

    @Override
    public Shops.DataEntity.DataEntityA getItem(int position) {
        // Walks the same path as getCount but without its null checks. It relies on being asked
        // only for positions below getCount.
        return mShops.getData().getData().get(position);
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
            convertView = UiUtils.inflate(R.layout.gv_item_menu_shops_type);
            holder.img_shop_type = (ImageView) convertView.findViewById(R.id.img_shop_type);
            holder.tv_shop_type = (TextView) convertView.findViewById(R.id.tv_shop_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shops.DataEntity.DataEntityA item = getItem(position);
        // The image is requested on every bind, so a recycled cell is given this category's url
        // and not left with the previous one.
        JYHttpRequest.loadImage(holder.img_shop_type, item.getImagetitle(), R.mipmap.menu_shop_store, R.mipmap.menu_shop_store);
        holder.tv_shop_type.setText(item.getNames());
        return convertView;
    }

    private class ViewHolder {
        private ImageView img_shop_type;
        private TextView tv_shop_type;
    }
}
