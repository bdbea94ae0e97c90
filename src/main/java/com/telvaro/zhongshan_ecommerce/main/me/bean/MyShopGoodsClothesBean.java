/*
 * Holds the reply that lists a shop's clothing goods: three totals kept as text and the goods
 * themselves, each one a ListBean. There are getters but no setters, so the private fields are
 * filled from outside, such as by a JSON parser reading the reply. A key missing from the reply
 * leaves its field null.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 商铺服装商品列表 (GET_STORE_DRESSLIST)：商品总数、在售数、下架数和一页商品
 */
public class MyShopGoodsClothesBean {

    /**
     * Stays null when the reply has no data object, and getData then returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * All three totals are text, so a caller parses them before comparing or adding them.
         */
        private String alltotal;
        private String undertotal;
        private String droptotal;
        /**
         * The goods of this reply. It is null when the reply has no list, so check it before
         * iterating.
         */
        private List<ListBean> list;

        public String getAlltotal() {
            return alltotal;
        }

        public String getUndertotal() {
            return undertotal;
        }

        public String getDroptotal() {
            return droptotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一件服装商品，state 0：在售，其他：下架
         */
        public static class ListBean {

            private String ids;
            private String names;
            private String price;
            private String createdate;
            private String salesvolume;
            private String collectnumber;
            private String imagetitle;
            /**
             * This is text, not a number, so a caller compares it with the string "0" to tell
             * goods on sale from goods off sale.
             */
            private String state;

            public String getIds() {
                return ids;
            }

            public String getNames() {
                return names;
            }

            public String getPrice() {
                return price;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getSalesvolume() {
                return salesvolume;
            }

            public String getCollectnumber() {
                return collectnumber;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public String getState() {
                return state;
            }
        }
    }
}
