/*
 * A ScrollView that reports each vertical scroll position to one listener and tells a second
 * listener when a downward scroll reaches the end of its content. Both callbacks are raised from
 * onScrollChanged, and either listener may stay null.
 */
package com.telvaro.zhongshan_ecommerce.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 类：MenuShopCateScrollView
 * 可监听滚动位置和滚到底部的ScrollView（商家页的悬浮头部和加载更多）
 */
public class MenuShopCateScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private OnScrollBottmListener onScrollBottmListener;

    public MenuShopCateScrollView(Context context) {
        super(context);
    }

    public MenuShopCateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuShopCateScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each setter replaces the single listener of its kind; passing null turns that callback off.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollBottmListener(OnScrollBottmListener onScrollBottmListener) {
        this.onScrollBottmListener = onScrollBottmListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Called on every scroll change, including horizontal ones, with only the new vertical
            // offset.
            onScrollListener.onScroll(t);
        }
        // 向下滚动到内容的最底部时回调
        View child = getChildAt(0);
        // Example: view height 800, no padding, child 2000 tall. The callback fires once t reaches
        // 1200 while moving down. t > oldt keeps upward scrolls from firing, and at the end t
        // cannot grow further, so it does not repeat there.
        if (onScrollBottmListener != null && child != null && t > oldt
                && t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()) {
            onScrollBottmListener.onScrollBottom();
        }
    }

    public interface OnScrollListener {
        /**
         * @param scrollY 纵向滚动的距离
         */
        void onScroll(int scrollY);
    }

    public interface OnScrollBottmListener {
        void onScrollBottom();
    }
}
