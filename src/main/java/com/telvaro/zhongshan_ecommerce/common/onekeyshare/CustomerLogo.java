/*
 * Plain holder pairing a logo bitmap and its label with a click listener.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
