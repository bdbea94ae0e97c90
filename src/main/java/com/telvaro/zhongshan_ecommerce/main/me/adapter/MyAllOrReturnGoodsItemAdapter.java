/*
 * Backs the return-reason picker. Each row shows the names field of one entry in the bean's order
 * list, in list order. A null bean or a null list gives zero rows. Rows reuse recycled views by
 * storing the row's TextView as the view's tag.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyAllOrderReturnGoodsBean;

/**
 * 申请退货时弹出的退货原因列表，每行一个原因
 */
public class MyAllOrReturnGoodsItemAdapter extends BaseAdapter {

    private Context mContext;
    private MyAllOrderReturnGoodsBean mDatas;

    public MyAllOrReturnGoodsItemAdapter(Context context, MyAllOrderReturnGoodsBean mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Both the bean and its list are checked here. The list view asks getItem and getView,
        // which do no checks, only for positions below this count.
        return mDatas == null || mDatas.getOrder() == null ? 0 : mDatas.getOrder().size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.getOrder().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_reason_name;
        // The TextView itself is the tag, so a recycled row skips findViewById. The tag must stay
        // a TextView for the cast in the else branch.
        if (convertView == null) {
            convertView = UiUtils.inflate(R.layout.return_goods_reason_item);
            tv_reason_name = (TextView) convertView.findViewById(R.id.tv_reason_name);
            convertView.setTag(tv_reason_name);
        } else {
            tv_reason_name = (TextView) convertView.getTag();
        }
        tv_reason_name.setText(mDatas.getOrder().get(position).getNames());//退货原因
        return convertView;
    }
}
