/*
 * Holds a clothes item's detail reply: resultcode plus a DataBean with image URLs, parameters,
 * comments and item fields. The nested types feed the adapters. A ListUrlBean list is the list
 * that MyShopsClothesImageAdapter pages, and CommentlistBean rows are bound by
 * MyShopClothesDetailsCommAdapter.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 商户中心服装商品详情 (GET_STORE_DRESSDETAIL_BYIDS)：轮播图、参数、评价和商品信息
 */
public class MyShopClothesDetailsBean {

    /**
     * Kept as a String, not a number.
     */
    private String resultcode;
    /**
     * Null when never assigned, so check it before reading any list or item field.
     */
    private DataBean data;

    public String getResultcode() {
        return resultcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * imageTitle 是图文详情的网页地址
     */
    public static class DataBean {

        /**
         * Its size sets the page count of MyShopsClothesImageAdapter. The ImageView list passed
         * with it must have at least as many entries.
         */
        private List<ListUrlBean> listUrl;
        private List<ParamBean> param;
        private List<CommentlistBean> commentlist;
        private String names;
        /**
         * price, integral, salesVolume and stock are all Strings, so parse them before doing
         * arithmetic.
         */
        private String price;
        private String integral;
        private String salesVolume;
        private String stock;
        private String shopaddress;
        private String imageTitle;

        public List<ListUrlBean> getListUrl() {
            return listUrl;
        }

        public List<ParamBean> getParam() {
            return param;
        }

        public List<CommentlistBean> getCommentlist() {
            return commentlist;
        }

        public String getNames() {
            return names;
        }

        public String getPrice() {
            return price;
        }

        public String getIntegral() {
            return integral;
        }

        public String getSalesVolume() {
            return salesVolume;
        }

        public String getStock() {
            return stock;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public String getImageTitle() {
            return imageTitle;
        }

        /**
         * 轮播图地址
         */
        public static class ListUrlBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * 商品参数：名称和值
         */
        public static class ParamBean {

            private String attrnames;
            private String attrvalue;

            public String getAttrnames() {
                return attrnames;
            }

            public String getAttrvalue() {
                return attrvalue;
            }
        }

        /**
         * 一条用户评价，score 为评分
         */
        public static class CommentlistBean {

            private String userinfonames;
            private String uimagetitle;
            private String content;
            /**
             * A String, which the comment adapter turns into a float for its RatingBar.
             */
            private String score;
            /**
             * The comment adapter shows only the first 10 characters of this value when it is at
             * least that long.
             */
            private String createdate;

            public String getUserinfonames() {
                return userinfonames;
            }

            public String getUimagetitle() {
                return uimagetitle;
            }

            public String getContent() {
                return content;
            }

            public String getScore() {
                return score;
            }

            public String getCreatedate() {
                return createdate;
            }
        }
    }
}
