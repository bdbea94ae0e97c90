/*
 * Adds at most one header view to a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter, leaving other adapters untouched.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;

/**
 * 类：RecyclerViewUtils 给 RecyclerView 添加 HeaderView
 * (RecyclerView 的 Adapter 须是 HeaderAndFooterRecyclerViewAdapter)
 */
public class RecyclerViewUtils {

    /** 设置HeaderView, 已有HeaderView时不再添加 */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // Once a header exists, later calls ignore the view passed in, even a different one, so
        // replacing a header needs the adapter itself.
        if (adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }
}
