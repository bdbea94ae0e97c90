package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MsgNtfBean;

/**
 * Lists message notifications from one MsgNtfBean. mList must be non-null, because getCount reads
 * it directly.
 */
public class HomeMsgNtfAdapter extends BaseAdapter {
    private Context mContext;
    private MsgNtfBean mList;

    public HomeMsgNtfAdapter(Context context, MsgNtfBean list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the whole bean and redraws every row, so callers pass the full new set, not just
     * the additions.
     */
    public void refreshData(MsgNtfBean list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null message list gives an empty list view.
        return mList.getMessages() == null ? 0 : mList.getMessages().size();
    }

    @Override
    public Object getItem(int position) {
        return mList.getMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates and looks up child views only for new rows; recycled rows reuse the ViewHolder
        // kept in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.message_notification_item);

            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tv_message_type = (TextView) convertView.findViewById(R.id.tv_message_type);
            viewHolder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            viewHolder.icon_shop_name_point = (ImageView) convertView.findViewById(R.id.icon_shop_name_point);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MsgNtfBean.MessagesEntity bean = mList.getMessages().get(position);
        viewHolder.tv_time.setText(bean.getAddtime());
        viewHolder.tv_shop_name.setText(bean.getTitle());
        viewHolder.tv_message_type.setText(bean.getType());
        viewHolder.tv_message_content.setText(bean.getContent());
        // State "0" shows the dot; any other value hides it but keeps its space (INVISIBLE).
        // getState must not be null, or equals throws.
        if (bean.getState().equals("0")) {
            viewHolder.icon_shop_name_point.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon_shop_name_point.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_time;
        TextView tv_shop_name;
        TextView tv_message_type;
        TextView tv_message_content;
        ImageView icon_shop_name_point;
    }
}
