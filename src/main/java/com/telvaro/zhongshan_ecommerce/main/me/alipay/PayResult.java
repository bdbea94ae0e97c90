package com.telvaro.zhongshan_ecommerce.main.me.alipay;

/**
 * 支付宝支付结果: 解析 PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" closing that field (before the next ";" or at the end);
     * null when the field is missing.
     */
    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String open = key + "={";
        int start;
        if (raw.startsWith(open)) {
            start = open.length();
        } else {
            int at = raw.indexOf(";" + open);
            if (at < 0) {
                return null;
            }
            start = at + 1 + open.length();
        }
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    /** 9000 支付成功, 8000 等待确认, 其他为失败或取消 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
