/*
 * Extends ListView with a footer that drives paging: it listens to its own scroll events and calls
 * the OnLoadMoreListener once when the end of the list comes into view. The isLoadMore flag blocks
 * repeat calls until the caller reports back, usually through onLoadState with the page just
 * fetched. That call either re-arms loading through loadEnd(false) or locks it through noLoadMore.
 */
package com.telvaro.zhongshan_ecommerce.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;

import java.util.List;

/**
 * 作用：自定义ListView实现加载更多功能
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private View footview;
    private TextView tv_foot_view;
    private RelativeLayout relative;
    private boolean isLoadMore;
    private int firstVisibleItem;
    private int visibleItemCount;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footview = UiUtils.inflate(R.layout.swipe_lv_footview);
        tv_foot_view = (TextView) footview.findViewById(R.id.tv_foot_view);
        relative = (RelativeLayout) footview.findViewById(R.id.relative);
        footview.setVisibility(View.VISIBLE);
        tv_foot_view.setText("加载更多...");
        tv_foot_view.setOnClickListener(null);
        this.addFooterView(footview);
        // The view registers itself as its own scroll listener, so any later setOnScrollListener
        // call would replace it and stop load-more.
        this.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // Fires only when the visible range reaches the total count, which includes the footer,
        // and never before scrolling, because firstVisibleItem must be nonzero. With 10 items plus
        // the footer (11), first 5 and 6 visible gives 11 and starts a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoadMore && totalItemCount != 0 && firstVisibleItem != 0 && visibleItemCount != 0) {
            isLoadMore = true;
            footview.setVisibility(View.VISIBLE);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    //加载完成后，即页面停止时执行该函数
    public void loadEnd(boolean isVisible) {
        // Passing false re-enables the scroll trigger, while passing true keeps it blocked as the
        // footer hides.
        this.isLoadMore = isVisible;
        tv_foot_view.setText("加载更多...");
        footview.setVisibility(View.GONE);
    }

    //没有更多了，则不执行加载更多的任务
    public void noLoadMore() {
        footview.setVisibility(View.VISIBLE);
        tv_foot_view.setText("没有更多了");
        // Keeps isLoadMore true so onScroll never fires again until loadEnd(false) runs.
        isLoadMore = true;
    }

    //加载数据时判断
    public void onLoadState(List<?> datas) {
        if (datas == null || datas.size() == 0) {
            this.noLoadMore();
        } else {
            // A full page means exactly 10 items; any other size, such as 7, is treated as the
            // last page.
            if (datas.size() != 10) {
                this.noLoadMore();
            } else {
                this.loadEnd(false);
            }
        }
    }
    //设置背景色
    public void setFootViewBgColor(int color) {
        tv_foot_view.setBackgroundColor(color);
        relative.setBackgroundColor(color);
    }
}
