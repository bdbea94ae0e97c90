/*
 * Holds a settlement result made of order-wide figures and a carts list. The figures are sumPrice,
 * sumPostage, sumIntegral, point, ordsize and two forms of integralparitie. Each CartsEntity in
 * the list is a shop with its total, postage and ListEntity product lines. Quantities are int and
 * money and integrals are double here, unlike the String fields of ShoppingCart.
 * Ex_lvShoppingOrderAdapter reads it directly: carts become groups, each cart's list becomes
 * children, and shopPrice and postage are shown on every child row. No total is computed or
 * checked against the carts; each value is stored exactly as set.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Desc    : 购物法币清算
 */

public class ShoppingCartClearing implements Serializable{

    /**
     * Numeric form; the String integralparities next to it is a separate field, and setting one
     * never changes the other.
     */
    private double integralparitie;
    private String integralparities;
    /**
     * An unset double reads 0.0, so a missing value looks the same as a real zero.
     */
    private double point;
    private double sumPostage;
    /**
     * Not derived from carts.size(); nothing here keeps the two equal.
     */
    private int ordsize;
    /**
     * sumPrice, sumPostage and sumIntegral are stored as given and never recomputed from the
     * carts, so editing a cart later leaves them unchanged.
     */
    private double sumPrice;
    private double sumIntegral;
    private String resultcode;
    /**
     * May be null; getGroupCount treats that as no groups, but the adapter's constructor reads its
     * size directly.
     */
    private List<CartsEntity> carts;

    public double getIntegralparitie() {
        return integralparitie;
    }

    public void setIntegralparitie(double integralparitie) {
        this.integralparitie = integralparitie;
    }

    public void setIntegralparities(String integralparities) {
        this.integralparities = integralparities;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public void setSumPostage(double sumPostage) {
        this.sumPostage = sumPostage;
    }

    public void setOrdsize(int ordsize) {
        this.ordsize = ordsize;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public void setSumIntegral(double sumIntegral) {
        this.sumIntegral = sumIntegral;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setCarts(List<CartsEntity> carts) {
        this.carts = carts;
    }

    public String getIntegralparities() {
        return integralparities;
    }

    public double getPoint() {
        return point;
    }

    public double getSumPostage() {
        return sumPostage;
    }

    public int getOrdsize() {
        return ordsize;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public double getSumIntegral() {
        return sumIntegral;
    }

    public String getResultcode() {
        return resultcode;
    }

    /**
     * Returns the stored list itself rather than a copy, so an adapter holding this object sees
     * changes made through it.
     */
    public List<CartsEntity> getCarts() {
        return carts;
    }

    /**
     * One shop in the settlement; the adapter uses shopname as the group title.
     */
    public static class CartsEntity implements Serializable{

        private String shopid;
        private String shopname;
        /**
         * Shown on every child row of this shop, so 120.0 appears as "本店合计积分 120.0".
         */
        private double shopPrice;
        private double postage;
        /**
         * A null list gives this shop zero children in the adapter.
         */
        private List<ListEntity> list;

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setShopPrice(double shopPrice) {
            this.shopPrice = shopPrice;
        }

        public void setPostage(double postage) {
            this.postage = postage;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public double getShopPrice() {
            return shopPrice;
        }

        public double getPostage() {
            return postage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One product line, drawn by the adapter as a child row.
         */
        public static class ListEntity implements Serializable{

            private String ids;
            private String userinfoids;
            private String proname;
            private String shopname;
            private String value1;
            private String proids;
            /**
             * An int, so a quantity that is never set reads 0 and is shown as "x 0".
             */
            private int proqty;
            private String value2;
            /**
             * Shown as "积分" followed by the double, so 5 appears as "积分5.0".
             */
            private double integral;
            private double price;
            private String attr2;
            private String attr1;
            private String protable;
            /**
             * sellerids exists only in this line class and has no counterpart in
             * ShoppingCart.ListEntityTo.
             */
            private String sellerids;
            private String imagetitle;
            private String shopid;
            private String addtime;

            public String getSellerids() {
                return sellerids;
            }

            public void setSellerids(String sellerids) {
                this.sellerids = sellerids;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public void setValue2(String value2) {
                this.value2 = value2;
            }

            public void setProtable(String protable) {
                this.protable = protable;
            }

            public void setValue1(String value1) {
                this.value1 = value1;
            }

            public void setProname(String proname) {
                this.proname = proname;
            }

            public void setAttr2(String attr2) {
                this.attr2 = attr2;
            }

            public void setAttr1(String attr1) {
                this.attr1 = attr1;
            }

            public void setProqty(int proqty) {
                this.proqty = proqty;
            }

            public void setProids(String proids) {
                this.proids = proids;
            }

            public void setIntegral(double integral) {
                this.integral = integral;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getValue2() {
                return value2;
            }

            public String getProtable() {
                return protable;
            }

            public String getValue1() {
                return value1;
            }

            public String getProname() {
                return proname;
            }

            public String getAttr2() {
                return attr2;
            }

            public String getAttr1() {
                return attr1;
            }

            public int getProqty() {
                return proqty;
            }

            public String getProids() {
                return proids;
            }

            public double getIntegral() {
                return integral;
            }

            public double getPrice() {
                return price;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getShopname() {
                return shopname;
            }

            public String getIds() {
                return ids;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public String getShopid() {
                return shopid;
            }
        }
    }
}
