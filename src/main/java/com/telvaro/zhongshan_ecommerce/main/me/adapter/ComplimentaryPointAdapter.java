/*
 * Shows a friend list in an adapter-backed list view, reading its rows from the list inside one
 * Friends object. Each row shows the friend's name, a masked mobile number and an avatar loaded by
 * URL, with a default head portrait as fallback. refreshData swaps in a new Friends object and
 * tells the view to redraw.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Friends;

public class ComplimentaryPointAdapter extends BaseAdapter {

	Friends mDate;
	Context mContext;

	public ComplimentaryPointAdapter(Context context, Friends date) {
		this.mContext = context;
		this.mDate = date;
	}

	/**
	 * The whole Friends object is replaced, not merged, and notifyDataSetChanged makes the view
	 * ask again for count and rows.
	 */
	public void refreshData(Friends date) {
		this.mDate = date;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not called for it.
		return mDate.getList() == null ? 0 : mDate.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows are inflated; their child views are cached in a ViewHolder stored as the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = UiUtils.inflate(R.layout.complimentary_item);
			viewHolder.img_friend_head = (CircleImageView) convertView
					.findViewById(R.id.img_friend_head);
			viewHolder.tv_friend_name = (TextView) convertView
					.findViewById(R.id.tv_friend_name);
			viewHolder.tv_moblie = (TextView) convertView
					.findViewById(R.id.tv_moblie);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Friends.ListBean bean = (Friends.ListBean) getItem(position);
		String name = bean.getUsername2();
		String img = bean.getUserimagetitle2();
		String moblie = bean.getMobile2();
		viewHolder.tv_friend_name.setText(name);
		String iPhone = UiUtils.maskNumber(moblie);
		viewHolder.tv_moblie.setText(iPhone);
		// The same head portrait drawable is passed for both fallback images.
		JYHttpRequest.loadImage(viewHolder.img_friend_head, img, R.mipmap.head_portrait,
				R.mipmap.head_portrait);
		return convertView;
	}

	private class ViewHolder {

		private TextView tv_friend_name;// 好友名字
		private TextView tv_moblie;// 好友电话
		private CircleImageView img_friend_head;// 头像

	}

}
