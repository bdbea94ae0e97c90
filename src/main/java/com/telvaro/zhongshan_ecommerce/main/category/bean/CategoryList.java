/*
 * Holds one page of listed items: a result code string, a SplitPageEntity with paging counts and a
 * list of ListEntity rows, all behind plain getters and setters. The outer class and both nested
 * classes implement Serializable. A whole instance can therefore go through Java serialization,
 * provided the List objects stored in it are serializable too. Setters keep the passed references
 * as they are and getters hand back the same ones, so a change to a returned list is seen by every
 * holder of the bean.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Function ï¼šcategory lab : bean
 */

public class CategoryList implements Serializable{

    /**
     * No check is made on the value; any string, including null, is kept.
     */
    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setSplitPage(SplitPageEntity splitPage) {
        this.splitPage = splitPage;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show
     * here.
     */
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
        // Returns the same list object passed to setList, or null if setList was never called.
        return list;
    }


    /**
     * These fields stay null until their setters run; nothing here assigns defaults.
     */
    private String resultcode;
    private SplitPageEntity splitPage;
    private List<ListEntity> list;



    /**
     * Paging numbers for the page held in list. This class neither computes nor cross-checks them;
     * for example, totalPage is not derived from totalRow and pageSize.
     */
    public static class SplitPageEntity implements Serializable{


        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * The boolean pairs use setIsFirst/getIsFirst and setIsLast/getIsLast rather than the
         * isFirst() form, so callers must use these exact names.
         */
        public void setIsFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public void setIsLast(boolean isLast) {
            this.isLast = isLast;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public boolean getIsFirst() {
            return isFirst;
        }

        public boolean getIsLast() {
            return isLast;
        }


        /**
         * Numeric paging fields read 0 and the two flags read false until set.
         */
        private int totalRow;
        private int pageSize;
        private int pageNumber;
        private int totalPage;
        private boolean isFirst;
        private boolean isLast;

    }

    /**
     * One listed row. Most values are kept as strings, including counts and sizes such as
     * salesvolume, width, height, stock and postage, so callers must parse them before any
     * arithmetic. Only clicks, price and integral are numeric.
     */
    public static class ListEntity implements Serializable{


        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setProcontent(String procontent) {
            this.procontent = procontent;
        }

        public void setSalesvolume(String salesvolume) {
            this.salesvolume = salesvolume;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * clicks is an int, unlike the string counts around it, and reads 0 until set.
         */
        public void setClicks(int clicks) {
            this.clicks = clicks;
        }

        public void setOnsaleby(String onsaleby) {
            this.onsaleby = onsaleby;
        }

        /**
         * Date values are plain strings; no format is checked or parsed here.
         */
        public void setOnsaledate(String onsaledate) {
            this.onsaledate = onsaledate;
        }

        public void setOffsaleby(String offsaleby) {
            this.offsaleby = offsaleby;
        }

        public void setOffsaledate(String offsaledate) {
            this.offsaledate = offsaledate;
        }

        public void setImagetitle(String imagetitle) {
            this.imagetitle = imagetitle;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        /**
         * price and integral are doubles, so binary rounding applies; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public void setTreeflag(String treeflag) {
            this.treeflag = treeflag;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setCreateby(String createby) {
            this.createby = createby;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setUpdateby(String updateby) {
            this.updateby = updateby;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public void setIsplatform(String isplatform) {
            this.isplatform = isplatform;
        }

        public void setIntegral(double integral) {
            this.integral = integral;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Every getter returns the stored value directly, which is null for any string field never
         * set.
         */
        public String getIds() {
            return ids;
        }

        public String getNames() {
            return names;
        }

        public String getProcontent() {
            return procontent;
        }

        public String getSalesvolume() {
            return salesvolume;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public int getClicks() {
            return clicks;
        }

        public String getOnsaleby() {
            return onsaleby;
        }

        public String getOnsaledate() {
            return onsaledate;
        }

        public String getOffsaleby() {
            return offsaleby;
        }

        public String getOffsaledate() {
            return offsaledate;
        }

        public String getImagetitle() {
            return imagetitle;
        }

        public String getStock() {
            return stock;
        }

        public double getPrice() {
            return price;
        }

        public String getTreeflag() {
            return treeflag;
        }

        public String getState() {
            return state;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getCreateby() {
            return createby;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getUpdateby() {
            return updateby;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public String getIsplatform() {
            return isplatform;
        }

        public double getIntegral() {
            return integral;
        }

        public String getPostage() {
            return postage;
        }

        /**
         * province and city are separate free strings, and nothing here ties one to the other.
         */
        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        /**
         * Declaring the fields after the accessors has no effect on how the getters and setters
         * above behave.
         */
        private String ids;
        private String names;
        private String procontent;
        private String salesvolume;
        private String width;
        private String height;
        private int clicks;
        private String onsaleby;
        private String onsaledate;
        private String offsaleby;
        private String offsaledate;
        private String imagetitle;
        private String stock;
        private double price;
        private String treeflag;
        private String state;
        private String userinfoids;
        private String createby;
        private String createdate;
        private String updateby;
        private String updatedate;
        private String isplatform;
        private double integral;
        private String postage;
        private String province;
        private String city;

    }
}
