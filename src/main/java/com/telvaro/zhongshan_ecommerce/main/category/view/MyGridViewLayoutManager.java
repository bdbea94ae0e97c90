/*
 * Grid layout manager whose vertical scrolling is switched off, so a scrolling parent handles
 * vertical drags while the grid shows all its rows.
 */
package com.telvaro.zhongshan_ecommerce.main.category.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 类：MyGridViewLayoutManager
 * 网格LayoutManager：不自己纵向滚动，RecyclerView按全部行的高度显示（用于嵌套在滚动布局中的规格选择）
 */
public class MyGridViewLayoutManager extends GridLayoutManager {

    public MyGridViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
