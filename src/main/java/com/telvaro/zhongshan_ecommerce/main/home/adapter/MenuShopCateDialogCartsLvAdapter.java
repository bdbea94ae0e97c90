/*
 * Shows the cart lines inside a dialog list, each with product name, quantity, line total and
 * plus/minus buttons. The adapter never changes a quantity itself. Each tap is reported to an
 * OnCartsChangeCountListener with type 0 for plus or 1 for minus, together with the tapped item.
 * That listener is set separately through setOnCartsChangeCountListener; while it is unset, taps
 * do nothing. mData holds the caller's list as given and is read on every bind and every tap.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnCartsChangeCountListener;

import java.util.List;

public class MenuShopCateDialogCartsLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenuShopCateRightList> mData;

    public MenuShopCateDialogCartsLvAdapter(Context context, List<MenuShopCateRightList> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MenuShopCateRightList getItem(int position) {
        return mData.get(position);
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
            convertView = UiUtils.inflate(R.layout.lv_item_menu_shop_cate_dialog_carts);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_count_price = (TextView) convertView.findViewById(R.id.tv_count_price);
            viewHolder.img_count_plus = (ImageView) convertView.findViewById(R.id.img_count_plus);
            viewHolder.img_count_sub = (ImageView) convertView.findViewById(R.id.img_count_sub);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MenuShopCateRightList cateRightList = getItem(position);
        String count = cateRightList.getCount();
        // The unit price is an int, so the line total is whole-number arithmetic.
        int currentprice = cateRightList.getCurrentprice();
        String snames = cateRightList.getSnames();

        // count is text and must parse as an int when not empty. The line total is count times
        // unit price, e.g. "3" at 12 gives "¥36". When count is empty, the count and total views
        // are cleared.
        if (!TextUtils.isEmpty(count)) {
            int counts = Integer.parseInt(count);
            viewHolder.tv_count.setText(String.valueOf(counts));
            viewHolder.tv_count_price.setText("¥" + (counts * currentprice));
        } else {
            viewHolder.tv_count.setText("");
            viewHolder.tv_count_price.setText("");
        }
        viewHolder.tv_product_name.setText(snames);

        // Listeners are reattached on every bind, so the buttons of a recycled row report the
        // position the row now shows.
        changProductCount(0,viewHolder.img_count_plus,position);
        changProductCount(1,viewHolder.img_count_sub,position);
        return convertView;
    }

    /**
     * Makes imgClick report a tap. The item is fetched from mData at the moment of the click, so
     * it reflects the list's current contents at that index. It is passed with type only when a
     * listener is set.
     */
    private void changProductCount(final int type, ImageView imgClick, final int position) {
        imgClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuShopCateRightList rightList = mData.get(position);
                if(onCartsChangeCountListener != null){
                    onCartsChangeCountListener.onCartsChangCount(type,rightList);
                }
            }
        });
    }

    private class ViewHolder {
        private TextView tv_product_name;
        private TextView tv_count;
        private TextView tv_count_price;

        private ImageView img_count_plus;
        private ImageView img_count_sub;
    }

    /**
     * Receives plus/minus taps. It stays null until setOnCartsChangeCountListener is called.
     */
    private OnCartsChangeCountListener onCartsChangeCountListener;
    public void setOnCartsChangeCountListener(OnCartsChangeCountListener onCartsChangeCountListener) {
        this.onCartsChangeCountListener = onCartsChangeCountListener;
    }
}
