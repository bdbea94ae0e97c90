package com.telvaro.zhongshan_ecommerce.main.me.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 股权购买的微信支付参数 (BUY_STOCK)，参数放在 paySign 中
 */
public class StockWechatPay {

    private PaySignBean paySign;

    public PaySignBean getPaySign() {
        return paySign;
    }

    public static class PaySignBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
