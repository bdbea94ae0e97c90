/*
 * Holds the response of the available-points query: a result code, a message and a PointEntity
 * with point and frozenpoint as doubles. Values are only stored and returned.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.bean;

/**
 * Desc    : 查询用户可用积分的接口
 */

public class UserIntegory  {

    /**
     * point : {"frozenpoint":0,"point":1548}
     * resultcode : 1
     * message :
     */

    private PointEntity point;
    /**
     * Text rather than a number, as the sample value 1 is carried in a String field.
     */
    private String resultcode;
    private String message;

    public void setPoint(PointEntity point) {
        this.point = point;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PointEntity getPoint() {
        return point;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The two balances are kept as separate values; nothing here subtracts frozenpoint from point.
     */
    public static class PointEntity {
        /**
         * frozenpoint : 0.0
         * point : 1548.0
         */

        private double frozenpoint;
        private double point;

        public void setFrozenpoint(double frozenpoint) {
            this.frozenpoint = frozenpoint;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public double getFrozenpoint() {
            return frozenpoint;
        }

        /**
         * Returns the stored balance as set; an unset value reads 0.0.
         */
        public double getPoint() {
            return point;
        }
    }
}
