/*
 * Zoom callbacks: the scale and center point for each step, then completion.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

public interface ZoomAnimationListener {
	
	void onZoom(float scale, float xCenter, float yCenter);

	void onComplete();
}
