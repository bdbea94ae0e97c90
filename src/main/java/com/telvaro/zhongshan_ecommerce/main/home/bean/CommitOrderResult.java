/*
 * Holds a two-layer result: an outer result code and message, plus one nested DataEntity carrying
 * order fields such as the order number and total amount. All state is plain mutable fields
 * written through setters and read back through getters, with no validation or derived values.
 * getData returns null until setData has run, so callers must check it before reading any order
 * field.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;

public class CommitOrderResult implements Serializable{

    private String resultcode;
    private DataEntity data;
    /**
     * Distinct from DataEntity.message; the outer and inner messages are stored and read
     * separately.
     */
    private String message;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultcode() {
        return resultcode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataEntity implements Serializable{

        private String code;
        private String orderNo;
        /**
         * Stored as an int while usermoney is a double, so an unset total reads 0 and cannot be
         * told apart from a real zero.
         */
        private int totalamount;
        private String shopname;
        private String proname;
        private double usermoney;
        private String message;
        /**
         * Kept as a String rather than a number; nothing in this class parses it.
         */
        private String proqty;
        public void setProqty(String proqty){this.proqty=proqty;}
        public void setCode(String code) {
            this.code = code;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setTotalamount(int totalamount) {
            this.totalamount = totalamount;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setProname(String proname) {
            this.proname = proname;
        }

        public void setUsermoney(double usermoney) {
            this.usermoney = usermoney;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getProqty(){return proqty;}
        public String getCode() {
            return code;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getTotalamount() {
            return totalamount;
        }

        public String getShopname() {
            return shopname;
        }

        public String getProname() {
            return proname;
        }

        public double getUsermoney() {
            return usermoney;
        }

        public String getMessage() {
            return message;
        }
    }
}
