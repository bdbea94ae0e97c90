/*
 * Receives position, touch coordinates and scale factor from a gesture image view.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

public interface GestureImageViewListener {

	void onPosition(float x, float y);

	void onTouch(float x, float y);

	void onScale(float factor);

}
