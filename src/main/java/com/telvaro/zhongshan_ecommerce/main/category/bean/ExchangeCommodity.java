/*
 * Carries one product's exchange details between screens as a Serializable object, so it can
 * travel in an Intent or Bundle. Every field is a String with a plain getter and setter and no
 * checks, so any of them may be null, and values such as the count, integral and freight are
 * parsed, if at all, by whoever reads them.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.io.Serializable;

/**
 * 立即兑换时从商品详情传给确认兑换页面的商品信息
 */
public class ExchangeCommodity implements Serializable {

    /**
     * Fields must stay Serializable types for the whole object to serialize; a non-Serializable
     * field would make writing it fail.
     */
    private String shopName;
    private String commodityContent;
    private String commodityIntegral;
    /**
     * Kept as text; nothing here stops it from being empty or non-numeric.
     */
    private String count;
    private String freight;
    private String imgUrl;
    private String shopId;
    private String proIds;
    private String protable;
    private String sellerids;
    /**
     * Two attribute slots, each attrN paired with valueN and set independently.
     */
    private String attr1;
    private String value1;
    private String attr2;
    private String value2;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCommodityContent() {
        return commodityContent;
    }

    public void setCommodityContent(String commodityContent) {
        this.commodityContent = commodityContent;
    }

    public String getCommodityIntegral() {
        return commodityIntegral;
    }

    public void setCommodityIntegral(String commodityIntegral) {
        this.commodityIntegral = commodityIntegral;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getProIds() {
        return proIds;
    }

    public void setProIds(String proIds) {
        this.proIds = proIds;
    }

    public String getProtable() {
        return protable;
    }

    public void setProtable(String protable) {
        this.protable = protable;
    }

    public String getSellerids() {
        return sellerids;
    }

    public void setSellerids(String sellerids) {
        this.sellerids = sellerids;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
