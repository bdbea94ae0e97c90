package com.telvaro.zhongshan_ecommerce.common.interfaces;

import com.telvaro.zhongshan_ecommerce.common.view.BankWheelView;

/**
 * Wheel scrolled listener interface.
 */
public interface BankOnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(BankWheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(BankWheelView wheel);
}
