/*
 * Collects a payment amount, validates it and hands it back to the calling activity as a string
 * extra named "moneys". On confirm, the typed text is copied into price and checked by
 * getTextChange, which may rewrite price by adding a leading "0" or padding it to two decimals.
 * Only the rewritten value is then checked against the 20000 cap and returned with RESULT_OK. Each
 * rejection shows a toast and keeps the screen open.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的零钱-收款-设置金额
 */
public class MyWalletAmountCollectedAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_moneys)
    private EditText et_moneys;

    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;

    /**
     * Overwritten from the input on each confirm tap before validation, so this initial value is
     * never returned.
     */
    private String price = "0.00";

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("设置金额");
        return UiUtils.inflate(R.layout.act_amount_collect);
    }

    @Override
    protected void initActViews() {

        UiUtils.showInput(et_moneys);
        // Puts the cursor after any text already in the field.
        et_moneys.setSelection(et_moneys.getText().toString().length());
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_confirm:

                // Must be read before getTextChange, which validates this field and rewrites it in
                // place.
                price = et_moneys.getText().toString();

                if(getTextChange()){

                }else {
                    // Parses the value as normalized by getTextChange: "12.5" has become "12.50"
                    // and ".5" has become "0.50", while whole numbers such as "12" pass unchanged.
                    // The 20000 limit is inclusive.
                    if(Double.parseDouble(price)<=20000){

                        Intent mIntent = new Intent();
                        mIntent.putExtra("moneys", price);
                        setResult(RESULT_OK,mIntent);
                        finish();
                    }else {
                        UiUtils.showToast(0,"单笔最高20000元");
                    }
                }
                break;
        }

    }

    /**
     * Returns true when the amount is rejected. hasError starts true and is cleared only on the
     * accepted paths, each of which may also rewrite price. When UiUtils.isEmpty(price) returns
     * false, the "enter an amount" toast is shown and nothing else is checked.
     */
    private boolean getTextChange(){
        boolean hasError = true;

        if(!UiUtils.isEmpty(price)){
            UiUtils.showToast(0, "请输入金额");
        }else {
            // Zero without a decimal point ("0", "00") is caught here; zero with a decimal point is
            // handled in the branches below.
            if(price.matches("0+")){
                UiUtils.showToast(0,"您输入的金额不能为0");
            }else {
                if(price.contains(".")){

                    // split drops trailing empty strings, so "12." gives one element and "." gives
                    // none; that is why the leading-dot branch checks split.length before reading
                    // split[1].
                    String[] split = price.split("\\."); // 特殊字符的切割时如这样必须得加两个\\
                    // The first and last characters decide which of the three dot branches
                    // applies: a leading dot, a trailing dot, or a dot inside the number.
                    String index = price.substring(0,1);
                    String lest = price.substring(price.length()-1,price.length());
                    if(index.equals(".")){
                        //第一位输入小数点
                        price = "0"+price;
                        String pricejiao = split.length > 1 ? split[1] : "";
                        // Compared after the "0" prefix, so ".00", ".0" and "." become "0.00", "0.0"
                        // and "0." and are rejected.
                        if("0.00".equals(price) || "0.0".equals(price) || "0.".equals(price)){
                            UiUtils.showToast(0,"您输入的金额不为0");
                        }else {
                            // One decimal digit is padded to two, so ".5" becomes "0.5" and then
                            // "0.50". More than two digits, as in ".123", is rejected.
                            if(pricejiao.length()==1){
                                price = price+"0";
                            }
                            if(pricejiao.length()>2){
                                UiUtils.showToast(0,"小数点只能后两位");
                            }else {
                                hasError = false;
                            }
                        }
                    }else if(lest.equals(".")){
                        //最后一位输入小数点
                        price = price+"00";
                        // A trailing dot has "00" appended before this check, so "12." becomes
                        // "12.00" and is accepted, while "0." becomes "0.00" and is rejected.
                        if(Double.parseDouble(price)==0){
                            UiUtils.showToast(0,"您输入的金额不为0");
                        }else {
                            hasError = false;
                        }
                    }else {
                        // With the dot inside the number, split[1] holds the decimals: "12.5"
                        // gives "5", which the padding below turns into "12.50".
                        String pricejiao = split[1];
                        if("0.00".equals(price) || "0.0".equals(price)){
                            UiUtils.showToast(0,"您输入的金额不为0");
                        }else {
                            if(pricejiao.length()==1){
                                price = price+"0";
                            }
                            if(pricejiao.length()>2){
                                UiUtils.showToast(0,"小数点只能后两位");
                            }else {
                                hasError = false;
                            }
                        }
                    }

                }else {
                    // Whole numbers without a dot are accepted as typed, with no decimal padding.
                    hasError = false;
                }
            }
        }

        return hasError;
    }

}
