/*
 * Reports a ViewPager scroll change and passes the previous page position.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

/**
 * ViewPager滚动监听器
 */
public interface OnVpChangedScrollListener {

    void onVpChangedScroll(int oldPosition);

}
