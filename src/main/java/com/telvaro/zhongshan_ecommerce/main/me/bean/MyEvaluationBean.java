/*
 * Holds a user's comment list result: a result code and a list of MyCommentBean entries. Each
 * comment carries ids, an int overall score, string sub-scores and text content. It also holds its
 * images twice, as one commentimage string and as a list of CommentImagesBean, plus a list of
 * OrderdetailBean lines. The classes only hold data through getters and setters and do not
 * convert, check or link entries, so parsing numeric strings and matching ids is left to callers.
 * None of the four classes implements Serializable, so unlike Collect entries they cannot go into
 * a Bundle with putSerializable.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class MyEvaluationBean {

    /**
     * A String, so a success check compares text rather than numbers.
     */
    private String resultcode;

    /**
     * Null when never set. getMyComment returns this same reference, so edits made through it
     * change the bean.
     */
    private List<MyCommentBean> myComment;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public List<MyCommentBean> getMyComment() {
        return myComment;
    }

    /**
     * Stores the given list reference directly, so passing null leaves the bean with no comment
     * list.
     */
    public void setMyComment(List<MyCommentBean> myComment) {
        this.myComment = myComment;
    }

    /**
     * One comment entry; its id fields are Strings, and its only int is score.
     */
    public static class MyCommentBean {
        private String ids;
        private String userinfoids;
        private String businessids;
        private String createdate;
        /**
         * An int, unlike babyscore, servicescore and transportscore, which are Strings and must be
         * parsed before any arithmetic with this value.
         */
        private int score;
        private String state;
        private String detailids;
        private String proids;
        private String babyscore;
        private String servicescore;
        private String transportscore;
        /**
         * anonymity and hasimages are Strings, not booleans, so callers test them by comparing
         * text; this class does not fix which values are valid.
         */
        private String anonymity;
        private String orderids;
        private String userinfonames;
        private String hasimages;
        private String content;
        /**
         * Two image fields exist side by side, this single String and the commentimages list, and
         * the bean does not keep them in step, so a reader has to choose one.
         */
        private String commentimage;

        /**
         * Null when never set; each entry is a CommentImagesBean with its own ids and url.
         */
        private List<CommentImagesBean> commentimages;

        /**
         * Null when never set; each entry is an OrderdetailBean for one order line.
         */
        private List<OrderdetailBean> orderdetail;

        /**
         * The list getters and setters here return and store the references as given, without
         * copying.
         */
        public List<CommentImagesBean> getCommentimages() {
            return commentimages;
        }

        public void setCommentimages(List<CommentImagesBean> commentimages) {
            this.commentimages = commentimages;
        }

        public String getUserinfonames() {
            return userinfonames;
        }

        public void setUserinfonames(String userinfonames) {
            this.userinfonames = userinfonames;
        }

        public String getCommentimage() {
            return commentimage;
        }

        public void setCommentimage(String commentimage) {
            this.commentimage = commentimage;
        }

        public String getBabyscore() {
            return babyscore;
        }

        public void setBabyscore(String babyscore) {
            this.babyscore = babyscore;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public String getBusinessids() {
            return businessids;
        }

        public void setBusinessids(String businessids) {
            this.businessids = businessids;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getCreatedate() {
            return createdate;
        }

        /**
         * Held as text; this class neither parses nor formats dates.
         */
        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDetailids() {
            return detailids;
        }

        public void setDetailids(String detailids) {
            this.detailids = detailids;
        }

        public String getProids() {
            return proids;
        }

        public void setProids(String proids) {
            this.proids = proids;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getServicescore() {
            return servicescore;
        }

        public void setServicescore(String servicescore) {
            this.servicescore = servicescore;
        }

        public String getOrderids() {
            return orderids;
        }

        public void setOrderids(String orderids) {
            this.orderids = orderids;
        }

        public String getAnonymity() {
            return anonymity;
        }

        public void setAnonymity(String anonymity) {
            this.anonymity = anonymity;
        }

        public String getHasimages() {
            return hasimages;
        }

        public void setHasimages(String hasimages) {
            this.hasimages = hasimages;
        }

        public String getTransportscore() {
            return transportscore;
        }

        public void setTransportscore(String transportscore) {
            this.transportscore = transportscore;
        }

        public List<OrderdetailBean> getOrderdetail() {
            return orderdetail;
        }

        public void setOrderdetail(List<OrderdetailBean> orderdetail) {
            this.orderdetail = orderdetail;
        }

        /**
         * One image of a comment; every field, including url and createdate, is a String.
         */
        public static class CommentImagesBean {
            private String ids;
            private String commentids;
            /**
             * Stored as given; nothing here checks that it is a well-formed address.
             */
            private String url;
            private String createdate;

            public String getCommentids() {
                return commentids;
            }

            public void setCommentids(String commentids) {
                this.commentids = commentids;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One order line with product, price, attribute and status fields. Every field except
         * proqty is a String. Totals such as currenttotal and originaltotal are not recalculated
         * here from the prices and the quantity, so if they disagree the bean simply keeps both.
         */
        public static class OrderdetailBean {
            private String ids;
            private String proids;
            private String proname;
            private String orderids;
            private String discount;
            private String imagetitle;
            private String postage;
            private String paypoint;
            private String originaltotal;
            private String currenttotal;
            private String state;
            private String brand;
            /**
             * The only int in this class. The price fields are Strings, so multiplying a
             * currentprice of "9.90" by a proqty of 3 means parsing the string first.
             */
            private int proqty;
            /**
             * attr1, attr2, value1 and value2 are four independent Strings, and nothing here ties
             * one to another.
             */
            private String value2;
            private String value1;
            private String attr2;
            private String attr1;
            private String currentprice;
            private String originalprice;
            private String pointprice;
            private String userinfoids;
            private String remark;
            private String protable;
            /**
             * payable, protable and remark are free Strings like the rest; no setter trims or
             * checks them.
             */
            private String payable;

            public String getPayable() {
                return payable;
            }

            public void setPayable(String payable) {
                this.payable = payable;
            }

            public String getProtable() {
                return protable;
            }

            public void setProtable(String protable) {
                this.protable = protable;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getProname() {
                return proname;
            }

            public void setProname(String proname) {
                this.proname = proname;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCurrentprice() {
                return currentprice;
            }

            public void setCurrentprice(String currentprice) {
                this.currentprice = currentprice;
            }

            public String getPointprice() {
                return pointprice;
            }

            public void setPointprice(String pointprice) {
                this.pointprice = pointprice;
            }

            public String getOriginaltotal() {
                return originaltotal;
            }

            public void setOriginaltotal(String originaltotal) {
                this.originaltotal = originaltotal;
            }

            public String getValue1() {
                return value1;
            }

            public void setValue1(String value1) {
                this.value1 = value1;
            }

            public String getProids() {
                return proids;
            }

            public void setProids(String proids) {
                this.proids = proids;
            }

            /**
             * Returns 0 when never set, the int default, where the String getters would return
             * null.
             */
            public int getProqty() {
                return proqty;
            }

            public void setProqty(int proqty) {
                this.proqty = proqty;
            }

            public String getValue2() {
                return value2;
            }

            public void setValue2(String value2) {
                this.value2 = value2;
            }

            public String getPostage() {
                return postage;
            }

            public void setPostage(String postage) {
                this.postage = postage;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getOrderids() {
                return orderids;
            }

            public void setOrderids(String orderids) {
                this.orderids = orderids;
            }

            public String getAttr2() {
                return attr2;
            }

            public void setAttr2(String attr2) {
                this.attr2 = attr2;
            }

            public String getCurrenttotal() {
                return currenttotal;
            }

            public void setCurrenttotal(String currenttotal) {
                this.currenttotal = currenttotal;
            }

            public String getAttr1() {
                return attr1;
            }

            public void setAttr1(String attr1) {
                this.attr1 = attr1;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getOriginalprice() {
                return originalprice;
            }

            public void setOriginalprice(String originalprice) {
                this.originalprice = originalprice;
            }

            public String getPaypoint() {
                return paypoint;
            }

            public void setPaypoint(String paypoint) {
                this.paypoint = paypoint;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }
        }
    }
}
