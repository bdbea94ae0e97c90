package com.telvaro.zhongshan_ecommerce.common.interfaces;

import com.telvaro.zhongshan_ecommerce.common.view.BankWheelView;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called when an item is clicked.
 */
public interface BankOnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(BankWheelView wheel, int itemIndex);
}
