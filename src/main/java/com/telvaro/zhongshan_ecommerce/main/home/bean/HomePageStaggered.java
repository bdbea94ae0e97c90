/*
 * Holds one page of a product listing: a result code, a SplitPageEntity with paging counters and
 * flags, and a list of ProductlistEntity rows. The outer class and both nested classes implement
 * Serializable, so a whole page can go through Java serialization as long as the stored list can
 * too. No method computes anything; each value is kept exactly as set.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageStaggered implements Serializable{

    private String resultcode;
    /**
     * Null until setSplitPage is called, so callers reading page numbers should check it first.
     */
    private SplitPageEntity splitPage;
    private List<ProductlistEntity> productlist;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setSplitPage(SplitPageEntity splitPage) {
        this.splitPage = splitPage;
    }

    public void setProductlist(List<ProductlistEntity> productlist) {
        this.productlist = productlist;
    }

    public String getResultcode() {
        return resultcode;
    }

    public SplitPageEntity getSplitPage() {
        return splitPage;
    }

    public List<ProductlistEntity> getProductlist() {
        return productlist;
    }

    public static class SplitPageEntity implements Serializable{

        /**
         * The counters are independent: setting pageSize to 20 and totalRow to 45 leaves totalPage
         * at whatever was last set (0 by default), not 3.
         */
        private int totalPage;
        private int totalRow;
        private int pageNumber;
        private int pageSize;
        /**
         * The accessor pairs setIsFirst/getIsFirst and setIsLast/getIsLast, rather than isFirst(),
         * define the bean property names isFirst and isLast; renaming the methods changes those
         * property names.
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
     * One product row; all eight fields are Strings and read null until set.
     */
    public static class ProductlistEntity implements Serializable{

        /**
         * Height and width are Strings, so any numeric use needs the caller to parse them and
         * handle empty or null text.
         */
        private String height;
        /**
         * Price and integral are Strings as well; no currency or rounding rules apply in this
         * class.
         */
        private String price;
        private String treeflag;
        private String names;
        private String width;
        private String proid;
        private String imagetitle;
        private String integral;

        public void setHeight(String height) {
            this.height = height;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTreeflag(String treeflag) {
            this.treeflag = treeflag;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setProid(String proid) {
            this.proid = proid;
        }

        public void setImagetitle(String imagetitle) {
            this.imagetitle = imagetitle;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getHeight() {
            return height;
        }

        public String getPrice() {
            return price;
        }

        public String getTreeflag() {
            return treeflag;
        }

        public String getNames() {
            return names;
        }

        public String getWidth() {
            return width;
        }

        public String getProid() {
            return proid;
        }

        public String getImagetitle() {
            return imagetitle;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
