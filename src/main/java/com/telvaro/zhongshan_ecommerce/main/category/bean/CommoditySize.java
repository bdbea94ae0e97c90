/*
 * Holds a result code and a list of ConditionsEntity records, each carrying three int values read
 * and written through plain accessors.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.util.List;

public class CommoditySize {

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }
    public void setConditions(List<ConditionsEntity> conditions) {
        this.conditions = conditions;
    }
    public String getResultcode() {
        return resultcode;
    }
    public List<ConditionsEntity> getConditions() {
        return conditions;
    }

    private String resultcode;
    private List<ConditionsEntity> conditions;
    /**
     * Here stock, price and integral are ints, whereas ProInfoEntity in CommodityDetails stores
     * stock as a String and price and integral as doubles; moving a value across needs conversion,
     * and a cast such as (int) 19.9 truncates to 19.
     */
    public static class ConditionsEntity {
        public void setStock(int stock) {
            this.stock = stock;
        }
        public void setPrice(int price) {
            this.price = price;
        }
        public void setIntegral(int integral) {
            this.integral = integral;
        }
        public int getStock() {
            return stock;
        }
        public int getPrice() {
            return price;
        }
        public int getIntegral() {
            return integral;
        }
        private int stock;
        private int price;
        private int integral;
    }
}
