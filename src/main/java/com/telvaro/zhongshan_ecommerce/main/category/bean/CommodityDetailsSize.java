/*
 * Holds a result code and one ConditionsEntity carrying two lists, attr1 and attr2, whose element
 * classes have the same four String fields. None of these classes implements Serializable, so
 * writing an instance with ObjectOutputStream throws NotSerializableException. Each accessor reads
 * or writes one field with no checks.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.util.List;

public class CommodityDetailsSize {
    private String resultcode;
    /**
     * Null until set, so getConditions().getAttr1() throws NullPointerException on an object whose
     * conditions were never filled in.
     */
    private ConditionsEntity conditions;
    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }
    public void setConditions(ConditionsEntity conditions) {
        this.conditions = conditions;
    }
    public String getResultcode() {
        return resultcode;
    }
    public ConditionsEntity getConditions() {
        return conditions;
    }
    public static class ConditionsEntity {
        public void setAttr2(List<Attr2Entity> attr2) {
            this.attr2 = attr2;
        }
        public void setAttr1(List<Attr1Entity> attr1) {
            this.attr1 = attr1;
        }
        public List<Attr2Entity> getAttr2() {
            return attr2;
        }
        public List<Attr1Entity> getAttr1() {
            return attr1;
        }
        /**
         * Both lists are stored by reference and are null, not empty, when never set.
         */
        private List<Attr2Entity> attr2;
        private List<Attr1Entity> attr1;
        /**
         * Despite its name, this class uses the same attr1-prefixed field names as Attr1Entity;
         * the two are still distinct types, so a List of one cannot be assigned to the other's
         * setter without copying each element across.
         */
        public static class Attr2Entity {
            public void setAttr1names(String attr1names) {
                this.attr1names = attr1names;
            }
            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }
            public void setAttr1code(String attr1code) {
                this.attr1code = attr1code;
            }
            public void setAttr1value(String attr1value) {
                this.attr1value = attr1value;
            }
            public String getAttr1names() {
                return attr1names;
            }
            public String getImageurl() {
                return imageurl;
            }
            public String getAttr1code() {
                return attr1code;
            }
            public String getAttr1value() {
                return attr1value;
            }
            private String attr1names;
            private String imageurl;
            private String attr1code;
            private String attr1value;
        }
        public static class Attr1Entity {
            public void setAttr1names(String attr1names) {
                this.attr1names = attr1names;
            }
            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }
            public void setAttr1value(String attr1value) {
                this.attr1value = attr1value;
            }
            public void setAttr1code(String attr1code) {
                this.attr1code = attr1code;
            }
            public String getAttr1names() {
                return attr1names;
            }
            public String getImageurl() {
                return imageurl;
            }
            public String getAttr1value() {
                return attr1value;
            }
            public String getAttr1code() {
                return attr1code;
            }
            private String attr1names;
            private String imageurl;
            private String attr1value;
            private String attr1code;
        }
    }
}
