/*
 * Holds one response's data as a plain serializable object with no logic: a list of timed price
 * points, the status fields flag, resultcode and message, a userInfo switch, plus one GuquanBean
 * and one UserGuquanBean. Every accessor reads or writes its field directly, so the getters hand
 * back the same object or list reference they were given. Fields not set stay at Java defaults:
 * null for objects and lists, 0 for numbers, false for booleans.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a Stock also writes its nested beans and the list's elements, so every type it holds
 * must also implement Serializable or writing it throws NotSerializableException; the list's own
 * runtime class must be serializable too.
 */
public class Stock implements Serializable {
    /**
     * May be null or empty; each entry pairs one price with the time text it belongs to.
     */
    private List<DynamicPriceBean> dynamicPrice;
    private int flag;
    private String resultcode;
    private String message;
    /**
     * A boolean, so its getter uses the is prefix rather than get.
     */
    private boolean userInfo;

    public boolean isUserInfo() {
        return userInfo;
    }

    public void setUserInfo(boolean userInfo) {
        this.userInfo = userInfo;
    }

    private GuquanBean guquan;
    private UserGuquanBean userGuquan;

    public GuquanBean getGuquan() {
        return guquan;
    }

    public void setGuquan(GuquanBean guquan) {
        this.guquan = guquan;
    }

    public UserGuquanBean getUserGuquan() {
        return userGuquan;
    }

    public void setUserGuquan(UserGuquanBean userGuquan) {
        this.userGuquan = userGuquan;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DynamicPriceBean> getDynamicPrice() {
        return dynamicPrice;
    }

    public void setDynamicPrice(List<DynamicPriceBean> dynamicPrice) {
        this.dynamicPrice = dynamicPrice;
    }

    /**
     * Keeps two totals side by side: an amount as a double and a count as an int, each set
     * independently with no check that they agree.
     */
    public static class UserGuquanBean implements Serializable{
        private double totleAmount;
        private int totlecount;

        public double getTotleAmount() {
            return totleAmount;
        }

        public void setTotleAmount(double totleAmount) {
            this.totleAmount = totleAmount;
        }

        public int getTotlecount() {
            return totlecount;
        }

        public void setTotlecount(int totlecount) {
            this.totlecount = totlecount;
        }
    }

    public static class DynamicPriceBean implements  Serializable{
        private double price;
        /**
         * Kept as raw text; nothing here parses or orders it, so callers must handle its format
         * themselves.
         */
        private String time;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Groups sale details: an int issale flag, text fields, a double price and three int counts,
     * all plain values with no validation between them.
     */
    public static class GuquanBean implements Serializable {
        private int issale;
        private String content;
        private int totalcount;
        private String title;
        private double price;
        private String ids;
        private String creattime;

        public int getIssale() {
            return issale;
        }

        public void setIssale(int issale) {
            this.issale = issale;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getCreattime() {
            return creattime;
        }

        public void setCreattime(String creattime) {
            this.creattime = creattime;
        }

        public int getMinimumcount() {
            return minimumcount;
        }

        public void setMinimumcount(int minimumcount) {
            this.minimumcount = minimumcount;
        }

        public int getRemaindercount() {
            return remaindercount;
        }

        public void setRemaindercount(int remaindercount) {
            this.remaindercount = remaindercount;
        }

        /**
         * Declared after their accessors but still ordinary instance fields, so they are
         * serialized like the others and default to 0.
         */
        private int minimumcount;
        private int remaindercount;

    }
}
