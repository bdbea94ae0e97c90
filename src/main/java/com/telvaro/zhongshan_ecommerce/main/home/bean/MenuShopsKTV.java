/*
 * Holds a KTV shop's whole detail response: a result code and a data object with banner pictures,
 * the shop record, hot products, comments and nearby shops. The outer class and every nested class
 * implement Serializable, so the whole object graph can be written out as one unit. Setters exist
 * only for the top-level data, DataBean's shop and product, three ShopBean fields and every
 * ProductBean field. Pictures, comments and nearby shops can only be read.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * KTV类商家详情：轮播图、店铺信息、热卖商品、评论、附近商家。
 * Serializable（连同内部类），整个对象经Bundle传给商品详情页。
 */
public class MenuShopsKTV implements Serializable {

    private String resultcode;
    private DataBean data;

    public String getResultcode() {
        return resultcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data object, so the banner, shop, products, comments and nearby shops all
     * change together.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any of the five parts may be null when it is absent. Each getter returns the stored
     * reference rather than a copy, so changing a returned list changes this object.
     */
    public static class DataBean implements Serializable {
        private List<ShopPicBean> shopPic;
        private ShopBean shop;
        private List<ProductBean> product;
        private List<CommentBean> comment;
        private List<AroundShopBean> aroundShop;

        public List<ShopPicBean> getShopPic() {
            return shopPic;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        /**
         * Swaps in the given list by reference. The old list is neither copied nor cleared.
         */
        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public List<AroundShopBean> getAroundShop() {
            return aroundShop;
        }

        /**
         * One banner picture, whose url is its only field. The order of the shopPic list is the
         * order in which the pictures were added.
         */
        public static class ShopPicBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * 店铺：zone 为与我的距离(米)
         */
        public static class ShopBean implements Serializable {
            private String names;
            private String userinfoids;
            private String shopaddress;
            /**
             * score and zone are ints, so missing values read as 0, while lat and lng stay
             * strings.
             */
            private int score;
            private String lat;
            private String lng;
            private int zone;
            private String username;
            private String logo;
            /**
             * phone and mobile are separate fields, and nothing in this class chooses which one to
             * show.
             */
            private String phone;
            private String mobile;

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getShopaddress() {
                return shopaddress;
            }

            public void setShopaddress(String shopaddress) {
                this.shopaddress = shopaddress;
            }

            public int getScore() {
                return score;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public int getZone() {
                return zone;
            }

            /**
             * Overwrites zone only. lat and lng are left as they were, so the distance and the
             * coordinates may stop matching.
             */
            public void setZone(int zone) {
                this.zone = zone;
            }

            public String getUsername() {
                return username;
            }

            public String getLogo() {
                return logo;
            }

            public String getPhone() {
                return phone;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /**
         * Prices and the sold count are ints, so each reads as 0 when not set. Because every field
         * has a setter, a product can be built or edited entirely in code.
         */
        public static class ProductBean implements Serializable {
            private int alreadysold;
            private int currentprice;
            private int originalcost;
            private String imagetitle;
            private String sdesc;
            private String snames;
            private String userinfoids;
            private String ids;
            private String treeflag;

            public int getAlreadysold() {
                return alreadysold;
            }

            public void setAlreadysold(int alreadysold) {
                this.alreadysold = alreadysold;
            }

            public int getCurrentprice() {
                return currentprice;
            }

            public void setCurrentprice(int currentprice) {
                this.currentprice = currentprice;
            }

            public int getOriginalcost() {
                return originalcost;
            }

            public void setOriginalcost(int originalcost) {
                this.originalcost = originalcost;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }

            public String getSdesc() {
                return sdesc;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
            }

            public String getSnames() {
                return snames;
            }

            public void setSnames(String snames) {
                this.snames = snames;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getTreeflag() {
                return treeflag;
            }

            public void setTreeflag(String treeflag) {
                this.treeflag = treeflag;
            }
        }

        /**
         * Comment entry: score is an int, while num and anonymity are strings. The avatar sits
         * under uimage rather than the uimagetitle used by the other comment types.
         */
        public static class CommentBean implements Serializable {
            private String userinfonames;
            private String content;
            private String num;
            private int score;
            private String anonymity;
            private String uimage;

            public String getUserinfonames() {
                return userinfonames;
            }

            public String getContent() {
                return content;
            }

            public String getNum() {
                return num;
            }

            public int getScore() {
                return score;
            }

            public String getAnonymity() {
                return anonymity;
            }

            public String getUimage() {
                return uimage;
            }
        }

        /**
         * 附近商家：distance 为距离(米)，zone 为评价人数
         */
        public static class AroundShopBean implements Serializable {
            private String ids;
            private String roottypeflag;
            private String names;
            /**
             * zone means different things in the two nested shop classes: in ShopBean it is an int
             * distance, and here it is a string review count, while the distance here is a
             * separate double.
             */
            private double distance;
            private String remark;
            /**
             * score is an int, so it widens to a float wherever a float rating is expected.
             */
            private int score;
            private String logo;
            private String zone;

            public String getIds() {
                return ids;
            }

            public String getRoottypeflag() {
                return roottypeflag;
            }

            public String getNames() {
                return names;
            }

            public double getDistance() {
                return distance;
            }

            public String getRemark() {
                return remark;
            }

            public int getScore() {
                return score;
            }

            public String getLogo() {
                return logo;
            }

            public String getZone() {
                return zone;
            }
        }
    }
}
