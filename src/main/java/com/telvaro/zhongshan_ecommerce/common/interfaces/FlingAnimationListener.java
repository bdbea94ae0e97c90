/*
 * Fling callbacks: movement deltas for each step, then a completion signal.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

public interface FlingAnimationListener {
	
	void onMove(float dx, float dy);
	
	void onComplete();
	
}
