/*
 * Single callback that receives x and y deltas during an animated move.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

public interface MoveAnimationListener {
	
	void onMove(float dx, float dy);
	
}
