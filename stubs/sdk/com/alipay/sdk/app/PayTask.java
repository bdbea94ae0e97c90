// Stand-in for the Alipay SDK (not the vendor's code). Alipay is a billing service and is not
// rebuilt: every payment is answered as cancelled by the user (resultStatus 6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays one signed order string. pay blocks, so callers run it off the main thread.
 */
public class PayTask {
    /** Alipay's result code for a payment the user cancelled. */
    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns the result as "resultStatus={code};memo={text};result={signed result}".
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + RESULT_CANCELLED + "};memo={用户取消};result={}";
    }
}
