/*
 * Sends error logs under one fixed tag; String.valueOf turns a null message or throwable into the
 * text null instead of passing null to Log.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.util.Log;

/**
 * 类：LogUtils 统一的日志输出
 */
public class LogUtils {

    private static final String TAG = "zhongshan_ecommerce";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }
}
