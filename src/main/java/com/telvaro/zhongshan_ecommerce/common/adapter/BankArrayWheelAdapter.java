package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.content.Context;

/** 
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class BankArrayWheelAdapter<T> extends BankAbstractWheelTextAdapter {
	
	// items
	private T items[];

    
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public BankArrayWheelAdapter(Context context, T items[]) {
		super(context);
		
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null instead of throwing. CharSequence items are returned as
		// they are, so any styled text is kept.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as zero items.
		return items == null ? 0 :items.length;
	}
}
