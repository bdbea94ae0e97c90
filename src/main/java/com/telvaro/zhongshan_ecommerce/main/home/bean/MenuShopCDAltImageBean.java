/*
 * Holds a result code and the clothing product's intro images as a list of entries, each carrying
 * one url string.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 服饰商品的介绍图列表
 */
public class MenuShopCDAltImageBean {

    private String resultcode;
    private List<ListBean> list;

    public String getResultcode() {
        return resultcode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
