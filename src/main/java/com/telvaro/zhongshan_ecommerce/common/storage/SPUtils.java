/*
 * Stores user data in the private share_data preferences file and delegates typed put and get to
 * SharedPreferencesHelper. clear wipes this whole file, which leaves SputilTemporary's separate
 * file untouched.
 */
package com.telvaro.zhongshan_ecommerce.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;

/**
 * 类：SPUtils 用户数据的 SharedPreferences 存取, 按默认值的类型读写
 */
public class SPUtils {
    /** 保存的文件名 */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        // Looked up from the application context on each call, so it works without an Activity.
        return BaseApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存: String, Integer, Boolean, Float, Long, 其他类型存为 toString(); null 删除该键
     */
    public static void put(String key, Object object) {
        SharedPreferencesHelper.put(getSp(), key, object);
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(String key, Object defaultObject) {
        return SharedPreferencesHelper.get(getSp(), key, defaultObject);
    }

    /** 清除所有数据 */
    public static void clear() {
        // commit writes synchronously, so the file is empty by the time clear returns.
        getSp().edit().clear().commit();
    }
}
