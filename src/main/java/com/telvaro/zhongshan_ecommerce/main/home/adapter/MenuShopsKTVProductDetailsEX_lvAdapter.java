/*
 * Feeds an expandable list of KTV product combos. Each combo is a group whose header shows the
 * first three strings of its title list, and each entry of its content list is a child row showing
 * three attributes. Group and child rows come from separate layouts but share one ViewHolder
 * class, kept in the row's tag, and each view method fills only half of it. The combo list is set
 * only in the constructor.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTVProductDetails;

import java.util.List;

public class MenuShopsKTVProductDetailsEX_lvAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<MenuShopsKTVProductDetails.DataEntity.ComboEntity> mCombos;

    public MenuShopsKTVProductDetailsEX_lvAdapter(Context context, List<MenuShopsKTVProductDetails.DataEntity.ComboEntity> combos) {
        mContext = context;
        mCombos = combos;
    }

    @Override
    public int getGroupCount() {
        // A null combo list yields no groups.
        return mCombos == null ? 0 : mCombos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A combo with a null content list has no children, so its header expands to nothing.
        return mCombos.get(groupPosition).getContent() == null ? 0 : mCombos.get(groupPosition).getContent().size();
    }

    @Override
    public List<String> getGroup(int groupPosition) {
        // The group object is the combo's title list itself, which getGroupView reads by index.
        return mCombos.get(groupPosition).getTitle();
    }

    @Override
    public MenuShopsKTVProductDetails.DataEntity.ComboEntity.ContentEntity getChild(int groupPosition, int childPosition) {
        return mCombos.get(groupPosition).getContent().get(childPosition);
    }

    /**
     * Group and child ids are just their positions, so a child id is unique only within its group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.ex_lv_item_ktv_product_standard_list_group);
            viewHolder.tv_group_standard1 = (TextView) convertView.findViewById(R.id.tv_group_standard1);
            viewHolder.tv_group_standard2 = (TextView) convertView.findViewById(R.id.tv_group_standard2);
            viewHolder.tv_group_standard3 = (TextView) convertView.findViewById(R.id.tv_group_standard3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title list must hold at least three strings; a shorter list makes get(1) or get(2)
        // throw IndexOutOfBoundsException.
        List<String> group = getGroup(groupPosition);
        String standard1 = group.get(0);
        String standard2 = group.get(1);
        String standard3 = group.get(2);

        viewHolder.tv_group_standard1.setText(standard1);
        viewHolder.tv_group_standard2.setText(standard2);
        viewHolder.tv_group_standard3.setText(standard3);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.ex_lv_item_ktv_product_standard_list_child);
            viewHolder.tv_child_standard1 = (TextView) convertView.findViewById(R.id.tv_child_standard1);
            viewHolder.tv_child_standard2 = (TextView) convertView.findViewById(R.id.tv_child_standard2);
            viewHolder.tv_child_standard3 = (TextView) convertView.findViewById(R.id.tv_child_standard3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each child puts attr1, attr2 and attr3 into three columns, in the same order as the
        // header's three title strings.
        MenuShopsKTVProductDetails.DataEntity.ComboEntity.ContentEntity child = getChild(groupPosition, childPosition);

        String standard1 = child.getAttr1();
        String standard2 = child.getAttr2();
        String standard3 = child.getAttr3();

        viewHolder.tv_child_standard1.setText(standard1);
        viewHolder.tv_child_standard2.setText(standard2);
        viewHolder.tv_child_standard3.setText(standard3);

        return convertView;
    }

    /**
     * Returning true lets child rows be clicked and selected.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both layouts: a group row sets only the group fields and a child row
     * only the child fields, and the rest stay null.
     */
    private class ViewHolder {
        private TextView tv_group_standard1;
        private TextView tv_group_standard2;
        private TextView tv_group_standard3;
        private TextView tv_child_standard1;
        private TextView tv_child_standard2;
        private TextView tv_child_standard3;
    }
}
