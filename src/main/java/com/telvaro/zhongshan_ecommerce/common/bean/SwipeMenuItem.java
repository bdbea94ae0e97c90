/*
 * Mutable settings for one swipe-menu button. All fields start null or zero until set, and the
 * context is kept only to resolve the icon resource.
 */
package com.telvaro.zhongshan_ecommerce.common.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、宽度、图标、文字
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private int width;
    private Drawable icon;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * Background and icon are kept as Drawable references, so the same instance set on several
     * items is shared between them.
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width is stored as given; no unit conversion happens here.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Unlike the other setters, this one takes a drawable resource id and resolves it immediately,
     * so the context must be usable at call time.
     */
    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * @param titleSize 文字大小，单位sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
