/*
 * Feeds an ExpandableListView with a KTV product's combos. Each combo is a group whose title list
 * fills three header cells, and each of its content entries is a child row with three attribute
 * cells. Group and child rows use separate layouts but one ViewHolder class.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopKTVDetailsBean;

import java.util.List;

public class MyShopKTVDetailsImageAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference as given; a null list shows no groups.
     */
    private List<MyShopKTVDetailsBean.DataEntity.ComboEntity> mCombos;
    public MyShopKTVDetailsImageAdapter(Context context,List<MyShopKTVDetailsBean.DataEntity.ComboEntity> combo) {
        this.mContext = context;
        this.mCombos = combo;
    }
    // -----------组--------
    @Override
    public int getGroupCount() {
        return mCombos == null ? 0: mCombos.size();
    }
    //--------子---------
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null content list gives a group with no children; groupPosition must be inside
        // mCombos.
        return  mCombos.get(groupPosition).getContent() == null ? 0: mCombos.get(groupPosition).getContent().size();
    }

    @Override
    public List<String> getGroup(int groupPosition) {
        // The group item is the combo's title list itself, not the combo.
        return mCombos.get(groupPosition).getTitle();
    }

    @Override
    public MyShopKTVDetailsBean.DataEntity.ComboEntity.ContentEntity getChild(int groupPosition, int childPosition) {
        return mCombos.get(groupPosition).getContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, so they stay the same only while mCombos keeps its order and
        // contents.
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //组条目布局
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate( R.layout.ex_lv_item_ktv_product_standard_list_group);
            viewHolder.tv_group_standard1 = (TextView) convertView.findViewById(R.id.tv_group_standard1);
            viewHolder.tv_group_standard2 = (TextView) convertView.findViewById(R.id.tv_group_standard2);
            viewHolder.tv_group_standard3 = (TextView) convertView.findViewById(R.id.tv_group_standard3);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        List<String> group = getGroup(groupPosition);
        // Reads exactly the first three titles: a title list shorter than three throws
        // IndexOutOfBoundsException, and any titles past the third are not shown.
        String pisZhanghao = group.get(0);
        String pisPaiming = group.get(1);
        String pisPaiyu= group.get(2);

        viewHolder.tv_group_standard1.setText(pisZhanghao);
        viewHolder.tv_group_standard2.setText(pisPaiming);
        viewHolder.tv_group_standard3.setText(pisPaiyu);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //子条目布局
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate( R.layout.ex_lv_item_ktv_product_standard_list_child);
            viewHolder.tv_child_standard1 = (TextView) convertView.findViewById(R.id.tv_child_standard1);
            viewHolder.tv_child_standard2 = (TextView) convertView.findViewById(R.id.tv_child_standard2);
            viewHolder.tv_child_standard3 = (TextView) convertView.findViewById(R.id.tv_child_standard3);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The three cells are filled from attr1, attr2 and attr3 in that order, matching the group
        // header's three columns.
        MyShopKTVDetailsBean.DataEntity.ComboEntity.ContentEntity child = getChild(groupPosition, childPosition);
        String pivZhanghao = child.getAttr1();
        String pivPaiming = child.getAttr2();
        String piPaiyu = child.getAttr3();

        viewHolder.tv_child_standard1.setText(pivZhanghao);
        viewHolder.tv_child_standard2.setText(pivPaiming);
        viewHolder.tv_child_standard3.setText(piPaiyu);

        return convertView;
    }


    /**
     * One holder type serves both layouts: a group view sets only the group fields and a child
     * view only the child fields, so the other three stay null.
     */
    private class ViewHolder {
        private TextView tv_group_standard1,tv_group_standard2,tv_group_standard3;
        private TextView tv_child_standard1,tv_child_standard2,tv_child_standard3;
    }
}
