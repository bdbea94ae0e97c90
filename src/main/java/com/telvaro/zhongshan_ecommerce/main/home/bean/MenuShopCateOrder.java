/*
 * Bundles the cart lines and shop details passed to the order page. Every field has a plain getter
 * and setter with no checks, so the object carries whatever its setters were given.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点餐购物车提交到订单页的数据（Serializable，经Bundle传递）
 */
public class MenuShopCateOrder implements Serializable {

    /**
     * Java serialization of this object succeeds only if the list instance and every element in it
     * are serializable as well. Otherwise writing it out throws NotSerializableException.
     */
    private List<MenuShopCateRightList> cates;
    private String shopName;
    private String address;
    /**
     * The order total is an int, so this field cannot hold a fractional amount.
     */
    private int orderPrice;
    private String flag;
    private String sellerids;
    private String shopid;

    public List<MenuShopCateRightList> getCates() {
        return cates;
    }

    public void setCates(List<MenuShopCateRightList> cates) {
        this.cates = cates;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSellerids() {
        return sellerids;
    }

    public void setSellerids(String sellerids) {
        this.sellerids = sellerids;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }
}
