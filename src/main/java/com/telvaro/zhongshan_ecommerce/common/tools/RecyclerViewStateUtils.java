/*
 * Drives the single load-more footer of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter; for any other adapter the methods do nothing or report
 * Normal. The full setFooterViewState creates the LoadingFooter on first use and wires its retry
 * click, while the short overload and getFooterViewState only work on a footer already added.
 * getFooterView() is always cast to LoadingFooter, so no other footer view may be added to the
 * same adapter.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;
import com.telvaro.zhongshan_ecommerce.common.view.LoadingFooter;

/**
 * 类：RecyclerViewStateUtils 设置 RecyclerView 底部"加载更多"FooterView 的状态
 * (RecyclerView 的 Adapter 须是 HeaderAndFooterRecyclerViewAdapter)
 */
public class RecyclerViewStateUtils {

    /**
     * 设置FooterView的状态, 没有时添加一个; 内容不足一页时不加FooterView
     *
     * @param instance      用来创建FooterView, 已结束时不处理
     * @param pageSize      每页条数
     * @param errorListener NetWorkError 状态时点击FooterView的回调(重新加载)
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // A missing or finishing activity is skipped, so no footer is built for a screen that is
        // going away.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // 只有一页的时候不加FooterView
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            // Example: pageSize 10 with 7 inner items returns here without a footer; 10 or more
            // items get one.
            return;
        }
        LoadingFooter footerView;
        // An existing footer is reused, so repeated calls change its state instead of adding more
        // footers.
        if (adapter.getFooterViewsCount() > 0) {
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        // The retry listener is set only for NetWorkError and cleared for every other state, so
        // tapping a loading or finished footer does nothing.
        footerView.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last adapter position so the footer in its new state comes into view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 只改变已有FooterView的状态
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            // Nothing is created here, so this overload has no effect until the full
            // setFooterViewState has added a footer.
            if (adapter.getFooterViewsCount() > 0) {
                ((LoadingFooter) adapter.getFooterView()).setState(state);
            }
        }
    }

    /**
     * 获取FooterView的状态, 没有FooterView时为 Normal
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0) {
                return ((LoadingFooter) adapter.getFooterView()).getState();
            }
        }
        // Reports Normal when there is no footer or the adapter is another type.
        return LoadingFooter.State.Normal;
    }
}
