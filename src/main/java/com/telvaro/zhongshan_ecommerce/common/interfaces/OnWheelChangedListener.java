package com.telvaro.zhongshan_ecommerce.common.interfaces;

import com.telvaro.zhongshan_ecommerce.common.view.WheelView;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() entry is called when wheel is scrolled.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
