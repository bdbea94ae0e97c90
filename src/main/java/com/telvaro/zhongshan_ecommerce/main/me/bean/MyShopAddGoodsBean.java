/*
 * Holds a result code and a list of DataEntity records, each with four text fields; the list is
 * stored and returned by reference, so edits through getData change this bean's contents.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class MyShopAddGoodsBean {

    private String resultcode;
    /**
     * Null until setData runs, which differs from an empty list; callers iterating it need a null
     * check.
     */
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

    public static class DataEntity {

        /**
         * sequenceid is a String, so sorting by it compares text and puts "10" before "2".
         */
        private String sequenceid;
        private String names;
        private String ids;
        private String imageurl;

        public void setSequenceid(String sequenceid) {
            this.sequenceid = sequenceid;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getSequenceid() {
            return sequenceid;
        }

        public String getNames() {
            return names;
        }

        public String getIds() {
            return ids;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
