/*
 * Holds order search results. Each OrderBean inherits every field and getter from
 * AllOrderBean.OrderlistBean, so code that reads list orders also reads these.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 订单搜索（BUYERR_SEARCH_MYORDER）的结果，每个订单带它的商品明细
 */
public class MyAllOrderSearchBean {

    private List<OrderBean> order;

    public List<OrderBean> getOrder() {
        return order;
    }

    /** 与订单列表的订单同样的字段 */
    public static class OrderBean extends AllOrderBean.OrderlistBean {
    }
}
