/*
 * Holds a merchant's view of one order. OrderlistBean carries totals, buyer contact, shop data and
 * state, a nested OrderBean with booking details, and a list of OrderDetailsBean goods lines. Most
 * fields are private with getters, but sellermobile, hide and dissipate are public fields read
 * directly. Every amount and quantity is a String, so parsing is left to callers.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 商家订单详情（GET_ORDERDETAILS_BY_ORDERIDS）：订单、下单信息和订单里的商品
 */
public class MyOrderDetailsBean {

    private OrderlistBean orderlist;

    public OrderlistBean getOrderlist() {
        return orderlist;
    }

    public static class OrderlistBean {
        private String orderIds;
        private String totalAmount;
        private String username;
        /**
         * This is the top-level contact. The nested OrderBean has its own mobile and address
         * fields, so pick the one the screen means.
         */
        private String mobile;
        private String address;
        private String createDate;
        private String shopAddress;
        private String shopImg;
        private String state;
        /**
         * Null when never assigned, so check it before reading any booking detail.
         */
        private OrderBean order;
        private List<OrderDetailsBean> orderDetails;
        /**
         * 卖家电话，调用方直接读字段
         */
        public String sellermobile;
        /**
         * 1 时显示消费时间
         */
        public int hide;

        public String getOrderIds() {
            return orderIds;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopImg() {
            return shopImg;
        }

        public String getState() {
            return state;
        }

        public OrderBean getOrder() {
            return order;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        /**
         * 下单信息：店铺、商品类别（productflag）、收货人和消费日期
         */
        public static class OrderBean {
            private String shopname;
            private String productflag;
            private String receiver;
            private String mobile;
            private String address;
            /**
             * consumedate holds the date, and dissipate below holds the time slot.
             */
            private String consumedate;
            /**
             * 消费时段，调用方直接读字段
             */
            public String dissipate;

            public String getShopname() {
                return shopname;
            }

            public String getProductflag() {
                return productflag;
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

            public String getConsumedate() {
                return consumedate;
            }
        }

        /**
         * 订单里的一件商品
         */
        public static class OrderDetailsBean {
            /**
             * proqty and every price field are Strings here, while
             * MyOrderMallDeatilsClothingBean.RecordBean keeps proqty as an int.
             */
            private String proname;
            private String proqty;
            private String originalprice;
            private String currentprice;
            private String pointprice;
            private String postage;
            private String imagetitle;
            /**
             * Two spec name and value pairs, the same layout as AllOrderBean.DetailBean.
             */
            private String attr1;
            private String value1;
            private String attr2;
            private String value2;

            public String getProname() {
                return proname;
            }

            public String getProqty() {
                return proqty;
            }

            public String getOriginalprice() {
                return originalprice;
            }

            public String getCurrentprice() {
                return currentprice;
            }

            public String getPointprice() {
                return pointprice;
            }

            public String getPostage() {
                return postage;
            }

            public String getImagetitle() {
                return imagetitle;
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
        }
    }
}
