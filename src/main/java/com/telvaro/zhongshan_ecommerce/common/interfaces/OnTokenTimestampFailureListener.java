/*
 * Callback fired, with no arguments, when a token timestamp check fails.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

public interface OnTokenTimestampFailureListener {

    void onTimestampFailure();

}
