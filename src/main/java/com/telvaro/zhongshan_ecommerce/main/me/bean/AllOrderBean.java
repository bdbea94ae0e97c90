/*
 * Holds a page of orders. Each OrderlistBean carries order fields and a list of DetailBean goods
 * lines. OrderlistBean is also the base of MyAllOrderSearchBean.OrderBean, so search results share
 * these fields and getters.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表（GET_ORDER_LIST）的一页订单，每个订单带它的商品明细
 */
public class AllOrderBean {

    /**
     * Starts as an empty list so a bean made before the first reply can back an adapter, and
     * pages can be appended to it.
     */
    private List<OrderlistBean> orderlist = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so appending to it changes this bean.
     */
    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    /**
     * A change to a field here also changes what search-result orders expose, since
     * MyAllOrderSearchBean.OrderBean extends this class.
     */
    public static class OrderlistBean {
        private String ids;
        private String orderno;
        private String tranno;
        /**
         * "0" 积分商城，"1" 联营模块
         */
        private String type;
        private String state;
        private String flag;
        private String shopname;
        private String shopid;
        private String sellerids;
        /**
         * The money amount is kept as a String, and callers parse it for arithmetic.
         */
        private String totalamount;
        /**
         * This field has no initial value, unlike orderlist, so it is null when never assigned.
         */
        private List<DetailBean> detail;

        public String getIds() {
            return ids;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getTranno() {
            return tranno;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getFlag() {
            return flag;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShopid() {
            return shopid;
        }

        public String getSellerids() {
            return sellerids;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * 订单里的一件商品：名称、两组规格和图片
         */
        public static class DetailBean {
            /**
             * attr1 with value1 and attr2 with value2 are two spec name and value pairs for this
             * item.
             */
            private String proname;
            private String attr1;
            private String value1;
            private String attr2;
            private String value2;
            private String imagetitle;

            public String getProname() {
                return proname;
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

            public String getImagetitle() {
                return imagetitle;
            }
        }
    }
}
