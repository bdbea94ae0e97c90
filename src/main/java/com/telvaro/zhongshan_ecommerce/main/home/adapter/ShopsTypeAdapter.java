/*
 * Lists the shops of one category. Each row shows a logo, name, description, a review count, a
 * rating bar and, only when the list type is 0, a distance line. refreshData swaps in a new
 * ShopsType response, while the list type stays as set at construction. Rows reuse their views
 * through a ViewHolder stored as the view's tag, so every bind must set each view's full state.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ShopsType;

/**
 * 某分类下店铺列表的适配器。mShopType 0 附近商家显示距离，其它（门店）不显示距离
 */
public class ShopsTypeAdapter extends BaseAdapter {
    private Context mContext;
    private ShopsType mShopsType;
    private int mShopType;

    public ShopsTypeAdapter(Context context, ShopsType shopsType, int shopType) {
        mContext = context;
        mShopsType = shopsType;
        mShopType = shopType;
    }

    /**
     * Replaces the response and keeps the list type. Passing null empties the list, since getCount
     * then returns 0.
     */
    public void refreshData(ShopsType shopsType) {
        mShopsType = shopsType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Any level of the response may be absent, for example after a failed request, and each
        // such case gives an empty list.
        if (mShopsType == null || mShopsType.getData() == null || mShopsType.getData().getData() == null) {
            return 0;
        }
        return mShopsType.getData().getData().size();
    }

    @Override
    public ShopsType.DataEntity.DataEntityA getItem(int position) {
        // Has no null checks of its own, so it is used only for positions below getCount.
        return mShopsType.getData().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_shops_type);
            viewHolder.img_shop_head = (ImageView) convertView.findViewById(R.id.img_shop_head);
            viewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tv_shop_distance = (TextView) convertView.findViewById(R.id.tv_shop_distance);
            viewHolder.tv_shop_describe = (TextView) convertView.findViewById(R.id.tv_shop_describe);
            viewHolder.tv_shope_evaluate_count = (TextView) convertView.findViewById(R.id.tv_shope_evaluate_count);
            viewHolder.rb_evaluate = (RatingBar) convertView.findViewById(R.id.rb_evaluate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopsType.DataEntity.DataEntityA item = getItem(position);
        // The logo is requested on every bind, so a recycled row shows this shop's logo url and
        // not the previous shop's.
        JYHttpRequest.loadImage(viewHolder.img_shop_head, item.getLogo(), R.drawable.loading_default, R.drawable.loading_default);
        viewHolder.tv_shop_name.setText(item.getNames());
        viewHolder.tv_shop_describe.setText(item.getRemark());
        // zone 为评价人数
        viewHolder.tv_shope_evaluate_count.setText(item.getZone() + "人评价");
        // RatingBar clamps its progress to its maximum, so a score above the bar's star count
        // displays as full stars.
        viewHolder.rb_evaluate.setRating(item.getScore());
        // Visibility is set in both branches because a recycled row would otherwise keep whatever
        // visibility it had before.
        if (mShopType == 0) {
            viewHolder.tv_shop_distance.setVisibility(View.VISIBLE);
            // Raw distance is turned into text by the static setDistance of the nearby-shop
            // adapter, so both lists show distances through the same formatting.
            viewHolder.tv_shop_distance.setText(MenuShopsKtvNearbyShopLvAdapter.setDistance(item.getDistance()));
        } else {
            viewHolder.tv_shop_distance.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView img_shop_head;
        private TextView tv_shop_name;
        private TextView tv_shop_distance;
        private TextView tv_shop_describe;
        private TextView tv_shope_evaluate_count;
        private RatingBar rb_evaluate;
    }
}
