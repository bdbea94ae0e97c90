/*
 * Records the last visible adapter position on each scroll. When scrolling settles, it compares
 * that position with the item count minus footers to decide whether the end was reached.
 * onLoadNextPage is the hook a subclass overrides to fetch more.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;

/**
 * RecyclerView 滑动到底部停止时回调 onLoadNextPage, 用于上拉加载更多.
 * 支持 LinearLayoutManager、GridLayoutManager 和 StaggeredGridLayoutManager.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /** 最后一个可见的item的位置 */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Layout managers that match neither branch leave the previous value in place.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Staggered layouts report one last position per span, and the largest is the real
            // end. For example, spans ending at 12 and 14 give 14.
            int[] lastPositions = staggered.findLastVisibleItemPositions(null);
            int max = lastPositions[0];
            for (int position : lastPositions) {
                max = Math.max(max, position);
            }
            lastVisibleItemPosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // getChildCount counts attached item views, so zero means nothing is laid out and no load
        // is triggered.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // 脚布局不算(Normal 时高度为0, 滑不到): 最后一条数据可见即到底
        if (recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            totalItemCount -= ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterViewsCount();
        }
        // For example, 20 data rows plus one footer give a total of 20, so the load fires once the
        // idle list shows position 19 or beyond. Every later idle stop at the bottom fires it
        // again.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /** 加载下一页, 由子类实现请求; 这里不做任何事 */
    @Override
    public void onLoadNextPage(View view) {
    }
}
