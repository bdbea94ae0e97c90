/*
 * Serializable holder for a resultcode, one DataEntity and a separate list of distance strings.
 * DataEntity carries a message, a code and a list of DataEntityA rows, each a flat set of string
 * and int fields that includes several val_ variants. Every setter assigns and every getter
 * returns, with no parsing or checks. Because the outer class and both nested classes implement
 * Serializable, the whole tree can go through Java serialization, provided the List instances
 * stored in it are serializable too.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

public class Shops implements Serializable {

    private String resultcode;
    private DataEntity data;
    /**
     * distance is kept apart from the DataEntityA list; no code here pairs distance.get(i) with a
     * row by index, and the two lists may differ in length.
     */
    private List<String> distance;

    public List<String> getDistance() {
        return distance;
    }

    public void setDistance(List<String> distance) {
        this.distance = distance;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * This setter is named setDate but writes the data field that getData returns; callers must
     * use setDate to populate it, because the class declares no setData.
     */
    public void setDate(DataEntity data) {
        this.data = data;
    }

    public String getResultcode() {
        return resultcode;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Carries its own message and code Strings in addition to the outer resultcode; nothing here
     * keeps the three consistent.
     */
    public static class DataEntity implements Serializable {
        private String message;
        private String code;
        private List<DataEntityA> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<DataEntityA> getData() {
            return data;
        }

        public void setData(List<DataEntityA> data) {
            this.data = data;
        }

        /**
         * Declares one val field plus val_zhhk, val_zhtw, val_ja, val_zhcn and val_enus; no method
         * selects among them, so choosing which one to show is left to the caller, and any of them
         * may be null.
         */
        public static class DataEntityA implements Serializable {
            private String val;
            private String images;
            /**
             * Nothing here links isparent, parentids, levels or paths, so all four are stored
             * exactly as supplied, with no cross-check.
             */
            private String isparent;
            private String parentids;
            private String numbers;
            private String description;
            private String val_zhhk;
            private String val_zhtw;
            private int version;
            private String i18n;
            private String val_ja;
            private String val_zhcn;
            private String names;
            private String paths;
            /**
             * orderids and version are ints that default to 0, so an unset value cannot be told
             * apart from an explicit 0; nothing here sorts rows by orderids.
             */
            private int orderids;
            private String ids;
            private String val_enus;
            private String imagetitle;
            /**
             * zhuangtai and status are two separate String fields; setting one never changes the
             * other.
             */
            private String zhuangtai;
            private int levels;
            private String status;

            public void setVal(String val) {
                this.val = val;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public void setIsparent(String isparent) {
                this.isparent = isparent;
            }

            public void setParentids(String parentids) {
                this.parentids = parentids;
            }

            public void setNumbers(String numbers) {
                this.numbers = numbers;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setVal_zhhk(String val_zhhk) {
                this.val_zhhk = val_zhhk;
            }

            public void setVal_zhtw(String val_zhtw) {
                this.val_zhtw = val_zhtw;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public void setI18n(String i18n) {
                this.i18n = i18n;
            }

            public void setVal_ja(String val_ja) {
                this.val_ja = val_ja;
            }

            public void setVal_zhcn(String val_zhcn) {
                this.val_zhcn = val_zhcn;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public void setPaths(String paths) {
                this.paths = paths;
            }

            public void setOrderids(int orderids) {
                this.orderids = orderids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setVal_enus(String val_enus) {
                this.val_enus = val_enus;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }

            public void setZhuangtai(String zhuangtai) {
                this.zhuangtai = zhuangtai;
            }

            public void setLevels(int levels) {
                this.levels = levels;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Returns val as stored; the val_ variants are not used as fallbacks when val is null.
             */
            public String getVal() {
                return val;
            }

            public String getImages() {
                return images;
            }

            public String getIsparent() {
                return isparent;
            }

            public String getParentids() {
                return parentids;
            }

            public String getNumbers() {
                return numbers;
            }

            public String getDescription() {
                return description;
            }

            public String getVal_zhhk() {
                return val_zhhk;
            }

            public String getVal_zhtw() {
                return val_zhtw;
            }

            public int getVersion() {
                return version;
            }

            public String getI18n() {
                return i18n;
            }

            public String getVal_ja() {
                return val_ja;
            }

            public String getVal_zhcn() {
                return val_zhcn;
            }

            public String getNames() {
                return names;
            }

            public String getPaths() {
                return paths;
            }

            public int getOrderids() {
                return orderids;
            }

            public String getIds() {
                return ids;
            }

            public String getVal_enus() {
                return val_enus;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public String getZhuangtai() {
                return zhuangtai;
            }

            public int getLevels() {
                return levels;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
