/*
 * Models the order submission response as content holding a status code and order data; only the
 * innermost DataEntity is Serializable, so it alone can be put in an Intent or Bundle.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.io.Serializable;

/**
 * Desc    : 积分兑换提交订单 (SUB_MITORDER) 的返回
 */
public class SubmitOrder {

    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {

        /**
         * "888888" 需支付运费，"111111" 输入密码积分支付
         */
        private String code;
        private DataEntity data;

        public String getCode() {
            return code;
        }

        public DataEntity getData() {
            return data;
        }

        /**
         * 传给支付方式页面的订单数据
         */
        public static class DataEntity implements Serializable {

            /**
             * Money amounts are kept as strings; with no setters, these fields stay null unless
             * filled from outside this class's methods.
             */
            private String userMoney;
            private String totalMoney;
            private String orderNo;

            public String getUserMoney() {
                return userMoney;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getOrderNo() {
                return orderNo;
            }
        }
    }
}
