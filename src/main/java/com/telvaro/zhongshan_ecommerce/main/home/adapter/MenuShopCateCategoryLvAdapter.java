/*
 * BaseAdapter for the category column of the ordering page. Each row shows a category name and its
 * cart count, and the row at mSelectPos is drawn in the selected colours. The caller changes the
 * highlight with clickItem and swaps the data with refreshData. Both redraw all rows, and each row
 * is drawn again from its entity.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ShopCate;

import java.util.List;

/**
 * 点餐页左边的菜单分类列表：分类名和该分类已加入购物车的数量，选中的分类高亮
 */
public class MenuShopCateCategoryLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopCate.InfoEntity.StoreMenuEntity> mDatas;
    //当前选中的分类
    private int mSelectPos = 0;

    public MenuShopCateCategoryLvAdapter(Context context, List<ShopCate.InfoEntity.StoreMenuEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * The selected position is kept across refreshes; if the new list is shorter than that
     * position, no row is highlighted.
     */
    public void refreshData(List<ShopCate.InfoEntity.StoreMenuEntity> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 点击某个分类，改为选中状态
     */
    public void clickItem(int position) {
        // Every row is redrawn so the old selection loses its highlight as the new one gains it.
        mSelectPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ShopCate.InfoEntity.StoreMenuEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the holder tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_menu_shop_cate_category);
            holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.tv_category_count = (TextView) convertView.findViewById(R.id.tv_category_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopCate.InfoEntity.StoreMenuEntity item = getItem(position);
        holder.tv_category_name.setText(item.getNames());
        // 该分类没有加入购物车的商品时不显示数量
        int count = item.getCount();
        if (count > 0) {
            holder.tv_category_count.setVisibility(View.VISIBLE);
            holder.tv_category_count.setText(String.valueOf(count));
        } else {
            // INVISIBLE rather than GONE keeps the count's space, so names line up whether or not
            // a count shows.
            holder.tv_category_count.setVisibility(View.INVISIBLE);
        }
        // Both branches set colours because a recycled row may carry the selected colours of
        // another position.
        if (position == mSelectPos) {
            convertView.setBackgroundColor(UiUtils.getColor(R.color.white));
            holder.tv_category_name.setTextColor(UiUtils.getColor(R.color.main_color));
        } else {
            convertView.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
            holder.tv_category_name.setTextColor(UiUtils.getColor(R.color.tv_color_a));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_category_name;
        private TextView tv_category_count;
    }
}
