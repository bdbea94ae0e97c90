/*
 * Holds the decoded order-management response for a shop: a text result code, an OrderlistBean
 * with per-category counts and a page of order rows, and a SplitPageBean with paging figures. The
 * outer object owns one of each nested bean through plain setters. Each getter hands back the same
 * reference it was given, so changes made through a returned object show up here. Nothing is
 * computed or validated: the counts stay as text and the paging figures are primitives. Field
 * names equal the keys of the sample response in the comments, which is the shape the class
 * mirrors.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 我的商家--订单管理
 */

public class MyShopOrderManagementBean {


    /**
     * resultcode : 0
     * orderlist : {"alltotal":"7","notspend":"0","staypay":"0","spendcost":"6","rebate":"1","evalution":"1","payexception":"0","finish":"4","closed":"1","delete":"1","list":[{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"02","productflag":"repair","createdate":"2016-12-22 19:53:16","orderids":"gkuand3AGjaLFiuZiK39N","orderno":"1700022465"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"05","productflag":"repair","createdate":"2016-12-20 17:50:08","orderids":"ij7BxZWhrNuwIawn5A9g","orderno":"1700022461"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"11","productflag":"repair","createdate":"2016-12-20 17:16:31","orderids":"zk96E2uYjN2TXzEVjSGe","orderno":"1700022460"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"05","productflag":"repair","createdate":"2016-12-20 17:15:44","orderids":"8EDrkunBnDg9F0RCDAQR","orderno":"1700022459"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"02","productflag":"repair","createdate":"2016-12-20 17:13:55","orderids":"8Pg7t7XzLrCrNsf6MhUi","orderno":"1700022458"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"17","productflag":"repair","createdate":"2016-12-20 17:13:09","orderids":"TqEzjkmDfl9qTVotLTx7","orderno":"1700022457"}]}
     * splitPage : {"totalPage":1,"totalRow":7,"pageNumber":1,"pageSize":15,"isFirst":true,"isLast":true}
     */

    private String resultcode;
    /**
     * Null until setOrderlist runs, and getOrderlist applies no default, so callers must check it
     * before reading counts or rows.
     */
    private OrderlistBean orderlist;
    /**
     * Paging metadata for the same response; it is null until setSplitPage is called and is set
     * independently of orderlist.
     */
    private SplitPageBean splitPage;

    /**
     * Returns the code as text, so compare it with equals against a string such as "0"; a numeric
     * comparison would need parsing first.
     */
    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public OrderlistBean getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(OrderlistBean orderlist) {
        this.orderlist = orderlist;
    }

    public SplitPageBean getSplitPage() {
        return splitPage;
    }

    public void setSplitPage(SplitPageBean splitPage) {
        this.splitPage = splitPage;
    }

    /**
     * Groups the per-state counters with the list of order rows. Every counter is a String, so
     * summing or comparing them needs Integer.parseInt, which throws NumberFormatException on null
     * or non-numeric text. For example, alltotal "7" parses to 7, but an unset counter fails.
     */
    public static class OrderlistBean {
        /**
         * alltotal : 7
         * notspend : 0
         * staypay : 0
         * spendcost : 6
         * rebate : 1
         * evalution : 1
         * payexception : 0
         * finish : 4
         * closed : 1
         * delete : 1
         * list : [{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"02","productflag":"repair","createdate":"2016-12-22 19:53:16","orderids":"gkuand3AGjaLFiuZiK39N","orderno":"1700022465"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"05","productflag":"repair","createdate":"2016-12-20 17:50:08","orderids":"ij7BxZWhrNuwIawn5A9g","orderno":"1700022461"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"11","productflag":"repair","createdate":"2016-12-20 17:16:31","orderids":"zk96E2uYjN2TXzEVjSGe","orderno":"1700022460"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"05","productflag":"repair","createdate":"2016-12-20 17:15:44","orderids":"8EDrkunBnDg9F0RCDAQR","orderno":"1700022459"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"02","productflag":"repair","createdate":"2016-12-20 17:13:55","orderids":"8Pg7t7XzLrCrNsf6MhUi","orderno":"1700022458"},{"shopid":"111c29660eac4eb79bdcb922796ca6f7","imagetitle":"fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail","state":"17","productflag":"repair","createdate":"2016-12-20 17:13:09","orderids":"TqEzjkmDfl9qTVotLTx7","orderno":"1700022457"}]
         */

