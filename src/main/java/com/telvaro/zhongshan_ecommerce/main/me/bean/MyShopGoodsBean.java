/*
 * Models one page of a listing reply: a result code, a DataEntity with three count strings and a
 * list of ListEntity items, and a SplitPageEntity with paging numbers. Counts and items are
 * independent fields, so nothing here recomputes a total from the list or checks that they agree.
 * Paging values are ints and booleans, which start at 0 and false rather than null, while every
 * other value is a String starting at null. Callers read data and splitPage separately from the
 * top-level getters, and either may be null if never set.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class MyShopGoodsBean {

    /**
     * Null until setData runs; getData then returns this exact object, not a copy.
     */
    private DataEntity data;
    private String resultcode;
    private SplitPageEntity splitPage;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setSplitPage(SplitPageEntity splitPage) {
        this.splitPage = splitPage;
    }

    public DataEntity getData() {
        return data;
    }

    public String getResultcode() {
        return resultcode;
    }

    public SplitPageEntity getSplitPage() {
        return splitPage;
    }

    /**
     * A list of three items alongside an alltotal of "20" is kept exactly as given, since the
     * counts are set by their own setters and never derived from list.
     */
    public static class DataEntity {

        private String alltotal;
        private String undertotal;
        private String droptotal;
        /**
         * Holds the given list reference, so later changes to that list by the caller show up here
         * too.
         */
        private List<ListEntity> list;

        public void setAlltotal(String alltotal) {
            this.alltotal = alltotal;
        }

        public void setUndertotal(String undertotal) {
            this.undertotal = undertotal;
        }

        public void setDroptotal(String droptotal) {
            this.droptotal = droptotal;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getAlltotal() {
            return alltotal;
        }

        public String getUndertotal() {
            return undertotal;
        }

        public String getDroptotal() {
            return droptotal;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Every field is text, so values such as currentprice and originalcost need parsing before
         * comparison or arithmetic, and a malformed value fails only at that point.
         */
        public static class ListEntity {

            private String collectnumber;
            private String sdesc;
            private String snames;
            private String treeflag;
            private String userinfoids;
            private String state;
            private String ids;
            private String originalcost;
            private String averagescore;
            private String imagetitle;
            private String currentprice;
            private String alreadysold;
            private String createdate;

            public void setCollectnumber(String collectnumber) {
                this.collectnumber = collectnumber;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
            }

            public void setSnames(String snames) {
                this.snames = snames;
            }

            public void setTreeflag(String treeflag) {
                this.treeflag = treeflag;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setOriginalcost(String originalcost) {
                this.originalcost = originalcost;
            }

            public void setAveragescore(String averagescore) {
                this.averagescore = averagescore;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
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

            public String getCollectnumber() {
                return collectnumber;
            }

            public String getSdesc() {
                return sdesc;
            }

            public String getSnames() {
                return snames;
            }

            public String getTreeflag() {
                return treeflag;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getState() {
                return state;
            }

            public String getIds() {
                return ids;
            }

            public String getOriginalcost() {
                return originalcost;
            }

            public String getAveragescore() {
                return averagescore;
            }

            public String getImagetitle() {
                return imagetitle;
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
        }
    }

    /**
     * Each value is stored as given and none is computed from the others: setting totalRow to 45
     * and pageSize to 10 leaves totalPage at 0 until setTotalPage(5) is called, and isFirst and
     * isLast stay false unless set.
     */
    public static class SplitPageEntity {

        /**
         * totalPage, pageNumber and totalRow carry no range checks, so negative or zero values are
         * stored unchanged.
         */
        private int totalPage;
        private int pageNumber;
        private int totalRow;
        private int pageSize;
        /**
         * With the getter named isIsFirst and the setter setIsFirst, JavaBeans introspection sees
         * a boolean property called isFirst; the same holds for isLast.
         */
        private boolean isFirst;
        private boolean isLast;

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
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

        public int getPageNumber() {
            return pageNumber;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Returns false for a fresh object, the same value as a real non-first page, so a caller
         * cannot tell an unset flag from a false one.
         */
        public boolean isIsFirst() {
            return isFirst;
        }

        public boolean isIsLast() {
            return isLast;
        }
    }
}
