/*
 * Holds one joint-venture order's details. OrderlistBean holds the goods records, shop logo,
 * address and phone, a hide flag, the buyer and seller InfoBean, and the delivery OrderBean.
 * Unlike MyOrderDetailsBean, hide, dissipate and the seller's mobile are private fields read
 * through getters, and the seller's mobile sits in InfoBean.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 联营订单详情（GET_ORDERLIST_BY_USERINFOIDS）：订单的商品记录、店铺、买卖双方和收货信息
 */
public class MyOrderMallDeatilsClothingBean {

    private OrderlistBean orderlist;

    public OrderlistBean getOrderlist() {
        return orderlist;
    }

    public static class OrderlistBean {
        /**
         * There is one RecordBean per goods line. Each record carries its own state, shop and
         * amounts rather than reading them from the order.
         */
        private List<RecordBean> record;
        private String shoplogo;
        private String address;
        private String tel;
        /**
         * An int, so it reads 0 when never assigned, while the String fields here stay null.
         */
        private int hide;
        private InfoBean info;
        private OrderBean order;

        public List<RecordBean> getRecord() {
            return record;
        }

        public String getShoplogo() {
            return shoplogo;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public int getHide() {
            return hide;
        }

        public InfoBean getInfo() {
            return info;
        }

        public OrderBean getOrder() {
            return order;
        }

        /**
         * 订单里的一件商品，带订单状态、店铺和金额；mould 是店铺类型（1 KTV，2 美食，3 服装）
         */
        public static class RecordBean {
            private String state;
            private String shopnames;
            private String createdate;
            private String totalamount;
            private String productflag;
            private String proname;
            /**
             * Quantity is an int here, 0 when unassigned, though MyOrderDetailsBean keeps proqty
             * as a String.
             */
            private int proqty;
            private String currentprice;
            /**
             * payamount sits beside totalamount and currentprice. All three are Strings, so the
             * caller must parse them.
             */
            private String payamount;
            private String shopid;
            private String mould;

            public String getState() {
                return state;
            }

            public String getShopnames() {
                return shopnames;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getTotalamount() {
                return totalamount;
            }

            public String getProductflag() {
                return productflag;
            }

            public String getProname() {
                return proname;
            }

            public int getProqty() {
                return proqty;
            }

            public String getCurrentprice() {
                return currentprice;
            }

            public String getPayamount() {
                return payamount;
            }

            public String getShopid() {
                return shopid;
            }

            public String getMould() {
                return mould;
            }
        }

        /**
         * 买家姓名和卖家电话
         */
        public static class InfoBean {
            private String buyernames;
            private String sellermobile;

            public String getBuyernames() {
                return buyernames;
            }

            public String getSellermobile() {
                return sellermobile;
            }
        }

        /**
         * 收货人和消费时间（日期 consumedate，时段 dissipate）
         */
        public static class OrderBean {
            /**
             * This is the delivery contact for the order, kept apart from the shop's address and
             * tel on OrderlistBean.
             */
            private String receiver;
            private String mobile;
            private String address;
            private String consumedate;
            private String dissipate;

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

            public String getDissipate() {
                return dissipate;
            }
        }
    }
}
