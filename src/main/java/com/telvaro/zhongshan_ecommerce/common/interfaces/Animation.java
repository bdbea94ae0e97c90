/*
 * Advances an animation on a GestureImageView to the given time and returns a boolean flag.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

import com.telvaro.zhongshan_ecommerce.common.view.GestureImageView;

public interface Animation {
	
	boolean update(GestureImageView view,long currentTime);
	
}
