/*
 * Formats a byte count as a short string with a unit for display.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 类：FileUtils 文件大小的显示
 */
public class FileUtils {

    /**
     * 字节数格式化为 B/KB/MB/GB/TB, 保留两位小数, 如 1536 -> 1.50KB
     */
    public static String formatSize(long size) {
        // Below 1024, including zero and negative counts, the raw number is shown, as in 500B.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at TB, so larger sizes stay in TB past 1024; 2^50 bytes shows as 1024.00TB.
        while (value >= 1024 && unit < units.length - 1) {
            value = value / 1024;
            unit++;
        }
        // Rounded half-up to two places: 1536 bytes gives 1.5 and then 1.50KB, and 1048064 bytes
        // gives 1023.50KB.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
