/*
 * Holds a product collection result: a result code, a message and a list of ListEntity rows. The
 * collect adapter reads the list when its type is 1. It counts rows from the list and binds each
 * entry's name, image, sales and comment count. Both classes implement Serializable, which lets a
 * single ListEntity be put into a Bundle whole.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.io.Serializable;
import java.util.List;

public class Collect implements Serializable{

    private String resultcode;
    private String message;
    /**
     * Null when never set, and the adapter treats a null list as zero rows.
     */
    private List<ListEntity> list;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Must stay Serializable, because the adapter passes an instance through
     * Bundle.putSerializable when a product row is clicked.
     */
    public static class ListEntity implements Serializable{
        private String collectids;
        private String ids;
        private String treeflag;
        private String names;
        /**
         * A String placed unchanged inside the sales label, while comment below is an int count.
         */
        private String salesvolume;
        private int comment;
        private String imagetitle;

        public String getCollectids() {
            return collectids;
        }

        public void setCollectids(String collectids) {
            this.collectids = collectids;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getTreeflag() {
            return treeflag;
        }

        public void setTreeflag(String treeflag) {
            this.treeflag = treeflag;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getSalesvolume() {
            return salesvolume;
        }

        public void setSalesvolume(String salesvolume) {
            this.salesvolume = salesvolume;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public String getImagetitle() {
            return imagetitle;
        }

        public void setImagetitle(String imagetitle) {
            this.imagetitle = imagetitle;
        }
    }
}
