/*
 * Gives the absolute path of the app's cache directory, preferring external storage and falling
 * back to internal cache.
 */
package com.telvaro.zhongshan_ecommerce.common.manager;

import android.content.Context;

import java.io.File;

/**
 * 类：CacheManager 程序缓存目录
 */
public class CacheManager {

    /**
     * 外部存储上的缓存目录, 没有外部存储时用内部缓存目录
     */
    public static String getExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not mounted, so the internal
        // cache directory is used.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
