/*
 * Reports whether the device has a connected network, using the system ConnectivityManager's
 * active network.
 */
package com.telvaro.zhongshan_ecommerce.common.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类：ExampleUtil 极光推送设置别名时用到的网络判断
 */
public class ExampleUtil {

    /** 是否有可用的网络连接 */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // With no network at all getActiveNetworkInfo gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
