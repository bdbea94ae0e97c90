/*
 * Grid with a footer row that asks its listener for the next page when the user scrolls to the
 * end. onScroll calls onLoadMore once and sets isLoadMore to block repeats. The caller then
 * reports the fetched page through onLoadState, which either re-arms loading and hides the footer,
 * or shows "没有更多了" and keeps loading blocked. init runs from every constructor, so the footer and
 * scroll listener are in place before any adapter is set.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;

import java.util.List;

/**
 * 类：MyHeadFootGridView
 */

public class MyHeadFootGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener {
    private View footview;
    private TextView tv_foot_view;
    private RelativeLayout relative;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * True while a page request is pending or after the last page was reached; while true,
     * onLoadMore is not called again.
     */
    private boolean isLoadMore;
    private OnLoadMoreListener onLoadMoreListener;
    public MyHeadFootGridView(Context context) {
        super(context);
        init(context);
    }

    public MyHeadFootGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyHeadFootGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        footview = UiUtils.inflate(R.layout.swipe_lv_footview);//填充布局文件
        tv_foot_view = (TextView) footview.findViewById(R.id.tv_foot_view);
        relative = (RelativeLayout) footview.findViewById(R.id.relative);
        footview.setVisibility(View.VISIBLE);
        tv_foot_view.setText("加载更多...");
        tv_foot_view.setOnClickListener(null);
        // The footer has to be added here, in construction, so that it is counted in
        // totalItemCount.
        this.addFooterView(footview);
        this.setOnScrollListener(this);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // Fires only when the last item is visible and the grid is not at its top. With first 4,
        // visible 7 and total 11 it fires. With first 0, visible 10 and total 10 it does not, so a
        // page that fits on screen never triggers loading by itself.
        if ((firstVisibleItem +visibleItemCount ==totalItemCount)&&!isLoadMore&&(totalItemCount!=0)&&firstVisibleItem !=0&&visibleItemCount!=0){
            isLoadMore = true;
            footview.setVisibility(View.VISIBLE);
            if (onLoadMoreListener!=null){
                onLoadMoreListener.onLoadMore();
            }
        }
    }
    /**
     * Passing false re-arms loading; the footer stays hidden until the next trigger shows it
     * again.
     */
    public void loadEnd(boolean isVisible){
        isLoadMore = isVisible;
        tv_foot_view.setText("加载更多...");
        footview.setVisibility(View.GONE);
    }
    /**
     * Leaves isLoadMore true, so reaching the end no longer calls the listener until
     * loadEnd(false).
     */
    public void noLoadMore(){
        footview.setVisibility(View.VISIBLE);
        tv_foot_view.setText("没有更多了");
        isLoadMore = true;
    }

    public void onLoadState(List<?> datas) {
        if (datas != null && datas.size() != 0) {
            // A full page is taken as exactly 10 items. A page of 10 means more may follow; 1 to 9
            // items, like an empty or null list, mean the last page was reached.
            if (datas.size() != 10) {
                noLoadMore();
            } else {
                loadEnd(false);
            }

        } else {
            noLoadMore();
        }
    }


    /**
     * setFootViewBgColor
     *  脚布局背景颜色
     * @param color 颜色值
     */
    public void setFootViewBgColor(int color) {
        // Both the text and its container are coloured, so the whole footer row shows one colour.
        tv_foot_view.setBackgroundColor(color);
        relative.setBackgroundColor(color);
    }
}
