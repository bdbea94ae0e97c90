/*
 * Lists shops near a KTV shop, each row showing the logo, name, description, a distance text, an
 * evaluation count and a star rating. Rows reuse the lv_item_shops_type layout with a cached
 * holder, and setDistance turns the raw distance into a meters or kilometers label. The shop list
 * is set once in the constructor.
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
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTV;

import java.util.List;

public class MenuShopsKtvNearbyShopLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuShopsKTV.DataBean.AroundShopBean> mAroundShop;

    public MenuShopsKtvNearbyShopLvAdapter(Context context, List<MenuShopsKTV.DataBean.AroundShopBean> aroundShop) {
        mContext = context;
        mAroundShop = aroundShop;
    }

    @Override
    public int getCount() {
        // A null shop list shows no rows.
        return mAroundShop == null ? 0 : mAroundShop.size();
    }

    @Override
    public MenuShopsKTV.DataBean.AroundShopBean getItem(int position) {
        return mAroundShop.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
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


        MenuShopsKTV.DataBean.AroundShopBean item = getItem(position);
        String names = item.getNames();
        double distance = item.getDistance();
        String remark = item.getRemark();
        int score = item.getScore();
        String logo = item.getLogo();
        String zone = item.getZone();

        JYHttpRequest.loadImage(viewHolder.img_shop_head, logo, R.drawable.loading_default, R.drawable.loading_default);
        viewHolder.tv_shop_name.setText(names);
        viewHolder.tv_shop_describe.setText(remark);
        viewHolder.tv_shop_distance.setText(setDistance(distance));
        // The zone field fills the evaluation-count text, followed by a fixed suffix.
        viewHolder.tv_shope_evaluate_count.setText(zone + "人评价");
        // score is an int, so the bar only receives whole-number values.
        viewHolder.rb_evaluate.setRating(score);
        return convertView;
    }

    /**
     * Converts only when the distance is strictly above 1000: 1500.0 becomes "1.5km", 1000.0 stays
     * "1000.0m" and 350.0 gives "350.0m". The double is appended with Java's default formatting
     * and no rounding, so 1234.0 shows as "1.234km".
     */
    static String setDistance(double distance) {
        String d = "";
        if (distance > 1000) {
            distance = distance / 1000;
            d = distance + "km";
        } else {
            d = distance + "m";
        }
        return d;
    }

    /**
     * Caches the logo, four text views and rating bar of one shop row.
     */
    private class ViewHolder {
        private ImageView img_shop_head;
        private TextView tv_shop_name;
        private TextView tv_shop_distance;
        private TextView tv_shop_describe;
        private TextView tv_shope_evaluate_count;
        private RatingBar rb_evaluate;
    }

}
