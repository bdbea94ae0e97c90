/*
 * Holds the WeChat pay parameters from the reply in data. StockWechatPay.PaySignBean extends
 * DataEntity, so both replies share these fields and getters.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数 (WEI_XIN_PAY)，data 中的字段填入 PayReq
 */
public class WechatPay {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the field is named packageX and the annotation maps the
         * JSON key "package" to it for Gson.
         */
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
