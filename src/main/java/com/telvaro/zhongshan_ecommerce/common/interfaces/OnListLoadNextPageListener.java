/*
 * Callback asked to load the next page; it is given the View that triggered it.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

import android.view.View;

public abstract interface OnListLoadNextPageListener {

	public abstract void onLoadNextPage(View view);

}
