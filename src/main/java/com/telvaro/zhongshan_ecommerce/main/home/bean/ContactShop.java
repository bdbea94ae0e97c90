/*
 * Wraps the seller's chat identity in a map object. getMap returns null if no map was set;
 * otherwise username2, userids2 and userimagetitle2 are read from it as strings.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

/**
 * 联系卖家：返回卖家的聊天账号、昵称和头像
 */
public class ContactShop {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {
        private String username2;
        private String userids2;
        private String userimagetitle2;

        public String getUsername2() {
            return username2;
        }

        public String getUserids2() {
            return userids2;
        }

        public String getUserimagetitle2() {
            return userimagetitle2;
        }
    }
}
