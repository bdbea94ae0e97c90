/*
 * Detaches a View from its ViewGroup parent, because Android throws IllegalStateException when a
 * View that still has a parent is added to another; null or parentless views are ignored.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.view.View;
import android.view.ViewGroup;

/**
 * 类：RemoveViewParentUtils 把View从它的父容器中移除, 以便重新添加
 */
public class RemoveViewParentUtils {

    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
