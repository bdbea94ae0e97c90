/*
 * Holds a result code and a list of banner entries, each with a shop name, a url and a url id as
 * Strings. Its DataEntity is also the element type of Banner, so changing that nested class
 * changes both holders.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageBanner implements Serializable{

    private String resultcode;
    private List<DataEntity> data;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getResultcode() {
        return resultcode;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Implements Serializable so that lists of it can sit inside the serializable Banner and
     * HomePageBanner objects.
     */
    public static class DataEntity implements Serializable{

        private String shopname;
        private String url;
        private String urlid;

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlid(String urlid) {
            this.urlid = urlid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlid() {
            return urlid;
        }
    }
}
