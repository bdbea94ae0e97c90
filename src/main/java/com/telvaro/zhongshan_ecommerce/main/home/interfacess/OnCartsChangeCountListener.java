package com.telvaro.zhongshan_ecommerce.main.home.interfacess;

import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;

public interface OnCartsChangeCountListener {

    /**
     * childpos 確定在 合併後 右側 點餐 adapter list 中的 position
     * menuShopCateRightList 點餐商售品信息類
     */
    void onCartsChangCount(int childpos, MenuShopCateRightList menuShopCateRightList);
}
