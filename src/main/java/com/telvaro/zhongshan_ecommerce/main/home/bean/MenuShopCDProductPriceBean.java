/*
 * Holds a result code and the price and stock that match a chosen color and size, returned as a
 * list of conditions. Price and stock are strings, so they must be parsed before any arithmetic.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 按所选颜色和尺寸查到的服饰价格和库存
 */
public class MenuShopCDProductPriceBean {

    private String resultcode;
    private List<ConditionsBean> conditions;

    public String getResultcode() {
        return resultcode;
    }

    public List<ConditionsBean> getConditions() {
        return conditions;
    }

    public static class ConditionsBean {
        private String price;
        private String stock;

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }
    }
}
