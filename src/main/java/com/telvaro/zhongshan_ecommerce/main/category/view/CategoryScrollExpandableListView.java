/*
 * Makes an ExpandableListView measure to the total height of all its rows. A parent ScrollView
 * then does the scrolling instead of the list; the constructors only pass through.
 */
package com.telvaro.zhongshan_ecommerce.main.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 类：CategoryScrollExpandableListView
 * 嵌套在ScrollView中使用的ExpandableListView，按全部内容的高度测量
 */
public class CategoryScrollExpandableListView extends ExpandableListView {

    public CategoryScrollExpandableListView(Context context) {
        super(context);
    }

    public CategoryScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //按全部内容的高度测量，以便嵌套在滚动布局中完整显示
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits; with AT_MOST the list lays out every row and takes their summed height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
