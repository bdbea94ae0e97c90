/*
 * Holds a result code and a list of ListEntity entries, each behind plain getters and setters. An
 * entry has a flag, id, image path, name, remark, sequence number, state and table name. Unlike
 * CategoryList and ChildCategory, neither this class nor its nested class implements Serializable,
 * so an instance cannot be put through Java serialization.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.util.List;

/**
 * Function ï¼š list<bean> + sb + type
 */

public class Categoty {


    private String resultcode;
    private List<ListEntity> list;

    /**
     * A static nested class, so entries can be created without an enclosing Categoty instance.
     */
    public static class ListEntity {

        private String flag;
        private String ids;
        private String imageurl;
        private String names;
        private String remark;
        /**
         * sequenceid is the only numeric field and reads 0 until set; the other fields stay null.
         */
        private int sequenceid;
        private String state;
        private String tablename;

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSequenceid(int sequenceid) {
            this.sequenceid = sequenceid;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTablename(String tablename) {
            this.tablename = tablename;
        }

        public String getFlag() {
            return flag;
        }

        public String getIds() {
            return ids;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getNames() {
            return names;
        }

        public String getRemark() {
            return remark;
        }

        public int getSequenceid() {
            return sequenceid;
        }

        public String getState() {
            return state;
        }

        public String getTablename() {
            return tablename;
        }
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResultcode() {
        return resultcode;
    }

    /**
     * Returns null until setList is called.
     */
    public List<ListEntity> getList() {
        return list;
    }
}
