/*
 * Holds a result code and a ConditionsBean that carries two lists of option entries, attr1 and
 * attr2. Attr1Bean and Attr2Bean have the same four String fields with the same attr1-prefixed
 * names but are separate classes, so a list of one cannot be assigned to the other. None of these
 * classes implements Serializable, and no code here checks or fills the lists.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

public class MenuShopCDProductSpecBean {



    /**
     * Null until setConditions is called, so reading attr1 or attr2 needs that check first.
     */
    private ConditionsBean conditions;
    private String resultcode;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public ConditionsBean getConditions() {
        return conditions;
    }

    public void setConditions(ConditionsBean conditions) {
        this.conditions = conditions;
    }

    public static class ConditionsBean {
        /**
         * Both lists keep the reference passed to their setter, so edits made through a getter are
         * seen by every reader of this object.
         */
        private List<Attr1Bean> attr1;
        private List<Attr2Bean> attr2;

        public List<Attr2Bean> getAttr2() {
            return attr2;
        }

        public void setAttr2(List<Attr2Bean> attr2) {
            this.attr2 = attr2;
        }

        public List<Attr1Bean> getAttr1() {
            return attr1;
        }

        public void setAttr1(List<Attr1Bean> attr1) {
            this.attr1 = attr1;
        }

        public static class Attr1Bean {

            private String attr1code;
            private String attr1names;
            /**
             * Each entry keeps its image url beside its code, name and value; none is required,
             * and unset fields read null.
             */
            private String imageurl;
            private String attr1value;

            public String getAttr1names() {
                return attr1names;
            }

            public void setAttr1names(String attr1names) {
                this.attr1names = attr1names;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getAttr1value() {
                return attr1value;
            }

            public void setAttr1value(String attr1value) {
                this.attr1value = attr1value;
            }

            public String getAttr1code() {
                return attr1code;
            }

            public void setAttr1code(String attr1code) {
                this.attr1code = attr1code;
            }
        }

        /**
         * Its fields and accessors use the attr1 prefix too, so a value from an attr2 entry is
         * read with getAttr1code, getAttr1names and the like.
         */
        public static class Attr2Bean {

            private String attr1code;
            private String attr1names;
            private String imageurl;
            private String attr1value;

            public String getAttr1names() {
                return attr1names;
            }

            public void setAttr1names(String attr1names) {
                this.attr1names = attr1names;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getAttr1code() {
                return attr1code;
            }

            public void setAttr1code(String attr1code) {
                this.attr1code = attr1code;
            }

            public String getAttr1value() {
                return attr1value;
            }

            public void setAttr1value(String attr1value) {
                this.attr1value = attr1value;
            }
        }
    }
}
