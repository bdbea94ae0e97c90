/*
 * Callback asking the listener to load the next batch of menu items.
 */
package com.telvaro.zhongshan_ecommerce.main.home.interfacess;

public interface OnLoadMoreListener {
    /**
     * 加載更多選單
     */
    void onLoadMore();
}
