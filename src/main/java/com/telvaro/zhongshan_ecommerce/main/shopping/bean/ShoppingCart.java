/*
 * Holds a cart listing as a result code and a list of per-shop ListEntity entries. Each entry
 * carries a shop id, name, price and postage, plus its own list of ListEntityTo product lines.
 * Every scalar field, including quantities, integrals and prices, is a String, so any arithmetic
 * needs parsing first; ShoppingCartClearing carries the matching figures as int and double. The
 * classes only store what their setters receive and print it through toString, with no checks,
 * defaults or derived values. All three implement Serializable, so the tree can go through Java
 * serialization as long as the lists placed in it are serializable too.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Desc    : 我的购物车Bean类
 */

public class ShoppingCart implements Serializable{

    /**
     * Kept as the raw text received; nothing here interprets it.
     */
    private String resultcode;
    /**
     * Per-shop groups; null until setList is called.
     */
    private List<ListEntity> list;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResultcode() {
        return resultcode;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Nested lists print through their elements' toString, so one call dumps every shop and every
     * product line.
     */
    @Override
    public String toString() {
        return "ShoppingCart{" +
                "resultcode='" + resultcode + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One shop in the cart together with its product lines.
     */
    public static class ListEntity implements Serializable{

        private String shopid;
        private String shopname;
        /**
         * Shop total kept as text, for example "35.50"; it must go through Double.parseDouble
         * before any sum, and that call fails on null or non-numeric text.
         */
        private String shopPrice;
        private String postage;
        /**
         * Null until set, so code that counts lines has to treat null as empty.
         */
        private List<ListEntityTo> list;

        @Override
        public String toString() {
            return "ListEntity{" +
                    "shopid='" + shopid + '\'' +
                    ", shopname='" + shopname + '\'' +
                    ", shopPrice='" + shopPrice + '\'' +
                    ", postage='" + postage + '\'' +
                    ", list=" + list +
                    '}';
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public List<ListEntityTo> getList() {
            return list;
        }

        public void setList(List<ListEntityTo> list) {
            this.list = list;
        }

        /**
         * One product line; shopid and shopname repeat the owning shop's values in separate fields
         * that nothing here keeps in step.
         */
        public static class ListEntityTo implements Serializable{

            private String protable;
            private String ids;
            private String userinfoids;
            private String proname;
            private String shopname;
            /**
             * value1 belongs with attr1 and value2 with attr2, the same pairing the order adapter
             * prints for the settlement bean.
             */
            private String value1;
            private String proids;
            /**
             * Quantity as text: Integer.parseInt("2") gives 2, while "2.0" or null makes it throw.
             */
            private String proqty;
            private String value2;
            /**
             * Like price and proqty, held as text and never converted inside this class.
             */
            private String integral;
            /**
             * Stored exactly as received; no date parsing or formatting happens here.
             */
            private String addtime;
            private String shopid;
            private String price;
            private String attr2;
            private String attr1;
            private String imagetitle;

            public String getShopid() {
                return shopid;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getAttr1() {
                return attr1;
            }

            public void setAttr1(String attr1) {
                this.attr1 = attr1;
            }

            public String getAttr2() {
                return attr2;
            }

            public void setAttr2(String attr2) {
                this.attr2 = attr2;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getProids() {
                return proids;
            }

            public void setProids(String proids) {
                this.proids = proids;
            }

            public String getProname() {
                return proname;
            }

            public void setProname(String proname) {
                this.proname = proname;
            }

            public String getProqty() {
                return proqty;
            }

            public void setProqty(String proqty) {
                this.proqty = proqty;
            }

            public String getProtable() {
                return protable;
            }

            public void setProtable(String protable) {
                this.protable = protable;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public String getValue1() {
                return value1;
            }

            public void setValue1(String value1) {
                this.value1 = value1;
            }

            public String getValue2() {
                return value2;
            }

            public void setValue2(String value2) {
                this.value2 = value2;
            }

            /**
             * Each field is wrapped in single quotes, so an unset field appears as 'null'.
             */
            @Override
            public String toString() {
                return "ListEntityTo{" +
                        "protable='" + protable + '\'' +
                        ", ids='" + ids + '\'' +
                        ", userinfoids='" + userinfoids + '\'' +
                        ", proname='" + proname + '\'' +
                        ", shopname='" + shopname + '\'' +
                        ", value1='" + value1 + '\'' +
                        ", proids='" + proids + '\'' +
                        ", proqty='" + proqty + '\'' +
                        ", value2='" + value2 + '\'' +
                        ", integral='" + integral + '\'' +
                        ", addtime='" + addtime + '\'' +
                        ", shopid='" + shopid + '\'' +
                        ", price='" + price + '\'' +
                        ", attr2='" + attr2 + '\'' +
                        ", attr1='" + attr1 + '\'' +
                        ", imagetitle='" + imagetitle + '\'' +
                        '}';
            }
        }
    }
}
