/*
 * Shows saved bank cards, one row each, with the bank name, a fixed "储蓄卡" type, and the card
 * number masked down to its last four digits. Rows are read straight from the bean's list, and
 * binding reuses cached views through a holder stored in the row's tag.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWalletAddBankCardBean;

public class MyWalletBankCardAdapter extends BaseAdapter {
    private Context mContext;
    private MyWalletAddBankCardBean mList;

    public MyWalletBankCardAdapter(Context pContext, MyWalletAddBankCardBean pList) {
        this.mContext = pContext;
        this.mList = pList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; a null bean itself would throw.
        return mList.getList() == null ? 0 : mList.getList().size();
    }

    @Override
    public MyWalletAddBankCardBean.ListEntity getItem(int position) {
        // Narrows the return type so getView can use the entry without a cast.
        return mList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // Each row's views are inflated and looked up once, then kept in the tag for recycled
            // rows.
            convertView = UiUtils.inflate(R.layout.bankcard_item);
            mHolder = new ViewHolder();
            mHolder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            mHolder.tv_bank_type = (TextView) convertView.findViewById(R.id.tv_bank_type);
            mHolder.tv_bankno = (TextView) convertView.findViewById(R.id.tv_bankno);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MyWalletAddBankCardBean.ListEntity listbean = getItem(position);
        mHolder.tv_bank_name.setText(listbean.getBankname());
        mHolder.tv_bank_type.setText("储蓄卡");
        String bankno = listbean.getBankno();
        // Takes the last four characters, e.g. "1234567890123456" gives "3456". A number shorter
        // than four characters throws StringIndexOutOfBoundsException, and a null number throws
        // NullPointerException.
        String subbankno = bankno.substring(bankno.length() - 4, bankno.length());
        // The mask is fixed text, so every card shows three groups of asterisks whatever its real
        // length.
        String mask_number = "**** **** **** " + subbankno;
        mHolder.tv_bankno.setText(mask_number);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_bank_name;
        private TextView tv_bank_type;
        private TextView tv_bankno;
    }
}
