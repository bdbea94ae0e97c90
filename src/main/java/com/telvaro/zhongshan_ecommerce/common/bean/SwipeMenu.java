/*
 * Ordered container of menu items, where items appear in the order they were added.
 */
package com.telvaro.zhongshan_ecommerce.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：一行列表项滑开后显示的按钮集合，由SwipeMenuCreator填充
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
