/*
 * Lists filter categories in the filter popup, one row per key, each with the condition currently
 * chosen for it. Conditions are looked up by row position, so mConditions needs an entry for every
 * index from 0 to the key count minus one. refreshCondition swaps in a new condition map and
 * redraws the rows while the key list stays the same.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.bean.Filtrate;

import java.util.List;
import java.util.Map;

/*筛选弹出框  适配器*/
public class LvFiltrateCategoryAdapter extends BaseAdapter {

    private List<String> mKeys;
    private Context mContext;
    /**
     * Keyed by row index, not by the key string shown in the row.
     */
    private Map<Integer, Filtrate> mConditions;

    public LvFiltrateCategoryAdapter(List<String> mKeys, Context context, Map<Integer, Filtrate> mConditions) {
        this.mKeys = mKeys;
        this.mContext = context;
        this.mConditions = mConditions;
    }
    public  void refreshCondition(Map<Integer, Filtrate> mConditions){
        this.mConditions=mConditions;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mKeys==null?0:mKeys.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        // Unlike getItem, the id is the row position itself.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= UiUtils.inflate(R.layout.popupwindow_rl_filtrate_category);
            holder.tv_category=(TextView)convertView.findViewById(R.id.tv_category);
            holder.tv_select_condition=(TextView)convertView.findViewById(R.id.tv_select_condition);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        String key = mKeys.get(position);
        // Row position pairs key and condition, e.g. row 2 shows mKeys.get(2) beside the name of
        // mConditions.get(2).
        Filtrate filtrate = mConditions.get(position);
        holder.tv_category.setText(key);
        holder.tv_select_condition.setText(filtrate.getName());
        return convertView;
    }

    class ViewHolder{
        private TextView tv_category;
        private TextView tv_select_condition;
    }
}
