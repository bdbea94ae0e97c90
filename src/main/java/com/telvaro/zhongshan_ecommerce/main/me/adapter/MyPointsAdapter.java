/*
 * Lists point journal entries, each row showing the amount, date, remark and whether it is income
 * or expense, and opens a details screen for an entry when its row is tapped. A type of 1 caps the
 * row count at five, which suits a short preview; any other type shows every entry. getView
 * recycles rows through a ViewHolder kept in the view's tag and binds each row from getItem.
 * refreshData swaps in a new list and redraws.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletIntegrlDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyPointBean;

import java.util.List;

/**
 * description : 积分
 */

public class MyPointsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyPointBean.ListBean> mData;
    /**
     * Read only by getCount; changes how many rows appear, not which entries they hold.
     */
    private int mType; //1：最多显示5条

    public MyPointsAdapter(Context context, List<MyPointBean.ListBean> data, int type) {
        this.mContext = context;
        this.mData = data;
        this.mType = type;
    }

    public void refreshData(List<MyPointBean.ListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int preNum = 0;
        if (mType == 1) {
            if (mData != null) {
                // With type 1 and eight entries this gives 5 rows; with three entries it gives 3.
                preNum = mData.size() > 5 ? 5 : mData.size();
            }
        } else {
            if (mData != null) {
                preNum = mData.size();
            }
        }

        // A null list gives zero rows in either mode.
        return preNum;
    }

    @Override
    public MyPointBean.ListBean getItem(int position) {
        return mData.get(position);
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
            convertView = UiUtils.inflate(R.layout.account_deatils_item);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.tv_expenditure_money = (TextView) convertView.findViewById(R.id.tv_expenditure_money);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
            // Stored so a recycled row can take back its holder without looking its views up
            // again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyPointBean.ListBean listBean = getItem(position);
        String date = listBean.getCreatedate(); // 日期
        String mMoney = listBean.getPoint();//积分
        String type = listBean.getType();//类型：0 支出；其他 收入
        String remark = listBean.getRemark();//备注
        // Final so the click listener created below can capture it.
        final String ids = listBean.getIds();//ids

        holder.tv_expenditure_money.setText(mMoney); //积分
        holder.tv_date.setText(date);//日期
        // The literal text "null" counts as no remark, so it falls through to the fallback label.
        if (UiUtils.isEmpty(remark) && !"null".equals(remark)) {
            holder.tv_state.setText(remark);
        } else {
            holder.tv_state.setText("未知来源");
        }
        // Comparing from the constant keeps a null type from throwing; null and every other value
        // show as income.
        if ("0".equals(type)) {
            holder.tv_balance.setText("支出");
        } else {
            holder.tv_balance.setText("收入");
        }

        // A fresh listener is attached on each bind, so a recycled row opens the entry it now
        // shows rather than the one it held before.
        holder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyWalletIntegrlDetailsAct.class);
                Bundle bundle = new Bundle();
                // The entry's ids goes to the details screen under the key "integraljournalids".
                bundle.putString("integraljournalids", ids);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views between binds.
     */
    private class ViewHolder {
        private TextView tv_state; //备注
        private TextView tv_date;//明细日期
        private TextView tv_balance;//收支类型
        private TextView tv_expenditure_money;//明细 积分

        private LinearLayout linear_item;
    }
}
