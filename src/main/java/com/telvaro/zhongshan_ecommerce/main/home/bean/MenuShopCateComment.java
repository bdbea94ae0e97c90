/*
 * Holds one page of comments: a result code, a SplitPageEntity with paging counters and flags, and
 * a list of ListEntity comments, each of which may carry a list of ImagesEntity urls. The data
 * nests three levels deep, so reaching an image url goes list, then entry, then images, then url,
 * with a possible null at each step until the matching setter has run. No class here implements
 * Serializable or computes any value.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

public class MenuShopCateComment  {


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
     * Same fields and accessors as HomePageStaggered.SplitPageEntity but a separate,
     * non-serializable class, so neither can be used in place of the other.
     */
    public static class SplitPageEntity {

        private int totalPage;
        private int totalRow;
        private int pageNumber;
        private int pageSize;
        private boolean isFirst;
        /**
         * Booleans default to false, so an unset page reads as neither first nor last.
         */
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


    public static class ListEntity {

        /**
         * userinfoids and userinfonames are kept as separate Strings; the class does not check
         * that they match.
         */
        private String userinfoids;
        /**
         * score is an int and reads 0 when unset, while num is a String; nothing here ties the two
         * together or limits score to a range.
         */
        private int score;
        private String num;
        private String ids;
        private String uimagetitle;
        private String userinfonames;
        private String content;
        /**
         * Stored by reference and null if never set; an empty list and a null list are both
         * possible, and callers must handle both.
         */
        private List<ImagesEntity> images;

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setUimagetitle(String uimagetitle) {
            this.uimagetitle = uimagetitle;
        }

        public void setUserinfonames(String userinfonames) {
            this.userinfonames = userinfonames;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public int getScore() {
            return score;
        }

        public String getNum() {
            return num;
        }

        public String getIds() {
            return ids;
        }

        public String getUimagetitle() {
            return uimagetitle;
        }

        public String getUserinfonames() {
            return userinfonames;
        }

        public String getContent() {
            return content;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Wraps a single url String so that each image is one list element.
         */
        public static class ImagesEntity {

            private String url;

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