        private String alltotal;
        private String notspend;
        private String staypay;
        private String spendcost;
        private String rebate;
        private String evalution;
        private String payexception;
        private String finish;
        private String closed;
        private String delete;
        /**
         * Stored by reference, and getList returns this same List, so adding or removing through
         * it changes the bean; it is null until setList is called.
         */
        private List<ListBean> list;

        public String getSpendcost() {
            return spendcost;
        }

        public void setSpendcost(String spendcost) {
            this.spendcost = spendcost;
        }

        public String getStaypay() {
            return staypay;
        }

        public void setStaypay(String staypay) {
            this.staypay = staypay;
        }

        public String getPayexception() {
            return payexception;
        }

        public void setPayexception(String payexception) {
            this.payexception = payexception;
        }

        public String getEvalution() {
            return evalution;
        }

        public void setEvalution(String evalution) {
            this.evalution = evalution;
        }

        public String getAlltotal() {
            return alltotal;
        }

        public void setAlltotal(String alltotal) {
            this.alltotal = alltotal;
        }

        public String getRebate() {
            return rebate;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }

        public String getClosed() {
            return closed;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getNotspend() {
            return notspend;
        }

        public void setNotspend(String notspend) {
            this.notspend = notspend;
        }

        public String getDelete() {
            return delete;
        }

        public void setDelete(String delete) {
            this.delete = delete;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order row, with every field held as text. state is a two-character code such as "02"
         * or "17" in the sample, so it must be compared as a string, where "02" and "2" differ.
         * orderno is numeric-looking text such as "1700022465", so sorting these values as strings
         * matches numeric order only when they have the same length.
         */
        public static class ListBean
        {
            /**
             * shopid : 111c29660eac4eb79bdcb922796ca6f7
             * imagetitle : fa4a7e81ff254ce2a96edeab9bf6a407.thumbnail
             * state : 02
             * productflag : repair
             * createdate : 2016-12-22 19:53:16
             * orderids : gkuand3AGjaLFiuZiK39N
             * orderno : 1700022465
             */

            private String shopid;
            private String imagetitle;
            /**
             * Not among the sample keys, so it stays null unless setUsernames supplies a value.
             */
            private String usernames;
            private String state;
            private String productflag;
            private String createdate;
            private String orderids;
            private String orderno;

            public String getOrderno() {
                return orderno;
            }

            public void setOrderno(String orderno) {
                this.orderno = orderno;
            }

            public String getProductflag() {
                return productflag;
            }

            public void setProductflag(String productflag) {
                this.productflag = productflag;
            }

            public String getOrderids() {
                return orderids;
            }

            public void setOrderids(String orderids) {
                this.orderids = orderids;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public String getShopid() {
                return shopid;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public String getUsernames() {
                return usernames;
            }

            public void setUsernames(String usernames) {
                this.usernames = usernames;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }

    /**
     * Paging figures held as primitives, so any value never set reads 0 or false rather than null.
     * In the sample, 7 rows at pageSize 15 fit on one page, so totalPage is 1 and pageNumber 1 is
     * both the first and last page, making isFirst and isLast true. The class stores these figures
     * as given and never recomputes totalPage from totalRow and pageSize.
     */
    public static class SplitPageBean {
        /**
         * totalPage : 1
         * totalRow : 7
         * pageNumber : 1
         * pageSize : 15
         * isFirst : true
         * isLast : true
         */

        private int totalPage;
        private int totalRow;
        /**
         * The sample has pageNumber 1 with isFirst true, so the first page is numbered 1, while a
         * fresh instance reads 0.
         */
        private int pageNumber;
        private int pageSize;
        /**
         * A boolean field named isFirst gets the accessors isIsFirst and setIsFirst. JavaBeans
         * introspection reads that pair as a property called isFirst, matching the field, so
         * renaming either side breaks the pairing.
         */
        private boolean isFirst;
        private boolean isLast;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isIsFirst() {
            return isFirst;
        }

        public void setIsFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        /**
         * Follows the same naming pattern as isIsFirst and reads false until setIsLast runs.
         */
        public boolean isIsLast() {
            return isLast;
        }

        public void setIsLast(boolean isLast) {
            this.isLast = isLast;
        }
    }
}
