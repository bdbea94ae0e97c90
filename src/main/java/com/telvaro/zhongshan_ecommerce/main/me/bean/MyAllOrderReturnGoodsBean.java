/*
 * Holds return reasons as a list of OrderBean entries. The names field of each is the text that
 * MyAllOrReturnGoodsItemAdapter shows per row.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 退货原因列表（GET_RETURN_REASON）
 */
public class MyAllOrderReturnGoodsBean {

    private List<OrderBean> order;

    public List<OrderBean> getOrder() {
        return order;
    }

    public static class OrderBean {
        private String names; // 退货原因

        public String getNames() {
            return names;
        }
    }
}
