/*
 * Holds an order-submission response: a result code and a MapEntity carrying message, code,
 * userMoney, point and a DateEntity whose only value is orderNo. The classes just store and return
 * values; unlike ShoppingOrederFreight they do not implement Serializable, and their MapEntity
 * adds point.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.bean;

/**
 * Desc    : 提交订单
 */

public class ShoppingOrderFreightNo {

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

    public static class MapEntity {

        /**
         * The order number is reached through getMap().getDate().getOrderNo(), and either of the
         * first two steps returns null when never set.
         */
        private DateEntity date;
        private String message;
        private String code;
        private double userMoney;
        /**
         * Has no counterpart in ShoppingOrederFreight.MapEntity.
         */
        private double point;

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

        public void setPoint(double point) {
            this.point = point;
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

        public double getPoint() {
            return point;
        }

        /**
         * Wrapper around the single order number value.
         */
        public static class DateEntity {

            private String orderNo;

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderNo() {
                return orderNo;
            }
        }
    }
}
