/*
 * Feeds an ExpandableListView from one ChildCategory: each entry of its list is a group showing
 * its name, and each entry's prots are children showing a name and an image. Tapping a child
 * starts CategoryListAct with that child as a serializable extra; refreshElData swaps the whole
 * ChildCategory and redraws.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.CategoryListAct;
import com.telvaro.zhongshan_ecommerce.main.category.bean.ChildCategory;

/**
 * 分类页右侧列表：组是子分类 (ChildCategory.list)，子项是其下的 prots；点击子项进入商品列表
 */
public class CategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Must not be null: getGroupCount calls getList on it directly, though a null list itself
     * counts as zero groups.
     */
    private ChildCategory childCategory;
    private Context mContext;

    public CategoryAdapter(ChildCategory childCategory, Context context) {
        this.childCategory = childCategory;
        this.mContext = context;
    }

    /**
     * Replaces the data object rather than merging into it, then tells the list to rebind.
     */
    public void refreshElData(ChildCategory childCategory) {
        this.childCategory = childCategory;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return childCategory.getList() == null ? 0 : childCategory.getList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose prots is null has no children rather than failing.
        return getGroup(groupPosition).getProts() == null ? 0 : getGroup(groupPosition).getProts().size();
    }

    @Override
    public ChildCategory.ListEntity getGroup(int groupPosition) {
        // Assumes groupPosition is within the list; the list widget asks only for positions below
        // getGroupCount.
        return childCategory.getList().get(groupPosition);
    }

    @Override
    public ChildCategory.ListEntity.ProtsEntity getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getProts().get(childPosition);
    }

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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is offered for reuse; the name is rebound every time.
            convertView = UiUtils.inflate(R.layout.el_item_category_group);
        }
        TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        tv_group_name.setText(getGroup(groupPosition).getNames());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UiUtils.inflate(R.layout.el_item_category_child);
        }
        ImageView img_child = (ImageView) convertView.findViewById(R.id.img_child);
        TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
        // Final so the click listener captures this exact child.
        final ChildCategory.ListEntity.ProtsEntity protsEntity = getChild(groupPosition, childPosition);
        tv_child_name.setText(protsEntity.getNames());
        JYHttpRequest.loadImage(img_child, protsEntity.getImageurl(), R.drawable.loading_default, R.drawable.loading_default);
        // 跳转该分类的商品列表
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row always opens the child
                // it currently shows.
                Intent intent = new Intent(mContext, CategoryListAct.class);
                Bundle bundle = new Bundle();
                // CategoryListAct must read the extra under this same key.
                bundle.putSerializable("protsEntity", protsEntity);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
