package com.telvaro.zhongshan_ecommerce.main.home.interfacess;

import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;

public interface OnMenuShopCateCountChangListener {
    /**
     * 菜品列表 item count 改變
     * isAdd true add false sub
     */
    void onCountChang(boolean isAdd, MenuShopCateRightList cartBean);
}
