/*
 * Carries a result code and one DataEntity describing an item, with its image addresses as a
 * nested list of ListUrlEntity. The outer class and both nested classes implement Serializable so
 * the whole graph can be written with Java serialization; writing fails with
 * NotSerializableException if any reachable object is not serializable, including the concrete
 * List placed in listUrl.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes earlier serialized copies fail to load with InvalidClassException.
 */
public class MyShopCateDetailsBean implements Serializable {

    private DataEntity data;
    private String resultcode;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getResultcode() {
        return resultcode;
    }

    public static class DataEntity implements Serializable{

        private String collectnumber;
        private String sdesc;
        private String currentprice;
        private String alreadysold;
        private String createdate;
        private String state;
        /**
         * Setter and getter pass the same list reference, so it is shared, not copied; null means
         * no list was set.
         */
        private List<ListUrlEntity> listUrl;

        public void setCollectnumber(String collectnumber) {
            this.collectnumber = collectnumber;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public void setCurrentprice(String currentprice) {
            this.currentprice = currentprice;
        }

        public void setAlreadysold(String alreadysold) {
            this.alreadysold = alreadysold;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setListUrl(List<ListUrlEntity> listUrl) {
            this.listUrl = listUrl;
        }

        public String getCollectnumber() {
            return collectnumber;
        }

        public String getState() {
            return state;
        }

        public String getSdesc() {
            return sdesc;
        }

        public String getCurrentprice() {
            return currentprice;
        }

        public String getAlreadysold() {
            return alreadysold;
        }

        public String getCreatedate() {
            return createdate;
        }

        public List<ListUrlEntity> getListUrl() {
            return listUrl;
        }

        public static class ListUrlEntity implements Serializable{

            /**
             * url is plain text with no format check.
             */
            private String url;

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
