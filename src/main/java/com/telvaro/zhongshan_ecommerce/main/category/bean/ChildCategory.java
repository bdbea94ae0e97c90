/*
 * Holds a two-level tree: a result code and a list of ListEntity nodes, each carrying its own list
 * of ProtsEntity children. Both levels share the same flag, id, image, name, parent flag, root id
 * and sequence fields. Only the upper level has a child list, so the tree stops at depth two. All
 * three classes implement Serializable, so the whole tree can go through Java serialization when
 * the stored lists are serializable too.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Function ï¼šchild category list and prots
 */

public class ChildCategory implements Serializable{


    private String resultcode;
    /**
     * Kept by reference; getList returns the same object, or null if it was never set.
     */
    private List<ListEntity> list;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResultcode() {
        return resultcode;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Each node's prots list is independent. A node with no children may hold null rather than an
     * empty list, since no default is assigned.
     */
    public static class ListEntity implements Serializable{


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

        public void setParentflag(String parentflag) {
            this.parentflag = parentflag;
        }

        public void setRoottypeids(String roottypeids) {
            this.roottypeids = roottypeids;
        }

        public void setSequenceid(int sequenceid) {
            this.sequenceid = sequenceid;
        }

        /**
         * The child list is stored as passed, so the caller and this node share it.
         */
        public void setProts(List<ProtsEntity> prots) {
            this.prots = prots;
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

        public String getParentflag() {
            return parentflag;
        }

        public String getRoottypeids() {
            return roottypeids;
        }

        public int getSequenceid() {
            return sequenceid;
        }

        /**
         * Returns null when setProts was never called, so code that walks the children must check
         * for it.
         */
        public List<ProtsEntity> getProts() {
            return prots;
        }


        private String flag;
        private String ids;
        private String imageurl;
        private String names;
        private String parentflag;
        private String roottypeids;
        /**
         * sequenceid is an int and reads 0 until set, while every string field reads null.
         */
        private int sequenceid;
        private List<ProtsEntity> prots;


        /**
         * A child node that repeats the parent's fields except prots, so it cannot hold a further
         * level.
         */
        public static class ProtsEntity implements Serializable{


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

            public void setParentflag(String parentflag) {
                this.parentflag = parentflag;
            }

            public void setRoottypeids(String roottypeids) {
                this.roottypeids = roottypeids;
            }

            /**
             * Like the parent's sequenceid, this int reads 0 when never set.
             */
            public void setSequenceid(int sequenceid) {
                this.sequenceid = sequenceid;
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

            public String getParentflag() {
                return parentflag;
            }

            public String getRoottypeids() {
                return roottypeids;
            }

            public int getSequenceid() {
                return sequenceid;
            }

            private String flag;
            private String ids;
            private String imageurl;
            private String names;
            private String parentflag;
            private String roottypeids;
            private int sequenceid;

        }
    }
}
