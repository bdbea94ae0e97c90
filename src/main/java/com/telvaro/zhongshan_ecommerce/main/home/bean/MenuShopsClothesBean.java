/*
 * Carries a clothing store's home page: a result code and an info object. The info object holds
 * the shop record, three product counts kept as strings (countall, countnew and countdiscount) and
 * one page of product entries. Each product entry holds its ids, treeflag, name, price, image url
 * and sales volume, all as strings.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 服饰商家主页：店铺信息、各类商品数量和一页商品
 */
public class MenuShopsClothesBean {

    private String resultcode;
    private InfoBean info;

    public String getResultcode() {
        return resultcode;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The three counts are strings, so they can be shown as they are, but they must be parsed
     * before they can be compared or added.
     */
    public static class InfoBean {
        private ShopBean shop;
        private String countall;
        private String countnew;
        private String countdiscount;
        private List<ListBean> list;

        public ShopBean getShop() {
            return shop;
        }

        public String getCountall() {
            return countall;
        }

        public String getCountnew() {
            return countnew;
        }

        public String getCountdiscount() {
            return countdiscount;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Shop record: ids and userinfoids are separate strings, and roottypeflag is a plain
         * string whose value is not checked here.
         */
        public static class ShopBean {
            private String logo;
            private String username;
            private String shopaddress;
            private String userinfoids;
            private String ids;
            private String roottypeflag;
            private String names;

            public String getLogo() {
                return logo;
            }

            public String getUsername() {
                return username;
            }

            public String getShopaddress() {
                return shopaddress;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getIds() {
                return ids;
            }

            public String getRoottypeflag() {
                return roottypeflag;
            }

            public String getNames() {
                return names;
            }
        }

        /**
         * price and salesvolume are strings, so sorting or summing products needs them parsed
         * first, and a field missing from the data comes back as null.
         */
        public static class ListBean {
            private String ids;
            private String treeflag;
            private String names;
            private String price;
            private String imagetitle;
            private String salesvolume;

            public String getIds() {
                return ids;
            }

            public String getTreeflag() {
                return treeflag;
            }

            public String getNames() {
                return names;
            }

            public String getPrice() {
                return price;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public String getSalesvolume() {
                return salesvolume;
            }
        }
    }
}
