/*
 * A WebView that measures itself to its full content height instead of the height its parent
 * offers, so inside a scroll container the whole page shows and the container does the scrolling.
 */
package com.telvaro.zhongshan_ecommerce.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 类：KtvWebView
 * 嵌套在ScrollView中显示商品图文详情的WebView，按网页内容的高度测量
 */
public class KtvWebView extends WebView {

    public KtvWebView(Context context) {
        super(context);
    }

    public KtvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //按全部内容的高度测量，以便嵌套在滚动布局中完整显示
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the view take as much height as its content needs. The
        // shift by two keeps the value within the bits MeasureSpec leaves for size, since the top
        // two bits carry the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
