package com.telvaro.zhongshan_ecommerce.common.manager;

import android.support.v7.widget.GridLayoutManager;

import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;

/**
 * Lets headers and footers span mSpanSize columns in a GridLayoutManager while ordinary items take
 * one.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * 头部和尾部占用的spanSize。
     */
    private int mSpanSize = 1;
    private HeaderAndFooterRecyclerViewAdapter adapter;

    /**
     * Creates an instance where headers and footers take {@code spanSize} spans and other items take one.
     *
     * @param adapter  The adapter that knows which positions are headers or footers.
     * @param spanSize The number of spans that each header and footer will take.
     */
    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // For example, spanSize 3 on a 3-column grid makes each header fill a whole row.
        return ((adapter.isHeader(position) || adapter.isFooter(position)) ? mSpanSize : 1);
    }
}
