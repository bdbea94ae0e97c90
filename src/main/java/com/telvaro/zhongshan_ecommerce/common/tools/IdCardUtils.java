/*
 * Validates a Chinese resident ID number of 15 or 18 characters through checks run in order: the
 * overall shape, then the first two characters against AREA_CODES, then the embedded birth date
 * through isValidDate. Only 18-character numbers also go through the weighted checksum, where
 * WEIGHTS and CHECK_CODES are indexed in step with the digit positions.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类：IdCardUtils 居民身份证号码校验(15位或18位)
 */
public class IdCardUtils {

    /** 省级行政区代码 */
    private static final List<String> AREA_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号: 地区码、出生日期(不晚于今天), 18位的还校验最后一位校验码(x大小写均可)
     *
     * @return 有效时为 true
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing first lets surrounding spaces and a lowercase x pass every
        // later check, including the final checksum comparison.
        String id = idCard.trim().toUpperCase(Locale.US);
        String birthday;
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return false;
            }
            // A 15-character number holds only a two-digit year, so 19 is prefixed: digits 850312
            // become 19850312.
            birthday = "19" + id.substring(6, 12);
        } else if (id.length() == 18) {
            if (!id.matches("\\d{17}[\\dX]")) {
                return false;
            }
            birthday = id.substring(6, 14);
        } else {
            return false;
        }
        if (!AREA_CODES.contains(id.substring(0, 2)) || !isValidDate(birthday)) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each of the first 17 characters is turned into its digit value and multiplied by
                // its weight; the regex above already guaranteed they are digits.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The remainder 0..10 indexes CHECK_CODES directly: a remainder of 2 requires a final
            // X, and a remainder of 0 requires 1.
            return CHECK_CODES[sum % 11] == id.charAt(17);
        }
        return true;
    }

    /** yyyyMMdd 是真实存在的日期, 在1900年之后且不晚于今天 */
    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as month 13 or day 32 instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // The lower bound is strict, so 19000101 itself fails, and a birth date later than the
            // current moment also fails.
            return date.after(format.parse("19000101")) && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
