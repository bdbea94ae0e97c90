/*
 * Holds a shop collection result: a result code, a message and a list of ListEntity rows. Each row
 * has a shop name, logo, score and routing fields. The collect adapter reads this when its type is
 * not 1, and on click it forwards ids, roottypeflag and names as string extras. Unlike Collect,
 * neither class implements Serializable, so entries are passed field by field rather than whole.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class CollectShop {

    private String resultcode;
    private String message;

    /**
     * Null when never set, and the adapter counts that as zero rows.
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

    public static class ListEntity {
        private String ids;
        /**
         * The adapter compares this with "1", "2" and "3" to choose a shop screen; any other
         * value, null included, opens EmptyAct.
         */
        private String mould;
        private String roottypeflag;
        private String collectids;
        /**
         * An int that is set directly as the shop row's star rating.
         */
        private int score;
        private String names;
        private String logo;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getMould() {
            return mould;
        }

        public void setMould(String mould) {
            this.mould = mould;
        }

        public String getRoottypeflag() {
            return roottypeflag;
        }

        public void setRoottypeflag(String roottypeflag) {
            this.roottypeflag = roottypeflag;
        }

        public String getCollectids() {
            return collectids;
        }

        public void setCollectids(String collectids) {
            this.collectids = collectids;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }
    }
}
