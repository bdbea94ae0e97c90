/*
 * Groups the three parts of a friend's profile page: the user's own details, the friendship record
 * and a list of photo entries. Every value is a string read through a getter. The nested classes
 * only carry data and have no behaviour of their own.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 好友个人主页: the user's info, the friendship row and the user's photos.
 */
public class PersonHomePage {

    /**
     * Each part is its own nested type, so a caller reaches a value in two steps, for example
     * getUserinfo().getSex().
     */
    private UserinfoBean userinfo;
    private UserFriendBean userFriend;
    /**
     * Each photo is wrapped in its own object, so callers map the list through getUrl to get plain
     * addresses.
     */
    private List<UserimagesBean> userimages;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public UserFriendBean getUserFriend() {
        return userFriend;
    }

    public List<UserimagesBean> getUserimages() {
        return userimages;
    }

    public static class UserinfoBean {
        private String username;
        private String usernames;
        private String userimagetitle;
        private String sex;
        private String mobile;

        public String getUsername() {
            return username;
        }

        public String getUsernames() {
            return usernames;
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

    /**
     * userids2 is the user's chat id.
     */
    public static class UserFriendBean {
        private String userids2;
        private String username1;

        public String getUserids2() {
            return userids2;
        }

        public String getUsername1() {
            return username1;
        }
    }

    public static class UserimagesBean {
        /**
         * Kept exactly as received; nothing here checks or completes the address.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
