/*
 * Declares an empty class with no fields or methods.
 */
package com.telvaro.zhongshan_ecommerce.main.me.view;

public class TouchRecyclerView {
}
