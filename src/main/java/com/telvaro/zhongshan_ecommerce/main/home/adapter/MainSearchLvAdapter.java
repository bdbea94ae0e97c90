/*
 * Lists search results for the main search screen, one row per entry with a title line and a
 * content line. The search result and a type code are held together and swapped at once through
 * refreshData, which tells the ListView to redraw. getView uses the type code to pick which fields
 * fill the two lines.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MainSearch;

/**
 * 主界面 --> 搜索 列表适配器
 * <p>
 * 适用商家、积分购物中心
 */
public class MainSearchLvAdapter extends BaseAdapter {

    private Context mContext;
    private MainSearch mMainSearch;
    private int mSearchType;

    public MainSearchLvAdapter(Context context, MainSearch mainSearch, int type) {
        mContext = context;
        mMainSearch = mainSearch;
        mSearchType = type;
    }

    /**
     * Replaces both the result and the type before notifying, so every row redrawn afterwards
     * reads the new pair together.
     */
    public void refreshData(MainSearch mMainSearch, int searchType) {
        this.mSearchType = searchType;
        this.mMainSearch = mMainSearch;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null result gives zero rows, which protects getItem, since it is only asked for
        // positions below this count.
        return mMainSearch == null ? 0 : mMainSearch.getList().size();
    }

    @Override
    public MainSearch.ListBean getItem(int i) {
        return mMainSearch.getList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = UiUtils.inflate(R.layout.lv_item_main_search);
            holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.tv_shop_content = (TextView) view.findViewById(R.id.tv_shop_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MainSearch.ListBean listBean = getItem(i);
        double integral = listBean.getIntegral();
        String names = listBean.getNames();
        String remark = listBean.getRemark();
        String width = listBean.getWidth();
        String sdesc = listBean.getSdesc();

        // Type 1 shows "积分" plus the integral in the main color under names; type 3 shows sdesc
        // under width; any other type shows remark under names. Each branch sets the text color
        // because a recycled row may still carry the color of another type.
        if (mSearchType == 1) {
            // 积分
            holder.tv_shop_content.setText("积分" + integral);
            holder.tv_shop_content.setTextColor(UiUtils.getColor(R.color.main_color));
            holder.tv_shop_name.setText(names);

        } else if (mSearchType == 3) {
            holder.tv_shop_content.setText(sdesc);
            holder.tv_shop_content.setTextColor(UiUtils.getColor(R.color.tv_color_a));
            holder.tv_shop_name.setText(width);

        } else {
            // 商家
            holder.tv_shop_content.setText(remark);
            holder.tv_shop_content.setTextColor(UiUtils.getColor(R.color.tv_color_a));
            holder.tv_shop_name.setText(names);

        }
        return view;
    }

    private class ViewHolder {
        private TextView tv_shop_content;
        private TextView tv_shop_name;
    }

}
