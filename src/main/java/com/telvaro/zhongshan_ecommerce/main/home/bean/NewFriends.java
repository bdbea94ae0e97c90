/*
 * Mutable holder for a paged list result: a resultcode, a SplitPageEntity with page counters and
 * flags, and a list of ListEntity rows that each hold two parallel sets of user fields suffixed 1
 * and 2. Every setter only assigns and every getter only returns, so the page counters and the row
 * list are kept consistent only by whoever fills them.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

public class NewFriends {

    private String resultcode;
    private SplitPageEntity splitPage;
    private List<ListEntity> list;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setSplitPage(SplitPageEntity splitPage) {
        this.splitPage = splitPage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResultcode() {
        return resultcode;
    }

    public SplitPageEntity getSplitPage() {
        return splitPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * No field here is derived from another; for example totalRow 45 with pageSize 10 does not set
     * totalPage to 5, and pageNumber 5 does not set isLast, so all six values must be supplied
     * together.
     */
    public static class SplitPageEntity {
        private int totalPage;
        private int totalRow;
        private int pageNumber;
        private int pageSize;
        /**
         * The boolean fields are named isFirst and isLast and are exposed through
         * setIsFirst/getIsFirst and setIsLast/getIsLast rather than an is-prefixed getter; both
         * read false until set.
         */
        private boolean isFirst;
        private boolean isLast;

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setIsFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public void setIsLast(boolean isLast) {
            this.isLast = isLast;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean getIsFirst() {
            return isFirst;
        }

        public boolean getIsLast() {
            return isLast;
        }
    }

    /**
     * Each row carries user fields twice, with suffix 1 and suffix 2, and the class gives no rule
     * for choosing between the two sides; isbiz1 and isbiz2 are Strings, so any check on them is a
     * string comparison by the caller.
     */
    public static class ListEntity {
        private String userinfoids1;
        private String isbiz2;
        private String userinfoids2;
        private String isbiz1;
        private String ids;
        /**
         * state is a free-form String with no allowed-value check; the setter stores whatever it
         * receives, including null.
         */
        private String state;
        private String username2;
        private String username1;
        private String userimagetitle1;
        private String userimagetitle2;

        public void setUserinfoids1(String userinfoids1) {
            this.userinfoids1 = userinfoids1;
        }

        public void setIsbiz2(String isbiz2) {
            this.isbiz2 = isbiz2;
        }

        public void setUserinfoids2(String userinfoids2) {
            this.userinfoids2 = userinfoids2;
        }

        public void setIsbiz1(String isbiz1) {
            this.isbiz1 = isbiz1;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public void setUserimagetitle1(String userimagetitle1) {
            this.userimagetitle1 = userimagetitle1;
        }

        public void setUserimagetitle2(String userimagetitle2) {
            this.userimagetitle2 = userimagetitle2;
        }

        public String getUserinfoids1() {
            return userinfoids1;
        }

        public String getIsbiz2() {
            return isbiz2;
        }

        public String getUserinfoids2() {
            return userinfoids2;
        }

        public String getIsbiz1() {
            return isbiz1;
        }

        public String getIds() {
            return ids;
        }

        public String getState() {
            return state;
        }

        public String getUsername2() {
            return username2;
        }

        public String getUsername1() {
            return username1;
        }

        public String getUserimagetitle1() {
            return userimagetitle1;
        }

        public String getUserimagetitle2() {
            return userimagetitle2;
        }
    }
}
