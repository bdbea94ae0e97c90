/*
 * Holds a paged list of records: a result code, a SplitPageEntity with paging counters and
 * first/last flags, and a list of ConditionsEntity entries, each with its own optional list of
 * CommentImagesEntity. All accessors only read or write a single field. No class here is
 * Serializable, and nothing checks that the paging values match the list they describe.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.util.List;

public class DetailsEvaluate {
    private String resultcode;
    /**
     * The paging values are stored as given and never derived from each other, so totalRow 45 with
     * pageSize 10 may sit alongside any totalPage value, and the conditions list size need not
     * equal pageSize.
     */
    private SplitPageEntity splitPage;
    private List<ConditionsEntity> conditions;
    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }
    public void setSplitPage(SplitPageEntity splitPage) {
        this.splitPage = splitPage;
    }
    public void setConditions(List<ConditionsEntity> conditions) {
        this.conditions = conditions;
    }
    public String getResultcode() {
        return resultcode;
    }
    public SplitPageEntity getSplitPage() {
        return splitPage;
    }
    public List<ConditionsEntity> getConditions() {
        return conditions;
    }
    public static class SplitPageEntity {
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
        /**
         * Named setIsFirst/getIsFirst rather than the isFirst() form, so bean-property tools
         * derive a property named isFirst, matching the field name.
         */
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
        /**
         * Both flags read false when unset, which looks the same as an explicit false; a caller
         * cannot tell from these getters alone whether paging data arrived.
         */
        public boolean getIsFirst() {
            return isFirst;
        }
        public boolean getIsLast() {
            return isLast;
        }
        private int totalPage;
        private int totalRow;
        private int pageNumber;
        private int pageSize;
        private boolean isFirst;
        private boolean isLast;
    }
    /**
     * Every scalar field is a String, and the accessors for commentimages and anonymity are
     * declared first, with all fields gathered at the end of the class.
     */
    public static class ConditionsEntity {
        public List<CommentImagesEntity> getCommentimages() {
            return commentimages;
        }

        public void setCommentimages(List<CommentImagesEntity> commentimages) {
            this.commentimages = commentimages;
        }

        public String getAnonymity() {
            return anonymity;
        }

        public void setAnonymity(String anonymity) {
            this.anonymity = anonymity;
        }

        public void setRes(String res) {
            this.res = res;
        }
        public void setImaget(String imaget) {
            this.imaget = imaget;
        }
        public void setValue2(String value2) {
            this.value2 = value2;
        }
        public void setValue1(String value1) {
            this.value1 = value1;
        }
        public void setIds(String ids) {
            this.ids = ids;
        }
        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }
        public void setAttr2(String attr2) {
            this.attr2 = attr2;
        }
        public void setUserinfonames(String userinfonames) {
            this.userinfonames = userinfonames;
        }
        public void setAttr1(String attr1) {
            this.attr1 = attr1;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setBusinessids(String businessids) {
            this.businessids = businessids;
        }
        public String getRes() {
            return res;
        }
        public String getImaget() {
            return imaget;
        }
        public String getValue2() {
            return value2;
        }
        public String getValue1() {
            return value1;
        }
        public String getIds() {
            return ids;
        }
        public String getCreatedate() {
            return createdate;
        }
        public String getAttr2() {
            return attr2;
        }
        public String getUserinfonames() {
            return userinfonames;
        }
        public String getAttr1() {
            return attr1;
        }
        public String getContent() {
            return content;
        }
        public String getBusinessids() {
            return businessids;
        }
        /**
         * All of these default to null, so display code must guard each one before calling String
         * methods on it.
         */
        private String res;
        private String imaget;
        private String value2;
        private String value1;
        private String ids;
        private String createdate;
        private String attr2;
        private String userinfonames;
        private String attr1;
        private String content;
        private String businessids;
        private String anonymity;

        /**
         * Null, not empty, when never set; code that loops over the images of an entry must check
         * for null first.
         */
        private  List<CommentImagesEntity> commentimages;

        /**
         * Has its own createdate and ids fields, independent of the fields with the same names in
         * the enclosing ConditionsEntity; setting one never changes the other.
         */
        public static class  CommentImagesEntity
        {
            private  String commentids;

            public String getCommentids() {
                return commentids;
            }

            public void setCommentids(String commentids) {
                this.commentids = commentids;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            private  String createdate;
            private  String ids;
            private  String url;
        }
    }
}
