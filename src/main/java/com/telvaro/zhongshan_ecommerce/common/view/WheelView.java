/*
 * Lets string-based WheelAdapter data and the non-Bank wheel listener interfaces drive a
 * BankWheelView by wrapping each in its Bank counterpart.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telvaro.zhongshan_ecommerce.common.adapter.BankAbstractWheelTextAdapter;
import com.telvaro.zhongshan_ecommerce.common.adapter.WheelAdapter;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelChangedListener;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelScrollListener;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnWheelChangedListener;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnWheelScrollListener;

/**
 * 类：WheelView
 * 文字滚轮：数据来自WheelAdapter（每项一个字符串），滚动与选中同BankWheelView
 */
public class WheelView extends BankWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The anonymous text adapter asks the given adapter for item text and count each time it needs
     * them; a null adapter clears the wheel's adapter.
     */
    public void setAdapter(final WheelAdapter adapter) {
        setViewAdapter(adapter == null ? null : new BankAbstractWheelTextAdapter(getContext()) {
            @Override
            protected CharSequence getItemText(int index) {
                return adapter.getItem(index);
            }

            @Override
            public int getItemsCount() {
                return adapter.getItemsCount();
            }
        });
    }

    /**
     * Each call registers a new wrapper that passes this WheelView as the wheel, so listeners
     * typed for WheelView get the subclass rather than a BankWheelView.
     */
    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new BankOnWheelChangedListener() {
            @Override
            public void onChanged(BankWheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    /**
     * Wraps the scroll listener the same way, forwarding start and finish with this WheelView.
     */
    public void addScrollingListener(final OnWheelScrollListener listener) {
        addScrollingListener(new BankOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(BankWheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(BankWheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }
}
