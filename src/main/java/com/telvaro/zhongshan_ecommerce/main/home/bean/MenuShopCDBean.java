/*
 * Holds a result code, a product url string and one nested InfoBean of product details, all as
 * Strings. Nothing is parsed or checked; each getter returns exactly what its setter stored, and
 * fields left unset stay null. Neither class implements Serializable.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

public class MenuShopCDBean {



    /**
     * Null until setInfo is called, so reading product details needs a null check first.
     */
    private InfoBean info;
    /**
     * Because the field name itself starts with get, its accessors are getGetProductInfoUrl and
     * setGetProductInfoUrl; renaming the field without the methods breaks that pairing.
     */
    private String getProductInfoUrl;
    private String resultcode;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getGetProductInfoUrl() {
        return getProductInfoUrl;
    }

    public void setGetProductInfoUrl(String getProductInfoUrl) {
        this.getProductInfoUrl = getProductInfoUrl;
    }

    public static class InfoBean {

        /**
         * Postage, price, clicks and stock are Strings, so arithmetic such as checking that stock
         * is above 0 needs the caller to parse them first.
         */
        private String postage;
        private String names;
        /**
         * Province and city are separate fields; nothing here joins them into one location string.
         */
        private String province;
        private String city;
        private String price;
        private String clicks;
        private String imagetitle;
        /**
         * ids is a plain String and is not split or parsed here.
         */
        private String ids;
        private String stock;
        private String treeflag;

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }

        public String getImagetitle() {
            return imagetitle;
        }

        public void setImagetitle(String imagetitle) {
            this.imagetitle = imagetitle;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getTreeflag() {
            return treeflag;
        }

        public void setTreeflag(String treeflag) {
            this.treeflag = treeflag;
        }
    }
}
