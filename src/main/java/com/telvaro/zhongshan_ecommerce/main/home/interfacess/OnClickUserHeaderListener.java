/*
 * Callback fired when the user's avatar at position pos is tapped.
 */
package com.telvaro.zhongshan_ecommerce.main.home.interfacess;

public interface OnClickUserHeaderListener {
    /**
     * 用戶頭像點擊
     */
    void onClickUserHeader(int pos);
}
