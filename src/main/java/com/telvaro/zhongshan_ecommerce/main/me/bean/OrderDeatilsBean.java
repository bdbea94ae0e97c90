/*
 * Holds the reply for one points-mall order: the nested orderlist carries a list of order headers
 * and a list of the goods in the order. Both lists come straight from the reply, so a caller
 * checks them for null or empty before taking an element. Every value, including money, points and
 * counts, is kept as text. There are getters only, and a missing key leaves its field null.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 积分商城订单详情（GET_ORDER_INFO）：订单信息和订单里的商品
 */
public class OrderDeatilsBean {

    /**
     * This field is named orderlist, in lower case, while the list inside it is orderList; they
     * differ only by case and have different types.
     */
    private OrderlistBean orderlist;

    public OrderlistBean getOrderlist() {
        return orderlist;
    }

    public static class OrderlistBean {
        /**
         * This is a list even though the reply covers one order. An empty or null list means no
         * header arrived.
         */
        private List<OrderListBean> orderList;
        private List<OrderDetailBean> orderDetail;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        /**
         * 订单：收货人、金额、状态和快递信息
         */
        public static class OrderListBean {
            private String orderno;
            private String receiver;
            private String mobile;
            private String address;
            /**
             * The total is text like every other field here, so parse it before using it as a
             * number.
             */
            private String totalamount;
            private String createdate;
            private String shopname;
            private String state;
            private String expname; // 快递公司
            private String expressnumber; // 快递单号

            public String getOrderno() {
                return orderno;
            }

            public String getReceiver() {
                return receiver;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getTotalamount() {
                return totalamount;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getShopname() {
                return shopname;
            }

            public String getState() {
                return state;
            }

            public String getExpname() {
                return expname;
            }

            public String getExpressnumber() {
                return expressnumber;
            }
        }

        /**
         * 订单里的一件商品，paypoint 是它的积分价
         */
        public static class OrderDetailBean {
            private String proname;
            /**
             * Both paypoint and proqty are text, so values such as "50" and "2" must be parsed
             * before they are multiplied or added.
             */
            private String paypoint;
            /**
             * There are two attribute slots, each with a name in attrN and its value in valueN.
             * Either pair can be null when the reply leaves it out.
             */
            private String attr1;
            private String value1;
            private String attr2;
            private String value2;
            private String proqty;
            private String imagetitle;
            private String proids;
            private String protable;
            private String postage; // 运费

            public String getProname() {
                return proname;
            }

            public String getPaypoint() {
                return paypoint;
            }

            public String getAttr1() {
                return attr1;
            }

            public String getValue1() {
                return value1;
            }

            public String getAttr2() {
                return attr2;
            }

            public String getValue2() {
                return value2;
            }

            public String getProqty() {
                return proqty;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public String getProids() {
                return proids;
            }

            public String getProtable() {
                return protable;
            }

            public String getPostage() {
                return postage;
            }
        }
    }
}
