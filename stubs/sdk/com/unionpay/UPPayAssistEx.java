// Stand-in for the UnionPay payment plug-in (not the vendor's code). UnionPay is a billing service
// and is not rebuilt: the pay screen it starts (uppay.PayActivity) always answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the UnionPay pay screen for a transaction number (tn); the result comes back to the
 * activity's onActivityResult with the extra "pay_result" ("success", "fail" or "cancel").
 */
public class UPPayAssistEx {
    /** Request code of the pay screen. */
    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    /** mode "00" is the production system, "01" the test system. Returns 0 when started. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                    String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(EXTRA_TN, orderInfo);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
