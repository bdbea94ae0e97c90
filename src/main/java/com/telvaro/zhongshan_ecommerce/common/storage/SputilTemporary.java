/*
 * Gives the same typed storage as SPUtils but in the separate share_data_temporary file, which
 * SPUtils.clear does not touch; this class has no clear of its own.
 */
package com.telvaro.zhongshan_ecommerce.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;

/**
 * 类：SputilTemporary 与 SPUtils 相同的存取, 单独的文件, 退出登录清除 SPUtils 时保留(如上次的登录账号)
 */
public class SputilTemporary {
    /** 保存的文件名 */
    private static final String FILE_NAME = "share_data_temporary";

    private static SharedPreferences getSp() {
        // Uses the application context, so it can be called without an Activity.
        return BaseApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferencesHelper.put(getSp(), key, object);
    }

    public static Object get(String key, Object defaultObject) {
        return SharedPreferencesHelper.get(getSp(), key, defaultObject);
    }
}
