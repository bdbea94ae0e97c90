/*
 * Lists invited friends. Each row shows one MobileEntity's mobile number, passed through
 * UiUtils.maskNumber, and its createdate as received. Rows keep both TextViews in a ViewHolder set
 * as the row's tag, and a null list gives zero rows.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.InViteBean;

import java.util.List;

/**
 * 邀请好友列表：每行是一个已邀请的手机号和邀请日期
 */
public class SetInviteAdapter extends BaseAdapter {

    private Context mContext;
    private List<InViteBean.MobileEntity> mDatas;

    /**
     * The list is held by reference, and no method replaces it later.
     */
    public SetInviteAdapter(Context context, List<InViteBean.MobileEntity> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates set_invite_item and caches its two TextViews. Later
        // reuse reads them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.set_invite_item);
            holder.tv_invite_mobile = (TextView) convertView.findViewById(R.id.tv_invite_mobile);
            holder.tv_invite_date = (TextView) convertView.findViewById(R.id.tv_invite_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InViteBean.MobileEntity entity = mDatas.get(position);
        // The text shown is what maskNumber returns for the stored mobile, not the stored value
        // itself.
        holder.tv_invite_mobile.setText(UiUtils.maskNumber(entity.getMobile()));//好友手机号
        // The date is shown in full. The comment adapter, by contrast, trims its dates to 10
        // characters.
        holder.tv_invite_date.setText(entity.getCreatedate());//邀请日期
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_invite_mobile;
        private TextView tv_invite_date;
    }
}
