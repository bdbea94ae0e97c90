/*
 * Holds only tn from the reply, and it is null when the reply has no tn key.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

/**
 * 银联支付流水号 (UNION_PAY)，tn 交给银联支付控件
 */
public class UnionPay {

    private String tn;

    public String getTn() {
        return tn;
    }
}
