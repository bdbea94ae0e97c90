/*
 * Holds the user profile reply: map wraps the user's details and, when one exists, the shop, while
 * approve lists one type and result pair for each certification. A caller finds a certification by
 * scanning approve for its type code and then reads its result. All codes are text, so compare
 * them as strings such as "3" and "1". There are getters only, and missing keys leave fields null.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 用户资料（GET_USERINFO）：map 里是用户信息和店铺信息，approve 是各项认证的状态
 */
public class UserInfoBean {

    /**
     * This is null if the reply lacks map, and then neither userinfo nor shop can be reached.
     */
    private MapBean map;
    /**
     * type "3" 实名认证，"5" 门店认证；result "0" 审核中，"1" 已认证，"2" 未认证，"3" 未通过
     */
    private List<ApproveBean> approve;

    public MapBean getMap() {
        return map;
    }

    public List<ApproveBean> getApprove() {
        return approve;
    }

    public static class MapBean {

        private UserinfoBean userinfo;
        /**
         * 没有店铺时为 null
         */
        private ShopBean shop;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class UserinfoBean {
            private String usernames;   // 昵称
            private String username;    // 用户名
            private String userimagetitle; // 头像
            private String sex;         // "1" 男，"2" 女
            private String mobile;

            public String getUsernames() {
                return usernames;
            }

            public String getUsername() {
                return username;
            }

            public String getUserimagetitle() {
                return userimagetitle;
            }

            public String getSex() {
                return sex;
            }

            public String getMobile() {
                return mobile;
            }
        }

        public static class ShopBean {
            private String names;       // 店铺名
            private String shopaddress; // 店铺地址
            private String remark;      // 店铺介绍
            private String shoproottype; // 店铺类型
            private String logo;
            private String mould;       // 店铺类型（店铺二维码里用）

            public String getNames() {
                return names;
            }

            public String getShopaddress() {
                return shopaddress;
            }

            public String getRemark() {
                return remark;
            }

            public String getShoproottype() {
                return shoproottype;
            }

            public String getLogo() {
                return logo;
            }

            public String getMould() {
                return mould;
            }
        }
    }

    /**
     * One certification: type names which one it is, and result gives its state, both as the text
     * codes listed on approve.
     */
    public static class ApproveBean {
        private String type;
        /**
         * For example, type "3" with result "2" means the user has not yet done real-name
         * certification.
         */
        private String result;

        public String getType() {
            return type;
        }

        public String getResult() {
            return result;
        }
    }
}
