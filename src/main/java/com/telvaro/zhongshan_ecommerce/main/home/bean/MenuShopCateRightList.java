/*
 * Holds one product entry as flat fields: int values for alreadysold, currentprice and
 * originalcost beside String fields. It implements Serializable, has no nested types, and converts
 * nothing.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;

public class MenuShopCateRightList implements Serializable{

    private int alreadysold;
    /**
     * count is a String while alreadysold is an int; the two are stored independently and never
     * compared here.
     */
    private String count;
    /**
     * Prices are ints, so an unset currentprice or originalcost reads 0, and neither field can
     * hold a fractional amount.
     */
    private int currentprice;
    private String imagetitle;
    private int originalcost;
    private String productids;
    private String sdesc;
    private String snames;

    public void setAlreadysold(int alreadysold) {
        this.alreadysold = alreadysold;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCurrentprice(int currentprice) {
        this.currentprice = currentprice;
    }

    public void setImagetitle(String imagetitle) {
        this.imagetitle = imagetitle;
    }

    public void setOriginalcost(int originalcost) {
        this.originalcost = originalcost;
    }

    public void setProductids(String productids) {
        this.productids = productids;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public void setSnames(String snames) {
        this.snames = snames;
    }

    public int getAlreadysold() {
        return alreadysold;
    }

    public String getCount() {
        return count;
    }

    public int getCurrentprice() {
        return currentprice;
    }

    public String getImagetitle() {
        return imagetitle;
    }

    public int getOriginalcost() {
        return originalcost;
    }

    public String getProductids() {
        return productids;
    }

    public String getSdesc() {
        return sdesc;
    }

    public String getSnames() {
        return snames;
    }
}
