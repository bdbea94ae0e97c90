/*
 * Carries the reply for one shop: a result code, a message and a nested ShopEntity with seventeen
 * text fields. Values go in through setters and come out through getters unchanged, with no
 * parsing, defaults or checks between them. The outer object and the shop are linked only by the
 * shop reference, so a reply without a shop leaves getShop returning null while resultcode and
 * message can still be read.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

public class MySellerShopBean {

    /**
     * Null until setShop is called; callers must check it before reading shop fields, or a
     * NullPointerException follows.
     */
    private ShopEntity shop;
    /**
     * Kept as text, so it is compared as a String; no numeric meaning is enforced here.
     */
    private String resultcode;
    private String message;

    public void setShop(ShopEntity shop) {
        this.shop = shop;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ShopEntity getShop() {
        return shop;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * All seventeen fields are Strings and start as null; a field whose setter is never called
     * stays null rather than becoming empty text.
     */
    public static class ShopEntity {

        private String capital;
        private String ad;
        private String level;
        private String shopaddress;
        private String mobile;
        private String remark;
        private String homebackground;
        private String userinfoids;
        private String names;
        /**
         * settledtime is stored as text with no date parsing, so its format is whatever the setter
         * was given.
         */
        private String settledtime;
        private String phone;
        private String ids;
        private String logo;
        private String state;
        /**
         * roottypename and roottypeflag are set independently; nothing here keeps them consistent
         * with each other.
         */
        private String roottypename;
        private String roottypeflag;
        private String mould;

        /**
         * Like every setter in this class, it stores the given reference as is, including null.
         */
        public void setCapital(String capital) {
            this.capital = capital;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        /**
         * level is text too, so ordering levels needs conversion by the caller; comparing the
         * Strings directly sorts "10" before "9".
         */
        public void setLevel(String level) {
            this.level = level;
        }

        public void setShopaddress(String shopaddress) {
            this.shopaddress = shopaddress;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setHomebackground(String homebackground) {
            this.homebackground = homebackground;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setSettledtime(String settledtime) {
            this.settledtime = settledtime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setRoottypename(String roottypename) {
            this.roottypename = roottypename;
        }

        public void setRoottypeflag(String roottypeflag) {
            this.roottypeflag = roottypeflag;
        }

        public void setMould(String mould) {
            this.mould = mould;
        }

        public String getCapital() {
            return capital;
        }

        public String getAd() {
            return ad;
        }

        public String getLevel() {
            return level;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRemark() {
            return remark;
        }

        public String getHomebackground() {
            return homebackground;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getNames() {
            return names;
        }

        public String getSettledtime() {
            return settledtime;
        }

        public String getPhone() {
            return phone;
        }

        public String getIds() {
            return ids;
        }

        public String getLogo() {
            return logo;
        }

        public String getState() {
            return state;
        }

        public String getRoottypename() {
            return roottypename;
        }

        public String getRoottypeflag() {
            return roottypeflag;
        }

        public String getMould() {
            return mould;
        }
    }
}
