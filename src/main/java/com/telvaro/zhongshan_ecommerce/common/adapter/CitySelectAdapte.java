/*
 * Feeds a list view either cities or the districts of one city, chosen once by the type flag given
 * at construction. getCount and getView both branch on that flag, reading mDatas for 0 and mAreas
 * for 1. Every row uses one layout, and a ViewHolder cached in the row's tag lets recycled rows
 * skip the view lookup.
 */
package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.List;

/**
 * 城市滚动选择适配器
 */
public class CitySelectAdapte extends BaseAdapter {

	/**
	 * 0 selects the city list and 1 the district list. Any other value counts rows from mAreas,
	 * but getView then sets no text, so a recycled row keeps its old text.
	 */
	private int type;
	private List<City.DataEntity> mDatas;
	private List<City.DataEntity.CityinfochildEntity> mAreas;
	
	/**
	 * 构造方法
	 * 
	 * @param type 0表示城市 1表示区
	 * @param mDatas 城市数据
	 * @param mAreas 区县数据
	 */
	public CitySelectAdapte(int type, List<City.DataEntity> mDatas,List<City.DataEntity.CityinfochildEntity> mAreas) {
		this.type = type;
		this.mDatas = mDatas;
		this.mAreas = mAreas;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called for that list.
		if (type == 0) {
			return mDatas == null ? 0 : mDatas.size();
		} else {
			return mAreas == null ? 0 : mAreas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Always null, and every id is 0, so callers read items from the lists passed to the
		// constructor, not from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its TextView; recycled rows take the
		// holder stored in their tag here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = UiUtils.inflate(R.layout.lv_item_city_list);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
		case 0:
			City.DataEntity dataEntity = mDatas.get(position);
			String name = dataEntity.getName();
			// A city with no districts shows no arrow; otherwise a right arrow marks that it opens
			// a district list. Both branches set the drawable because a recycled row may still
			// carry the previous row's arrow.
			if (dataEntity.getCityinfochild().size() == 0) {
				holder.tv_city.setCompoundDrawablesWithIntrinsicBounds(null,null,null,
								null);
			} else {
				holder.tv_city.setCompoundDrawablesWithIntrinsicBounds(null,null,
								UiUtils.getDrawable(R.mipmap.arrow_right),
								null);
			}
			holder.tv_city.setText(name);
			break;

		case 1:
			City.DataEntity.CityinfochildEntity areaEntity = mAreas.get(position);
			String area_name = areaEntity.getName();
			holder.tv_city.setText(area_name);
			break;
		}
		return convertView;
	}

	// 存放控件
	class ViewHolder {
		private TextView tv_city;
	}

}
