/*
 * Base list adapter whose rows all allow swiping unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter{
	
	 public boolean getSwipEnableByPosition(int position){
	        return true;
	    };
}
