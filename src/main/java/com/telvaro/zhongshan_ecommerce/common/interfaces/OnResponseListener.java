/*
 * Callback that receives a request's result as a String.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

public abstract interface OnResponseListener {

    void onResponse(final String result);

}
