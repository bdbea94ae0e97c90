/*
 * Lists account journal entries, showing amount, source remark, income or expense label and date.
 * A tapped row opens the details screen with that entry's ids. Type 1 limits the list to at most
 * five rows as a preview; any other type shows every entry. refreshData swaps in a new list and
 * redraws.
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
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletChangeDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AcountJouralBean;

import java.util.List;

public class MyWalletChangeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AcountJouralBean.ListBean> list;
    /**
     * Display mode fixed at construction: 1 caps the row count at five; any other value shows all
     * rows.
     */
    private int mType;

    public MyWalletChangeAdapter(Context pContext, List<AcountJouralBean.ListBean> list, int pType) {
        this.mContext = pContext;
        this.list = list;
        this.mType = pType;
    }

    public void refreshData(List<AcountJouralBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        if (mType == 1) {
            if (list != null) {
                // Example: 12 entries in mode 1 give 5 rows; 3 entries give 3. The rest of the
                // list is never bound.
                size = list.size() > 5 ? 5 : list.size();
            }
        } else {
            if (list != null) {
                // A null list gives zero rows in either mode.
                size = list.size();
            }
        }
        return size;
    }

    @Override
    public AcountJouralBean.ListBean getItem(int position) {
        // Positions stay below getCount(), which never exceeds list.size(), so this lookup stays
        // in range.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // The holder is built once per inflated view and read back from the tag when the view is
        // recycled.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.account_deatils_item);
            mHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            mHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            mHolder.tv_expenditure_money = (TextView) convertView.findViewById(R.id.tv_expenditure_money);
            mHolder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        AcountJouralBean.ListBean listBean = getItem(position);
        // 0：支出，其他：收入
        String type = listBean.getType();
        final String ids = listBean.getIds();
        String createdate = listBean.getCreatedate();
        String amount = listBean.getAmount();
        String remark = listBean.getRemark();
        mHolder.tv_expenditure_money.setText(amount);
        // The remark is shown only when UiUtils.isEmpty returns true for it and it is not the
        // literal text "null"; otherwise "未知来源" is shown.
        if (UiUtils.isEmpty(remark) && !"null".equals(remark)) {
            mHolder.tv_state.setText(remark);
        } else {
            remark = "未知来源";
            mHolder.tv_state.setText(remark);
        }

        // Only an exact "0" counts as expenditure; null or any other value, such as "1", is shown
        // as income.
        if ("0".equals(type)) {
            mHolder.tv_balance.setText("支出");
        } else {
            mHolder.tv_balance.setText("收入");
        }

        mHolder.tv_date.setText(createdate);
        // A new listener is set on each bind, so a recycled row opens the entry it now shows.
        mHolder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(new Intent(mContext, MyWalletChangeDetailsAct.class));
                Bundle bundle = new Bundle();
                // The details screen reads the entry's ids under this key; both sides must use the
                // same name.
                bundle.putString("accountjournalids", ids);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_state;
        private TextView tv_date;
        private TextView tv_balance;
        private TextView tv_expenditure_money;
        private LinearLayout linear_item;

    }
}
