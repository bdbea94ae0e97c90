// Stand-in for the UnionPay pay screen (not the vendor's code). Billing is not rebuilt: it answers
// at once, unpaid: pay_result "fail" without a transaction number, else "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

/**
 * The pay screen UPPayAssistEx starts; it finishes with the result in the extra "pay_result".
 */
public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(UPPayAssistEx.EXTRA_TN);
        Intent data = new Intent();
        data.putExtra("pay_result", tn == null || tn.length() == 0 ? "fail" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
