package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 好友列表: hasNew is the number of unseen friend requests, list one page of friends.
 */
public class Friends {

    private int hasNew;
    private List<ListBean> list;

    public int getHasNew() {
        return hasNew;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One friendship row. Fields ending in 2 describe the friend; isbiz2 "0" is a citizen user.
     */
    public static class ListBean {
        private String ids;
        private String userids2;
        private String username2;
        private String userimagetitle2;
        private String isbiz2;
        private String userinfoids2;
        private String mobile2;

        public String getIds() {
            return ids;
        }

        public String getUserids2() {
            return userids2;
        }

        public String getUsername2() {
            return username2;
        }

        public String getUserimagetitle2() {
            return userimagetitle2;
        }

        public String getIsbiz2() {
            return isbiz2;
        }

        public String getUserinfoids2() {
            return userinfoids2;
        }

        public String getMobile2() {
            return mobile2;
        }
    }
}
