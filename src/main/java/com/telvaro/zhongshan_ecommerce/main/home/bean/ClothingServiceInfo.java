/*
 * Holds a clothing store's service details: a result code plus one shop record whose fields are
 * all strings, postage included. There are no setters, so the values can only be read.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

/**
 * 服饰商品所在店铺的服务信息：地址、售后电话、客服电话、邮费、logo
 */
public class ClothingServiceInfo {

    private String resultcode;
    private ShopBean shop;

    public String getResultcode() {
        return resultcode;
    }

    public ShopBean getShop() {
        return shop;
    }

    /**
     * Each getter returns the stored string unchanged, or null for a field that was never set.
     */
    public static class ShopBean {
        private String provincename;
        private String cityname;
        private String shopaddress;
        private String retreat;
        private String service;
        private String postage;
        private String logo;

        public String getProvincename() {
            return provincename;
        }

        public String getCityname() {
            return cityname;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public String getRetreat() {
            return retreat;
        }

        public String getService() {
            return service;
        }

        public String getPostage() {
            return postage;
        }

        public String getLogo() {
            return logo;
        }
    }
}
