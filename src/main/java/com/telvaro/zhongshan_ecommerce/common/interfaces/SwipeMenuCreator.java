package com.telvaro.zhongshan_ecommerce.common.interfaces;

import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenu;

/**
 * Fills the given SwipeMenu with its items before the menu is shown.
 */
public interface SwipeMenuCreator {

    /**
     * create menu by viewType. different viewType can create different menu.
     *
     * @param menu SwipeMenu
     */
    void create(SwipeMenu menu);

}
