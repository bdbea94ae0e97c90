/*
 * Shows a swipeable list of friends from a Friends response, each row a round avatar loaded from
 * its url and the friend's name. Rows reuse their views through a ViewHolder kept in the view's
 * tag. The avatar click handler is attached during binding, so a listener set later reaches a row
 * only once that row is bound again. refreshData replaces the data and triggers that rebind.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.BaseSwipListAdapter;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Friends;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnClickUserHeaderListener;

/**
 * 好友列表适配器: avatar and name of each friend; a tap on the avatar goes to the listener with
 * the row's index in the friends list.
 */
public class SwipeGetFriendsAdapter extends BaseSwipListAdapter {

    private Context mContext;
    /**
     * Must not be null, because getCount and getItem call into it without a check. Only the list
     * inside it may be null.
     */
    private Friends mFriends;
    private OnClickUserHeaderListener mOnClickUserHeaderListener;

    public SwipeGetFriendsAdapter(Context context, Friends friends) {
        mContext = context;
        mFriends = friends;
    }

    /**
     * friends must be non-null, because the rebind that notifyDataSetChanged starts reads its list
     * through getCount.
     */
    public void refreshData(Friends friends) {
        mFriends = friends;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only for rows bound after this call. Rows already on screen pick it up on their
     * next bind, for example after refreshData.
     */
    public void setOnClickUserHeaderListener(OnClickUserHeaderListener listener) {
        mOnClickUserHeaderListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mFriends.getList() == null ? 0 : mFriends.getList().size();
    }

    @Override
    public Friends.ListBean getItem(int position) {
        // Has no bounds or null guard, so it is used only for positions below getCount.
        return mFriends.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.swipe_item_friends_list);
            holder.img_friend_head = (CircleImageView) convertView.findViewById(R.id.img_friend_head);
            holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Friends.ListBean listBean = getItem(position);
        holder.tv_friend_name.setText(listBean.getUsername2());
        // The avatar url is applied on every bind, so a recycled row is given this friend's
        // picture and not the previous friend's.
        JYHttpRequest.loadImage(holder.img_friend_head, listBean.getUserimagetitle2(), R.mipmap.head_portrait, R.mipmap.head_portrait);
        // Set on every bind so a recycled row reports its current position. Without a listener
        // the avatar stays unclickable, so a tap on it reaches the row.
        if (mOnClickUserHeaderListener != null) {
            // The click handler is replaced, never removed. If the listener is later set back to
            // null, rows that were bound earlier still call the old listener they captured.
            holder.img_friend_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickUserHeaderListener.onClickUserHeader(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView img_friend_head;
        private TextView tv_friend_name;
    }
}
