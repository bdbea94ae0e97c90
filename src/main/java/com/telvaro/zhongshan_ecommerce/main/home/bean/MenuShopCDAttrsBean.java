/*
 * Holds a result code and the clothing product's parameter table as a list of name and value
 * pairs. Both parts are strings and keep the order in which the list was filled.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 服饰商品的参数：每项为参数名和参数值
 */
public class MenuShopCDAttrsBean {

    private String resultcode;
    private List<ListBean> list;

    public String getResultcode() {
        return resultcode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String attrnames;
        private String attrvalue;

        public String getAttrnames() {
            return attrnames;
        }

        public String getAttrvalue() {
            return attrvalue;
        }
    }
}
