/*
 * Same response shape as ShoppingOrderFreightNo: a result code over a MapEntity with message,
 * code, userMoney and a DateEntity holding orderNo. Here every class implements Serializable,
 * MapEntity has no point, and DateEntity adds totalMoney. Values are stored and returned without
 * checks.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.bean;

import java.io.Serializable;

/**
 * Desc    : 提交订单
 */

public class ShoppingOrederFreight implements Serializable {

    private String resultcode;
    private MapEntity map;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMap(MapEntity map) {
        this.map = map;
    }

    public String getResultcode() {
        return resultcode;
    }

    public MapEntity getMap() {
        return map;
    }

    public static class MapEntity implements Serializable{

        private DateEntity date;
        private String message;
        private String code;
        /**
         * A double, while totalMoney in DateEntity is an int.
         */
        private double userMoney;

        public void setDate(DateEntity date) {
            this.date = date;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUserMoney(double userMoney) {
            this.userMoney = userMoney;
        }

        public DateEntity getDate() {
            return date;
        }

        public String getMessage() {
            return message;
        }

        public String getCode() {
            return code;
        }

        public double getUserMoney() {
            return userMoney;
        }

        /**
         * Carries both the order number and the total for the submitted order.
         */
        public static class DateEntity implements Serializable{

            private String orderNo;
            /**
             * Holds whole numbers only, unlike the double userMoney in MapEntity.
             */
            private int totalMoney;

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setTotalMoney(int totalMoney) {
                this.totalMoney = totalMoney;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public int getTotalMoney() {
                return totalMoney;
            }
        }
    }
}
