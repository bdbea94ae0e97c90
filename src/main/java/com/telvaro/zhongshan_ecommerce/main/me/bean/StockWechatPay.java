package com.telvaro.zhongshan_ecommerce.main.me.bean;

/**
 * 股权购买的微信支付参数 (BUY_STOCK)，参数放在 paySign 中
 */
public class StockWechatPay {

    private PaySignBean paySign;

    public PaySignBean getPaySign() {
        return paySign;
    }

    /** 与 WechatPay 的 data 同样的字段 */
    public static class PaySignBean extends WechatPay.DataEntity {
    }
}
