/*
 * Lets the user enter a top-up amount, checks it against today's remaining allowance and a
 * two-decimal format, then opens MyMethodPaymentAct with type 3 and the amount. initActDatas asks
 * the server for the daily limit and the amount already topped up, and setRecharge stores their
 * difference in amount. When next is tapped, getTextChange normalises the text held in price and
 * onClick writes it back to the field. onClick then refuses amounts above the allowance or equal
 * to zero.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyWalletRechargeAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_next)
    private TextView tv_next;
    @ViewInject(R.id.et_moneys)
    private EditText et_moneys;
    /**
     * Request code that HttpNet routes to setRecharge.
     */
    private final int RECHARG_MONEY_CODE = 1001;

    /**
     * Raw, then normalised, text of the amount field; getTextChange rewrites it in place, so
     * onClick must read it after that call.
     */
    private String price = "0.00";

    /**
     * Remaining allowance for today; it stays 0 until the limit reply arrives, so until then any
     * positive amount is refused.
     */
    private double amount  = 0;

    /**
     * Set in initActViews and cleared in onDestroy only if no newer screen has replaced it.
     */
    private static MyWalletRechargeAct instance ;

    public static  MyWalletRechargeAct getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("充值");
        return UiUtils.inflate(R.layout.act_recharge);
    }

    @Override
    protected void initActViews() {
        instance = this;
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
     getRechargeAct();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the payment page reopens the keyboard with the
        // cursor after the existing text.
        UiUtils.showInput(et_moneys);
        et_moneys.setSelection(et_moneys.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                price = et_moneys.getText().toString();
                // getTextChange returns true after it has already shown an error toast, so nothing
                // more happens.
                if (!getTextChange()) {
                    // Shows the normalised form, e.g. "12." becomes "12.00".
                    et_moneys.setText(price);
                    double aprice = Double.valueOf(price);
                    // Example: a limit of 5000 with 1200 already topped up gives amount 3800, so
                    // entering 4000 is refused.
                    if (amount< aprice){
                        UiUtils.showToast(0,"亲，每天的最大充值限度为5千喔！核实一下吧");
                        return;
                    }

                    // Any amount equal to zero is refused here, e.g. "0.00" or "00".
                    if (aprice != 0) {
                        Intent intent = new Intent(this, MyMethodPaymentAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",3);
                        bundle.putString("moneys", price);
                        intent.putExtras(bundle);
                        UiUtils.startActivity(intent);
                    } else {
                        UiUtils.showToast(0,"请输入充值金额");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getRechargeAct(){
        Map map = new HashMap();
        map.put("userinfoids",(String)SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(RECHARG_MONEY_CODE, HttpUrl.GET_DAYCZMONEY,map);

    }
    /** 网络请求 */
    private void HttpNet(final int what, String url, Map map){
        JYHttpRequest.sendHttp(what,url,map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Other request codes, and the error, cancel and finish callbacks, do nothing, so
                // amount keeps its last value.
                switch (what){
                    case RECHARG_MONEY_CODE:
                        setRecharge(result);
                        break;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**限定每日充值金额*/
    private void setRecharge(String result){
        String resultcode = UiUtils.checkToken(result,this);
        if (resultcode.equals("10000")){
            try {
                JSONObject json = new JSONObject(result);
                double limit = json.optDouble("limit");
                double dayczmoney = json.optDouble("dayczmoney");
                // A reply without the success code leaves amount unchanged.
                amount = limit - dayczmoney;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if ("20002".equals(resultcode)){
            finish();
        }
    }

    /**
     * Returns true when the text is refused and false when price now holds a usable amount;
     * accepted inputs containing a dot end with two decimal places. Traces: ".5" becomes "0.50",
     * "12." becomes "12.00", "3.456" is refused, and "." becomes "0." and is refused as zero.
     * Plain integers such as "00" pass here and are refused by the zero check in onClick.
     */
    private boolean getTextChange() {
        boolean hasError = true;
        if (!UiUtils.isEmpty(price)) {
            UiUtils.showToast(0,"请输入充值金额");
        } else if ("0".equals(price)) {
            UiUtils.showToast(0,"您输入的金额不能为0");
        } else if (price.contains(".")) {
            // Limit -1 keeps the empty part after a trailing dot instead of dropping it.
            String[] split = price.split("\\.", -1);
            String index = price.substring(0, 1);
            String lest = price.substring(price.length() - 1, price.length());
            if (index.equals(".")) {
                // A leading dot gets a 0 prefix, so ".25" is handled as "0.25".
                price = "0" + price;
                String pricejiao = split[1];
                if ("0.".equals(price) || "0.00".equals(price) || "0.0".equals(price)) {
                    UiUtils.showToast(0,"您输入的金额不为0");
                } else {
                    if (pricejiao.length() == 1) {
                        price = price + "0";
                    }
                    if (pricejiao.length() > 2) {
                        UiUtils.showToast(0,"小数点只能后两位");
                    } else {
                        hasError = false;
                    }
                }
            } else if (lest.equals(".")) {
                // A trailing dot gets two zeros, so "12." becomes "12.00", with no further checks.
                price = price + "00";
                hasError = false;
            } else {
                String pricejiao = split[1];
                // Only "0.00" and "0.0" are refused here; other zero forms such as "00.0" become
                // "00.00", pass, and are caught by the zero check in onClick.
                if ("0.00".equals(price) || "0.0".equals(price)) {
                    UiUtils.showToast(0,"您输入的金额不为0");
                } else {
                    if (pricejiao.length() == 1) {
                        price = price + "0";
                    }
                    if (pricejiao.length() > 2) {
                        UiUtils.showToast(0,"小数点只能后两位");
                    } else {
                        hasError = false;
                    }
                }
            }
        } else {
            hasError = false;
        }
        return hasError;
    }
}
