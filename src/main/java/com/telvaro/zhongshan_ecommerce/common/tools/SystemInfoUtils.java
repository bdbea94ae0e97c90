/*
 * Reports whether any installed package name contains the given text, by scanning the
 * PackageManager's installed list.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 类：SystemInfoUtils
 */

public class SystemInfoUtils {
    /**
     * 判断是否安装了包名包含 pageName 的应用
     *
     * @return 找到时为 true
     */
    public static boolean isIphoneHaveApp(String pageName) {
        boolean result = false;
        PackageManager pm = UiUtils.getContext().getPackageManager();
        // Flag 0 asks for basic package info only; packageName is all this check reads.
        final List<PackageInfo> installedPackages  = pm.getInstalledPackages(0);
        for (int x = 0; x < installedPackages.size(); x++) {
            String packageName = installedPackages.get(x).packageName;
            // This is a substring match, not an exact one: "mm" matches any package containing
            // "mm". An empty pageName matches the first package, because every string contains "".
            if (packageName.contains(pageName)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
