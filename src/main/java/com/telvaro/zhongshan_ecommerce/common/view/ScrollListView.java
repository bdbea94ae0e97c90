/*
 * Makes a ListView report the height of all its rows, leaving the width spec untouched, so it can
 * be nested in a scroll container.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 类：ScrollListView
 * 嵌套在ScrollView中使用的ListView，按全部内容的高度测量，不再自己滚动
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //按全部内容的高度测量，以便嵌套在滚动布局中完整显示
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size field of a MeasureSpec sits below two mode bits; Integer.MAX_VALUE >> 2 is a
        // large size that still fits there.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
